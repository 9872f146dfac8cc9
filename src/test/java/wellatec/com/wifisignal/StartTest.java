/*
 * Checks the splash screen, which asks for the location and phone-state permissions. When both are
 * granted it moves to the main screen about four seconds after starting. After a denial that can
 * still be explained it asks again, and after a final denial it finishes. The second test delivers
 * permission results through Activity's own dispatch, so the splash's result handler runs as it
 * would on a device.
 */
package wellatec.com.wifisignal;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

import wellatec.com.wifisignal.activites.MainActivity;
import wellatec.com.wifisignal.activites.SplashActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The order must match the order the splash requests in, and deny's result array grants the
     * first entry and denies the second.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};

    /** The app as its launcher starts it: the README's command to run it in its host. */
    @Test
    public void launcherWithPermissionsGrantedReachesMainAfterFourSeconds() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Resolving the launcher intent checks that the manifest makes the splash the entry point.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        // At 3.9 s nothing has started and at 4.1 s main has, so the delay lies between the two.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Wi-Fi state is prepared through Host before main is built.
        Host.wifi();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals("Wifi Signal", ((TextView) main.findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void aDeniedPermissionIsAskedAgainUntilDeniedForGood() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        // The splash requests both permissions with request code 1 when it is created, even though
        // location is already granted.
        ShadowActivity.PermissionsRequest first = shadow.getLastRequestedPermission();
        assertEquals(1, first.requestCode);
        assertArrayEquals(PERMISSIONS, first.requestedPermissions);

        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        deny(splash);
        // A new request object means the splash asked again after the denial, because a rationale
        // could still be shown.
        assertTrue(first != shadow.getLastRequestedPermission());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Drains the started activities and requires each one to be a permission request, so the
        // splash never moved on to main while phone state was denied.
        for (Intent started; (started = shadow.getNextStartedActivity()) != null; ) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started.getAction());
        }
        assertFalse(splash.isFinishing());

        // denied with "never ask again": the system would answer at once, so asking again loops
        ShadowActivity.PermissionsRequest last = shadow.getLastRequestedPermission();
        // Without a rationale the denial counts as final, so the splash must not ask again and
        // finishes instead.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, false);
        deny(splash);
        assertTrue(last == shadow.getLastRequestedPermission());
        assertTrue(splash.isFinishing());
    }

    /** Delivered as the system delivers it, which ends the request in progress. */
    private static void deny(SplashActivity splash) {
        // The results run parallel to PERMISSIONS: location granted, phone state denied.
        Intent result = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // Request code 1 matches the code the splash used, so its handler treats this as the
        // answer to its own request.
        ReflectionHelpers.callInstanceMethod(Activity.class, splash, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, 1), ClassParameter.from(Intent.class, result));
    }
}
