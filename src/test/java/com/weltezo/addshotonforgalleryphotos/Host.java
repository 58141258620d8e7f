package com.weltezo.addshotonforgalleryphotos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.nguyenhoanglam.imagepicker.model.Image;
import com.weltezo.addshotonforgalleryphotos.utilities.CommonFunction;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Plays the parts of Android that Robolectric leaves out: it creates the content providers the
 * manifest declares (Android does so before the app starts), and starts the app from its launcher
 * entry as a user does, through the screens the app itself opens. Below that, the driving helpers
 * the tests share.
 */
public final class Host {
    /**
     * The two storage permissions, granted together by grantStorage.
     */
    public static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The cast holds only while every provider the manifest names extends ContentProvider.
     * Class.forName throws if a named class is not on the test classpath.
     */
    @SuppressWarnings("unchecked")
    public static void installProviders() throws Exception {
        ProviderInfo[] providers = app().getPackageManager()
                .getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // A manifest with no providers gives a null array, so launching still works without any.
        if (providers != null) {
            for (ProviderInfo info : providers) {
                Robolectric.setupContentProvider(
                        (Class<? extends ContentProvider>) Class.forName(info.name), info.authority);
            }
        }
    }

    /** Intent that starts the app from its launcher entry. */
    public static Intent launcher() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    /** Starts the launcher activity that the manifest names and returns it, created and resumed. */
    public static Activity launch() throws Exception {
        // Providers go in before the launcher activity is created, as on a device, so code that
        // queries them at start finds them.
        installProviders();
        return start(launcher());
    }

    /** Lets the splash time pass and follows the screen it opens. */
    public static Activity next(Activity from, long millis) throws Exception {
        return start(opened(from, millis));
    }

    /** Launcher to Home, as a user starts the app. */
    public static Activity home() throws Exception {
        return homeController().get();
    }

    /** As home(), keeping the controller that pauses and resumes Home as Android does. */
    public static ActivityController<? extends Activity> homeController() throws Exception {
        // 2000 ms of looper time lets the splash timer fire. The further 500 ms runs the work Home
        // posts before the test looks at it.
        ActivityController<? extends Activity> home = controller(opened(launch(), 2000));
        idle(500);
        return home;
    }

    public static Activity start(Intent intent) throws ClassNotFoundException {
        return controller(intent).get();
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> controller(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        idle(0);
        return controller;
    }

    private static Intent opened(Activity from, long millis) {
        idle(millis);
        // Reading the next started intent consumes it, so a second call sees the one after it, or
        // null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        return intent;
    }

    public static void idle(long millis) {
        // The main looper's clock moves forward by millis and every task due by then runs. With 0,
        // only tasks already due run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The storage permission, granted as a user grants it in the system settings. */
    public static void grantStorage() {
        shadowOf(app()).grantPermissions(STORAGE);
    }

    /** Answers the last permission request the activity made: all it asked for, granted or denied. */
    public static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The grant is recorded before the callback, so permission checks made inside the callback
        // agree with the results passed in.
        if (grant) {
            shadowOf(app()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle(0);
    }

    public static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle(0);
    }

    public static void clickRow(Activity activity, int listId, int n) {
        clickRow(activity.getWindow().getDecorView(), listId, n);
    }

    /** Scrolls row n of the list into view and taps it. */
    public static void clickRow(View root, int listId, int n) {
        RecyclerView list = root.findViewById(listId);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out. The idles
        // around scrollToPosition let the list lay row n out first; without them itemView throws.
        idle(0);
        list.scrollToPosition(n);
        idle(0);
        list.findViewHolderForAdapterPosition(n).itemView.performClick();
        idle(0);
    }

    /** Taps item n of a list dialog. */
    public static void clickItem(AlertDialog dialog, int n) {
        // getChildAt counts only rows on screen, so n must be visible. Both position and id are
        // given as n.
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(n), n, n);
        idle(0);
    }

    /** The Back key, as the device delivers it to the focused window. */
    public static void back(Activity activity) {
        // Down and up are both sent, since activities act on Back when the key is released.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(0);
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** After the main looper ran: the TextView in the activity's window whose text is exactly this, or null. */
    public static TextView find(Activity screen, String text) {
        idle(0);
        return find(screen.getWindow().getDecorView(), text);
    }

    /** The TextView under root (snackbars included) whose text is exactly this, or null. */
    public static TextView find(View root, String text) {
        return find(root, text, false);
    }

    /** Whether a TextView under root whose text is exactly this is shown (it and its parents visible). */
    public static boolean shows(View root, String text) {
        return find(root, text, true) != null;
    }

    /**
     * Depth-first in child order, so the first match wins. With shown false, hidden views match
     * too.
     */
    private static TextView find(View view, String text, boolean shown) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && (!shown || view.isShown())) {
            return (TextView) view;
        }
        // For a view that is not a ViewGroup the loop condition fails at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text, shown);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Counts the dialogs shown so far whose views show the given text. */
    public static int dialogsWith(String text) {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Every dialog shown so far counts, dismissed ones included. A count of 1 across
            // relaunches therefore means the text was never shown twice.
            if (find(dialog.getWindow().getDecorView(), text) != null) {
                count++;
            }
        }
        return count;
    }

    /** Waits until the AsyncTasks queued so far have run, then lets the main looper deliver their posts. */
    public static void awaitBackgroundTasks(int seconds) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so the latch drops only after every
        // task queued before it. Tasks queued later are not waited for.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // Fails the test if the queued tasks outlast the given seconds.
        assertTrue(done.await(seconds, TimeUnit.SECONDS));
        // 100 ms of looper time lets onPostExecute and other posts reach the main thread.
        idle(100);
    }

    /** Stamps the photo as the gallery pick does (request 138 to HomeFragment) and returns the saved JPEG. */
    /** Hands Home the photo as the gallery picker's result, as the picker returns it. */
    public static void returnPicked(FragmentActivity home, File photo) {
        ArrayList<Image> images = new ArrayList<>();
        images.add(new Image(1, photo.getName(), photo.getPath()));
        // findFragmentByTag returns null if Home holds no fragment tagged HomeFragment, and the
        // call then throws.
        home.getSupportFragmentManager().findFragmentByTag("HomeFragment")
                .onActivityResult(138, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ImagePickerImages", images));
    }

    public static Bitmap stamp(FragmentActivity home, Bitmap photo) throws Exception {
        // Emptying the output folder first makes the stamped file the only one there, which is why
        // it is read back as listFiles()[0].
        File folder = new File(CommonFunction.STORAGE_PATH);
        folder.mkdirs();
        for (File old : folder.listFiles()) {
            old.delete();
        }
        File file = new File(Environment.getExternalStorageDirectory(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The count is taken before the pick, so only a toast raised by this pick ends the wait.
        int toasts = ShadowToast.shownToastCount();
        returnPicked(home, file);
        // The task's toast comes after the JPEG is written.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            idle(100);
            if (ShadowToast.shownToastCount() > toasts) {
                return BitmapFactory.decodeFile(folder.listFiles()[0].getPath());
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no stamped photo in " + folder);
    }
}
