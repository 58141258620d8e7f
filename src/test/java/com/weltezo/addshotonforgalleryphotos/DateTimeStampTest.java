/*
 * Drives the Date & Time screen under Robolectric, from Home's row through to a stamped bitmap.
 * Each test starts with openDateTime, which also stores the Home controller in home so later steps
 * can pause, resume and read Home. The first test turns the stamp on, sets a custom date through a
 * source dialog and then a picker dialog, and picks a format on the format screen. It then checks
 * the text Home shows and where light pixels land on a stamped image. The other tests check that
 * rows do nothing while the stamp is off, that the size stops at 7 and 34, and the ordinal day
 * suffixes.
 */
package com.weltezo.addshotonforgalleryphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.weltezo.addshotonforgalleryphotos.nativemethod.DT;
import com.weltezo.addshotonforgalleryphotos.utilities.CommonFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Job 9: the date and time stamp, from Home's Date & Time row. */
@RunWith(RobolectricTestRunner.class)
public class DateTimeStampTest {

    /**
     * Replaced on every openDateTime call, so each test reads its own Home; it must be set before
     * home.get(), pause() or resume() is used.
     */
    private ActivityController<? extends Activity> home;

    @Test
    public void switchOnPickCustomDateAndFormatThenStampPhoto() throws Exception {
        Activity dt = openDateTime();
        // Turning the toggle on raises the list's alpha to 1; while off it is 0.5, as the second
        // test checks.
        Host.click(dt, R.id.date_time_toggle);
        assertEquals(1f, dt.findViewById(R.id.date_time_recyclerview).getAlpha(), 0f);

        // DatePicker months are zero-based, so 2 is March; that is why the format preview below
        // reads 05/03/2020 and not February.
        pickCustomDate(dt, 2020, 2, 5, 15, 7);
        assertEquals(dt.getString(R.string.custom_date_time), rowDetail(dt, 0));

        Host.clickRow(dt, R.id.date_time_recyclerview, 1);
        Intent intent = shadowOf(dt).getNextStartedActivity();
        assertTrue(intent.hasExtra(CommonFunction.DATE_TIME_FORMATE));
        Activity format = Host.start(intent);
        // Format row 1 renders the custom date set above as dd/MM/yyyy, so the preview follows the
        // chosen date, not the clock; choosing it also hides toolbar_advance.
        Host.clickRow(format, R.id.date_time_format_recyclerview, 1);
        assertEquals(View.GONE, format.findViewById(R.id.toolbar_advance).getVisibility());
        assertEquals("05/03/2020", Host.text(format, R.id.tv_date_time));
        Host.back(format);
        // Seven seconds of idle time follow back; after that the preview text view is no longer
        // found, and only then is select tapped.
        Host.idle(7000);
        assertNull(format.findViewById(R.id.tv_date_time));
        Host.click(format, R.id.toolbar_select);
        assertTrue(format.isFinishing());
        assertEquals("dd/MM/yyyy", DT.GDF(format));

        Host.click(dt, R.id.toolbar_back);
        // Pausing and resuming Home, then running posted work with idle(0), comes before the test
        // expects the new date on Home's Date & Time row.
        home.pause().resume();
        Host.idle(0);
        Activity homeActivity = home.get();
        assertEquals("05/03/2020", Host.text(homeActivity, R.id.tv_date_time_value));

        Bitmap dark = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        // rgb(20, 20, 60) fails lightPixels' red and green > 160 test, so every light pixel
        // counted below comes from the stamp, not the background.
        dark.eraseColor(Color.rgb(20, 20, 60));
        Bitmap stamped = Host.stamp((FragmentActivity) homeActivity, dark);
        assertNotNull(stamped);
        int w = stamped.getWidth(), h = stamped.getHeight();
        // Default corner: the Shot-on block bottom-left, the white date block bottom-right.
        assertTrue("date block drawn bottom-right", lightPixels(stamped, w * 3 / 4, h / 2, w, h) > 20);
        assertEquals(0, lightPixels(stamped, 0, 0, w, h / 2));
        // The date sits on the Shot-on text's line: some row holds light pixels of both.
        boolean oneLine = false;
        // Each one-pixel row of the bottom half is checked for light pixels in both x from w/4 to
        // w/2 and x from 3w/4 to w; one such row is enough.
        for (int y = h / 2; y < h; y++) {
            oneLine |= lightPixels(stamped, w / 4, y, w / 2, y + 1) > 0 && lightPixels(stamped, w * 3 / 4, y, w, y + 1) > 0;
        }
        assertTrue("date on the Shot-on text's line", oneLine);
    }

    @Test
    public void rowsRefuseWhileOffAndSizeStopsAt7And34() throws Exception {
        Activity dt = openDateTime();
        assertEquals(0.5f, dt.findViewById(R.id.date_time_recyclerview).getAlpha(), 0f);
        // Kept so the test can prove that tapping rows while the stamp is off opens no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        // Rows 0 to 4 each start no activity while off and show the toggle hint text instead.
        for (int row = 0; row < 5; row++) {
            Host.clickRow(dt, R.id.date_time_recyclerview, row);
            assertNull(shadowOf(dt).getNextStartedActivity());
            assertTrue(Host.shows(dt.getWindow().getDecorView(), dt.getString(R.string.txt_date_time_toggle)));
        }
        assertTrue(ShadowDialog.getLatestDialog() == before);
        assertEquals(dt.getString(R.string.off), Host.text(home.get(), R.id.tv_date_time_value));

        Host.click(dt, R.id.date_time_toggle);
        // Row 2 opens the size editor, which starts at 12.
        Host.clickRow(dt, R.id.date_time_recyclerview, 2);
        TextView size = dt.findViewById(R.id.tv_date_size);
        assertEquals("12", size.getText().toString());
        String limit = dt.getString(R.string.max_msg);
        // Five presses take 12 down to 7 with no message; a sixth press stays at 7 and shows
        // max_msg.
        press(dt, R.id.minus_size, 5);
        assertEquals("7", size.getText().toString());
        assertTrue(!Host.shows(dt.getWindow().getDecorView(), limit));
        press(dt, R.id.minus_size, 1);
        assertEquals("7", size.getText().toString());
        assertTrue(Host.shows(dt.getWindow().getDecorView(), limit));
        // Four idle seconds come before counting again; 27 presses take 7 to 34 with no message,
        // and the 28th stays at 34 and shows it.
        Host.idle(4000);
        press(dt, R.id.pluse_size, 27);
        assertTrue(!Host.shows(dt.getWindow().getDecorView(), limit));
        press(dt, R.id.pluse_size, 1);
        assertEquals("34", size.getText().toString());
        assertTrue(Host.shows(dt.getWindow().getDecorView(), limit));

        // Back is looked up inside the view of the fragment held in frame_container, not among the
        // activity's own views.
        previewClick(dt, R.id.toolbar_back);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button leaves with the change dropped, so the size read back is still 12.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle(0);
        assertEquals(12, DT.GFS(dt));
        // Back to Date_Time_Activity (FLAG_ACTIVITY_CLEAR_TOP makes Android recreate it).
        dt = Host.start(shadowOf(dt).getNextStartedActivity());
        Host.clickRow(dt, R.id.date_time_recyclerview, 2);
        press(dt, R.id.pluse_size, 1);
        previewClick(dt, R.id.toolbar_back);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        dt = Host.start(shadowOf(dt).getNextStartedActivity());
        assertEquals("13", rowDetail(dt, 2));
    }

    @Test
    public void ddthFormatGetsOrdinalSuffixOfChosenDate() throws Exception {
        Activity dt = openDateTime();
        Host.click(dt, R.id.date_time_toggle);
        Host.clickRow(dt, R.id.date_time_recyclerview, 1);
        Activity format = Host.start(shadowOf(dt).getNextStartedActivity());
        String[] formats = format.getResources().getStringArray(R.array.date_time_format_array);
        // Finding the pattern by its text keeps the test right if the format array is reordered.
        int ddth = Arrays.asList(formats).indexOf("ddth MMM yyyy hh:mm aa");
        Host.clickRow(format, R.id.date_time_format_recyclerview, ddth);
        Host.back(format);
        Host.idle(7000);
        Host.click(format, R.id.toolbar_select);

        // 11, 12 and 13 take th although they end in 1, 2 and 3; 21, 22 and 23 take st, nd and rd;
        // 4 also shows the zero padding of dd.
        int[] days = {4, 11, 12, 13, 21, 22, 23};
        String[] expected = {"04th", "11th", "12th", "13th", "21st", "22nd", "23rd"};
        for (int i = 0; i < days.length; i++) {
            // Month 2 is March and hour 9 with minute 30 gives 09:30 AM; each pick reopens the
            // source dialog, so the loop sets all seven dates in turn.
            pickCustomDate(dt, 2020, 2, days[i], 9, 30);
            assertEquals(expected[i] + " Mar 2020 09:30 AM", rowDetail(dt, 1));
        }
    }

    // Home from the launcher, storage granted as a user grants it, then its Date & Time row.
    private Activity openDateTime() throws Exception {
        // A fresh Home controller per call; storage is granted before the Date & Time row is
        // tapped.
        home = Host.homeController();
        Host.grantStorage();
        Activity homeActivity = home.get();
        Host.click(homeActivity, R.id.liDate_Time);
        return Host.start(shadowOf(homeActivity).getNextStartedActivity());
    }

    private static void pickCustomDate(Activity dt, int year, int month, int day, int hour, int minute) {
        // Row 0 opens the source dialog; item 1 must open a second, showing dialog, which the
        // identity check separates from the first.
        Host.clickRow(dt, R.id.date_time_recyclerview, 0);
        AlertDialog source = (AlertDialog) ShadowDialog.getLatestDialog();
        Host.clickItem(source, 1);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker != source && picker.isShowing());
        ((DatePicker) picker.findViewById(R.id.dtp_date_picker)).updateDate(year, month, day);
        TimePicker time = picker.findViewById(R.id.dtp_time_picker);
        // TimePicker hours run 0-23 here regardless of display mode, so 15 is 3 PM and 9 is 9 AM.
        time.setCurrentHour(hour);
        time.setCurrentMinute(minute);
        // Set is tapped, then posted work runs before the date type is checked.
        picker.findViewById(R.id.dtp_btn_set).performClick();
        Host.idle(0);
        assertEquals(1, DT.getDateTimeType(dt));
    }

    /**
     * Counts pixels in the half-open box from left to right and top to bottom whose red and green
     * both exceed 160; blue is ignored, so white counts and dark blue never does. An empty box
     * gives 0.
     */
    private static int lightPixels(Bitmap b, int left, int top, int right, int bottom) {
        int n = 0;
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                int c = b.getPixel(x, y);
                if (Color.red(c) > 160 && Color.green(c) > 160) {
                    n++;
                }
            }
        }
        return n;
    }

    private static String rowDetail(Activity dt, int row) {
        RecyclerView list = dt.findViewById(R.id.date_time_recyclerview);
        // The row must be bound on screen: findViewHolderForAdapterPosition returns null for a
        // position that is not laid out.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        return ((TextView) holder.itemView.findViewById(R.id.tvDetail)).getText().toString();
    }

    private static void previewClick(Activity activity, int id) {
        // Clicks a view inside the fragment now in frame_container, where the size editor's
        // toolbar lives.
        Host.click(((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.frame_container).getView(), id);
    }

    private static void press(Activity activity, int id, int times) {
        // Clicks the view the given number of times; zero clicks nothing.
        for (int i = 0; i < times; i++) {
            Host.click(activity, id);
        }
    }
}
