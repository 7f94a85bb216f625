/*
 * Backs a RecyclerView that lists apps for deletion and places Facebook native ads between them.
 * The caller's list of DeviceInfoModule rows becomes the adapter's data. After construction,
 * initNativeAds loads ads and addNativeAd splices each NativeAd into that same list, so
 * getItemViewType and onBindViewHolder tell the two row kinds apart with instanceof. A tap on a
 * delete button reports its adapter position through RecylerViewInterface, and removeAdData strips
 * the ad entries out again.
 */
package com.evdato.hiddenappsdetectorandfinderonphone.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.evdato.hiddenappsdetectorandfinderonphone.R;
import com.evdato.hiddenappsdetectorandfinderonphone.interfaces.RecylerViewInterface;
import com.evdato.hiddenappsdetectorandfinderonphone.models.DeviceInfoModule;

import java.util.ArrayList;
import java.util.List;

public class AppsDeletionAdapterRecyle extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds a mix of DeviceInfoModule and NativeAd objects. The constructor replaces it with the
     * caller's list by reference, so every ad inserted or removed here also changes the caller's
     * list.
     */
    private ArrayList<Object> dataList = new ArrayList<>();
    private final int ITEM_TYPE_DATA = 0;
    private final int ITEM_TYPE_AD = 1;
    private final RecylerViewInterface recylerViewInterface;
    /**
     * Ad number i is placed at dataList index AD_POSITION + AD_POSITION_EVERY_COUNT * i.
     */
    private final int AD_POSITION = 2;
    private final int AD_POSITION_EVERY_COUNT = 6;
    private Context mContext;
    /**
     * Loaded ads are indexed by ad number, matching their slots in dataList, so a later ad with
     * the same number can replace the earlier one.
     */
    private ArrayList<NativeAd> nativeAd = new ArrayList<>();
    private ArrayList<Object> appsList;
    private LayoutInflater inflater;
    private NativeAdsManager fbNativeManager;

    public AppsDeletionAdapterRecyle(Context context, ArrayList<Object> list, RecylerViewInterface recylerViewInterface) {
        mContext = context;
        if (dataList != null) {
            dataList.clear();
            Log.d("AppListAdapter", "DataList Cleared....");
            Log.d("AppListAdapter", list.size() + " size of arraylist....");
            Log.d("AppListAdapter", nativeAd.size() + " size of native ads ararylist....");

        }
        dataList = list;
        this.recylerViewInterface = recylerViewInterface;
        this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int arraySize = list.size();
        // Used only for logging. For example, 10 apps give 10 / 6 + 1 = 2.
        int nads = (arraySize / AD_POSITION_EVERY_COUNT) + 1;
        Log.d("AppListAdapter", "Array Size : " + arraySize + "  Loading Ads " + nads);
        // Estimate how many ads are needed when one is placed every AD_POSITION_EVERY_COUNT items
        float adsCount = ((arraySize + 2) / AD_POSITION_EVERY_COUNT) + 1;
        // The right-hand side is integer division done before the float conversion. For 10 apps,
        // adsCount is 12 / 6 + 1 = 3.0, and rounding leaves it at 3.
        float roundAdsCount = Math.round(adsCount);
        // Adding the float makes this a float division. For 10 apps, (10 + 2 + 3) / 6 = 2.5, which
        // Math.round raises to 3 ads requested.
        float TotalAdsCount = (arraySize + 2 + roundAdsCount) / AD_POSITION_EVERY_COUNT;
        float roundTotalAdsCount = Math.round(TotalAdsCount);
        Log.d("AppListAdapter", "Number of ads to be loaded.. : " + roundAdsCount + " no of final ads--" + roundTotalAdsCount);
        // This only configures the manager; no ads are requested until initNativeAds calls
        // loadAds.
        fbNativeManager = new NativeAdsManager(mContext, mContext.getResources().getString(R.string.fb_native_id), (int) roundTotalAdsCount);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The viewType comes from getItemViewType, and any value other than ITEM_TYPE_AD gets the
        // app row layout.
        switch (viewType) {

            case ITEM_TYPE_AD:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.custom_native_fb_banner, parent, false);
                return new NativeAdViewHolder(view);


            default:
                View popular_apps = LayoutInflater.from(parent.getContext()).inflate(R.layout.delete_apps_row_view, parent, false);

                return new PopularHolder(popular_apps);

        }
    }

    private static final int FADE_DURATION = 1000;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        if (holder instanceof PopularHolder) {
            PopularHolder holderpopular = (PopularHolder) holder;
            // This cast holds only because getItemViewType sends NativeAd entries to
            // NativeAdViewHolder.
            DeviceInfoModule deviceInfoModule = (DeviceInfoModule) dataList.get(position);
            holderpopular.tvAppname.setText(deviceInfoModule.getAppName());
            holderpopular.tvAppPackageName.setText(deviceInfoModule.getPackgeName());
            holderpopular.ivAppLogo.setImageDrawable(deviceInfoModule.getAppLogo());


            holderpopular.delete_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time and counts ad rows too, so the receiver
                    // gets an index into the mixed dataList, or NO_POSITION (-1) if the holder is
                    // no longer bound.
                    recylerViewInterface.setOnclickItemOfRecyler(holder.getBindingAdapterPosition());
                }
            });

        } else {
            NativeAdViewHolder holderNative = (NativeAdViewHolder) holder;
            NativeAd nativeAdModule = (NativeAd) dataList.get(position);
            holderNative.nativeAdTitle.setText(nativeAdModule.getAdvertiserName());

            AdOptionsView adOptionsView = new AdOptionsView(mContext, nativeAdModule, null);
            // Clearing the container first stops a recycled holder from stacking the
            // AdOptionsViews of ads it showed earlier.
            holderNative.adChoicesContainer.removeAllViews();
            holderNative.adChoicesContainer.addView(adOptionsView, 0);

            holderNative.sponsoredLabel.setText(nativeAdModule.getSponsoredTranslation());
            holderNative.nativeAdSocialContext.setText(nativeAdModule.getAdSocialContext());
            holderNative.nativeAdCallToAction.setText(nativeAdModule.getAdCallToAction());
            // INVISIBLE still reserves the button's space, so ads without a call to action keep
            // the same layout.
            holderNative.nativeAdCallToAction.setVisibility(
                    nativeAdModule.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(holderNative.nativeAdTitle);
            clickableViews.add(holderNative.nativeAdCallToAction);
            // Register the Title and CTA button to listen for clicks.
            nativeAdModule.registerViewForInteraction(
                    holderNative.native_whole_layout,
                    holderNative.nativeAdIconView,
                    clickableViews);

        }
    }

    private void setFadeAnimation(View view) {

        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }

    private void setScaleAnimation(View view) {

        ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(FADE_DURATION);
        view.startAnimation(scale);
    }

    class PopularHolder extends RecyclerView.ViewHolder {
        public TextView tvAppname, tvAppPackageName;
        public ImageView ivAppLogo, delete_btn;

        public PopularHolder(View itemView) {
            super(itemView);
            ivAppLogo = itemView.findViewById(R.id.delete_app_icon);
            delete_btn = itemView.findViewById(R.id.delete_btn_in_view);
            tvAppname = itemView.findViewById(R.id.delete_app_name);
            tvAppPackageName = itemView.findViewById(R.id.delete_app_package_name);
        }
    }

    public void initNativeAds() {

        // The listener must be set before loadAds so the result is not missed, and fbNativeManager
        // must already exist, so this method can only run after the constructor.
        fbNativeManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                Log.i("AppList", "onAdsLoaded!" + fbNativeManager.getUniqueNativeAdCount());


                int uniqueNativeAdCount = fbNativeManager.getUniqueNativeAdCount();
                // Ads are added in order 0, 1, 2…, and each insertion shifts the later rows. Ad 0
                // lands at index 2 and ad 1 at index 8, which leaves five app rows between the two
                // ads.
                for (int i = 0; i < uniqueNativeAdCount; i++) {
                    NativeAd ad = fbNativeManager.nextNativeAd();
                    addNativeAd(i, ad);

                }


            }

            @Override
            public void onAdError(AdError adError) {
                // On error nothing is inserted and the list shows only apps.
                Log.d("AppsList", "Error : " + adError.getErrorMessage());
            }
        });

        fbNativeManager.loadAds();

    }

    public void addNativeAd(int adCount, NativeAd ad) {
        if (ad == null) return;


        if (nativeAd.size() > adCount) {
            Log.d("AppListAdapter", "Not True the if condition for natives size greater than");

        }

        Log.d("AppListAdapter", nativeAd.size() + " size of native ad before the if condition.... " + adCount + " the ad count number");
        // This is the replacement path. When an ad already holds this number, its views are
        // unregistered and it is removed from both lists before the new ad is added.
        if (nativeAd.size() > adCount && nativeAd.get(adCount) != null) {
            Log.d("AppListAdapter", nativeAd.size() + " enter in if condition");

            nativeAd.get(adCount).unregisterView();

            Log.d("AppListAdapter", nativeAd.get(adCount) + " native ad get and unregisterView");
            // The index is computed with the same formula used for insertion further down.
            dataList.remove((adCount * AD_POSITION_EVERY_COUNT) + AD_POSITION);
            Log.d("AppListAdapter", dataList.size() + " after removing in datalist size is..");

            nativeAd.remove(adCount);
            notifyDataSetChanged();
        } else {
            Log.d("AppListAdapter", "Not Enter in IF conditions.....");

        }
        // ArrayList.add at an index needs adCount to be at most nativeAd.size(), so ads must
        // arrive numbered from 0 upward, as onAdsLoaded supplies them.
        nativeAd.add(adCount, ad);
        Log.d("AppListAdapter", nativeAd.size() + " size of arraylist....");
        int startIndexToInsert = ((AD_POSITION_EVERY_COUNT * adCount) + AD_POSITION);
        // Placement is skipped when the list is too short. For example, with 5 apps, ad 0 goes to
        // index 2 and the size becomes 6, so ad 1's index 8 fails the check and that ad stays only
        // in nativeAd. With exactly 2 apps, no ad is shown.
        if (dataList.size() > startIndexToInsert) {
            dataList.add(startIndexToInsert, ad);
            notifyItemInserted((AD_POSITION_EVERY_COUNT * adCount) + AD_POSITION);
        }


    }

    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {

        TextView nativeAdTitle;
        TextView sponsoredLabel;
        AdIconView nativeAdIconView;
        TextView nativeAdSocialContext;
        Button nativeAdCallToAction;
        RelativeLayout adChoicesContainer;
        LinearLayout nativeAdContainer, native_whole_layout;


        NativeAdViewHolder(View view) {
            super(view);
            native_whole_layout = view.findViewById(R.id.Native_layout);
            adChoicesContainer = view.findViewById(R.id.ad_choices_container);
            nativeAdTitle = view.findViewById(R.id.native_ad_title);
            nativeAdSocialContext = view.findViewById(R.id.native_ad_social_context);
            sponsoredLabel = view.findViewById(R.id.native_ad_sponsored_label);
            nativeAdIconView = view.findViewById(R.id.native_icon_view);
            nativeAdCallToAction = view.findViewById(R.id.native_ad_call_to_action);


        }
    }

    @Override
    public int getItemCount() {
        if (dataList == null)
            return 0;
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row type depends only on the element's class, and anything that is not a NativeAd is
        // drawn as an app row.
        return dataList.get(position) instanceof NativeAd ? ITEM_TYPE_AD : ITEM_TYPE_DATA;

    }

    public void removeAdData() {
        // Removes the native ad entries from the data list

        if (dataList != null) {

            // Entries are removed in place and no notify call is made here, so the caller must
            // refresh the adapter afterward.
            for (int i = 0; i < dataList.size(); i++)

                if (dataList.get(i) instanceof NativeAd) {
                    dataList.remove(i);
                    dataList.trimToSize();
                    Log.d("AppListApdapter", "Cleared data");
                    dataList.trimToSize();

                } else {
                    Log.d("AppListApdapter", "Not avaialble yet nativead instance to delete");

                }

        }
    }
}
