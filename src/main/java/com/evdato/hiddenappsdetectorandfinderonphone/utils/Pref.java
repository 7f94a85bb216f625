/*
 * Stores one boolean flag, key "screen_mode", in a private SharedPreferences file; setStartScreen
 * writes it through the editor made at construction and getStartScreenMode reads it back.
 */
package com.evdato.hiddenappsdetectorandfinderonphone.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Pref {
    public static final String PREF_NAME = "SplashScreen";
    SharedPreferences.Editor editor;
    Context context;
    int PRIVATE_MODE = 0;
    SharedPreferences sharedPreferences;


    public Pref(Context context) {

        this.context = context;
        sharedPreferences = this.context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.apply();
    }


    public void setStartScreen(Boolean isStartScreen) {
        editor.putBoolean("screen_mode", isStartScreen);
        // apply updates the in-memory value at once and saves to disk later, so a read right after
        // sees the new flag.
        editor.apply();
    }

    public Boolean getStartScreenMode() {
        // Returns true until a value has been stored.
        return sharedPreferences.getBoolean("screen_mode", true);
    }

}
