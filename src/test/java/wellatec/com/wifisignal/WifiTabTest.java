/*
 * Checks the Wi-Fi tab for a connection set through Host: its five status rows, the donut percent
 * and its status colour, a dialog for each row, reload, and the jump from the device row to the
 * pager. The second test sweeps signal levels across the band edges. In every case shown, the
 * percent equals the dBm level plus 130, capped at 100, so -60 gives 70 and -20 gives 100.
 */
package wellatec.com.wifisignal;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;

import wellatec.com.wifisignal.activites.MainActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WifiTabTest {
    private MainActivity activity;

    private String row(int position) {
        RecyclerView rows = activity.findViewById(R.id.rclInfoWifi);
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtItemStatus)).getText().toString();
    }

    private String percent() {
        return ((TextView) activity.findViewById(R.id.txtPercent)).getText().toString();
    }

    @Test
    public void connectedWifiShowsItsRowsDonutDialogsAndRefreshes() {
        ShadowWifiManager wifi = Host.wifi();
        Host.connect(wifi, "Home", "02:00:00:00:00:01", -60, 72);
        activity = Host.startMain();

        // The rows are name, status, level, speed and device count, and the count is 0 because no
        // scan has run.
        assertEquals(" Home ", row(0));
        assertEquals("Reliable", row(1));
        assertEquals("-60 dBm", row(2));
        assertEquals("72Mbps", row(3));
        assertEquals("0", row(4));
        assertEquals(70, ((ProgressBar) activity.findViewById(R.id.progress)).getProgress());
        assertEquals("70%", percent());
        TextView status = activity.findViewById(R.id.txtItemInfoStatus);
        assertEquals("Reliable", status.getText().toString());
        // Orange covers the levels from Unreliable at -80 through Reliable.
        assertEquals(Color.parseColor("#FF8C00"), status.getCurrentTextColor());

        RecyclerView rows = activity.findViewById(R.id.rclInfoWifi);
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Speed of internet is 72Mbps", ((TextView) dialog.findViewById(R.id.txt_info_wifi)).getText().toString());
        // Row 1's dialog explains the current status and starts with its name in capitals.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(true, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_info_wifi)).getText().toString().startsWith("RELIABLE:"));

        Host.connect(wifi, "Home", "02:00:00:00:00:01", -45, 144);
        // Reload rereads the connection, so -45 dBm now gives 85% and Excellent.
        activity.findViewById(R.id.imgReload).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Refresh Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Excellent", row(1));
        assertEquals("144Mbps", row(3));
        assertEquals("85%", percent());

        rows.findViewHolderForAdapterPosition(4).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        // The device-count row switches the pager to the page at index 2.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void signalBandsIncludeTheirUpperBoundAndPercentIsCappedAt100AndNoReadingIsEmpty() {
        ShadowWifiManager wifi = Host.wifi();
        // The shadow is taken before start, and each band then reconnects with a new level and
        // reloads.
        activity = Host.startMain();
        // Each entry is level, status, percent and colour: -90 is Bad but -89 Unreliable, -80
        // stays Unreliable, -70 Acceptable, -50 Good and -49 Excellent; -20 would give 110 and is
        // capped at 100; 0 dBm means no reading and shows No Connected at 0%.
        Object[][] bands = {
                {-90, "Bad", "40%", Color.RED}, {-89, "Unreliable", "41%", Color.RED},
                {-80, "Unreliable", "50%", Color.parseColor("#FF8C00")}, {-70, "Acceptable", "60%", Color.parseColor("#FF8C00")},
                {-69, "Reliable", "61%", Color.parseColor("#FF8C00")}, {-50, "Good", "80%", Color.parseColor("#31B404")},
                {-49, "Excellent", "81%", Color.parseColor("#31B404")}, {-20, "Excellent", "100%", Color.parseColor("#31B404")},
                {0, "No Connected", "0%", Color.RED}};
        for (Object[] band : bands) {
            Host.connect(wifi, "Home", "02:00:00:00:00:01", (int) band[0], 72);
            activity.findViewById(R.id.imgReload).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals("status at " + band[0], band[1], row(1));
            assertEquals("percent at " + band[0], band[2], percent());
            // The percent text takes the status colour: red at -89 and below, orange from -80 to
            // -69, green from -50 up, and red again when there is no reading.
            assertEquals("colour at " + band[0], band[3], ((TextView) activity.findViewById(R.id.txtPercent)).getCurrentTextColor());
        }
    }
}
