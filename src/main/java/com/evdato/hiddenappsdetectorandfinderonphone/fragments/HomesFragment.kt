/*
 * Shows a device-status screen with RAM use on an arc, internal storage use on a progress bar,
 * battery level, temperature and charging state, and counts of system and user apps. onCreate
 * inflates the layout, and initUI binds the views, registers the battery receivers and fills the
 * one-time RAM and storage texts. A Handler runnable then reposts itself every second while the
 * activity is resumed, refreshing the RAM arc and the app counts. Battery figures arrive through
 * the ACTION_BATTERY_CHANGED receiver, which copies intent extras into fields that getBatteryInfo
 * renders. The app counts are the sizes of the shared AppConst lists that getAppsList or
 * LoadAppData rebuild from PackageManager.
 */
package com.evdato.hiddenappsdetectorandfinderonphone.fragments

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.StatFs
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity

import com.facebook.ads.AdSize
import com.github.lzyzsd.circleprogress.ArcProgress
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.evdato.hiddenappsdetectorandfinderonphone.R
import com.evdato.hiddenappsdetectorandfinderonphone.models.DeviceInfoModule
import com.evdato.hiddenappsdetectorandfinderonphone.utils.AdsManger
import com.evdato.hiddenappsdetectorandfinderonphone.utils.AppConst
import com.evdato.hiddenappsdetectorandfinderonphone.utils.Methods
import com.evdato.hiddenappsdetectorandfinderonphone.utils.Progress

import java.text.DecimalFormat

open class HomesFragment : AppCompatActivity() {
    /**
     * Battery extras copied in by mBatInfoReceiver. Within this class, getBatteryInfo reads only
     * level, temperature and deviceStatus; the other fields are only stored.
     */
    var present = false
    var status = 0
    private lateinit var view: View
    var plugged = 0
    var health = 0
   var technology: String? = null
    var voltage = 0
    var scale = 0
    var level = 0
    private var temperature = 0

    /**
     * Filled from the "status" extra with a default of -1. That default matches none of the
     * BatteryManager status constants, so getBatteryInfo leaves the icon and title unchanged.
     */
    private var deviceStatus=0

    private lateinit var arc_ram: ArcProgress
    lateinit var tv_system_apps_memory:TextView
    lateinit var tv_available_ram:TextView
    lateinit var tv_total_ram_space: TextView

    private lateinit var tvBatteryLevel:TextView
    private lateinit var tvBatteryTemperature:TextView
    private lateinit var imgBatteryIcon:ImageView
    lateinit var progressBarBattery:ProgressBar
    private lateinit var progressBarInternalStroge:ProgressBar

    private lateinit var txtUserPersent:TextView
    private lateinit var txtBatteryTitle:TextView
    private lateinit var txtStrogeSpace:TextView
    private lateinit var txtSyetemApps:TextView
    private lateinit var txtUserApps:TextView


    /**
     * Reassigned on every RAM read by totalRamMemorySize and freeRamMemorySize, so it never needs
     * setting up beforehand.
     */
    private lateinit var activityManager: ActivityManager


    private var icon_small = 0

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread, so the posted runnable can touch views directly.
     */
    private val mHandler = Handler()
    /**
     * Each tick recomputes used RAM and the two app counts, then reposts itself. The loop runs
     * until removeCallbacks in onPause takes the pending post off the queue.
     */
    private val mRefreshRunnable: Runnable = Runnable {
        val totalmemory = totalRamMemorySize()
        // Used RAM is total minus available. For example, 4 GB total and 1.5 GB available gives
        // 2.5 GB used, which is passed with the total to Methods.calculatePercentage.
        val useedMemory = totalmemory - freeRamMemorySize()
        arc_ram.setProgress(Methods.calculatePercentage(useedMemory, totalmemory))

        txtSyetemApps.text = "" + AppConst.sysyemAppsLists.size
        txtUserApps.text = "" + AppConst.userAppsLists.size

        mHandler.postDelayed(mRefreshRunnable, 1000)
    }

    private val updateappsnumber= Runnable{



    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.new_fragment_home)
        // Must follow setContentView, because findViewById in initUI only finds views once the
        // layout is inflated.
        initUI()


        mHandler.postDelayed(mRefreshRunnable, 3000)



        // Requests a banner. On failure the AdView is hidden and AdsManger is asked for a banner
        // in banner_container under the window's root view.
        val mAdView = findViewById<AdView>(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        mAdView.adListener = object : AdListener() {

            override fun onAdFailedToLoad(i: Int) {
                super.onAdFailedToLoad(i)
                mAdView.visibility = View.GONE

                AdsManger.getInstance(applicationContext)
                    .loadFbBannerAd(
                        AdSize.BANNER_HEIGHT_90,
                        R.id.banner_container,
                        window.decorView.rootView
                    )

            }
        }

        // Fills the arc right away so it is not empty until the first runnable tick.
        val totalmemory = totalRamMemorySize()
        val useedMemory = totalmemory - freeRamMemorySize()
        arc_ram.setProgress(Methods.calculatePercentage(useedMemory, totalmemory))


        mHandler.postDelayed(mRefreshRunnable, 1000)
    }


    /**
     * Binds every lateinit view before anything writes to it, then registers the receivers and
     * fills the memory and storage texts. Any of these views used before this method runs throws
     * UninitializedPropertyAccessException.
     */
    private fun initUI(){
        arc_ram = findViewById(R.id.arc_ram)
        tv_system_apps_memory = findViewById(R.id.tv_system_apps_memory)
        tv_available_ram = findViewById(R.id.tv_available_ram)
        tv_total_ram_space = findViewById(R.id.tv_total_ram_space)

        txtUserPersent = findViewById(R.id.txtUserPersent)
        txtBatteryTitle = findViewById(R.id.txt_battery_title)
        txtStrogeSpace = findViewById(R.id.txtStrogeSpace)
        txtSyetemApps = findViewById(R.id.txt_syetem_apps)
        txtUserApps = findViewById(R.id.txt_user_apps)

        tvBatteryLevel = findViewById(R.id.tv_battery_level)
        tvBatteryTemperature = findViewById(R.id.tv_battery_temperature)
        imgBatteryIcon = findViewById(R.id.img_battery_icon)
        progressBarBattery = findViewById(R.id.progress_bar_battery)
        progressBarInternalStroge = findViewById(R.id.progressBarInternalStroge)

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once and the battery views fill without waiting for a change.
        val batteryChange = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        registerReceiver(mBatInfoReceiver, batteryChange)

        val batteryLow = IntentFilter(Intent.ACTION_BATTERY_LOW)
        registerReceiver(mBatLow, batteryLow)

        // The app counts written here are whatever the shared AppConst lists hold at this moment;
        // they stay at that size until something repopulates the lists.
        getMemoryInfo()
        getInternalStroge()

    }

    /**
     * Runs the same system/user split as getAppsList on a background thread. onPostExecute then
     * calls Progress.CloseProgress on the main thread once the scan ends.
     */
    inner class LoadAppData : AsyncTask<Void?, Int?, Void?>() {
        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            Progress.CloseProgress()

        }

        override fun onProgressUpdate(vararg values: Int?) {
            super.onProgressUpdate(*values)
        }

        override fun doInBackground(vararg voids: Void?): Void? {

            // Clearing first keeps repeated scans from duplicating entries. The refresh runnable
            // reads these sizes every second, so counts can show intermediate values while the
            // loop fills the lists.
            AppConst.sysyemAppsLists.clear()
            AppConst.userAppsLists.clear()
            val pm: PackageManager = packageManager

            //get a list of installed apps.
            val packages: List<ApplicationInfo> = pm.getInstalledApplications(PackageManager.GET_META_DATA or PackageManager.GET_SHARED_LIBRARY_FILES)
            for (packageInfo: ApplicationInfo in packages) {

                // The bitwise test is true whenever the FLAG_SYSTEM bit is set, including updated
                // preinstalled apps. Such apps get type 1, and all other packages go to the user
                // list with type 2.
                if (packageInfo.flags and ApplicationInfo.FLAG_SYSTEM == ApplicationInfo.FLAG_SYSTEM) {

                    val appicon = pm.getApplicationIcon(packageInfo)
                    val appname = pm.getApplicationLabel(packageInfo)
                    val packagename: String = packageInfo.packageName
                    AppConst.sysyemAppsLists.add(
                        DeviceInfoModule(
                            1,
                            appicon,
                            appname.toString(),
                            packagename
                        )
                    )
                } else {
                    val appicon = pm.getApplicationIcon(packageInfo)
                    val appname = pm.getApplicationLabel(packageInfo)

                    AppConst.userAppsLists.add(
                        DeviceInfoModule(
                            2,
                            appicon,
                            appname.toString(),
                            packageInfo.packageName
                        )
                    )

                }
            }







            return null
        }
        }

    /**
     * Synchronous version of the LoadAppData scan on the calling thread. It loads an icon Drawable
     * and a label per package, so its cost grows with the number of installed apps.
     */
    fun getAppsList(){
        AppConst.sysyemAppsLists.clear()
        AppConst.userAppsLists.clear()
        val pm: PackageManager = packageManager

        //get a list of installed apps.
        val packages: List<ApplicationInfo> = pm.getInstalledApplications(PackageManager.GET_META_DATA or PackageManager.GET_SHARED_LIBRARY_FILES)
        for (packageInfo: ApplicationInfo in packages) {

            if (packageInfo.flags and ApplicationInfo.FLAG_SYSTEM == ApplicationInfo.FLAG_SYSTEM) {

                val appicon = pm.getApplicationIcon(packageInfo)
                val appname = pm.getApplicationLabel(packageInfo)
                val packagename:String = packageInfo.packageName
                AppConst.sysyemAppsLists.add(DeviceInfoModule(1,appicon,appname.toString(),packagename))
            } else {
                val appicon = pm.getApplicationIcon(packageInfo)
                val appname = pm.getApplicationLabel(packageInfo)

                AppConst.userAppsLists.add(DeviceInfoModule(2,appicon,appname.toString(),packageInfo.packageName))

            }
        }
    }



    /**
     * One-time texts that the refresh runnable does not update. For example, a total of 4294967296
     * and available of 1073741824 gives "3 GB" used, "1 GB" available and "4 GB" total.
     */
    private fun getMemoryInfo() {

        val totalRamSize = totalRamMemorySize()
        val availableRam = freeRamMemorySize()


        tv_system_apps_memory.text = resources.getString(R.string.system_and_apps)+" : "+ formatSize(totalRamSize-availableRam)
        tv_available_ram.text = resources.getString(R.string.available_ram)+" : "+ formatSize(availableRam)
        tv_total_ram_space.text = resources.getString(R.string.total_ram_space)+" : "+ formatSize(totalRamSize)


        txtSyetemApps.text = ""+AppConst.sysyemAppsLists.size
        txtUserApps.text = ""+AppConst.userAppsLists.size


    }

    private fun totalRamMemorySize(): Long {
        activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        // Each call takes a fresh MemoryInfo snapshot, so total and free come from two separate
        // queries.
        val mi = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(mi)
        return mi.totalMem
    }

    private fun freeRamMemorySize(): Long {
        activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val mi = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(mi)
        return mi.availMem
    }

    /**
     * Used space is total minus available on the data partition. For example, 4096-byte blocks
     * with 1000000 total blocks gives 4096000000 bytes, shown as "3.8 GB".
     */
    fun getInternalStroge(){
        val totalStorageSize = getTotalInternalMemorySize()
        val availableStorage = getAvailableInternalMemorySize()


        val percentage = Methods.calculatePercentage(totalStorageSize-availableStorage,totalStorageSize)

        progressBarInternalStroge.progress = percentage
        txtUserPersent.text = percentage.toString() +"%"

        txtStrogeSpace.text = resources.getString(R.string.total)+"  "+ formatSize(totalStorageSize)+" , "+" "+ resources.getString(R.string.free)+" "+ formatSize(availableStorage)

    }




    private fun getTotalInternalMemorySize(): Long {
        // StatFs describes the filesystem that holds the data directory, and its size is block
        // size times block count.
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSizeLong
        val totalBlocks = stat.blockCountLong

        return blockSize * totalBlocks
    }

    private fun getAvailableInternalMemorySize(): Long {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSizeLong
        // Counts blocks available to apps, which can be fewer than the free blocks because of
        // reserved space, so used space includes any reserve.
        val availableBlocks = stat.availableBlocksLong

        return blockSize * availableBlocks
    }


    /**
     * Picks the unit from the base-1024 logarithm. For example, 1536 gives log10(1536)/log10(1024)
     * ≈ 1.06, which truncates to 1, so 1536/1024 prints "1.5 KB". A size of 500 gives index 0 and
     * "500 B", and any size of 0 or less returns "0".
     */
    private fun formatSize(size: Long): String {
        if (size <= 0)
            return "0"
        val sizes = arrayOf("B", "KB", "MB", "GB", "TB")
        val digitGroups = (Math.log10(size.toDouble()) / Math.log10(
            1024.0
        )).toInt()
        return DecimalFormat("#,##0.#").format(
            size / Math.pow(1024.0, digitGroups.toDouble())
        ) + " " + sizes[digitGroups]
    }



    override fun onPause() {
        super.onPause()

        // Stops the refresh loop while the screen is hidden.
        mHandler.removeCallbacks(mRefreshRunnable)
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the empty catch absorbs that.
        try {
            unregisterReceiver(mBatInfoReceiver)
            unregisterReceiver(mBatLow)
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        mHandler.removeCallbacks(mRefreshRunnable) // onCreate posted it too: one refresh loop, not three
        mHandler.postDelayed(mRefreshRunnable, 1000)
        // Registering again redelivers the sticky battery state, so the battery views catch up on
        // changes missed while paused.
        try {
            val batteryChange = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            registerReceiver(mBatInfoReceiver, batteryChange)
            val batteryLow = IntentFilter(Intent.ACTION_BATTERY_LOW)
            registerReceiver(mBatLow, batteryLow)
        } catch (e: Exception) {
        }
    }

    /**
     * Broadcast receiver for getting the battery information
     */
    private var mBatInfoReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Copies the battery extras into fields, then renders them. Only the getBatteryInfo call
        // is inside the try, which prints any NullPointerException from it.
        @RequiresApi(Build.VERSION_CODES.HONEYCOMB)
        override fun onReceive(context: Context, intent: Intent) {



                // "status" is read twice with different defaults, -1 here and 0 into status below,
                // and only deviceStatus drives the display.
                deviceStatus = intent.getIntExtra("status", -1);
                level =intent.getIntExtra("level",0)
                health =intent.getIntExtra("health",0)

                icon_small =intent.getIntExtra("icon-small",0)

                plugged =intent.getIntExtra("plugged",0)

                present =intent.getExtras()!!.getBoolean("present")

                scale =intent.getIntExtra("scale",0)

                 status =intent.getIntExtra("status",0)

                technology =intent.getExtras()!!.getString("technology")

                 // The extra is in tenths of a degree Celsius, and integer division truncates, so
                 // 315 becomes 31.
                 temperature =intent.getIntExtra("temperature",0)/10

                 voltage =intent.getIntExtra("voltage",0)
            try {
                getBatteryInfo()

            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Broadcast receiver for battery low events; currently does nothing
     */
    private var mBatLow: BroadcastReceiver = object : BroadcastReceiver() {
        @RequiresApi(Build.VERSION_CODES.HONEYCOMB)
        override fun onReceive(context: Context, intent: Intent) {
        }
    }

    /**
     * Writes the temperature and level, then picks the icon and title from deviceStatus. The five
     * checks are independent, but at most one can match since deviceStatus holds a single value.
     */
    private fun getBatteryInfo() {
        tvBatteryTemperature.setText("Temperature : "+temperature.toString()+ " "+ resources.getString(R.string.c_symbol))
        tvBatteryLevel.setText(level.toString() + "%")

        // level goes to the bar unchanged and is also shown with a percent sign; scale is not
        // applied.
        progressBarBattery.progress = level



        // Only the charging state uses ic_battery; the other four states use ic_battery_new and
        // differ only in the title.
        if (deviceStatus == BatteryManager.BATTERY_STATUS_CHARGING) {

            imgBatteryIcon.setImageResource(R.drawable.ic_battery)
            txtBatteryTitle.setText("Battery (Charging)")
        }

        if (deviceStatus == BatteryManager.BATTERY_STATUS_DISCHARGING) {
            imgBatteryIcon.setImageResource(R.drawable.ic_battery_new)
            txtBatteryTitle.setText("Battery")
        }

        if (deviceStatus == BatteryManager.BATTERY_STATUS_FULL) {
            imgBatteryIcon.setImageResource(R.drawable.ic_battery_new)
            txtBatteryTitle.setText("Battery Full")
        }

        if (deviceStatus == BatteryManager.BATTERY_STATUS_UNKNOWN) {
            imgBatteryIcon.setImageResource(R.drawable.ic_battery_new)
            txtBatteryTitle.setText("Battery")
        }

        if (deviceStatus == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
            imgBatteryIcon.setImageResource(R.drawable.ic_battery_new)
            txtBatteryTitle.setText("Battery")
        }
    }
}
