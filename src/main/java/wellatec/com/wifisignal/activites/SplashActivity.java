package wellatec.com.wifisignal.activites;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import wellatec.com.wifisignal.AnalyticsApplication;
import wellatec.com.wifisignal.R;
import wellatec.com.wifisignal.ads.MyAdmobController;

/**
 * Entry screen: it asks for location and phone-state permissions, then opens MainActivity after
 * either a timer or an interstitial ad.
 */
public class SplashActivity extends AppCompatActivity {
    private Handler handler = new Handler();
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AnalyticsApplication.getApp().sendTrackerScreen(getClass().getSimpleName());
        requestPermission();
    }

    //request permission
    private void requestPermission() {

        //Check whether location and phone state permissions are already granted
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // Fallback: opens MainActivity after 4000 ms unless the ad callback below removes this
            // runnable first.
            handler.postDelayed(runnable = new Runnable() {
                @Override
                public void run() {
                    goToMain();
                }
            }, 4000);

            // When the interstitial callback fires, the timer is cancelled and the ad is shown.
            // MainActivity is then opened from the ad's callback instead.
            MyAdmobController.initInterstitialAds(this, (ad, loadCode) -> {
                // Too late once the timer has opened MainActivity.
                if (isFinishing()) {
                    return;
                }
                handler.removeCallbacks(runnable);

                MyAdmobController.showAdsFullBeforeDoAction(this, (source, code) -> {
                    goToMain();
                });
            });

        }
        //Nếu Chưa cấp quyền thì xin quyền
        else {
            // Request code 1 comes back in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE},
                    1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int code, @NonNull String[] permissions, @NonNull int[] results) {
        super.onRequestPermissionsResult(code, permissions, results);
        // A permission denied for good ("never ask again") is refused at once without a dialog,
        // so asking again would loop: the splash closes instead.
        for (int i = 0; i < results.length; i++) {
            if (results[i] != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                Toast.makeText(this, "The app needs location and phone permissions", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
        }
        // Re-runs the check on any other result. If either permission is still missing, it asks
        // again, so the splash does not move on until both are granted.
        requestPermission();
    }

    @Override
    protected void onDestroy() {
        // A splash left before the timer fires opens nothing.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finished so that Back from MainActivity does not return to the splash.
        finish();
    }
}
