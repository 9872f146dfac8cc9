/*
 * Lists Ping results as rows that show a label, built as "Ping " plus the entry's name, and a
 * value. setData swaps in a new list and redraws all rows.
 */
package wellatec.com.wifisignal.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import wellatec.com.wifisignal.R;
import wellatec.com.wifisignal.models.Ping;

import java.util.List;

public class PingListAdapter extends RecyclerView.Adapter<PingListAdapter.PingViewHolder>{

    private Context mContext;
    private List<Ping> pings;

    public PingListAdapter(List<Ping> pings, Context mContext) {
        this.pings = pings;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public PingViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the adapter's stored Context, not the parent's. With a null root, the
        // layout parameters of the row layout's root are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ping, null);
        return new PingViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull PingViewHolder pingViewHolder, int i) {

        // The prefix is a fixed English string, hence the SetTextI18n suppression. A name of
        // "router" shows as "Ping router".
        pingViewHolder.mName.setText("Ping " + pings.get(i).getName());
        pingViewHolder.mValue.setText(pings.get(i).getValue());
    }

    @Override
    public int getItemCount() {
        return pings.size();
    }

    public void setData(List<Ping> pings) {
        // Replaces the list reference rather than copying it, and notifyDataSetChanged then
        // rebinds every visible row.
        this.pings = pings;
        notifyDataSetChanged();
    }

    class PingViewHolder extends RecyclerView.ViewHolder {

        private TextView mName,mValue;

        PingViewHolder(@NonNull View itemView) {
            super(itemView);

            mName = itemView.findViewById(R.id.tvName);
            mValue = itemView.findViewById(R.id.tvValue);
        }
    }
}
