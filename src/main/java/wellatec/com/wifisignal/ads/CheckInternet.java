/*
 * Reports whether the device has any active network, returning false when the connectivity service
 * or its active network info is null.
 */
package wellatec.com.wifisignal.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternet {
    public static boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo networkInfo =  connectivityManager!=null ? connectivityManager.getActiveNetworkInfo():null;
        return networkInfo != null;
    }
}
