/*
 * Reports whether Wi-Fi is switched on, via the application context's WifiManager; it is false
 * when no WifiManager is returned.
 */
package wellatec.com.wifisignal.helper;

import android.content.Context;
import android.net.wifi.WifiManager;

public class ConnectivityHelper {
    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }
}
