/*
 * Checks the share tab against a local WifiShareServer that ApiUtils is pointed at for each test.
 * setUp posts three networks through the app's own service, fixes the location at 48.85, 2.35 and
 * connects to "Home", and only then starts the activity, so the tab's first query already sees the
 * shares. The tests cover the map of nearby shares and a marker's password dialog, a public share
 * and its failure paths, the refusal when there is no location, and sending the name and password
 * to another app.
 */
package wellatec.com.wifisignal;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Map;

import wellatec.com.wifisignal.activites.MainActivity;
import wellatec.com.wifisignal.fragments.FragmentShareWifi;
import wellatec.com.wifisignal.retrofit.ApiUtils;
import wifishare.WifiShareServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareWifiTest {
    /**
     * ApiUtils.BASE_URL is static and is rewritten for each test, so its first value is kept here
     * and restored in tearDown.
     */
    private static final String BASE_URL = ApiUtils.BASE_URL;
    private WifiShareServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which port() then reports for the base URL.
        server = WifiShareServer.start(0);
        ApiUtils.BASE_URL = "http://127.0.0.1:" + server.port() + "/";
        // shared before the app starts, through its own service: near 48.85, 2.35 and far from it
        share("Library", "pw2", "2.36", "48.86");
        share("Cafe", "pw1", "2.351", "48.851");
        // Arguments are longitude then latitude; Far lies about three degrees away and must be
        // left out of the nearby count.
        share("Far", "pw3", "4.83", "45.76");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.85);
        here.setLongitude(2.35);
        here.setTime(System.currentTimeMillis());
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The public share posts this network's name and BSSID, which the success test reads back
        // from the server.
        Host.connect(Host.wifi(), "Home", "02:00:00:00:00:01", -60, 72);
        activity = Host.startMain();
    }

    @After
    public void tearDown() {
        server.stop();
        ApiUtils.BASE_URL = BASE_URL;
    }

    private static void share(String name, String pass, String lon, String lat) throws IOException {
        assertTrue(ApiUtils.getSOService().post(name, "02:00:00:00:00:09", pass, lon, lat).execute().isSuccessful());
    }

    /**
     * Scoping the lookup to the group that holds the network name makes the edtInput beside it the
     * one found.
     */
    private EditText shareInput() {
        return ((ViewGroup) activity.findViewById(R.id.tvWifiName).getParent()).findViewById(R.id.edtInput);
    }

    @Test
    public void theMapShowsTheWifiSharedNearbyAndAMarkerGivesItsPassword() throws InterruptedException {
        TextView count = activity.findViewById(R.id.countWifiShare);
        // The count fills in only after the server answers, so the test waits for it.
        Host.await(() -> count.getText().toString().contains("2"));
        assertEquals("Nearby WiFi: ( 2 wifi shared )", count.getText().toString());
        ViewGroup map = activity.findViewById(R.id.map);
        assertEquals("48.85, 2.35 (zoom 18.0)", ((TextView) map.getChildAt(0)).getText().toString());
        // One camera text view, plus one marker for each of the two nearby shares.
        assertEquals(3, map.getChildCount());
        assertTrue(((TextView) map.getChildAt(1)).getText().toString().startsWith("Cafe @ 48.851"));

        // Child 2 is Library's marker and Cafe's is child 1, although Library was shared first.
        map.getChildAt(2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("WiFi: Library\n Password: pw2", ((TextView) dialog.findViewById(R.id.txtNamePass)).getText().toString());
        dialog.findViewById(R.id.btnCopyPass).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("pw2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Password Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharingPubliclyPostsTheWifiWithItsPositionToTheServer() throws InterruptedException {
        Host.await(() -> ((TextView) activity.findViewById(R.id.countWifiShare)).getText().toString().contains("2"));
        assertEquals("WiFi Name:  Home ", ((TextView) activity.findViewById(R.id.tvWifiName)).getText().toString());

        shareInput().setText("");
        activity.findViewById(R.id.btnSharePublic).performClick();
        assertEquals("Password is null, Please enter a password to share", ShadowToast.getTextOfLatestToast());
        // An empty password is refused before any request, so the server still holds only the
        // three entries from setUp.
        assertEquals(3, server.shared().size());

        // Resetting lets the wait below see only the toast from this click.
        ShadowToast.reset();
        shareInput().setText("secret");
        activity.findViewById(R.id.btnSharePublic).performClick();
        Host.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Success: Home is shared", ShadowToast.getTextOfLatestToast());
        // Index 3 is the first entry after the three from setUp; its latitude and longitude come
        // from the last known location.
        Map<String, String> home = server.shared().get(3);
        assertEquals("Home", home.get("w_name"));
        assertEquals("02:00:00:00:00:01", home.get("w_mac"));
        assertEquals("secret", home.get("w_pass"));
        assertEquals("48.85", home.get("w_lat"));
        assertEquals("2.35", home.get("w_lon"));

        // With the server stopped the request fails, and the toast reads just "failed".
        server.stop();
        ShadowToast.reset();
        activity.findViewById(R.id.btnSharePublic).performClick();
        Host.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("failed", ShadowToast.getTextOfLatestToast());

        // the answer comes after the screen is left
        ShadowToast.reset();
        activity.findViewById(R.id.btnSharePublic).performClick();
        // The fragment is removed right after the click, so the failed answer arrives with no
        // fragment attached, and the toast must still appear.
        activity.getSupportFragmentManager().beginTransaction().remove(activity.getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof FragmentShareWifi).findFirst().get()).commitNow();
        Host.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutALocationNothingIsSharedPublicly() {
        // Clearing the last known location and restarting the activity gives the new screen no
        // position.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        activity = Host.startMain();
        shareInput().setText("secret");
        activity.findViewById(R.id.btnSharePublic).performClick();
        assertEquals("Location unknown, please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.shared().size());
    }

    @Test
    public void sharingPrivatelyOffersTheNameAndPasswordToAnApp() {
        shareInput().setText("secret");
        activity.findViewById(R.id.btnSharePrivate).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started activity is a chooser, and the send intent it offers is wrapped in its
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("WiFi Name:  Home  - Password: secret", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
