/*
 * Shows Wi-Fi and cellular connection details in two lists, each through its own
 * InfoRouterAdapter. Once the view exists, init builds the lists and finds both RecyclerViews,
 * then initView places a native ad and fills the router list from WifiManager connection and DHCP
 * data and the cellular list from TelephonyManager when READ_PHONE_STATE is granted. The router
 * list's first row starts empty and is filled later by the GetWanIP task, which reads the public
 * address from a web service and refreshes the router adapter.
 */
package wellatec.com.wifisignal.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.DhcpInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import wellatec.com.wifisignal.R;
import wellatec.com.wifisignal.adapters.InfoRouterAdapter;
import wellatec.com.wifisignal.ads.MyAdmobController;
import wellatec.com.wifisignal.models.RouterInfoConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

public class FragmentInfoRouter extends BaseFragment {
    private RecyclerView recyclerViewItemRouter;
    private RecyclerView recyclerViewItemCellular;
    private ArrayList<RouterInfoConnection> routerInfoConnectionArrayList;
    private ArrayList<RouterInfoConnection> cellularInfoConnectionArrayList;

    /**
     * Raw int values and their dotted-quad strings, rewritten by each getInfoRouter call; ip and
     * internalIP keep earlier values when Wi-Fi is not fully associated.
     */
    public String internalIP = null;
    public String routerIP = null;
    public String netMask = null;
    public String broadcastIP = null;
    public int ip = 0;
    public int gateway = 0;
    public int mask = 0;
    public int broadcast = 0;
    private InfoRouterAdapter mRouterAdapter, mCellularAdapter;

    /**
     * Attaches an empty Bundle as arguments, so getArguments() is non-null.
     */
    public static FragmentInfoRouter newInstance() {
        Bundle args = new Bundle();
        FragmentInfoRouter fragment = new FragmentInfoRouter();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must run first, because initView's helpers use the lists and RecyclerViews it
        // creates.
        init();
        initView();
    }

    private void init() {
        routerInfoConnectionArrayList = new ArrayList<>();
        cellularInfoConnectionArrayList = new ArrayList<>();

        recyclerViewItemRouter = view.findViewById(R.id.rclInfoRouter);
        recyclerViewItemRouter.setNestedScrollingEnabled(false);

        recyclerViewItemCellular = view.findViewById(R.id.rclInfoCellular);
        recyclerViewItemCellular.setNestedScrollingEnabled(false);
    }

    private void initView() {
        // The ad view is looked up in the host activity's hierarchy, not in this fragment's view.
        MyAdmobController.showNativeAds(activity.findViewById(R.id.fragment_rounter));
        getInfoRouter();
        getInfoCellular();
    }

    @SuppressLint("DefaultLocale")
    private void getInfoRouter() {
        routerInfoConnectionArrayList.clear();
        WifiManager wm = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm.getConnectionInfo();
        DhcpInfo dhcp = wm.getDhcpInfo();

        // Only a completed supplicant state yields an address; otherwise ip and internalIP are
        // left as they were, null on the first call, and the Internal IP row shows that value.
        if (info.getSupplicantState() == SupplicantState.COMPLETED) {
            ip = info.getIpAddress();
            internalIP = String.format("%d.%d.%d.%d", (ip & 0xff), (ip >> 8 & 0xff), (ip >> 16 & 0xff), (ip >> 24 & 0xff));
        }

        gateway = dhcp.gateway;
        mask = dhcp.netmask;
        // the broadcast address: the network part of the own address, every host bit set
        broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        routerIP = String.format("%d.%d.%d.%d", (gateway & 0xff), (gateway >> 8 & 0xff), (gateway >> 16 & 0xff), (gateway >> 24 & 0xff));
        netMask = String.format("%d.%d.%d.%d", (mask & 0xff), (mask >> 8 & 0xff), (mask >> 16 & 0xff), (mask >> 24 & 0xff));
        broadcastIP = String.format("%d.%d.%d.%d", (broadcast & 0xff), (broadcast >> 8 & 0xff), (broadcast >> 16 & 0xff), (broadcast >> 24 & 0xff));

        // External IP must stay at index 0, because GetWanIP.onPostExecute writes the fetched
        // address into row 0.
        routerInfoConnectionArrayList.add(new RouterInfoConnection("External IP", ""));
        routerInfoConnectionArrayList.add(new RouterInfoConnection("Internal IP", internalIP));
        routerInfoConnectionArrayList.add(new RouterInfoConnection("Router Address ", routerIP));
        routerInfoConnectionArrayList.add(new RouterInfoConnection("NetMask", netMask));
        routerInfoConnectionArrayList.add(new RouterInfoConnection("Broadcast", broadcastIP));

        // The list is cleared above and a new adapter replaces any earlier one, so repeated calls
        // do not duplicate rows.
        mRouterAdapter = new InfoRouterAdapter(routerInfoConnectionArrayList, getActivity());
        recyclerViewItemRouter.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewItemRouter.setAdapter(mRouterAdapter);

        // Started after mRouterAdapter is assigned, so onPostExecute finds a non-null adapter.
        getWanIP();
    }

    private void getInfoCellular() {
        cellularInfoConnectionArrayList.clear();
        TelephonyManager manager = (TelephonyManager) activity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE no rows are added, and the adapter below is still set with the
        // empty list.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            cellularInfoConnectionArrayList.add(new RouterInfoConnection("Carrier Name", manager.getSimOperatorName()));
            cellularInfoConnectionArrayList.add(new RouterInfoConnection("Carrier Country", manager.getSimCountryIso()));
            cellularInfoConnectionArrayList.add(new RouterInfoConnection("Carrier Code", manager.getSimOperator()));
            String phone_number = manager.getLine1Number();
            // isEmpty covers both null and an empty string, so either shows Unknown.
            if (TextUtils.isEmpty(phone_number)) {
                phone_number = "Unknown";
            }
            cellularInfoConnectionArrayList.add(new RouterInfoConnection("Phone Number", phone_number));
            cellularInfoConnectionArrayList.add(new RouterInfoConnection("User Agent", manager.getMmsUserAgent()));
            cellularInfoConnectionArrayList.add(new RouterInfoConnection("Subscriber Id", manager.getSubscriberId()));
        }

        mCellularAdapter = new InfoRouterAdapter(cellularInfoConnectionArrayList, getActivity());
        recyclerViewItemCellular.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewItemCellular.setAdapter(mCellularAdapter);
    }

    private void getWanIP() {
        new GetWanIP().execute();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_info_router;
    }


    /**
     * A non-static inner class so onPostExecute, on the main thread, can reach the fragment's
     * router list and adapter.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetWanIP extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... strings) {
            URL url;
            try {

                String ip;
                // Only the first line of the response is read and taken as the public address.
                url = new URL("http://checkip.amazonaws.com/");
                BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
                try {
                    ip = in.readLine(); //you get the IP as a String
                } finally {
                    // The finally closes the reader even when readLine throws; that IOException
                    // then reaches the outer catch.
                    in.close();
                }
                return ip;
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Any IOException from opening, reading or closing ends here with null, which
            // onPostExecute still writes into row 0.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (mRouterAdapter != null) {
                routerInfoConnectionArrayList.get(0).setIpAddress(s);
                mRouterAdapter.notifyDataSetChanged();
            }
        }
    }

}
