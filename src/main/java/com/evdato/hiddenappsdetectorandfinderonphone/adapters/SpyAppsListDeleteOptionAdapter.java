/*
 * Fills a ListView or GridView-style adapter with one row per app to be deleted. Each row gets the
 * app's label from a parallel name list and its icon from the PackageManager by package name. The
 * row count comes from the package list, so the name list must be at least as long. Tapping a
 * row's delete button passes the position, the code "S" and both lists to the shared
 * RecylerViewInterface. Each getView call inflates a fresh row and plays the scale-in animation on
 * it.
 */
package com.evdato.hiddenappsdetectorandfinderonphone.adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdato.hiddenappsdetectorandfinderonphone.R;
import com.evdato.hiddenappsdetectorandfinderonphone.interfaces.RecylerViewInterface;

import java.util.ArrayList;

public class SpyAppsListDeleteOptionAdapter extends BaseAdapter {
    private static final int FADE_DURATION = 1000; //FADE_DURATION in milliseconds

    LayoutInflater mInflater;
    Context context;
    /**
     * Row i's package is entry i here; row i's label is entry i of appname_array.
     */
    ArrayList<String> app_package_array_list;
    ArrayList<String> appname_array;
    private final RecylerViewInterface recylerViewInterface;

    public SpyAppsListDeleteOptionAdapter(Context context, ArrayList<String> app_package_array_list , ArrayList<String> appname_array, RecylerViewInterface recylerViewInterface) {
        this.context = context;
        this.app_package_array_list = app_package_array_list;
        this.appname_array = appname_array;
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.recylerViewInterface = recylerViewInterface;
    }

    @Override
    public int getCount() {
        return app_package_array_list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the package name or label.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflated with a null parent, so every call makes a new row view and convertView is never
        // reused.
        View gridView = mInflater.inflate(R.layout.delete_apps_row_view , null);

        TextView delete_app_name = gridView.findViewById(R.id.delete_app_name);
        ImageView delete_app_icon = gridView.findViewById(R.id.delete_app_icon);
        ImageView delete_btn_in_view = gridView.findViewById(R.id.delete_btn_in_view);

        delete_app_name.setText(appname_array.get(position));

        PackageManager packageManager = null;
        try {
            packageManager = context.getPackageManager();
            // If the package is not installed, NameNotFoundException is caught and the icon is
            // left as the layout sets it.
            Drawable appIcon = packageManager.getApplicationIcon(app_package_array_list.get(position));
            delete_app_icon.setImageDrawable(appIcon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        delete_btn_in_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appname = null;
                PackageManager packageManager = null;
                try {
                    packageManager = context.getPackageManager();
                    // The label found here is only logged; the callback gets the stored lists
                    // instead.
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(app_package_array_list.get(position), 0);
                    appname = packageManager.getApplicationLabel(applicationInfo).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                Log.d("DeleteApp",String.valueOf(appname));
                Log.d("DeleteApp",app_package_array_list.get(position));
                // The position captured when the row was built is passed on with both lists, so
                // the receiver can look up the package and name itself.
                recylerViewInterface.setOnClickItemOfList(position,"S",appname_array,app_package_array_list);
            }
        });


        // Because each call makes a new row, the one-second zoom plays every time a row is shown,
        // including when it scrolls back into view.
        setScaleAnimation(gridView);

        return gridView;

    }

    private void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }

    private void setScaleAnimation(View view) {
        // Grows the row from zero to full size around its centre over FADE_DURATION milliseconds.
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }
}
