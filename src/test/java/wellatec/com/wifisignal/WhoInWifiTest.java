package wellatec.com.wifisignal;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.DhcpInfo;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;


import wellatec.com.wifisignal.activites.MainActivity;
import wellatec.com.wifisignal.receivers.ScanService;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WhoInWifiTest {
    private MainActivity activity;

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the service the fragment asked for, with the intent it gave, until its progress ends. */
    private void runScan() throws InterruptedException {
        // Robolectric records started services instead of running them, so the test builds the
        // service itself from the recorded intent.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ScanService.class.getName(), scan.getComponent().getClassName());
        // Flags 0 and start id 1, as for a first start.
        Robolectric.buildService(ScanService.class, scan).create().startCommand(0, 1);
        // tvCount stays visible while scanning, so its hiding marks the end of the scan.
        Host.await(() -> activity.findViewById(R.id.tvCount).getVisibility() != View.VISIBLE);
    }

    private void startOn(String ip, String mask) {
        ShadowWifiManager wifi = Host.wifi();
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = Host.address(ip);
        dhcp.netmask = Host.address(mask);
        wifi.setDhcpInfo(dhcp);
        activity = Host.startMain();
    }

    @Test
    public void scansTheSubnetListsEachDeviceAndCountsThem() throws InterruptedException {
        startOn("127.0.0.2", "255.255.255.248");
        assertEquals("Scanning...", text(R.id.tvCountDevice));
        runScan();

        assertEquals("6 Device(s)", text(R.id.tvCountDevice));
        assertEquals("(6/6/6)", text(R.id.tvCount));
        View scanning = activity.findViewById(R.id.relativeLayout);
        assertEquals(View.GONE, scanning.findViewById(R.id.progress).getVisibility());
        assertEquals(View.GONE, scanning.findViewById(R.id.radarScanView).getVisibility());
        RecyclerView list = activity.findViewById(R.id.rcvListDevices);
        assertEquals(6, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("127.0.0.1", ((TextView) first.findViewById(R.id.device_IP)).getText().toString());
        assertEquals("localhost", ((TextView) first.findViewById(R.id.txtNameDevice)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.device_Mac)).getText().length() > 0);
        first.performClick();
        assertEquals("127.0.0.1", ShadowToast.getTextOfLatestToast());

        RecyclerView wifiRows = activity.findViewById(R.id.rclInfoWifi);
        // The Wi-Fi tab's fifth row shows the same device count, 6, once the scan has ended.
        assertEquals("6", ((TextView) wifiRows.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.txtItemStatus)).getText().toString());

        activity.findViewById(R.id.btnRefresh).performClick();
        assertEquals("Scanning...", text(R.id.tvCountDevice));
        // the rows of the finished scan are gone with its list
        assertNull(list.findViewHolderForAdapterPosition(0));
        // Refresh starts the service again, so a second started intent is waiting for runScan.
        runScan();
        assertEquals("6 Device(s)", text(R.id.tvCountDevice));
    }

    @Test
    public void withoutAWifiAddressTheScanReportsAProblem() throws InterruptedException {
        startOn("0.0.0.0", "0.0.0.0");
        runScan();
        assertEquals(activity.getString(R.string.wifi_problem_system), snackbarText());
        assertEquals(View.GONE, activity.findViewById(R.id.relativeLayout).findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void wifiOffOffersToOpenItsSettings() {
        Host.wifi();
        RuntimeEnvironment.getApplication().getSystemService(android.net.wifi.WifiManager.class).setWifiEnabled(false);
        Intent settings = new Intent(Settings.ACTION_WIFI_SETTINGS);
        ResolveInfo settingsApp = new ResolveInfo();
        settingsApp.activityInfo = new ActivityInfo();
        settingsApp.activityInfo.packageName = "com.android.settings";
        settingsApp.activityInfo.name = "WifiSettings";
        // Registering an activity for the settings action gives the snackbar action something to
        // start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(settings, settingsApp);
        activity = Host.startMain();

        assertEquals(activity.getString(R.string.wifi_not_enabled_message), snackbarText());
        activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action).performClick();
        Intent next;
        // Other activities may have been started first, so the loop skips them until it reaches
        // the settings intent.
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && !Settings.ACTION_WIFI_SETTINGS.equals(next.getAction()));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, next.getAction());
    }

    private String snackbarText() {
        // The snackbar is shown from posted work, so the looper is idled before its text is read.
        shadowOf(getMainLooper()).idle();
        return ((TextView) activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }
}
