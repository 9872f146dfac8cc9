/*
 * Hands each result to the Receiver that setReceiver installed; that Receiver can be set or
 * swapped after construction. While none is set, including after setReceiver(null), results are
 * dropped rather than failing.
 */
package wellatec.com.wifisignal.receivers;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Carries ScanService's results back to whoever set the receiver, on the handler's thread.
 */
public class ScanResultsReceiver extends ResultReceiver {
    private Receiver mReceiver;

    public ScanResultsReceiver(Handler handler) {
        super(handler);
    }

    public void setReceiver(Receiver receiver) {
        mReceiver = receiver;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (mReceiver != null) {
            mReceiver.onReceiveResult(resultCode, resultData);
        }
    }

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }
}
