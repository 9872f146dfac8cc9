/*
 * Start first goes through MyAdmobController's interstitial gate, then disables itself, shows a
 * progress text and runs a SpeedTask on the download URL. The task reads the whole body on a
 * background thread and times it. It returns the Mbps, or null on an I/O error. onPostExecute
 * hands that back to showResult on the main thread, which enables the button again and prints the
 * result.
 */
package wellatec.com.wifisignal.fragments;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import wellatec.com.wifisignal.R;
import wellatec.com.wifisignal.ads.MyAdmobController;
import wellatec.com.wifisignal.retrofit.ApiUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Measures the download speed: Start downloads ApiUtils.DOWNLOAD_URL and shows its speed in Mbps.
 */
public class FragmentSpeedTest extends BaseFragment {
    /**
     * Applies separately to connecting and to each read, so a stall longer than 10 s throws and
     * the test shows as failed.
     */
    private static final int TIMEOUT_MS = 10000;
    private Button mStart;
    private TextView mSpeed;

    public static FragmentSpeedTest newInstance() {
        Bundle args = new Bundle();
        FragmentSpeedTest fragment = new FragmentSpeedTest();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_speed_test;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mStart = view.findViewById(R.id.btnStart);
        mSpeed = view.findViewById(R.id.tvSpeed);
        // The action runs either at once or after the interstitial closes, and it ignores both of
        // the callback's arguments.
        mStart.setOnClickListener(v -> MyAdmobController.showAdsFullBeforeDoAction(activity, (source, code) -> {
            // disabled until the result is in, so only one test runs at a time
            mStart.setEnabled(false);
            mSpeed.setText("Testing...");
            new SpeedTask(this).execute(ApiUtils.DOWNLOAD_URL);
        }));
    }

    /** Megabits per second for bytes received in the given nanoseconds. */
    static double toMbps(long bytes, long nanos) {
        // Example: 12,500,000 bytes in 2,000,000,000 ns gives 100,000,000 bits, which is 100 Mb
        // over 2 s, or 50 Mbps. Math.max keeps a zero elapsed time from dividing by zero.
        return bytes * 8 / 1e6 / (Math.max(nanos, 1) / 1e9);
    }

    @SuppressLint("SetTextI18n")
    private void showResult(Double mbps) {
        mStart.setEnabled(true);
        // Locale.US keeps the decimal point a dot whatever the device's language, so 50.0 prints
        // as "50.00 Mbps".
        mSpeed.setText(mbps == null ? "Speed test failed" : String.format(Locale.US, "%.2f Mbps", mbps));
    }

    /** Downloads the URL whole; the result is its speed in Mbps, or null when it fails. */
    static class SpeedTask extends AsyncTask<String, Void, Double> {
        /**
         * The fragment whose button and text view receive the result.
         */
        private final FragmentSpeedTest speedTest;

        SpeedTask(FragmentSpeedTest speedTest) {
            this.speedTest = speedTest;
        }

        @Override
        protected Double doInBackground(String... urls) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                // Timing starts before getInputStream, which performs the connect and waits for
                // the response, so those delays lower the figure, most of all for small files.
                long start = System.nanoTime();
                long bytes = 0;
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    int read;
                    // read returns -1 at the end of the stream; the bytes are only counted, never
                    // kept.
                    while ((read = in.read(buffer)) > 0) {
                        bytes += read;
                    }
                } finally {
                    // Runs whether or not reading threw, after try-with-resources has closed the
                    // stream.
                    connection.disconnect();
                }
                return toMbps(bytes, System.nanoTime() - start);
            } catch (IOException e) {
                // Any IOException, including a timeout, a malformed URL or an HTTP error status
                // surfacing from getInputStream, becomes null, which shows "Speed test failed".
                return null;
            }
        }

        @Override
        protected void onPostExecute(Double mbps) {
            speedTest.showResult(mbps);
        }
    }
}
