package com.weltezo.addshotonforgalleryphotos;

import static com.weltezo.addshotonforgalleryphotos.PurchaseNotificationTest.launcher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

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
        Activity home = grantedHome();
        assertEquals("DEVICE NAME", text(home, R.id.text_shot_on_value));
        home.findViewById(R.id.linear_shot_on).performClick();
        Host.idle(0);
        ((EditText) home.findViewById(R.id.ed_shot_on)).setText("Pixel 9");
        home.findViewById(R.id.toolbar_select).performClick();
        Host.idle(0);

        home = Host.next(Host.start(launcher()), 2000);
        assertEquals("Pixel 9", text(home, R.id.text_shot_on_value));
    }

    @Test
    public void customDatePickerOpensOnNowUntilACustomDateIsStored() throws Exception {
        Activity home = grantedHome();
        home.findViewById(R.id.liDate_Time).performClick();
        Activity dt = Host.start(shadowOf(home).getNextStartedActivity());
        dt.findViewById(R.id.date_time_toggle).performClick();
        Host.idle(0);

        String before = day(Calendar.getInstance());
        DatePicker picker = openCustomDatePicker(dt);
        String shown = day(picker);
        assertTrue(shown.equals(before) || shown.equals(day(Calendar.getInstance())));
        picker.updateDate(2020, 2, 5);
        ShadowDialog.getLatestDialog().findViewById(R.id.dtp_btn_set).performClick();
        Host.idle(0);

        assertEquals("2020-2-5", day(openCustomDatePicker(dt)));
    }

    private static Activity grantedHome() throws Exception {
        shadowOf(Host.app()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        return Host.home();
    }

    // Date source row, then "custom" in its list: the app opens its date-time picker.
    private static DatePicker openCustomDatePicker(Activity dt) {
        RecyclerView rows = dt.findViewById(R.id.date_time_recyclerview);
        Host.idle(0);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.idle(0);
        AlertDialog source = (AlertDialog) ShadowDialog.getLatestDialog();
        source.getListView().performItemClick(source.getListView().getChildAt(1), 1, 1);
        Host.idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.findViewById(R.id.dtp_date_picker);
    }

    private static String day(Calendar c) {
        return c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    private static String day(DatePicker picker) {
        return picker.getYear() + "-" + picker.getMonth() + "-" + picker.getDayOfMonth();
    }

    private static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
