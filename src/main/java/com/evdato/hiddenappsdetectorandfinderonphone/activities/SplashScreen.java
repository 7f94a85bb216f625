/*
 * Routes straight on to the next screen: WelcomeIntro when Pref.getStartScreenMode returns true,
 * and StartScreenFirst otherwise.
 */
package com.evdato.hiddenappsdetectorandfinderonphone.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evdato.hiddenappsdetectorandfinderonphone.R;
import com.evdato.hiddenappsdetectorandfinderonphone.utils.Pref;

public class SplashScreen extends AppCompatActivity {

    Pref pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);



        pref = new Pref(this);

        // finish follows each start, so the splash screen leaves the back stack and back does not
        // return to it.
        if(pref.getStartScreenMode())
        {
            startActivity(new Intent(SplashScreen.this,WelcomeIntro.class));
            finish();
        }
        else
        {
            startActivity(new Intent(SplashScreen.this,StartScreenFirst.class));
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
