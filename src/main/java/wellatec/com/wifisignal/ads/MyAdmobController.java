package wellatec.com.wifisignal.ads;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import wellatec.com.wifisignal.R;

/**
 * The app's ads: a banner at the bottom of the main screen, an interstitial shown before an
 * action at most once every TIME_LOAD_ADs, and native ads put into a container. Ads load only
 * with a network; an action always runs, with or without an ad.
 */
public class MyAdmobController {
    private static InterstitialAd interstitialAd;
    private static long lastShown;

    public static void initBannerAds(Activity activity) {
        ViewGroup container = activity.findViewById(R.id.banner);
        if (container == null || !CheckInternet.isNetworkAvailable(activity)) {
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(Config.ADS_BANNER_ID);
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads the interstitial that actions show first; the callback, if any, hears when it has
     * loaded.
     */
    public static void initInterstitialAds(Activity activity, Callback callback) {
        InterstitialAd ad = new InterstitialAd(activity);
        interstitialAd = ad;
        ad.setAdUnitId(Config.ADS_INTER_ID);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (callback != null) {
                    callback.callBack(ad, 0);
                }
            }
        });
        if (CheckInternet.isNetworkAvailable(activity)) {
            ad.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Runs the action at once, or when the interstitial shown before it is closed; a new one is
     * then loaded for later actions.
     */
    public static void showAdsFullBeforeDoAction(Activity activity, Callback action) {
        InterstitialAd ad = interstitialAd;
        long now = System.currentTimeMillis();
        if (ad != null && ad.isLoaded() && now - lastShown >= Config.TIME_LOAD_ADs) {
            lastShown = now;
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    action.callBack(ad, 1);
                    initInterstitialAds(activity, null);
                }
            });
            ad.show();
        } else {
            action.callBack(null, 0);
        }
    }

    /**
     * Puts a native ad into the container once one has loaded.
     */
    public static void showNativeAds(View container) {
        if (!(container instanceof ViewGroup) || !CheckInternet.isNetworkAvailable(container.getContext())) {
            return;
        }
        Context context = container.getContext();
        new AdLoader.Builder(context, Config.ADS_BANNER_ID)
                .forUnifiedNativeAd(unifiedNativeAd -> {
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context)
                            .inflate(R.layout.native_ads, (ViewGroup) container, false);
                    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                    adView.setBodyView(adView.findViewById(R.id.ad_body));
                    ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                    ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
                    adView.setNativeAd(unifiedNativeAd);
                    ((ViewGroup) container).addView(adView);
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}
