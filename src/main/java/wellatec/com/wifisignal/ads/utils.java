package wellatec.com.wifisignal.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * The drawer's actions: rate the app in the store, send feedback by e-mail, share the app.
 */
public class utils {
    private static final String STORE_WEB = "https://play.google.com/store/apps/details?id=";

    /** The store app's page of the package, or its web page where no store app is installed. */
    public static void goToStore(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_WEB + packageName)));
        }
    }

    public static void Feedback(Activity activity, String email, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        activity.startActivity(Intent.createChooser(intent, "Send feedback"));
    }

    public static void ShareApp(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, STORE_WEB + packageName);
        activity.startActivity(Intent.createChooser(intent, "Share app"));
    }
}
