/*
 * Shows a contact-support form with a text field and back and send buttons in the toolbar.
 * onCreateView finds the views and makes the send button visible. onResume attaches this fragment
 * as the buttons' click listener and sets the title. onClick hides the keyboard, then either goes
 * back or checks the message length and the network before handing the text to
 * CommonFunction.reportBug.
 */
package com.weltezo.addshotonforgalleryphotos.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.weltezo.addshotonforgalleryphotos.R;
import com.weltezo.addshotonforgalleryphotos.utilities.CommonFunction;
import com.weltezo.addshotonforgalleryphotos.utilities.ConnectionDetector;

public class ContactSupportFragment extends Fragment implements View.OnClickListener {
    private TextView mTextViewToolbarTitle;
    private RelativeLayout mToolbarImageViewBack,mToolbarImageViewSelect;
    private EditText mEditTextContactSupport;
    private CommonFunction mCommonFunction = new CommonFunction();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contact_support, container, false);

        mTextViewToolbarTitle = rootView.findViewById(R.id.toolbar_title);
        mEditTextContactSupport = rootView.findViewById(R.id.edittext_contact_support);
        mToolbarImageViewBack = rootView.findViewById(R.id.toolbar_back);
        mToolbarImageViewSelect = rootView.findViewById(R.id.toolbar_select);
        mToolbarImageViewSelect.setVisibility(View.VISIBLE);

        return rootView;
    }

    /**
     * Listeners and title are reassigned on every resume; until the first onResume the toolbar
     * buttons have no click handler.
     */
    @Override
    public void onResume() {
        super.onResume();

        mToolbarImageViewBack.setOnClickListener(this);
        mToolbarImageViewSelect.setOnClickListener(this);
        mTextViewToolbarTitle.setText(getString(R.string.email_subject_contact_support));

    }

    @Override
    public void onClick(View v) {
        // getContext must be non-null, so this relies on clicks arriving only while the fragment
        // is attached; the keyboard is hidden in both branches before leaving or sending.
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        switch (v.getId()) {
            case R.id.toolbar_back:
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                getActivity().onBackPressed();
                break;
            case R.id.toolbar_select:
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // send message from here
                if (mEditTextContactSupport.length() < 12) {
                    // Reached for texts shorter than 12 characters: 11 characters shows this
                    // error, while 12 passes on to the network check.
                    mCommonFunction.showSnackBar(mEditTextContactSupport, getString(R.string.txt_send_error_message));
                } else {
                    ConnectionDetector connectionDetector = new ConnectionDetector();

                    if (connectionDetector.check_internet(getContext())) {
                            // Sends to the app_recipient address with the contact-support subject,
                            // and the body is the typed text after the prefix "Contact Support
                            // Message :"; the 10f argument is passed through unchanged.
                            mCommonFunction.reportBug(getContext(),getContext().getString(R.string.app_recipient),getContext().getString(R.string.email_subject_contact_support),"Contact Support Message :" + mEditTextContactSupport.getText().toString(), 10f);
                    } else {
                        mCommonFunction.showSnackBar(v, getResources().getString(R.string.offline_message));
                    }
                }
                break;

        }
    }
}
