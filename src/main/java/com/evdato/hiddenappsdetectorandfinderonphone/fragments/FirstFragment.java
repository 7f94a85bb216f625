/*
 * Inflates the fragment_first layout as the view of one intro slide, with no logic of its own.
 */
package com.evdato.hiddenappsdetectorandfinderonphone.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evdato.hiddenappsdetectorandfinderonphone.R;

// The first slide of the welcome intro.
public class FirstFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_first, container, false);
    }
}
