/*
 * Shows the options for one stamp setting, lets the user preview one, and stores the chosen index.
 * newInstance packs the option list and a type string into the arguments. onCreateView unpacks
 * them, sets the title and picks one of three adapters by type, and that adapter tracks the
 * current selection. The preview button and the tick both read that selection through
 * getSelectedPosition: the first passes it to a StampPreviewFragment in frame_container_preview,
 * the second hands it to the LoadClassData call for the type and then pops this screen.
 */
package com.weltezo.addshotonforgalleryphotos.Fragment;

import static com.weltezo.addshotonforgalleryphotos.BuildConfig.FONTFORMAT;
import static com.weltezo.addshotonforgalleryphotos.BuildConfig.FONTSIZE;
import static com.weltezo.addshotonforgalleryphotos.BuildConfig.LOGO_POSITION;
import static com.weltezo.addshotonforgalleryphotos.BuildConfig.STAMPPOSITION;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.weltezo.addshotonforgalleryphotos.R;
import com.weltezo.addshotonforgalleryphotos.activity.HomeActivity;
import com.weltezo.addshotonforgalleryphotos.adapter.SingleListItemAdapter;
import com.weltezo.addshotonforgalleryphotos.adapter.SingleListItemFontAdapter;
import com.weltezo.addshotonforgalleryphotos.adapter.SingleListItemFontStyleAdapter;
import com.weltezo.addshotonforgalleryphotos.interfaces.OnBackPressedListener;
import com.weltezo.addshotonforgalleryphotos.model.SingleItemListModel;
import com.weltezo.addshotonforgalleryphotos.nativemethod.LoadClassData;

import java.util.ArrayList;

/**
 * Single-choice picker for the stamp position ("2"), font size ("3"), font type ("4") and logo
 * position ("5"). Nothing is stored until the tick; back leaves the stored value as it was.
 */
public class SingleItemListFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument keys for the Bundle built in newInstance and read back in onCreateView.
     */
    private static final String FARGMENT_TYPE = "fragmentType";
    private static final String ITEM_LIST = "itemList";
    /**
     * Must equal one of the four BuildConfig strings used as case labels below; it decides the
     * title, the adapter and the save call.
     */
    private String fragmentType;
    private ArrayList<SingleItemListModel> mSingleItemListModels;
    private RelativeLayout mToolbarImageViewBack, mToolbarImageViewSelect;
    private TextView mTextViewToolbarTitle;
    private RecyclerView mRecyclerView;
    private FloatingActionButton fab;
    /**
     * Only the adapter that matches fragmentType is created; the other two stay null for the life
     * of the view.
     */
    private SingleListItemAdapter mSingleListItemAdapter;
    private SingleListItemFontAdapter mSingleListItemFontAdapter;
    private SingleListItemFontStyleAdapter mSingleListItemFontStyleAdapter;
    private OnBackPressedListener onBackPressedListener;

    static {
        // Runs once at class initialisation; a missing library throws UnsatisfiedLinkError then.
        System.loadLibrary("Native");
    }

    /**
     * Arguments survive the fragment being recreated, so the list and the type travel here rather
     * than in fields; the list's elements must be serializable when the Bundle is written out.
     */
    public static SingleItemListFragment newInstance(ArrayList<SingleItemListModel> itemList, String type) {
        SingleItemListFragment fragment = new SingleItemListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ITEM_LIST, itemList);
        args.putString(FARGMENT_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_item_list, container, false);
        // Read here rather than in onCreate; both values are set before the switch below uses
        // them.
        fragmentType = getArguments().getString(FARGMENT_TYPE);
        mSingleItemListModels = (ArrayList<SingleItemListModel>) getArguments().getSerializable(ITEM_LIST);

        mToolbarImageViewBack = view.findViewById(R.id.toolbar_back);
        mToolbarImageViewSelect = view.findViewById(R.id.toolbar_select);
        mToolbarImageViewSelect.setVisibility(View.VISIBLE);
        mTextViewToolbarTitle = view.findViewById(R.id.toolbar_title);
        mRecyclerView = view.findViewById(R.id.recycler_single_item);
        fab = view.findViewById(R.id.fab_preview);
        fab.setImageDrawable(getResources().getDrawable(R.drawable.preview));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A switch on String needs compile-time constant labels, which the BuildConfig fields are;
        // a null fragmentType throws NullPointerException here.
        switch (fragmentType) {
            // Stamp position and logo position share one adapter class, which is told apart by the
            // type passed in.
            case STAMPPOSITION:
                mTextViewToolbarTitle.setText(getString(R.string.home_font_position));
                mSingleListItemAdapter = new SingleListItemAdapter(getActivity(), mSingleItemListModels, fragmentType);
                mRecyclerView.setAdapter(mSingleListItemAdapter);
                break;
            case LOGO_POSITION:
                mTextViewToolbarTitle.setText(getString(R.string.title_logo_position));
                mSingleListItemAdapter = new SingleListItemAdapter(getActivity(), mSingleItemListModels, fragmentType);
                mRecyclerView.setAdapter(mSingleListItemAdapter);
                break;
            case FONTSIZE:
                mTextViewToolbarTitle.setText(getString(R.string.home_font_size));
                mSingleListItemFontAdapter = new SingleListItemFontAdapter(getActivity(), mSingleItemListModels);
                mRecyclerView.setAdapter(mSingleListItemFontAdapter);
                break;
            case FONTFORMAT:
                mTextViewToolbarTitle.setText(getString(R.string.home_font_type));
                mSingleListItemFontStyleAdapter = new SingleListItemFontStyleAdapter(getActivity(), mSingleItemListModels);
                mRecyclerView.setAdapter(mSingleListItemFontStyleAdapter);
                break;
        }

        mToolbarImageViewBack.setOnClickListener(this);
        mToolbarImageViewSelect.setOnClickListener(this);
        fab.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registered on each resume so the hardware Back key reaches this fragment's goBack
        // again after another screen was on top.
        onBackPressedListener = new OnBackPressedListener() {
            @Override
            public void doBack() {
                goBack();
            }
        };
        ((HomeActivity) getActivity()).setOnBackPressedListener(onBackPressedListener);
    }

    @Override
    public void onDetach() {
        // Drops the host's reference to a fragment that is detaching; getActivity is checked in
        // case it returns null.
        onBackPressedListener = null;
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).setOnBackPressedListener(null);
        }
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_preview:
                // The preview shows the highlighted option without storing it.
                callFragmentPreview(StampPreviewFragment.newInstance(fragmentType, getSelectedPosition()), getString(R.string.stamp_preview));
                break;
            case R.id.toolbar_back:
                goBack();
                break;
            case R.id.toolbar_select:
                // Store first, then schedule the pop.
                saveData();
                goBack();
                break;
        }
    }

    private int getSelectedPosition() {
        // STAMPPOSITION and LOGO_POSITION fall to the default branch, the one type group for which
        // mSingleListItemAdapter is created.
        switch (fragmentType) {
            case FONTSIZE:
                return mSingleListItemFontAdapter.getPosition();
            case FONTFORMAT:
                return mSingleListItemFontStyleAdapter.getPosition();
            default:
                return mSingleListItemAdapter.getPosition();
        }
    }

    private void saveData() {
        // The index is whatever the adapter reports and is passed on without a range check here;
        // each type goes to its own LoadClassData call.
        int position = getSelectedPosition();
        switch (fragmentType) {
            case STAMPPOSITION:
                LoadClassData.SP(position, getActivity());
                break;
            case LOGO_POSITION:
                LoadClassData.SLPOS(position, getActivity());
                break;
            case FONTSIZE:
                LoadClassData.SFS(position, getActivity());
                break;
            case FONTFORMAT:
                LoadClassData.SFT(position, getActivity());
                break;
        }
    }

    /**
     * Pops the top entry: the preview when it is showing, otherwise this picker.
     */
    private void goBack() {
        // popBackStack is asynchronous; the entry is removed on a later pass of the main thread.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private void callFragmentPreview(Fragment fragment, String tag) {
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Replace plus an unnamed back-stack entry, so one pop removes the preview and shows
            // this list again.
            fragmentTransaction.replace(R.id.frame_container_preview, fragment, tag);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } catch (Exception e) {
        }
    }
}
