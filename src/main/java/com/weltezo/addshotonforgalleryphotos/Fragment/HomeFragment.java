/*
 * Runs the home screen of a photo-stamping app. It builds the home view, routes each tapped row to
 * another fragment or activity once storage permission is granted, and hands images picked in
 * ImagePicker to StampGalleryImageAsync tasks. It also shows banners, an update dialog and a
 * transfer dialog built from Firebase Remote Config, plus a native ad. onCreateView runs init to
 * bind views and read AppCount; onResume builds mCommonFunction before handleData and
 * getGlobleClassData, which read it. onClick saves fragmentCall and tagCall so
 * onRequestPermissionsResult can retry the same action, and isStrCheck sets the flags that
 * error_msg reads.
 */
package com.weltezo.addshotonforgalleryphotos.Fragment;

import static com.weltezo.addshotonforgalleryphotos.BuildConfig.FONTFORMAT;
import static com.weltezo.addshotonforgalleryphotos.BuildConfig.FONTSIZE;
import static com.weltezo.addshotonforgalleryphotos.BuildConfig.STAMPPOSITION;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;
import com.onesignal.OneSignal;
import com.weltezo.addshotonforgalleryphotos.R;
import com.weltezo.addshotonforgalleryphotos.activity.Date_Time_Activity;
import com.weltezo.addshotonforgalleryphotos.activity.InAppBillingActivity;
import com.weltezo.addshotonforgalleryphotos.database.MyPreference;
import com.weltezo.addshotonforgalleryphotos.model.ImageGetSet;
import com.weltezo.addshotonforgalleryphotos.model.MultiHeaderModel;
import com.weltezo.addshotonforgalleryphotos.model.SingleItemListModel;
import com.weltezo.addshotonforgalleryphotos.model.TransferModel;
import com.weltezo.addshotonforgalleryphotos.model.UpdateModel;
import com.weltezo.addshotonforgalleryphotos.nativemethod.DT;
import com.weltezo.addshotonforgalleryphotos.nativemethod.LoadClassData;
import com.weltezo.addshotonforgalleryphotos.nativemethod.M;
import com.weltezo.addshotonforgalleryphotos.services.MyObject;
import com.weltezo.addshotonforgalleryphotos.services.StampGalleryImageAsync;
import com.weltezo.addshotonforgalleryphotos.utilities.AK;
import com.weltezo.addshotonforgalleryphotos.utilities.Admob;
import com.weltezo.addshotonforgalleryphotos.utilities.CommonFunction;
import com.weltezo.addshotonforgalleryphotos.utilities.ConnectionDetector;
import com.weltezo.addshotonforgalleryphotos.utilities.SingleMediaScanner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick handles every clickable view on the home screen, switching on the view id,
 * because handleData registers this fragment as the listener for each of them.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    /**
     * This field is static, so every instance shares it; onResume assigns it from a string
     * resource each time and then checks whether that package is installed.
     */
    private static String PACKAGE_NAME;
    private Activity mActivity;
    public static final String TAG = "HomeFragment";

    /**
     * Holds the fragment chosen by the last onClick, so a permission grant with request code 105
     * can open it without another tap.
     */
    Fragment fragmentCall;
    private CommonFunction mCommonFunction;
    private View.OnClickListener mOnClickListener;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mToggle;
    private ImageView mToolbarImageViewNav, mImageLogoValue;
    private TextView mToolbarImageViewTitle;
    private LinearLayout mLinearCamera, mLinearGallery, mLinearViewLogo, mLinearViewShotOn, mLinearViewShortBy, mLinearViewAdvance;
    private RelativeLayout mLinearStampedImage;
    private TextView mTextViewShotOnValue, mTextViewStampedImagesPath, txtAdCamera;
    private TextView mTextViewShortByValue;
    private FloatingActionButton fab;
    private ImageView mImageViewCloseRate;

    private RelativeLayout moimgPremium;
    private TextView moTv_date_time_value;
    private LinearLayout mLiDate_Time;
    private LinearLayout mRelativeRateHeader;
    AlertDialog alertSharingDialog;
    MyPreference myPreference;
    private View view;

    /**
     * Receives the picked images in onActivityResult and is passed to addStamp, which clears this
     * same list once every stamping task has been queued.
     */
    ArrayList<Image> selectedImages = null;
    /**
     * Passed to ImagePicker as its request code and matched in onActivityResult, so only results
     * from that picker start stamping.
     */
    private final int PICK_IMAGE_SINGLE_MULTI = 138;

    /**
     * Filled by displayBanner from the remote config JSON and read by AddBanner and the banner
     * click handlers in inflateEditRow.
     */
    public ArrayList<MultiHeaderModel> multiHeaderList = new ArrayList<>();
    private ArrayList<UpdateModel> updateList = new ArrayList<>();
    private ArrayList<TransferModel> transferList = new ArrayList<>();

    private ConnectionDetector mConnectionDetector = new ConnectionDetector();

    private FirebaseAnalytics mFirebaseAnalytics;

    public ProgressDialog mProgressDialog;

    private final int SDCARD_PERMISSION_REQUEST_CODE = 1002;

    /**
     * Read in init from MyPreference.COUNT_HEADER with a default of 0; banners are added only when
     * it is 3 or more.
     */
    private int AppCount = 0;
    private AK appKeys;

    public static HomeFragment newInstance(Activity activity) {
        return new HomeFragment();
    }

    public HomeFragment() {
    }

    static {
        // The library loads when the class is first initialised, before any instance exists; if it
        // is missing, the class cannot be used at all.
        System.loadLibrary("Native");
    }

    /**
     * The layout is inflated with no parent, and init binds views from this.view, so init has to
     * run after the inflate and before the view is returned.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = View.inflate(getContext(), R.layout.content_home, null);
        mActivity = getActivity();
        boolean isProPurchased;
        // allowThreadDiskReads returns the previous policy, and the finally block puts it back
        // even if the read throws; the same wrapper is used at each LoadClassData.FO call.
        StrictMode.ThreadPolicy threadPolicy = StrictMode.allowThreadDiskReads();
        try {
            isProPurchased = LoadClassData.FO(getActivity());
        } finally {
            StrictMode.setThreadPolicy(threadPolicy);
        }
        if (isProPurchased) {
            // The Mobile Ads SDK is initialised only when LoadClassData.FO returns true, which is
            // also the only case in which loadAds requests an ad.
            MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
        }
        // init reads AppCount through myPreference and posts loadAds, so both depend on it running
        // during view creation.
        init();
        return this.view;
    }

    /**
     * isAdded guards the work because getString, getActivity and the views below need an attached
     * fragment.
     */
    public void onResume() {
        super.onResume();
        if (isAdded()) {
            Boolean isProPurchased = false;
            StrictMode.ThreadPolicy threadPolicy = StrictMode.allowThreadDiskReads();
            try {
                isProPurchased = LoadClassData.FO(getActivity());
            } finally {
                StrictMode.setThreadPolicy(threadPolicy);
            }

            LoadClassData.C(getContext());
            // handleData and setImage use mCommonFunction, so it must be created here before
            // handleData runs.
            this.mCommonFunction = new CommonFunction();
            this.mConnectionDetector = new ConnectionDetector();
            boolean isAppInstalled = appInstalledOrNot(PACKAGE_NAME = getString(R.string.shoton_camera_pkg_name));
            // The "Ad" label is shown next to the camera row only when the package named by
            // shoton_camera_pkg_name is not installed; otherwise it is cleared.
            if (isAppInstalled) {
                txtAdCamera.setText("");
            } else {
                txtAdCamera.setText("Ad");
            }
            // When LoadClassData.MS returns false, the literal "DEVICE NAME" is passed to
            // LoadClassData.SSONP and then LoadClassData.MD runs.
            if (!LoadClassData.MS(getActivity())) {
                LoadClassData.SSONP("DEVICE NAME", getActivity());
                LoadClassData.MD(getActivity());
            }
            // handleData wires the UI first, then getGlobleClassData starts the remote config
            // fetch, so banner rows are added to a header that is already set up.
            handleData();
            getGlobleClassData();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or a null Intent leaves selectedImages unchanged.
        if (requestCode == PICK_IMAGE_SINGLE_MULTI && resultCode == Activity.RESULT_OK && data != null) {
            // The picker returns its selection under the "ImagePickerImages" extra; a new result
            // replaces the previous list.
            this.selectedImages = data.getParcelableArrayListExtra("ImagePickerImages");
            if (this.selectedImages != null) {
                addStamp(this.selectedImages);
            }
        }
    }

    /**
     * Each existing file path is wrapped in a MyObject and sent to its own StampGalleryImageAsync
     * task; paths that no longer exist on disk are skipped.
     */
    private void addStamp(final ArrayList<Image> imageList) {
        final int total = imageList.size();
        int i = 0;
        while (i < imageList.size()) {
            // count is the 1-based position in the original list, so it still advances past
            // skipped files; with three images whose second is missing, the tasks get positions 1
            // and 3 of a total of 3.
            final int count = i + 1;
            // Any exception for one path, such as a null path in new File, is swallowed so the
            // rest of the list is still processed.
            try {
                File file = new File(imageList.get(i).getPath());
                if (file.exists()) {
                    final MyObject myObject = new MyObject();
                    myObject.setImg_path(imageList.get(i).getPath());
                    // The task is posted to the main looper and not started inline, so every task
                    // starts after this loop has finished; myObject, count and total are captured
                    // now, so later changes to the list do not affect them.
                    new Handler().post(new Runnable() {
                        public void run() {
                            // With more than one image, the counting constructor gets the position
                            // and total; a single image uses the plain constructor.
                            if (total > 1) {
                                doTheTask(new StampGalleryImageAsync(getContext(), count, total, true), myObject);
                                return;
                            }
                            doTheTask(new StampGalleryImageAsync(getContext()), myObject);
                        }
                    });
                }
            } catch (Exception e) {
            }
            i = count;
        }
        // imageList is the same object as selectedImages, so this clears the field too; the posted
        // runnables already hold their own MyObject and do not read the list.
        imageList.clear();
    }

    /**
     * On KITKAT and later, AsyncTask.execute uses the default serial executor, so the stamping
     * tasks run one after another in queue order. Between ICE_CREAM_SANDWICH_MR1 and KITKAT they
     * run in parallel on THREAD_POOL_EXECUTOR, and below ICE_CREAM_SANDWICH_MR1 no task is
     * started.
     */
    private void doTheTask(StampGalleryImageAsync stampGalleryImageAsync, MyObject myObject) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            stampGalleryImageAsync.execute(myObject);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            stampGalleryImageAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myObject);
        }
    }

    /**
     * Calls LoadClassData.C with the stored activity and ignores any exception it throws.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            LoadClassData.C(mActivity);
        } catch (Exception ignored) {
        }
    }

    /**
     * The whole method sits inside one catch-all, so a failure at any step, such as a missing view
     * id, skips every step after it without an error.
     */
    private void handleData() {
        try {
            LoadClassData.C(mActivity);
            this.mDrawerLayout = mActivity.findViewById(R.id.drawer_layout);
            Toolbar toolbar = mActivity.findViewById(R.id.toolbar);
            boolean isProPurchased;
            StrictMode.ThreadPolicy threadPolicy = StrictMode.allowThreadDiskReads();
            try {
                isProPurchased = LoadClassData.FO(getActivity());
            } finally {
                StrictMode.setThreadPolicy(threadPolicy);
            }
            // The premium view is shown when LoadClassData.FO returns true; it is hidden
            // otherwise.
            if (isProPurchased) {
                this.moimgPremium.setVisibility(View.VISIBLE);
            } else {
                this.moimgPremium.setVisibility(View.GONE);
            }
            // The OneSignal tag follows the premium view set just above: hidden sends "Paid",
            // visible sends "Free".
            if (this.moimgPremium.getVisibility() == View.GONE) {
                OneSignal.sendTag("UserType", "Paid");
            } else {
                OneSignal.sendTag("UserType", "Free");
            }
            // Logs a select_content event with item id "09", the app name and the home_fragment
            // string as content type, once per resume.
            this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
            Bundle bundle = new Bundle();
            bundle.putString("item_id", "09");
            bundle.putString("item_name", getString(R.string.app_name));
            bundle.putString("content_type", getContext().getResources().getString(R.string.home_fragment));
            this.mFirebaseAnalytics.logEvent("select_content", bundle);
            // A new toggle and drawer listener are added on every resume, in place of the last one.
            this.mDrawerLayout.removeDrawerListener(this.mToggle);
            this.mToggle = new ActionBarDrawerToggle(mActivity, this.mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            this.mDrawerLayout.addDrawerListener(this.mToggle);
            this.mToggle.syncState();
            // The activity's app bar is hidden and expanded without animation, and the same two
            // calls are repeated further down.
            AppBarLayout appBarLayout = mActivity.findViewById(R.id.appbar_nav);
            appBarLayout.setVisibility(View.GONE);
            appBarLayout.setExpanded(true, false);
            setText();
            this.mToolbarImageViewNav.setOnClickListener(this);
            this.mLinearCamera.setOnClickListener(this);
            this.mLinearGallery.setOnClickListener(this);
            this.mLinearViewLogo.setOnClickListener(this);
            this.mLinearViewShotOn.setOnClickListener(this);
            this.mLinearViewShortBy.setOnClickListener(this);
            this.mLinearViewAdvance.setOnClickListener(this);
            this.mLinearStampedImage.setOnClickListener(this);
            this.mImageViewCloseRate.setOnClickListener(this);
            this.moimgPremium.setOnClickListener(this);
            this.mLiDate_Time.setOnClickListener(this);
            this.fab.setOnClickListener(this);
            // May show the share or rate dialog depending on the counters stored in MyPreference.
            shareRateDialog();
            // Closes a progress dialog still showing from showProgressDialog, if there is one.
            dismissProgressDialog();
            appBarLayout.setVisibility(View.GONE);
            appBarLayout.setExpanded(true, false);
            // When LoadClassData.GRH returns false, the rate header is shown; nothing here hides
            // it when GRH returns true.
            if (!LoadClassData.GRH(getActivity())) {
                this.mRelativeRateHeader.setVisibility(View.VISIBLE);
            }
            // This listener is the Undo action of the snackbar shown when the header's close icon
            // is tapped: it passes false to LoadClassData.SRH and shows the header again.
            this.mOnClickListener = new View.OnClickListener() {
                public void onClick(View view) {
                    LoadClassData.SRH(false, HomeFragment.this.getActivity());
                    HomeFragment.this.mRelativeRateHeader.setVisibility(View.VISIBLE);
                }
            };
            // A pending notification is processed only when LoadClassData.GNIS returns true;
            // isNotification checks the same call again before it acts.
            if (LoadClassData.GNIS(getActivity())) {
                isNotification();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Sets each home row's value label from stored settings, and shows the off string for any
     * feature whose toggle returns false.
     */
    private void setText() {
        // The position passed on to getImageIcon comes from LoadClassData.GLP.
        setImage(LoadClassData.GLP(getActivity()));
        if (LoadClassData.GSOTOGGLE(getActivity())) {
            String textshoton = LoadClassData.GSONP(getActivity());
            this.mTextViewShotOnValue.setText(textshoton);
        } else {
            this.mTextViewShotOnValue.setText(getString(R.string.off));
        }
        if (LoadClassData.GSBT(getActivity())) {
            this.mTextViewShortByValue.setText(LoadClassData.GSB(getActivity()));
        } else {
            this.mTextViewShortByValue.setText(getString(R.string.off));
        }
        this.mToolbarImageViewTitle.setText(mActivity.getResources().getString(R.string.app_name));
        // When DT.GDTT returns true, the date label is styled with the colour from DT.GFC and the
        // typeface loaded from the asset path DT.GFT, and it shows the current time formatted with
        // the pattern from DT.GDF.
        if (DT.GDTT(getActivity())) {
            String dateformate = DT.GDF(getActivity());
            this.moTv_date_time_value.setTextColor(DT.GFC(getActivity()));
            // Typeface.createFromAsset throws if the asset path does not exist; the exception
            // reaches handleData's catch and stops the rest of its setup.
            Typeface mTypeface = Typeface.createFromAsset(getContext().getAssets(), DT.GFT(getActivity()));
            this.moTv_date_time_value.setTypeface(mTypeface);
            this.moTv_date_time_value.setText(CommonFunction.setDateTimeFormat(dateformate,getActivity()));
            // The shadow has a 0.1 radius, no offset and a black colour.
            this.moTv_date_time_value.setShadowLayer(0.1f, 0.0f, 0.0f, Color.parseColor("#000000"));
        } else {
            this.moTv_date_time_value.setText(getString(R.string.off));
        }
    }

    /**
     * Loads the logo bitmap from the path given by LoadClassData.GCLP at size 100.0f and the given
     * position; disk reads are allowed only for the length of this call.
     */
    private void setImage(int positon) {
        StrictMode.ThreadPolicy threadPolicy = StrictMode.allowThreadDiskReads();
        try {
            // getContext is null once the fragment is detached; in that case the logo is left
            // unchanged.
            if (getContext() != null) {
                String logoPath = LoadClassData.GCLP(getActivity());
                this.mImageLogoValue.setImageBitmap(this.mCommonFunction.getImageIcon(getContext(), logoPath, 100.0f, positon));
            }
        } finally {
            StrictMode.setThreadPolicy(threadPolicy);
        }
    }

    /**
     * Runs only when the fragment is attached, the device is online and LoadClassData.GNIS still
     * returns true.
     */
    public void isNotification() {
        try {
            if (isAdded() && this.mConnectionDetector.check_internet(getContext()) && LoadClassData.GNIS(getActivity())) {
                String notiType = LoadClassData.GNT(getActivity());
                // Tracing the three branches: "URL", "message" and any other value for which
                // validateString returns true all reach customNotification, and a value that fails
                // validateString reaches none of them. "URL" itself maps to no action there.
                if (!this.mCommonFunction.validateString(notiType) || !notiType.equals("URL")) {
                    if (!this.mCommonFunction.validateString(notiType) || !notiType.equals("message")) {
                        if (this.mCommonFunction.validateString(notiType)) {
                            customNotification(notiType);
                        }
                    } else {
                        customNotification(notiType);
                    }
                } else {
                    customNotification(notiType);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Maps the notification type to a code: "share" to 0, "rate" to 1, "message" to 2 and "inapp"
     * to 3; anything else, "URL" included, gives -1 and does nothing.
     */
    private void customNotification(String nT) {
        int c = -1;
        try {
            switch (nT) {
                case "rate":
                    c = 1;
                    break;
                case "inapp":
                    c = 3;
                    break;
                case "share":
                    c = 0;
                    break;
                case "message":
                    c = 2;
                    break;
                default:
                    break;
            }
            // Each handled case passes false to LoadClassData.SNIS when LoadClassData.GNIS returns
            // true, so a notification that has just been handled is not acted on again on the next
            // resume.
            switch (c) {
                case 0:
                    if (LoadClassData.GNIS(getActivity())) {
                        LoadClassData.SNIS(false, getActivity());
                    }
                    this.mCommonFunction.shareApp(getContext());
                    return;
                case 1:
                    if (LoadClassData.GNIS(getActivity())) {
                        LoadClassData.SNIS(false, getActivity());
                    }
                    this.mCommonFunction.showSayThanksDialog(getContext());
                    return;
                // Unlike the other cases, the message dialog appears only if LoadClassData.GNIS
                // returns true at this point; the text comes from M.N.
                case 2:
                    if (LoadClassData.GNIS(getActivity())) {
                        LoadClassData.SNIS(false, getActivity());
                        this.mCommonFunction.showSimpleDialog(getContext(), getString(R.string.app_name), M.N(getActivity()));
                    }
                    return;
                case 3:
                    if (LoadClassData.GNIS(getActivity())) {
                        LoadClassData.SNIS(false, getActivity());
                    }
                    callUpgrade();
                    return;
                default:
                    return;
            }
        } catch (Exception ignored) {
        }
    }

    public void onPause() {
        super.onPause();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds all views of the inflated layout, reads AppCount and posts the ad load; handleData
     * relies on these fields being set.
     */
    private void init() {
        LoadClassData.C(getContext());
        // When called on the main thread, runOnUiThread runs the runnable at once, so myPreference
        // is set before the next line reads it. Called from any other thread, it would still be
        // null.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myPreference=new MyPreference(getContext());
            }
        });
        AppCount = myPreference.getInteger(getActivity(), MyPreference.COUNT_HEADER, 0);
        this.mToolbarImageViewNav = this.view.findViewById(R.id.toolbar_back);
        this.mToolbarImageViewNav.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.navigation_icon));
        this.mToolbarImageViewTitle = this.view.findViewById(R.id.toolbar_title);
        this.mLinearCamera = this.view.findViewById(R.id.linear_camera);
        this.txtAdCamera = this.view.findViewById(R.id.txtAdCamera);
        this.mLinearGallery = this.view.findViewById(R.id.linear_gallery);
        this.mLinearViewLogo = this.view.findViewById(R.id.linear_logo);
        this.mLinearViewShotOn = this.view.findViewById(R.id.linear_shot_on);
        this.mLinearViewShortBy = this.view.findViewById(R.id.linear_short_by);
        this.mLinearViewAdvance = this.view.findViewById(R.id.linear_advance);
        this.mLinearStampedImage = this.view.findViewById(R.id.linear_stamped_image);
        this.mImageLogoValue = this.view.findViewById(R.id.image_logo_value);
        this.mRelativeRateHeader = this.view.findViewById(R.id.relative_rate_header);
        this.mLiDate_Time = this.view.findViewById(R.id.liDate_Time);
        this.moTv_date_time_value = this.view.findViewById(R.id.tv_date_time_value);
        this.mImageViewCloseRate = this.view.findViewById(R.id.image_close);
        this.mTextViewStampedImagesPath = this.view.findViewById(R.id.text_stamped_images_path);
        this.fab = this.view.findViewById(R.id.fab_preview);
        // The label shows the absolute path of the "ShotOn Stamp Gallery" folder inside the public
        // Pictures directory.
        this.mTextViewStampedImagesPath.setText(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ShotOn Stamp Gallery").getAbsolutePath());
        this.moimgPremium = this.view.findViewById(R.id.img_premium);
        boolean isProPurchased;
        StrictMode.ThreadPolicy threadPolicy = StrictMode.allowThreadDiskReads();
        try {
            isProPurchased = LoadClassData.FO(getActivity());
        } finally {
            StrictMode.setThreadPolicy(threadPolicy);
        }
        // Sets the same premium visibility that handleData sets again on each resume.
        if (isProPurchased) {
            this.moimgPremium.setVisibility(View.VISIBLE);
        } else {
            this.moimgPremium.setVisibility(View.GONE);
        }
        this.mTextViewShotOnValue = this.view.findViewById(R.id.text_shot_on_value);
        this.mTextViewShortByValue = this.view.findViewById(R.id.text_short_by_value);
        // Posting delays loadAds until onCreateView has returned, so the ad frame, progress bar
        // and divider already exist in this.view.
        new Handler().post(new Runnable() {
            public void run() {
                HomeFragment.this.loadAds();
            }
        });
        // The screen's pixel height and width are passed to LoadClassData.XH and LoadClassData.XW;
        // an ArithmeticException from these calls is ignored.
        try {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            LoadClassData.XH(dm.heightPixels,getActivity());
            LoadClassData.XW(dm.widthPixels,getActivity());
        } catch (ArithmeticException ignored) {

        }

        setHasOptionsMenu(true);
    }

    /**
     * Returns early when the fragment is not attached, is being removed, LoadClassData.FO returns
     * false or the device is offline. Otherwise it shows the divider and spinner and starts the
     * native ad request.
     */
    private void loadAds() {
        if (!isAdded() || isRemoving() || !LoadClassData.FO(getActivity()))
            return;
        if (this.mConnectionDetector == null || !this.mConnectionDetector.check_internet(getActivity()))
            return;
        Admob admob = new Admob();
        FrameLayout banner_native_cardview = this.view.findViewById(R.id.framelayout_home_ads);
        ProgressBar pbAds = this.view.findViewById(R.id.pbAds);
        View view_devider = this.view.findViewById(R.id.view_home_ads);
        view_devider.setVisibility(View.VISIBLE);
        pbAds.setVisibility(View.VISIBLE);
        this.bannerNative_GoogleAd(getActivity(), banner_native_cardview, pbAds, view_devider, getResources().getString(R.string.Shot_on_Gallery_home_native));

    }

    /**
     * The rows that open fragments store fragmentCall and tagCall before checking storage
     * permission; if permission is missing they ask with request code 105, and
     * onRequestPermissionsResult replays them from those fields.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_preview:
                // The preview fragment goes into frame_container_preview through
                // callPreviewFrament.
                this.fragmentCall = StampPreviewFragment.newInstance(CommonFunction.PREVIEW);
                if (getActivity() != null) {
                    this.tagCall = getActivity().getResources().getString(R.string.stamp_preview);
                }
                if (chekStoragePermission()) {
                    callPreviewFrament();
                    return;
                } else {
                    requestStoragepermissionOnly(105);
                    return;
                }
            case R.id.image_close:
                // The dismissal is stored before the header is hidden, and Undo reverses both.
                Snackbar.make(this.view.findViewById(R.id.lay_home_main), getContext().getResources().getString(R.string.alert_Rate_header_dialoge_msg), Snackbar.LENGTH_SHORT).setAction("Undo", this.mOnClickListener).setActionTextColor(Color.YELLOW).show();
                LoadClassData.SRH(true, getActivity());
                this.mRelativeRateHeader.setVisibility(View.GONE);
                return;
            case R.id.img_premium:
                // Opens the billing screen only when a connection is found; offline it shows the
                // offline snackbar on the drawer.
                if (this.mConnectionDetector.check_internet(getContext())) {
                    startActivity(new Intent(getContext(), InAppBillingActivity.class));
                    return;
                } else {
                    this.mCommonFunction.showSnackBar(this.mDrawerLayout, getResources().getString(R.string.offline_message));
                    return;
                }
            case R.id.liDate_Time:
                startActivity(new Intent(getActivity(), Date_Time_Activity.class));
                return;
            case R.id.linear_advance:
                // A second AdvaceFragment is built for the immediate call, while the one stored in
                // fragmentCall is used only for the permission retry; the same pattern is used for
                // the logo, shot-by and shot-on rows.
                this.fragmentCall = new AdvaceFragment();
                if (getActivity() != null) {
                    this.tagCall = getActivity().getResources().getString(R.string.home_advace);
                }
                if (chekStoragePermission()) {
                    callFragment(new AdvaceFragment(), getActivity().getResources().getString(R.string.home_advace));
                    return;
                } else {
                    requestStoragepermissionOnly(105);
                    return;
                }
            case R.id.linear_camera:
                // The camera row does not need storage permission; it opens or offers a separate
                // camera app.
                checkCameraPhotosApp();
                return;
            case R.id.linear_gallery:
                if (chekStoragePermission()) {
                    // isStrCheck sets the isBoth, isDeviceName and isYourName flags before
                    // returning false, and error_msg reads them to choose which snackbar to show.
                    if (!isStrCheck()) {
                        error_msg();
                        return;
                    }
                    // The picker opens in folder mode with multiple selection, no camera tile and
                    // number badges, and returns its result with request code 138 to
                    // onActivityResult.
                    ImagePicker.with(this).setFolderMode(true)
                            .setFolderTitle("Select Images")
                            .setImageTitle("Tap to select")
                            .setMultipleMode(true)
                            .setMaxSize(15)
                            .setShowCamera(false)
                            .setShowNumberIndicator(true)
                            .setRequestCode(PICK_IMAGE_SINGLE_MULTI)
                            .start();

                    return;
                }
                // Request code 100 makes a later grant call performClick on the gallery row, which
                // runs these checks again.
                requestStoragepermissionOnly(100);
                return;
            case R.id.linear_logo:
                this.fragmentCall = new SelectedLogoFragment();
                if (getActivity() != null) {
                    this.tagCall = getActivity().getResources().getString(R.string.home_logo);
                }
                if (chekStoragePermission()) {
                    callFragment(new SelectedLogoFragment(), getActivity().getResources().getString(R.string.home_logo));
                    return;
                } else {
                    requestStoragepermissionOnly(105);
                    return;
                }
            case R.id.linear_short_by:
                this.fragmentCall = ShotOnFragment.newInstance(CommonFunction.SHOT_BY_TAG);
                if (getActivity() != null) {
                    this.tagCall = getActivity().getResources().getString(R.string.home_shot_by);
                }
                if (chekStoragePermission()) {
                    callFragment(ShotOnFragment.newInstance(CommonFunction.SHOT_BY_TAG), getActivity().getResources().getString(R.string.home_shot_by));
                    return;
                } else {
                    requestStoragepermissionOnly(105);
                    return;
                }
            case R.id.linear_shot_on:
                this.fragmentCall = ShotOnFragment.newInstance(CommonFunction.SHOT_ON_TAG);
                if (getActivity() != null) {
                    this.tagCall = getActivity().getResources().getString(R.string.home_shot_on);
                }
                if (chekStoragePermission()) {
                    callFragment(ShotOnFragment.newInstance(CommonFunction.SHOT_ON_TAG), getActivity().getResources().getString(R.string.home_shot_on));
                    return;
                } else {
                    requestStoragepermissionOnly(105);
                    return;
                }
            case R.id.linear_stamped_image:
                if (chekStoragePermission()) {
                    StampedImageShow();
                    return;
                } else {
                    // Request code 115 makes a later grant call StampedImageShow directly.
                    requestStoragepermissionOnly(115);
                    return;
                }
            case R.id.toolbar_back:
                // Toggles the start drawer, then syncs the toggle so its icon matches the drawer
                // state.
                if (this.mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    this.mDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    this.mDrawerLayout.openDrawer(GravityCompat.START);
                }
                this.mToggle.syncState();
                return;
            default:
                return;
        }
    }

    /**
     * Works like callFragment but places the preview fragment in frame_container_preview under the
     * stamp_preview tag.
     */
    private void callPreviewFrament() {
        try {
            FragmentManager childFragman = getFragmentManager();
            FragmentTransaction ft = childFragman.beginTransaction();
            ft.replace(R.id.frame_container_preview, StampPreviewFragment.newInstance(CommonFunction.PREVIEW), getString(R.string.stamp_preview));
            ft.addToBackStack(null);
            // popBackStack is queued before the commit, so the previous top entry is popped first
            // and the new entry is then pushed, and back does not return to the screen being
            // replaced.
            childFragman.popBackStack();
            ft.commit();
        } catch (Exception ignored) {
        }
    }

    /**
     * Holds the tag for fragmentCall; onRequestPermissionsResult passes both fields to
     * callFragment.
     */
    String tagCall = "";
    String fragmentType = "";

    /**
     * Only the first result is checked, even though two permissions are requested. The request
     * code picks which action to retry.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, which the platform sends when the request is cancelled, is
        // ignored, as are results that arrive after the fragment was detached or while it is being
        // removed.
        if (isAdded() && !isRemoving() && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                this.mCommonFunction.showSimpleDialog(getActivity());
            } else if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            } else {
                if (requestCode == 100) {
                    this.mLinearGallery.performClick();
                } else if (requestCode == 105) {
                    callFragment(this.fragmentCall, this.tagCall);
                } else if (requestCode == 115) {
                    StampedImageShow();
                }
            }
        }
    }

    /**
     * Launches the companion camera app when it is installed. When it is missing and the device is
     * online, it tries a web link and then a Play Store details URI, and shows the not-available
     * snackbar only if neither intent has a handler.
     */
    private void checkCameraPhotosApp() {
        if (appInstalledOrNot("com.weltezo.autoaddshotonforcameraphotos")) {
            startActivity(getActivity().getPackageManager().getLaunchIntentForPackage("com.weltezo.autoaddshotonforcameraphotos"));
        } else if (this.mConnectionDetector.check_internet(getActivity())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://bit.ly/2RSjYfW"));
            if (!MyStartActivity(getContext(), intent)) {
                intent.setData(Uri.parse("market://details?id=com.weltezo.autoaddshotonforcameraphotos"));
                if (!MyStartActivity(getContext(), intent)) {
                    this.mCommonFunction.showSnackBar(this.mDrawerLayout, getString(R.string.application_not_available));
                }
            }
        } else {
            this.mCommonFunction.showSnackBar(this.mDrawerLayout, getString(R.string.offline_message));
        }
    }

    /**
     * Lists the files in CommonFunction.STORAGE_PATH, sorts them and passes the first path to
     * SingleMediaScanner.
     */
    public void StampedImageShow() {
        if (getContext() != null) {
            List<ImageGetSet> imageList = new ArrayList<>();
            // listFiles returns null when the folder is missing or is not a directory; the list
            // then stays empty and the no-image snackbar is shown.
            File files[] = new File(CommonFunction.STORAGE_PATH).listFiles();
            if (imageList.size() > 0) {
                imageList.clear();
            }
            if (files != null) {
                for (File file : files) {
                    Date lastModDate = new Date(file.lastModified());
                    ImageGetSet imageGetSet = new ImageGetSet();
                    // Subdirectories are skipped; only regular files become ImageGetSet entries
                    // carrying the last-modified time and the absolute path.
                    if (file.isFile()) {
                        imageGetSet.setDateTime(lastModDate);
                        imageGetSet.setImg_path(file.getAbsolutePath());
                        imageList.add(imageGetSet);
                    }
                }
                // reverseOrder uses ImageGetSet's own compareTo and throws ClassCastException
                // unless ImageGetSet is Comparable, so the first element is whichever item that
                // ordering ranks highest.
                Collections.sort(imageList, Collections.<ImageGetSet>reverseOrder());
            }
            if (imageList.size() > 0) {
                new SingleMediaScanner(getContext(), imageList.get(0).getImg_path());
            } else if (isAdded() && !isRemoving()) {
                this.mCommonFunction.showSnackBar(this.mDrawerLayout, getString(R.string.no_image_available));
            }
        }
    }

    /**
     * Opens the URI returned by LoadClassData.GGCRU when online; offline it shows the offline
     * snackbar.
     */
    public void goToPlaystoreNewInstall() {
        if (this.mConnectionDetector.check_internet(getContext())) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(LoadClassData.GGCRU(getActivity())));
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(LoadClassData.GGCRU(getActivity())));
                getContext().startActivity(intent);
            }
        } else {
            this.mCommonFunction.showSnackBar(this.mDrawerLayout, getResources().getString(R.string.offline_message));
        }
    }

    private void loadUrl(String loadMoreAppUrl) {
        Intent browseIntent = new Intent(Intent.ACTION_VIEW);
        browseIntent.setData(Uri.parse(loadMoreAppUrl));
        startActivity(browseIntent);
    }

    /**
     * Opens the billing screen when online; otherwise it anchors the offline snackbar to the
     * toolbar nav icon, and any exception, such as a detached context, is swallowed.
     */
    private void callUpgrade() {
        try {
            if (this.mConnectionDetector.check_internet(getContext())) {
                Intent intent = new Intent(mActivity, InAppBillingActivity.class);
                mActivity.startActivity(intent);
                return;
            }
            this.mCommonFunction.showSnackBar(this.mToolbarImageViewNav, getContext().getResources().getString(R.string.offline_message));
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns false rather than throwing when no installed app can handle the intent, so callers
     * can try the next intent.
     */
    private boolean MyStartActivity(Context mContext, Intent aIntent) {
        try {
            mContext.startActivity(aIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Reports installation by whether getPackageInfo succeeds.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getActivity().getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Replaces the content of frame_container with the given fragment under the given tag; an
     * exception from the transaction, such as committing after state was saved, is swallowed and
     * nothing changes.
     */
    private void callFragment(Fragment fragment, String fragmentName) {
        try {
            FragmentManager childFragman = getFragmentManager();
            FragmentTransaction ft = childFragman.beginTransaction();
            ft.replace(R.id.frame_container, fragment, fragmentName);
            ft.addToBackStack(null);
            // The pop is queued ahead of the commit, so the current top entry is removed before
            // the new one is added.
            childFragman.popBackStack();
            ft.commit();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns true only when both READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE are granted; if
     * either is missing, the caller asks for both at once.
     */
    private boolean chekStoragePermission() {
        boolean isCamera = true;
        if (ContextCompat.checkSelfPermission(getContext(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            isCamera = false;
        }
        return ContextCompat.checkSelfPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED ? isCamera : false;
    }

    /**
     * Always asks for both storage permissions, even if one is already granted; the request code
     * tells onRequestPermissionsResult which action to retry.
     */
    private void requestStoragepermissionOnly(int requestCode) {
        List<String> maPermissions = new ArrayList<>();
        maPermissions.add("android.permission.READ_EXTERNAL_STORAGE");
        maPermissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        ActivityCompat.requestPermissions(getActivity(), maPermissions.toArray(new String[maPermissions.size()]), requestCode);
    }

    /**
     * Tracing the branches: it returns true when WRITE is not granted and the platform would show
     * a rationale for it. Otherwise it returns whether READ is not granted with a rationale to
     * show. Any exception returns false.
     */
    private boolean rationalPermission() {
        try {
            boolean isCamera = true;
            boolean isRead = false;
            if (ContextCompat.checkSelfPermission(getContext(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), "android.permission.READ_EXTERNAL_STORAGE")) {
                isRead = true;
            }
            if (ContextCompat.checkSelfPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED || !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                isCamera = isRead;
            }
            return isCamera;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Asks only for the storage permissions not yet granted, and only on API M or later with an
     * attached activity.
     */
    private void requestPermission() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                List<String> maPermissions = new ArrayList<>();
                if (ContextCompat.checkSelfPermission(getContext(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    maPermissions.add("android.permission.READ_EXTERNAL_STORAGE");
                }
                if (ContextCompat.checkSelfPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    maPermissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
                }
                if (!maPermissions.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity() != null) {
                    // onRequestPermissionsResult handles only 100, 105 and 115, so a grant with
                    // code 101 starts no retry.
                    ActivityCompat.requestPermissions(getActivity(), maPermissions.toArray(new String[maPermissions.size()]), 101);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the share prompt once and keeps it in alertSharingDialog; while the field is set,
     * later calls re-show that same dialog. Each button clears the field, so the next call after a
     * button press builds a new dialog.
     */
    public void showSharingDialog(final Context mContext) {
        try {
            if (this.alertSharingDialog != null) {
                if (!this.alertSharingDialog.isShowing()) {
                    this.alertSharingDialog.show();
                }
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(mContext.getResources().getString(R.string.nav_share_app));
            // "Remind me later" stores 0 under SHARE_COUNT, which moves it away from 9, the value
            // that makes shareRateDialog show this prompt.
            builder.setMessage(mContext.getResources().getString(R.string.share_app_desc)).setCancelable(false).setNeutralButton(mContext.getResources().getString(R.string.remind_me_later), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (HomeFragment.this.alertSharingDialog != null) {
                        HomeFragment.this.alertSharingDialog.dismiss();
                    }
                    HomeFragment.this.alertSharingDialog = null;
                    HomeFragment.this.myPreference.setInteger(HomeFragment.this.getContext(), MyPreference.SHARE_COUNT, 0);
                }
            }).setPositiveButton(mContext.getResources().getString(R.string.no_thanks), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // "No thanks" passes 1 to LoadClassData.SN and stores 10, so the prompt does
                    // not reappear while the count stays at 10.
                    LoadClassData.SN(1, HomeFragment.this.getActivity());
                    if (HomeFragment.this.alertSharingDialog != null) {
                        HomeFragment.this.alertSharingDialog.dismiss();
                    }
                    HomeFragment.this.alertSharingDialog = null;
                    HomeFragment.this.myPreference.setInteger(HomeFragment.this.getContext(), MyPreference.SHARE_COUNT, 10);
                }
            }).setNegativeButton(mContext.getResources().getString(R.string.share), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // "Share" also stores 10 before the share sheet opens.
                    HomeFragment.this.myPreference.setInteger(HomeFragment.this.getContext(), MyPreference.SHARE_COUNT, 10);
                    HomeFragment.this.mCommonFunction.shareApp(mContext);
                    if (HomeFragment.this.alertSharingDialog != null) {
                        HomeFragment.this.alertSharingDialog.dismiss();
                    }
                    HomeFragment.this.alertSharingDialog = null;
                }
            });
            this.alertSharingDialog = builder.create();
            // Button colours are set in the show listener because getButton returns null until the
            // dialog has been shown.
            this.alertSharingDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                public void onShow(DialogInterface dialog) {
                    HomeFragment.this.alertSharingDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(HomeFragment.this.getResources().getColor(R.color.confirmButton));
                    HomeFragment.this.alertSharingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(HomeFragment.this.getResources().getColor(R.color.confirmButton));
                    HomeFragment.this.alertSharingDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(HomeFragment.this.getResources().getColor(R.color.confirmButton));
                }
            });
            this.alertSharingDialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Sharing takes priority over the rate dialog when both conditions hold.
     */
    private void shareRateDialog() {
        // The share prompt is shown only when SHARE_COUNT is exactly 9, and the rate prompt only
        // when RATE_COUNT is exactly 5 and IS_RATED is false; for example, counts of 9 and 5 show
        // only the share prompt.
        int rateCount = this.myPreference.getInteger(getContext(), MyPreference.RATE_COUNT, 0);
        int shareCount = this.myPreference.getInteger(getContext(), MyPreference.SHARE_COUNT, 0);
        boolean isRated = this.myPreference.getBoolean(getContext(), MyPreference.IS_RATED, false);
        if (shareCount == 9) {
            showSharingDialog(getContext());
        } else if (rateCount == 5 && !isRated) {
            // A new CommonFunction is created here, replacing the one set in onResume.
            this.mCommonFunction = new CommonFunction();
            this.mCommonFunction.showSayThanksDialog(getContext());
        }
    }

    /**
     * Creates a new non-cancelable ProgressDialog each call and keeps it in mProgressDialog, which
     * dismissProgressDialog later reads.
     */
    private void showProgressDialog(FragmentActivity context, String message) {
        try {
            this.mProgressDialog = new ProgressDialog(context);
            this.mProgressDialog.setMessage(message);
            this.mProgressDialog.setCancelable(false);
            if (this.mProgressDialog != null && !this.mProgressDialog.isShowing()) {
                this.mProgressDialog.show();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The field is cleared only when the dialog was showing; a dialog that was never shown stays
     * referenced.
     */
    private void dismissProgressDialog() {
        try {
            if (this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
                this.mProgressDialog.dismiss();
                this.mProgressDialog = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Heading STAMPPOSITION lists font positions, FONTSIZE sizes and FONTFORMAT formats. Any other
     * heading returns an empty list.
     */
    private ArrayList<SingleItemListModel> setItemDataList(String heading, FragmentActivity fragmentActivity) {
        ArrayList<SingleItemListModel> itemDataList = new ArrayList();
        try {
            itemDataList.clear();
            // Prefixing "" turns a null heading into the string "null", since a switch on a null
            // String throws NullPointerException; "null" then matches no case and the empty list
            // is returned.
            String headingKey = "" + heading;
            int i = -1;
            switch (headingKey) {
                // These case labels compile only because the BuildConfig fields are String
                // constants.
                case STAMPPOSITION:
                    i = 0;
                    break;
                case FONTSIZE:
                    i = 1;
                    break;
                case FONTFORMAT:
                    i = 2;
                    break;
            }
            if (i == 0) {
                for (String str : Arrays.asList(fragmentActivity.getResources().getStringArray(R.array.font_position))) {
                    // Each array entry becomes a SingleItemListModel with false as its second
                    // argument.
                    itemDataList.add(new SingleItemListModel(str, false));
                }
            } else if (i == 1) {
                for (String str : Arrays.asList(fragmentActivity.getResources().getStringArray(R.array.font_size))) {
                    itemDataList.add(new SingleItemListModel(str, false));
                }
            } else if (i == 2) {
                for (String str : Arrays.asList(fragmentActivity.getResources().getStringArray(R.array.font_format))) {
                    itemDataList.add(new SingleItemListModel(str, false));
                }
            }
        } catch (Exception ignored) {
        }
        return itemDataList;
    }

    /**
     * Adds a header row for each model unless the value stored under "bannerData" plus its type
     * equals the model's last_modified_date, ignoring case. A dismissed banner is therefore hidden
     * until its last_modified_date changes.
     */
    private void AddBanner(final List<MultiHeaderModel> multiHeaderList) {
        if (!LoadClassData.GRH(getActivity()))
            this.mRelativeRateHeader.setVisibility(View.VISIBLE);
        for (int i = 0; i < multiHeaderList.size(); i++) {
            String notiId = "--";
            try {
                // The key uses the type and not the id, so two banners of the same type share one
                // stored value; "--" is the default when nothing is stored.
                notiId = this.myPreference.getString(getActivity(), "bannerData" + multiHeaderList.get(i).getType(), "--");
            } catch (Exception ignored) {
            }
            try {

                // inflateEditRow throws on an unparsable colour string; the catch skips that
                // banner and continues with the next.
                if (!notiId.equalsIgnoreCase(multiHeaderList.get(i).getLast_modified_date())) {

                    inflateEditRow(multiHeaderList.get(i).getId(), multiHeaderList.get(i).getBanner_text(),
                            multiHeaderList.get(i).getText_color(), multiHeaderList.get(i).getBanner_color(),
                            multiHeaderList.get(i).getType(),
                            multiHeaderList.get(i).getLast_modified_date(),
                            multiHeaderList.get(i).getImage_url(),
                            multiHeaderList.get(i).getLink(),
                            multiHeaderList);

                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Runs only when attached and online: it resets the banner list and header rows, then fetches
     * Remote Config and builds banners, the transfer dialog and the update dialog from its JSON
     * strings.
     */
    public void getGlobleClassData() {
        if (isAdded() && !isRemoving()) {
            if (this.mConnectionDetector.check_internet(getContext())) {
                this.multiHeaderList.clear();
                // Removes every child of the header except the last; with four children, the three
                // at indexes 0 to 2 go. The last child stays and new rows are inserted before it.
                mRelativeRateHeader.removeViews(0, mRelativeRateHeader.getChildCount() - 1);
                Log.e(":::header_count:::","getGlobleClassData: "+AppCount);
                if (AppCount >= 3)
                    if (multiHeaderList!=null && multiHeaderList.size() > 0)
                        AddBanner(multiHeaderList);

                // multiHeaderList was cleared just above, so this condition holds and a fetch
                // starts on every online call.
                if (this.multiHeaderList.size() == 0 || this.updateList.size() == 0 || this.transferList.size() == 0) {
                    // Remote Config is used only when a FirebaseApp has been initialised.
                    if (!FirebaseApp.getApps(getContext()).isEmpty()) {
                        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                        // 60 * 60 sets a minimum fetch interval of 3600 seconds, so calls within
                        // an hour get the cached values instead of a new network fetch.
                        mFirebaseRemoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(60 * 60).build());
                        // The defaults in remote_config_defaults apply to any key the fetch does
                        // not provide.
                        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
                        // This listener is tied to the activity and is dropped when the activity
                        // stops; onComplete runs on success and on failure, so on failure
                        // getString returns the last activated or default values.
                        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(getActivity(), new OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(Task<Boolean> task) {
                                // Transfer data is processed before update data, so if both are
                                // enabled, the transfer dialog is built first.
                                displayBanner();
                                displayTransferData();
                                displayUpdateData();
                            }

                            // Expects a "banner_data" array whose entries all have the eleven
                            // string keys read below; a missing key throws JSONException and stops
                            // the loop, keeping the entries already added.
                            private void displayBanner() {
                                try {
                                    if (mFirebaseRemoteConfig != null) {
                                        String bannerString = mFirebaseRemoteConfig.getString("banner_data_1");
                                        JSONObject jsonObjectBannerData = null;
                                        try {
                                            jsonObjectBannerData = new JSONObject(bannerString);
                                            JSONArray bannerDataArray = jsonObjectBannerData.getJSONArray("banner_data");
                                            for (int i = 0; i < bannerDataArray.length(); i++) {
                                                JSONObject bannerDataObject = bannerDataArray.getJSONObject(i);
                                                String id = bannerDataObject.getString("id");
                                                String type = bannerDataObject.getString("type");
                                                String user = bannerDataObject.getString("user");
                                                String is_banner = bannerDataObject.getString("is_banner");
                                                String banner_text = bannerDataObject.getString("banner_text");
                                                String image_url = bannerDataObject.getString("image_url");
                                                String link = bannerDataObject.getString("link");
                                                String redirection = bannerDataObject.getString("redirection");
                                                String banner_color = bannerDataObject.getString("banner_color");
                                                String text_color = bannerDataObject.getString("text_color");
                                                String last_modified_date = bannerDataObject.getString("last_modified_date");
                                                MultiHeaderModel multiHeaderModel = new MultiHeaderModel(id, type, user, is_banner,
                                                        banner_text, image_url, link,
                                                        redirection, banner_color, text_color,
                                                        last_modified_date);
                                                multiHeaderList.add(multiHeaderModel);
                                            }
                                            Log.e(":::header_count:::","displayBanner_size: "+multiHeaderList.size());
                                            // Rows are added only when AppCount is 3 or more;
                                            // below that, the parsed models are kept in the list
                                            // but nothing is shown.
                                            if (AppCount >= 3)
                                                if (multiHeaderList != null && multiHeaderList.size() > 0)
                                                    AddBanner(multiHeaderList);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Reads the "update" array; version_code and update_type must be ints,
                            // and updateDialog uses only the first element of the list.
                            private void displayUpdateData() {
                                try {
                                    String updateString = mFirebaseRemoteConfig.getString("update_1");
                                    JSONObject jsonObjectUpdateData = new JSONObject(updateString);
                                    JSONArray updateDataArray = jsonObjectUpdateData.getJSONArray("update");
                                    for (int i = 0; i < updateDataArray.length(); i++) {
                                        JSONObject updateDataObject = updateDataArray.getJSONObject(i);
                                        int version_code = updateDataObject.getInt("version_code");
                                        int update_type = updateDataObject.getInt("update_type");
                                        String update_title = updateDataObject.getString("update_title");
                                        String update_text = updateDataObject.getString("update_text");
                                        UpdateModel updateModel = new UpdateModel(version_code, update_type, update_title, update_text);
                                        updateList.add(updateModel);
                                    }
                                    if (updateList.size() > 0)
                                        updateDialog();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Reads the "transfer" array of string fields; transferDialog acts
                            // only on the first element of the list.
                            private void displayTransferData() {
                                try {
                                    if (mFirebaseRemoteConfig != null) {
                                        String transferString = mFirebaseRemoteConfig.getString("transfer_1");
                                        JSONObject jsonObjectTranferData = null;

                                        jsonObjectTranferData = new JSONObject(transferString);
                                        JSONArray transferDataArray = jsonObjectTranferData.getJSONArray("transfer");
                                        for (int i = 0; i < transferDataArray.length(); i++) {
                                            JSONObject transferDataObject = transferDataArray.getJSONObject(i);
                                            String enable = transferDataObject.getString("enable");
                                            String transfer_title = transferDataObject.getString("transfer_title");
                                            String transfer_text = transferDataObject.getString("transfer_text");
                                            String link = transferDataObject.getString("link");
                                            TransferModel transferModel = new TransferModel(enable, transfer_title, transfer_text, link);
                                            transferList.add(transferModel);
                                        }
                                        if (transferList.size() > 0)
                                            transferDialog();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }

            }
        }
    }

    //Transfer dialog using configure from firebase
    private void transferDialog() {
        // The dialog appears only when the first entry's enable value is "1", ignoring case. Title
        // and text are parsed as HTML, and since it cannot be cancelled and has only YES, it stays
        // open until YES is pressed.
        try {
            if (transferList != null && transferList.size() > 0) {
                final TransferModel transferModel = transferList.get(0);
                if (transferModel.getEnable().equalsIgnoreCase("1")) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(Html.fromHtml(transferModel.getTransfer_title()));
                    builder.setMessage(Html.fromHtml(transferModel.getTransfer_text()));
                    builder.setCancelable(false);
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog1, int id) {
                            // YES opens the configured link, closes the dialog and moves the whole
                            // task to the background.
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(transferModel.getLink()));
                            startActivity(i);
                            dialog1.cancel();
                            getActivity().moveTaskToBack(true);
                        }
                    });
                    builder.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Update dialog using configure from firebase
    private void updateDialog() {
        // Returns without showing anything when the fragment is detached, being removed or has no
        // activity, because the builder and buttons need a live activity.
        if (!isAdded() || isRemoving())
            return;
        if (getActivity() == null)
            return;
        try {
            if (updateList != null && updateList.size() > 0) {
                int version_code = updateList.get(0).getVersion_code();
                int update_type = updateList.get(0).getUpdate_type();

                // For example, version_code 30 with update_type 1 shows YES and NO, with
                // update_type 2 shows YES and EXIT, and with update_type 0 shows nothing.
                if (version_code > 22 && update_type != 0) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(Html.fromHtml(updateList.get(0).getUpdate_title()));
                    builder.setMessage(Html.fromHtml(updateList.get(0).getUpdate_text()));
                    builder.setCancelable(false);

                    // YES opens this app's Play Store page, closes the dialog and moves the task
                    // to the background.
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.weltezo.addshotonforgalleryphotos")));
                            dialog.cancel();
                            getActivity().moveTaskToBack(true);
                        }
                    });

                    if (update_type != 2) {
                        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                    } else if (update_type == 2) {
                        // EXIT moves the task to the background without dismissing the dialog, so
                        // it is still open when the user comes back.
                        builder.setNegativeButton("EXIT", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                getActivity().moveTaskToBack(true);
                            }
                        });
                    }
                    builder.show();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Inflates one banner row with its colours and text, attaches close and tap handlers, and
     * inserts it into the header; the handlers look up models in the list passed in by id.
     */
    private void inflateEditRow(String id, String name, final String text_color, final String banner_color,final String type,
                                final String last_modified_date, final String image_url, final String link, final List<MultiHeaderModel> multiHeaderList) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
        final View rowView = inflater.inflate(R.layout.banner_thumb, null);
        final RelativeLayout btnClose = rowView.findViewById(R.id.btnClose);
        TextView tvBanner = rowView.findViewById(R.id.tvBanner);
        // Color.parseColor throws IllegalArgumentException for an unparsable colour; the row is
        // then never added.
        rowView.setBackgroundColor(Color.parseColor(banner_color));
        tvBanner.setTextColor(Color.parseColor(text_color));
        btnClose.setBackgroundColor(Color.parseColor(banner_color));

        // A banner with no text keeps an empty label and an invisible close button, which still
        // takes up its space.
        if (name != null && !name.isEmpty()) {
            tvBanner.setText(name);
        } else {
            btnClose.setVisibility(View.INVISIBLE);
        }

        // Closing asks for confirmation first; "No" leaves the row and the stored value unchanged.
        btnClose.setOnClickListener(new View.OnClickListener() {//UI delete item
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setCancelable(false);
                builder.setMessage(getResources().getString(R.string.noti_delete_msg));
                builder.setPositiveButton("yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // remember the dismissed banner and remove its row
                                ViewGroup vg = (ViewGroup) rowView.getParent();
                                // If the row has already been detached, nothing is stored or
                                // removed.
                                if (vg != null) {
                                    for (int i = 0; i < multiHeaderList.size(); i++) {
                                        if (multiHeaderList.get(i).getId().equals(id)) {
                                            myPreference.setString(getActivity(), "bannerData" + multiHeaderList.get(i).getType(), multiHeaderList.get(i).getLast_modified_date());
                                        }
                                    }
                                    vg.removeView(rowView);
                                }
                            }
                        });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                final AlertDialog alertDialog = builder.create();
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.confirmButton));
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.confirmButton));
                    }
                });
                // Showing Alert Message
                alertDialog.show();
            }
        });

        // Tapping the text acts on the type of this row: link opens the URL, message shows the
        // banner text in a dialog, share sends text and link, and rate shows the thanks dialog.
        tvBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < multiHeaderList.size(); i++) {
                    if (multiHeaderList.get(i).getId() == id) {
                        ViewGroup vg = (ViewGroup) rowView.getParent();
                        switch (type){
                            case "link":
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(link));
                                startActivity(intent);
                                break;
                            case "message":
                                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                alertDialog.setTitle("Message");
                                alertDialog.setMessage(name);
                                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                alertDialog.show();
                                break;
                            case "share":
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                // The shared text is the banner text, a newline and the link, sent
                                // as text/plain to the chooser's target apps.
                                sendIntent.putExtra(Intent.EXTRA_TEXT, multiHeaderList.get(i).getBanner_text() + "\n" + multiHeaderList.get(i).getLink());
                                sendIntent.setType("text/plain");
                                startActivity(sendIntent);
                                break;
                            case "rate":
                                mCommonFunction = new CommonFunction();
                                mCommonFunction.showSayThanksDialog(getContext());
                                break;
                            default:
                                break;
                        }
                    }
                }

            }
        });

        // Rate banners are skipped once the user has rated (MyPreference.IS_RATED).
        // getChildCount() - 1 inserts the row before the last child, and an empty header makes it
        // -1, which adds the row at the end.
        if (type.equalsIgnoreCase("rate")) {
            // IS_RATED is read here from the default shared preferences.
            Boolean rate = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(MyPreference.IS_RATED, false);
            if (!rate) {
                mRelativeRateHeader.addView(rowView, mRelativeRateHeader.getChildCount() - 1);
            }
        } else {
            mRelativeRateHeader.addView(rowView, mRelativeRateHeader.getChildCount() - 1);
        }

    }
    /**
     * Set only by isStrCheck and read only by error_msg; they keep their last values between
     * calls, and error_msg runs only after isStrCheck has just returned false.
     */
    private boolean isYourName, isDeviceName, isBoth = false;

    /**
     * Returns false when an enabled shot-on or shot-by text is empty after trimming or still
     * equals its placeholder string (device_name or your_name); true when neither toggle is on or
     * every enabled text is filled.
     */
    private boolean isStrCheck() {
        boolean b = true;
        boolean isShotOnEnable, isShotByenable;
        String shotby_name = LoadClassData.GSB(getActivity()).trim();
        String shoton_name = LoadClassData.GSONP(getActivity()).trim();
        isShotByenable = LoadClassData.GSBT(getActivity());
        isShotOnEnable = LoadClassData.GSOTOGGLE(getActivity());
        String yourName = getString(R.string.your_name);
        String deviceName = getString(R.string.device_name);
        if (isShotOnEnable || isShotByenable) {
            // Both enabled and both unset: for example, shot-on trimmed to "" and shot-by equal to
            // your_name sets isBoth.
            if ((shoton_name.equals(deviceName) || shoton_name.equals(""))
                    && (isShotOnEnable && (shotby_name.equals(yourName) || shotby_name.equals("")) && isShotByenable)) {
                b = false;
                isYourName = false;
                isDeviceName = false;
                isBoth = true;
            } else if ((shoton_name.equals(deviceName) || shoton_name.equals("")) && isShotOnEnable) {
                b = false;
                isYourName = false;
                isDeviceName = true;
                isBoth = false;
            } else if ((shotby_name.equals(yourName) || shotby_name.equals("")) && isShotByenable) {
                b = false;
                isYourName = true;
                isDeviceName = false;
                isBoth = false;
            }
        }
        return b;
    }

    /**
     * Shows one snackbar on the drawer, checking isBoth first, then isDeviceName, then isYourName.
     */
    private void error_msg() {
        if (this.isBoth) {
            this.mCommonFunction.showSnackBar(this.mDrawerLayout, getString(R.string.enter_shot_and_shotby));
        } else if (this.isDeviceName) {
            this.mCommonFunction.showSnackBar(this.mDrawerLayout, getString(R.string.enter_shot));
        } else if (this.isYourName) {
            this.mCommonFunction.showSnackBar(this.mDrawerLayout, getString(R.string.enter_shotby));
        }
    }

    /**
     * Requests one unified native ad for the given unit id with video muted at start. On load, the
     * ad replaces the frame's content and the spinner hides; on failure, the divider and spinner
     * hide.
     */
    private void bannerNative_GoogleAd(final Context context, final FrameLayout banner_native_cardview, final ProgressBar progressBar, final View view_devider, String unit_id) {
        if (context != null && banner_native_cardview != null && unit_id != null) {
            AdLoader.Builder builder = new AdLoader.Builder(context, unit_id)
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // context is cast to Activity here, so callers must pass an activity;
                            // a finishing activity drops the ad.
                            if (unifiedNativeAd == null || ((Activity) context).isFinishing()) {
                                return;
                            }
                            UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.google_banner_native_layout, null);
                            google_Banner_InflateAd(unifiedNativeAd, adView);
                            // removeAllViews makes sure the frame holds only the newest ad view.
                            banner_native_cardview.removeAllViews();
                            banner_native_cardview.addView(adView);
                            progressBar.setVisibility(View.GONE);
                        }
                    });

            // setStartMuted(true) makes video assets start without sound.
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();
            builder.withNativeAdOptions(adOptions);
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    view_devider.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Maps the ad's headline, body, call to action, icon and star rating onto the views in the
     * inflated layout, then registers the ad with the view.
     */
    private void google_Banner_InflateAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        if (nativeAd != null) {
            // Get the video controller for the ad. One will always be provided, even if the ad doesn't
            // have a video asset.

            VideoController vc = null;
            try {
                vc = nativeAd.getVideoController();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
            // VideoController will call methods on this object when events occur in the video
            // lifecycle.
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                public void onVideoEnd() {
                    // Publishers should allow native ads to complete video playback before refreshing
                    // or replacing them with another ad in the same UI location.
                    super.onVideoEnd();
                }
            });
            // Assign asset views to the views Google has provided
            if (adView != null) {
                adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
                adView.setBodyView(adView.findViewById(R.id.appinstall_body));
                adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
                adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
                adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

                // Each asset is set in its own try, so a missing view or asset skips only that
                // asset and the others are still filled.
                try {
                    if (nativeAd.getHeadline() != null) {
                        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (nativeAd.getBody() != null) {
                        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (nativeAd.getCallToAction() != null) {
                        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // getIcon may return null for an ad without an icon; the resulting exception
                    // is caught and the icon view stays as inflated.
                    if (nativeAd.getIcon().getDrawable() != null) {
                        ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (nativeAd.getStarRating() != null) {
                        // The rating comes as a Double and is narrowed to float because
                        // RatingBar.setRating takes a float.
                        float starRating = (float) nativeAd.getStarRating().doubleValue();
                        ((RatingBar) adView.getStarRatingView()).setRating(starRating);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This method tells the Google Mobile Ads SDK that you have finished populating your
                // native ad view with this native ad.
                adView.setNativeAd(nativeAd);
            }
        }
    }
}
