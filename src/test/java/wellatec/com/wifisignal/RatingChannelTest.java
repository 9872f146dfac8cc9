/*
 * Checks the fourth tab of the main screen, which lists scanned networks with a rating, name and
 * BSSID, channel, band and distance, and signal level, mixed with hidden ad rows. The first test
 * sets scan results on the shadow WifiManager, selects the tab and idles the main looper so the
 * list binds. It then changes the results and presses reload to check that the list is rebuilt.
 * The second test checks the frequency-to-channel conversion on its own.
 */
package wellatec.com.wifisignal;

import android.net.wifi.ScanResult;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.ArrayList;
import java.util.List;

import wellatec.com.wifisignal.activites.MainActivity;
import wellatec.com.wifisignal.adapters.RatingChannelAdapter;
import wellatec.com.wifisignal.fragments.FragmentRatingChannel;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RatingChannelTest {
    /**
     * Builds count results that differ only in SSID and BSSID, all at the same level on 2437 MHz,
     * so every row should show the same channel, distance and rating.
     */
    private static List<ScanResult> around(int count, int level) {
        List<ScanResult> results = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ScanResult result = new ScanResult();
            result.SSID = "Net" + i;
            result.BSSID = "02:00:00:00:00:0" + i;
            result.level = level;
            result.frequency = 2437;
            result.capabilities = "[WPA2-PSK-CCMP][ESS]";
            results.add(result);
        }
        return results;
    }

    private static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void networksAroundShowRatingNameChannelAndSignalWithAdRowsEveryTenth() {
        ShadowWifiManager wifi = Host.wifi();
        wifi.setScanResults(around(11, -50));
        MainActivity activity = Host.startMain();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        tabs.getTabAt(3).select();
        // Selecting the tab only posts work, and idling the main looper runs it, so the rows exist
        // before they are read.
        shadowOf(getMainLooper()).idle();

        RecyclerView rows = activity.findViewById(R.id.rclAroundWiFi);
        // an ad row before each nine networks, so none is hidden behind one
        assertEquals(13, rows.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(1);
        assertEquals("4.3", text(row, R.id.txtRatingChannel));
        assertEquals("Net0(02:00:00:00:00:00)", text(row, R.id.txtNameWiFi));
        assertEquals("Channel: 6 - 2.4Ghz ~3.1m", text(row, R.id.txtChannel));
        assertEquals("Signal Strength: -50 dBm", text(row, R.id.txtDbm));
        RecyclerView.ViewHolder ad = rows.findViewHolderForAdapterPosition(0);
        assertTrue(ad instanceof RatingChannelAdapter.NativeAds);
        // No ad is loaded, so the ad row's view is hidden and takes no space.
        assertEquals(View.GONE, ((RatingChannelAdapter.NativeAds) ad).adView.getVisibility());
        assertEquals(rows.getAdapter().getItemViewType(0), rows.getAdapter().getItemViewType(10));
        assertTrue(rows.getAdapter().getItemViewType(0) != rows.getAdapter().getItemViewType(9));

        wifi.setScanResults(around(2, -85));
        activity.findViewById(R.id.imgReload).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Refresh", ShadowToast.getTextOfLatestToast());
        // With two networks the count is 3: one ad row at position 0 and the two networks after
        // it.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Signal Strength: -85 dBm", text(rows.findViewHolderForAdapterPosition(1), R.id.txtDbm));
        assertEquals("Channel: 6 - 2.4Ghz ~174.0m", text(rows.findViewHolderForAdapterPosition(1), R.id.txtChannel));
        assertEquals("2.3", text(rows.findViewHolderForAdapterPosition(1), R.id.txtRatingChannel));
    }

    @Test
    public void channelFromFrequency() {
        // 2.4 GHz channels are 5 MHz apart, so 2437 gives (2437 - 2407) / 5 = 6, and 2484 is the
        // lone channel 14; 5 GHz uses (f - 5000) / 5, so 5180 gives 36 and 5825 gives 165.
        assertEquals(1, FragmentRatingChannel.convertFrequencyToChannel(2412));
        assertEquals(6, FragmentRatingChannel.convertFrequencyToChannel(2437));
        assertEquals(13, FragmentRatingChannel.convertFrequencyToChannel(2472));
        assertEquals(14, FragmentRatingChannel.convertFrequencyToChannel(2484));
        assertEquals(36, FragmentRatingChannel.convertFrequencyToChannel(5180));
        assertEquals(165, FragmentRatingChannel.convertFrequencyToChannel(5825));
        // 5900 would give 180 by the 5 GHz rule but is rejected with -1.
        assertEquals(-1, FragmentRatingChannel.convertFrequencyToChannel(5900));
    }
}
