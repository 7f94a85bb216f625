/*
 * Holds one app's type, icon, name and package name in final fields. It also supplies a
 * case-insensitive name comparator for lists whose elements are typed as Object.
 */
package com.evdato.hiddenappsdetectorandfinderonphone.models;

import android.graphics.drawable.Drawable;

import java.util.Comparator;

// An installed app: type 1 system, 2 user.
public class DeviceInfoModule {
    private final int type;
    private final Drawable appLogo;
    private final String appName;
    private final String packgeName;

    public DeviceInfoModule(int type, Drawable appLogo, String appName, String packgeName) {
        this.type = type;
        this.appLogo = appLogo;
        this.appName = appName;
        this.packgeName = packgeName;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackgeName() {
        return packgeName;
    }

    public Drawable getAppLogo() {
        return appLogo;
    }

    // By app name, for the ArrayList<Object> lists of AppConst.
    public static Comparator<Object> AppNameComparator = new Comparator<Object>() {
        @Override
        public int compare(Object first, Object second) {
            // Casts both arguments, so a non-DeviceInfoModule element throws ClassCastException
            // and a null name throws NullPointerException. Example: "camera" sorts before "Clock",
            // since a precedes l once case is ignored.
            return ((DeviceInfoModule) first).getAppName().compareToIgnoreCase(((DeviceInfoModule) second).getAppName());
        }
    };
}
