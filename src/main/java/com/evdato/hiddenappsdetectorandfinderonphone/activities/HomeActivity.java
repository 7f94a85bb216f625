/*
 * Wires five home-screen buttons to the screens they open. Once the inherited onCreate has run,
 * each button id is paired with an activity class, and a click starts that class from this
 * activity.
 */
package com.evdato.hiddenappsdetectorandfinderonphone.activities;

import android.content.Intent;
import android.os.Bundle;

import com.evdato.hiddenappsdetectorandfinderonphone.R;
import com.evdato.hiddenappsdetectorandfinderonphone.fragments.HomesFragment;

// The home screen: the dashboard of HomesFragment and the buttons that open the other screens.
public class HomeActivity extends HomesFragment {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Comes first because findViewById in openOnClick returns null for ids not yet in the
        // content view.
        super.onCreate(savedInstanceState);
        openOnClick(R.id.btn_hidden_apps, MainActivity.class);
        openOnClick(R.id.btn_delete_hidden_apps, DeleteHiddenAppsView.class);
        openOnClick(R.id.btn_user_apps, UserApps.class);
        openOnClick(R.id.btn_system_apps, SystemApps.class);
        openOnClick(R.id.btn_delete_user_apps, DeleteUserAppsView.class);
    }

    private void openOnClick(int buttonId, final Class<?> screen) {
        // Each click builds a fresh Intent with no flags.
        findViewById(buttonId).setOnClickListener(view -> startActivity(new Intent(HomeActivity.this, screen)));
    }
}
