/*
 * Shows one on/off setting whose value is read with LoadClassData.TN and written with
 * LoadClassData.NT. onResume restores the switch from TN and calls settingToggle to store that
 * state back and set the on/off label. It then attaches the listeners, after which any switch
 * change reaches settingToggle through onCheckedChanged, and a tap on the surrounding row flips
 * the switch. The activity may also add a banner ad in onCreate and logs an analytics event on
 * each resume.
 */
package com.weltezo.addshotonforgalleryphotos.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.weltezo.addshotonforgalleryphotos.R;
import com.weltezo.addshotonforgalleryphotos.model.SingleItemListModel;
import com.weltezo.addshotonforgalleryphotos.nativemethod.LoadClassData;
import com.weltezo.addshotonforgalleryphotos.utilities.AK;
import com.weltezo.addshotonforgalleryphotos.utilities.Admob;
import com.weltezo.addshotonforgalleryphotos.utilities.CommonFunction;
import com.weltezo.addshotonforgalleryphotos.utilities.ConnectionDetector;

import java.util.ArrayList;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private SwitchCompat mSwitchToggle;
    private FirebaseAnalytics mFirebaseAnalytics;
    private ConnectionDetector mConnectionDetector;
    private AdView adView;
    private TextView mTextViewToolbarTitle, mToggleText;
    private RelativeLayout rel_lay_upload_picture;
    private RelativeLayout mToolbarImageViewBack;
    static {
        // Loads the native library named Native at class initialization, so it is present before
        // onCreate runs.
        System.loadLibrary("Native");
    }

    private AK ak;
    private CommonFunction mCommonFunction;

    private ArrayList<SingleItemListModel> singleItemListModels = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.fragment_setting);
        mConnectionDetector = new ConnectionDetector();
        mToolbarImageViewBack = findViewById(R.id.toolbar_back);
        mTextViewToolbarTitle = findViewById(R.id.toolbar_title);
        mToggleText = findViewById(R.id.textview_stamp_notification_value);
        rel_lay_upload_picture = findViewById(R.id.rel_lay_upload_picture);
        mSwitchToggle = findViewById(R.id.switch_on_off);
        loadAds();
    }

    @Override
    public void onResume() {
        super.onResume();
        // LoadClassData.C runs on every resume, before the ad is resumed and the switch is
        // restored.
        LoadClassData.C(SettingActivity.this);
        if (adView != null) {
            adView.resume();
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle selectContentParams = new Bundle();
        selectContentParams.putString(FirebaseAnalytics.Param.ITEM_ID, "06");
        selectContentParams.putString(FirebaseAnalytics.Param.ITEM_NAME, getString(R.string.app_name));
        selectContentParams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Setting Fragment");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, selectContentParams);

        mCommonFunction = new CommonFunction();
        /*=======boolean value to toggle=========*/
        mSwitchToggle.setChecked(LoadClassData.TN(this));
        settingToggle();

        mTextViewToolbarTitle.setText(getString(R.string.action_settings));
        mToolbarImageViewBack.setOnClickListener(this);
        mSwitchToggle.setOnCheckedChangeListener(this);
        rel_lay_upload_picture.setOnClickListener(this);

    }

    private void loadAds() {
        if (!isFinishing()) {
            // A banner is made only when the activity isn't finishing, FO returns true and a
            // connection is reported; otherwise adView stays null for the lifecycle null checks.
            if(LoadClassData.FO(SettingActivity.this)) {
                if (mConnectionDetector != null && mConnectionDetector.check_internet(SettingActivity.this)) {
                    final Admob mAdmob = new Admob();
                    FrameLayout mframeLayout = findViewById(R.id.framelayout_advance_ads);
                    adView = new AdView(this);
                    adView.setAdUnitId(getString(R.string.Shot_on_Gallery_bottom_banner));
                    mframeLayout.addView(adView);
                    mAdmob.loadAdaptive_banner(adView, SettingActivity.this);

                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;

            case R.id.rel_lay_upload_picture:
                // The row tap sets the opposite state, stores it with NT and updates the label.
                // Because the listener is attached by then, setChecked also reaches
                // onCheckedChanged, which stores the same value again through settingToggle.
                if (mSwitchToggle.isChecked()) {
                    mSwitchToggle.setChecked(false);
                    LoadClassData.NT(false, this);
                    mToggleText.setText(getString(R.string.text_off));
                } else {
                    mSwitchToggle.setChecked(true);
                    LoadClassData.NT(true, this);
                    mToggleText.setText(getString(R.string.text_on));
                }
                break;
        }
    }

    /*-- Function to Set Switch Button ---*/
    private void settingToggle() {
        // Reads the switch's current state instead of taking a parameter, so it works both after
        // setChecked and from the change listener. NT receives true or false, and the label gets
        // the matching on or off string.
        if (mSwitchToggle.isChecked()) {
            LoadClassData.NT(true, this);
            mToggleText.setText(getString(R.string.text_on));
        } else {
            LoadClassData.NT(false, this);
            mToggleText.setText(getString(R.string.text_off));

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only the settings switch is handled; its new state is already returned by isChecked when
        // this runs, so settingToggle doesn't need the b parameter.
        switch (compoundButton.getId()) {
            case R.id.switch_on_off:
                settingToggle();
                break;
        }
    }
}
