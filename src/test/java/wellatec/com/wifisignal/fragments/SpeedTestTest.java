/*
 * Runs the speed tab against a local sharing server. It checks a download that shows a speed in
 * Mbps, a stopped server that fails the test, and the conversion of bytes and time to megabits per
 * second.
 */
package wellatec.com.wifisignal.fragments;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import wellatec.com.wifisignal.Host;
import wellatec.com.wifisignal.R;
import wellatec.com.wifisignal.activites.MainActivity;
import wellatec.com.wifisignal.retrofit.ApiUtils;
import wifishare.WifiShareServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest {
    /**
     * DOWNLOAD_URL is a static setting that outlives a test, so its value is kept here and put
     * back in tearDown.
     */
    private static final String DOWNLOAD_URL = ApiUtils.DOWNLOAD_URL;
    private WifiShareServer server;
    private View start;
    private TextView speed;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, and the download address is then pointed at it.
        server = WifiShareServer.start(0);
        ApiUtils.DOWNLOAD_URL = "http://127.0.0.1:" + server.port() + "/download";
        Host.wifi();
        MainActivity activity = Host.startMain();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(5).select();
        shadowOf(getMainLooper()).idle();
        View page = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentSpeedTest).findFirst().get().getView();
        start = page.findViewById(R.id.btnStart);
        speed = page.findViewById(R.id.tvSpeed);
    }

    @After
    public void tearDown() {
        server.stop();
        ApiUtils.DOWNLOAD_URL = DOWNLOAD_URL;
    }

    private String runTest() throws InterruptedException {
        start.performClick();
        // Right after the click, the speed reads Testing... and the button is disabled; the wait
        // ends once the button is enabled again.
        assertEquals("Testing...", speed.getText().toString());
        assertTrue(!start.isEnabled());
        Host.await(start::isEnabled);
        assertTrue(start.isEnabled());
        return speed.getText().toString();
    }

    @Test
    public void startDownloadsFromTheServerAndShowsMbps() throws InterruptedException {
        String result = runTest();
        // The result must have two decimals and be above zero.
        assertTrue(result, result.matches("\\d+\\.\\d\\d Mbps"));
        assertTrue(result, Double.parseDouble(result.split(" ")[0]) > 0);
    }

    @Test
    public void aServerThatIsDownFailsTheTestAndFreesTheButton() throws InterruptedException {
        // Stopping the server before the click makes the download fail, and the button must still
        // be freed.
        server.stop();
        assertEquals("Speed test failed", runTest());
    }

    @Test
    public void speedIsMegabitsPerSecondOfTheBytesInTheirTime() {
        // 1,250,000 bytes are 10,000,000 bits; in 1,000,000,000 ns, which is one second, that
        // gives 10.0 Mbps. Likewise 5,000,000 bytes in half a second give 80.0.
        assertEquals(10.0, FragmentSpeedTest.toMbps(1_250_000, 1_000_000_000L), 1e-9);
        assertEquals(80.0, FragmentSpeedTest.toMbps(5_000_000, 500_000_000L), 1e-9);
        // A time of zero must still give a finite speed.
        assertTrue(Double.isFinite(FragmentSpeedTest.toMbps(1000, 0)));
    }
}
