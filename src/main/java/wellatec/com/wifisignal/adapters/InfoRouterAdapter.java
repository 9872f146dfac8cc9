/*
 * Shows a list of RouterInfoConnection entries in a RecyclerView, one row per entry with its title
 * and IP address. Rows read the list by position when they are bound, and setData swaps in a new
 * list and redraws every row.
 */
package wellatec.com.wifisignal.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import wellatec.com.wifisignal.R;
import wellatec.com.wifisignal.models.RouterInfoConnection;

import java.util.List;

public class InfoRouterAdapter extends RecyclerView.Adapter<InfoRouterAdapter.RouterViewHolder>{

    private Context mContext;
    /**
     * Holds the caller's list itself, not a copy, and its size is the row count, so the list must
     * not be null once the view binds.
     */
    private List<RouterInfoConnection> routerInfoConnections;

    public InfoRouterAdapter(List<RouterInfoConnection> routerInfoConnections, Context mContext) {
        this.routerInfoConnections = routerInfoConnections;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RouterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // With a null root, the layout parameters of the row layout's root are not applied, so
        // RecyclerView gives the row default ones.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_info_router, null);
        return new RouterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RouterViewHolder routerViewHolder, int i) {
        // Position i maps one to one onto the list index, because every row is an entry.
        RouterInfoConnection routerInfoConnection = routerInfoConnections.get(i);

        routerViewHolder.txtNameValueRouter.setText(routerInfoConnection.getTitle());
        routerViewHolder.txtIpAddress.setText(routerInfoConnection.getIpAddress());
    }

    @Override
    public int getItemCount() {
        return routerInfoConnections.size();
    }

    public void setData(List<RouterInfoConnection> routerInfoConnections) {
        // Replaces the reference rather than copying it, and notifyDataSetChanged then rebinds
        // every visible row from the new list.
        this.routerInfoConnections = routerInfoConnections;
        notifyDataSetChanged();
    }

    class RouterViewHolder extends RecyclerView.ViewHolder {

        private TextView txtNameValueRouter,txtIpAddress;

        RouterViewHolder(@NonNull View itemView) {
            super(itemView);

            txtNameValueRouter = itemView.findViewById(R.id.txtNameValueRouter);
            txtIpAddress = itemView.findViewById(R.id.txtIpAddress);

        }
    }
}
