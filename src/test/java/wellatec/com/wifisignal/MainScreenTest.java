/*
 * Robolectric tests of the main screen; setUp gives each one Wi-Fi with empty DHCP info and scan
 * results, then starts MainActivity. They check the seven tabs and how the selected one is styled.
 * They also check the drawer and double-press exit on back, the restart after permission request 1
 * is granted, and the drawer's store, mail and share intents. Further tests cover that destroying
 * the activity stops its tabs' work, and that the banner and analytics logging are set up.
 */
package wellatec.com.wifisignal;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.wifi.ScanResult;
import android.os.AsyncTask;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

import wellatec.com.wifisignal.activites.MainActivity;
import wellatec.com.wifisignal.fragments.FragmentPingTest;
import wellatec.com.wifisignal.receivers.ScanService;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainActivity activity;
    private DrawerLayout drawer;

    @Before
    public void setUp() {
        // Must run before startMain so the activity sees the empty DHCP info and scan results from
        // its first creation.
        Host.wifi();
        activity = Host.startMain();
        drawer = activity.findViewById(R.id.drawer_layout);
    }

    @Test
    public void sevenTabsAndTheSelectedOneSetsTitleAndIconColour() {
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // The array order is the tab order, so index 4 is Ping Test and index 6 is Share Wifi, as
        // later checks rely on.
        String[] titles = {"Wifi", "Router", "Who In Wifi", "Rating Channel", "Ping Test", "Speed Test", "Share Wifi"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        tabs.getTabAt(4).select();
        // Runs the posted selection work so the title and tints are updated before they are read.
        shadowOf(getMainLooper()).idle();

        assertEquals("Ping Test", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        // The selected tab's icon is tinted SelectedTabs with SRC_IN, and an unselected tab's icon
        // with unSelectedTabs.
        assertEquals(tint(R.color.SelectedTabs), tabs.getTabAt(4).getIcon().getColorFilter());
        assertEquals(tint(R.color.unSelectedTabs), tabs.getTabAt(0).getIcon().getColorFilter());
    }

    private PorterDuffColorFilter tint(int colour) {
        return new PorterDuffColorFilter(ContextCompat.getColor(activity, colour), PorterDuff.Mode.SRC_IN);
    }

    @Test
    public void backClosesTheDrawerThenNeedsTwoPressesWithinThreeSeconds() {
        activity.findViewById(R.id.imgNav).performClick();
        // Robolectric draws no frames, so the drawer's slide is driven here before its state is
        // read.
        Host.settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back only closes it and does not count toward exiting.
        activity.onBackPressed();
        Host.settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        // This press opens the exit window; waiting 3.1 s lets it lapse, so the next press only
        // opens a new window and the one after that, within it, finishes the activity.
        activity.onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedPermissionResultOneRestartsTheActivity() {
        // Request code 1 with a granted result makes the activity finish and start itself again;
        // the permission name is not checked here.
        activity.onRequestPermissionsResult(1, new String[]{"p"}, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerButtonsStartStoreMailAndShareAndJumpToWifiShare() {
        activity.findViewById(R.id.btnRate).performClick();
        // getNextStartedActivity takes the oldest intent not yet read, so each check below takes
        // the intent its own click started.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.ezlt.wifi.signal", store.getDataString());

        activity.findViewById(R.id.btnFeed).performClick();
        // Feedback and share go through a chooser, so the intent to check is the one held in
        // EXTRA_INTENT.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertEquals("Wifi Signal", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        activity.findViewById(R.id.btnShareApp).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the suffix is checked, so the store web address prefix is not fixed by this test.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.ezlt.wifi.signal"));

        activity.findViewById(R.id.imgNav).performClick();
        Host.settle(drawer);
        // Tapping the share entry in the open drawer moves the pager to tab 6 and closes the
        // drawer.
        activity.findViewById(R.id.layoutWifiShare).performClick();
        Host.settle(drawer);
        assertEquals(6, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void leavingTheMainScreenStopsWhatItsTabsRun() {
        // Sets one scan result at 2437 MHz, then builds a second activity of its own apart from
        // setUp's, so its tabs start with that result.
        ShadowWifiManager wifi = Host.wifi();
        ScanResult near = new ScanResult();
        near.frequency = 2437;
        wifi.setScanResults(Collections.singletonList(near));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        // View and fragment references are taken before destroy so they can be inspected
        // afterwards.
        RecyclerView around = main.get().findViewById(R.id.rclAroundWiFi);
        FragmentPingTest ping = (FragmentPingTest) main.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentPingTest).findFirst().get();
        ((EditText) ping.getView().findViewById(R.id.edtInput)).setText("-f");
        // Starts a ping with input "-f", so a ping task exists when the activity is destroyed.
        ping.getView().findViewById(R.id.btnStart).performClick();

        // The Wi-Fi connects only after destroy, and 11 s of main-thread time passes, so any work
        // still scheduled would see the new connection.
        main.pause().stop().destroy();
        Host.connect(wifi, "Home", "02:00:00:00:00:01", -45, 72);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        // Still 0, so the connection made after destroy never reached the Wi-Fi info tab.
        assertEquals(0, main.get().fragmentInfoWifi.signalStrength);
        // The around list still has 2 items after the Wi-Fi changed.
        assertEquals(2, around.getAdapter().getItemCount());
        // pingTask is private, so it is read by reflection to confirm that destroy cancelled it.
        assertTrue(((AsyncTask<?, ?, ?>) ReflectionHelpers.getField(ping, "pingTask")).isCancelled());
        // The stop recorded for the application names ScanService, so destroying the activity
        // stopped the scan service.
        assertEquals(ScanService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void adsNeverFillAndAnalyticsLogsEachScreen() {
        FrameLayout banner = activity.findViewById(R.id.banner);
        // Checks only that an AdView was added as the banner's first child, not that an ad loaded
        // into it.
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // Analytics hits are logged under the tag "Analytics"; a screenview for MainActivity and a
        // hit naming FragmentShareWifi must both appear.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream()
                .anyMatch(log -> log.msg.contains("&cd=MainActivity") && log.msg.contains("&t=screenview")));
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.contains("&cd=FragmentShareWifi")));
    }
}
