/*
 * Checks values the app keeps across launches and screens, driving it through Host as a user
 * would. The first test types a shot-on name on Home, then starts the app again from the launcher
 * and expects the new Home to show that name. The second test opens the date-time screen and
 * checks that the custom date picker opens on today's date until a date has been set, and then
 * opens on that date. Each test grants storage before it reaches Home.
 */
package com.weltezo.addshotonforgalleryphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The native store's rules as the app relies on them across launches and screens. */
@RunWith(RobolectricTestRunner.class)
public class NativeStoreTest {

    @Test
    public void firstRunPlaceholderIsWrittenOnlyOnce() throws Exception {
        Host.grantStorage();
        Activity home = Host.home();
        // On a first run, before any name has been saved, Home shows this placeholder.
        assertEquals("DEVICE NAME", Host.text(home, R.id.text_shot_on_value));
        Host.click(home, R.id.linear_shot_on);
        ((EditText) home.findViewById(R.id.ed_shot_on)).setText("Pixel 9");
        // Tapping the toolbar's select button is what saves the typed name.
        Host.click(home, R.id.toolbar_select);

        // A new launch through splash builds a new Home, so the name can only have come from what
        // the app stored, not from the old Home's views.
        home = Host.next(Host.start(Host.launcher()), 2000);
        assertEquals("Pixel 9", Host.text(home, R.id.text_shot_on_value));
    }

    @Test
    public void customDatePickerOpensOnNowUntilACustomDateIsStored() throws Exception {
        Host.grantStorage();
        Activity home = Host.home();
        home.findViewById(R.id.liDate_Time).performClick();
        Activity dt = Host.start(shadowOf(home).getNextStartedActivity());
        Host.click(dt, R.id.date_time_toggle);

        // Today's date is read both before and after the picker opens, so a run that crosses
        // midnight passes on either day.
        String before = day(Calendar.getInstance());
        DatePicker picker = openCustomDatePicker(dt);
        String shown = day(picker);
        assertTrue(shown.equals(before) || shown.equals(day(Calendar.getInstance())));
        // DatePicker months start at zero, so 2 is March; both day() helpers keep that zero-based
        // month, which is why the expected text is "2020-2-5".
        picker.updateDate(2020, 2, 5);
        ShadowDialog.getLatestDialog().findViewById(R.id.dtp_btn_set).performClick();
        Host.idle(0);

        assertEquals("2020-2-5", day(openCustomDatePicker(dt)));
    }

    // Date source row, then "custom" in its list: the app opens its date-time picker.
    private static DatePicker openCustomDatePicker(Activity dt) {
        Host.clickRow(dt, R.id.date_time_recyclerview, 0);
        // Item 1 of the date-source list is the custom choice, which opens the app's date-time
        // picker dialog.
        Host.clickItem((AlertDialog) ShadowDialog.getLatestDialog(), 1);
        return ShadowDialog.getLatestDialog().findViewById(R.id.dtp_date_picker);
    }

    private static String day(Calendar c) {
        return c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    private static String day(DatePicker picker) {
        return picker.getYear() + "-" + picker.getMonth() + "-" + picker.getDayOfMonth();
    }
}
