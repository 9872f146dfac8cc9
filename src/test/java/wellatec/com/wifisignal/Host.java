package wellatec.com.wifisignal;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.widget.DrawerLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import wellatec.com.wifisignal.activites.MainActivity;
import wellatec.com.wifisignal.utils.IpTranslator;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** The device as the tests give it to the app, and the app started on it. */
public final class Host {
    private Host() {
    }

    /** Wi-Fi that answers as a device does before it knows a network: empty DHCP info and scan results. */
    public static ShadowWifiManager wifi() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        ShadowWifiManager shadow = shadowOf(wifi);
        shadow.setDhcpInfo(new DhcpInfo());
        shadow.setScanResults(new ArrayList<>());
        return shadow;
    }

    /** Connected Wi-Fi, as the supplicant reports it once associated. */
    public static void connect(ShadowWifiManager wifi, String ssid, String bssid, int rssi, int linkSpeed) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadow = shadowOf(info);
        shadow.setSSID(ssid);
        shadow.setBSSID(bssid);
        shadow.setRssi(rssi);
        shadow.setLinkSpeed(linkSpeed);
        shadow.setSupplicantState(SupplicantState.COMPLETED);
        wifi.setConnectionInfo(info);
    }

    /** DHCP info holds addresses with their first byte lowest. */
    public static int address(String dotted) {
        return Integer.reverseBytes((int) IpTranslator.getLongUnsignedFromIp(dotted));
    }

    /** Runs the drawer's slide to its end: Robolectric draws no frames, which would drive it. */
    public static void settle(DrawerLayout drawer) {
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    /** Delivers what background threads post to the main thread until done, for 10 s at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }

    public static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }
}
