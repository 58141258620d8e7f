/*
 * Launches the app through its launcher activity and follows the splash into Home, checking Home's
 * default values and the What's New dialog. assertCounts reads three launch counters from the
 * default SharedPreferences. The splash raises each counter by one. A second Home launch takes
 * them to two, while the What's New dialog, found by its up_title view, is shown only once.
 */
package com.weltezo.addshotonforgalleryphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltezo.addshotonforgalleryphotos.activity.HomeActivity;
import com.weltezo.addshotonforgalleryphotos.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: the launcher starts the splash, which counts the launch and opens Home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesHomeAndShowsWhatsNewOnce() throws Exception {
        Activity splash = Host.launch();
        assertTrue(splash instanceof SplashScreenActivity);
        assertEquals("Version 1.3", Host.text(splash, R.id.text_version));
        assertCounts(1);

        // Follows the splash to the activity it starts, then idles so Home's startup work,
        // including the What's New dialog, has run.
        Activity home = Host.next(splash, 2000);
        Host.idle(500);
        assertTrue(home instanceof HomeActivity);
        assertEquals("DEVICE NAME", Host.text(home, R.id.text_shot_on_value));
        assertEquals("OFF", Host.text(home, R.id.text_short_by_value));
        assertEquals("OFF", Host.text(home, R.id.tv_date_time_value));
        assertNotNull(((ImageView) home.findViewById(R.id.image_logo_value)).getDrawable());
        assertEquals(View.VISIBLE, home.findViewById(R.id.linearlayout_get_premium).getVisibility());

        Dialog whatsNew = ShadowDialog.getLatestDialog();
        assertTrue(whatsNew.isShowing());
        assertEquals("What's New in Version 1.3!", ((TextView) whatsNew.findViewById(R.id.up_title)).getText().toString());
        RecyclerView list = whatsNew.findViewById(R.id.gridView);
        // The dialog lists one row per entry of update_history_array.
        assertEquals(home.getResources().getStringArray(R.array.update_history_array).length,
                list.getAdapter().getItemCount());
        whatsNew.findViewById(R.id.up_okay).performClick();
        assertFalse(whatsNew.isShowing());

        Host.home();
        assertCounts(2);
        int shown = 0;
        // getShownDialogs holds every dialog shown in this test, so counting those with up_title
        // counts What's New dialogs.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.up_title) != null) {
                shown++;
            }
        }
        assertEquals(1, shown);
    }

    private static void assertCounts(int launches) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Host.app());
        // Keys are matched exactly as written, including the trailing space in the second one.
        assertEquals(launches, prefs.getInt("RATE_COUNT", 0));
        assertEquals(launches, prefs.getInt("SHARE_COUNT ", 0));
        assertEquals(launches, prefs.getInt("COUNT_HEADER", 0));
    }
}
