/*
 * Collects a free-text error report and hands it to CommonFunction.reportBug, with a recipient and
 * subject taken from string resources. onCreate binds views, shows the toolbar's select button and
 * may add a banner ad. onResume logs an analytics event and attaches the click listeners. The
 * select button leads to SendMail, which validates the text and checks connectivity before
 * sending. When the ad view exists, it is paused, resumed and destroyed along with the activity.
 */
package com.weltezo.addshotonforgalleryphotos.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.weltezo.addshotonforgalleryphotos.R;
import com.weltezo.addshotonforgalleryphotos.nativemethod.LoadClassData;
import com.weltezo.addshotonforgalleryphotos.utilities.Admob;
import com.weltezo.addshotonforgalleryphotos.utilities.CommonFunction;
import com.weltezo.addshotonforgalleryphotos.utilities.ConnectionDetector;

public class SendErrorActivity extends AppCompatActivity implements View.OnClickListener {
    private FirebaseAnalytics mFirebaseAnalytics;
    private AdView adView;
    private ConnectionDetector mConnectionDetector;
    private TextView mTextViewToolbarTitle;
    private EditText mEditTextErrorMessage;
    private RelativeLayout mToolbarImageViewBack;
    private TextView tv_send_error_message;

    private RelativeLayout mToolbarImageViewSelect;
    private CommonFunction mCommonFunction = new CommonFunction();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_send_an_error);

        mConnectionDetector = new ConnectionDetector();
        mEditTextErrorMessage = findViewById(R.id.edittext_error_message);
        mTextViewToolbarTitle = findViewById(R.id.toolbar_title);
        tv_send_error_message = findViewById(R.id.tv_send_error_message);
        mToolbarImageViewBack = findViewById(R.id.toolbar_back);
        mToolbarImageViewSelect = findViewById(R.id.toolbar_select);
        mToolbarImageViewSelect.setVisibility(View.VISIBLE);
        loadAds();
    }

    private void loadAds() {
        // A banner is built only when the activity isn't finishing, LoadClassData.FO returns true
        // and check_internet reports a connection; otherwise adView stays null, which the
        // lifecycle methods check for.
        if (!isFinishing()) {
            if(LoadClassData.FO(SendErrorActivity.this)) {
                if(mConnectionDetector!=null && mConnectionDetector.check_internet(SendErrorActivity.this)) {
                    final Admob mAdmob = new Admob();
                    FrameLayout mframeLayout = findViewById(R.id.framelayout_advance_ads);
                    // The AdView is created in code and placed in the framelayout_advance_ads
                    // container. Its unit id comes from a string resource, and loading is left to
                    // Admob.loadAdaptive_banner.
                    adView = new AdView(this);
                    adView.setAdUnitId(getString(R.string.Shot_on_Gallery_bottom_banner));
                    mframeLayout.addView(adView);
                    mAdmob.loadAdaptive_banner(adView, SendErrorActivity.this);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Logged on every resume, not only the first, so each return to this screen records
        // another SELECT_CONTENT with item id 08.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle selectContentParams = new Bundle();
        selectContentParams.putString(FirebaseAnalytics.Param.ITEM_ID, "08");
        selectContentParams.putString(FirebaseAnalytics.Param.ITEM_NAME, getString(R.string.app_name));
        selectContentParams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Send Error Fragment");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, selectContentParams);

        mTextViewToolbarTitle.setText(getString(R.string.menu_send_error));
        // Listeners are attached here, so the toolbar buttons do nothing until the first resume.
        mToolbarImageViewBack.setOnClickListener(this);
        mToolbarImageViewSelect.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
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
    public void onClick(View v) {
        // The input manager is fetched once per click so both branches can close the soft
        // keyboard.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        switch (v.getId()) {
            case R.id.toolbar_select:
                SendMail(v, imm);
                break;
            case R.id.toolbar_back:
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                finish();
                break;
        }
    }

    private void SendMail(View v, InputMethodManager imm) {
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // The trimmed message needs at least 12 characters. For example, "  app crash  " trims to
        // "app crash", which is 9 characters, so the hint snackbar appears and nothing is sent.
        if (mEditTextErrorMessage.getText().toString().trim().length() < 12) {
            mCommonFunction.showSnackBar(mEditTextErrorMessage, getString(R.string.txt_send_error_message));
        } else {

            ConnectionDetector connectionDetector = new ConnectionDetector();
            boolean isOnline = connectionDetector.check_internet(SendErrorActivity.this);

            // When offline, the report isn't handed over at all; the offline snackbar is shown on
            // the tapped view instead.
            if (isOnline) {
                // The body is the trimmed text prefixed with "Error message :", with no space
                // after the colon.
                mCommonFunction.reportBug(this, getString(R.string.app_recipient), getString(R.string.email_subject_send_error_title), "Error message :" + mEditTextErrorMessage.getText().toString().trim(), 10f);
            } else {
                mCommonFunction.showSnackBar(v, getResources().getString(R.string.offline_message));
            }
        }
    }
}
