/*
 * Scans nearby Wi-Fi access points and lists each one in a RecyclerView with its channel,
 * frequency, estimated distance, signal level and a numeric rating. onViewCreated calls init,
 * which creates the list and finds the RecyclerView, and then initView, which starts a repeating
 * 10-second refresh, builds the adapter over that same list and runs one scan at once.
 * getListAroundWiFi clears and refills the shared list in place and then notifies the adapter, so
 * the adapter always reads the current contents. The toolbar reload button, wired in
 * setUserVisibleHint, triggers refreshFragment, and onDestroyView stops the timer.
 */
package wellatec.com.wifisignal.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import wellatec.com.wifisignal.R;
import wellatec.com.wifisignal.adapters.RatingChannelAdapter;
import wellatec.com.wifisignal.models.WiFiListAround;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FragmentRatingChannel extends BaseFragment {
    /**
     * Shared with the adapter, so it is only cleared and refilled, never reassigned; a new list
     * would leave the adapter showing the old one.
     */
    private ArrayList<WiFiListAround> wiFiListAroundArrayList;
    private RatingChannelAdapter ratingChannelAdapter;
    private RecyclerView rclAroundWiFi;
    /**
     * Constant of the free-space path loss formula when frequency is in MHz and distance is in
     * meters.
     */
    private double DISTANCE_MHZ_M = 27.55;
    /**
     * Created with the fragment, so the refresh runnable runs on that thread's looper.
     */
    private final Handler refreshHandler = new Handler();

    public FragmentRatingChannel() {
    }

    public static FragmentRatingChannel newInstance() {
        Bundle args = new Bundle();
        FragmentRatingChannel fragment = new FragmentRatingChannel();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        initView();
    }

    private void initView() {
        //Calling refresh method to refresh data per 10 seconds, until onDestroyView
        refreshHandler.post(new Runnable() {
            @Override
            public void run() {
                getListAroundWiFi(getActivity());
                // The first run is queued by post, so it happens after initView has created the
                // adapter, which getListAroundWiFi notifies. Re-posting this same runnable keeps
                // the loop going until onDestroyView removes it.
                refreshHandler.postDelayed(this, 10000);
            }
        });

        //Init adapter
        ratingChannelAdapter = new RatingChannelAdapter(wiFiListAroundArrayList, getActivity());
        //Init RecyclerView
        rclAroundWiFi.setNestedScrollingEnabled(true);
        rclAroundWiFi.setLayoutManager(new LinearLayoutManager(getActivity()));
        rclAroundWiFi.setAdapter(ratingChannelAdapter);
        //Calling get connected WiFi method
        getListAroundWiFi(getActivity());
    }

    private void init() {
        wiFiListAroundArrayList = new ArrayList<>();
        rclAroundWiFi = view.findViewById(R.id.rclAroundWiFi);
    }

    //Get list around WiFi
    public void getListAroundWiFi(Context context) {
        //Clear
        wiFiListAroundArrayList.clear();

        // When the fragment is detached, this skips everything, including the adapter notify; only
        // the emptied list remains.
        if (getContext() != null) {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            String ssid = null;
            //Init NetworkInfo
            NetworkInfo mWifi = null;
            if (connManager != null) {
                mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            }
            //Check if NetworInfo is connected
            if (mWifi != null && mWifi.isConnected() || mWifi != null && mWifi.isAvailable()) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = null;
                if (wifiManager != null) {
                    wifiInfo = wifiManager.getConnectionInfo();
                }
                // The SSID is kept only for the debug log further down; an empty name leaves it
                // null.
                if (wifiInfo != null && !wifiInfo.getSSID().equals("")) {
                    //Connected WiFi name
                    ssid = wifiInfo.getSSID();
                }
                //Init list around wifi
                List<ScanResult> results = wifiManager.getScanResults();
                //Detail List around wifi

                //Indicator

                String listInfo = "";
                // Numbers the entries of the listInfo debug text only.
                int i = 1;
                for (ScanResult result : results) {
                    listInfo += i + ". " + result.SSID + " : " + result.level + "\n" + result.BSSID + "\n" + result.capabilities + "\n\n=======================\n";

                    WiFiListAround wiFiListAround = new WiFiListAround();

                    // MHz to GHz, e.g. 2437 gives 2.437, which the "#.0" format shows as "2.4".
                    float frequency = result.frequency / 1000.0F;
                    DecimalFormat decimalFormat = new DecimalFormat("#.0");

                    //Estimated distance in meters from the frequency and the signal level
                    final double exp = (DISTANCE_MHZ_M - (20 * Math.log10(result.frequency)) + Math.abs(result.level)) / 20.0;
                    // Example: at 2437 MHz and -60 dBm, 20·log10(2437) ≈ 67.74, so exp = (27.55 −
                    // 67.74 + 60) / 20 ≈ 0.99, giving a distance of about 9.78 m.
                    double distance = Math.pow(10.0, exp);


                    Log.d("distance wifi", "Distance: " + decimalFormat.format(distance));

                    // Equals |−130 − level|, e.g. −60 dBm gives 70 and −40 dBm gives 90, so a
                    // stronger signal scores higher.
                    float percent = Math.abs(-30 - result.level - 100);

                    Log.d("percent", "getListAroundWiFi: "+percent);

                    float mark;

                    // Equals 1 at 0 m, 0 at 50 m and negative beyond 50 m; the negative case is
                    // left out of the mark.
                    float distance1 = (float) ((50 - distance) / 50);
                    if(distance1<0){
                        // frequency/frequency is integer division and yields 1 for any nonzero
                        // frequency, so the mark is percent·3/100 + 1, plus the distance term in
                        // the else branch. Example: percent 70 at 9.78 m gives 2.1 + 0.80 + 1 ≈
                        // 3.9.
                        mark = (percent * 3) / 100 + (result.frequency / result.frequency);

                    }else {
                        mark = (percent * 3) / 100 + distance1 + (result.frequency / result.frequency);


                    }
                    // The "#.0" format drops the leading zero (0.5 becomes ".5"), so "0" is
                    // prefixed. replaceAll turns a locale's decimal comma into a dot.
                    if (distance < 1) {
                        wiFiListAround.setChannel("Channel: " + convertFrequencyToChannel(result.frequency) + " - " + decimalFormat.format(frequency) + "Ghz" + " ~ 0" + decimalFormat.format(distance).replaceAll(",", ".") + "m");
                    } else {
                        wiFiListAround.setChannel("Channel: " + convertFrequencyToChannel(result.frequency) + " - " + decimalFormat.format(frequency) + "Ghz" + " ~" + decimalFormat.format(distance).replaceAll(",", ".") + "m");
                    }
                    wiFiListAround.setName(result.SSID + "(" + result.BSSID + ")");
                    wiFiListAround.setStrength("Signal Strength: " + result.level + " dBm");
                    wiFiListAround.setRating(decimalFormat.format(mark).replaceAll(",", "."));

                    wiFiListAroundArrayList.add(wiFiListAround);

                    Log.d("listInfo", "from SO: \n" + listInfo);
                    Log.d("Format", "getListAroundWiFi: "+mark+result.level);
                    i++;

                }

            }
            Log.d("abcdef", "getListAroundWiFi: " + ssid);
            // Also runs when Wi-Fi is neither connected nor available, which shows the list
            // emptied by the clear above.
            ratingChannelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Examples: 2412 gives 1, 2437 gives (25/5)+1 = 6, and 5180 gives (10/5)+34 = 36. Integer
     * division rounds off-step frequencies down, and anything outside both bands returns −1.
     */
    public static int convertFrequencyToChannel(int freq) {
        // channel 14 lies 12 MHz above channel 13, off the 5 MHz steps
        if (freq == 2484) {
            return 14;
        } else if (freq >= 2412 && freq <= 2484) {
            return (freq - 2412) / 5 + 1;
        } else if (freq >= 5170 && freq <= 5825) {
            return (freq - 5170) / 5 + 34;
        } else {
            return -1;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //Called when first time init this Fragment, for show/hide toolbars in MainActivity
        if (activity == null || activity.imgReload == null)
            return;

        // Shows the reload button only while this page is visible to the user, and attaches its
        // click listener again each time the page becomes visible.
        if (isVisibleToUser) {
            activity.imgReload.setVisibility(View.VISIBLE);
            activity.imgReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshFragment();
                }
            });
        } else {
            activity.imgReload.setVisibility(View.GONE);
        }
    }

    public void refreshFragment() {
        getListAroundWiFi(getActivity());
        Log.d("Format", "Click refresh!");
        // Re-setting the same adapter makes the RecyclerView rebind every row.
        ratingChannelAdapter.notifyDataSetChanged();
        rclAroundWiFi.setAdapter(ratingChannelAdapter);
        Toast.makeText(getActivity(), "Refresh", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onDestroyView() {
        // A null token removes every pending message and callback, which ends the self-reposting
        // refresh loop.
        refreshHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_channel_rating;
    }
}
