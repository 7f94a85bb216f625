/*
 * Lists installed user apps and lets the user uninstall one through the system uninstall screen,
 * with an interstitial ad on alternate finished dialogs. The entries live in the shared
 * AppConst.userAppsLists. onCreate fills that list in the background with LoadAppData only when it
 * is empty, and otherwise shows it at once. A tap goes through setOnclickItemOfRecyler, which
 * stores the position and app name, and then DeleteApp starts the uninstall request.
 * onActivityResult and RemoveAppFromList read itemposi and DeleteAppName again, which ties each
 * result back to the tapped entry.
 */
package com.evdato.hiddenappsdetectorandfinderonphone.activities;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import com.google.android.gms.ads.AdView;
import com.evdato.hiddenappsdetectorandfinderonphone.R;
import com.evdato.hiddenappsdetectorandfinderonphone.adapters.AppsDeletionAdapterRecyle;
import com.evdato.hiddenappsdetectorandfinderonphone.interfaces.RecylerViewInterface;
import com.evdato.hiddenappsdetectorandfinderonphone.models.DeviceInfoModule;
import com.evdato.hiddenappsdetectorandfinderonphone.utils.AdsManger;
import com.evdato.hiddenappsdetectorandfinderonphone.utils.AppConst;
import com.evdato.hiddenappsdetectorandfinderonphone.utils.Progress;

import java.util.ArrayList;
import java.util.List;

public class DeleteUserAppsView extends AppCompatActivity implements RecylerViewInterface
{
    RecyclerView rv_apps_list;
    RecyclerView.LayoutManager mLayoutManager;
    private AppsDeletionAdapterRecyle adapter;
    /**
     * Request code sent with the uninstall intent; onActivityResult acts only on results that
     * carry this same value.
     */
    int UNINSTALL_REQUEST_CODE = 1;
    TextView txt;
    private AdView mAdView;

    private InterstitialAd interstitialAd;
    /**
     * Position of the last tapped entry. It is written on click and read by DeleteApp,
     * onActivityResult and RemoveAppFromList to find the same entry again.
     */
    private int itemposi=0;
    /**
     * Ad cadence counter: an ad is tried while it is even, and it grows by one on each accepted or
     * cancelled uninstall. Starting at 2, the first result tries an ad, the second does not, the
     * third does, and so on.
     */
    private int counter = 2;
    /**
     * Label of the app being uninstalled, captured at click time so RemoveAppFromList can check
     * that the entry at itemposi is still that app.
     */
    private String DeleteAppName="";
    private Handler handler = new Handler();
    private final String TAG = AdsManger.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_delete_user_apps_view);
        rv_apps_list = findViewById(R.id.myrecyclerview);
        txt = findViewById(R.id.txttv);


        // Interstitial ad built from the placement id in string resources. It is loaded here once
        // and again after each dismissal, so isAdLoaded can be true when an uninstall result
        // arrives.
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





        // The adapter is bound to the shared list object itself, so entries that LoadAppData adds
        // later, or that RemoveAppFromList drops, show after notifyDataSetChanged without a new
        // adapter.
        adapter = new AppsDeletionAdapterRecyle(this, AppConst.userAppsLists,this);
        mLayoutManager = new LinearLayoutManager(this);


        // When the shared list is empty, a background scan fills it and its onPostExecute attaches
        // the adapter; otherwise the entries already in the list are shown straight away.
        if(AppConst.userAppsLists.isEmpty())
        {
            new LoadAppData().execute();
        }
        else
        {
            txt.setText("");
            rv_apps_list.setLayoutManager(mLayoutManager);
            rv_apps_list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Any exception from removeAdData is ignored so that initNativeAds still runs.
            try {
                adapter.removeAdData();
            }
            catch (Exception e)
            {

            }
            adapter.initNativeAds();
        }


    }

    @Override
    public void setOnclickItemOfRecyler(int pos) {

        // Stored before any check so that the later result handling reads the same index.
        itemposi = pos;

        try {
            // Only DeviceInfoModule entries carry a package to uninstall, and any other entry gets
            // a retry toast. Exceptions, such as an out-of-range position, are swallowed.
            if (AppConst.userAppsLists.get(itemposi) instanceof DeviceInfoModule) {

                DeviceInfoModule dp = (DeviceInfoModule) AppConst.userAppsLists.get(pos);

                DeleteAppName =dp.getAppName();
                new DeleteApp().execute(dp.getPackgeName());

            } else {
                Toast.makeText(this, "Try Again...", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {

        }


    }

    @Override
    protected void onDestroy() {
        // Releases the interstitial and the adapter's ad data; a failure in removeAdData does not
        // stop super.onDestroy from running.
        interstitialAd.destroy();
        try {
            adapter.removeAdData();
        }
        catch (Exception e)
        {

        }
        super.onDestroy();
    }

    @Override
    public void setOnClickItemOfList(int position, String value, ArrayList<String> appNames, ArrayList<String> packageNames) {

    }

    // loading data
    class LoadAppData extends AsyncTask<Void,Integer,Void>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows a progress dialog and a status text while the scan runs; both are cleared in
            // onPostExecute on the UI thread.
            Progress.ShowProgress(DeleteUserAppsView.this,"Please wait while user apps is loading...");
            txt.setText("Loading data please wait...");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            txt.setText("");
            Progress.CloseProgress();
            // The layout manager and adapter are attached only after the scan, so the list appears
            // once with all user apps.
            rv_apps_list.setLayoutManager(mLayoutManager);
            rv_apps_list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            Toast.makeText(DeleteUserAppsView.this,""+ values[0],Toast.LENGTH_SHORT).show();
            super.onProgressUpdate(values);
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            // Cleared first so that a repeated scan does not duplicate user entries.
            AppConst.userAppsLists.clear();
            PackageManager packageManager = getPackageManager();
            List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES);
            for (ApplicationInfo appInfo:installedApplications)
            {

                // Masking flags with FLAG_SYSTEM and comparing the result to it is true only when
                // that bit is set. Such apps go to the system list with type 1, and every other
                // app goes to the user list with type 2.
                if((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM)
                {
                    Drawable d = packageManager.getApplicationIcon(appInfo);
                    String s = packageManager.getApplicationLabel(appInfo).toString();
                    DeviceInfoModule dp = new DeviceInfoModule(1,d,s,appInfo.packageName);
                    AppConst.sysyemAppsLists.add(dp);
                }
                else {
                    Drawable d = packageManager.getApplicationIcon(appInfo);
                    String s = packageManager.getApplicationLabel(appInfo).toString();
                    DeviceInfoModule dp = new DeviceInfoModule(2,d,s,appInfo.packageName);
                    AppConst.userAppsLists.add(dp);
                }
            }

            return null;
        }
    }


    /**
     * Starts the system uninstall screen for one package, passed as the single string argument.
     */
    class DeleteApp extends AsyncTask<String, Void, Void>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Refreshes the list right after the uninstall screen is requested; the entry itself
            // is removed only later, in onActivityResult.
            adapter.notifyDataSetChanged();
            Log.d("DeleteApp","Post Executed.....");
        }

        @Override
        protected Void doInBackground(String... valuse)
        {
            Log.d("DeleteApp","Background doing.....");
            // Rechecks the entry at itemposi before launching, since the list may have changed
            // since the tap.
            if(AppConst.userAppsLists.get(itemposi) instanceof DeviceInfoModule)
            {
                // ACTION_DELETE with a package: URI opens the uninstall confirmation for that
                // package. EXTRA_RETURN_RESULT asks it to report the outcome, which arrives in
                // onActivityResult under UNINSTALL_REQUEST_CODE.
                Intent intent = new Intent(Intent.ACTION_DELETE);
                intent.setData(Uri.parse("package:" + valuse[0]));
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                startActivityForResult(intent, UNINSTALL_REQUEST_CODE);
                Log.d("DeleteApp",intent.getAction()+"  ---Background doing.....");
            }
            else
            {
                Log.d("DeleteApp","  ---app not instance of device module.....");
            }
            return null;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("DeleteApp","List Size :"+AppConst.userAppsLists.size());
        if(AppConst.userAppsLists.get(itemposi) instanceof DeviceInfoModule)
        {
           Log.d("DeleteApp","App to be deleted  :"+((DeviceInfoModule)AppConst.userAppsLists.get(itemposi)).getAppName());
        }

        // Only results for the uninstall request are handled. RESULT_OK removes the entry,
        // RESULT_CANCELED only refreshes the list, and RESULT_FIRST_USER just logs and leaves
        // counter unchanged, so a failed uninstall does not shift the ad cadence.
        if (requestCode == UNINSTALL_REQUEST_CODE)
        {
            if (resultCode == RESULT_OK)
            {
                Log.d("DeleteApp", "onActivityResult: user accepted the (un)install");
                RemoveAppFromList();
                // With counter even, an ad is shown if one is loaded; either way counter
                // increments, so the next result skips the ad. Example: counter 2 tries an ad and
                // becomes 3, and counter 3 just becomes 4.
                if(counter%2==0)
                {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    }

                    counter++;
                }
                else
                {
                    counter++;
                }

            }
            else if (resultCode == RESULT_CANCELED)
            {
                Log.d("DeleteApp", "onActivityResult: user canceled the (un)install");
                Log.d("DeleteApp","List Size :"+AppConst.userAppsLists.size());
                adapter.notifyDataSetChanged();

                // Same alternate-ad rule as for an accepted uninstall, sharing the one counter.
                if(counter%2==0)
                {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    }

                    counter++;
                }
                else
                {
                    counter++;
                }

            }
            else if (resultCode == RESULT_FIRST_USER)
            {
                Log.d("DeleteApp", "onActivityResult: failed to (un)install");
            }
        }
    }


    // Drops the uninstalled app from the list if the selected entry is still that app
    private void RemoveAppFromList() // remove it from list
    {
        try
        {
            if (AppConst.userAppsLists.get(itemposi) instanceof DeviceInfoModule)
            {
                // The entry is removed only if its name equals DeleteAppName by reference. That
                // holds when it is the same String object read from this entry at click time. Any
                // exception, such as an index now out of range, leaves the list unchanged.
                if (((DeviceInfoModule)AppConst.userAppsLists.get(itemposi)).getAppName()==DeleteAppName)
                {
                    AppConst.userAppsLists.remove(itemposi);
                    // Shrinks the backing array to the new size before the adapter is told to
                    // redraw.
                    AppConst.userAppsLists.trimToSize();
                    adapter.notifyDataSetChanged();
                }
            }
        }
       catch (Exception e)
       {

       }
    }

}
