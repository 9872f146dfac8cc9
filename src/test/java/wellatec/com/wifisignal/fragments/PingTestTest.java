/*
 * Drives the ping tab of the started app through its button, host field and reply list. The ping's
 * background work runs in real time, and what it posts is delivered on the main looper. The tests
 * cover a run stopped by hand, a run that ends at its fiftieth attempt, a host that reads as an
 * option, and an empty host with the tab left while queued work is held back.
 */
package wellatec.com.wifisignal.fragments;

import android.os.AsyncTask;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import wellatec.com.wifisignal.Host;
import wellatec.com.wifisignal.R;
import wellatec.com.wifisignal.activites.MainActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PingTestTest {
    private MainActivity activity;
    private FragmentPingTest fragment;
    private Button start;
    private RecyclerView rows;

    @Before
    public void setUp() {
        // Wi-Fi is set before the activity starts, so the app reads a device that knows no network
        // yet.
        Host.wifi();
        activity = Host.startMain();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(4).select();
        // Selecting the fifth tab only queues the fragment's creation; idling the main looper lets
        // it attach before its views are looked up.
        shadowOf(getMainLooper()).idle();
        fragment = (FragmentPingTest) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentPingTest).findFirst().get();
        start = fragment.getView().findViewById(R.id.btnStart);
        rows = fragment.getView().findViewById(R.id.rcvPings);
    }

    private EditText host() {
        return fragment.getView().findViewById(R.id.edtInput);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the ping's background thread work, then delivers what it posted. */
    private void run(long millis) throws InterruptedException {
        // The real sleep lets the background thread move on, and idling the looper by the same
        // time delivers what it posted, in 50 ms steps.
        for (long waited = 0; waited < millis; waited += 50) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void pingsTheHostUntilStoppedWithARowPerReply() throws InterruptedException {
        host().setText("127.0.0.1");
        start.performClick();
        assertEquals("Stop", start.getText().toString());
        Host.await(() -> rows.getAdapter().getItemCount() >= 2);
        start.performClick();
        // Replies posted just before the stop can still land, so the count is read only after this
        // short wait.
        run(100);
        int replies = rows.getAdapter().getItemCount();
        assertTrue(replies >= 2);
        assertEquals("Start", start.getText().toString());
        TextView first = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvName);
        assertEquals("Ping 127.0.0.1", first.getText().toString());
        // Every attempt so far replied, so success equals the row count at 100.0 % and loss stays
        // zero.
        assertEquals("Success : " + replies + " (100.0 %)", text(R.id.tvSuccess));
        assertEquals("Loss : 0 (0.0 %)", text(R.id.tvLoss));
        assertTrue(text(R.id.tvAvg).endsWith("ms (FAST)"));
        // Another 1.5 s without a new row shows that the stop held.
        run(1500);
        assertEquals(replies, rows.getAdapter().getItemCount());
    }

    @Test
    public void theRunStopsAtItsFiftiethAttempt() throws InterruptedException {
        host().setText("127.0.0.1");
        start.performClick();
        // With the loss counter at 49, the first reply is the fiftieth attempt: 1 of 50 is 2.0 %
        // success and 49 of 50 is 98.0 % loss, and the run ends by itself.
        fragment.loss = 49;
        Host.await(() -> rows.getAdapter().getItemCount() >= 1);
        assertEquals("Start", start.getText().toString());
        assertEquals("Success : 1 (2.0 %)", text(R.id.tvSuccess));
        assertEquals("Loss : 49 (98.0 %)", text(R.id.tvLoss));
        run(1500);
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void aHostThatReadsAsAnOptionIsALossShownAndRunsNoPingUntilTheFiftieth() throws InterruptedException {
        host().setText("-f");
        start.performClick();
        // Starting from 48, the run is expected to end at 50 losses (100.0 %) with no reply row,
        // since each attempt on this host counts as lost.
        fragment.loss = 48;
        // The button stays selected while a run goes on, so the wait ends when it is cleared.
        Host.await(() -> !start.isSelected());
        assertEquals("Start", start.getText().toString());
        assertEquals("Loss : 50 (100.0 %)", text(R.id.tvLoss));
        assertEquals("Success : 0 (0.0 %)", text(R.id.tvSuccess));
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyHostFallsBackToGoogleAndLeavingTheTabStops() throws InterruptedException {
        // One task holding AsyncTask's serial executor keeps anything queued behind it from
        // running, so the tab is left before that work starts.
        CountDownLatch hold = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        try {
            host().setText("");
            start.performClick();
            // An empty host is replaced in the field by google.com.
            assertEquals("google.com", host().getText().toString());
            ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(0).select();
            shadowOf(getMainLooper()).idle();
            assertEquals("Start", start.getText().toString());
            assertTrue(!start.isSelected());
        } finally {
            // Releasing the latch in finally keeps a failed assertion from leaving the shared
            // executor blocked.
            hold.countDown();
        }
        // The close button clears the host field.
        activity.findViewById(R.id.btnClose).performClick();
        assertEquals("", host().getText().toString());
    }
}
