/*
 * Pings a host typed by the user over and over and shows each reply time in a list, with running
 * success, loss and average counts. PingTask runs the system ping command once per loop on a
 * background thread and hands each reply time, or null, to a callback that posts to the main
 * thread, where the counters and rows change. The Start button's selected state marks a run in
 * progress. A tap starts or stops a run after an ad callback, and a run also stops after 50
 * attempts, when the view is destroyed or when the page is hidden.
 */
package wellatec.com.wifisignal.fragments;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import wellatec.com.wifisignal.R;
import wellatec.com.wifisignal.adapters.PingListAdapter;
import wellatec.com.wifisignal.ads.MyAdmobController;
import wellatec.com.wifisignal.models.Ping;
import wellatec.com.wifisignal.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class FragmentPingTest extends BaseFragment {


    private View mClearInput;
    private EditText mInput;
    /**
     * Callback for one attempt: the text after "time=" on a reply, or null for any failure.
     */
    interface onPing {
        void onResult(String result);
    }

    /**
     * Loops until cancelled, with one ping followed by a 500 ms pause. It hands each reply, or
     * null for a loss, to the UI callback, which counts them on the main thread.
     */
    static class PingTask extends AsyncTask<String,Void,Void>{

        private onPing onPing;
        PingTask(onPing onPing){
            this.onPing = onPing;
        }

        @Override
        protected Void doInBackground(String... strings) {
            // cancel(true) interrupts this thread, so the sleep usually ends early with the
            // exception caught below, and the loop then sees isCancelled.
            while (!isCancelled()) {
                ping(strings[0]);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        private void ping(String s) {
            Process process = null;
            try {
                String host = s.trim();
                // An empty host, or one starting with '-', is reported as a loss without running
                // anything, so the text can never be read as a ping option.
                if (host.isEmpty() || host.startsWith("-")) {
                    onPing.onResult(null);
                    return;
                }
                // Passed as an argument array, so the host reaches ping as one argument with no
                // shell parsing; -c 1 sends a single request.
                process = Runtime.getRuntime().exec(
                        new String[]{"ping", "-c", "1", host});
                BufferedReader inputReader = new BufferedReader(
                        new InputStreamReader(process.getInputStream()));
                int read;
                char[] buffer = new char[4096];
                StringBuilder output = new StringBuilder();
                // Reads until end of stream, that is until ping exits and closes its output.
                while ((read = inputReader.read(buffer)) > 0) {
                    output.append(buffer, 0, read);
                }
                inputReader.close();
                String result = output.toString();
                String[] timeParts;
                // The second output line holds the reply time, e.g. "... time=12.3 ms"
                if ((timeParts = result.split("\n")[1].split("time=")).length < 2){
                    onPing.onResult(null);
                    return;
                }

                // Passes the rest of the line, e.g. "12.3 ms", and the UI takes the number before
                // the first space. Output with fewer than two lines makes the index above throw,
                // and the catch then reports a loss.
                onPing.onResult(timeParts[1]);

            } catch (Exception e) {
                onPing.onResult(null);
                e.printStackTrace();
            } finally {
                // ends the process and closes its streams, whatever the reading did
                if (process != null) {
                    process.destroy();
                }
            }
        }
    }

    private TextView mSuccess, mLoss, mAvg;
    private RecyclerView mRcv;
    private LinearLayoutManager mLayout;
    private Button mStart;
    private String url = "google.com";
    /**
     * Holds the newest reply first; the adapter is given this same list.
     */
    private ArrayList<Ping> pings = new ArrayList<>();
    private PingListAdapter mAdapter;
    private PingTask pingTask;
    /**
     * Counters for the current run, reset on Start and changed only on the main thread.
     */
    private int success = 0;
    int loss = 0;
    float sum = 0;


    public static FragmentPingTest newInstance() {
        Bundle args = new Bundle();
        FragmentPingTest fragment = new FragmentPingTest();
        fragment.setArguments(args);
        return fragment;

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ping_test;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initIdView must run first, because the other steps use the views it finds.
        initIdView();
        initRcv();
        initStart();
        initInput();

    }

    private void initRcv() {
        mLayout = new LinearLayoutManager(activity);
        mRcv.setLayoutManager(mLayout);
        mAdapter = new PingListAdapter(pings, activity);
        mRcv.setAdapter(mAdapter);
    }

    private void initInput(){
        MyAdmobController.showNativeAds(activity.findViewById(R.id.fragment_ping));
        mClearInput.setOnClickListener(v -> {
            Utils.hideKeyboard(activity,mInput);
            mInput.setText("");
        });
    }

    @SuppressLint("SetTextI18n")
    private void initStart() {
        mStart.setOnClickListener(v -> {

            MyAdmobController.showAdsFullBeforeDoAction(activity, (source, code) -> {

                // Selected means a run is in progress, so the same tap either starts or stops one.
                if (!mStart.isSelected()) {


                    sum = 0;
                    success = 0;
                    loss = 0;
                    mSuccess.setText("Success : 0 (0%)");
                    mLoss.setText("Loss : 0 (0.0 %)");
                    mAvg.setText("Avg. Time 0ms (NORMAL)");


                    pingTask = new PingTask(s -> {
                        activity.runOnUiThread(() -> {

                            // Counted here, so the average below divides by a count that
                            // includes this reply; a loss (null) adds no row.
                            if (s == null) {
                                loss++;
                            } else {
                                success++;
                                // Inserted at the top and scrolled to, so the newest reply stays
                                // in view.
                                pings.add(0, new Ping(url, s));
                                // Takes the number before the first space, e.g. 12.3 from "12.3
                                // ms".
                                sum += Float.parseFloat(s.split(" ")[0]);
                                mAdapter.notifyItemInserted(0);
                                mLayout.scrollToPositionWithOffset(0, 0);
                            }
                            Log.e("sum", "" + (success + loss));
                            // Two decimals: 2 successes and 1 loss give 66.66 and 33.34.
                            float suc = (int) ((float) success / (success + loss) * 100 * 100) / 100f;
                            Log.e("success00", "" + suc);
                            String status;
                            // With no successes, sum / success is 0/0, which is NaN and fails both
                            // tests; that status is never shown, because the average line waits
                            // for a reply. For example, 90 ms over 2 replies averages 45, which is
                            // NORMAL.
                            if ((sum / success) <=30) {
                                status = "FAST";
                            } else if ((sum / success) <= 60) {
                                status = "NORMAL";

                            } else status = "SLOW ";


                            mSuccess.setText("Success : " + success + " (" + suc + " %)");
                            mLoss.setText("Loss : " + loss + " (" + Math.round((100 - suc) * 100) / 100f + " %)");
                            // Until a reply comes there is no average.
                            if (success > 0) {
                                mAvg.setText("Avg. Time " + (sum / success) + "ms (" + status + ")");
                            }
                            // Checked on each attempt, a reply or a loss.
                            if (success + loss >= 50) {
                                mStart.setText("Start");
                                // Stops after 50 attempts, counting replies and losses together.
                                pingTask.cancel(true);
                                mStart.setSelected(false);
                            }

                        });
                    });
                    // The callback reads url when each reply arrives, so url is set below before
                    // execute starts the task.
                    mStart.setSelected(true);
                    pings.clear();
                    mAdapter.notifyDataSetChanged();
                    // Empty input falls back to google.com, and the field is updated to show it.
                    url = mInput.getText().toString();
                    if (TextUtils.isEmpty(url)){
                        mInput.setText(url = "google.com");
                    }
                    mStart.setText("Stop");
                    pingTask.execute(url);

                } else {
                    mStart.setSelected(false);
                    mStart.setText("Start");
                    // Stops the loop; the counters and rows stay until the next Start.
                    pingTask.cancel(true);

                }
            });
        });
    }

    private void initIdView() {
        mInput = view.findViewById(R.id.edtInput);
        mClearInput = view.findViewById(R.id.btnClose);
        mSuccess = view.findViewById(R.id.tvSuccess);
        mLoss = view.findViewById(R.id.tvLoss);
        mAvg = view.findViewById(R.id.tvAvg);
        mStart = view.findViewById(R.id.btnStart);
        mRcv = view.findViewById(R.id.rcvPings);
    }

    @Override
    public void onDestroyView() {
        // A run ends with the screen, so it spawns no more processes.
        if (pingTask != null) {
            pingTask.cancel(true);
        }
        super.onDestroyView();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the page ends a running test and resets the button, so a hidden page keeps no
        // ping running.
        if(!isVisibleToUser &&  pingTask!= null && !pingTask.isCancelled()){
            mStart.setSelected(false);
            mStart.setText("Start");
            pingTask.cancel(true);
        }
    }
}
