/*
 * Shows a live preview of a photo stamp (shot-on text, shot-by text, logo and an optional
 * date/time line) over the device wallpaper. The mode string passed through newInstance decides
 * which single setting is taken from the fragment arguments; every other setting comes from stored
 * values, so a caller can preview one unsaved choice in context. In the date font size mode the
 * fragment shows its own toolbar with plus and minus buttons and saves through DT.SFS. In the
 * other modes back navigation may first request an interstitial ad, with a 6 second timer that
 * pops the back stack if no ad callback arrives. onAttach hides the host activity's toolbar and
 * onDetach shows it again.
 */
package com.weltezo.addshotonforgalleryphotos.Fragment;

import static com.weltezo.addshotonforgalleryphotos.BuildConfig.FONTFORMAT;
import static com.weltezo.addshotonforgalleryphotos.BuildConfig.FONTSIZE;
import static com.weltezo.addshotonforgalleryphotos.BuildConfig.LOGO_POSITION;
import static com.weltezo.addshotonforgalleryphotos.BuildConfig.STAMPPOSITION;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.weltezo.addshotonforgalleryphotos.R;
import com.weltezo.addshotonforgalleryphotos.activity.DateTimeFormat;
import com.weltezo.addshotonforgalleryphotos.activity.Date_Time_Activity;
import com.weltezo.addshotonforgalleryphotos.activity.Date_Time_Font_Color;
import com.weltezo.addshotonforgalleryphotos.database.MyPreference;
import com.weltezo.addshotonforgalleryphotos.database.SP;
import com.weltezo.addshotonforgalleryphotos.interfaces.OnBackPressedListener;
import com.weltezo.addshotonforgalleryphotos.nativemethod.DT;
import com.weltezo.addshotonforgalleryphotos.nativemethod.LoadClassData;
import com.weltezo.addshotonforgalleryphotos.nativemethod.V;
import com.weltezo.addshotonforgalleryphotos.utilities.AK;
import com.weltezo.addshotonforgalleryphotos.utilities.Admob;
import com.weltezo.addshotonforgalleryphotos.utilities.CommonFunction;
import com.weltezo.addshotonforgalleryphotos.utilities.ConnectionDetector;

import java.util.Arrays;
import java.util.List;

public class StampPreviewFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "StampPreviewFragment";
    /**
     * Bundle key for the mode string. Every branch in this class compares against it, and both
     * onAttach and initView read it.
     */
    private static final String FARGMENT_TYPE = "section_number";
    /**
     * Bundle key for a string override. It holds the shot-on or shot-by text, a date format, or a
     * date font asset path, depending on the mode.
     */
    private static final String INTENT_STRING_VALUE = "INTENT_STRING_VALUE";
    /**
     * Bundle key for an int override. Depending on the mode it holds a font size offset, a font
     * list index, a colour, a logo position or a stamp corner.
     */
    private static final String INTENT_INT_VALUE = "INTENT_INT_VALUE";
    /**
     * Set in setTextValues before setPosition runs, because setPosition reads both flags to decide
     * the date stamp height.
     */
    boolean isShotOn, isShotBy;
    private RelativeLayout mRelativeLayoutPreview;
    private ImageView mImageViewBackground, mImageViewLogo;
    private LinearLayout mLiStamp;
    private TextView mTextViewShotOn, mTextViewShotBy;
    private CommonFunction mCommonFunction = new CommonFunction();
    private String fragmentType;
    private CountDownTimer moCountDownTimer;
    private Bitmap imagecompress;
    private OnBackPressedListener onBackPressedListener;
    private ProgressDialog mProgressDialog;
    private Bitmap bitmap;
    /*date time ids*/
    private RelativeLayout moRelDateSize;
    AppCompatTextView moTvFontSize, moDateStamp;
    AppCompatImageView mImgPluse_Size, mImgMinus_Size;
    RelativeLayout moToolBarBack;
    TextView moToolBarText;
    RelativeLayout moToolBarSelect;
    /**
     * Working date font size edited by the plus and minus buttons. It starts from DT.GFS, and
     * isChanges compares it against that stored value.
     */
    private int mi_date_time_text_size = 0;
    MyPreference myPreference;
    private AK ak;
    AppBarLayout mAppbarToolbar;
    private ConnectionDetector mConnectionDetector = new ConnectionDetector();
    private InterstitialAd mInterstitial;
    AdView adView;

    public StampPreviewFragment() {
    }

    /**
     * Creates the fragment with a mode only, so every preview value comes from stored settings.
     */
    public static StampPreviewFragment newInstance(String s) {
        StampPreviewFragment fragment = new StampPreviewFragment();
        Bundle b = new Bundle();
        b.putString(FARGMENT_TYPE, s);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Creates the fragment with a string override under INTENT_STRING_VALUE for modes that preview
     * text, a date format or a font asset.
     */
    public static StampPreviewFragment newInstance(String s, String mSelected) {
        StampPreviewFragment fragment = new StampPreviewFragment();
        Bundle b = new Bundle();
        b.putString(FARGMENT_TYPE, s);
        b.putString(INTENT_STRING_VALUE, mSelected);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Creates the fragment with an int override under INTENT_INT_VALUE for modes that preview a
     * size, index, colour or position.
     */
    public static StampPreviewFragment newInstance(String s, int mPostionTemp) {
        StampPreviewFragment fragment = new StampPreviewFragment();
        Bundle b = new Bundle();
        b.putString(FARGMENT_TYPE, s);
        b.putInt(INTENT_INT_VALUE, mPostionTemp);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Handles back from the key listener and the toolbar. In date font size mode, unsaved changes
     * open a confirm dialog; otherwise it goes straight back to Date_Time_Activity. Other modes go
     * through the ad path or pop the back stack at once.
     */
    private void onBackPressed() {
        if (fragmentType.equals(CommonFunction.PREVIEW_DT_FONT_SIZE)) {
            if (isChanges()) {
                confirmDialog();
            } else {
                callActivity();
            }
        } else {
            if (LoadClassData.FO(getActivity())) {
                if (mConnectionDetector.check_internet(getActivity())) {
                    // Creates and shows the non-cancelable progress dialog before the ad request
                    // so the user cannot act while waiting; every exit path dismisses it in
                    // doOnBack.
                    showProgressDialog(getActivity());
                    inrequestadd();
                    // Fallback so back always completes: after 6000 ms onFinish pops the back
                    // stack unless onAdLoaded or onAdFailedToLoad has already cancelled the timer.
                    // The 1000 ms ticks do nothing.
                    moCountDownTimer = new CountDownTimer(6000, 1000) {
                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            doOnBack();
                        }
                    }.start();
                } else {
                    doOnBack();
                }
            } else {
                doOnBack();
            }
        }
    }


    /**
     * CLEAR_TOP brings an existing Date_Time_Activity in the task to the front and finishes
     * activities above it, instead of stacking a new copy.
     */
    private void callActivity() {
        Intent intent = new Intent(getActivity(), Date_Time_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Cancelling here keeps a pending timer from popping the back stack after the fragment is
        // gone.
        cancelTimer();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Cancelling on pause stops the timer from firing doOnBack while the fragment is not in
        // the foreground, for example while an interstitial covers it.
        cancelTimer();
        super.onPause();
    }

    private void cancelTimer() {
        if (moCountDownTimer != null) {
            moCountDownTimer.cancel();
        }
    }

    /**
     * Builds a new dialog on each call and replaces the previous reference. setCancelable(false)
     * keeps it up until dismissProgressDialog runs.
     */
    private void showProgressDialog(FragmentActivity activity) {
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage("Loading..");
        mProgressDialog.setCancelable(false);
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * The null and isShowing checks let doOnBack call this on every path, including paths where no
     * dialog was ever created.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.fragment_stamp_preview, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initView must run before setTextValues: it binds every view and the myPreference field
        // that setTextValues writes to or reads.
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setTextValues();
        // The banner is only loaded in the date font size mode, the only mode that shows its own
        // toolbar and controls.
        if (fragmentType.equals(CommonFunction.PREVIEW_DT_FONT_SIZE)) {
            loadAds(view);
        }
    }

    private void loadAds(View view) {
        // Skips the ad when the fragment is detached or being removed, and also when
        // LoadClassData.FO is false or there is no connection. Otherwise it adds a new AdView to
        // framelayout_advance_ads and hands it to Admob.loadAdaptive_banner.
        if (isAdded() && !isRemoving()) {
            if (LoadClassData.FO(getActivity())) {
                if (mConnectionDetector != null && mConnectionDetector.check_internet(getActivity())) {
                    Admob admob = new Admob();
                    final FrameLayout frameLayout = view.findViewById(R.id.framelayout_advance_ads);
                    adView = new AdView(getActivity());
                    adView.setAdUnitId(getString(R.string.Shot_on_Gallery_bottom_banner));
                    frameLayout.addView(adView);
                    admob.loadAdaptive_banner(adView, getActivity());
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events, because the back key
        // listener below is attached to it rather than to the activity.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_UP stops one press from triggering twice, since down and
                // up events both arrive. Returning true consumes the key so the activity does not
                // also handle back.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed();

                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Fills every preview element. Each property is taken from the arguments when fragmentType
     * names that property, and from stored settings otherwise. The text, logo and toggle values
     * must be set before setPosition, which reads the logo bitmap and the two toggles.
     */
    private void setTextValues() {
        List<String> fontFormatList = Arrays.asList(getContext().getResources().getStringArray(R.array.font_format));

        int post = 0;
        if (fragmentType.equals(FONTSIZE)) {
            post = getArguments().getInt(INTENT_INT_VALUE);
        } else {
            post = LoadClassData.GFS(getActivity());
        }
        // Stored and passed sizes are offsets from 7. For example a value of 5 gives 12 sp text
        // and a logo size of 6 * 12 = 72 passed to getImageIcon.
        post = post + 7;
        float fontSize = post, mLogoFontSize = 6 * post;

        isShotOn = LoadClassData.GSOTOGGLE(getActivity());
        isShotBy = LoadClassData.GSBT(getActivity());

        // myPreference is already set here: initView's runOnUiThread runs its Runnable at once
        // when called on the main thread, as onViewCreated is. The "isFromShotByToggle" flag
        // defaults to GSBT when absent.
        if (!myPreference.getBoolean(getActivity(), "isFromShotByToggle", LoadClassData.GSBT(getActivity())))
            mTextViewShotBy.setVisibility(View.GONE);

        Typeface mTypeFace;
        // The index, from the arguments in FONTFORMAT mode or from LoadClassData.GFT otherwise,
        // must lie within the font_format array, or List.get throws.
        if (fragmentType.equals(FONTFORMAT)) {
            mTypeFace = mCommonFunction.getTypefacefromassets(getContext(), fontFormatList.get(getArguments().getInt(INTENT_INT_VALUE)));

        } else {
            mTypeFace = mCommonFunction.getTypefacefromassets(getContext(), fontFormatList.get(LoadClassData.GFT(getActivity())));
        }

        final int mColor;
        if (fragmentType.equals(CommonFunction.FONT_COLOR)) {
            mColor = getArguments().getInt(INTENT_INT_VALUE);
        } else {
            mColor = V.A(getActivity());
        }


        String shotonText = "";

        String shotbyText = "";

        if (isShotOn) {
            // In SHOT_ON_TAG mode the argument string is the whole line. Otherwise a tag equal to
            // the "none" string drops the prefix: a tag "A" and name "B" give "A B", while tag
            // "none" gives just "B".
            if (fragmentType.equals(CommonFunction.SHOT_ON_TAG)) {
                shotonText = getArguments().getString(INTENT_STRING_VALUE);
            } else {
                if (LoadClassData.GSOT(getActivity()).trim().equals(getString(R.string.none))) {
                    shotonText = shotonText + LoadClassData.GSONP(getActivity()).trim();
                } else {
                    shotonText = LoadClassData.GSOT(getActivity()).trim() + " " + LoadClassData.GSONP(getActivity()).trim();
                }
            }
            mTextViewShotOn.setText(shotonText);
            mTextViewShotOn.setTextSize(fontSize);
            mTextViewShotOn.setTypeface(mTypeFace);
            mTextViewShotOn.setTextColor(mColor);
        } else {
            mTextViewShotOn.setVisibility(View.GONE);
        }

        if (isShotBy) {
            if (fragmentType.equals(CommonFunction.SHOT_BY_TAG)) {
                shotbyText = getArguments().getString(INTENT_STRING_VALUE);
            } else {
                // Unlike the shot-on branch, the shot-by tag is compared and joined without
                // trimming; only the GSB part is trimmed.
                if (LoadClassData.GSBTAG(getActivity()).equals(getString(R.string.none))) {
                    shotbyText = shotbyText + LoadClassData.GSB(getActivity()).trim();
                } else {
                    shotbyText = LoadClassData.GSBTAG(getActivity()) + " " + LoadClassData.GSB(getActivity()).trim();
                }
            }
            mTextViewShotBy.setText(shotbyText);
            mTextViewShotBy.setTextSize(fontSize);
            mTextViewShotBy.setTypeface(mTypeFace);
            mTextViewShotBy.setTextColor(mColor);
        } else {
            mTextViewShotBy.setVisibility(View.GONE);
        }

        WallpaperManager wpm = WallpaperManager.getInstance(getActivity());
        final Drawable wallpaperDrawable;
        // WallpaperManager.getDrawable can throw SecurityException when the app may not read the
        // wallpaper; the preview then falls back to a plain white background.
        try {
            wallpaperDrawable = wpm.getDrawable();
            mImageViewBackground.setBackgroundDrawable(wallpaperDrawable);
            mImageViewBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } catch (SecurityException e) {
            mImageViewBackground.setBackgroundColor(Color.WHITE);
        }

        Bitmap mLogoImage;
        int postion;
        // In LOGO_SELECTED_SCREEN mode the logo comes from the "temp_image_path" preference,
        // falling back to LoadClassData.GCLP, with the position taken from the arguments.
        if (fragmentType.equals(CommonFunction.LOGO_SELECTED_SCREEN)) {
            postion = getArguments().getInt(INTENT_INT_VALUE);
            String imagpath = SP.getString(getActivity(), "temp_image_path", LoadClassData.GCLP(getActivity()));
            mLogoImage = mCommonFunction.getImageIcon(getContext(), imagpath, mLogoFontSize, postion);
        } else {
            postion = LoadClassData.GLP(getActivity());
            mLogoImage = mCommonFunction.getImageIcon(getContext(), LoadClassData.GCLP(getActivity()), mLogoFontSize, postion);
        }
        // Position -1 gets 8 px of top and bottom padding on the logo. setPosition also reads -1
        // to rule out the logo-height date layout.
        if (postion == -1) {
            mImageViewLogo.setPadding(0, 8, 0, 8);
        }

        mImageViewLogo.setImageBitmap(mLogoImage);

        int logoColor;
        if (fragmentType.equals(CommonFunction.LOGO_COLOR)) {
            logoColor = getArguments().getInt(INTENT_INT_VALUE);
        } else {
            logoColor = V.L(getActivity());
        }
        // MULTIPLY tints the logo by multiplying each pixel with logoColor, so white areas take
        // the full colour and black areas stay black.
        mImageViewLogo.setColorFilter(logoColor, PorterDuff.Mode.MULTIPLY);

        // Passes the stored stamp corner and logo placement. setPosition replaces one of them with
        // the argument value in the LOGO_POSITION or STAMPPOSITION modes.
        setPosition(LoadClassData.GP(getActivity()), LoadClassData.GLPOS(getActivity()), mLogoImage, postion);

        // The date line is shown only when DT.GDTT returns true; otherwise it is hidden and its
        // size, font and colour are left unset.
        if (DT.GDTT(getActivity())) {
            String date;
            if (fragmentType.equals(CommonFunction.DATE_TIME_FORMATE)) {
                date = getArguments().getString(INTENT_STRING_VALUE);
                moDateStamp.setText(CommonFunction.setDateTimeFormat(date, getActivity()));
            } else {
                date = DT.GDF(getActivity());
                moDateStamp.setText(CommonFunction.setDateTimeFormat(date, getActivity()));
            }

            // The working size always starts from the stored DT.GFS value, even in font size mode,
            // so isChanges reports false until a button is pressed.
            mi_date_time_text_size = DT.GFS(getActivity());
            setDateTime_FontSize(mi_date_time_text_size);


            if (fragmentType.equals(CommonFunction.DATE_TIME_FONT_STYLE)) {
                String fonttypeval = getArguments().getString(INTENT_STRING_VALUE);
                // Typeface.createFromAsset takes an asset path, so the argument string must name a
                // font file inside the app assets.
                Typeface tf = Typeface.createFromAsset(getContext().getAssets(), fonttypeval);
                moDateStamp.setTypeface(tf);
            } else {
                String fontsty = DT.GFT(getActivity());
                Typeface tf = Typeface.createFromAsset(getContext().getAssets(), fontsty);
                moDateStamp.setTypeface(tf);
            }

            if (fragmentType.equals(CommonFunction.DATE_TIME_FONT_COLOR)) {
                moDateStamp.setTextColor(getArguments().getInt(INTENT_INT_VALUE));
            } else {
                moDateStamp.setTextColor(DT.GFC(getActivity()));
            }

        } else
            moDateStamp.setVisibility(View.GONE);
    }

    /**
     * Fragment type LOGO_POSITION takes the logo placement from the arguments, and type
     * STAMPPOSITION takes the stamp corner from the arguments. All other types use the values passed in.
     */
    private void setPosition(int p, int logoPostion, Bitmap mBitmap, int mtempPosition) {
        if (fragmentType.equals(LOGO_POSITION)) {
            logoPostion = getArguments().getInt(INTENT_INT_VALUE);
        } else if (fragmentType.equals(STAMPPOSITION)) {
            p = getArguments().getInt(INTENT_INT_VALUE);
        }

        // params places the whole stamp block (logo plus text) in a corner of the preview.
        // dateParams places the date line, always along the bottom edge.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams dateParams;
        // Date stamp matches the logo height when it sits beside a tall enough logo in a bottom corner
        if (((p == 1) || (p == 3)) && (logoPostion == 0) && !(isShotOn && isShotBy) && mBitmap.getHeight() >= 85 && mtempPosition != -1)
        {
            dateParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, mBitmap.getHeight());
            moDateStamp.setPadding(8, 0, 8, 0);
        }
        else
        {
            dateParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            moDateStamp.setPadding(8, 8, 8, 8);
        }


        // Corners are 0 top-left, 1 bottom-left, 2 top-right and 3 bottom-right. The date sits
        // bottom-right except in case 3, where it moves bottom-left. Values outside 0 to 3 leave
        // both views' layout params unchanged.
        switch (p) {
            case 0: {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                mRelativeLayoutPreview.setLayoutParams(params);
                dateParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                dateParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                moDateStamp.setLayoutParams(dateParams);
            }
            break;
            case 1: {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                mRelativeLayoutPreview.setLayoutParams(params);
                dateParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                dateParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                moDateStamp.setLayoutParams(dateParams);
            }
            break;
            case 2: {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                mRelativeLayoutPreview.setLayoutParams(params);
                dateParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                dateParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                moDateStamp.setLayoutParams(dateParams);
            }
            break;
            case 3: {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                mRelativeLayoutPreview.setLayoutParams(params);
                dateParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                dateParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                moDateStamp.setLayoutParams(dateParams);
            }
            break;
        }

        // Both branches dispatch the same way. Logo position 0 puts the text to the right of the
        // logo and 1 puts it below. Other values keep the layout from the XML.
        if (mtempPosition == -1) {
            switch (logoPostion) {
                case 0: {
                    toLeft_Logo_Layout();
                }
                break;
                case 1: {
                    toTop_Logo_Layout();
                }
                break;

            }
        } else {
            switch (logoPostion) {
                case 0: {
                    toLeft_Logo_Layout();
                }
                break;

                case 1: {
                    toTop_Logo_Layout();
                }
                break;
            }
        }
    }

    /**
     * Places the text block to the right of the logo and vertically centred, with fresh params
     * that drop any earlier rule such as BELOW.
     */
    private void toLeft_Logo_Layout() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.image_logo);
        params.addRule(RelativeLayout.CENTER_VERTICAL, R.id.li_stamp);
        mLiStamp.setLayoutParams(params);
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centres the logo vertically beside the text.
        imageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        mImageViewLogo.setLayoutParams(imageLayoutParams);
    }

    /**
     * Stacks the text block under the logo, aligned to the left edge. The 8 px bottom padding
     * keeps the text off the edge when the stamp sits in a bottom corner.
     */
    private void toTop_Logo_Layout() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, R.id.image_logo);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.image_logo);
        mLiStamp.setPadding(0, 0, 0, 8);
        mLiStamp.setLayoutParams(params);


    }


    /**
     * Binds the views and sets up the mode-specific chrome: font size mode shows the size controls
     * and this fragment's toolbar titled font_size, while other modes hide both. Returns the view
     * it was given.
     */
    private View initView(View view) {
        // Re-reads the same argument that onAttach already stored, so fragmentType stays set even
        // if the view is recreated.
        fragmentType = getArguments().getString(FARGMENT_TYPE);
        mRelativeLayoutPreview = view.findViewById(R.id.relative_preview);
        mImageViewBackground = view.findViewById(R.id.image_background);
        mImageViewLogo = view.findViewById(R.id.image_logo);
        mTextViewShotOn = view.findViewById(R.id.text_shot_on);
        mTextViewShotBy = view.findViewById(R.id.text_shot_by);
        mLiStamp = view.findViewById(R.id.li_stamp);
        moRelDateSize = view.findViewById(R.id.rel_date_size);
        moTvFontSize = view.findViewById(R.id.tv_date_size);
        moDateStamp = view.findViewById(R.id.tv_date_time);
        mImgMinus_Size = view.findViewById(R.id.minus_size);
        mImgPluse_Size = view.findViewById(R.id.pluse_size);
        mAppbarToolbar = view.findViewById(R.id.toolbar_advance);
        moToolBarBack = view.findViewById(R.id.toolbar_back);
        moToolBarText = view.findViewById(R.id.toolbar_title);
        moToolBarSelect = view.findViewById(R.id.toolbar_select);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myPreference = new MyPreference(getContext());
            }
        });
        // Replaces the instance created by the field initializer; loadAds and onBackPressed use
        // this one.
        mConnectionDetector = new ConnectionDetector();

        // Hides shot-by early from LoadClassData.GSBT; setTextValues decides visibility again from
        // the toggles and the preference.
        if (!LoadClassData.GSBT(getActivity()))
            mTextViewShotBy.setVisibility(View.GONE);

        if (fragmentType.equals(CommonFunction.PREVIEW_DT_FONT_SIZE)) {
            moRelDateSize.setVisibility(View.VISIBLE);
            mAppbarToolbar.setVisibility(View.VISIBLE);
            moToolBarSelect.setVisibility(View.VISIBLE);
            moToolBarText.setText(getString(R.string.font_size));
        } else {
            moRelDateSize.setVisibility(View.GONE);
            mAppbarToolbar.setVisibility(View.GONE);

        }
        onClickEvents();
        return view;
    }


    /**
     * All four controls route to onClick. The listeners are attached in every mode, even when the
     * controls are hidden.
     */
    private void onClickEvents() {
        mImgPluse_Size.setOnClickListener(this);
        mImgMinus_Size.setOnClickListener(this);
        moToolBarBack.setOnClickListener(this);
        moToolBarSelect.setOnClickListener(this);

    }

    /**
     * Shared exit path for the timer and every ad callback. getActivity is null once the fragment
     * is detached, so the pop is skipped in that case.
     */
    public void doOnBack() {
        dismissProgressDialog();
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Requests a full-screen ad. A load cancels the timer and dialog, then shows the ad if the
     * fragment is not being removed and pops the back stack. A failure cancels the timer and pops.
     * An exception here is caught and ignored, leaving the timer to pop after 6 s.
     */
    public void inrequestadd() {
        try {
            if (getActivity() != null) {
                mInterstitial = new InterstitialAd(getActivity());
                mInterstitial.setAdUnitId(getString(R.string.Shot_on_Gallery_preview_back_FS));
                mInterstitial.loadAd(new AdRequest.Builder().build());
                mInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        dismissProgressDialog();
                        cancelTimer();
                        if (!isRemoving() && mInterstitial.isLoaded()) {
                            mInterstitial.show();
                            doOnBack();
                        } else {
                            doOnBack();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        doOnBack();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        cancelTimer();
                        doOnBack();
                    }
                });
            }
        } catch (Exception e) {
        }

    }


    /*Shows the date/time font size and applies it to the date stamp*/
    private void setDateTime_FontSize(int pos) {
        // Concatenating with "" turns the int into text for the counter label.
        moTvFontSize.setText("" + pos);
        // TextView.setTextSize(float) reads the value in sp, so the counter and the preview show
        // the same number.
        moDateStamp.setTextSize(pos);
    }

    @Override
    public void onClick(View v) {
        // The buttons change only the preview and counter. Nothing is stored until toolbar_select
        // calls saveData.
        switch (v.getId()) {
            case R.id.minus_size:
                // The lower bound is 7. At exactly 7, minus shows the max_msg snackbar and the
                // size stays 7.
                if (mi_date_time_text_size > 7) {
                    mi_date_time_text_size = mi_date_time_text_size - 1;
                    setDateTime_FontSize(mi_date_time_text_size);
                } else {
                    Snackbar.make(v, "" + getString(R.string.max_msg), Snackbar.LENGTH_SHORT).show();
                }
                break;
            case R.id.pluse_size:
                // The upper bound is 34. From 33 one press gives 34, and the next press shows the
                // same snackbar.
                if (mi_date_time_text_size < 34) {
                    mi_date_time_text_size = mi_date_time_text_size + 1;
                    setDateTime_FontSize(mi_date_time_text_size);
                } else {
                    Snackbar.make(v, "" + getString(R.string.max_msg), Snackbar.LENGTH_SHORT).show();
                }
                break;

            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_select:
                saveData();
                break;
        }
    }

    /**
     * Stores the working size through DT.SFS, then returns to Date_Time_Activity via callActivity.
     */
    private void saveData() {
        DT.SFS(mi_date_time_text_size, getActivity());
        callActivity();
    }

    /**
     * True only when the working size differs from the stored one. For example, stored 14 followed
     * by plus and then minus ends at 14, so back skips the dialog.
     */
    private boolean isChanges() {
        if (mi_date_time_text_size == DT.GFS(getActivity())) {
            return false;
        } else
            return true;

    }

    /**
     * Asks about unsaved changes: the positive button saves through saveData, and the negative
     * button leaves without storing. Both end in Date_Time_Activity. Skipped when the fragment is
     * detached or being removed.
     */
    private void confirmDialog() {
        if (isAdded() && !isRemoving()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getString(R.string.discard_message));
            builder.setPositiveButton(getString(R.string.yes_c), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    saveData();
                }
            });
            builder.setNegativeButton(getString(R.string.no_c), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    callActivity();
                }
            });
            final AlertDialog dialog = builder.create();
            // Button colours are set in onShow because AlertDialog.getButton returns null until
            // the dialog has been shown and its buttons exist.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.confirmButton));
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.confirmButton));
                }
            });
            dialog.show();
        }

    }

    @Override
    public void onDetach() {
        /*show the host activity's toolbar again in onDetach*/
        if (fragmentType.equals(CommonFunction.PREVIEW_DT_FONT_SIZE) || fragmentType.equals(CommonFunction.DATE_TIME)) {
            Date_Time_Activity act = ((Date_Time_Activity) getActivity());
            if (act != null) {
                (act).findViewById(R.id.toolbar_advance).setVisibility(View.VISIBLE);
            }
        } else
            if (fragmentType.equals(CommonFunction.DATE_TIME_FONT_STYLE) || fragmentType.equals(CommonFunction.DATE_TIME_FORMATE)) {
                DateTimeFormat act = ((DateTimeFormat) getActivity());
                if (act != null) {
                    (act).findViewById(R.id.toolbar_advance).setVisibility(View.VISIBLE);
                }
            } else
                if (fragmentType.equals(CommonFunction.DATE_TIME_FONT_COLOR) || fragmentType.equals(CommonFunction.FONT_COLOR) || fragmentType.equals(CommonFunction.LOGO_COLOR)) {
                    Date_Time_Font_Color act = ((Date_Time_Font_Color) getActivity());
                    if (act != null) {
                        (act).findViewById(R.id.toolbar_advance).setVisibility(View.VISIBLE);
                    }
                }
        super.onDetach();
    }

    /*Hide the host activity's toolbar*/
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // fragmentType is first read here because onAttach runs before the view callbacks. The
        // fragment must be created through newInstance so the arguments and this key are present.
        fragmentType = getArguments().getString(FARGMENT_TYPE);
        if (fragmentType.equals(CommonFunction.PREVIEW_DT_FONT_SIZE) || fragmentType.equals(CommonFunction.DATE_TIME)) {
            Date_Time_Activity activity = ((Date_Time_Activity) getActivity());
            if (activity != null)
                (activity).findViewById(R.id.toolbar_advance).setVisibility(View.GONE);
        } else
            if (fragmentType.equals(CommonFunction.DATE_TIME_FONT_STYLE) || fragmentType.equals(CommonFunction.DATE_TIME_FORMATE)) {
                DateTimeFormat activity = ((DateTimeFormat) getActivity());
                if (activity != null)
                    (activity).findViewById(R.id.toolbar_advance).setVisibility(View.GONE);
            } else
                if (fragmentType.equals(CommonFunction.DATE_TIME_FONT_COLOR) || fragmentType.equals(CommonFunction.FONT_COLOR) || fragmentType.equals(CommonFunction.LOGO_COLOR)) {
                    Date_Time_Font_Color activity = ((Date_Time_Font_Color) getActivity());
                    if (activity != null)
                        (activity).findViewById(R.id.toolbar_advance).setVisibility(View.GONE);
                }
    }

    static {
        // Loads the "Native" library when the class is first initialised; if it is missing,
        // UnsatisfiedLinkError is thrown at that point.
        System.loadLibrary("Native");
    }
}
