/*
 * Lets the user choose one of three colours (the stamp text, the logo tint or the date text) from
 * a grid plus a free-entry slot, with a preview of each choice. onCreate decides the mode from the
 * intent extras, loads the starting colour and slot, and builds the grid from stamp_color_array
 * with one extra slot. Grid taps and the dialog both end in selectColor, which keeps colour and
 * slot in step, highlights the slot and opens the preview. Only the tick calls saveData, which
 * passes both values to the calls for the mode.
 */
package com.weltezo.addshotonforgalleryphotos.activity;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.weltezo.addshotonforgalleryphotos.Fragment.StampPreviewFragment;
import com.weltezo.addshotonforgalleryphotos.R;
import com.weltezo.addshotonforgalleryphotos.adapter.Color_Adapter;
import com.weltezo.addshotonforgalleryphotos.interfaces.OnClickListnerRecycler;
import com.weltezo.addshotonforgalleryphotos.nativemethod.DT;
import com.weltezo.addshotonforgalleryphotos.nativemethod.S;
import com.weltezo.addshotonforgalleryphotos.nativemethod.V;
import com.weltezo.addshotonforgalleryphotos.utilities.CommonFunction;

/**
 * Colour picker for the stamp text ("FONT_COLOR"), the logo tint ("LOGO_COLOR") and the date
 * text (DATE_TIME_FONT_COLOR); the caller picks the mode by the extra key it puts. The last slot
 * of the grid is "more", where a #RRGGBB colour is typed in. Saved only with the tick.
 */
public class Date_Time_Font_Color extends AppCompatActivity implements View.OnClickListener {

    RecyclerView moRecyclerView;
    Color_Adapter adapter;
    RelativeLayout moToolBarBack, moToolBarSelect;
    TextView moToolBarText;
    /**
     * The extra key that chose the mode; it is also handed to the adapter and to each preview.
     */
    String type;
    int[] moColorArray;
    /**
     * Colour and slot change together; a typed colour uses the last slot's index.
     */
    int mSelectedPosition, mSelectedColor;

    static {
        // Runs once at class initialisation; a missing library throws UnsatisfiedLinkError then.
        System.loadLibrary("Native");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_date_time_font_color);

        moRecyclerView = findViewById(R.id.recycler_color);
        moToolBarBack = findViewById(R.id.toolbar_back);
        moToolBarText = findViewById(R.id.toolbar_title);
        moToolBarSelect = findViewById(R.id.toolbar_select);
        moToolBarSelect.setVisibility(View.VISIBLE);

        // Extras are checked in this order, so an intent carrying both FONT_COLOR and LOGO_COLOR
        // opens the text-colour mode, and one with neither opens the date mode.
        if (getIntent().hasExtra(CommonFunction.FONT_COLOR)) {
            type = CommonFunction.FONT_COLOR;
            moToolBarText.setText(getString(R.string.title_font_color));
            mSelectedColor = V.A(this);
            mSelectedPosition = S.CP(this);
        } else if (getIntent().hasExtra(CommonFunction.LOGO_COLOR)) {
            type = CommonFunction.LOGO_COLOR;
            moToolBarText.setText(getString(R.string.title_logo_color));
            mSelectedColor = V.L(this);
            mSelectedPosition = S.LCP(this);
        } else {
            type = CommonFunction.DATE_TIME_FONT_COLOR;
            moToolBarText.setText(getString(R.string.title_date_time_color));
            mSelectedColor = DT.GFC(this);
            mSelectedPosition = DT.GFCP(this);
        }

        // One slot more than the colour list: the adapter draws the last one as "more".
        TypedArray colors = getResources().obtainTypedArray(R.array.stamp_color_array);
        // For example, 12 colours give 13 slots, numbered 0 to 12, and slot 12 is the "more" one.
        moColorArray = new int[colors.length() + 1];
        for (int i = 0; i < colors.length(); i++) {
            // An entry that is not a colour reads as white.
            moColorArray[i] = colors.getColor(i, Color.WHITE);
        }
        // The TypedArray must be recycled once read; the ints already copied out stay valid.
        colors.recycle();
        // Transparent only fills the slot; a tap on it opens the dialog and never selects this
        // value.
        moColorArray[moColorArray.length - 1] = Color.TRANSPARENT;

        adapter = new Color_Adapter(this, moColorArray, new OnClickListnerRecycler() {
            @Override
            public void onItemClick(int position, View view) {
                // The last index means "more", and the dialog decides the colour; any other slot
                // takes its colour from the array.
                if (position == moColorArray.length - 1) {
                    customColorDialog();
                } else {
                    selectColor(position, moColorArray[position]);
                }
            }

            @Override
            public void onItemLongClick(int position, View view) {
            }
        }, type);
        moRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        moRecyclerView.setAdapter(adapter);

        moToolBarBack.setOnClickListener(this);
        moToolBarSelect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_select:
                saveData();
                finish();
                break;
        }
    }

    private void selectColor(int position, int color) {
        mSelectedPosition = position;
        mSelectedColor = color;
        adapter.refreshAdapter(position);
        // The preview receives the int colour; nothing is stored here.
        callFragment(StampPreviewFragment.newInstance(type, color), getString(R.string.stamp_preview));
    }

    private void saveData() {
        // Same mode order as onCreate; colour and slot go to that mode's calls together, so the
        // next visit can highlight the matching slot.
        if (type.equals(CommonFunction.FONT_COLOR)) {
            V.Z(mSelectedColor, this);
            S.P(mSelectedPosition, this);
        } else if (type.equals(CommonFunction.LOGO_COLOR)) {
            V.LZ(mSelectedColor, this);
            S.LP(mSelectedPosition, this);
        } else {
            DT.SFC(mSelectedColor, this);
            DT.SFCP(mSelectedPosition, this);
        }
    }

    private void customColorDialog() {
        View alertLayout = View.inflate(this, R.layout.dialog_custom_color, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).setView(alertLayout).create();
        final AppCompatEditText ed_custom_color = alertLayout.findViewById(R.id.ed_custom_color);
        RelativeLayout rel_close = alertLayout.findViewById(R.id.rel_close);
        AppCompatButton btn_add = alertLayout.findViewById(R.id.btn_add);

        rel_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String value = ed_custom_color.getText().toString().trim();
                // After trimming, the text must be exactly '#' and six hex digits: "#FF8800"
                // passes and parses to opaque 0xFFFF8800, while "FF8800", "#F80" and "#80FF8800"
                // fail.
                if (value.matches("#[0-9a-fA-F]{6}")) {
                    alertDialog.dismiss();
                    selectColor(moColorArray.length - 1, Color.parseColor(value));
                } else {
                    // Invalid text keeps the dialog open so it can be corrected.
                    Snackbar.make(view, "" + getString(R.string.invalid_color_msg), Snackbar.LENGTH_SHORT).show();
                }
            }
        });
        // Closing the dialog with rel_close leaves the current selection unchanged.
        alertDialog.show();
    }

    /**
     * The preview covers R.id.frame_container and hides toolbar_advance while attached; Back pops it.
     */
    private void callFragment(Fragment fragment, String title) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.frame_container, fragment, title);
            // An unnamed back-stack entry, so a single pop removes exactly this preview.
            ft.addToBackStack(null);
            ft.commit();
        } catch (Exception e) {
        }
    }
}
