/*
 * Lists other apps in a grid, built from a JSON string held in Firebase Remote Config under the
 * key otherapps_1. onCreate binds views and calls getGlobleClassData. That method shows the
 * progress bar, configures and fetches Remote Config and, when the fetch task completes, parses
 * the JSON into MoreAppsModel items kept in mOtherAppList. AddApps wraps that list in a
 * MoreAppAdapter for the GridView and swaps the progress bar for the grid. The toolbar back button
 * finishes the activity.
 */
package com.weltezo.addshotonforgalleryphotos.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.weltezo.addshotonforgalleryphotos.R;
import com.weltezo.addshotonforgalleryphotos.model.MoreAppAdapter;
import com.weltezo.addshotonforgalleryphotos.model.MoreAppsModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView mTextViewToolbarTitle;
    private RelativeLayout mToolbarImageViewBack;

    private static String PACKAGE_NAME;
    MoreAppAdapter adapterMoreApp;
    GridView gridView;
    ProgressBar mprogress_bar;

    private ArrayList<MoreAppsModel> mOtherAppList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.fragment_more_app);
        gridView = findViewById(R.id.grid_view);
        mToolbarImageViewBack = findViewById(R.id.toolbar_back);
        mTextViewToolbarTitle = findViewById(R.id.toolbar_title);
        mprogress_bar = findViewById(R.id.progress_bar);

        PACKAGE_NAME = getPackageName();
        if(mOtherAppList.size()==0)
            getGlobleClassData();
        else
            AddApps(mOtherAppList);

        mTextViewToolbarTitle.setText(getString(R.string.more_app));

        mToolbarImageViewBack.setOnClickListener(this);
    }

    public void getGlobleClassData() {
        // The grid stays hidden until AddApps runs. If no FirebaseApp has been initialized, the
        // else branch is skipped, leaving the spinner showing and the grid hidden.
        mprogress_bar.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.INVISIBLE);
        List<FirebaseApp> apps = FirebaseApp.getApps(this);
        if (apps.isEmpty()) {

        } else {
            FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // With a minimum fetch interval of 3600 seconds, a fetch within an hour of the last
            // successful one is answered from cached values instead of the network.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            // The XML defaults supply a value for otherapps_1 when nothing has been fetched or
            // activated, so getString below still returns something after a failed fetch.
            mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            // Passing the activity scopes the listener to it, so the Tasks API removes the
            // listener when the activity stops.
            mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(@NonNull Task<Boolean> task) {
                    // onComplete runs for both success and failure, so the list is rebuilt from
                    // whichever value is active or defaulted.
                    displayData();
                }

                private void displayData() {
                    try {
                        if (mFirebaseRemoteConfig != null) {
                            String config = mFirebaseRemoteConfig.getString("otherapps_1");

                            if (mOtherAppList==null)
                                mOtherAppList = new ArrayList<>();
                            // Clearing first keeps a repeated completion from appending duplicate
                            // entries.
                            if (mOtherAppList!=null && mOtherAppList.size()>0)
                                mOtherAppList.clear();

                            try {
                                // The expected shape is an object whose otherapps array holds
                                // objects with the six string keys read below; for example, an
                                // array of two such objects yields two MoreAppsModel entries.
                                // getString throws on any missing key, which abandons the loop,
                                // leaves the entries parsed so far in the list and skips AddApps.
                                JSONObject mRoot = new JSONObject(config);
                                JSONArray otherAppsArray = mRoot.getJSONArray("otherapps");
                                for (int i = 0; i < otherAppsArray.length(); i++) {
                                    JSONObject appJson = otherAppsArray.getJSONObject(i);
                                    String app_name = appJson.getString("app_name");
                                    String app_desc = appJson.getString("app_desc");
                                    String app_package_name = appJson.getString("app_package_name");
                                    String app_short_url = appJson.getString("app_short_url");
                                    String app_icon_url = appJson.getString("app_icon_url");
                                    String app_feature_gar = appJson.getString("app_feature_garphic");

                                    MoreAppsModel moreAppsModel = new MoreAppsModel(app_name, app_desc, app_package_name, app_short_url, app_icon_url, app_feature_gar);
                                    mOtherAppList.add(moreAppsModel);
                                }
                                // An empty otherapps array leaves the grid hidden; only the
                                // spinner is cleared below.
                                if (mOtherAppList.size() > 0)
                                    AddApps(mOtherAppList);

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after success and after any caught exception, so the spinner is removed
                    // once the task has completed.
                    mprogress_bar.setVisibility(View.GONE);
                }
            });
        }
    }

    private void AddApps(ArrayList<MoreAppsModel> mOtherAppList) {
        // A new adapter is built on every call, replacing any earlier one on the grid.
        adapterMoreApp = new MoreAppAdapter(MoreAppActivity.this, mOtherAppList);
        gridView.setAdapter(adapterMoreApp);
        mprogress_bar.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_back:
                finish();
                break;
        }
    }
}
