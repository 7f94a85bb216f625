/*
 * Lists the device's user-installed apps and opens the settings page of the one the user taps. It
 * works over AppConst.userAppsLists: the adapter wraps that shared list, a background scan fills
 * it when it is empty, and otherwise the rows and native ads are set up at once. A status TextView
 * shows a loading message while the scan runs and is cleared once rows can be shown. A Facebook
 * interstitial is loaded on create, may be shown before a settings page opens, and is reloaded on
 * each dismissal.
 */
package com.evdato.hiddenappsdetectorandfinderonphone.activities;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdsManager;
import com.evdato.hiddenappsdetectorandfinderonphone.R;
import com.evdato.hiddenappsdetectorandfinderonphone.adapters.AppsListAdapter;
import com.evdato.hiddenappsdetectorandfinderonphone.interfaces.RecylerViewInterface;
import com.evdato.hiddenappsdetectorandfinderonphone.models.DeviceInfoModule;
import com.evdato.hiddenappsdetectorandfinderonphone.utils.AdsManger;
import com.evdato.hiddenappsdetectorandfinderonphone.utils.AppConst;
import com.evdato.hiddenappsdetectorandfinderonphone.utils.Progress;

import java.util.ArrayList;
import java.util.List;

public class UserApps extends AppCompatActivity implements RecylerViewInterface {

    RecyclerView rv_apps_list;
    RecyclerView.LayoutManager mLayoutManager;
    private AppsListAdapter adapter;
    TextView txt;
    /**
     * Position of the last tapped row; the interstitial's dismiss callback reads it to know which
     * app's page to open.
     */
    private int itemposi = 0;
    /**
     * Taps handled so far; a tap may show an interstitial only when this is a multiple of three.
     */
    private int counter = 0;
    private NativeAdsManager FBnativeAdsManager;

    private Handler handler = new Handler();
    private final String TAG = AdsManger.class.getSimpleName();
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_apps);

        rv_apps_list = findViewById(R.id.myrecyclerview);
        txt = findViewById(R.id.txttv);


        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_intertisial_id));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "Interstitial ad dismissed.");
                // Requesting the next ad as soon as this one is dismissed gives later taps a
                // chance to show one.
                interstitialAd.loadAd();

                // The module is looked up before the version check, from the shared user list at
                // the position saved in setOnclickItemOfRecyler.
                DeviceInfoModule module = (DeviceInfoModule) AppConst.userAppsLists.get(itemposi);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    String packagename = module.getPackgeName();
                    // On API 9 (Gingerbread) and later this opens the App info page for that
                    // package through a package: URI.
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packagename)));
                }


            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });
        interstitialAd.loadAd();

        adapter = new AppsListAdapter(UserApps.this, AppConst.userAppsLists, this);
        mLayoutManager = new LinearLayoutManager(UserApps.this);

        // An empty shared list means nothing has been loaded yet; the task fills it and binds the
        // adapter afterwards.
        if (AppConst.userAppsLists.isEmpty()) {
            new LoadAppData().execute();
        } else {
            txt.setText("");
            rv_apps_list.setLayoutManager(mLayoutManager);
            rv_apps_list.hasFixedSize();
            rv_apps_list.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            try {
                // Drops any native ads held from before so that initNativeAds can place them anew.
                adapter.removeAdData();
            } catch (Exception e) {
            }
            adapter.initNativeAds();

        }


    }

    // Every third click shows an interstitial when one has loaded, and the settings page opens once it is dismissed;
    // any other click opens it at once.
    @Override
    public void setOnclickItemOfRecyler(int positon) {
        itemposi = positon;

        // counter rises on every tap, whether or not an ad is shown: only taps at counter 0, 3, 6
        // and so on can show an ad, and a tap that finds no loaded ad opens the page directly and
        // passes up that chance.
        if (counter % 3 == 0 && interstitialAd.isAdLoaded()) {

            interstitialAd.show();
            counter++;
        } else {

            counter++;
                // Here the position comes straight from the tap, so the page opens without waiting
                // for any callback.
                DeviceInfoModule module = (DeviceInfoModule) AppConst.userAppsLists.get(positon);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    String packagname = module.getPackgeName();
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packagname)));
                }
        }


    }

    @Override
    public void setOnClickItemOfList(int position, String value, ArrayList<String> appNames, ArrayList<String> packageNames) {

    }

    class LoadAppData extends AsyncTask<Void, Integer, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Progress.ShowProgress(UserApps.this, "Please wait while user apps is loading...");
            // This message stays until onPostExecute clears it.
            txt.setText("Loading data please wait...");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            txt.setText("");
            Progress.CloseProgress();
            // The adapter was built over the same list the scan filled, so binding it and
            // notifying is enough to show the new rows.
            rv_apps_list.setLayoutManager(mLayoutManager);
            rv_apps_list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            Toast.makeText(UserApps.this, values[0] + "", Toast.LENGTH_SHORT).show();
            super.onProgressUpdate(values);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Only the user list is emptied here; system apps met in the same pass are appended to
            // the shared system list.
            AppConst.userAppsLists.clear();
            final PackageManager pm = getPackageManager();
            List<ApplicationInfo> packages = pm.
                    getInstalledApplications(PackageManager.GET_META_DATA
                            | PackageManager.GET_SHARED_LIBRARY_FILES);

            for (ApplicationInfo packageInfo : packages) {
                // FLAG_SYSTEM set means a system app, stored as type 1; the rest become user
                // entries of type 2.
                if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                    Drawable icon = pm.getApplicationIcon(packageInfo);
                    AppConst.sysyemAppsLists.add(new DeviceInfoModule(1, icon, pm.getApplicationLabel(packageInfo).toString(), packageInfo.packageName));
                    continue;
                }

                Drawable icon = pm.getApplicationIcon(packageInfo);
                AppConst.userAppsLists.add(new DeviceInfoModule(2, icon, pm.getApplicationLabel(packageInfo).toString(), packageInfo.packageName));
            }


            return null;
        }
    }

    @Override
    protected void onPause() {
        Log.d("UserApps", "OnPause Called");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.d("UserApps", "OnStop Called");
        super.onStop();
    }

    @Override protected void onDestroy() {
        // Frees the interstitial and the adapter's native ads while the activity is torn down.
        interstitialAd.destroy();
        try {
            adapter.removeAdData();
        } catch (Exception e) {
        }
        Log.d("UserApps", "OnDestroy Called");
        super.onDestroy();
    }


}
