/*
 * Shows discovered Device entries as rows of vendor, local IP and MAC address, and passes a tapped
 * row's Device to a ScanEventesListner. The list comes in through the constructor, and notifyData
 * replaces it as a whole and redraws every row.
 */
package wellatec.com.wifisignal.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import wellatec.com.wifisignal.R;
import wellatec.com.wifisignal.interfaces.ScanEventesListner;
import wellatec.com.wifisignal.models.Device;

import java.util.ArrayList;

public class ListUseWifiAdapter extends RecyclerView.Adapter<ListUseWifiAdapter.DevicesViewHolder> {

    private ArrayList<Device> listDevice;
    private ScanEventesListner scanEventesListner;

    public ListUseWifiAdapter(ArrayList<Device> listDevice, ScanEventesListner scanEventesListner) {
        this.listDevice = listDevice;
        this.scanEventesListner = scanEventesListner;
    }

    @NonNull
    @Override
    public DevicesViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the parent's Context. Because the root is null, the layout parameters of
        // the row layout's root are not applied.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_who_in_wifi, null);
        return new DevicesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DevicesViewHolder devicesViewHolder, int i) {
        devicesViewHolder.mName.setText(listDevice.get(i).mVendor);
        devicesViewHolder.mIp.setText(listDevice.get(i).mLocalIP);
        devicesViewHolder.mMac.setText(listDevice.get(i).mMacAddress);
    }

    @Override
    public int getItemCount() {
        return listDevice.size();
    }

    public void notifyData(ArrayList<Device> myDataset) {
        this.listDevice = myDataset;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The first row gets type 1 and every other row gets type 2. onCreateViewHolder ignores
        // the type, so both use the same layout, and the split only keeps the first row's holders
        // in a recycling pool of their own.
        return position == 0 ? 1 : 2;
    }

    class DevicesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mName, mMac, mIp;

        DevicesViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.txtNameDevice);
            // An unwrapped single line plus the selected state lets a marquee-ellipsized name
            // scroll without the view holding focus.
            mName.setHorizontallyScrolling(true);
            mName.setSelected(true);
            mName.requestLayout();
            mMac = itemView.findViewById(R.id.device_Mac);
            mIp = itemView.findViewById(R.id.device_IP);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The Device is looked up in the current list at click time, so it reflects any list
            // set later by notifyData.
            if (scanEventesListner != null)
                scanEventesListner.onItemClicked(listDevice.get(getAdapterPosition()));
        }
    }
}
