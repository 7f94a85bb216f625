/*
 * Builds the app's shared lists of installed apps before the home screen opens. A background task
 * started from onCreate clears the two static lists in AppConst and asks the PackageManager for
 * every installed application. It files each one as a system or user entry and publishes a
 * percentage that progress_text shows. When the scan ends, the UI thread sorts both lists by app
 * name and replaces this screen with HomeActivity, so later screens read lists that are already
 * filled.
 */
package com.evdato.hiddenappsdetectorandfinderonphone.activities;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdato.hiddenappsdetectorandfinderonphone.R;
import com.evdato.hiddenappsdetectorandfinderonphone.models.DeviceInfoModule;
import com.evdato.hiddenappsdetectorandfinderonphone.utils.AppConst;
import com.evdato.hiddenappsdetectorandfinderonphone.utils.Pref;

import java.util.Collections;
import java.util.List;

public class StartScreenFirst extends AppCompatActivity {
    TextView progress_text;
    Pref pref;
    private Thread thread;
    private final Handler mHandler = new Handler();
    private final Runnable mPendingLauncherRunnable = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(StartScreenFirst.this, SplashScreen.class);
            startActivity(intent);
            finish();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_screen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        progress_text = findViewById(R.id.progress_text);


        new LoadAppDataHere().execute();
        


    }

    class LoadAppDataHere extends AsyncTask<Void, Integer, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_text.setText("Please wait...");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {
                // Sorting runs here, on the UI thread after doInBackground has returned, so
                // neither list is still being filled while it is reordered; HomeActivity then gets
                // both lists in name order.
                Collections.sort(AppConst.userAppsLists, DeviceInfoModule.AppNameComparator);
                Collections.sort(AppConst.sysyemAppsLists, DeviceInfoModule.AppNameComparator);
                Intent intent = new Intent(StartScreenFirst.this, HomeActivity.class);
                startActivity(intent);
                // finish() drops this screen from the back stack, so Back from HomeActivity does
                // not return to the loading screen.
                finish();
            } catch (Exception e) {

            }


        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            Log.d("StartFirstScreen", values[0] + "%  done...");
            progress_text.setText("  " + values[0] + "%  Complete");

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Both lists are static and shared with other screens, so they are emptied first;
            // otherwise a second scan would append every app again.
            AppConst.sysyemAppsLists.clear();
            AppConst.userAppsLists.clear();
            final PackageManager pm1 = getPackageManager();

            int i = 0;
            List<ApplicationInfo> packages1 = pm1.
                    getInstalledApplications(PackageManager.GET_META_DATA
                            | PackageManager.GET_SHARED_LIBRARY_FILES);

            for (ApplicationInfo packageInfo : packages1) {
                i++;
                // Percent of packages handled so far, by integer division: with 200 packages the
                // 3rd gives 300/200 = 1 and the last gives 100. An empty list never enters the
                // loop, so size() is never used as a zero divisor.
                publishProgress(i * 100 / packages1.size());
                Log.d("StartFirst", String.valueOf(packages1.size()));

                // An app is filed as system when FLAG_SYSTEM is set in its flags and gets type 1;
                // every other app falls through to the user list with type 2.
                if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                    Drawable icon = pm1.getApplicationIcon(packageInfo);
                    AppConst.sysyemAppsLists.add(new DeviceInfoModule(1, icon, pm1.getApplicationLabel(packageInfo).toString(), packageInfo.packageName));
                    continue;
                }

                Drawable icon = pm1.getApplicationIcon(packageInfo);
                AppConst.userAppsLists.add(new DeviceInfoModule(2, icon, pm1.getApplicationLabel(packageInfo).toString(), packageInfo.packageName));
            }

            return null;
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }
}
