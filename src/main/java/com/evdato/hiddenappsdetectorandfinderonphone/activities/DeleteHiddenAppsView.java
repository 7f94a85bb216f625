/*
 * Lists installed non-system apps that look hidden and lets the user open each one's settings page
 * or uninstall it, with ads shown between actions. onCreate reads every installed package with its
 * activities, then starts a background thread that posts one index at a time to a main-thread
 * Handler. The Handler checks the package at that index and appends its package name and label to
 * two parallel lists that back the adapter. When the index reaches the package count, the Handler
 * stops the thread, which closes the progress dialog and shows a placeholder text if nothing was
 * found. Uninstall results remove the row and show an interstitial on alternate counts.
 */
package com.evdato.hiddenappsdetectorandfinderonphone.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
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
import com.google.android.gms.ads.AdView;
import com.evdato.hiddenappsdetectorandfinderonphone.R;
import com.evdato.hiddenappsdetectorandfinderonphone.adapters.SpyAppsListDeleteOptionAdapter;
import com.evdato.hiddenappsdetectorandfinderonphone.interfaces.RecylerViewInterface;
import com.evdato.hiddenappsdetectorandfinderonphone.utils.AdsManger;
import com.evdato.hiddenappsdetectorandfinderonphone.utils.AppConst;
import com.evdato.hiddenappsdetectorandfinderonphone.utils.Progress;

import java.util.ArrayList;
import java.util.List;

public class DeleteHiddenAppsView extends AppCompatActivity implements RecylerViewInterface {

    private TextView txttv;
    ListView listView;


    private InterstitialAd interstitialAd;

    /**
     * itemposition holds the row last tapped for settings and is read again when the interstitial
     * closes. counter sets how often ads appear: an interstitial is tried only when counter is
     * even at an uninstall result, and it starts at 2 so the first result qualifies.
     */
    private int itemposition = 0, counter = 2;
    private final String TAG = AdsManger.class.getSimpleName();

    SpyAppsListDeleteOptionAdapter appsCustomAdapter;

    PackageManager packagemanager;
    /**
     * These are parallel lists: index i of app_package_array_list and of appname_array describe
     * the same app, so every add and remove must touch both at the same index.
     */
    ArrayList<String> app_package_array_list, appname_array;
    List<PackageInfo> appList;
    private ProgressThread progressThread;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_hidden_apps_view);

        listView = findViewById(R.id.lit);
        txttv = findViewById(R.id.txttv);
        app_package_array_list = new ArrayList<>();
        appname_array = new ArrayList<>();
        packagemanager = getPackageManager();
        // GET_ACTIVITIES fills PackageInfo.activities for the disabled-activity check in the
        // Handler, and MATCH_DISABLED_COMPONENTS keeps disabled packages and components in the
        // result; the list is read once and then indexed by the scan.
        appList = getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES | PackageManager.MATCH_DISABLED_COMPONENTS);
        AdsManger.getInstance(DeleteHiddenAppsView.this).loadFbBannerAd(AdSize.BANNER_HEIGHT_90,R.id.banner_container, getWindow().getDecorView().getRootView());

        interstitialAd = new InterstitialAd(DeleteHiddenAppsView.this, getResources().getString(R.string.fb_intertisial_id));
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "Interstitial ad dismissed.");

                // Reloads so a fresh ad is ready for the next even counter, then reopens the
                // settings page for itemposition, the row last tapped through the list's item
                // click listener.
                interstitialAd.loadAd();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
                    final String packagename = app_package_array_list.get(itemposition);
                    startActivity(new Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + packagename)));
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });
        // Loaded ahead of time; onActivityResult shows it only when isAdLoaded reports true,
        // otherwise no ad is shown on that turn.
        interstitialAd.loadAd();
        appsCustomAdapter = new SpyAppsListDeleteOptionAdapter(this, app_package_array_list, appname_array, this);

        // The adapter starts over empty lists; rows become visible when the Handler sets the
        // adapter again at the end of the scan.
        listView.setAdapter(appsCustomAdapter);

        Progress.ShowProgress(this, "Hidden Apps is loading please wait");

        // The thread only paces the scan; the package checks run in the Handler on the main
        // thread, so the lists are changed only there.
        progressThread = new ProgressThread(handler);
        progressThread.start();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                itemposition = i;
                // Each tap shifts the parity of counter, so whether the next uninstall result
                // shows an ad depends on taps as well as results.
                counter++;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
                    final String packagename = app_package_array_list.get(i);
                    startActivity(new Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + packagename)));
                } else {
                    // The older settings screen is reached by explicit class name, with the
                    // package passed under two extra keys.
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings",
                            "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName",
                            app_package_array_list.get(i));
                    intent.putExtra("pkg", app_package_array_list.get(i));
                    startActivity(intent);
                }
            }
        });


    }

    @Override
    public void setOnclickItemOfRecyler(int i) {

    }

    private int item_position;

    @Override
    public void setOnClickItemOfList(int position, String value, ArrayList<String> appNames, ArrayList<String> packageNames) {

        // Saved so RemoveAppFromList can drop this row after the uninstaller reports success; the
        // package comes from this activity's own list, not from the packageNames argument.
        item_position = position;
        Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:" + app_package_array_list.get(position)));
        // Asks the uninstaller to return a result code, so onActivityResult can tell success from
        // cancel.
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        startActivityForResult(intent, UNINSTALL_REQUEST_CODE);
        Log.d("DeleteApp", intent.getAction() + "  ---Background doing.....");

    }

    /**
     * Used to match uninstall results in onActivityResult.
     */
    int UNINSTALL_REQUEST_CODE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UNINSTALL_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Log.d("DeleteApp", "onActivityResult: user accepted the (un)install");
                // The row is removed before the ad, so the list is already updated behind the
                // interstitial.
                RemoveAppFromList();
                // App is uninstalled

                if (counter % 2 == 0) {
                    // Example: counter 2 at the first result tries the ad and becomes 3; the next
                    // result finds 3, skips the ad and becomes 4; ads alternate this way while no
                    // list taps come in between.
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    }

                    counter++;
                } else {
                    counter++;
                }
            } else if (resultCode == RESULT_CANCELED) {

                // App is NOT uninstalled

                Log.d("DeleteApp", "onActivityResult: user canceled the (un)install");
                Log.d("DeleteApp", "List Size :" + AppConst.userAppsLists.size());

                // Cancelled uninstalls follow the same alternating rule and advance counter too.
                if (counter % 2 == 0) {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    }

                    counter++;
                } else {
                    counter++;
                }
            } else if (resultCode == RESULT_FIRST_USER) {
                // A failure leaves both the list and counter unchanged.
                Log.d("DeleteApp", "onActivityResult: failed to (un)install");
            }
        }
    }

    /**
     * Removes index item_position from both parallel lists so they stay aligned, then tells the
     * adapter to redraw. Any exception is caught and ignored, which leaves the lists as they stand
     * at that point.
     */
    private void RemoveAppFromList() {
        try {
            appname_array.remove(item_position);
            appname_array.trimToSize();
            app_package_array_list.remove(item_position);
            app_package_array_list.trimToSize();
            appsCustomAdapter.notifyDataSetChanged();
        } catch (Exception ignored) {

        }
    }


    @Override
    protected void onDestroy() {
        // Releases the ad before the activity is torn down.
        interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }


    /**
     * Worker that only counts: it posts indexes 0, 1, 2 and so on to the Handler about once per
     * millisecond and does no package work itself.
     */
    private class ProgressThread extends Thread {
        Handler mHandler;
        /**
         * volatile so the stop value written by the Handler on the main thread is seen by this
         * loop.
         */
        volatile int mState;
        int total;

        // Constructor with an argument that specifies Handler on main thread
        // to which messages will be sent by this thread.

        ProgressThread(Handler h) {
            mHandler = h;
        }

        // Set current state of the thread; any value other than 1 stops the loop.
        public void setState(int state) {
            mState = state;
        }


        @Override
        public void run() {

            mState = 1;
            total = 0;
            // Keeps sending increasing indexes to the Handler until it sets the state
            // to something other than 1.
            while (mState == 1) {

                // The method Thread.sleep throws an InterruptedException if Thread.interrupt()
                // were to be issued while thread is sleeping; the exception must be caught.
                try {
                    // The short sleep spaces the messages out so the main thread can process them
                    // as they arrive.
                    Thread.sleep(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Send message (with current value of total as data) to Handler on UI thread
                // so that it can check the package at that index.

                Message msg = mHandler.obtainMessage();
                Bundle b = new Bundle();
                b.putInt("total", total);
                msg.setData(b);
                mHandler.sendMessage(msg);

                // The loop does not wait for the Handler, so indexes past appList.size() may be
                // queued before the stop arrives; the Handler ignores those.
                total++;

            }

            // Reached after the Handler sets the state to 0 at the final index; the empty check
            // reads the list the Handler filled.
            Progress.CloseProgress();
            if (app_package_array_list.isEmpty()) {

                // The TextView must be changed on the main thread, so the update is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txttv.setText("No Spy App Found");
                    }
                });
            }
        }


    }

    /**
     * Created without a Looper argument, so it binds to the thread that constructs the activity,
     * which is the main thread, and handleMessage runs there.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            int total = msg.getData().getInt("total");

            // An index equal to the package count means every package has been checked: stop the
            // worker and set the adapter again so the collected rows show. Example: with 120
            // packages, indexes 0 to 119 are scanned and 120 ends the scan.
            if (total == appList.size()) {

                progressThread.setState(0);


                listView.setAdapter(appsCustomAdapter);

            } else if (total < appList.size()) {

                // First test: any activity that the package manager reports as disabled, inside a
                // non-system app, marks the app.
                ActivityInfo[] activities = appList.get(total).activities;
                if (activities != null) {
                    for (int i = 0; i < activities.length; i++) {
                        ActivityInfo activity = activities[i];

                        ComponentName componentName = new ComponentName(activity.applicationInfo.packageName,
                                activity.name);
                        if (packagemanager.getComponentEnabledSetting(componentName)
                                == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                            // Activity is disabled
                            if ((activity.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {

                                // The contains check keeps each package once, even when several of
                                // its activities are disabled or it also matches a later test.
                                if (!app_package_array_list.contains(activity.packageName)) {
                                    app_package_array_list.add(activity.packageName);
                                    appname_array.add(activity.applicationInfo.loadLabel(packagemanager).toString());
                                }

                            }
                        }
                    }
                }
                // Second test: the whole application is disabled and the app is not a system app.
                if (packagemanager.getApplicationEnabledSetting(appList.get(total).applicationInfo.packageName) ==
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                    if ((appList.get(total).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        if (!app_package_array_list.contains(appList.get(total).packageName)) {
                            app_package_array_list.add(appList.get(total).applicationInfo.packageName);
                            appname_array.add(appList.get(total).applicationInfo.loadLabel(packagemanager).toString());
                        }


                    }
                }

                //for Icon Hidden
                Intent intent = packagemanager.getLaunchIntentForPackage(appList.get(total).applicationInfo.packageName);


                // Third test: a launch intent without the LAUNCHER category means the app has no
                // normal launcher icon, so a non-system app in that case is added.
                if (intent != null) {

                    if (!intent.getCategories().contains(Intent.CATEGORY_LAUNCHER)) {
                        if ((appList.get(total).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                            if (!app_package_array_list.contains(appList.get(total).packageName)) {
                                app_package_array_list.add(appList.get(total).applicationInfo.packageName);
                                appname_array.add(appList.get(total).applicationInfo.loadLabel(packagemanager).toString());
                            }

                        }
                    }


                } else {
                    // With no launch intent at all, a non-system app has no launchable entry and
                    // is added as well.
                    if ((appList.get(total).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        if (!app_package_array_list.contains(appList.get(total).packageName)) {
                            app_package_array_list.add(appList.get(total).applicationInfo.packageName);
                            appname_array.add(appList.get(total).applicationInfo.loadLabel(packagemanager).toString());
                        }

                    }
                }
            }


        }


    };

}
