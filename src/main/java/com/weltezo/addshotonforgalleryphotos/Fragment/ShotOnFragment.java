/*
 * Lets the user edit one of two stamp texts, chosen by the fragmentType argument: a "shot on" text
 * or a "shot by" text, each with a tag picked from a popup list and an on/off switch.
 * onViewCreated fills the editor, tag and position from temp keys or stored values, builds the tag
 * popup and registers the listeners. The user then picks, adds or deletes tags, which changes the
 * shared tag string and position fields. The preview button saves the selection to temp keys and
 * opens StampPreviewFragment; the select and back paths check the input, persist through saveData
 * or offer a discard prompt, and then pop the back stack.
 */
package com.weltezo.addshotonforgalleryphotos.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.weltezo.addshotonforgalleryphotos.R;
import com.weltezo.addshotonforgalleryphotos.activity.HomeActivity;
import com.weltezo.addshotonforgalleryphotos.adapter.Add_Tag_Adapter;
import com.weltezo.addshotonforgalleryphotos.database.MyPreference;
import com.weltezo.addshotonforgalleryphotos.database.SP;
import com.weltezo.addshotonforgalleryphotos.interfaces.OnBackPressedListener;
import com.weltezo.addshotonforgalleryphotos.interfaces.OnClickListnerRecycler;
import com.weltezo.addshotonforgalleryphotos.nativemethod.LoadClassData;
import com.weltezo.addshotonforgalleryphotos.utilities.Admob;
import com.weltezo.addshotonforgalleryphotos.utilities.CommonFunction;
import com.weltezo.addshotonforgalleryphotos.utilities.ConnectionDetector;

import java.util.ArrayList;

/**
 * A single instance is the click listener for every clickable view and the change listener for the
 * switch, so onClick and onCheckedChanged branch on the view id.
 */
public class ShotOnFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Arguments key whose value picks the mode; each mode branch compares it with SHOT_ON_TAG or
     * SHOT_BY_TAG, and a value matching neither leaves the tag fields, tag lists and adapter
     * unset.
     */
    private static final String FARGMENT_TYPE = "fragmentType";
    private View view;
    String fragmentType;
    private RelativeLayout mToolbarImageViewNav, mToolbarImageViewSelect;
    private TextView mTextViewToolbarTitle;
    private EditText moEditText;
    SwitchCompat moToggle;
    MyPreference myPreference;
    private ConnectionDetector mConnectionDetector = new ConnectionDetector();
    private AppCompatEditText moEd_Tag;
    public ProgressDialog mProgressDialog;
    //Firebase
    private FirebaseAnalytics mFirebaseAnalytics;
    private CardView moCardTag;
    private LinearLayout moLi_View;
    private RelativeLayout moRelMain;
    PopupWindow popupWindow;
    private TextInputLayout tiShotOnTag, ti_shot_on;
    private FloatingActionButton fab;
    /**
     * These four temp keys hold a tag and position that have not been saved yet; save_TempData
     * writes them and onViewCreated reads them first, passing the LoadClassData value as the
     * alternative.
     */
    public static final String TEMP_BY_POS = "temp_BY_pos";
    public static final String TEMP_SHOTON_POS = "temp_shoton_pos";
    public static final String TEMP_SHOTON_TAG = "temp_shoton_tag";
    public static final String TEMP_BY_TAG = "temp_BY_tag";
    /**
     * Each position indexes the tag list of its mode and is kept in step with msShotOn_tag or
     * msBy_tag by item clicks, custom adds and deletes.
     */
    int selected_shotBy_tag_pos, selected_shotOn_tag_pos;
    /**
     * Only the list for the current mode is loaded in onViewCreated; the other one stays null.
     */
    private ArrayList<String> mo_shotOn_Tag_Array, mo_shotBy_Tag_Array;
    private Add_Tag_Adapter mo_tag_adapter;
    String msShotOn_tag, msBy_tag;

    private OnBackPressedListener onBackPressedListener;

    static {
        // Runs once when the class is initialized, before newInstance or any instance method; if
        // the library cannot be loaded an UnsatisfiedLinkError is thrown and the class cannot be
        // used.
        System.loadLibrary("Native");
    }

    /**
     * The mode goes into the arguments bundle rather than a field so that it is still there when
     * the system recreates the fragment; onAttach and onCreateView read it back.
     */
    public static ShotOnFragment newInstance(String messageText) {
        ShotOnFragment fragment = new ShotOnFragment();
        Bundle args = new Bundle();
        args.putString(FARGMENT_TYPE, messageText);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates with a null parent, so the container is not used; fragmentType is read again here
     * although onAttach has already set it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(getContext(), R.layout.fragment_shot_on, null);
        fragmentType = getArguments().getString(FARGMENT_TYPE);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mToolbarImageViewNav = view.findViewById(R.id.toolbar_back);
        mToolbarImageViewSelect = view.findViewById(R.id.toolbar_select);
        // The select button is hidden in the layout by default and is shown only on this screen.
        mToolbarImageViewSelect.setVisibility(View.VISIBLE);
        mTextViewToolbarTitle = view.findViewById(R.id.toolbar_title);
        moEditText = view.findViewById(R.id.ed_shot_on);
        moToggle = view.findViewById(R.id.toggle);
        moCardTag = view.findViewById(R.id.card_shoton_tag);
        moEd_Tag = view.findViewById(R.id.tv_shot_on_tag);
        tiShotOnTag = view.findViewById(R.id.ti_shoton_tag);
        ti_shot_on = view.findViewById(R.id.ti_shot_on);
        moRelMain = view.findViewById(R.id.rel_main_view);
        moLi_View = view.findViewById(R.id.li_toggle_view);


        if (fragmentType.equals(CommonFunction.SHOT_ON_TAG)) {
            mTextViewToolbarTitle.setText(getString(R.string.home_shot_on));
            tiShotOnTag.setHint(getString(R.string.shoton_tag));
            ti_shot_on.setHint(getString(R.string.device_name_hint));
            moEditText.setHint(getString(R.string.custom_shot_on_hint));

            // The editor starts from the stored text, trimmed; unsaved edits from an earlier visit
            // are not restored from temp keys, only the tag and position are.
            moEditText.setText(LoadClassData.GSONP(getActivity()).trim());
            // Reads the temp position that save_TempData writes, with LoadClassData.GSOTP passed
            // as the third argument, so a tag chosen before opening the preview comes back when
            // this view is rebuilt.
            selected_shotOn_tag_pos = SP.getInteger(getActivity(), TEMP_SHOTON_POS, LoadClassData.GSOTP(getActivity()));
            msShotOn_tag = SP.getString(getActivity(), TEMP_SHOTON_TAG, LoadClassData.GSOT(getActivity()));
            moEd_Tag.setText(msShotOn_tag);

            // Passing false only copies the stored flag into the switch. The change listener is
            // attached later in onClickEvents, so this setChecked does not trigger
            // onCheckedChanged.
            set_ShotOn_Toggle(false);
            mo_shotOn_Tag_Array = SP.getTagList(getActivity(), CommonFunction.SHOTON_TAG_ARRAY, 0);
        } else if (fragmentType.equals(CommonFunction.SHOT_BY_TAG)) {
            mTextViewToolbarTitle.setText(getString(R.string.home_shot_by));
            moEditText.setHint(getString(R.string.shot_by_hint));
            tiShotOnTag.setHint(getString(R.string.shotby_tag));
            ti_shot_on.setHint(getString(R.string.your_name_hint));

            msBy_tag = SP.getString(getActivity(), TEMP_BY_TAG, LoadClassData.GSBTAG(getActivity()));
            selected_shotBy_tag_pos = SP.getInteger(getActivity(), TEMP_BY_POS, LoadClassData.GSBTP(getActivity()));
            moEd_Tag.setText(msBy_tag);

            moEditText.setText(LoadClassData.GSB(getActivity()).trim());
            set_By_Toggle(false);
            mo_shotBy_Tag_Array = SP.getTagList(getActivity(), CommonFunction.SHOTBY_TAG_ARRAY, 1);
        }

        // onViewCreated runs on the UI thread, so runOnUiThread runs this at once and myPreference
        // is set before onResume uses it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myPreference = new MyPreference(getContext());
            }
        });

        // Must come after the tag list is loaded, because popUpMenu hands the list of the current
        // mode to the adapter.
        popUpMenu();
        mConnectionDetector = new ConnectionDetector();
        // fab has to be found before onClickEvents, which sets its listener.
        fab = view.findViewById(R.id.fab_preview);

        // Click Listener
        onClickEvents();
        // Load Ads
        loadAds();

    }

    /**
     * Builds the tag popup once for each view creation and shows nothing; it is shown later from
     * onClick on the tag field. The fourth PopupWindow argument makes it focusable, so together
     * with setOutsideTouchable a touch outside dismisses it.
     */
    private void popUpMenu() {
        LayoutInflater layoutInflater = (LayoutInflater)
                getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_shot_on_tag, null);

        AppCompatTextView addTagView = popupView.findViewById(R.id.tv_add_tag);

        popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        if (fragmentType.equals(CommonFunction.SHOT_ON_TAG)) {
            set_tag_Adapter(mo_shotOn_Tag_Array, CommonFunction.SHOT_ON_TAG, popupView);
        } else if (fragmentType.equals(CommonFunction.SHOT_BY_TAG)) {
            set_tag_Adapter(mo_shotBy_Tag_Array, CommonFunction.SHOT_BY_TAG, popupView);
        }

        popupWindow.setOutsideTouchable(true);

        // The "add tag" row opens dialog_customTag; that dialog's dismiss listener also closes
        // this popup.
        addTagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_customTag();
            }
        });

    }

    /**
     * The ad card is shown only when the fragment is attached and not being removed,
     * LoadClassData.FO returns true and check_internet reports a connection; otherwise the card
     * keeps its layout visibility.
     */
    private void loadAds() {

        if (isAdded() && !isRemoving()) {
            if (LoadClassData.FO(getActivity())) {
                //load ads
                if (mConnectionDetector != null && mConnectionDetector.check_internet(getActivity())) {

                    Admob admob = new Admob();
                    CardView mo_bigNative_Cardview = view.findViewById(R.id.big_native_card);
                    mo_bigNative_Cardview.setVisibility(View.VISIBLE);
                    ProgressBar pBar = this.view.findViewById(R.id.progressbarBigNative);

                    admob.bigNative_GoolgeAd(getActivity(), pBar, mo_bigNative_Cardview, getString(R.string.Shot_on_Gallery_detail_native));

                }
            }
        }
    }


    /**
     * Only ids that have a case in onClick's switch act; tiShotOnTag and moRelMain are registered
     * here but match no case, so clicks on them do nothing.
     */
    private void onClickEvents() {
        moToggle.setOnCheckedChangeListener(this);
        fab.setOnClickListener(this);
        mToolbarImageViewNav.setOnClickListener(this);
        mToolbarImageViewSelect.setOnClickListener(this);
        moEd_Tag.setOnClickListener(this);
        tiShotOnTag.setOnClickListener(this);
        moRelMain.setOnClickListener(this);
    }

    /**
     * Registers a fresh back listener with HomeActivity on every resume, so the activity's back
     * press goes to onBackPressed below; onDetach clears it again. myPreference must already be
     * set by onViewCreated.
     */
    @Override
    public void onResume() {
        super.onResume();
        LoadClassData.C(getContext());

        myPreference.setBoolean(getActivity(), "isFromShotBy", false);

        // firebase
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        // Logged on every resume, including each return from the preview, so one visit can log
        // several events.
        Bundle b = new Bundle();
        b.putString(FirebaseAnalytics.Param.ITEM_ID, "09");
        b.putString(FirebaseAnalytics.Param.ITEM_NAME, getString(R.string.app_name));
        b.putString(FirebaseAnalytics.Param.CONTENT_TYPE, getResources().getString(R.string.shot_on_fragment));
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, b);

        onBackPressedListener = new OnBackPressedListener() {
            @Override
            public void doBack() {
                onBackPressed();
            }
        };
        ((HomeActivity) getActivity()).setOnBackPressedListener(onBackPressedListener);
    }


    /**
     * Hides the keyboard first in each case, so the snackbar or the next screen is not covered by
     * it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_preview:
                CommonFunction.hideKeyboard(getActivity(), v);
                // The stamp is the tag, a space and the trimmed text, unless the tag equals
                // R.string.none. Example: tag "Taken with" and text " my camera " give "Taken with
                // my camera"; with the none tag the result is "my camera".
                String s;
                if (fragmentType.equals(CommonFunction.SHOT_ON_TAG)) {
                    if (msShotOn_tag.equals(getString(R.string.none))) {
                        s = moEditText.getText().toString().trim();
                    } else {
                        s = msShotOn_tag + " " + moEditText.getText().toString().trim();
                    }

                    // The preview replaces this fragment, which destroys its view; when the user
                    // comes back, onViewCreated reads these temp keys, so the chosen tag survives
                    // without being saved.
                    save_TempData(msShotOn_tag, selected_shotOn_tag_pos);

                    // Added to the back stack, so leaving the preview brings this fragment back.
                    callFragmentPreview(StampPreviewFragment.newInstance(CommonFunction.SHOT_ON_TAG, s), this.getContext().getResources().getString(R.string.stamp_preview));
                } else if (fragmentType.equals(CommonFunction.SHOT_BY_TAG)) {
                    if (msBy_tag.equals(getString(R.string.none))) {
                        s = moEditText.getText().toString().trim();
                    } else {
                        s = msBy_tag + " " + moEditText.getText().toString().trim();
                    }
                    save_TempData(msBy_tag, selected_shotBy_tag_pos);

                    callFragmentPreview(StampPreviewFragment.newInstance(CommonFunction.SHOT_BY_TAG, s), this.getContext().getResources().getString(R.string.stamp_preview));
                }

                break;

            case R.id.toolbar_back:
                CommonFunction.hideKeyboard(getActivity(), v);
                onBackPressed();

                break;

            // Saves and leaves only when the check passes; with the switch on and a blank or
            // default-name text, a snackbar is shown and the screen stays open.
            case R.id.toolbar_select:
                CommonFunction.hideKeyboard(getActivity(), v);
                if (fragmentType.equals(CommonFunction.SHOT_ON_TAG)) {
                    if (!isShotOnEmpty()) {
                        saveData();
                        goBack();
                    } else {
                        Snackbar.make(moRelMain, "" + getString(R.string.default_str_msg_1), Snackbar.LENGTH_LONG).show();
                    }
                } else if (fragmentType.equals(CommonFunction.SHOT_BY_TAG)) {
                    if (!isByEmpty()) {
                        saveData();
                        goBack();
                    } else {
                        Snackbar.make(moRelMain, "" + getString(R.string.default_str_msg_2), Snackbar.LENGTH_LONG).show();
                    }
                }

                break;

            // Shows the popup under the toggle row, 10 pixels down; popupWindow is non-null once
            // popUpMenu has run.
            case R.id.tv_shot_on_tag:
                CommonFunction.hideKeyboard(getActivity(), view);
                if (popupWindow != null) {
                    popupWindow.showAsDropDown(moLi_View, 0, 10);
                }
                break;
        }
    }

    // Save temporary tag and position so the selection survives going to preview without saving
    private void save_TempData(String tag, int tagPos) {
        if (fragmentType.equals(CommonFunction.SHOT_ON_TAG)) {
            SP.setString(getActivity(), TEMP_SHOTON_TAG, tag);
            SP.setInteger(getActivity(), TEMP_SHOTON_POS, tagPos);
        } else if (fragmentType.equals(CommonFunction.SHOT_BY_TAG)) {
            SP.setString(getActivity(), TEMP_BY_TAG, tag);
            SP.setInteger(getActivity(), TEMP_BY_POS, tagPos);
        }

    }

    /**
     * Offered by onBackPressed when the text or tag differs from the stored values. "Yes" saves
     * through saveData and then leaves; "No" resets the temp keys to the stored tag and position,
     * so the unsaved choice is not brought back next time, and then leaves.
     */
    public void discardDialog() {

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        alertDialog.setMessage(getString(R.string.discard_message));

        alertDialog.setPositiveButton(getString(R.string.yes_c), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                saveData();
                dialog.dismiss();
                goBack();

            }
        });


        alertDialog.setNegativeButton(getString(R.string.no_c), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                if (fragmentType.equals(CommonFunction.SHOT_ON_TAG)) {
                    save_TempData(LoadClassData.GSOT(getActivity()), LoadClassData.GSOTP(getActivity()));
                } else if (fragmentType.equals(CommonFunction.SHOT_BY_TAG)) {
                    save_TempData(LoadClassData.GSBTAG(getActivity()), LoadClassData.GSBTP(getActivity()));
                }
                dialog.dismiss();
                goBack();
            }
        });


        final AlertDialog dialog = alertDialog.create();

        // An AlertDialog's buttons can be fetched only after it is shown, so the colors are set in
        // the show listener.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.confirmButton));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.confirmButton));
            }
        });

        dialog.show();
    }


    /**
     * Clears the listener in HomeActivity so that a back press after detaching does not call into
     * this fragment.
     */
    @Override
    public void onDetach() {
        onBackPressedListener = null;
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).setOnBackPressedListener(null);
        }
        super.onDetach();
    }

    /**
     * Needs the instance to be built through newInstance; without arguments getArguments returns
     * null and this line throws.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        fragmentType = getArguments().getString(FARGMENT_TYPE);
    }


    /**
     * commit can throw IllegalStateException once the activity state has been saved; the empty
     * catch swallows it, and then no preview opens and no message appears.
     */
    private void callFragmentPreview(Fragment fragment, String tag) {
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_container_preview, fragment, tag);
            fragmentTransaction.addToBackStack(null);

            fragmentTransaction.commit();
        } catch (Exception e) {
        }
    }

    //set Toggle to TextView
    private void set_ShotOn_Toggle(Boolean is_click) {
        // When is_click is true the stored flag is flipped. Either way the switch is then set from
        // the stored flag and its label is set to the "shot on" text.
        if (is_click) {
            if (!LoadClassData.GSOTOGGLE(getActivity())) {
                LoadClassData.SSOTOGGLE(true, getActivity());
            } else {
                LoadClassData.SSOTOGGLE(false, getActivity());
            }
        }
        // As long as the stored flag matched the switch before the tap, the flipped value equals
        // the new checked state, so setChecked changes nothing and does not call onCheckedChanged
        // again.
        moToggle.setChecked(LoadClassData.GSOTOGGLE(getActivity()));
        moToggle.setText(getString(R.string.home_shot_on));
    }

    /**
     * Same flow as set_ShotOn_Toggle, but for the "shot by" flag read by GSBT and written by SSBT.
     */
    private void set_By_Toggle(boolean is_click) {
        if (is_click) {
            if (!LoadClassData.GSBT(getActivity())) {
                LoadClassData.SSBT(true, getActivity());
            } else {
                LoadClassData.SSBT(false, getActivity());
            }
        }
        moToggle.setChecked(LoadClassData.GSBT(getActivity()));
        moToggle.setText(getString(R.string.home_shot_by));
    }

    /**
     * Safe to call before popUpMenu has run or when the popup is already hidden.
     */
    private void hidePopUpWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Builds a dialog that cannot be cancelled, so only the close button or a successful add ends
     * it, not the back key. Add checks the trimmed input of the current mode: empty input or an
     * existing tag shows a snackbar and keeps the dialog open; otherwise the tag is appended,
     * selected, shown and the whole list is persisted. The dismiss listener set below closes the
     * keyboard and the popup after either outcome.
     */
    private void dialog_customTag() {
        //Dialog
        View alertLayout = View.inflate(getActivity(), R.layout.dialog_add_custom_tag, null);

        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setView(alertLayout);

        final AlertDialog alertDialog = alert.create();

        alertDialog.setCancelable(false);

        final AppCompatEditText ed_add_custom_tag = alertLayout.findViewById(R.id.ed_add_custom_tag);
        RelativeLayout rel_close = alertLayout.findViewById(R.id.rel_close);
        AppCompatButton btn_add = alertLayout.findViewById(R.id.btn_add);

        if (fragmentType.equals(CommonFunction.SHOT_ON_TAG)) {
            ed_add_custom_tag.setHint(getString(R.string.hint_shot_on_dialog));
        } else {
            ed_add_custom_tag.setHint(getString(R.string.hint_shot_by_dialog));
        }


        rel_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel already dismisses the dialog; the dismiss call after it has no further
                // effect.
                alertDialog.cancel();
                alertDialog.dismiss();
            }
        });
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fragmentType.equals(CommonFunction.SHOT_ON_TAG)) {
                    if (!ed_add_custom_tag.getText().toString().trim().isEmpty()) {

                        if (isDuplicate(ed_add_custom_tag.getText().toString().trim(), mo_shotOn_Tag_Array))
                        {
                            Snackbar.make(view, "" + getString(R.string.allready_added), Snackbar.LENGTH_SHORT).show();
                        } else {
                            mo_shotOn_Tag_Array.add(ed_add_custom_tag.getText().toString().trim());
                            mo_tag_adapter.refreshAdapter(mo_shotOn_Tag_Array);
                            msShotOn_tag = ed_add_custom_tag.getText().toString().trim();
                            // A new tag always lands at the end, so the selection becomes size -
                            // 1. Example: a list of 6 tags grows to 7 and the selection becomes 6.
                            selected_shotOn_tag_pos = mo_shotOn_Tag_Array.size() - 1;
                            mo_tag_adapter.refreshAdapter(selected_shotOn_tag_pos);

                            setTag(msShotOn_tag);
                            SP.saveTagList(getActivity(), CommonFunction.SHOTON_TAG_ARRAY, mo_shotOn_Tag_Array);

                            alertDialog.dismiss();
                        }
                    } else {
                        Snackbar.make(view, "" + getString(R.string.empty_tag_msg), Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    if (!ed_add_custom_tag.getText().toString().trim().isEmpty()) {
                        if (isDuplicate(ed_add_custom_tag.getText().toString().trim(), mo_shotBy_Tag_Array))
                        {
                            Snackbar.make(view, "" + getString(R.string.allready_added), Snackbar.LENGTH_SHORT).show();
                        } else {
                            mo_shotBy_Tag_Array.add(ed_add_custom_tag.getText().toString().trim());
                            mo_tag_adapter.refreshAdapter(mo_shotBy_Tag_Array);
                            msBy_tag = ed_add_custom_tag.getText().toString().trim();
                            selected_shotBy_tag_pos = mo_shotBy_Tag_Array.size() - 1;
                            mo_tag_adapter.refreshAdapter(selected_shotBy_tag_pos);

                            setTag(msBy_tag);

                            SP.saveTagList(getActivity(), CommonFunction.SHOTBY_TAG_ARRAY, mo_shotBy_Tag_Array);

                            alertDialog.dismiss();
                        }
                    } else {
                        Snackbar.make(view, "" + getString(R.string.empty_tag_msg), Snackbar.LENGTH_SHORT).show();
                    }
                }
            }
        });
        if (alertDialog != null) {
            if (!alertDialog.isShowing()) {
                alertDialog.show();
                ed_add_custom_tag.requestFocus();
                // Opened in forced mode to match the focused field; closeKeyboard in the dismiss
                // listener hides it again.
                showKeyboard();
            }


            // Set after show but still in place for the later dismiss, which comes from the close
            // button or a successful add.
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    closeKeyboard();
                    hidePopUpWindow();
                }
            });
        }

    }


    // Check duplicate In array
    private boolean isDuplicate(String s, ArrayList<String> mo_shotsArray) {

        // Exact, case-sensitive match, stopping at the first hit; "Camera" is accepted when
        // "camera" exists. The input is trimmed, and tags added here are trimmed too.
        boolean found = false;
        for (int i = 0; i < mo_shotsArray.size(); i++) {
            if (s.equals(mo_shotsArray.get(i))) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * moTagArray is the same list object as the mode's field, so item clicks read from the list
     * that dialog_customTag adds to and deleteDialog removes from.
     */
    private void set_tag_Adapter(final ArrayList<String> moTagArray, final String type, View popupView) {

        RecyclerView recyclerview_add_tag = popupView.findViewById(R.id.recyclerview_add_tag);


        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        mo_tag_adapter = new Add_Tag_Adapter(getActivity(), moTagArray, new OnClickListnerRecycler() {
            @Override
            public void onItemClick(int position, View v) {
                //interface call
                if (type.equals(CommonFunction.SHOT_ON_TAG)) {
                    // Picking an item only changes the in-memory selection and the shown tag;
                    // nothing is persisted until saveData or save_TempData runs.
                    msShotOn_tag = moTagArray.get(position);
                    selected_shotOn_tag_pos = position;
                    mo_tag_adapter.refreshAdapter(position);
                    hidePopUpWindow();
                    setTag(msShotOn_tag);
                } else if (type.equals(CommonFunction.SHOT_BY_TAG)) {
                    msBy_tag = moTagArray.get(position);
                    selected_shotBy_tag_pos = position;
                    mo_tag_adapter.refreshAdapter(position);
                    hidePopUpWindow();
                    setTag(msBy_tag);
                }
            }

            @Override
            public void onItemLongClick(int position, View v) {
                if (type.equals(CommonFunction.SHOT_ON_TAG)) {
                    if (position > 0) {
                        deleteDialog(position, mo_shotOn_Tag_Array);
                    }
                } else if (type.equals(CommonFunction.SHOT_BY_TAG)) {
                    if (position > 0) {
                        deleteDialog(position, mo_shotBy_Tag_Array);
                    }
                }

            }
        }, type);

        recyclerview_add_tag.setLayoutManager(linearLayoutManager);
        recyclerview_add_tag.hasFixedSize();
        recyclerview_add_tag.setAdapter(mo_tag_adapter);

        // Uses the stored position rather than the current selection; when it is above 5 the list
        // scrolls two rows earlier. Example: stored position 9 scrolls to 7.
        if (type.equals(CommonFunction.SHOT_ON_TAG)) {
            if (LoadClassData.GSOTP(getActivity()) > 5) {
                recyclerview_add_tag.scrollToPosition(LoadClassData.GSOTP(getActivity()) - 2);
            }
        } else if (type.equals(CommonFunction.SHOT_BY_TAG)) {
            if (LoadClassData.GSBTP(getActivity()) > 5) {
                recyclerview_add_tag.scrollToPosition(LoadClassData.GSBTP(getActivity()) - 2);
            }
        }

    }

    /**
     * Deletes the tag at position and keeps the selection pointing at the same tag. If the
     * selected tag itself is removed, selection falls back to index 0, which is why long-press
     * deletion is only offered for position > 0. If an earlier tag is removed, the selected index
     * shifts down by one. Example: with selection at 4, deleting position 2 moves it to 3.
     * Deleting a later tag leaves the selection unchanged, and a saved selection after the deleted
     * tag moves down by one as well.
     */
    private void deleteDialog(int position, ArrayList<String> moTagArray) {
        if (isAdded() && !isRemoving()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.remove_dialog)
                    .setCancelable(true)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // The branches below work on the list after the removal, which is why
                            // the selected index must shift when an earlier tag goes.
                            moTagArray.remove(position);
                            mo_tag_adapter.refreshAdapter(moTagArray);

                            if (fragmentType.equals(CommonFunction.SHOT_ON_TAG)) {
                                if (position == selected_shotOn_tag_pos) {
                                    mo_tag_adapter.refreshAdapter(0);
                                    msShotOn_tag = moTagArray.get(0);
                                    selected_shotOn_tag_pos = 0;
                                    setTag(msShotOn_tag);
                                    // saveData also writes the current editor text, so deleting
                                    // the selected or an earlier tag persists unsaved text edits
                                    // as well.
                                    saveData();
                                } else if (position < selected_shotOn_tag_pos) {
                                    selected_shotOn_tag_pos = selected_shotOn_tag_pos - 1;
                                    mo_tag_adapter.refreshAdapter(selected_shotOn_tag_pos);
                                    msShotOn_tag = moTagArray.get(selected_shotOn_tag_pos);
                                    setTag(msShotOn_tag);
                                    saveData();
                                } else if (position < LoadClassData.GSOTP(getActivity())) {
                                    LoadClassData.SSOTP(LoadClassData.GSOTP(getActivity()) - 1, getActivity());
                                }

                                // The shortened list is persisted in every branch, including when
                                // the selection is unaffected.
                                SP.saveTagList(getActivity(), CommonFunction.SHOTON_TAG_ARRAY, moTagArray);
                            } else {
                                if (position == selected_shotBy_tag_pos) {
                                    mo_tag_adapter.refreshAdapter(0);
                                    msBy_tag = moTagArray.get(0);
                                    selected_shotBy_tag_pos = 0;
                                    setTag(msBy_tag);
                                    saveData();
                                } else if (position < selected_shotBy_tag_pos) {
                                    selected_shotBy_tag_pos = selected_shotBy_tag_pos - 1;
                                    mo_tag_adapter.refreshAdapter(selected_shotBy_tag_pos);
                                    msBy_tag = moTagArray.get(selected_shotBy_tag_pos);
                                    setTag(msBy_tag);

                                    saveData();
                                } else if (position < LoadClassData.GSBTP(getActivity())) {
                                    LoadClassData.SSBTP(LoadClassData.GSBTP(getActivity()) - 1, getActivity());
                                }
                                SP.saveTagList(getActivity(), CommonFunction.SHOTBY_TAG_ARRAY, moTagArray);
                            }


                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }


    /**
     * Writes the trimmed text, the trimmed tag and the position, then writes the same tag and
     * position to the temp keys so that the next onViewCreated shows the saved choice. The temp
     * tag is stored untrimmed.
     */
    private void saveData() {
        String s = moEditText.getText().toString().trim();

        if (fragmentType.equals(CommonFunction.SHOT_ON_TAG)) {
            LoadClassData.SSONP(s, getContext());

            LoadClassData.SSOT(msShotOn_tag.trim(), getActivity());
            LoadClassData.SSOTP(selected_shotOn_tag_pos, getActivity());

            save_TempData(msShotOn_tag, selected_shotOn_tag_pos);
        } else if (fragmentType.equals(CommonFunction.SHOT_BY_TAG)) {
            LoadClassData.SSB(s, getActivity());

            LoadClassData.SSBTAG(msBy_tag.trim(), getActivity());
            LoadClassData.SSBTP(selected_shotBy_tag_pos, getActivity());

            save_TempData(msBy_tag, selected_shotBy_tag_pos);
        }
    }

    /**
     * True when the trimmed text differs from the stored text or the tag string differs from the
     * stored tag; the position is not compared, so the same tag at a new index counts as no
     * change.
     */
    private boolean isShotOnChanges() {
        return !moEditText.getText().toString().trim().equals(LoadClassData.GSONP(getActivity()).trim()) ||
                !msShotOn_tag.equals(LoadClassData.GSOT(getActivity()));
    }

    /**
     * True only when the switch is on and the text, with all spaces removed, is empty or equals
     * the device_name string with spaces removed, ignoring case. Example: "   " becomes "" and
     * counts as empty. With the switch off, any text passes.
     */
    private boolean isShotOnEmpty() {

        String s = moEditText.getText().toString().replace(" ", "");
        String compareStr = getString(R.string.device_name).replace(" ", "");
        Log.e(":::back:::", "isShotOnEmpty: " + s);

        return LoadClassData.GSOTOGGLE(getActivity()) && (TextUtils.isEmpty(s.trim()) || s == null || s.equals("") || s.equalsIgnoreCase(compareStr));
    }

    /**
     * Same rule as isShotOnEmpty, checked against the your_name string and the "shot by" flag.
     */
    private boolean isByEmpty() {

        String s = moEditText.getText().toString().replace(" ", "");
        String compareStr = getString(R.string.your_name).replace(" ", "");

        return (LoadClassData.GSBT(getActivity()) && (TextUtils.isEmpty(s.trim()) || s == null || s.equals("") || s.equalsIgnoreCase(compareStr)));
    }

    /**
     * Same comparison as isShotOnChanges, against the stored "shot by" text and tag.
     */
    private boolean isByChanges() {
        return !moEditText.getText().toString().trim().equals(LoadClassData.GSB(getActivity()).trim()) ||
                !msBy_tag.equals(LoadClassData.GSBTAG(getActivity()));
    }

    /**
     * Only updates the shown tag; callers keep the matching string and position fields themselves.
     */
    private void setTag(String tag) {
        moEd_Tag.setText(tag);
    }

    /**
     * Blank input with the switch on shows a snackbar and keeps the screen; otherwise unchanged
     * input leaves at once and changed input asks through discardDialog. Nothing happens when the
     * fragment is not attached.
     */
    private void onBackPressed() {
        if (isAdded()) {
            if (fragmentType.equals(CommonFunction.SHOT_ON_TAG)) {
                if (!isShotOnEmpty()) {
                    if (isShotOnChanges()) {
                        discardDialog();
                    } else {
                        goBack();
                    }
                } else {
                    Snackbar.make(moRelMain, "" + getString(R.string.default_str_msg_1), Snackbar.LENGTH_LONG).show();
                }
            } else if (fragmentType.equals(CommonFunction.SHOT_BY_TAG)) {
                if (!isByEmpty()) {
                    if (isByChanges()) {
                        discardDialog();
                    } else {
                        goBack();
                    }
                } else {
                    Snackbar.make(moRelMain, "" + getString(R.string.default_str_msg_2), Snackbar.LENGTH_LONG).show();
                }
            }
        }

    }

    /**
     * popBackStack runs asynchronously, so the fragment is still attached when this returns.
     */
    private void goBack() {
        getActivity().getSupportFragmentManager().popBackStack();

    }

    /**
     * Called after the switch has already changed; only the id R.id.toggle is handled, and it
     * flips the stored flag of the current mode.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.toggle) {
            if (fragmentType.equals(CommonFunction.SHOT_ON_TAG)) {
                set_ShotOn_Toggle(true);
            } else if (fragmentType.equals(CommonFunction.SHOT_BY_TAG)) {
                set_By_Toggle(true);
            }
        }
    }


    /**
     * SHOW_FORCED keeps the keyboard open until it is hidden explicitly; closeKeyboard hides it
     * and leaves a hidden keyboard hidden.
     */
    public void showKeyboard() {
        // Uses the fragment's context, so it needs the fragment to be attached.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Uses the root view's window token, so it needs the view to still be attached.
     */
    public void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
