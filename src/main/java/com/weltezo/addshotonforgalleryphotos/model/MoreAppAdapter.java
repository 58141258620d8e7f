/*
 * Builds one list row per MoreAppsModel, with name, description and an icon that Glide loads from
 * its URL. Tapping the row container or its install button runs the same check. If the package is
 * installed it is launched; otherwise a market details URI is tried, then the entry's short URL,
 * and finally a toast is shown. All rows and handlers share the list and Context given to the
 * constructor.
 */
package com.weltezo.addshotonforgalleryphotos.model;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.weltezo.addshotonforgalleryphotos.R;

import java.util.ArrayList;

public class MoreAppAdapter extends ArrayAdapter<MoreAppsModel> {
    /**
     * This is the same list object handed to the superclass, and getView reads each row's data
     * from it by position.
     */
    private final ArrayList<MoreAppsModel> moreAppList;
    Context context;


    public MoreAppAdapter(Context context, ArrayList<MoreAppsModel> moreAppsModels) {
        super(context, R.layout.cell_other_app, moreAppsModels);
        this.context = context;
        this.moreAppList = moreAppsModels;
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A new row is inflated on every call and the recycled view argument is ignored, so no
        // listener or state carries over between positions; attachToRoot is false because the list
        // view adds the row itself.
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_other_app, parent, false);

        RelativeLayout mCardView = rowView.findViewById(R.id.mCardView);
        TextView txt_appname = rowView.findViewById(R.id.text_view_app_name);
        TextView txt_appdesc = rowView.findViewById(R.id.text_view_app_desc);
        ImageView imgIcon = rowView.findViewById(R.id.image_icon);
        Button btnInstall = rowView.findViewById(R.id.btnInstall);

        txt_appname.setText(moreAppList.get(position).getApp_name());
        txt_appdesc.setText(moreAppList.get(position).getApp_desc());

        Glide.with(getContext())
                .load(moreAppList.get(position).getApp_icon_url())
                .into(imgIcon);

        // The handlers look up the list again at click time through the captured final position,
        // so they act on whatever entry sits at that index when tapped.
        mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAppIsInstallOrNot(moreAppList.get(position).getApp_package_name(), moreAppList.get(position).getApp_short_url());
            }
        });
        btnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAppIsInstallOrNot(moreAppList.get(position).getApp_package_name(), moreAppList.get(position).getApp_short_url());
            }
        });
        return rowView;
    }

    private void checkAppIsInstallOrNot(String app_package_name, String shortUrl) {
        boolean isAppInstalled = appInstalledOrNot(app_package_name);
        if (isAppInstalled) {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(app_package_name);
            context.startActivity(launchIntent);
        } else {
            Intent shortUrlIntent = new Intent(Intent.ACTION_VIEW);
            shortUrlIntent.setData(Uri.parse(shortUrl));
            // The market details URI for the package is tried first, then the short URL set above.
            shortUrlIntent.setData(Uri.parse("market://details?id=" + app_package_name));
            // The calls short-circuit in order: the market intent first, the short URL intent only
            // if that throws ActivityNotFoundException, and the toast only when both fail. For
            // example, on a device with no market app but with a browser, the first call returns
            // false, the second returns true, and no toast appears.
            if (!MyStartActivity(getContext(), shortUrlIntent) && !MyStartActivity(getContext(), new Intent(Intent.ACTION_VIEW, Uri.parse(shortUrl)))) {
                Toast.makeText(context, "Application Not Available", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * An app counts as installed when getPackageInfo returns without NameNotFoundException; the
     * returned info and the GET_ACTIVITIES flag don't affect the answer.
     */
    private boolean appInstalledOrNot(String app_package_name) {
        PackageManager packageManager = context.getPackageManager();
        boolean app_installed;
        try {
            packageManager.getPackageInfo(app_package_name, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Only ActivityNotFoundException becomes false; any other exception from startActivity reaches
     * the click handler.
     */
    private boolean MyStartActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
