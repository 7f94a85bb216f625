package com.evdato.hiddenappsdetectorandfinderonphone.utils;

import java.util.ArrayList;

// The installed apps, as DeviceInfoModules, shared by the screens once they are loaded.
public class AppConst {
    public static ArrayList<Object> sysyemAppsLists = new ArrayList<>();
    public static ArrayList<Object> userAppsLists = new ArrayList<>();
}
