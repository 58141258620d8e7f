/*
 * Lets the user choose the stamp logo, either from a grid of bundled images or from a picture
 * taken from the device, and previews each candidate before anything is stored. onCreate loads the
 * stored position and custom logo. Grid taps and the content picker change only the in-memory
 * choice and push a StampPreviewFragment into frame_container_preview. The picked picture comes
 * back through the host activity into onActivityResult, where getLogoFromUri turns it into a
 * Base64 string. Only the tick passes the choice to LoadClassData. Back and the tick both pop the
 * top back-stack entry, so while a preview is open they close the preview first.
 */
package com.weltezo.addshotonforgalleryphotos.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltezo.addshotonforgalleryphotos.R;
import com.weltezo.addshotonforgalleryphotos.activity.HomeActivity;
import com.weltezo.addshotonforgalleryphotos.adapter.Logo_Adapter;
import com.weltezo.addshotonforgalleryphotos.database.SP;
import com.weltezo.addshotonforgalleryphotos.interfaces.OnBackPressedListener;
import com.weltezo.addshotonforgalleryphotos.interfaces.OnClickListnerRecycler;
import com.weltezo.addshotonforgalleryphotos.nativemethod.LoadClassData;
import com.weltezo.addshotonforgalleryphotos.utilities.CommonFunction;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Logo picker. Position -1 is the user's own picture, kept as Base64 PNG; the unsaved pick sits
 * under "temp_image_path" for the preview until the tick stores it with SCLP.
 */
public class SelectedLogoFragment extends Fragment implements View.OnClickListener {

    public static final String TEMP_IMAGE_PATH = "temp_image_path";
    /**
     * Must match the code the host activity routes back to this fragment; results with any other
     * request code are ignored in onActivityResult.
     */
    public static final int PICK_LOGO_REQUEST = 203;
    /**
     * Longest side, in pixels, a custom logo may have after getLogoFromUri; the sampling loop also
     * keeps the decoded long side at or above this value before the final scale.
     */
    private static final int MAX_LOGO_SIZE = 512;
    private RelativeLayout mToolbarImageViewBack, mToolbarImageViewSelect;
    private TextView mTextViewToolbarTitle;
    private LinearLayout mLinearOwnLogo;
    private RecyclerView mRecyclerView;
    /**
     * Index into logo_image_array of the chosen bundled logo, or -1 when the custom picture is
     * chosen; grid taps and picks change it, and only saveData stores it.
     */
    private int mSelectedPosition;
    /**
     * Replaced only by a successful pick, so it still holds the earlier picture after a grid item
     * is tapped.
     */
    private String mCustomLogo;
    private CommonFunction mCommonFunction = new CommonFunction();
    private OnBackPressedListener onBackPressedListener;

    static {
        // Runs once when the class is initialised; if the library cannot be found, an
        // UnsatisfiedLinkError is thrown at that point.
        System.loadLibrary("Native");
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after a
     * configuration change or process death.
     */
    public SelectedLogoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The in-memory choice starts from the stored values, so a tick with no tap saves the same
        // values back.
        mSelectedPosition = LoadClassData.GLP(getActivity());
        mCustomLogo = LoadClassData.GCLP(getActivity());
        // Overwrites the key each time the screen is created, so an unsaved pick from an earlier
        // visit does not carry over into this one.
        SP.setString(getActivity(), TEMP_IMAGE_PATH, mCustomLogo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_selected_logo, container, false);
        mToolbarImageViewBack = view.findViewById(R.id.toolbar_back);
        mToolbarImageViewSelect = view.findViewById(R.id.toolbar_select);
        mToolbarImageViewSelect.setVisibility(View.VISIBLE);
        mTextViewToolbarTitle = view.findViewById(R.id.toolbar_title);
        mTextViewToolbarTitle.setText(getString(R.string.home_logo));
        mLinearOwnLogo = view.findViewById(R.id.linear_own_logo);
        mRecyclerView = view.findViewById(R.id.recycler_logo);

        // Four columns; each cell shows one entry of logo_image_array, and the tapped cell's index
        // is the value later stored.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRecyclerView.setAdapter(new Logo_Adapter(getActivity(), getResources().obtainTypedArray(R.array.logo_image_array), new OnClickListnerRecycler() {
            @Override
            public void onItemClick(int position, View v) {
                // Only memory changes here; the preview receives the index, and nothing is stored
                // until the tick.
                mSelectedPosition = position;
                callFragmentPreview(StampPreviewFragment.newInstance(CommonFunction.LOGO_SELECTED_SCREEN, position), getString(R.string.stamp_preview));
            }

            @Override
            public void onItemLongClick(int position, View v) {
            }
        }));

        mToolbarImageViewBack.setOnClickListener(this);
        mToolbarImageViewSelect.setOnClickListener(this);
        mLinearOwnLogo.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new listener is registered on every resume, so after another screen has been on top
        // the host again routes the hardware Back key to this fragment's goBack.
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
        // Clears the host's reference so it does not call back into a detached fragment;
        // getActivity is checked in case it returns null.
        onBackPressedListener = null;
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).setOnBackPressedListener(null);
        }
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_own_logo:
                // Started from the activity: HomeActivity hands the result to the fragment tagged
                // "Logo" as request 203.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                getActivity().startActivityForResult(intent, PICK_LOGO_REQUEST);
                break;
            case R.id.toolbar_back:
                goBack();
                break;
            case R.id.toolbar_select:
                // Save first, then pop; goBack only schedules the pop.
                saveData();
                goBack();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, a null Intent or an Intent without a Uri leaves the current choice
        // untouched.
        if (requestCode == PICK_LOGO_REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            String logo = getLogoFromUri(data.getData());
            if (logo != null) {
                // The picture and -1 are set together so that saveData stores this picture; the
                // key is written before the preview is opened.
                mCustomLogo = logo;
                mSelectedPosition = -1;
                SP.setString(getActivity(), TEMP_IMAGE_PATH, mCustomLogo);
                callFragmentPreview(StampPreviewFragment.newInstance(CommonFunction.LOGO_SELECTED_SCREEN, -1), getString(R.string.stamp_preview));
            }
        }
    }

    /**
     * Reads the picked picture, shrinks it to at most MAX_LOGO_SIZE px a side and encodes it as
     * Base64 PNG in the same form as CommonFunction.getDefaultLogo. Returns null if it can't be read.
     */
    private String getLogoFromUri(Uri uri) {
        try {
            InputStream inputStream = getActivity().getContentResolver().openInputStream(uri);
            // The whole stream is read into memory once because the bytes are decoded twice below,
            // first for the size and then for the pixels.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int read;
            while ((read = inputStream.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            inputStream.close();
            byte[] bytes = buffer.toByteArray();

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only pass: fills outWidth and outHeight without allocating pixels. If the
            // data is not an image they stay -1, the loop below stops at once and the second
            // decode returns null.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            int sampleSize = 1;
            // Doubles the sample size while one more halving would still leave the long side at
            // least MAX_LOGO_SIZE. For 3000x2000, 3000/2=1500 and 3000/4=750 pass and 3000/8=375
            // fails, so sampleSize is 4 and the decode gives about 750x500; a 1024 side gives 2
            // and exactly 512; a 400 side stays at 1.
            while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_LOGO_SIZE) {
                sampleSize = sampleSize * 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            if (bitmap == null) {
                return null;
            }
            // Only a bitmap whose long side is still over the limit goes through createNewIcon;
            // the 750x500 example does, the 512 one does not.
            if (Math.max(bitmap.getWidth(), bitmap.getHeight()) > MAX_LOGO_SIZE) {
                bitmap = mCommonFunction.createNewIcon(bitmap, MAX_LOGO_SIZE, MAX_LOGO_SIZE);
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument has no effect and any transparency in the
            // picture is kept.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private void saveData() {
        // The custom picture is stored only when it is the current choice, so choosing a grid logo
        // leaves the stored custom picture as it was; the position is stored in every case, -1
        // included.
        if (mSelectedPosition == -1) {
            LoadClassData.SCLP(mCustomLogo, getActivity());
        }
        LoadClassData.SLP(mSelectedPosition, getActivity());
    }

    /**
     * Pops the top entry: the preview when it is showing, otherwise this screen back to Home.
     */
    private void goBack() {
        // popBackStack is asynchronous; the pop happens on a later pass of the main thread, not
        // before this method returns.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private void callFragmentPreview(Fragment fragment, String tag) {
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Replaces whatever is in frame_container_preview and records the step on the back
            // stack with no name, so one pop undoes exactly this preview.
            fragmentTransaction.replace(R.id.frame_container_preview, fragment, tag);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } catch (Exception e) {
        }
    }
}
