/*
 * Runs the help menu: the toolbar back finishes the screen, and contact support pushes a
 * ContactSupportFragment into frame_container_help on the back stack. Send error starts
 * SendErrorActivity, and the privacy row opens InternalBrowserActivity. The back-stack listener
 * added in onCreate links the list to the fragment stack: it hides the list while any entry is
 * stacked and shows it again when the stack empties.
 */
package com.weltezo.addshotonforgalleryphotos.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.weltezo.addshotonforgalleryphotos.Fragment.ContactSupportFragment;
import com.weltezo.addshotonforgalleryphotos.R;

/**
 * Lists the support screens: contact support (hosted here), send an error and the privacy policy.
 */
public class HelpSupportActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView mTextViewToolbarTitle;
    private RelativeLayout mToolbarImageViewBack;
    private View mLayoutHelpMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for dark status-bar icons; setSystemUiVisibility replaces all earlier UI flags
        // rather than adding to them.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_help_support);
        mLayoutHelpMain = findViewById(R.id.layout_help_main);
        mToolbarImageViewBack = findViewById(R.id.toolbar_back);
        mTextViewToolbarTitle = findViewById(R.id.toolbar_title);

        mTextViewToolbarTitle.setText(getString(R.string.help_support_title));
        mToolbarImageViewBack.setOnClickListener(this);
        findViewById(R.id.row_help_contact_support).setOnClickListener(this);
        findViewById(R.id.row_help_send_error).setOnClickListener(this);
        findViewById(R.id.row_help_privacy_policy).setOnClickListener(this);

        // The list is hidden while the contact support form covers the screen.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Example: one tap on contact support makes the count 1 and hides the list; Back
                // pops it to 0 and shows the list again.
                mLayoutHelpMain.setVisibility(getSupportFragmentManager().getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.row_help_contact_support:
                // addToBackStack lets Back pop the form instead of finishing the activity; each
                // tap adds another entry, so two taps need two Backs before the list returns.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame_container_help, new ContactSupportFragment())
                        .addToBackStack(null)
                        .commit();
                break;
            case R.id.row_help_send_error:
                startActivity(new Intent(this, SendErrorActivity.class));
                break;
            case R.id.row_help_privacy_policy:
                Intent mIntent = new Intent(this, InternalBrowserActivity.class);
                mIntent.setData(Uri.parse(getString(R.string.privacy_policy_url)));
                startActivity(mIntent);
                break;
        }
    }
}
