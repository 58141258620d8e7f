/*
 * Shows the advanced stamp settings screen, with a row each for text position, logo position, font
 * size, font type, font colour and logo colour, each showing the current stored choice.
 * onCreateView finds the views and wires the preview button. onResume attaches the row handlers,
 * logs an analytics event and calls setText, which reads the saved settings through LoadClassData
 * and V and fills the labels and colour swatches. Tapping a list row opens SingleItemListFragment
 * in the shared frame_container, with items built by setItemDataList and keyed by a BuildConfig
 * constant. The two colour rows start the Date_Time_Font_Color activity instead.
 */
package com.weltezo.addshotonforgalleryphotos.Fragment;

import static com.weltezo.addshotonforgalleryphotos.BuildConfig.FONTFORMAT;
import static com.weltezo.addshotonforgalleryphotos.BuildConfig.FONTSIZE;
import static com.weltezo.addshotonforgalleryphotos.BuildConfig.LOGO_POSITION;
import static com.weltezo.addshotonforgalleryphotos.BuildConfig.STAMPPOSITION;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.weltezo.addshotonforgalleryphotos.R;
import com.weltezo.addshotonforgalleryphotos.activity.Date_Time_Font_Color;
import com.weltezo.addshotonforgalleryphotos.model.SingleItemListModel;
import com.weltezo.addshotonforgalleryphotos.nativemethod.LoadClassData;
import com.weltezo.addshotonforgalleryphotos.nativemethod.V;
import com.weltezo.addshotonforgalleryphotos.utilities.CommonFunction;
import com.weltezo.addshotonforgalleryphotos.utilities.ConnectionDetector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Handles its own row and back clicks through onClick, registered as the listener for each row in
 * onResume.
 */
public class AdvaceFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private ConnectionDetector mConnectionDetector = new ConnectionDetector();

    private RelativeLayout mToolbarImageViewBack;
    private TextView mTextViewToolbarTitle;

    private LinearLayout   mLinearViewFontPosition, mLinearViewFontSize, mLinearViewFontType, mLinearViewFontColor ,linear_Logo_Pos , mLinearLogoColor;
    private TextView mTextViewFontPositionValue,mLogoPosValue, mTextViewFontSizeValue, mTextViewFontTypeValue;
    private ImageView mImg_font_color , mImgLogoColor;
    private FloatingActionButton fab;
    private FirebaseAnalytics mFirebaseAnalytics;

    private View.OnClickListener mOnClickListener;

    private CommonFunction mCommonFunction = new CommonFunction();

    private InterstitialAd mInterstitial;
    public ProgressDialog mProgressDialog= null;
    private RelativeLayout mRelativeProgressBarAds;
    private String ADMOB_AD_UNIT_ID_Detail_Native;
    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay even
     * though it is empty.
     */
    public AdvaceFragment() {

    }



    /**
     * Only finds views and wires the preview button here; the row listeners and the displayed
     * values are set later in onResume, so the rows show their layout contents until the fragment
     * first resumes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_advance, container, false);
        mTextViewToolbarTitle = rootView.findViewById(R.id.toolbar_title);
        mToolbarImageViewBack = rootView.findViewById(R.id.toolbar_back);



        mLinearViewFontPosition = rootView.findViewById(R.id.linear_font_position);
        linear_Logo_Pos = rootView.findViewById(R.id.linear_Logo_Pos);
        mLinearViewFontSize = rootView.findViewById(R.id.linear_font_size);
        mLinearViewFontType = rootView.findViewById(R.id.linear_font_type);
        mLinearViewFontColor = rootView.findViewById(R.id.linear_font_color);
        mLinearLogoColor   = rootView.findViewById(R.id.linear_Logo_Color);

        mImg_font_color = rootView.findViewById(R.id.img_font_color);
        mImgLogoColor = rootView.findViewById(R.id.img_logo_color);

        mTextViewFontPositionValue = rootView.findViewById(R.id.text_font_position_value);
       mLogoPosValue = rootView.findViewById(R.id.tv_logo_pos_value);
        mTextViewFontSizeValue = rootView.findViewById(R.id.text_font_size_value);
        mTextViewFontTypeValue = rootView.findViewById(R.id.text_font_type_value);
        fab = rootView.findViewById(R.id.fab_preview);
        fab.setImageDrawable(getResources().getDrawable(R.drawable.preview));
        mConnectionDetector = new ConnectionDetector();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the preview in frame_container_preview rather than frame_container, so the
                // settings fragment itself is not replaced, and the back stack entry lets back
                // remove only the preview.
                callFragmentPreview(StampPreviewFragment.newInstance(CommonFunction.PREVIEW),getContext().getResources().getString(R.string.stamp_preview));
            }
        });

        mConnectionDetector = new ConnectionDetector();

        return rootView;
    }

    /**
     * Each stored setting is used as an index into its string-array resource, so every stored
     * index must lie inside its array's range; List.get throws otherwise and nothing here catches
     * it.
     */
    private void setText() {
        List<String> stringArrayFontPosition = Arrays.asList(getActivity().getResources().getStringArray(R.array.font_position));
        List<String> stringArrayLogoPosition = Arrays.asList(getActivity().getResources().getStringArray(R.array.logo_position));
        List<String> stringArrayFontSize = Arrays.asList(getActivity().getResources().getStringArray(R.array.font_size));
        List<String> stringArrayFontFormat = Arrays.asList(getActivity().getResources().getStringArray(R.array.font_format));


        // Drops the file extension for display, e.g. an entry "Roboto.ttf" at the stored index
        // shows as "Roboto"; each replace call strips one exact spelling of an extension.
        String font_type = stringArrayFontFormat.get(LoadClassData.GFT(getActivity())).replace(".ttf","").replace(".TTF","").replace(".otf","");


        // The swatch background's current drawable must be a GradientDrawable or this cast throws;
        // the fill comes from V.A and a 2-pixel gray stroke outlines the swatch.
        GradientDrawable gradientDrawableFont =(GradientDrawable) mImg_font_color.getBackground().getCurrent();
        gradientDrawableFont.setColor(V.A(getActivity()));
        gradientDrawableFont.setStroke(2,getResources().getColor(R.color.gray));
        GradientDrawable gradientDrawableLogo =(GradientDrawable) mImgLogoColor.getBackground().getCurrent();
        gradientDrawableLogo.setColor(V.L(getActivity()));
        gradientDrawableLogo.setStroke(2,getResources().getColor(R.color.gray));

        mTextViewFontPositionValue.setText(stringArrayFontPosition.get(LoadClassData.GP(getActivity())));
        mLogoPosValue.setText(stringArrayLogoPosition.get(LoadClassData.GLPOS(getActivity())));
        // The int addition runs before the string concatenation, so a stored value of 5 displays
        // as "12", not "57".
        mTextViewFontSizeValue.setText(LoadClassData.GFS(getActivity())+7+"");
        mTextViewFontTypeValue.setText(font_type);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Listener wiring and setText run on every resume rather than once, so the labels and swatches
     * are re-read each time the fragment returns to the foreground, for example after the colour
     * activity or a list fragment closes.
     */
    @Override
    public void onResume() {
        super.onResume();

        mToolbarImageViewBack.setOnClickListener(this);
        mLinearViewFontPosition.setOnClickListener(this);
        linear_Logo_Pos.setOnClickListener(this);
        mLinearViewFontSize.setOnClickListener(this);
        mLinearViewFontType.setOnClickListener(this);
        mLinearViewFontColor.setOnClickListener(this);
        mLinearLogoColor.setOnClickListener(this);

        mTextViewToolbarTitle.setText(getString(R.string.home_advace));

        // The analytics event is sent on its own thread; it uses the context taken here, so a
        // fragment that detaches before the thread runs does no harm.
        final Context context = getContext();
        Thread bgThread = new Thread() {
            @Override
            public void run() {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "07");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, context.getString(R.string.app_name));
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, context.getResources().getString(R.string.advance_fragment));

                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
            }
        };
        bgThread.start();


        mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoadClassData.SAH(false, getActivity());
            }
        };
        setText();

    }

       /**
        * The four list rows each pass a BuildConfig key plus a resource string that becomes the
        * transaction tag; the two colour rows start the colour activity; back hands off to the
        * activity's own back handling.
        */
       @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.toolbar_back:
                getActivity().onBackPressed();
                break;

            case R.id.linear_font_position:
                showFragment(STAMPPOSITION,getActivity().getResources().getString(R.string.home_font_position));
                break;
            case R.id.linear_Logo_Pos:
                showFragment(LOGO_POSITION,getActivity().getResources().getString(R.string.home_font_type));
                break;

            case R.id.linear_font_size:
                showFragment(FONTSIZE,getActivity().getResources().getString(R.string.home_font_size));
                break;

            case R.id.linear_font_type:
                showFragment(FONTFORMAT,getActivity().getResources().getString(R.string.home_font_type));
                break;
            case R.id.linear_font_color:
                callColorActivity(CommonFunction.FONT_COLOR);
                break;
            case R.id.linear_Logo_Color:
                callColorActivity(CommonFunction.LOGO_COLOR);
                break;
        }
    }

    /**
     * The colour type is sent as the extra's name with an empty string as its value, so the key
     * itself, not its value, carries the choice.
     */
    private void callColorActivity(String colorType) {
        Intent intent = new Intent(getActivity(), Date_Time_Font_Color.class);
        intent.putExtra(colorType, "");
        startActivity(intent);
    }

    private void callFragment(Fragment fm, String bn) {
        try {
            FragmentManager fmgr = getFragmentManager();
            FragmentTransaction fragmentTransaction = fmgr.beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, fm, bn);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } catch (Exception e) {

        }
    }

    /**
     * Replaces whatever is in frame_container with the list fragment and adds the step to the back
     * stack, so back returns to this screen; any exception is swallowed and the current screen
     * stays as it is.
     */
    private void showFragment(final String value, String ResourceName) {

        try {

            Fragment fm = SingleItemListFragment.newInstance(setItemDataList(value, getActivity()), value);

            FragmentManager fmgr = getActivity().getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = fmgr.beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, fm, ResourceName);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } catch (Exception e) {

        }
    }

    /**
     * Maps the BuildConfig key to an index in a first switch and builds the items in a second.
     * Every item starts unselected. A key outside the four constants leaves index at -1, so no
     * case runs and an empty list comes back.
     */
    private ArrayList<SingleItemListModel> setItemDataList(String value, FragmentActivity activity) {
        ArrayList<SingleItemListModel> mSingleItemListModels = new ArrayList<>();
        try {
            mSingleItemListModels.clear();
            int index = -1;
            List<String> stringList = new ArrayList<>();
            // Switching on a String works only because the BuildConfig fields are compile-time
            // constant literals; their distinct values "2", "3", "4" and "5" keep the cases apart.
            switch (value) {
                case STAMPPOSITION:
                    index = 0;
                    break;
                case FONTSIZE:
                    index = 1;
                    break;
                case FONTFORMAT:
                    index = 2;
                    break;
                case LOGO_POSITION:
                    index = 3;
                    break;
            }

            switch (index) {
                case 0:
                    stringList.clear();
                    stringList = Arrays.asList(activity.getResources().getStringArray(R.array.font_position));
                    for (String name : stringList) {
                        mSingleItemListModels.add(new SingleItemListModel(name, false));
                    }
                    break;
                case 3:
                    stringList.clear();
                    stringList = Arrays.asList(activity.getResources().getStringArray(R.array.logo_position));
                    for (String name : stringList) {
                        mSingleItemListModels.add(new SingleItemListModel(name, false));
                    }
                    break;
                // Font size has no string array and gets 28 items that all carry the app name; for
                // example FONTSIZE ("3") maps to index 1 and yields those 28 entries.
                case 1:
                    stringList.clear();
                    for (int i = 0; i < 28; i++) {
                        mSingleItemListModels.add(new SingleItemListModel(activity.getResources().getString(R.string.app_name), false));
                    }
                    break;
                case 2:
                    stringList.clear();
                    stringList = Arrays.asList(activity.getResources().getStringArray(R.array.font_format));
                    for (String name : stringList) {
                        mSingleItemListModels.add(new SingleItemListModel(name, false));
                    }
                    break;
            }
        } catch (Exception e) {

        }


        // Exceptions from resource lookups are swallowed above, so a failure returns only the
        // items added before it, possibly none.
        return mSingleItemListModels;
    }

    /**
     * Uses the activity's support fragment manager; exceptions, such as getActivity returning null
     * after the fragment has detached, are swallowed and leave the screen unchanged.
     */
    private void callFragmentPreview(Fragment fm, String bn) {
        try {
            FragmentManager fmgr = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fmgr.beginTransaction();
            fragmentTransaction.replace(R.id.frame_container_preview, fm, bn);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

        } catch (Exception e) {

        }
    }


    private void showProgressDialog(String message) {
        try {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage(message);
            mProgressDialog.setCancelable(false);
            if (mProgressDialog != null && !mProgressDialog.isShowing())
                mProgressDialog.show();
        } catch (Exception ignored) {}
    }
    private void dismissProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception ignored) {}
    }


}
