/*
 * Lists WiFiConnection entries as rows with an icon, a name and a value, and reports taps to an
 * optional OnItemClick callback. Rows are bound straight from the list by position, and setData
 * replaces the list and redraws all rows. The click handler reads the callback field at tap time,
 * so setOnItemClick works whether it is called before or after any rows exist.
 */
package wellatec.com.wifisignal.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import wellatec.com.wifisignal.R;
import wellatec.com.wifisignal.models.WiFiConnection;

import java.util.List;

public class InfoWiFiAdapter extends RecyclerView.Adapter<InfoWiFiAdapter.WiFiViewHolder> {

    private Context mContext;
    private List<WiFiConnection> wiFiConnections;
    /**
     * Stays null until setOnItemClick is called, and taps are ignored while it is null.
     */
    private OnItemClick onItemClick;
    public InfoWiFiAdapter(List<WiFiConnection> wiFiConnections, Context mContext) {
        this.wiFiConnections = wiFiConnections;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public WiFiViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_info_wifi, null);
        return new WiFiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WiFiViewHolder wiFiViewHolder, int i) {

        WiFiConnection wiFiConnection = wiFiConnections.get(i);

        // getIMAGE is used as a drawable resource id, so it must name an existing resource.
        wiFiViewHolder.imgItemInfo.setImageResource(wiFiConnection.getIMAGE());
        wiFiViewHolder.txtItemInfo.setText(wiFiConnection.getNAME());
        wiFiViewHolder.txtItemStatus.setText(wiFiConnection.getVALUE());
    }

    @Override
    public int getItemCount() {
        return wiFiConnections.size();
    }

    public void setData(List<WiFiConnection> wiFiConnections) {
        this.wiFiConnections = wiFiConnections;
        notifyDataSetChanged();
    }

    class WiFiViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgItemInfo;
        private TextView txtItemInfo,txtItemStatus;

        WiFiViewHolder(@NonNull View itemView) {
            super(itemView);

            imgItemInfo = itemView.findViewById(R.id.imgItemInfo);
            txtItemInfo = itemView.findViewById(R.id.txtItemInfo);
            txtItemStatus = itemView.findViewById(R.id.txtItemStatus);

            // The listener is set once per holder and keeps working after the holder is recycled,
            // because it asks for the position at the moment of the tap.
            itemView.setOnClickListener(v -> {
                if (onItemClick != null){
                    // getAdapterPosition gives the row's current adapter position. It can be
                    // RecyclerView.NO_POSITION while the data is being reset, so the callback may
                    // receive that value.
                    onItemClick.onItemClickListen(getAdapterPosition());
                }
            });
        }
    }

    public interface OnItemClick{
        void onItemClickListen(int index);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
