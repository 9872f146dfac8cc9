/*
 * Runs a device scan of the Wi-Fi network and lists the devices found. onViewCreated binds the
 * views, wires a ScanResultsReceiver to the inner LocalReceiver, starts the scan through initRcv
 * and then builds the list and adapter in setupRcv. The scan runs in ScanService, which gets the
 * receiver as an Intent extra and reports back through onReceiveResult with progress counts,
 * single devices and a final device list. The refresh button and onDestroyView both stop the
 * service, and the refresh then starts a new scan. If Wi-Fi is off, a snackbar offers to open the
 * system Wi-Fi settings instead of scanning.
 */
package wellatec.com.wifisignal.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kongqw.radarscanviewlibrary.RadarScanView;

import wellatec.com.wifisignal.R;
import wellatec.com.wifisignal.adapters.ListUseWifiAdapter;
import wellatec.com.wifisignal.ads.MyAdmobController;
import wellatec.com.wifisignal.helper.ConnectivityHelper;
import wellatec.com.wifisignal.interfaces.ScanEventesListner;
import wellatec.com.wifisignal.models.Device;
import wellatec.com.wifisignal.receivers.ScanResultsReceiver;
import wellatec.com.wifisignal.receivers.ScanService;

import java.util.ArrayList;
import java.util.Objects;

public class FragmentWhoInWiFi extends BaseFragment implements ScanEventesListner {
    /**
     * Keys for the Intent that starts ScanService and for the result Bundles read in
     * onReceiveResult.
     */
    public static final String SCAN_RECEIVER = "scan_service_receiver";
    public static final String RECEIVER_STATE = "receiver_state";
    public static final String PROGRESS = "progress";
    public static final String AVAILABLE_DEVICES = "available_device";
    public static final String AVAILABLE_DEVICES_LIST = "available_devices";
    public static final String TOTAL = "progress_total";

    private RadarScanView radarScanView;
    private RecyclerView mRecyclerView;
    public ScanResultsReceiver mScanResultsReceiver;
    /**
     * List the adapter shows; null until setupRcv runs, and replaced by the service's final list
     * when a scan finishes.
     */
    private ArrayList<Device> devices;
    private ListUseWifiAdapter mAdapter;
    private LinearLayoutManager mManager;
    private ProgressBar mProgress;
    private TextView mCount;
    private View mRefresh;
    private RelativeLayout relativeLayout;
    private TextView mCountDevice;
    private ImageView imgTicker;

    /**
     * Creates the fragment with an empty arguments Bundle.
     */
    public static FragmentWhoInWiFi newInstance() {
        Bundle args = new Bundle();
        FragmentWhoInWiFi fragment = new FragmentWhoInWiFi();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_who_in_wifi;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initRcv may start the scan before setupRcv creates devices and the adapter, which is why
        // start_scan_service checks devices for null.
        initIdView();
        setupReceivers();
        initValue();
        initRcv();
        setupRcv();
    }

    private void initValue() {
        mManager = new LinearLayoutManager(activity);

    }

    private void initIdView() {
        // Native ads go into the activity's own relativeLayout, looked up through the activity
        // rather than this fragment's view.
        MyAdmobController.showNativeAds(activity.findViewById(R.id.relativeLayout));
        mRefresh = view.findViewById(R.id.btnRefresh);
        mCountDevice = view.findViewById(R.id.tvCountDevice);
        mProgress = view.findViewById(R.id.progress);
        mCount = view.findViewById(R.id.tvCount);
        relativeLayout = view.findViewById(R.id.relativeLayout);
        mRecyclerView = view.findViewById(R.id.rcvListDevices);
        // Refresh stops the running ScanService and starts a new scan, but only once the
        // full-screen ad call invokes its callback.
        mRefresh.setOnClickListener(view -> MyAdmobController.showAdsFullBeforeDoAction(activity, (source, code) -> {
            activity.stopService(new Intent(activity, ScanService.class));
            initRcv();
        }));
        radarScanView = view.findViewById(R.id.radarScanView);
        imgTicker = view.findViewById(R.id.imgTicker);


    }

    private void setupReceivers() {
        // The Handler is created on the thread running onViewCreated and given to the receiver,
        // whose results go to LocalReceiver.
        mScanResultsReceiver = new ScanResultsReceiver(new Handler());
        mScanResultsReceiver.setReceiver(new LocalReceiver(this));
    }

    @SuppressLint("SetTextI18n")
    private void setupRcv() {
        devices = new ArrayList<>();

        mRecyclerView.setNestedScrollingEnabled(false);
        // Uses the wrapper below, not mManager, so predictive item animations stay off.
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(activity, LinearLayoutManager.VERTICAL, false));


        // The adapter receives this fragment as its ScanEventesListner, whose onItemClicked shows
        // a device's IP.
        mAdapter = new ListUseWifiAdapter(devices, this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void scanStarted() {

    }

    /**
     * Turns each result from ScanService into UI updates; it keeps the fragment it was given but
     * also reads the outer fragment's fields directly.
     */
    public class LocalReceiver implements ScanResultsReceiver.Receiver {

        final FragmentWhoInWiFi scanFragment;

        public LocalReceiver(FragmentWhoInWiFi scanFragment) {
            this.scanFragment = scanFragment;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == Activity.RESULT_OK) {

                // 1 -> in progress, 2 -> scan finished, otherwise a single found device
                if (resultData.getInt(RECEIVER_STATE) == 1) {
                    int total = resultData.getInt(TOTAL);
                    int progress =  resultData.getInt(PROGRESS);
                    scanFragment.displayProgress();

                    // Shows device count, progress and total, e.g. 3 devices, progress 40 and
                    // total 254 give "(3/40/254)".
                    mCount.setText("(" + devices.size() + "/" + progress + "/" + total + ")");
                } else if (resultData.getInt(RECEIVER_STATE) == 2) {

                    // This local list shadows the field, hence the explicit
                    // FragmentWhoInWiFi.this.devices below, which after update_recycler_view is
                    // this same list.
                    ArrayList<Device> devices = resultData.getParcelableArrayList(AVAILABLE_DEVICES_LIST);
                    if (devices != null) {
                        scanFragment.update_recycler_view(devices);
                    } else {
                        // A missing list is treated like a failed scan.
                        scanFragment.displaySnackBar(R.string.wifi_problem_system);
                    }
                    scanFragment.hideProgressbar();

                    // If the final list was null, the count still shows the devices collected one
                    // by one.
                    mCountDevice.setText(FragmentWhoInWiFi.this.devices.size() + " Device(s)");
                    activity.fragmentInfoWifi.updateConnectDevices(FragmentWhoInWiFi.this.devices.size() + "");
                    Log.d("Scanning", "onReceiveResult: " + FragmentWhoInWiFi.this.devices.size());
                } else {
                    // Each single device is appended and only its row inserted, e.g. the third
                    // device goes to position 2; the activity's info fragment gets the new count
                    // as text.
                    Device newDevice = resultData.getParcelable(AVAILABLE_DEVICES);
                    devices.add(newDevice);
                    mAdapter.notifyItemInserted(devices.size() - 1);
                    activity.fragmentInfoWifi.updateConnectDevices(FragmentWhoInWiFi.this.devices.size() + "");
                }
            } else {
                // Any result code other than RESULT_OK ends the scan display with an error
                // snackbar.
                scanFragment.displaySnackBar(R.string.wifi_problem_system);
                scanFragment.hideProgressbar();
            }
        }
    }

    private void displaySnackBar(int messageId) {
        Snackbar.make(relativeLayout, messageId, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Shows the progress views first, then either starts the scan or, with Wi-Fi off, offers the
     * settings snackbar; requireNonNull throws if the fragment has no activity.
     */
    private void initRcv() {
        displayProgress();
        if (ConnectivityHelper.isWifiEnabled(Objects.requireNonNull(getActivity()))) {
            start_scan_service();
        } else {
            displayGoToSettings();
        }
    }

    @SuppressLint("SetTextI18n")
    private void start_scan_service() {
        // devices is still null on the first scan, which initRcv starts before setupRcv runs.
        if (this.devices != null) {
            // Clears in place, so the list the adapter was last given is emptied too, and its
            // rows with it.
            devices.clear();
            mAdapter.notifyDataSetChanged();
        }
        mCountDevice.setText("Scanning...");
        mRecyclerView.setVisibility(View.VISIBLE);
        mCount.setVisibility(View.VISIBLE);
        radarScanView.setVisibility(View.VISIBLE);
        // The receiver travels as an Intent extra so the service can report back to LocalReceiver.
        Intent i = new Intent(activity, ScanService.class);
        i.putExtra(SCAN_RECEIVER, mScanResultsReceiver);
        activity.startService(i);
    }

    /**
     * Behaves like LinearLayoutManager except that it reports no support for predictive item
     * animations.
     */
    public class LinearLayoutManagerWrapper extends LinearLayoutManager {

        public LinearLayoutManagerWrapper(Context context) {
            super(context);
        }

        public LinearLayoutManagerWrapper(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public LinearLayoutManagerWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public boolean supportsPredictiveItemAnimations() {
            // False makes RecyclerView animate item changes without predictive animations.
            return false;
        }
    }

    public void displayGoToSettings() {
        // The action button runs ShowSnackbar, which opens the Wi-Fi settings.
        Snackbar.make(relativeLayout, R.string.wifi_not_enabled_message,
                Snackbar.LENGTH_SHORT).setAction(R.string.enable_action, new FragmentWhoInWiFi.ShowSnackbar(this)).show();
    }

    @Override
    public void onItemClicked(Device device) {

        // Concatenation turns mLocalIP into text whatever its type, and a null into "null".
        Toast.makeText(activity,device.mLocalIP + "", Toast.LENGTH_SHORT).show();
    }

    private void update_recycler_view(ArrayList<Device> devices) {
        // Swaps in the service's list and hands it to the adapter, so later clears and additions
        // go to that list.
        this.devices = devices;
        mAdapter.notifyData(this.devices);
    }

    /**
     * The radar is not shown here; start_scan_service shows it.
     */
    private void displayProgress() {
        mCount.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the scan indicators but keeps the list visible.
     */
    private void hideProgressbar() {
        mProgress.setVisibility(View.GONE);
        mCount.setVisibility(View.GONE);
        radarScanView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // The scan ends with the screen, and what it already sent reaches no view.
        mScanResultsReceiver.setReceiver(null);
        activity.stopService(new Intent(activity, ScanService.class));
        super.onDestroyView();
    }

    /**
     * Action for the Wi-Fi-off snackbar.
     */
    class ShowSnackbar implements View.OnClickListener {

        final FragmentWhoInWiFi scanFragment;

        ShowSnackbar(FragmentWhoInWiFi scanFragment) {
            this.scanFragment = scanFragment;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            // Opens settings only if some activity handles the Intent; otherwise shows the
            // wifi_settings_not_found snackbar.
            if (intent.resolveActivity(scanFragment.activity.getPackageManager()) != null) {
                scanFragment.startActivity(intent);
            } else {
                Snackbar.make(scanFragment.relativeLayout, R.string.wifi_settings_not_found,
                        Snackbar.LENGTH_SHORT).show();
            }
        }
    }
}
