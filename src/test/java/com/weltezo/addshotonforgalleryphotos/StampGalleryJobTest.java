/*
 * Tests stamping from Home under Robolectric with real JPEG files. The gallery row asks for
 * storage and starts ImagePickerActivity. pick() ticks files there, presses OK, returns the result
 * to Home, waits for the stamp tasks and returns the files new in the stamp folder. photo() writes
 * a photo that is red on top and blue below, and changed() reports which quarters of a stamped
 * photo differ from it, locating stamp and date. The stamped-image row is checked with MediaStand
 * registered as the media provider. emptyStampFolder runs first, so pick() sees only this test's
 * output.
 */
package com.weltezo.addshotonforgalleryphotos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.navigation.NavigationView;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerActivity;
import com.weltezo.addshotonforgalleryphotos.activity.SettingActivity;
import com.weltezo.addshotonforgalleryphotos.database.ShotONDBHandler;
import com.weltezo.addshotonforgalleryphotos.nativemethod.DT;
import com.weltezo.addshotonforgalleryphotos.nativemethod.LoadClassData;
import com.weltezo.addshotonforgalleryphotos.utilities.CommonFunction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Jobs 3, 10, 12 and 24: stamp gallery photos from Home; open the latest stamped photo. */
@RunWith(RobolectricTestRunner.class)
public class StampGalleryJobTest {
    /**
     * The app's stamp output folder; emptied before each test and replaced by a plain file in one
     * test.
     */
    private File stamped;

    @Before
    public void emptyStampFolder() {
        // mkdirs comes first so listFiles has a folder to list; removing leftovers keeps pick()'s
        // before/after diff to this test's files.
        stamped = new File(CommonFunction.STORAGE_PATH);
        stamped.mkdirs();
        for (File f : stamped.listFiles()) {
            f.delete();
        }
    }

    @Test
    public void stampsPickedPhotosFromHome() throws Exception {
        Activity home = Host.home();
        // A 400×300 photo marked ROTATE_90 comes out upright at 300×400, so an output width of 300
        // marks it below; the other keeps 640×480.
        File a = photo("DCIM/a.jpg", 400, 300, ExifInterface.ORIENTATION_ROTATE_90, null);
        File b = photo("DCIM/b.jpg", 640, 480, 0, null);
        LoadClassData.SSONP("Pixel", home);

        home.findViewById(R.id.linear_gallery).performClick();
        // The gallery row asks for storage with request code 100 before the picker starts.
        answerPermission(home, 100, true);
        List<File> out = pick(home, null, a, b);
        assertEquals(2, out.size());
        for (File f : out) {
            Bitmap bm = BitmapFactory.decodeFile(f.getPath());
            boolean rotated = bm.getWidth() == 300;
            assertEquals(rotated ? 400 : 480, bm.getHeight());
            if (!rotated) {
                assertEquals(640, bm.getWidth());
            }
            // stamp in the bottom-left corner (the default), the rest as the upright photo
            assertArrayEquals(new boolean[]{false, false, true, false}, changed(bm, rotated));
        }
        // One toast per photo, numbered as position over count.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("1/2 Stamp added successfully"));
        assertTrue(ShadowToast.showedToast("2/2 Stamp added successfully"));

        // Settings from the drawer: the switch row turns the stamp toast off
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_setting, 0);
        // The drawer item starts SettingActivity for result, and the test launches that screen
        // from the recorded intent.
        Activity settings = Host.start(next(home, SettingActivity.class.getName()).intent);
        // One click on this row turns the stamp toast off, as its value text shows.
        settings.findViewById(R.id.rel_lay_upload_picture).performClick();
        assertEquals("Off", ((TextView) settings.findViewById(R.id.textview_stamp_notification_value)).getText().toString());
        settings.findViewById(R.id.toolbar_back).performClick();

        // Stamping again still writes a file, but with the toast off the count stays at two.
        home.findViewById(R.id.linear_gallery).performClick();
        assertEquals(1, pick(home, null, b).size());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void opensNewestStampedPhoto() throws Exception {
        Activity home = Host.home();
        // The stamped-image row asks for storage with request code 115.
        home.findViewById(R.id.linear_stamped_image).performClick();
        answerPermission(home, 115, false);
        // After a denial the app shows a dialog titled permission_titile; its positive button
        // opens this package's details page in system settings.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.permission_titile), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        assertEquals(Uri.fromParts("package", home.getPackageName(), null),
                next(home, Settings.ACTION_APPLICATION_DETAILS_SETTINGS).intent.getData());

        home.findViewById(R.id.linear_stamped_image).performClick();
        answerPermission(home, 115, true);
        // With permission but an empty folder, the row only reports that no stamped image exists.
        assertNotNull(Host.find(home, "No stamped image available"));

        File older = new File(stamped, "Images1.jpg");
        File newer = new File(stamped, "Images2.jpg");
        assertTrue(older.createNewFile() && newer.createNewFile());
        // The two files differ only in modification time, by one minute, so the viewer must choose
        // by that time.
        older.setLastModified(newer.lastModified() - 60000);
        // Registers MediaStand under the authority media, so the scan_file call gets an answer.
        Robolectric.setupContentProvider(MediaStand.class, "media");
        home.findViewById(R.id.linear_stamped_image).performClick();
        ShadowActivity.IntentForResult shown = null;
        // The viewer intent arrives after background work, so the loop sleeps and idles the main
        // looper until it appears, for at most 500 × 20 ms = 10 s.
        for (int i = 0; i < 500 && shown == null; i++) {
            Thread.sleep(20);
            Host.idle(0);
            shown = next(home, Intent.ACTION_VIEW);
        }
        assertNotNull(shown);
        Intent viewer = shown.intent;
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("image/*", viewer.getType());
        // The intent carries the uri MediaStand built from the newer file's canonical path.
        assertEquals(MediaStand.uri(newer.getCanonicalPath()), viewer.getData());
    }

    @Test
    public void refusesPlaceholderSkipsGoneFilesAndDrawsDateInItsCorner() throws Exception {
        Activity home = Host.home();
        Host.grantStorage();
        Host.click(home, R.id.linear_gallery);
        // With the placeholder Shot on name, the gallery row shows enter_shot and starts no
        // picker.
        assertNotNull(Host.find(home, home.getString(R.string.enter_shot)));
        assertNull(next(home, ImagePickerActivity.class.getName()));

        LoadClassData.SSONP("Pixel", home);
        LoadClassData.SP(0, home);
        DT.SDTT(true, home);
        // a photo taken at 12:30 (EXIF, 24-hour clock) and one whose file time is 12:30
        Calendar noon = Calendar.getInstance();
        noon.set(2020, Calendar.MAY, 17, 12, 30, 0);
        File x = photo("DCIM/x.jpg", 480, 360, 0, "2020:05:17 12:30:00");
        File y = photo("DCIM/y.jpg", 480, 360, 0, null);
        y.setLastModified(noon.getTimeInMillis());
        // z is deleted after it is ticked but before OK, so only two stamped files and two toasts
        // result.
        final File z = photo("DCIM/z.jpg", 480, 360, 0, null);
        home.findViewById(R.id.linear_gallery).performClick();
        List<File> out = pick(home, new Runnable() {
            public void run() {
                z.delete();
            }
        }, x, y, z);
        assertEquals(2, out.size());
        assertEquals(2, ShadowToast.shownToastCount());
        Bitmap first = BitmapFactory.decodeFile(out.get(0).getPath());
        Bitmap second = BitmapFactory.decodeFile(out.get(1).getPath());
        // stamp top-left, date bottom-right; both photos carry the same date
        assertArrayEquals(new boolean[]{true, false, false, true}, changed(first, false));
        // Pixel-identical outputs mean both photos got the same date text, one from EXIF and one
        // from the file time.
        assertTrue(first.sameAs(second));
    }

    @Test
    public void unwritableStampFolderGivesNoSuccessToast() throws Exception {
        FragmentActivity home = (FragmentActivity) Host.home();
        Host.grantStorage();
        LoadClassData.SSONP("Pixel", home);
        File a = photo("DCIM/a.jpg", 400, 300, 0, null);
        // a file where the stamp folder belongs, so the stamped JPEG cannot be written
        assertTrue(stamped.delete() && stamped.createNewFile());
        try {
            // Hands the picked photo to Home directly, without the picker screen, then waits for
            // the stamp task.
            Host.returnPicked(home, a);
            Host.idle(0);
            Host.awaitBackgroundTasks(60);
            // No success toast appears when the stamped JPEG cannot be written.
            assertEquals(0, ShadowToast.shownToastCount());
        } finally {
            // Removes the file so the next test's mkdirs can make the folder again.
            stamped.delete();
        }
    }

    @Test
    public void imageTableUpdatesUnfiredRowAndReopensAfterClose() {
        // Adds a row, updates it (one row changed), closes and reopens the shared connection; a
        // count of one shows the row survived the reopen.
        ShotONDBHandler db = ShotONDBHandler.getDatabaseConn();
        db.openConnection(Host.app());
        db.createTable();
        assertTrue(db.addImage("/DCIM/a.jpg", 1, 0, 0, 0, 0, 0));
        assertEquals(1, db.updateImage("/DCIM/a.jpg", 0, 1));
        db.close();
        db.openConnection(Host.app());
        assertEquals(1, db.getImageCount());
    }

    /** Which quarters (top-left, top-right, bottom-left, bottom-right) differ from the upright photo. */
    private static boolean[] changed(Bitmap out, boolean rotated) {
        int w = out.getWidth();
        int h = out.getHeight();
        boolean[] quarters = new boolean[4];
        int[] pixels = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Distance from the red/blue boundary of the output: a vertical line at w/2 for a
                // rotated photo, a horizontal one at h/2 otherwise; pixels within 8 of it are
                // skipped because JPEG blurs the boundary.
                int edge = rotated ? x - w / 2 : y - h / 2;
                if (Math.abs(edge) < 8) {
                    continue;
                }
                // Turned upright, the red top half lies on the right, so the left is blue: x = 100
                // in a 300-wide output gives edge −50 and wants blue.
                int want = edge < 0 ? (rotated ? Color.BLUE : Color.RED) : (rotated ? Color.RED : Color.BLUE);
                int p = pixels[y * w + x];
                // A pixel counts as changed only when its summed RGB distance from the wanted
                // color exceeds 90, so small JPEG color shifts pass.
                if (Math.abs(Color.red(p) - Color.red(want)) + Math.abs(Color.green(p) - Color.green(want))
                        + Math.abs(Color.blue(p) - Color.blue(want)) > 90) {
                    // Quarter index: 0 for top rows, 2 for bottom rows, plus 1 for the right half;
                    // pixel (10, 350) of a 640×480 image gives 2, bottom-left.
                    quarters[(y < h / 2 ? 0 : 2) + (x < w / 2 ? 0 : 1)] = true;
                }
            }
        }
        return quarters;
    }

    /** Answers the storage request the app made with the given request code. */
    private static void answerPermission(Activity home, int code, boolean grant) {
        // Fails unless the last permission request used this code and asked for exactly
        // Host.STORAGE.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(code, request.requestCode);
        assertEquals(Arrays.asList(Host.STORAGE), Arrays.asList(request.requestedPermissions));
        Host.answerPermissions(home, grant);
    }

    /** In the picker Home started: ticks the files, runs beforeOk, presses OK; waits for the stamps. */
    private List<File> pick(Activity home, Runnable beforeOk, File... files) throws Exception {
        // Takes the picker intent Home started; next() drops any other started intents it passes
        // over.
        ShadowActivity.IntentForResult started = next(home, ImagePickerActivity.class.getName());
        Activity picker = Host.start(started.intent);
        ListView list = picker.findViewById(android.R.id.list);
        for (File file : files) {
            for (int i = 0; i < list.getCount(); i++) {
                // List entries are file names, matched as the last path part of each wanted file.
                if (file.getPath().endsWith("/" + list.getItemAtPosition(i))) {
                    shadowOf(list).performItemClick(i);
                }
            }
        }
        if (beforeOk != null) {
            beforeOk.run();
        }
        // Snapshot of the folder before OK, so the new files can be told apart afterwards.
        List<File> before = Arrays.asList(stamped.listFiles());
        picker.findViewById(android.R.id.button1).performClick();
        // Delivers the picker's result code and intent to Home as an activity result.
        shadowOf(home).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Host.idle(0);
        // the stamp tasks run one after another on AsyncTask's serial executor
        Host.awaitBackgroundTasks(60);
        List<File> made = new ArrayList<>(Arrays.asList(stamped.listFiles()));
        // Files are compared by path, so nothing present before OK is counted.
        made.removeAll(before);
        return made;
    }

    /** The next screen started (by class name or action) among those started since the last look. */
    private static ShadowActivity.IntentForResult next(Activity home, String what) {
        // Pops started intents in order until one matches by action or component class name; those
        // passed over are gone for later calls, and null means none matched.
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(home).getNextStartedActivityForResult()) != null) {
            Intent i = started.intent;
            if (what.equals(i.getAction()) || i.getComponent() != null && what.equals(i.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    /** A JPEG under external storage: top half red, bottom half blue. */
    private static File photo(String name, int w, int h, int orientation, String exifDate) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(bitmap).drawRect(0, 0, w, h / 2f, red);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The file is reopened with ExifInterface only when there is an attribute to write.
        if (orientation != 0 || exifDate != null) {
            ExifInterface exif = new ExifInterface(file.getPath());
            if (orientation != 0) {
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            }
            if (exifDate != null) {
                exif.setAttribute(ExifInterface.TAG_DATETIME, exifDate);
            }
            exif.saveAttributes();
        }
        return file;
    }

    /** The device's media provider as far as the scanner uses it: "scan_file" answers the file's uri. */
    public static class MediaStand extends ContentProvider {
        /**
         * The same path always maps to the same uri, so the test can predict what the app
         * receives.
         */
        static Uri uri(String path) {
            return Uri.parse("content://media/external/images/media/" + Math.abs(path.hashCode()));
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Only scan_file gets the uri, under Intent.EXTRA_STREAM; any other method gets an
            // empty Bundle.
            if ("scan_file".equals(method)) {
                out.putParcelable(Intent.EXTRA_STREAM, uri(arg));
            }
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Queries, inserts, deletes and updates do nothing here.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
