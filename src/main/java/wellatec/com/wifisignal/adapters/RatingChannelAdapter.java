/*
 * Lists nearby WiFi networks with rating, name, channel and strength, and mixes native ad rows
 * into the list at a fixed interval. getItemViewType, getItemCount and onBindViewHolder share one
 * rule: in each block of ten positions the first is an ad and the next nine are entries, so the
 * three must change together. An ad row's holder starts loading an ad as soon as it is
 * constructed, and binding leaves it alone.
 */
package wellatec.com.wifisignal.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import wellatec.com.wifisignal.R;
import wellatec.com.wifisignal.models.WiFiListAround;

import java.util.List;

public class RatingChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<WiFiListAround> wiFiListArounds;
    private Context mContext;
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_LOADING = 2;
    private static final int AD_TYPE = 0;

    public RatingChannelAdapter(List<WiFiListAround> wiFiListArounds, Context mContext) {
        this.wiFiListArounds = wiFiListArounds;
        this.mContext = mContext;
    }

    private static AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates against the parent with attachToRoot false, so the root layout parameters are
        // kept and RecyclerView attaches the row itself.
        if (viewType == AD_TYPE) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.native_ads, viewGroup, false);
            return new NativeAds(v);
        } else if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_list_around_wifi, viewGroup, false);
            return new RatingViewHolder(v);

        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        // Ad holders are left untouched here. Their content comes from the loader started in their
        // constructor, so a recycled ad row keeps its last ad.
        if (holder instanceof RatingViewHolder) {
            // the ad rows before this one take no entry
            WiFiListAround wiFiListAround = wiFiListArounds.get(pos - pos / 10 - 1);
            RatingViewHolder ratingViewHolder = (RatingViewHolder) holder;
            ratingViewHolder.txtRatingChannel.setText(wiFiListAround.getRating());
            ratingViewHolder.txtNameWiFi.setText(wiFiListAround.getName());
            ratingViewHolder.txtChannel.setText(wiFiListAround.getChannel());
            ratingViewHolder.txtDbm.setText(wiFiListAround.getStrength());
        }
    }

    /**
     * (size + 8) / 9 is size / 9 rounded up. For 25 entries that gives 25 + 3 = 28 rows, and an
     * empty list gives 0 rows with no lone ad.
     */
    @Override
    public int getItemCount() {
        // an ad row before each nine entries
        return wiFiListArounds.size() + (wiFiListArounds.size() + 8) / 9;
    }

    public void setData(List<WiFiListAround> wiFiListArounds) {
        this.wiFiListArounds = wiFiListArounds;
        notifyDataSetChanged();
    }

    /**
     * Every position divisible by 10 is an ad row and every other position is an item row. For
     * example, with 25 entries, rows 0, 10 and 20 use the ad layout. getItemCount adds a row for
     * each ad, so no entry is hidden behind one.
     */
    @Override
    public int getItemViewType(int position) {
        return (position % 10 == 0) ? AD_TYPE : VIEW_TYPE_ITEM;

    }

    public class RatingViewHolder extends RecyclerView.ViewHolder {
        private TextView txtRatingChannel,txtNameWiFi,txtChannel,txtDbm;
        
        public RatingViewHolder(View itemView) {
            super(itemView);
            txtRatingChannel = itemView.findViewById(R.id.txtRatingChannel);
            txtNameWiFi = itemView.findViewById(R.id.txtNameWiFi);
            // Keeps the network name on one line and in the selected state, so a
            // marquee-ellipsized name can scroll without focus.
            txtNameWiFi.setHorizontallyScrolling(true);
            txtNameWiFi.setSelected(true);
            txtNameWiFi.requestLayout();
            txtChannel = itemView.findViewById(R.id.txtChannel);
            txtDbm = itemView.findViewById(R.id.txtDbm);
        }
    }


    public class NativeAds extends RecyclerView.ViewHolder {
        public AdLoader adLoader = null;
        public UnifiedNativeAdView adView;

        public NativeAds(View itemView) {
            super(itemView);
            adView = itemView.findViewById(R.id.ad_view);

            // Each holder has its own loader, so every ad row RecyclerView creates sends its own
            // request, while rows rebound to new positions do not request again.
            adLoader = new AdLoader.Builder(itemView.getContext(), "ca-app-pub-0000000000000000/0000000000")
                    .forUnifiedNativeAd(unifiedNativeAd -> {
                        // Each asset view is registered with the ad view first, so the getters
                        // below return these views and the ad is tied to them.
                        adView.setMediaView(adView.findViewById(R.id.ad_media));
                        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                        adView.setBodyView(adView.findViewById(R.id.ad_body));

                        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                        adView.setIconView(adView.findViewById(R.id.ad_icon));
                        adView.setPriceView(adView.findViewById(R.id.ad_price));
                        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                        adView.setStoreView(adView.findViewById(R.id.ad_store));
                        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
                        // Headline
                        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());

                        // body
                        ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
                        //img
                        NativeAd.Image icon = unifiedNativeAd.getIcon();

                        // INVISIBLE hides a missing icon but keeps its space, so the text beside
                        // it does not shift.
                        if (icon == null) {
                            adView.getIconView().setVisibility(View.INVISIBLE);
                        } else {
                            ((ImageView) adView.getIconView()).setImageDrawable(
                                    icon.getDrawable());
                            adView.getIconView().setVisibility(View.VISIBLE);
                        }
                        // Called after the views are filled, and it attaches this ad to the
                        // registered views.
                        adView.setNativeAd(unifiedNativeAd);
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            // Hides the ad view, but the row still exists and is still counted by
                            // getItemCount.
                            adView.setVisibility(View.GONE);

                        }


                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            // After a click the ad is hidden and a new NativeAds is built over the
                            // same item view. Its constructor finds the same ad view and loads a
                            // fresh ad into it, and the new holder object itself is not kept.
                            adView.setVisibility(View.GONE);

                            new NativeAds(itemView);

                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // Makes the ad view visible again, undoing an earlier hide caused by a
                            // failed load or a click.
                            adView.setVisibility(View.VISIBLE);

                        }

                    })
                    .build();

            adLoader.loadAd(getAdRequest());
        }
    }
}
