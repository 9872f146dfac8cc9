/*
 * Shows the current Wi-Fi connection as a coloured donut with a percentage and a status word, plus
 * a five-row list of name, status, signal, speed and connected-device count. initInFoWiFi reads
 * WifiManager, stores SSID, RSSI and link speed in public fields, then redraws the donut, the
 * status text and the list from those fields. A Handler repeats this every 10 seconds until
 * onDestroyView, and the reload button runs it on demand through refreshFragment. The device count
 * arrives from outside through updateConnectDevices and is kept in countConnect, so each rebuild
 * keeps it. Taps on the donut, the status text or a row open ad-gated dialogs that read the same
 * fields.
 */
package wellatec.com.wifisignal.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import wellatec.com.wifisignal.R;
import wellatec.com.wifisignal.adapters.InfoWiFiAdapter;
import wellatec.com.wifisignal.ads.MyAdmobController;
import wellatec.com.wifisignal.models.WiFiConnection;

import java.util.ArrayList;

public class FragmentInfoWifi extends BaseFragment {
    private TextView txtPercent;
    private TextView txtItemInfoStatus;
    private ProgressBar progressBar;
    private ImageView imgPercent;
    private ArrayList<WiFiConnection> wiFiConnectionArrayList;
    private RecyclerView recyclerViewItemWiFi;
    private InfoWiFiAdapter infoWiFiAdapter;
    /**
     * Last count passed to updateConnectDevices. initInFoWiFi rebuilds the list from scratch, so
     * this keeps the fifth row from falling back to 0.
     */
    private String countConnect= "0";
    public String ssid = null;
    public String ssidText="";
    /**
     * RSSI in dBm, or 0 until a completed association has been read; every status and colour
     * choice treats 0 as not connected.
     */
    public int signalStrength = 0;
    public String signalStrengthText = "0";
    public int linkSpeed= 0;
    public String linkSpeedText= "0";
    public String manufacturer=null;
    public String model= null;
    private TextView txt_wifi_title, txt_info_wifi;
    private RelativeLayout btn_Close;
    /**
     * Drives the periodic refresh; onDestroyView removes every callback on it, so the loop stops
     * with the view.
     */
    private final Handler refreshHandler = new Handler();


    public static FragmentInfoWifi newInstance() {
        Bundle args = new Bundle();
        FragmentInfoWifi fragmentInfoWifi = new FragmentInfoWifi();
        fragmentInfoWifi.setArguments(args);
        return fragmentInfoWifi;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_info_wifi;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must run first: initView sets listeners on the views it finds, and initInFoWiFi
        // fills the adapter it creates.
        init();
        initView();
        initInFoWiFi();

    }

    private void init() {
        wiFiConnectionArrayList = new ArrayList<>();
        recyclerViewItemWiFi = view.findViewById(R.id.rclInfoWifi);
        txtItemInfoStatus = view.findViewById(R.id.txtItemInfoStatus);
        progressBar = view.findViewById(R.id.progress);
        txtPercent = view.findViewById(R.id.txtPercent);
        imgPercent= view.findViewById(R.id.imgPercent);
        txt_info_wifi= view.findViewById(R.id.txt_info_wifi);
        btn_Close= view.findViewById(R.id.btn_Close);
        // The adapter is given this same list, so clearing and refilling the list and then
        // notifying is enough to redraw the rows.
        infoWiFiAdapter = new InfoWiFiAdapter(wiFiConnectionArrayList, getActivity());
        recyclerViewItemWiFi.setNestedScrollingEnabled(false);
        recyclerViewItemWiFi.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewItemWiFi.setAdapter(infoWiFiAdapter);
    }

    private void initView() {
        MyAdmobController.showNativeAds(activity.findViewById(R.id.fragment));
        clickToPercent();
        clickToStatusTitle();
        clickItemInfo();
        getDeviceName();
        // The runnable posts itself again only after it finishes, so refreshes never overlap on
        // the main thread. The first run happens right away; onDestroyView ends it.
        // Refresh the wifi info every 10 seconds
        refreshHandler.post(new Runnable() {
            @Override
            public void run() {
                initInFoWiFi();

                refreshHandler.postDelayed(this, 10000);
            }
        });

        Log.d("Scanning", "initView: "+ countConnect);
    }


    private void initInFoWiFi() {
        // Rebuilt from empty on each run, so the list always ends with exactly five rows in a
        // fixed order: name, status, signal, speed, devices. updateConnectDevices and
        // clickItemInfo rely on those positions.
        wiFiConnectionArrayList.clear();
        WifiManager wifiManager =
                (WifiManager) activity.getApplicationContext().getSystemService(
                        Context.WIFI_SERVICE);
        // Without a WifiManager the stored fields stay as they are, and the rows are still rebuilt
        // from them.
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // Fields are only updated once association has completed. Otherwise the previous
            // values stay, and before any completed read they are empty and 0.
            if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                // getSSID usually wraps the name in double quotes; the display copy below turns
                // each quote into a space, so a quoted Home becomes " Home " with spaces.
                ssid = wifiInfo.getSSID();
                //Get Connected SSID
                ssidText = ssid.replaceAll("(\")", " ");
                //Get RSSI Signal
                signalStrength =  wifiInfo.getRssi();
                signalStrengthText = String.valueOf(signalStrength);
                //Get Connect Speed
                linkSpeed = wifiInfo.getLinkSpeed();
                linkSpeedText= String.valueOf(linkSpeed);

            }

        }
        // The donut and the status text are drawn before the list, from the same fields just read.
        percentDonutProgress();
        titleStatusPercent();
        wiFiConnectionArrayList.add(new WiFiConnection(R.drawable.ic_router_name, "Connected Wifi", ssidText));

        // 0 is tested first because it lies above every threshold and would otherwise land in
        // Excellent. The bands are then checked from weakest up, each test an upper bound: -75
        // fails -90 and -80, meets -70 and reads Acceptable, while -45 passes every test and reads
        // Excellent.
        if(signalStrength == 0){
            wiFiConnectionArrayList.add(new WiFiConnection(R.drawable.ic_status, "Wifi Status", "No Connected"));
        }
        else if(signalStrength <= -1000){
            wiFiConnectionArrayList.add(new WiFiConnection(R.drawable.ic_status, "Wifi Status", "Unknown"));
        }
        else if(signalStrength <= -90){
            wiFiConnectionArrayList.add(new WiFiConnection(R.drawable.ic_status, "Wifi Status", "Bad"));
        }
        else if(signalStrength <= -80){
            wiFiConnectionArrayList.add(new WiFiConnection(R.drawable.ic_status, "Wifi Status", "Unreliable"));
        }
        else if(signalStrength <= -70){
            wiFiConnectionArrayList.add(new WiFiConnection(R.drawable.ic_status, "Wifi Status", "Acceptable"));
        }
        else if(signalStrength <= -60){
            wiFiConnectionArrayList.add(new WiFiConnection(R.drawable.ic_status, "Wifi Status", "Reliable"));

        }
        else  if(signalStrength <= -50){
            wiFiConnectionArrayList.add(new WiFiConnection(R.drawable.ic_status, "Wifi Status", "Good"));

        }
        else {
            wiFiConnectionArrayList.add(new WiFiConnection(R.drawable.ic_connected, "Wifi Status", "Excellent"));
        }


        wiFiConnectionArrayList.add(new WiFiConnection(R.drawable.ic_signal, "Signal Strength", signalStrengthText+ " dBm" ));
        wiFiConnectionArrayList.add(new WiFiConnection(R.drawable.ic_speed_wifi, "Speed", linkSpeedText+"Mbps"));
        // This fifth row, at index 4, is the one updateConnectDevices rewrites in place.
        wiFiConnectionArrayList.add(new WiFiConnection(R.drawable.ic_connected, "Connected Devices", ""+ countConnect ));

        infoWiFiAdapter.notifyDataSetChanged();
    }

    /**
     * Needs initInFoWiFi to have built the list first, since it writes index 4 directly. A null
     * value is shown as 0, and only that row is redrawn.
     */
    public void updateConnectDevices( String value) {
        if (value == null) {
            value = "0";
        }
        countConnect = value;
        wiFiConnectionArrayList.get(4).setVALUE(value);
        infoWiFiAdapter.notifyItemChanged(4);
        Log.d("Scanning", "initView: "+ countConnect);
    }



    @SuppressLint("SetTextI18n")
    private void clickItemInfo() {
        // Positions match the row order built in initInFoWiFi: 0 name, 1 status, 2 signal, 3
        // speed, 4 devices.
        infoWiFiAdapter.setOnItemClick((position) -> {
            if (position == 0) {
                // Each dialog is built inside the ad callback, so it opens only once
                // showAdsFullBeforeDoAction calls back.
                MyAdmobController.showAdsFullBeforeDoAction(activity, (source, code) -> {

                    Dialog dialog = new Dialog(activity);
                    dialog.setContentView(R.layout.wifi_status);
                    // These fields are overwritten with the dialog's own views each time a dialog
                    // opens.
                    txt_wifi_title= dialog.findViewById(R.id.txt_wifi_title) ;
                    txt_info_wifi= dialog.findViewById(R.id.txt_info_wifi) ;
                    btn_Close= dialog.findViewById(R.id.btn_Close) ;

                    txt_wifi_title.setText("Wifi Signal");
                    // Uses ssid rather than ssidText, so the quotes returned by getSSID are not
                    // replaced here.
                    txt_info_wifi.setText("You device is connected to "+ ssid);

                    btn_Close.setOnClickListener(v -> {
                        dialog.cancel();
                    });

                    dialog.show();
                });
            }
              else if (position == 1) {
                // The status and signal rows open the same explanation dialog as the donut and the
                // status text.
                showDialogInfo();
            }
            else if (position == 2) {
                showDialogInfo();
            }
            else if (position == 3) {
                MyAdmobController.showAdsFullBeforeDoAction(activity, (source, code) -> {

                    Dialog dialog = new Dialog(activity);
                    dialog.setContentView(R.layout.wifi_status);
                    txt_wifi_title= dialog.findViewById(R.id.txt_wifi_title) ;
                    txt_info_wifi= dialog.findViewById(R.id.txt_info_wifi) ;
                    btn_Close= dialog.findViewById(R.id.btn_Close) ;

                    txt_wifi_title.setText("Wifi Signal");
                    txt_info_wifi.setText("Speed of internet is "+ linkSpeedText+ "Mbps");

                    btn_Close.setOnClickListener(v -> {
                        dialog.cancel();
                    });

                    dialog.show();
                });
            }
            else if(position==4){
                // The devices row switches to the device tab instead of opening a dialog.
                activity.goDeviceTab();

            }
        });
    }

    /**
     * Maps RSSI to a percentage as |-30 - rssi - 100| * 100 / 100, which equals |-130 - rssi|: -60
     * gives 70%, -90 gives 40% and -30 gives 100%.
     */
    private void percentDonutProgress() {
        int start = -30;
        int percent = 100;
            progressBar.setMax(100);
        // 0 means no reading: an empty donut, in red like "No Connected"
        int percentage = signalStrength == 0 ? 0 : (Math.abs(start - signalStrength - percent) * 100)
                / (Math.abs(-100 - 0));
            Log.d("abc", "percent: "+ percentage);
        // Above -30 the formula passes 100 (-20 gives 110), so the bar and the text are capped at
        // 100%. The colour choice below still uses the uncapped value, which stays in the green
        // band.
        if(signalStrength > -30 && signalStrength != 0){
            progressBar.setProgress(100);
            txtPercent.setText("100%");
        }
        else {
            progressBar.setProgress(percentage);
            txtPercent.setText(percentage + "%");
        }

        // Colour bands are 80 and up green, 50 to 79 orange and below 50 red: -60 at 70% is
        // orange, -45 at 85% is green. The status text takes the donut's colour.
        if (percentage >= 80) {
            imgPercent.setImageResource(R.drawable.circle_cover_progress1);
            progressBar.getProgressDrawable().setColorFilter(
                    Color.parseColor("#31B404"), PorterDuff.Mode.SRC_IN);
            txtPercent.setTextColor(Color.parseColor("#31B404"));
            txtItemInfoStatus.setTextColor(Color.parseColor("#31B404"));
        } else if (percentage >= 50) {
            imgPercent.setImageResource(R.drawable.circle_cover_progress2);
            progressBar.getProgressDrawable().setColorFilter(
                    Color.parseColor("#FF8C00"), PorterDuff.Mode.SRC_IN);
            txtPercent.setTextColor(Color.parseColor("#FF8C00"));
            txtItemInfoStatus.setTextColor(Color.parseColor("#FF8C00"));
        } else {
            imgPercent.setImageResource(R.drawable.circle_cover_progress3);
            progressBar.getProgressDrawable().setColorFilter(
                    Color.RED, PorterDuff.Mode.SRC_IN);
            txtPercent.setTextColor(Color.RED);
            txtItemInfoStatus.setTextColor(Color.RED);
        }

    }

    @SuppressLint("SetTextI18n")
    private void titleStatusPercent(){
        // No reading leaves the status text as it was; the other bands match the list's Wifi
        // Status row.
        if(signalStrength == 0){

        }
        else if(signalStrength <= -1000){
            txtItemInfoStatus.setText("Unknown");
        }
        else if(signalStrength <= -90){
            txtItemInfoStatus.setText("Bad");
        }
        else if(signalStrength <= -80){
            txtItemInfoStatus.setText("Unreliable");
        }
        else if(signalStrength <= -70){
            txtItemInfoStatus.setText("Acceptable");
        }
        else if(signalStrength <= -60){
            txtItemInfoStatus.setText("Reliable");
        }
        else  if(signalStrength <= -50){
            txtItemInfoStatus.setText("Good");
        }
        else {
            txtItemInfoStatus.setText("Excellent");
        }
    }

    private void clickToPercent() {
        // Tapping the donut opens the same signal explanation as tapping the status text.
        progressBar.setOnClickListener(view -> {
            showDialogInfo();

        });
    }

    private void clickToStatusTitle() {
        txtItemInfoStatus.setOnClickListener(view -> {
            showDialogInfo();
        });
    }

    @SuppressLint("SetTextI18n")
    private void showDialogInfo() {
        // The explanation follows the same dBm bands as the status text and reads signalStrength
        // when the ad callback fires, so it reflects the latest refresh.
        MyAdmobController.showAdsFullBeforeDoAction(activity, (source, code) -> {

            Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.wifi_status);
            txt_info_wifi= dialog.findViewById(R.id.txt_info_wifi) ;
            btn_Close= dialog.findViewById(R.id.btn_Close) ;
            if(signalStrength == 0){
                txt_info_wifi.setText("ERROR: You are not connected to wifi network.");
            }
            else if(signalStrength <= -1000){
                txt_info_wifi.setText("UNKNOWN: Can not collect wifi network information.");
            }
            else if(signalStrength <= -90){
                txt_info_wifi.setText("BAD:The chances of even connecting are very low at this level.");
            }
            else if(signalStrength <= -80){
                txt_info_wifi.setText("UNRELIABLE: Minimum signal strength for basic connectivity. Packet delivery may be unreliable.");
            }
            else if(signalStrength <= -70){
                txt_info_wifi.setText("ACCEPTABLE: Not a strong signal. You still able to web browsing and email.");
            }
            else if(signalStrength <= -60){
                txt_info_wifi.setText("RELIABLE: The minimum (-67 dBm) for any service depending on a reliable connection and signal strength, such as voice over Wi-Fi and non-HD video streaming");
            }
            else  if(signalStrength <= -50){
                txt_info_wifi.setText("GOOD: Good & Reliable signal strength, suitable for any service.");
            }
            else {
                txt_info_wifi.setText("Excellent signal strength, very close to the access point. Maximum signal strength is about -30 dBm.");
            }

            btn_Close.setOnClickListener(v -> {
                dialog.cancel();
            });

            dialog.show();
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the fragment has its activity or reload button; in that case
        // the call only updates the hint.
        if (activity == null || activity.imgReload == null) {
            return;
        }
        if (isVisibleToUser) {
            // Only the visible page owns the shared reload button, so its listener is set here,
            // and the button is hidden when the page leaves.
            activity.imgReload.setVisibility(View.VISIBLE);
            activity.imgReload.setOnClickListener(view -> refreshFragment());
        } else  {
            activity.imgReload.setVisibility(View.GONE);
        }
    }
    public void refreshFragment()
    {
        // initInFoWiFi runs synchronously on this thread, so the second toast follows as soon as
        // the rebuild returns.
        Toast.makeText(getActivity(), "Start Refresh", Toast.LENGTH_SHORT).show();

        initInFoWiFi();
        Toast.makeText(getActivity(), "Refresh Successfully", Toast.LENGTH_SHORT).show();


    }

    public void getDeviceName() {
         // Build constants are fixed for the device, so reading them once from initView is enough.
         manufacturer = Build.MANUFACTURER;
         model = Build.MODEL;

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Stops the 10-second loop before the views it writes to go away; passing null removes
        // every pending callback and message on this handler.
        refreshHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }



}
