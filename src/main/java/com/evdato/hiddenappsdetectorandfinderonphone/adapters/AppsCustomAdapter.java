/*
 * Feeds an AdapterView with one row per app, built from two parallel lists: the package-name list
 * sets the row count and is used for the icon lookup, and the name list at the same index supplies
 * the label. Each row plays a scale-in animation when it is produced. Each row also has a help
 * icon that starts a web search for the app's label.
 */
package com.evdato.hiddenappsdetectorandfinderonphone.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import java.util.ArrayList;

public class AppsCustomAdapter extends BaseAdapter {
    /**
     * Used to get the inflater and the PackageManager, and to start the search activity.
     */
    Context context;
    /**
     * Its size is the row count, so appname_array must have at least as many entries or getView
     * throws on the missing index.
     */
    ArrayList<String> app_package_array_list;
    ArrayList<String> appname_array;
    LayoutInflater mInflater;

    public AppsCustomAdapter(Context mContext, ArrayList<String> arrayList_package_name, ArrayList<String> arrayList_appName) {
        this.context = mContext;
        this.app_package_array_list = arrayList_package_name;
        this.appname_array = arrayList_appName;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return app_package_array_list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed as an Integer, rather than any app data, so callers
        // must index the two lists themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view passed in is ignored; with a
        // null root, the layout params on the XML root are not resolved against the list.
        view = mInflater.inflate(R.layout.custom_app_list_layout, null);
        TextView tvApp_name = view.findViewById(R.id.app_name);
        ImageView ivApp_icon = view.findViewById(R.id.app_icon);
        ImageView ivApp_help = view.findViewById(R.id.app_help);

        tvApp_name.setText(appname_array.get(position));
        try {
            // If the package is not found, for example because it was removed after the list was
            // built, the exception is only logged and the row keeps the layout's own image.
            ivApp_icon.setImageDrawable(context.getPackageManager().getApplicationIcon(app_package_array_list.get(position)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        ivApp_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The label is read again from PackageManager at click time instead of from
                    // appname_array, so the query uses the label of the installed app.
                    String appName = AppsCustomAdapter.this.context.getPackageManager()
                            .getApplicationLabel(context.getPackageManager()
                                    .getApplicationInfo(app_package_array_list.get(position), 0)).toString();
                    Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                    // The explicit component sends the ACTION_WEB_SEARCH intent straight to the
                    // Google Search app's activity, and the "query" extra carries the label.
                    intent.setClassName("com.google.android.googlequicksearchbox", "com.google.android.googlequicksearchbox.SearchActivity");
                    intent.putExtra("query", appName);
                    AppsCustomAdapter.this.context.startActivity(intent);

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }


            }
        });
        // Grows the row from zero to full size over FADE_DURATION every time a row is produced,
        // which includes scrolling back to it.
        setScaleAnimation(view);

        return view;
    }

    /**
     * Milliseconds, passed to setDuration by both animation helpers.
     */
    private static final int FADE_DURATION = 1000;

    private void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }

    private void setScaleAnimation(View view) {

        // A pivot of 0.5 relative to the view itself places the scale origin at the row's center.
        ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(FADE_DURATION);
        view.startAnimation(scale);
    }

}
