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
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.nguyenhoanglam.imagepicker.model.Image;
import com.weltezo.addshotonforgalleryphotos.Fragment.HomeFragment;
import com.weltezo.addshotonforgalleryphotos.activity.DateTimeFormat;
import com.weltezo.addshotonforgalleryphotos.nativemethod.DT;
import com.weltezo.addshotonforgalleryphotos.utilities.CommonFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 9: the date and time stamp, from Home's Date & Time row. */
@RunWith(RobolectricTestRunner.class)
public class DateTimeStampTest {

    private ActivityController<?> home;

    @Test
    public void switchOnPickCustomDateAndFormatThenStampPhoto() throws Exception {
        Activity dt = openDateTime();
        click(dt, R.id.date_time_toggle);
        assertEquals(1f, dt.findViewById(R.id.date_time_recyclerview).getAlpha(), 0f);

        pickCustomDate(dt, 2020, 2, 5, 15, 7);
        assertEquals(dt.getString(R.string.custom_date_time), rowDetail(dt, 0));

        clickRow(dt, R.id.date_time_recyclerview, 1);
        Intent intent = shadowOf(dt).getNextStartedActivity();
        assertTrue(intent.hasExtra(CommonFunction.DATE_TIME_FORMATE));
        Activity format = Host.start(intent);
        clickRow(format, R.id.date_time_format_recyclerview, 1);
        assertEquals(View.GONE, format.findViewById(R.id.toolbar_advance).getVisibility());
        assertEquals("05/03/2020", ((TextView) format.findViewById(R.id.tv_date_time)).getText().toString());
        back(format);
        assertNull(format.findViewById(R.id.tv_date_time));
        click(format, R.id.toolbar_select);
        assertTrue(format.isFinishing());
        assertEquals("dd/MM/yyyy", DT.GDF(format));

        click(dt, R.id.toolbar_back);
        home.pause().resume();
        Host.idle(0);
        Activity homeActivity = (Activity) home.get();
        assertEquals("05/03/2020", ((TextView) homeActivity.findViewById(R.id.tv_date_time_value)).getText().toString());

        Bitmap stamped = stamp(homeActivity, 600, 400);
        int w = stamped.getWidth(), h = stamped.getHeight();
        // Default corner: the Shot-on block bottom-left, the white date block bottom-right.
        assertTrue("date block drawn bottom-right", lightPixels(stamped, w * 3 / 4, h / 2, w, h) > 20);
        assertEquals(0, lightPixels(stamped, 0, 0, w, h / 2));
    }

    @Test
    public void rowsRefuseWhileOffAndSizeStopsAt7And34() throws Exception {
        Activity dt = openDateTime();
        assertEquals(0.5f, dt.findViewById(R.id.date_time_recyclerview).getAlpha(), 0f);
        Dialog before = ShadowDialog.getLatestDialog();
        for (int row = 0; row < 5; row++) {
            clickRow(dt, R.id.date_time_recyclerview, row);
            assertNull(shadowOf(dt).getNextStartedActivity());
            assertTrue(shows(dt.getWindow().getDecorView(), dt.getString(R.string.txt_date_time_toggle)));
        }
        assertTrue(ShadowDialog.getLatestDialog() == before);
        assertEquals(dt.getString(R.string.off), ((TextView) ((Activity) home.get()).findViewById(R.id.tv_date_time_value)).getText().toString());

        click(dt, R.id.date_time_toggle);
        clickRow(dt, R.id.date_time_recyclerview, 2);
        TextView size = dt.findViewById(R.id.tv_date_size);
        assertEquals("12", size.getText().toString());
        String limit = dt.getString(R.string.max_msg);
        press(dt, R.id.minus_size, 5);
        assertEquals("7", size.getText().toString());
        assertTrue(!shows(dt.getWindow().getDecorView(), limit));
        press(dt, R.id.minus_size, 1);
        assertEquals("7", size.getText().toString());
        assertTrue(shows(dt.getWindow().getDecorView(), limit));
        Host.idle(4000);
        press(dt, R.id.pluse_size, 27);
        assertTrue(!shows(dt.getWindow().getDecorView(), limit));
        press(dt, R.id.pluse_size, 1);
        assertEquals("34", size.getText().toString());
        assertTrue(shows(dt.getWindow().getDecorView(), limit));

        previewClick(dt, R.id.toolbar_back);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle(0);
        assertEquals(12, DT.GFS(dt));
        // Back to Date_Time_Activity (FLAG_ACTIVITY_CLEAR_TOP makes Android recreate it).
        dt = Host.start(shadowOf(dt).getNextStartedActivity());
        clickRow(dt, R.id.date_time_recyclerview, 2);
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
        click(dt, R.id.date_time_toggle);
        clickRow(dt, R.id.date_time_recyclerview, 1);
        Activity format = Host.start(shadowOf(dt).getNextStartedActivity());
        String[] formats = format.getResources().getStringArray(R.array.date_time_format_array);
        int ddth = Arrays.asList(formats).indexOf("ddth MMM yyyy hh:mm aa");
        clickRow(format, R.id.date_time_format_recyclerview, ddth);
        back(format);
        click(format, R.id.toolbar_select);

        int[] days = {4, 11, 12, 13, 21, 22, 23};
        String[] expected = {"04th", "11th", "12th", "13th", "21st", "22nd", "23rd"};
        for (int i = 0; i < days.length; i++) {
            pickCustomDate(dt, 2020, 2, days[i], 9, 30);
            assertEquals(expected[i] + " Mar 2020 09:30 AM", rowDetail(dt, 1));
        }
    }

    // Home from the launcher, storage granted as a user grants it, then its Date & Time row.
    private Activity openDateTime() throws Exception {
        Activity splash = Host.launch();
        Host.idle(2000);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        home = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        Host.idle(500);
        shadowOf(Host.app()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        Activity homeActivity = (Activity) home.get();
        click(homeActivity, R.id.liDate_Time);
        return Host.start(shadowOf(homeActivity).getNextStartedActivity());
    }

    private static void pickCustomDate(Activity dt, int year, int month, int day, int hour, int minute) {
        clickRow(dt, R.id.date_time_recyclerview, 0);
        AlertDialog source = (AlertDialog) ShadowDialog.getLatestDialog();
        source.getListView().performItemClick(source.getListView().getChildAt(1), 1, 1);
        Host.idle(0);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker != source && picker.isShowing());
        ((DatePicker) picker.findViewById(R.id.dtp_date_picker)).updateDate(year, month, day);
        TimePicker time = picker.findViewById(R.id.dtp_time_picker);
        time.setCurrentHour(hour);
        time.setCurrentMinute(minute);
        picker.findViewById(R.id.dtp_btn_set).performClick();
        Host.idle(0);
        assertEquals(1, DT.getDateTimeType(dt));
    }

    // Hands the stamping a photo as the picker returns it and waits for the stamped JPEG.
    private Bitmap stamp(Activity homeActivity, int width, int height) throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/dt.jpg");
        photo.getParentFile().mkdirs();
        Bitmap dark = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        dark.eraseColor(Color.rgb(20, 20, 60));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            dark.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        File folder = new File(CommonFunction.STORAGE_PATH);
        List<String> old = folder.list() == null ? new ArrayList<String>() : Arrays.asList(folder.list());
        ArrayList<Image> picked = new ArrayList<>();
        picked.add(new Image(1, photo.getName(), photo.getPath()));
        HomeFragment fragment = null;
        for (Fragment f : ((FragmentActivity) homeActivity).getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                fragment = (HomeFragment) f;
            }
        }
        fragment.onActivityResult(138, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ImagePickerImages", picked));
        for (int i = 0; i < 200; i++) {
            Host.idle(100);
            String[] names = folder.list();
            for (String name : names == null ? new String[0] : names) {
                if (!old.contains(name) && new File(folder, name).length() > 0) {
                    Thread.sleep(300);
                    Host.idle(500);
                    Bitmap result = BitmapFactory.decodeFile(new File(folder, name).getPath());
                    assertNotNull(result);
                    return result;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no stamped photo");
    }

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
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        return ((TextView) holder.itemView.findViewById(R.id.tvDetail)).getText().toString();
    }

    private static void clickRow(Activity activity, int listId, int row) {
        RecyclerView list = activity.findViewById(listId);
        Host.idle(0);
        list.scrollToPosition(row);
        Host.idle(0);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Host.idle(0);
    }

    private static void previewClick(Activity activity, int id) {
        ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.frame_container).getView().findViewById(id).performClick();
        Host.idle(0);
    }

    private static void press(Activity activity, int id, int times) {
        for (int i = 0; i < times; i++) {
            click(activity, id);
        }
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Host.idle(0);
    }

    // The Back key, as the device delivers it to the focused window.
    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Host.idle(7000);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
