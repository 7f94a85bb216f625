/*
 * Shows a two-slide AppIntro welcome, then hands over to StartScreenFirst, which loads the app
 * lists. Pressing Done also stores false through Pref.setStartScreen; pressing Skip opens the same
 * screen without changing that preference.
 */
package com.evdato.hiddenappsdetectorandfinderonphone.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;
import com.evdato.hiddenappsdetectorandfinderonphone.R;
import com.evdato.hiddenappsdetectorandfinderonphone.fragments.FirstFragment;
import com.evdato.hiddenappsdetectorandfinderonphone.fragments.SecondFragment;
import com.evdato.hiddenappsdetectorandfinderonphone.utils.Pref;

public class WelcomeIntro extends AppIntro {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addSlide(new FirstFragment());
        addSlide(new SecondFragment());
        setBarColor(getResources().getColor(R.color.colorPrimary));
        setSeparatorColor(Color.WHITE);


        // Slides change with a fade rather than the default transition.
        setFadeAnimation();

    }


    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        Pref pref = new Pref(WelcomeIntro.this);
        pref.setStartScreen(false);
        Intent startScren = new Intent(WelcomeIntro.this, StartScreenFirst.class);
        startActivity(startScren);
        // finish() removes the intro from the back stack, so Back from the loading screen does not
        // return here.
        finish();

    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);

        Intent startScren = new Intent(WelcomeIntro.this, StartScreenFirst.class);
        startActivity(startScren);
        finish();
    }
}
