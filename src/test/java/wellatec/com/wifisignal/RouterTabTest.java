/*
 * Checks the router tab's two lists: Wi-Fi addresses built from the connection and DHCP info, and
 * cellular details that appear only when the phone-state permission is granted. startOn fakes the
 * connection and DHCP lease before the activity starts, and rows flattens a list into label=value
 * strings. The external address comes from a local check-IP server, so the first test waits for
 * that row before stopping the server.
 */
package wellatec.com.wifisignal;

import android.Manifest;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiManager;

import java.net.InetAddress;

import checkip.CheckIpServer;
import wellatec.com.wifisignal.activites.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouterTabTest {
    /**
     * Every position must already have a bound view holder, since an unbound one would come back
     * null here.
     */
    private static String[] rows(MainActivity activity, int list) {
        RecyclerView rows = activity.findViewById(list);
        String[] texts = new String[rows.getAdapter().getItemCount()];
        for (int i = 0; i < texts.length; i++) {
            RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(i);
            texts[i] = ((TextView) holder.itemView.findViewById(R.id.txtNameValueRouter)).getText() + "="
                    + ((TextView) holder.itemView.findViewById(R.id.txtIpAddress)).getText();
        }
        return texts;
    }

    private static MainActivity startOn(String ip) throws Exception {
        ShadowWifiManager wifi = Host.wifi();
        Host.connect(wifi, "Home", "02:00:00:00:00:01", -60, 72);
        WifiInfo info = RuntimeEnvironment.getApplication().getSystemService(android.net.wifi.WifiManager.class).getConnectionInfo();
        shadowOf(info).setInetAddress(InetAddress.getByName(ip));
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = Host.address(ip);
        dhcp.gateway = Host.address("10.1.0.1");
        dhcp.netmask = Host.address("255.255.252.0");
        wifi.setDhcpInfo(dhcp);
        return Host.startMain();
    }

    @Test
    public void wifiAddressesAndCellularRowsWithPhoneStatePermission() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
        phone.setSimOperatorName("Carrier");
        phone.setSimCountryIso("fr");
        phone.setSimOperator("20801");
        phone.setLine1Number("");
        phone.setSubscriberId("208011234567890");
        // Stopping the server in finally frees port 80 even when the wait below fails.
        CheckIpServer checkIp = CheckIpServer.start(80);
        MainActivity activity;
        try {
            activity = startOn("10.1.2.3");
            // The answer arrives asynchronously, so the test polls until row 0 holds 127.0.0.1.
            Host.await(() -> rows(activity, R.id.rclInfoRouter)[0].equals("External IP=127.0.0.1"));
        } finally {
            checkIp.stop();
        }

        String[] router = rows(activity, R.id.rclInfoRouter);
        assertEquals("External IP=127.0.0.1", router[0]);
        assertEquals("Internal IP=10.1.2.3", router[1]);
        assertEquals("Router Address =10.1.0.1", router[2]);
        assertEquals("NetMask=255.255.252.0", router[3]);
        assertEquals("Broadcast=10.1.3.255", router[4]);
        String[] cellular = rows(activity, R.id.rclInfoCellular);
        assertEquals(6, cellular.length);
        assertEquals("Carrier Name=Carrier", cellular[0]);
        assertEquals("Carrier Country=fr", cellular[1]);
        assertEquals("Carrier Code=20801", cellular[2]);
        // An empty line number is shown as Unknown rather than as an empty value.
        assertEquals("Phone Number=Unknown", cellular[3]);
        assertEquals("Subscriber Id=208011234567890", cellular[5]);
    }

    @Test
    public void noCellularRowsWithoutPhoneStatePermission() throws Exception {
        MainActivity activity = startOn("192.168.1.23");
        assertEquals("Broadcast=192.168.3.255", rows(activity, R.id.rclInfoRouter)[4]);
        assertEquals(0, rows(activity, R.id.rclInfoCellular).length);
    }
}
