package wellatec.com.wifisignal;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsApplication extends Application {
    private static AnalyticsApplication app;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here and nowhere else in the app, so getApp() returns null until the Application's
        // onCreate has run.
        app = this;
    }

    public static AnalyticsApplication getApp() {
        return app;
    }

    public static void setApp(AnalyticsApplication app) {
        AnalyticsApplication.app = app;
    }

    // The following line should be changed to include the correct property id.
    private static final String PROPERTY_ID = "UA-XXXXXXXXX-X";

    // Shared tracker instance, created lazily
    private static Tracker sTracker;

    // Retrieve the shared Tracker instance

    synchronized public Tracker getDefaultTracker() {
        if (sTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            sTracker = analytics.newTracker(PROPERTY_ID);
        }

        return sTracker;
    }

    /**
     * The screen name stays set on the shared tracker, so later hits from it carry this name too.
     */
    public void sendTrackerScreen(String screenName) {
        // Obtain the shared Tracker instance.
        Tracker t = getDefaultTracker();

        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());

    }
}
