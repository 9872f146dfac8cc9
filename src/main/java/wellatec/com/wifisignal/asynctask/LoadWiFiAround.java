/*
 * An AsyncTask whose background step does nothing and returns null.
 */
package wellatec.com.wifisignal.asynctask;

import android.os.AsyncTask;

public class LoadWiFiAround extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... voids) {
        return null;
    }
}
