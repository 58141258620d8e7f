/*
 * Runs the app's main screen: a navigation drawer and toolbar around a frame that receives a
 * HomeFragment, plus a banner ad, a Play in-app update check, an in-app purchase check and an exit
 * dialog that promotes other apps. onCreate creates MyPreference, then init finds the views,
 * handles a pending notification action and, when online, loads the remote "otherapps_1" JSON into
 * mOtherAppList. It also places the fragment from a worker thread and starts InAppAsync, which
 * posts back to the UI thread to build a PurchaseHelper and query purchases. Back presses go first
 * to the fragment back stack or a registered OnBackPressedListener, then to exitApplication.
 * Activity and permission results are forwarded to fragments by their tags.
 */
package com.weltezo.addshotonforgalleryphotos.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.weltezo.addshotonforgalleryphotos.Fragment.HomeFragment;
import com.weltezo.addshotonforgalleryphotos.Fragment.SelectedLogoFragment;
import com.weltezo.addshotonforgalleryphotos.R;
import com.weltezo.addshotonforgalleryphotos.Util.PurchaseHelper;
import com.weltezo.addshotonforgalleryphotos.Util.SearchHelper;
import com.weltezo.addshotonforgalleryphotos.adapter.UpdateHistoryAdapter;
import com.weltezo.addshotonforgalleryphotos.database.MyPreference;
import com.weltezo.addshotonforgalleryphotos.interfaces.OnBackPressedListener;
import com.weltezo.addshotonforgalleryphotos.model.MoreAppsModel;
import com.weltezo.addshotonforgalleryphotos.nativemethod.LoadClassData;
import com.weltezo.addshotonforgalleryphotos.utilities.AK;
import com.weltezo.addshotonforgalleryphotos.utilities.Admob;
import com.weltezo.addshotonforgalleryphotos.utilities.CommonFunction;
import com.weltezo.addshotonforgalleryphotos.utilities.ConnectionDetector;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener for drawer item selection and for the click on the Get Premium row.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    private static final String TAG = "HomeActivity";
    private androidx.appcompat.widget.Toolbar mToolbar;
    private NavigationView mNavigationView;
    private DrawerLayout mDrawerLayout;
    private CommonFunction mCommonFunction = new CommonFunction();
    private ConnectionDetector mConnectionDetector = new ConnectionDetector();
    private ArrayList<MoreAppsModel> mOtherAppList = new ArrayList<>();
    private LinearLayout mLinearLayoutGetPremium;
    /**
     * Time in milliseconds of the last back press that reached the double-press exit path;
     * starting at 0 means the first such press can't satisfy the 3-second window and shows the
     * snackbar.
     */
    private long mBackPressed = 0;
    /**
     * When non-null, this takes over back presses while the fragment back stack has entries;
     * otherwise the top entry is popped.
     */
    protected OnBackPressedListener mOnBackPressedListener;
    /**
     * Set inside onCreate before init runs, because checkNotification reads it.
     */
    MyPreference myPreference;
    private AdView adView;
    private FirebaseAnalytics mFirebaseAnalytics;
    private AK adHelper;
    private InAppAsync moInAppAsync;

    /**
     * Request code handed to startUpdateFlowForResult for the flexible update flow.
     */
    private int upDateReq = 103;

    public String[] updateHistory;
    /**
     * Kept as a field so the Install button's listener can dismiss the exit dialog after acting.
     */
    AlertDialog alertDialog = null;

    //                                  InApp PURCHASE

    List<Purchase> purchaseHistory;
    /**
     * Set by loadData when the billing service isn't connected yet, so onServiceConnected runs the
     * purchase query later, once, and then clears it.
     */
    boolean isPurchaseQueryPending;
    PurchaseHelper purchaseInAppHelper;

    static {
        // Loads the Native library when the class is first initialised, before any instance method
        // runs; if the library can't be found, class initialisation fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("Native");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // The same call is repeated on every onResume.
        LoadClassData.C(HomeActivity.this);

        // Setting the visibility replaces any other system UI flags with just the light status bar
        // flag, so status bar icons draw dark on a light background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // onCreate already runs on the UI thread, so runOnUiThread executes this at once rather
        // than posting it; myPreference is therefore set before init and the later getBoolean call
        // use it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myPreference = new MyPreference(HomeActivity.this);
            }
        });
        // Must come before setSupportActionBar and the drawer toggle, since init is what assigns
        // mToolbar and mNavigationView.
        init();

        // SDK start-up is wrapped so that any exception from it is only printed and the rest of
        // onCreate still runs.
        try {

            FacebookSdk.sdkInitialize(this);
            AppEventsLogger.activateApp(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        mDrawerLayout = findViewById(R.id.drawer_layout);
        setSupportActionBar(mToolbar);

        // The toggle ties the toolbar's home icon to the drawer, and syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        mNavigationView.setNavigationItemSelectedListener(this);
        // Marks the first menu item as checked so the drawer opens with it highlighted.
        mNavigationView.getMenu().getItem(0).setChecked(true);

        //Add Get Premium Listner
        mLinearLayoutGetPremium = findViewById(R.id.linearlayout_get_premium);

        // The cast relies on the menu list being the NavigationView's first child; if that child
        // is absent the scrollbar and background changes are skipped.
        NavigationMenuView navigationMenuView = (NavigationMenuView) mNavigationView.getChildAt(0);
        if (navigationMenuView != null) {
            navigationMenuView.setVerticalScrollBarEnabled(false);
            navigationMenuView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        }

        // continueExecute commits the HomeFragment transaction from this worker thread; the commit
        // is only scheduled, and the fragment manager performs it later on the main thread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                continueExecute();
            }
        };
        thread.start();

        // Key "22" defaults to true, so the update-history dialog appears until
        // showUpdateHistDialog stores false under that key.
        if(myPreference.getBoolean(this,"22",true)){
            updateHistory = getResources().getStringArray(R.array.update_history_array);
            showUpdateHistDialog(updateHistory);
        }
        try {

            // Disk reads are allowed on the main thread only around the LoadClassData.FO call, and
            // the finally block restores the previous policy even when FO throws.
            StrictMode.ThreadPolicy oldThreadPolicy = StrictMode.allowThreadDiskReads();
            try {

                // The premium row shows when FO returns true and hides otherwise; if anything
                // throws here the outer catch leaves the row as the layout defined it.
                if (LoadClassData.FO(HomeActivity.this))
                    mLinearLayoutGetPremium.setVisibility(View.VISIBLE);
                else
                    mLinearLayoutGetPremium.setVisibility(View.GONE);

            } finally {
                StrictMode.setThreadPolicy(oldThreadPolicy);
            }


        } catch (Exception e) {
        }

        // Logs a SELECT_CONTENT event with item id "01", the app name and this class's TAG as
        // content type, off the main thread.
        Thread re = new Thread() {
            @Override
            public void run() {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(HomeActivity.this);

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "01");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, getString(R.string.app_name));
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, TAG);
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        };
        re.start();

        // Kept in a field so onDestroy can cancel it.
        moInAppAsync = new InAppAsync();
        moInAppAsync.execute();
        mLinearLayoutGetPremium.setOnClickListener(this);
        checkFlexibleUpdate();
        loadAds();

    }

    /**
     * The banner is built only while the activity isn't finishing, LoadClassData.FO returns true
     * and a connection exists; otherwise adView stays null, which the resume, pause and destroy
     * calls check for.
     */
    private void loadAds(){
        if (!isFinishing()) {
            if (LoadClassData.FO(this)) {
                if (mConnectionDetector != null && mConnectionDetector.check_internet(this)) {
                    Admob mAdmob = new Admob();
                    FrameLayout adContainerView = findViewById(R.id.framelayout_advance_ads);

                    // The AdView is created in code with the unit id from resources, added to the
                    // container, then handed to Admob to load as an adaptive banner.
                    adView = new AdView(this);
                    adView.setAdUnitId(getString(R.string.Shot_on_Gallery_bottom_banner));
                    adContainerView.addView(adView);

                    mAdmob.loadAdaptive_banner(adView, this);
                }

            }
        }
    }

    /**
     * Its background step only calls chkInApp, which posts its work back to the UI thread, so the
     * purchase setup itself runs on the main thread.
     */
    private class InAppAsync extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... params) {
            chkInApp();
            return null;
        }

        @Override
        protected void onPostExecute(String str) {

        }
    }

    /**
     * Runs only when a FirebaseApp has been initialised; values come from the XML defaults until a
     * fetch succeeds, and the 3600-second minimum interval means calls within an hour of a fetch
     * reuse cached values instead of fetching again.
     */
    public void getGlobleClassData() {
        if (!FirebaseApp.getApps(this).isEmpty()) {
            final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            mFirebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(@NonNull Task<Boolean> task) {
                            // Parsing runs whether or not the fetch succeeded, so a failed fetch
                            // still parses the active or default "otherapps_1" value.
                            displayData();
                        }

                        private void displayData() {
                            try {
                                if (mFirebaseRemoteConfig != null) {
                                    String mJsonResponse = mFirebaseRemoteConfig.getString("otherapps_1");

                                    if (mOtherAppList == null)
                                        mOtherAppList = new ArrayList<>();

                                    // The list is cleared before refilling because exitApplication
                                    // can call getGlobleClassData again, and entries would
                                    // otherwise be duplicated.
                                    if (mOtherAppList != null && mOtherAppList.size() > 0)
                                        mOtherAppList.clear();

                                    try {
                                        // The value must be a JSON object holding an "otherapps"
                                        // array; an empty or malformed string throws JSONException
                                        // and leaves the list empty.
                                        JSONObject jsonObject = new JSONObject(mJsonResponse);
                                        JSONArray jsonArray = jsonObject.getJSONArray("otherapps");

                                        String app_name;
                                        String app_desc;
                                        String app_package_name;
                                        String app_short_url;
                                        String app_icon_url;
                                        String app_feature_garphic;

                                        // Each entry needs all six string fields; a missing one
                                        // throws and ends the loop, keeping what was added so far,
                                        // so if entry 2 of 5 lacks app_desc the list holds only
                                        // entries 0 and 1.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject json = jsonArray.getJSONObject(i);
                                            app_name = json.getString("app_name");
                                            app_desc = json.getString("app_desc");
                                            app_package_name = json.getString("app_package_name");
                                            app_short_url = json.getString("app_short_url");
                                            app_icon_url = json.getString("app_icon_url");
                                            app_feature_garphic = json.getString("app_feature_garphic");
                                            MoreAppsModel mMoreAppsModel = new MoreAppsModel(app_name, app_desc, app_package_name, app_short_url, app_icon_url, app_feature_garphic);
                                            mOtherAppList.add(mMoreAppsModel);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

        }
    }

    /**
     * With an empty back stack the press goes to exitApplication; otherwise a registered listener
     * handles it, or the top back stack entry is popped.
     */
    @Override
    public void onBackPressed() {

        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            exitApplication();
        } else {
            if (mOnBackPressedListener != null) {
                mOnBackPressedListener.doBack();
            } else {
                if(getSupportFragmentManager() != null) {
                    getSupportFragmentManager().popBackStack();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Overlay permission exists as a runtime grant only from API 23, so older versions report
     * true.
     */
    public static boolean isSystemAlertPermissionGranted(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        } else {
            return true;
        }

    }

    /**
     * Returning true marks the tapped item as selected; Home starts nothing but still closes the
     * drawer like the other items.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_home) {

        } else if (id == R.id.nav_setting) {
            Intent mIntent = new Intent(this, SettingActivity.class);
            startActivity(mIntent);

        } else if (id == R.id.nav_more_app) {
            // More Apps opens only with a connection; offline, a snackbar anchored on the premium
            // row shows the offline message.
            if (mConnectionDetector.check_internet(this)) {
                Intent mIntent = new Intent(this, MoreAppActivity.class);
                startActivity(mIntent);
            } else {
                mCommonFunction.showSnackBar(mLinearLayoutGetPremium, getResources().getString(R.string.offline_message));
            }
        } else if (id == R.id.nav_help_support) {
            Intent mIntent = new Intent(this, HelpSupportActivity.class);
            startActivity(mIntent);
        } else if (id == R.id.nav_say_thanks) {
            mCommonFunction.showSayThanksDialog(this);
        } else if (id == R.id.nav_share_app) {
            mCommonFunction.shareApp(this);
        }
        // The drawer is looked up again before closing it, so this works even without relying on
        // the field set in onCreate.
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the onCreate premium-row check on every resume, under the same temporary
        // disk-read allowance; any exception is swallowed so resuming can't fail here.
        try {
            LoadClassData.C(HomeActivity.this);

            if (adView != null) {
                adView.resume();
            }

            StrictMode.ThreadPolicy oldThreadPolicy = StrictMode.allowThreadDiskReads();
            try {
                if (LoadClassData.FO(HomeActivity.this))
                    mLinearLayoutGetPremium.setVisibility(View.VISIBLE);
                else
                    mLinearLayoutGetPremium.setVisibility(View.GONE);

            } finally {
                StrictMode.setThreadPolicy(oldThreadPolicy);
            }

        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        // The ad is paused before super.onPause, mirroring onResume where it resumes after super.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Asks Play for update info; when an update is available it starts the flexible flow with
     * upDateReq, and when one has already downloaded it installs it with completeUpdate.
     */
    private void checkFlexibleUpdate() {
        if (!isFinishing()) {
            final AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
            // Checks that the platform will allow the specified type of update.
            Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

            appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
                if (appUpdateInfo.updateAvailability()
                        == UpdateAvailability.UPDATE_AVAILABLE) {


                    try {
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                AppUpdateType.FLEXIBLE,
                                HomeActivity.this,
                                upDateReq);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }

                } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    // Install the already downloaded update.
                    appUpdateManager.completeUpdate();
                } else {
                    appUpdateInfo.updateAvailability();
                }
            });
        }
    }

    /**
     * Runs on the worker thread started in onCreate and places HomeFragment under the
     * "HomeFragment" tag that result forwarding matches on.
     */
    private void continueExecute() {
        callHomeFragment(HomeFragment.newInstance(this), "HomeFragment");
    }

    /**
     * Assigns the view fields used by the rest of onCreate, handles any pending notification
     * action, and fetches remote config only when a connection is present.
     */
    public void init() {
        mNavigationView = findViewById(R.id.nav_view);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mToolbar = findViewById(R.id.toolbar);

        checkNotification();

        if (mConnectionDetector.check_internet(this)) {
            getGlobleClassData();
        }
    }

    public void checkNotification() {

        try {
            // The flag is cleared before acting, so each notification's action runs once even if
            // the action throws.
            if (myPreference.getBoolean(this, MyPreference.IS_FROM_NOTIFICATION)) {
                myPreference.setBoolean(this, MyPreference.IS_FROM_NOTIFICATION, false);
                String type = myPreference.getString(this, MyPreference.IS_FROM_NOTIFICATION_type, "");
                // Recognised types are "rate", "share", "message", "update", "offer" and "URL";
                // "update" and "offer" do nothing, and any other value, including the "" default,
                // is ignored.
                if (type != null && !type.equals("") && type.length() > 0 && type.equals("rate")) {
                    mCommonFunction.showSayThanksDialog(this);
                } else if (type != null && !type.equals("") && type.length() > 0 && type.equals("share")) {
                    mCommonFunction.shareApp(this);
                } else if (type != null && !type.equals("") && type.length() > 0 && type.equals("message")) {
                    String msg = myPreference.getString(this, MyPreference.IS_FROM_NOTIFICATION_MESSAGE, "");

                    mCommonFunction.showSimpleDialog(this, getResources().getString(R.string.app_name), msg);
                } else if (type != null && !type.equals("") && type.length() > 0 && type.equals("update")) {

                } else if (type != null && !type.equals("") && type.length() > 0 && type.equals("offer")) {

                } else if (type != null && !type.equals("") && type.length() > 0 && type.equals("URL")) {
                    // For "URL" the data of the intent that started this activity is opened with
                    // ACTION_VIEW; any failure, such as no app to handle it, is caught and printed
                    // below.
                    Uri intentUri = this.getIntent().getData();
                    Intent intent = new Intent(Intent.ACTION_VIEW, intentUri);
                    startActivity(intent);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * An open drawer is closed first; otherwise either the exit dialog path or the double-press
     * path runs, depending on FO and connectivity.
     */
    public void exitApplication() {

        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {


            Boolean isOtherAppListEmpty = false;

            StrictMode.ThreadPolicy oldThreadPolicy = StrictMode.allowThreadDiskReads();
            try {
                if (LoadClassData.FO(HomeActivity.this))
                    isOtherAppListEmpty = true;
                else
                    isOtherAppListEmpty = false;

            } finally {
                StrictMode.setThreadPolicy(oldThreadPolicy);
            }


            // With FO true and a connection, a non-empty list shows the exit dialog; an empty list
            // starts a new fetch, so that press shows nothing and a later press can show the
            // dialog.
            if (isOtherAppListEmpty && mConnectionDetector.check_internet(getApplicationContext())) {

                if (mOtherAppList != null) {
                    if (mOtherAppList.size() > 0) {
                        showExitDialog(mOtherAppList);
                    } else {
                        getGlobleClassData();
                    }
                }
            } else {
                // Example: a press at 10,000 ms stores 10,000; a press at 12,000 gives 13,000 >
                // 12,000 and exits, while a press at 14,000 fails the check, shows the snackbar
                // again and restarts the window.
                if (mBackPressed + 3000 > System.currentTimeMillis()) {
                    // Reached from onBackPressed only with an empty back stack, so the default
                    // handling finishes the activity.
                    super.onBackPressed();
                } else {
                    Snackbar.make(mToolbar, getResources().getString(R.string.txt_press_again_to_exit), Snackbar.LENGTH_SHORT).show();
                }
                mBackPressed = System.currentTimeMillis();
            }
        }
    }


    /**
     * Results are passed only to the fragment tagged "HomeFragment", with the original request
     * code and arrays unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<Fragment> mFragments = getSupportFragmentManager().getFragments();
        for (Fragment mFragment : mFragments) {
            if (mFragment != null) {
                switch (mFragment.getTag()) {
                    case "HomeFragment":
                        mFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        break;
                }
            }
        }
    }

    /**
     * The dialog can't be cancelled by back or outside taps, so only the OK button closes it; the
     * "22" flag is stored as false before showing, so the dialog doesn't return even if the app
     * closes before OK is pressed.
     */
    public void showUpdateHistDialog(final String[] updateHistory) {

        View view = View.inflate(this, R.layout.dialog_update_hist, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(view).setCancelable(false);
        MaterialButton mUpOkay = view.findViewById(R.id.up_okay);
        TextView titleText = view.findViewById(R.id.up_title);
        titleText.setText("What's New in Version 1.3!");

        RecyclerView updateGrid = view.findViewById(R.id.gridView);
        updateGrid.setLayoutManager(new LinearLayoutManager(this));
        // Each string of the update-history array becomes one row in a vertical list.
        updateGrid.setAdapter(new UpdateHistoryAdapter(this, updateHistory));

        myPreference.setBoolean(this,"22",false);

        final AlertDialog updateHistoryDialog = builder.create();
        mUpOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateHistoryDialog.dismiss();
            }
        });
        updateHistoryDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        updateHistoryDialog.show();
    }

    /**
     * Picks one app at random, with an index from 0 to size minus 1 (0 to 4 for five entries);
     * nextInt throws on an empty list, so callers pass a non-empty one, as exitApplication does.
     */
    public void showExitDialog(final ArrayList<MoreAppsModel> mMoreAppsModel) {

        final int index = new Random().nextInt(mMoreAppsModel.size());

        View exitDialog = View.inflate(this, R.layout.exit_dialog, null);
        alertDialog = new AlertDialog.Builder(this).setView(exitDialog).create();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        final ImageView exit_image_icon = exitDialog.findViewById(R.id.exit_image_icon);
        final ImageView exit_big_image = exitDialog.findViewById(R.id.exit_big_image);
        final TextView exit_text_view_app_name = exitDialog.findViewById(R.id.exit_text_view_app_name);
        final TextView exit_text_view_app_desc = exitDialog.findViewById(R.id.exit_text_view_app_desc);
        MaterialButton btnQuit = exitDialog.findViewById(R.id.exit_btnQuit);
        MaterialButton btnInstall = exitDialog.findViewById(R.id.exit_btnInstall);

        exit_text_view_app_name.setText(mMoreAppsModel.get(index).getApp_name());
        exit_text_view_app_desc.setText(mMoreAppsModel.get(index).getApp_desc());

        // Glide, bound to this activity's lifecycle, decodes the icon as a centre-cropped bitmap
        // that is wrapped in an anti-aliased RoundedBitmapDrawable before it is shown.
        Glide.with(this)
                .asBitmap()
                .load(mMoreAppsModel.get(index).getApp_icon_url())
                .centerCrop()
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        RoundedBitmapDrawable mRoundedBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        mRoundedBitmapDrawable.setAntiAlias(true);
                        exit_image_icon.setImageDrawable(mRoundedBitmapDrawable);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });

        // The feature graphic goes through the same bitmap-to-drawable steps into the large image
        // view.
        Glide.with(this)
                .asBitmap()
                .load(mMoreAppsModel.get(index).getApp_feature_garphic())
                .centerCrop()
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        RoundedBitmapDrawable mRoundedBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        mRoundedBitmapDrawable.setAntiAlias(true);
                        exit_big_image.setImageDrawable(mRoundedBitmapDrawable);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });

        // Quit finishes the activity directly, without dismissing the dialog first.
        btnQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Install opens the chosen app if it is present or its store page if not, then dismisses
        // the dialog.
        btnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkAppIsInstallOrNot(mMoreAppsModel.get(index).getApp_package_name(), mMoreAppsModel.get(index).getApp_short_url());
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * An installed package is launched through its launch intent; otherwise a view intent for the
     * store page is tried, and a toast appears when no app can handle it.
     */
    private void checkAppIsInstallOrNot(String packageName, String shortUrl) {
        if (appInstalledOrNot(packageName)) {
            // if Application Installed
            Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
            startActivity(LaunchIntent);
        } else {
            // if Application Not Installed
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(shortUrl));
            intent.setData(Uri.parse("market://details?id=" + packageName));
            boolean MARKET_INTENT_FLAG = MyStartActivity(this, intent);

            if (MARKET_INTENT_FLAG != true) {
                // if Application Not Available
                Toast.makeText(this, "Application Not Available",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package the package manager can't see,
     * which is reported as not installed.
     */
    private boolean appInstalledOrNot(String packageName) {

        PackageManager mPackageManager = getPackageManager();
        try {
            mPackageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

            return true;
        } catch (PackageManager.NameNotFoundException exception) {

            return false;
        }
    }

    /**
     * Turns ActivityNotFoundException into a false result so callers can fall back, here to a
     * toast.
     */
    private boolean MyStartActivity(Context context, Intent mIntent) {
        try {
            context.startActivity(mIntent);

            return true;
        } catch (ActivityNotFoundException e) {

            return false;
        }
    }

    /**
     * Replaces whatever is in frame_container; commitAllowingStateLoss lets the commit go ahead
     * after state has been saved, at the cost that the change can be lost if the activity is later
     * restored.
     */
    private void callHomeFragment(Fragment mFragment, String mFragmentTag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, mFragment, mFragmentTag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void callFragment(Fragment mFragment, String mFragmentTag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, mFragment, mFragmentTag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Only the Get Premium row is handled: the drawer closes and the upgrade screen is opened.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearlayout_get_premium:
                mDrawerLayout = findViewById(R.id.drawer_layout);
                mDrawerLayout.closeDrawer(GravityCompat.START);
                callUpgrade();
                break;
        }
    }

    /**
     * The purchase screen opens only with a connection; offline, the offline snackbar is shown on
     * the premium row.
     */
    public void callUpgrade() {
        if (mConnectionDetector.check_internet(this)) {
            Intent mIntent = new Intent(this, InAppBillingActivity.class);
            startActivity(mIntent);
        } else {
            mCommonFunction.showSnackBar(mLinearLayoutGetPremium, getResources().getString(R.string.offline_message));
        }
    }

    /**
     * Passing null restores the default behaviour of popping the back stack.
     */
    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.mOnBackPressedListener = onBackPressedListener;
    }

    @SuppressLint({"UseRequireInsteadOfGet", "NewApi"})
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // For request 1002 with an OK result and data, read and write access to the chosen tree
        // URI is persisted so it survives restarts, then LoadClassData.UV is called with true.
        if (requestCode == 1002) {
            Uri treeUri = null;
            if (resultCode == Activity.RESULT_OK) {
                if (resultData != null) {
                    treeUri = resultData.getData();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getApplicationContext().getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        LoadClassData.UV(true, HomeActivity.this);
                    }
                }
            }
        } else {
            // Other results are passed on with fixed codes: 138 for "HomeFragment" and
            // PICK_LOGO_REQUEST for "Logo". The original request code is dropped.
            if (getSupportFragmentManager().getFragments() != null) {
                List<Fragment> mFragments = getSupportFragmentManager().getFragments();
                for (Fragment mFragment : mFragments) {
                    if (mFragment != null) {
                        switch (mFragment.getTag()) {
                            case "HomeFragment":
                                mFragment.onActivityResult(138, resultCode, resultData);
                                break;
                            case "Logo":
                                mFragment.onActivityResult(SelectedLogoFragment.PICK_LOGO_REQUEST, resultCode, resultData);
                                break;
                        }
                    }
                }
            } else if (requestCode == upDateReq) {

            } else finish();
        }


    }

    /**
     * PurchaseHelper is created and queried on the UI thread even though this is called from
     * InAppAsync's background step.
     */
    private void chkInApp() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                purchaseInAppHelper = new PurchaseHelper(HomeActivity.this, getInAppHelperListener());
                loadData();
            }
        });
    }

    /**
     * Together with loadData this covers both orders: if the service connects after loadData ran,
     * the pending query runs here, otherwise loadData queries at once.
     */
    public PurchaseHelper.PurchaseHelperListener getInAppHelperListener() {
        return new PurchaseHelper.PurchaseHelperListener() {
            @Override
            public void onServiceConnected(int resultCode) {
                if (isPurchaseQueryPending) {
                    purchaseInAppHelper.getPurchasedItems(BillingClient.SkuType.INAPP);

                    isPurchaseQueryPending = false;
                }
            }

            @Override
            public void onSkuQueryResponse(List<SkuDetails> skuDetails) {

            }

            @Override
            public void onPurchasehistoryResponse(List<Purchase> purchases) {
                // A null list skips all processing and leaves purchaseHistory null.
                purchaseHistory = purchases;
                if (purchaseHistory != null) {
                    List<String> products = new ArrayList<>();
                    products.add("com.weltezo.autoaddshotonforcameraphotos.removeads");

                    List<String> purchaseIDList = new ArrayList<>(products);
                    List<String> productIDList = SearchHelper
                            .getPurchasedProductIdListing(purchaseHistory);

                    // purchaseIDList ends up holding only those product ids that also appear among
                    // the purchased ids.
                    purchaseIDList.retainAll(productIDList);

                    // Every purchase whose SKU matches the product id passes its order id to
                    // LoadClassData.IO.
                    for (Purchase purchase : purchases) {
                        if (purchase.getSku().equals("com.weltezo.autoaddshotonforcameraphotos.removeads")) {
                            LoadClassData.IO(purchase.getOrderId(), HomeActivity.this);
                        }
                    }

                    //fetch details for remaining products
                    products.removeAll(productIDList);
                    if (products.size() > 0) {
                        purchaseInAppHelper.getSkuDetails(products, BillingClient.SkuType.INAPP);
                    }
                }
            }

            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            }
        };
    }

    /**
     * Queries in-app purchases at once when the service is connected; otherwise it marks the query
     * pending for onServiceConnected.
     */
    private void loadData() {

        if (purchaseInAppHelper != null && purchaseInAppHelper.isServiceConnected()) {
            purchaseInAppHelper.getPurchasedItems(BillingClient.SkuType.INAPP);
        } else {
            isPurchaseQueryPending = true;
        }
    }

    /**
     * Releases the ad, ends the billing connection and cancels InAppAsync before super.onDestroy;
     * each step is skipped when its object was never created.
     */
    @Override
    protected void onDestroy() {

        if (adView != null) {
            adView.destroy();
        }
        if (purchaseInAppHelper != null) {
            purchaseInAppHelper.endConnection();
        }
        if (moInAppAsync != null) {
            moInAppAsync.cancel(true);
        }
        super.onDestroy();
    }

}
