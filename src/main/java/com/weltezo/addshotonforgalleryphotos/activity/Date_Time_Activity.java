/*
 * Builds the date and time settings screen: a switch whose checked state follows DT.GDTT, and a
 * list built from two resource arrays whose rows at positions 0 to 4 open a type dialog, two
 * activities or a StampPreviewFragment. onCreate finds the views, syncs the switch before any
 * listener is attached, and may add ads. onResume rebuilds the list each time, so values changed
 * in child screens or dialogs show on return. Actions gated by CommonFunction.isPermissionGranted
 * are run again from onRequestPermissionsResult under the same request code, once the first result
 * is granted.
 */
package com.weltezo.addshotonforgalleryphotos.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.weltezo.addshotonforgalleryphotos.Fragment.StampPreviewFragment;
import com.weltezo.addshotonforgalleryphotos.R;
import com.weltezo.addshotonforgalleryphotos.adapter.Date_Time_Adapter;
import com.weltezo.addshotonforgalleryphotos.interfaces.OnClickListnerRecycler;
import com.weltezo.addshotonforgalleryphotos.nativemethod.DT;
import com.weltezo.addshotonforgalleryphotos.nativemethod.LoadClassData;
import com.weltezo.addshotonforgalleryphotos.utilities.Admob;
import com.weltezo.addshotonforgalleryphotos.utilities.CommonFunction;
import com.weltezo.addshotonforgalleryphotos.utilities.ConnectionDetector;
import com.weltezo.addshotonforgalleryphotos.utilities.DateTimePicker;

import java.util.Calendar;
import java.util.Date;

public class Date_Time_Activity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    /**
     * Request codes passed to CommonFunction.isPermissionGranted; each must stay distinct, because
     * onRequestPermissionsResult uses the code alone to choose which screen to open.
     */
    private static final int DATE_TIME_FORMAT_PERMISSION = 9;
    private static final int DATE_TIME_FONT_SIZE_PERMISSION = 10;
    private static final int DATE_TIME_FONT_STYLE_PERMISSION = 11;
    private static final int DATE_TIME_FONT_COLOR_PERMISSION = 12;
    private static final int PREVIEW_PERMISSION = 13;


    /**
     * These constants are the row positions used in the adapter click switch, 0 to 4, in the
     * order of the title array, so reordering the array changes which editor each row opens.
     */
    public static final int DATE_TIME_TYPE = 0;
    public static final int DATE_TIME_FORMATE = 1;
    public static final int DATE_TIME_FONT_SIZE = 2;
    public static final int DATE_TIME_FONT_STYLE = 3;
    public static final int DATE_TIME_FONT_COLOR = 4;

    /**
     * The switch is synced from DT.GDTT in setToggle; its listener is attached only after that
     * first sync.
     */
    SwitchCompat moDateTimeToggle;
    RecyclerView moRecyclerView;
    Date_Time_Adapter adapter;
    FloatingActionButton fabPreview;
    CommonFunction moCommonFunction;
    String[] moTitleArray;
    /**
     * Kept as a field so setDateTimeAdapter can recycle the previous TypedArray before obtaining a
     * fresh one on each rebuild.
     */
    TypedArray moIconArray;
    RelativeLayout moToolBarBack, moToolBarSelect;
    TextView moToolBarText;
    AdView adView;

    ConnectionDetector mConnectionDetector;

    /**
     * Items of the type dialog, rebuilt on every dialogTypeDialog call so their text follows the
     * current locale strings.
     */
    CharSequence[] values = null;

    static {
        // Runs once when the class is first initialized; if the library cannot be found,
        // System.loadLibrary throws UnsatisfiedLinkError and the activity cannot start.
        System.loadLibrary("Native");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A light status bar makes the system draw dark status bar icons over the light screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_date_time);

        // init must run before loadAds, because loadAds reads mConnectionDetector, which init
        // creates.
        init();

        loadAds();

    }

    private void loadAds() {

        // Ads load only when all three checks pass: the activity is not finishing,
        // LoadClassData.FO returns true, and an internet connection is found; otherwise adView
        // stays null and the lifecycle methods skip it.
        if (!isFinishing() && LoadClassData.FO(Date_Time_Activity.this)) {
            if (mConnectionDetector != null && mConnectionDetector.check_internet(this)) {
                Admob admob = new Admob();
                FrameLayout framelayout_advance_ads = findViewById(R.id.framelayout_advance_ads);
                // The banner is created in code with its unit id and added to the frame before
                // loading, so adView is only non-null when this branch ran.
                adView = new AdView(this);
                adView.setAdUnitId(getString(R.string.Shot_on_Gallery_bottom_banner));
                framelayout_advance_ads.addView(adView);
                admob.loadAdaptive_banner(adView, this);

                CardView big_native_card = findViewById(R.id.big_native_card);
                // The native card is hidden by default and is shown here, before the native ad
                // request, with its progress bar passed along.
                big_native_card.setVisibility(View.VISIBLE);
                ProgressBar big_native_progress = findViewById(R.id.progressbarBigNative);
                admob.bigNative_GoolgeAd(this, big_native_progress, big_native_card, getString(R.string.Shot_on_Gallery_detail_native));
            }
        }
    }

    @Override
    public void onClick(View v) {

        // The toolbar_select view gets this listener in onClickEvents but has no case here, and
        // setDateTimeAdapter hides it, so taps on it do nothing.
        switch (v.getId()) {

            case R.id.fab_preview:
                // When this returns false, nothing opens here; a granted PREVIEW_PERMISSION result
                // later opens the same preview from onRequestPermissionsResult.
                if (CommonFunction.isPermissionGranted(Date_Time_Activity.this, PREVIEW_PERMISSION)) {
                    callFragment(StampPreviewFragment.newInstance(CommonFunction.DATE_TIME), getResources().getString(R.string.stamp_preview));
                }
                break;

            case R.id.toolbar_back:
                finish();
                break;

        }
    }

    private void init() {

        moCommonFunction = new CommonFunction();
        mConnectionDetector = new ConnectionDetector();
        moDateTimeToggle = findViewById(R.id.date_time_toggle);
        moRecyclerView = findViewById(R.id.date_time_recyclerview);
        fabPreview = findViewById(R.id.fab_preview);
        moToolBarBack = findViewById(R.id.toolbar_back);
        moToolBarText = findViewById(R.id.toolbar_title);
        moToolBarSelect = findViewById(R.id.toolbar_select);
        // Passing false only reads the stored value into the UI. Because onClickEvents runs after
        // this, the setChecked call inside setToggle cannot yet reach onCheckedChanged.
        setToggle(false);

        onClickEvents();

    }


    @Override
    protected void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }

        // Rebuilding here rather than in onCreate refreshes the rows after DateTimeFormat or
        // Date_Time_Font_Color returns.
        setDateTimeAdapter();
    }


    @Override
    protected void onDestroy() {

        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }


    private void onClickEvents() {
        fabPreview.setOnClickListener(this);
        moToolBarBack.setOnClickListener(this);
        moToolBarSelect.setOnClickListener(this);
        moDateTimeToggle.setOnCheckedChangeListener(this);
    }


    /**
     * Starts DateTimeFormat with the given key as an extra whose value is always empty; both the
     * format and the font style rows use this one activity and differ only by key.
     */
    private void callActivity(String key) {
        Intent intent = new Intent(this, DateTimeFormat.class);
        intent.putExtra(key, "");
        startActivity(intent);
    }


    private void callColorActivity(String key) {
        Intent intent = new Intent(this, Date_Time_Font_Color.class);
        intent.putExtra(key, "");
        startActivity(intent);
    }


    /**
     * Replaces the contents of frame_container and adds the change to the back stack, so Back
     * removes the fragment and leaves this activity open. Any exception from the transaction is
     * caught, and the fragment is then simply not shown.
     */
    private void callFragment(Fragment fragment, String title) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.frame_container, fragment, title);
            ft.addToBackStack(null);
            ft.commit();
        } catch (Exception e) {
        }
    }

    // status true flips the stored setting; false only syncs the UI with it
    private void setToggle(Boolean status) {


        // With status true, the value DT.GDTT returns is inverted through DT.SDTT, and the list
        // and label are set to match the new value. With false, nothing is written. In every case
        // the list is drawn at alpha 1.0 when on and 0.5 when off.
        if (status) {
            if (!DT.GDTT(Date_Time_Activity.this)) {
                DT.SDTT(true, this);
                moRecyclerView.setAlpha(1.0f);
                moDateTimeToggle.setText(getString(R.string.date_and_time_on));
            } else {
                DT.SDTT(false, this);
                moRecyclerView.setAlpha(.5f);
                moDateTimeToggle.setText(getString(R.string.date_and_time_off));
            }
        } else {
            if (DT.GDTT(Date_Time_Activity.this)) {
                moRecyclerView.setAlpha(1.0f);
                moDateTimeToggle.setText(getString(R.string.date_and_time_on));
            } else {
                moRecyclerView.setAlpha(.5f);
                moDateTimeToggle.setText(getString(R.string.date_and_time_off));
            }
        }
        // setChecked runs after either branch, so the switch always shows what DT.GDTT returns at
        // that moment.
        moDateTimeToggle.setChecked(DT.GDTT(Date_Time_Activity.this));
    }


    private void setDateTimeAdapter() {

        moToolBarText.setText(getString(R.string.date_and_time));
        moToolBarSelect.setVisibility(View.GONE);
        // Row titles and icons come from two parallel resource arrays, and the adapter is built
        // only when their lengths match.
        moTitleArray = getResources().getStringArray(R.array.date_and_time_title_array);
        if (moIconArray != null) {
            moIconArray.recycle();
        }
        moIconArray = getResources().obtainTypedArray(R.array.date_and_time_icon_array);
        if (moTitleArray.length == moIconArray.length()) {
            adapter = new Date_Time_Adapter(Date_Time_Activity.this, moTitleArray, moIconArray, new OnClickListnerRecycler() {
                @Override
                public void onItemClick(int position, View view) {

                    // Every row is inert while DT.GDTT returns false; a tap then only shows a
                    // snackbar, and the row's position is not used.
                    if (DT.GDTT(Date_Time_Activity.this)) {
                        switch (position) {
                            case DATE_TIME_TYPE:
                                dateTypeDialog();
                                break;

                            case DATE_TIME_FORMATE:
                                if (CommonFunction.isPermissionGranted(Date_Time_Activity.this, DATE_TIME_FORMAT_PERMISSION)) {
                                    callActivity(CommonFunction.DATE_TIME_FORMATE);
                                }
                                break;

                            case DATE_TIME_FONT_SIZE:
                                if (CommonFunction.isPermissionGranted(Date_Time_Activity.this, DATE_TIME_FONT_SIZE_PERMISSION)) {
                                    // The font size row opens no activity; it shows
                                    // StampPreviewFragment in PREVIEW_DT_FONT_SIZE mode inside
                                    // frame_container.
                                    callFragment(StampPreviewFragment.newInstance(CommonFunction.PREVIEW_DT_FONT_SIZE), getResources().getString(R.string.stamp_preview));
                                }
                                break;

                            case DATE_TIME_FONT_STYLE:
                                if (CommonFunction.isPermissionGranted(Date_Time_Activity.this, DATE_TIME_FONT_STYLE_PERMISSION)) {
                                    callActivity(CommonFunction.DATE_TIME_FONT_STYLE);
                                }
                                break;

                            case DATE_TIME_FONT_COLOR:
                                if (CommonFunction.isPermissionGranted(Date_Time_Activity.this, DATE_TIME_FONT_COLOR_PERMISSION)) {
                                    callColorActivity(CommonFunction.DATE_TIME_FONT_COLOR);
                                }
                                break;

                        }
                    } else {
                        Snackbar.make(view, "" + getString(R.string.txt_date_time_toggle), Snackbar.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onItemLongClick(int position, View view) {

                }
            });
        }
        moRecyclerView.setNestedScrollingEnabled(false);
        // A new LinearLayoutManager and the adapter are set on every rebuild, replacing the
        // previous ones.
        moRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        moRecyclerView.hasFixedSize();
        moRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (!isFinishing()) {

            // Only the first result is read. A denial shows CommonFunction's dialog and opens
            // nothing; a grant repeats the action tied to requestCode.
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    moCommonFunction.showSimpleDialog(Date_Time_Activity.this);
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // DATE_TIME_TYPE has no case here, because dateTypeDialog needs no permission.
                    switch (requestCode) {
                        case DATE_TIME_FORMAT_PERMISSION:
                            callActivity(CommonFunction.DATE_TIME_FORMATE);
                            break;


                        case DATE_TIME_FONT_STYLE_PERMISSION:
                            callActivity(CommonFunction.DATE_TIME_FONT_STYLE);
                            break;

                        case DATE_TIME_FONT_SIZE_PERMISSION:
                            callFragment(StampPreviewFragment.newInstance(CommonFunction.PREVIEW_DT_FONT_SIZE), getResources().getString(R.string.stamp_preview));

                            break;


                        case DATE_TIME_FONT_COLOR_PERMISSION:
                            callColorActivity(CommonFunction.DATE_TIME_FONT_COLOR);
                            break;

                        case PREVIEW_PERMISSION:
                            callFragment(StampPreviewFragment.newInstance(CommonFunction.DATE_TIME), getResources().getString(R.string.stamp_preview));
                            break;
                    }
                }
            }
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isChecked is not used; setToggle(true) inverts the stored value instead, and its closing
        // setChecked brings the switch to that new value.
        switch (buttonView.getId()) {

            case R.id.date_time_toggle:
                setToggle(true);
                break;

        }
    }

    private void dateTypeDialog() {

        if (!isFinishing()) {
            AlertDialog.Builder mOptionMenu = new AlertDialog.Builder(this);
            mOptionMenu.setCancelable(true);
            mOptionMenu.setTitle(getString(R.string.select_date_time_type));
            values = new CharSequence[]{getString(R.string.image_captured)
                    , getString(R.string.custom_date_time)
                    , getString(R.string.current_date_time)};

            // The checked item is the index DT.getDateTimeType returns, so it must lie between 0
            // and 2 to match the three items. Choices 0 and 2 only store the index and leave the
            // dialog open.
            mOptionMenu.setSingleChoiceItems(values, DT.getDateTimeType(this), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    switch (which) {
                        case 0:
                            DT.setDateTimeType(0, Date_Time_Activity.this);
                            break;
                        case 1:
                            // Only choice 1 closes the dialog at once, so the date and time picker
                            // can open in its place.
                            dialogInterface.dismiss();
                            DT.setDateTimeType(1, Date_Time_Activity.this);
                            openDateTimePicker();

                            break;
                        case 2:
                            DT.setDateTimeType(2, Date_Time_Activity.this);
                            break;
                    }
                }
            });
            mOptionMenu.setPositiveButton(getString(R.string.ok), new Dialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // The list is rebuilt before the dialog is dismissed, so its rows reflect the
                    // type just chosen.
                    setDateTimeAdapter();
                    dialogInterface.dismiss();
                }
            });

            AlertDialog optionsMenu = mOptionMenu.create();
            optionsMenu.show();
        }
    }

    private void openDateTimePicker() {
        DateTimePicker dateTimePicker = new DateTimePicker(this, new DateTimePicker.ICustomDateTimeListener() {
            @Override
            public void onSet(Dialog dialog, Calendar calendarSelected,
                              Date dateSelected, int year, String monthFullName,
                              String monthShortName, int monthNumber, int date,
                              String weekDayFullName, String weekDayShortName,
                              int hour24, int hour12, int min, int sec,
                              String AM_PM) {

                // The stored text uses the 12-hour clock without zero padding: hour12 3, min 7 and
                // sec 9 give "3:7:9" before AM_PM. The code adds one to monthNumber, so a
                // monthNumber of 0 is written as 1.
                DT.setDateTimeCustomFormat(calendarSelected.get(Calendar.DAY_OF_MONTH) + "/" + (monthNumber + 1) + "/" + year + " " + hour12 + ":" + min + ":" + sec + " " + AM_PM, Date_Time_Activity.this);

                // The list is rebuilt again because the type dialog was already dismissed when
                // choice 1 opened this picker.
                setDateTimeAdapter();
            }

            @Override
            public void onCancel() {

            }
        });
        dateTimePicker.set24HourFormat(false);
        // The picker starts from the value CommonFunction.getCustomDateFormat returns for this
        // context.
        dateTimePicker.setDate(CommonFunction.getCustomDateFormat(this));
        dateTimePicker.showDialog();
    }

}
