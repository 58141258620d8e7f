/*
 * Exercises Home under Robolectric and what its drawer, rows and dialogs lead to: back and exit,
 * the companion camera row, settings, the remote app grid, help forms and the internal browser,
 * rating, sharing and the rate header. setUp saves the active network so a test can go offline and
 * later restore it, and it stops Glide from fetching remote icons. Most steps tap something and
 * then read the next started intent through started(), which runs posted work first. install()
 * registers a launcher activity for a package so the app sees it as installed. The launch-counted
 * prompts rely on default shared preferences that carry over between Host.home() launches inside
 * one test.
 */
package com.weltezo.addshotonforgalleryphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.google.android.material.navigation.NavigationView;
import com.weltezo.addshotonforgalleryphotos.activity.InternalBrowserActivity;
import com.weltezo.addshotonforgalleryphotos.nativemethod.LoadClassData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.InputStream;
import java.util.List;

/** Jobs 2, 11-16, 19 and 21: Home, its drawer, its dialogs and leaving it. */
@RunWith(RobolectricTestRunner.class)
public class HomeDrawerTest {
    /**
     * Package the companion row and one exit dialog variant point to; install(CAMERA) makes it
     * launchable.
     */
    private static final String CAMERA = "com.weltezo.autoaddshotonforcameraphotos";
    /**
     * Saved before any test goes offline so cameraRowOpensCompanionAppOrItsLink can put the same
     * network back.
     */
    private NetworkInfo network;

    @Before
    public void setUp() {
        network = connectivity().getActiveNetworkInfo();
        // Runs before each test so the More Apps grid never reaches the network for its icons.
        noImageDownloads();
    }

    @Test
    public void backClosesDrawerThenExitDialogOnlineOrTwiceOffline() throws Exception {
        Activity home = Host.home();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Toolbar back on Home opens the drawer; frame lets the slide finish before the state is
        // read.
        home.findViewById(R.id.toolbar_back).performClick();
        frame(home);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Closing the drawer with back must add no dialog, so the count is taken while the drawer
        // is open.
        int dialogs = ShadowDialog.getShownDialogs().size();
        home.onBackPressed();
        frame(home);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // With the drawer closed and a network, back opens the exit dialog instead of finishing.
        home.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog shows one of two apps; the expected store package follows the name it shows.
        String pkg = Host.text(exit.getWindow().getDecorView(), R.id.exit_text_view_app_name).equals("Camera Companion")
                ? CAMERA : "com.example.photonotes";
        exit.findViewById(R.id.exit_btnInstall).performClick();
        assertFalse(exit.isShowing());
        assertEquals("market://details?id=" + pkg, started(home).getDataString());
        // After Install closed the dialog, back only reopens it; Quit is what finishes Home.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.exit_btnQuit).performClick();
        assertTrue(home.isFinishing());

        home = Host.home();
        // Offline, the first back shows a hint instead of a dialog.
        offline();
        home.onBackPressed();
        shows(home, R.string.txt_press_again_to_exit);
        // After 3.1 s the first press no longer counts, so the next back only shows the hint
        // again, and the press straight after it finishes Home.
        Thread.sleep(3100);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void cameraRowOpensCompanionAppOrItsLink() throws Exception {
        Activity home = Host.home();
        // Without the companion installed the row is marked Ad; offline, a tap starts nothing and
        // shows offline_message.
        assertEquals("Ad", Host.text(home, R.id.txtAdCamera));
        offline();
        home.findViewById(R.id.linear_camera).performClick();
        assertNull(started(home));
        shows(home, R.string.offline_message);
        // Online again, the tap opens the short link instead.
        shadowOf(connectivity()).setActiveNetworkInfo(network);
        home.findViewById(R.id.linear_camera).performClick();
        assertEquals("http://bit.ly/2RSjYfW", started(home).getDataString());

        // Once a launcher activity exists for CAMERA, a new Home drops the Ad label and the tap
        // starts that activity directly.
        ComponentName main = install(CAMERA);
        home = Host.home();
        assertEquals("", Host.text(home, R.id.txtAdCamera));
        home.findViewById(R.id.linear_camera).performClick();
        assertEquals(main, started(home).getComponent());
    }

    @Test
    public void settingsSwitchAndRowAreRemembered() throws Exception {
        // The same intent is started twice to show the setting outlives the activity instance.
        Intent intent = drawer(Host.home(), R.id.nav_setting);
        Activity settings = Host.start(intent);
        assertTrue(((SwitchCompat) settings.findViewById(R.id.switch_on_off)).isChecked());
        assertEquals("On", Host.text(settings, R.id.textview_stamp_notification_value));
        // Tapping the whole row, not only the switch, turns it off; the second instance then
        // starts unchecked with Off, and tapping the switch brings back On.
        settings.findViewById(R.id.rel_lay_upload_picture).performClick();
        assertFalse(LoadClassData.TN(settings));

        settings = Host.start(intent);
        SwitchCompat toggle = settings.findViewById(R.id.switch_on_off);
        TextView value = settings.findViewById(R.id.textview_stamp_notification_value);
        assertFalse(toggle.isChecked());
        assertEquals("Off", value.getText().toString());
        toggle.performClick();
        assertEquals("On", value.getText().toString());
        assertTrue(LoadClassData.TN(settings));
    }

    @Test
    public void moreAppsListsRemoteAppsAndOpensThem() throws Exception {
        Activity home = Host.home();
        Activity more = Host.start(drawer(home, R.id.nav_more_app));
        GridView grid = more.findViewById(R.id.grid_view);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Two entries; the card of entry 1 opens its store page, and once CAMERA is installed,
        // entry 0's install button launches it instead.
        assertEquals(2, grid.getAdapter().getCount());
        View row = grid.getAdapter().getView(1, null, grid);
        assertEquals("Photo Notes", Host.text(row, R.id.text_view_app_name));
        row.findViewById(R.id.mCardView).performClick();
        assertEquals("market://details?id=com.example.photonotes", started(more).getDataString());
        ComponentName main = install(CAMERA);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.btnInstall).performClick();
        assertEquals(main, started(more).getComponent());

        offline();
        // Offline, the drawer item starts nothing and shows offline_message in its place.
        assertNull(drawer(home, R.id.nav_more_app));
        shows(home, R.string.offline_message);
    }

    @Test
    public void helpReachesContactSupportSendErrorAndPrivacyPolicy() throws Exception {
        FragmentActivity help = (FragmentActivity) Host.start(drawer(Host.home(), R.id.nav_help_support));
        Host.click(help, R.id.row_help_contact_support);
        // Contact support opens as a fragment in frame_container_help and hides the main help
        // layout; the fragment's back shows it again.
        assertEquals(View.GONE, help.findViewById(R.id.layout_help_main).getVisibility());
        View form = help.getSupportFragmentManager().findFragmentById(R.id.frame_container_help).getView();
        send(help, form, R.id.edittext_contact_support, "Contact Support", "Contact Support Message");
        Host.click(form, R.id.toolbar_back);
        assertEquals(View.VISIBLE, help.findViewById(R.id.layout_help_main).getVisibility());

        help.findViewById(R.id.row_help_send_error).performClick();
        // Send error is a separate activity, checked with the same send helper against its whole
        // window.
        Activity error = Host.start(started(help));
        send(error, error.getWindow().getDecorView(), R.id.edittext_error_message, "Error Report", "Error message");

        help.findViewById(R.id.row_help_privacy_policy).performClick();
        // setup() takes the browser through create, start and resume with the intent help started.
        ActivityController<InternalBrowserActivity> browser = Robolectric.buildActivity(InternalBrowserActivity.class, started(help)).setup();
        WebView web = browser.get().findViewById(R.id.webview_internal);
        assertEquals("https://example.com/privacy-policy.html", shadowOf(web).getLastLoadedUrl());
        // the user follows a link, leaves the screen and comes back to the page they were on
        web.loadUrl("https://example.com/terms.html");
        browser.pause().resume();
        assertEquals("https://example.com/terms.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void sayThanksRatesWithStars() throws Exception {
        Activity home = Host.home();
        Dialog rate = sayThanks(home);
        // With no star chosen, rate-now shows the zero-star error and the dialog stays open.
        rate.findViewById(R.id.btn_rate_now).performClick();
        Host.idle(0);
        assertNotNull(Host.find(rate.getWindow().getDecorView(), home.getString(R.string.rate_app_zero_star_error)));
        // Three stars close the dialog, show the thanks dialog and set IS_RATED; its positive
        // button starts a mail chooser with the rating as 3.0.
        rate.findViewById(R.id.star3).performClick();
        rate.findViewById(R.id.btn_rate_now).performClick();
        assertFalse(rate.isShowing());
        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.thanks_for_rate), shadowOf(thanks).getMessage().toString());
        assertTrue(prefs().getBoolean("IS_RATED", false));
        thanks.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(mail(started(home)).getStringExtra(Intent.EXTRA_TEXT).contains("Rating : 3.0"));

        rate = sayThanks(home);
        // Five stars lead to a second dialog whose rate-now button opens this package's store
        // page.
        rate.findViewById(R.id.star5).performClick();
        rate.findViewById(R.id.btn_rate_now).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rate_now).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + home.getPackageName(), started(home).getDataString());
    }

    @Test
    public void shareFromDrawerAndSharePromptButtons() throws Exception {
        Activity home = Host.home();
        // The drawer starts a chooser wrapping ACTION_SEND; the text is share_txt, a space, then
        // bitly_link.
        Intent share = drawer(home, R.id.nav_share_app).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(home.getString(R.string.share_txt) + " " + home.getString(R.string.bitly_link),
                share.getStringExtra(Intent.EXTRA_TEXT));

        // Neutral starts nothing and leaves the count at 0; positive starts nothing with the count
        // at 10; negative starts a share chooser and also leaves 10.
        assertNull(sharePrompt(AlertDialog.BUTTON_NEUTRAL, 0));
        assertNull(sharePrompt(AlertDialog.BUTTON_POSITIVE, 10));
        share = sharePrompt(AlertDialog.BUTTON_NEGATIVE, 10).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
    }

    @Test
    public void fifthLaunchAsksForRatingAndNinthForSharing() throws Exception {
        // Nine launches in one test share the same preferences, so launch counters add up; only
        // dialogs shown since the count before each launch are inspected.
        for (int launch = 1; launch <= 9; launch++) {
            int before = ShadowDialog.getShownDialogs().size();
            Host.home();
            boolean rate = false;
            boolean share = false;
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (Dialog dialog : shown.subList(before, shown.size())) {
                // A dialog holding star1 is the rating prompt; the share prompt is an AlertDialog
                // whose message is share_app_desc.
                rate |= dialog.findViewById(R.id.star1) != null;
                share |= dialog instanceof AlertDialog && Host.app().getString(R.string.share_app_desc)
                        .equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
            }
            // Exactly launch 5 may ask for a rating and exactly launch 9 for sharing; any other
            // launch showing either fails.
            assertEquals("rate at launch " + launch, launch == 5, rate);
            assertEquals("share at launch " + launch, launch == 9, share);
        }
    }

    @Test
    public void rateHeaderClosesWithUndoAndStaysClosed() throws Exception {
        Activity home = Host.home();
        ViewGroup header = home.findViewById(R.id.relative_rate_header);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertNotNull(Host.find(header, home.getString(R.string.rate_header_text)));
        // Closing hides the header and shows a message with Undo; Undo shows the header again.
        home.findViewById(R.id.image_close).performClick();
        shows(home, R.string.alert_Rate_header_dialoge_msg);
        assertEquals(View.GONE, header.getVisibility());
        Host.find(home.getWindow().getDecorView(), "Undo").performClick();
        assertEquals(View.VISIBLE, header.getVisibility());
        assertFalse(LoadClassData.GRH(home));

        // Two more launches: on this one the header holds tvBanner and the close button sits in
        // its last child.
        Host.home();
        home = Host.home();
        header = home.findViewById(R.id.relative_rate_header);
        assertNotNull(header.findViewById(R.id.tvBanner));
        assertEquals(header.getChildAt(header.getChildCount() - 1), home.findViewById(R.id.image_close).getParent());
        home.findViewById(R.id.image_close).performClick();
        // Closing it this time, with no Undo, hides it for later launches too, as the next launch
        // shows.
        assertEquals(View.GONE, header.getVisibility());

        home = Host.home();
        assertEquals(View.GONE, home.findViewById(R.id.relative_rate_header).getVisibility());
    }

    /** Lets the drawer's slide run its course and draws the screen, as the display does. */
    private static void frame(Activity activity) {
        // One second of idle time for the drawer slide, a draw into a bitmap the size of the
        // window, then posted work from that draw runs. The window must already have a non-zero
        // size, since createBitmap rejects zero.
        Host.idle(1000);
        View screen = activity.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        Host.idle(0);
    }

    /** Launches Home the 9th time and taps a button of the share prompt. */
    private static Intent sharePrompt(int button, int count) throws Exception {
        // The key ends in a space, matching the read below; 8 makes the next Home launch the
        // ninth, the one that shows the share prompt.
        prefs().edit().putInt("SHARE_COUNT ", 8).commit();
        Activity home = Host.home();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.share_app_desc), shadowOf(prompt).getMessage().toString());
        prompt.getButton(button).performClick();
        Intent started = started(home);
        // The count after the tap, or -1 if the key is absent.
        assertEquals(count, prefs().getInt("SHARE_COUNT ", -1));
        return started;
    }

    private static Dialog sayThanks(Activity home) {
        drawer(home, R.id.nav_say_thanks);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** An 11-character message is refused; 12 characters go out as an e-mail to app_recipient. */
    private static void send(Activity screen, View form, int field, String subject, String body) {
        EditText text = form.findViewById(field);
        // Eleven characters are refused with txt_send_error_message and start nothing; twelve go
        // through, so the limit lies between the two.
        text.setText("12345678901");
        form.findViewById(R.id.toolbar_select).performClick();
        assertNull(started(screen));
        shows(screen, R.string.txt_send_error_message);
        text.setText("123456789012");
        form.findViewById(R.id.toolbar_select).performClick();
        // The mail goes to app_recipient with subject "<subject> : Shot On Gallery" and text
        // starting "<body> :" then the message.
        Intent mail = mail(started(screen));
        assertEquals(screen.getString(R.string.app_recipient), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(subject + " : Shot On Gallery", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(body + " :123456789012"));
    }

    private static Intent mail(Intent chooser) {
        // Unwraps a chooser's inner intent, which must be typed message/rfc822.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        return mail;
    }

    private static Intent started(Activity activity) {
        // Posted work runs first so taps that start a screen later are seen.
        // getNextStartedActivity removes what it returns: a second call gives the next intent or
        // null.
        Host.idle(0);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps a drawer item as a user does and returns the screen it started, if any. */
    private static Intent drawer(Activity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return started(home);
    }

    private static ComponentName install(String pkg) throws Exception {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // A MAIN and LAUNCHER filter makes a launcher-activity query for pkg find main;
        // addActivityIfNotPresent keeps a second install from adding it twice.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        ShadowPackageManager packages = shadowOf(Host.app().getPackageManager());
        packages.addActivityIfNotPresent(main);
        packages.addIntentFilterForActivity(main, filter);
        return main;
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static void offline() {
        // With no active network, getActiveNetworkInfo returns null, which offline tests rely on.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
    }

    private static SharedPreferences prefs() {
        // The default preferences of the application context, so values set here are what Home
        // reads across launches.
        return PreferenceManager.getDefaultSharedPreferences(Host.app());
    }

    private static void shows(Activity screen, int message) {
        // Passes if the message text is found anywhere on the screen.
        assertNotNull(Host.find(screen, screen.getString(message)));
    }

    /** Remote app icons are web addresses: Glide fails them at once instead of going online. */
    static void noImageDownloads() {
        // The registered GlideUrl to InputStream loader is replaced; since handles is false for
        // every URL, no loader takes a GlideUrl and the load fails at once, so buildLoadData is
        // not asked for data.
        Glide.get(Host.app()).getRegistry().replace(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
                return new ModelLoader<GlideUrl, InputStream>() {
                    public LoadData<InputStream> buildLoadData(GlideUrl url, int w, int h, Options options) {
                        return null;
                    }

                    public boolean handles(GlideUrl url) {
                        return false;
                    }
                };
            }

            // The loader holds nothing, so there is nothing to release.
            public void teardown() {
            }
        });
    }
}
