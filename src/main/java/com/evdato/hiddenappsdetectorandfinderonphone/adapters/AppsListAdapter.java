/*
 * Shows a RecyclerView list of app rows (name, package name, icon) with Facebook native ads mixed
 * in, both kept as Objects in one list. The constructor keeps the caller's list and creates a
 * NativeAdsManager sized to the list. A later initNativeAds call sets the load listener and starts
 * loading. Each loaded ad is passed to addNativeAd, which inserts it at slot 1, 7, 13 and so on.
 * getItemViewType tells rows apart with instanceof NativeAd, and onCreateViewHolder and
 * onBindViewHolder pick the layout and binding from that type.
 */
package com.evdato.hiddenappsdetectorandfinderonphone.adapters;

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

public class AppsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int FADE_DURATION = 1000; //FADE_DURATION in milliseconds

    private final RecylerViewInterface recylerViewInterface;
    /**
     * Not read by any shown method; rows come from dataList.
     */
    private ArrayList<Object> appsList;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this with the caller's list itself, so ads added or removed here
     * also change the caller's list.
     */
    private ArrayList<Object> dataList = new ArrayList<>();
    /**
     * Loaded ads by their load order, so an ad's index here is the position passed to addNativeAd.
     */
    private ArrayList<NativeAd> nativeAd = new ArrayList<>();
    private Context mContext;
    private NativeAdsManager fbNativeManager;

    private final int ITEM_TYPE_DATA = 0;
    private final int ITEM_TYPE_AD = 1;

    /**
     * First ad slot in dataList; later slots are spaced AD_POSITION_EVERY_COUNT apart.
     */
    private final int AD_POSITION = 1;
    private final int AD_POSITION_EVERY_COUNT = 6;


    public AppsListAdapter(Context mContext, ArrayList<Object> appsList,
                           RecylerViewInterface recylerViewInterface) {
        this.mContext = mContext;
        if(dataList!=null){
            dataList.clear();
            Log.d("AppListAdapter","DataList Cleared....");
            Log.d("AppListAdapter",appsList.size() + " size of arraylist....");
            Log.d("AppListAdapter",nativeAd.size()+" size of native ads ararylist....");
        }
        // From here on the adapter and the caller share one list object.
        this.dataList = appsList;
        this.recylerViewInterface = recylerViewInterface;
        // Not used by the shown view holders, which inflate from the parent's context.
        this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int lengthOfDataList = appsList.size();
        Log.d("AppListAdapter","Array Size : "+lengthOfDataList + "  Loading Ads "+(lengthOfDataList/AD_POSITION_EVERY_COUNT+1));

        // Integer division runs before the float conversion, so Math.round has no fraction to
        // round; e.g. 10 apps gives 12/6+1 = 3.
        float noOfAds = Math.round((lengthOfDataList + 2) / AD_POSITION_EVERY_COUNT + 1);
        // Here the sum is a float, so the division keeps its fraction; with 10 apps (12+3)/6 =
        // 2.5, which rounds up to 3 ads requested.
        float noOfFinalAds = Math.round(((lengthOfDataList + 2) + noOfAds) / AD_POSITION_EVERY_COUNT);

        Log.d("AppListAdapter","Number of ads to be loaded.. : "+noOfAds + " no of final ads--"+noOfFinalAds);

        noOfFinalAds = Math.round(noOfFinalAds);
        // The manager only holds the request count; nothing loads until initNativeAds runs.
        fbNativeManager = new NativeAdsManager(mContext, mContext.getResources().getString(R.string.fb_native_id), (int) noOfFinalAds); // requests noOfFinalAds ads

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType comes from getItemViewType, so ad rows get the ad layout and all other rows get
        // the app row layout.
        if (viewType == ITEM_TYPE_AD) {
            // inflate the ad layout
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_native_fb_banner, parent, false);
            return new NativeAdViewHolder(view);
        } else {
            // inflate the data layout
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_infomation, parent, false);
            return new PopularHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof PopularHolder) { // checking insatnce of populatholder
            final PopularHolder popularHolder = (PopularHolder) holder;

            // Any non-ad entry in the list must be a DeviceInfoModule, or this cast throws.
            DeviceInfoModule appInfo = (DeviceInfoModule) dataList.get(position);

            popularHolder.tvAppname.setText(appInfo.getAppName());
            popularHolder.tvAppPackageName.setText(appInfo.getPackgeName());
            popularHolder.ivAppLogo.setImageDrawable(appInfo.getAppLogo());

            popularHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not when the row is bound, so
                    // it is still right after ads are inserted; it indexes the mixed list, ads
                    // included.
                    recylerViewInterface.setOnclickItemOfRecyler(popularHolder.getBindingAdapterPosition());
                }
            });

        } else { // instance of the native ad view .

            NativeAdViewHolder adHolder = (NativeAdViewHolder) holder;

            NativeAd currentAd = (NativeAd) dataList.get(position);
            adHolder.nativeAdTitle.setText(currentAd.getAdvertiserName());

            // Rows are recycled, so the container is emptied before the new ad's options view is
            // added; otherwise options views from earlier ads would pile up.
            AdOptionsView adOptionsView = new AdOptionsView(mContext, currentAd, null);
            adHolder.adChoicesContainer.removeAllViews();
            adHolder.adChoicesContainer.addView(adOptionsView, 0);

            adHolder.sponsoredLabel.setText(currentAd.getSponsoredTranslation());
            adHolder.nativeAdSocialContext.setText(currentAd.getAdSocialContext());
            adHolder.nativeAdCallToAction.setText(currentAd.getAdCallToAction());
            adHolder.nativeAdCallToAction.setVisibility(currentAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

            /**
             * Native Title and CallToAction are registered as the clickable views of the ad
             */

            List<View> clickableViews = new ArrayList<>();

            clickableViews.add(adHolder.nativeAdTitle);
            clickableViews.add(adHolder.nativeAdCallToAction);
            // Only the title and call-to-action button are passed as clickable; the icon view is
            // passed as the ad's icon.
            currentAd.registerViewForInteraction(adHolder.native_whole_layout, adHolder.nativeAdIconView,clickableViews);

        }


    }


    /**
     * FADE IN ANIMATION
     */
    private void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }


    /**
     * ZOOM IN ANIMATION
     */
    private void setScaleAnimation(View view) {
        // Scales X and Y from 0 to 1 around the view's centre (0.5, 0.5 relative to itself).
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }


    /**
     * initialize ad loading and set the ad listener
     */

    public void initNativeAds() {
        // Must run before loadAds so the callback is in place when loading finishes.
        fbNativeManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                Log.i("AppList", "onAdsLoaded!" + fbNativeManager.getUniqueNativeAdCount());
                int count = fbNativeManager.getUniqueNativeAdCount();

                // Ads are added in load order, so each call's index already counts the ads
                // inserted before it.
                for (int i = 0; i < count; i++) {

                    NativeAd nativeAd = fbNativeManager.nextNativeAd();
                    addNativeAd(i, nativeAd); // add the ad at its position in the recycler view

                }
            }

            @Override
            public void onAdError(AdError e) {
                Log.d("AppsList", "Error : " + e.getErrorMessage());
            }
        });

        fbNativeManager.loadAds(); // loading the ads
    }


    /**
     * Adding the NativeAd Data to the items List
     *
     * @param position index of the ad among the loaded ads
     * @param nativeAd the ad to insert
     */
    public void addNativeAd(int position, NativeAd nativeAd) {

        if (nativeAd == null) { // if no more ads are availuble then simple return
            return;
        }

        // Logging only; the real check follows below.
        if(this.nativeAd.size() > position){
            Log.d("AppListAdapter","Not True the if condition for natives size greater than");
        }

        Log.d("AppListAdapter",this.nativeAd.size()+" size of native ad before the if condition.... " + position+ " the ad count number");

            // An ad already held at this position is replaced. It is unregistered from its view,
            // removed from dataList at its computed slot, and removed from the ad list before the
            // new one goes in.
            if(this.nativeAd.size() > position && this.nativeAd.get(position) != null)
            {
            Log.d("AppListAdapter",this.nativeAd.size()+" enter in if condition");
            this.nativeAd.get(position).unregisterView();
            Log.d("AppListAdapter",this.nativeAd.get(position)+" native ad get and unregisterView");
            this.dataList.remove(AD_POSITION+position*AD_POSITION_EVERY_COUNT);
            Log.d("AppListAdapter",this.dataList.size()+" after removing in datalist size is..");
            this.nativeAd.remove(position);
            notifyDataSetChanged();
        } else {
                Log.d("AppListAdapter","Not Enter in IF conditions.....");

            }
        // The ad is kept in the ad list even when the insert below is skipped because dataList is
        // too short.
        this.nativeAd.add(position,nativeAd);
        Log.d("AppListAdapter",this.nativeAd.size() + " size of arraylist....");

        // Position 0 goes to index 1 and position 1 to index 7. With the first ad already in
        // place, that leaves five app rows (indices 2–6) between ads.
        int index = position*AD_POSITION_EVERY_COUNT + AD_POSITION;

        // An ad is inserted only when at least one entry already sits at or past its slot, so an
        // ad never lands at the very end of a short list.
        if (dataList.size() > index) {
            dataList.add(index, nativeAd);
            notifyItemInserted(index);
        }
    }

    @Override
    public int getItemCount() {
        if(dataList == null) return 0;
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type is chosen per entry, not by index, so ads are found wherever addNativeAd placed
        // them.
        return (dataList.get(position) instanceof NativeAd) ? ITEM_TYPE_AD : ITEM_TYPE_DATA;
    }

    /**
     * Holds the views of custom_native_fb_banner that onBindViewHolder fills from a NativeAd.
     */
    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {

        LinearLayout nativeAdContainer;
        /**
         * Passed to registerViewForInteraction as the ad's whole view.
         */
        LinearLayout native_whole_layout;
        RelativeLayout adChoicesContainer;
        AdIconView nativeAdIconView;
        TextView nativeAdTitle;
        TextView sponsoredLabel;
        TextView nativeAdSocialContext;
        Button nativeAdCallToAction;

        NativeAdViewHolder(View view) {
            super(view);

            nativeAdContainer = view.findViewById(R.id.adContainer);
            native_whole_layout = view.findViewById(R.id.Native_layout);
            adChoicesContainer = view.findViewById(R.id.ad_choices_container);
            nativeAdTitle = view.findViewById(R.id.native_ad_title);
            nativeAdSocialContext = view.findViewById(R.id.native_ad_social_context);
            sponsoredLabel = view.findViewById(R.id.native_ad_sponsored_label);
            nativeAdIconView = view.findViewById(R.id.native_icon_view);
            nativeAdCallToAction = view.findViewById(R.id.native_ad_call_to_action);


        }
    }


    /**
     * Holds the views of row_infomation for one DeviceInfoModule.
     */
    class PopularHolder extends RecyclerView.ViewHolder {

        //Inner class in a Adapter
        public RelativeLayout relativeLayout;
        public ImageView ivAppLogo;
        /**
         * Found here but not bound or given a listener by the shown adapter code.
         */
        public ImageView info;
        public TextView tvAppname;
        public TextView tvAppPackageName;

        public PopularHolder(View itemView) {

            super(itemView);

            relativeLayout = itemView.findViewById(R.id.rel_btn);
            ivAppLogo = itemView.findViewById(R.id.iv_app_icon);
            info = itemView.findViewById(R.id.info_btn);
            tvAppname = itemView.findViewById(R.id.tv_app_name);
            tvAppPackageName = itemView.findViewById(R.id.tv_app_package_name);
        }
    }


    /**
     * cleaning the ads data or removing ads
     */
    public void removeAdData()
    {
        // Removes NativeAd entries from the shared list. It makes no notify call, so the
        // RecyclerView shows the change only after the caller refreshes it.
        if(dataList!=null){
            for (int i = 0; i < dataList.size(); i++) {
                if(dataList.get(i) instanceof NativeAd){ // if it is a native ad
                    dataList.remove(i);
                 dataList.trimToSize();
                    Log.d("AppListApdapter","Cleared data");
                    dataList.trimToSize();
                }
                else {
                    Log.d("AppListApdapter","Not avaialble yet nativead instance to delete");
                }
            }
        }
    }
}
