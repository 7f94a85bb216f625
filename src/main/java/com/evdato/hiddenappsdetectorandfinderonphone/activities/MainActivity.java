/*
 * Finds installed non-system packages that look hidden and lists them. Tapping one opens its
 * system app details page, and on alternate taps an interstitial ad is shown first. onCreate
 * fetches all packages with their activities. ProgressThread then posts one message per index to
 * the UI-thread handler, which inspects appList at that index and appends matches to two parallel
 * lists of package names and labels. When the index reaches the list size, the handler stops the
 * thread and rebinds the adapter. The thread then closes the progress dialog and shows a message
 * if nothing matched.
 */
package com.evdato.hiddenappsdetectorandfinderonphone.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evdato.hiddenappsdetectorandfinderonphone.R;
import com.evdato.hiddenappsdetectorandfinderonphone.adapters.AppsCustomAdapter;
import com.evdato.hiddenappsdetectorandfinderonphone.utils.AdsManger;
import com.evdato.hiddenappsdetectorandfinderonphone.utils.Progress;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MainActivity extends AppCompatActivity {

    ListView listView;
    /**
     * Package names of found apps. appname_array holds the label at the same index, since both are
     * appended together and only when the package is not already present.
     */
    ArrayList<String> app_package_array_list;
    ArrayList<String> appname_array;
    AppsCustomAdapter appsCustomAdapter;
    TextView txttv;
    PackageManager packagemanager;
    private AdView mAdView;
    private ProgressThread progressThread;
    /**
     * Index of the last tapped row, kept so that the ad dismissal callback can open settings for
     * that row.
     */
    private int itemposition =0;

    private InterstitialAd interstitialAd;
    /**
     * Tap counter for the alternate-ad rule; it starts at 0 so the first tap can show an ad.
     */
    private int counter = 0;
    private final String TAG = AdsManger.class.getSimpleName();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        listView = findViewById(R.id.lit);
        txttv = findViewById(R.id.txttv);

        app_package_array_list = new ArrayList<String>();
        appname_array= new ArrayList<String>();
        packagemanager = getPackageManager();
        // GET_ACTIVITIES fills each PackageInfo's activities array that the handler walks, and
        // MATCH_DISABLED_COMPONENTS keeps disabled components in it. This must be set before
        // ProgressThread starts, because the handler reads it from the first message.
        appList = getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES | PackageManager.MATCH_DISABLED_COMPONENTS);

        AdView mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build(); // load banner ad
        mAdView.loadAd(adRequest);

        // If the banner fails to load, it is hidden and a banner from the other ad library is
        // loaded into banner_container instead.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                mAdView.setVisibility(View.GONE);
                AdsManger.getInstance(getApplicationContext()).loadFbBannerAd(AdSize.BANNER_HEIGHT_90, R.id.banner_container,getWindow().getDecorView().getRootView());
            }
        });


        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_intertisial_id));

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                Log.e(TAG, "Interstitial ad dismissed.");

                // Reloading an ad
                interstitialAd.loadAd();

                // After the ad is dismissed, the settings page for the tapped row opens here,
                // since the tap that showed the ad did not open it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    String packageaddress;
                    packageaddress = app_package_array_list.get(itemposition);
                    startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageaddress)));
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



        appsCustomAdapter = new AppsCustomAdapter(this,app_package_array_list,appname_array);

        listView.setAdapter(appsCustomAdapter);

        // ProgressThread closes this dialog when its loop ends.
        Progress.ShowProgress(this,"Hidden Apps is loading please wait");

        progressThread = new ProgressThread(handler);
        progressThread.start();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                itemposition=i;

                // An ad is shown only when counter is even and an ad is ready; otherwise settings
                // open at once. counter grows in both branches, so a tap with no ad ready still
                // moves the parity. Example: counter 0 with no ad loaded opens settings and
                // becomes 1, and the next tap also skips the ad.
                if(counter%2==0 && interstitialAd.isAdLoaded())
                {
                    interstitialAd.show();

                    counter++;
                }
                else
                {
                    counter++;

                    // On GINGERBREAD and later, the public app details action is used. Older
                    // versions get an explicit intent to the settings activity, with the package
                    // passed under two extra keys.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        String packageaddress;
                        packageaddress = app_package_array_list.get(i);
                        startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageaddress)));
                    } else {

                        final String appPackageName = "com.android.settings";
                        final String appClassName = "com.android.settings.InstalledAppDetails";


                        Intent i1 = new Intent(Intent.ACTION_VIEW);
                        i1.setClassName(appPackageName, appClassName);
                        i1.putExtra("com.android.settings.ApplicationPkgName", app_package_array_list.get(i));
                        i1.putExtra("pkg", app_package_array_list.get(i));
                        startActivity(i1);

                    }
                }

            }
        });

    }

    /**
     * Created while the activity is constructed on the UI thread, so handleMessage runs there and
     * can touch the lists and views directly.
     */
    final Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            int total = msg.getData().getInt("total");

            // total equal to the size marks the end: the thread is told to stop and the adapter is
            // rebound to show the filled lists. Messages with total above the size, sent before
            // the thread sees the stop, fall through both branches and do nothing.
            if (total == appList.size()) {
                progressThread.setState(0);
                listView.setAdapter(appsCustomAdapter);

            } else {

                if (total < appList.size()) {


                    // First check: any activity whose component is explicitly disabled in a
                    // non-system app marks that app as hidden.
                    ActivityInfo[] infos = appList.get(total).activities;
                    if (infos != null) {
                        for (int j = 0; j < infos.length; j++) {
                            final ActivityInfo info = infos[j];
                            final ComponentName componentName = new ComponentName(info.applicationInfo.packageName, info.name);
                            int state = packagemanager.getComponentEnabledSetting(componentName);
                            // getComponentEnabledSetting reports the explicit setting, so a
                            // component that is disabled only in its manifest reads as default and
                            // is not counted here.
                            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                                if (!app_package_array_list.contains(info.packageName)) {
                                    app_package_array_list.add(info.packageName);
                                    appname_array.add(info.applicationInfo.loadLabel(packagemanager).toString());
                                }
                            }
                        }
                    }
                    // Add app itself for deactivated app.
                    int state = packagemanager.getApplicationEnabledSetting(appList.get(total).applicationInfo.packageName);
                    // Second check: the whole non-system app is explicitly disabled.
                    if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED && (appList.get(total).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        if (!app_package_array_list.contains(appList.get(total).packageName)) {
                            app_package_array_list.add(appList.get(total).applicationInfo.packageName);
                            appname_array.add(appList.get(total).applicationInfo.loadLabel(packagemanager).toString());
                        }
                    }


                    // Third check: a non-system app whose launch intent lacks CATEGORY_LAUNCHER,
                    // or that has no launch intent at all, has no normal launcher entry and is
                    // listed.
                    final Intent intent = packagemanager.getLaunchIntentForPackage(appList.get(total).applicationInfo.packageName);
                    if (intent != null) {
                        final Set<String> categories = intent.getCategories();
                        if (!categories.contains(Intent.CATEGORY_LAUNCHER) && (appList.get(total).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                            if (!app_package_array_list.contains(appList.get(total).packageName)) {
                                app_package_array_list.add(appList.get(total).applicationInfo.packageName);
                                appname_array.add(appList.get(total).applicationInfo.loadLabel(packagemanager).toString());
                            }
                        }
                    } else if ((appList.get(total).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        if (!app_package_array_list.contains(appList.get(total).packageName)) {
                            app_package_array_list.add(appList.get(total).applicationInfo.packageName);
                            appname_array.add(appList.get(total).applicationInfo.loadLabel(packagemanager).toString());
                        }
                    }

                }
            }
        }
    };

    List<PackageInfo> appList;

    /**
     * Drives the scan one index at a time, posting the index to the handler about once per
     * millisecond until setState(0) is called.
     */
    private class ProgressThread extends Thread {

        Handler mHandler;

        ProgressThread(Handler h) {
            mHandler = h;
        }

        /**
         * volatile because the handler writes it on the UI thread while run reads it in its loop.
         */
        volatile int mState;
        int total;

        @Override
        public void run() {


            mState = 1;
            total = 0;

            while (mState == 1) {

                // The method Thread.sleep throws an InterruptedException if Thread.interrupt()
                // were to be issued while thread is sleeping; the exception must be caught.
                try {

                    // Control speed (1 ms per package).
                    Thread.sleep(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Send message (with current value of total as data) to Handler on UI thread so
                // that it can check the package at that index.

                Message msg = mHandler.obtainMessage();
                Bundle b = new Bundle();
                b.putInt("total", total);
                msg.setData(b);
                mHandler.sendMessage(msg); // Send message

                // Advances after each send, so messages carry 0, 1, 2 and so on, and the handler's
                // queue delivers them in that order.
                total++;

            }

            Progress.CloseProgress();
            // Runs after the loop ends; the empty-result text is set through runOnUiThread because
            // views belong to the UI thread.
            if(app_package_array_list.isEmpty())
            {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txttv.setText("No Spy App Found");
                    }
                });
            }

        }

        // Set current state of thread (0 stops the thread)
        public void setState(int state) {
            mState = state;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the interstitial together with the activity.
        interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
