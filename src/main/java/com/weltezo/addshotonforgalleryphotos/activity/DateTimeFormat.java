/*
 * Lets the user choose either the date stamp's text format or its font from a string array, with a
 * preview of each choice. onCreate picks the mode from the intent, loads the matching array and
 * starting index, and builds the list. A tapped row updates selectedPosition, highlights the row
 * and pushes a StampPreviewFragment into frame_container. The tick passes both the chosen string
 * and its index to the DT calls for the mode and then finishes; back finishes without passing
 * anything.
 */
package com.weltezo.addshotonforgalleryphotos.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltezo.addshotonforgalleryphotos.Fragment.StampPreviewFragment;
import com.weltezo.addshotonforgalleryphotos.R;
import com.weltezo.addshotonforgalleryphotos.adapter.Date_Time_Formate_Adapter;
import com.weltezo.addshotonforgalleryphotos.interfaces.OnClickListnerRecycler;
import com.weltezo.addshotonforgalleryphotos.nativemethod.DT;
import com.weltezo.addshotonforgalleryphotos.utilities.CommonFunction;

/**
 * Picker for the date stamp's format (extra CommonFunction.DATE_TIME_FORMATE) or its font
 * (extra CommonFunction.DATE_TIME_FONT_STYLE). A tapped row is previewed in frame_container; the
 * tick saves the selected row, back leaves without saving.
 */
public class DateTimeFormat extends AppCompatActivity implements View.OnClickListener {

    RecyclerView moRecyclerView;
    Date_Time_Formate_Adapter adapter;
    RelativeLayout moToolBarBack, moToolBarSelect;
    TextView moToolBarText;
    /**
     * Rows of the list; the saved string is taken from here by index.
     */
    String[] moTitleArray;
    /**
     * Either DATE_TIME_FONT_STYLE or DATE_TIME_FORMATE; set once in onCreate and used to choose
     * the save calls and the preview mode.
     */
    String type;
    /**
     * Starts as the value DT returns for the mode; it must be a valid index into moTitleArray when
     * the tick is pressed.
     */
    int selectedPosition;

    static {
        // Runs once at class initialisation; a missing library throws UnsatisfiedLinkError then.
        System.loadLibrary("Native");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for dark status-bar icons; the flag has effect only from API 23.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_date_time_format);

        moRecyclerView = findViewById(R.id.date_time_format_recyclerview);
        moToolBarBack = findViewById(R.id.toolbar_back);
        moToolBarText = findViewById(R.id.toolbar_title);
        moToolBarSelect = findViewById(R.id.toolbar_select);
        moToolBarSelect.setVisibility(View.VISIBLE);
        moToolBarBack.setOnClickListener(this);
        moToolBarSelect.setOnClickListener(this);

        // Only the presence of the font extra is checked, not its value; any other intent, with or
        // without extras, opens the format mode.
        if (getIntent().hasExtra(CommonFunction.DATE_TIME_FONT_STYLE)) {
            type = CommonFunction.DATE_TIME_FONT_STYLE;
            moTitleArray = getResources().getStringArray(R.array.font_format);
            selectedPosition = DT.GFTP(this);
            moToolBarText.setText(getString(R.string.date_time_font_style_title));
        } else {
            type = CommonFunction.DATE_TIME_FORMATE;
            moTitleArray = getResources().getStringArray(R.array.date_time_format_array);
            selectedPosition = DT.GDFP(this);
            moToolBarText.setText(getString(R.string.date_time_format_title));
        }

        adapter = new Date_Time_Formate_Adapter(this, moTitleArray, new OnClickListnerRecycler() {
            @Override
            public void onItemClick(int position, View view) {
                // Set before refreshing so the field and the highlighted row agree; the preview
                // receives the row text itself, not the index.
                selectedPosition = position;
                adapter.refreshAdapter(position);
                callFragment(StampPreviewFragment.newInstance(type, moTitleArray[position]), getString(R.string.stamp_preview));
            }

            @Override
            public void onItemLongClick(int position, View view) {

            }
        }, type);
        moRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        moRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;

            case R.id.toolbar_select:
                // The string and its index are passed together, so they stay in step for the next
                // visit.
                if (type.equals(CommonFunction.DATE_TIME_FONT_STYLE)) {
                    DT.SFT(moTitleArray[selectedPosition], this);
                    DT.SFTP(selectedPosition, this);
                } else {
                    DT.SDF(moTitleArray[selectedPosition], this);
                    DT.SDFP(selectedPosition, this);
                }
                finish();
                break;
        }
    }

    private void callFragment(Fragment fragment, String title) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Added to the back stack, so the system Back key first pops the preview and only then
            // finishes the activity.
            ft.replace(R.id.frame_container, fragment, title);
            ft.addToBackStack(null);
            ft.commit();
        } catch (Exception e) {
        }
    }
}
