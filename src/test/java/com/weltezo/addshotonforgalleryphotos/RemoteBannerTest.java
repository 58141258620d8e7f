/*
 * Tests the banners on Home and the splash timing when no ad is shown. One test starts the app
 * five times in a row and inspects the banners in Home's header after each start. The tip and rate
 * banners first appear on the third launch. A tip closed by the user stays gone on later launches,
 * and a stored IS_RATED removes the rate banner. The other two tests check when the splash hands
 * over to Home, and that it does so only once, even when the main thread is held up past the
 * fallback timer.
 */
package com.weltezo.addshotonforgalleryphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.weltezo.addshotonforgalleryphotos.activity.HomeActivity;
import com.weltezo.addshotonforgalleryphotos.database.MyPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** Jobs 20 and 22: remote banners on Home, and the splash going on without an ad. */
@RunWith(RobolectricTestRunner.class)
public class RemoteBannerTest {
    /**
     * These are the texts that the banner views are matched against by exact equality.
     */
    private static final String TIP = "Tip: set your device name in Shot On before stamping photos";
    private static final String RATE = "Like the app? Tap here to rate it";

    @Test
    public void bannersFromThirdLaunchAndAClosedBannerStaysClosedUntilItsDateChanges() throws Exception {
        // the user closed an earlier version of the tip banner
        PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putString("bannerDatamessage", "2021-01-01").commit();
        ViewGroup header = header(Host.home());
        // On the first launch, neither banner is shown, even though a close date for the tip is
        // already stored.
        assertNull(banner(header, TIP));
        assertNull(banner(header, RATE));
        Host.next(Host.start(Host.launcher()), 2000);
        // The second launch is not checked. On the third launch both banners appear, so the close
        // date stored earlier does not keep this tip away.
        header = header(Host.next(Host.start(Host.launcher()), 2000));
        View tip = banner(header, TIP);
        assertNotNull(tip);
        assertNotNull(banner(header, RATE));
        // None of these launches shows an update dialog or a moved dialog.
        assertEquals(0, Host.dialogsWith("Update available") + Host.dialogsWith("We have moved"));

        tip.findViewById(R.id.tvBanner).performClick();
        assertEquals(1, Host.dialogsWith(TIP));
        tip.findViewById(R.id.btnClose).performClick();
        // Closing the tip asks for confirmation. Pressing the positive button removes the banner
        // from the header right away.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        assertNull(banner(header, TIP));

        header = header(Host.next(Host.start(Host.launcher()), 2000));
        // On the fourth launch the tip is still gone, while the rate banner remains.
        assertNull(banner(header, TIP));
        assertNotNull(banner(header, RATE));

        // a user who rated gets no rate banner
        PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putBoolean(MyPreference.IS_RATED, true).commit();
        assertNull(banner(header(Host.next(Host.start(Host.launcher()), 2000)), RATE));
    }

    @Test
    public void splashGoesToHomeWithoutAnAd() throws Exception {
        Activity splash = Host.launch();
        Host.idle(1400);
        // After 1400 ms the splash has not started anything yet. By 1600 ms it has started Home
        // and is finishing, so the handover falls between those two times.
        assertNull(shadowOf(splash).getNextStartedActivity());
        Host.idle(200);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOpensHomeOnceWhenTheAdAnswersAfterTheTimer() throws Exception {
        Activity splash = Host.launch();
        // the main thread is held up past the 6-second fallback, which then fires before the ad request
        ShadowSystemClock.advanceBy(Duration.ofSeconds(7));
        // Only the earliest task that is due runs here, and it already starts Home.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        Host.idle(0);
        // The rest of the queued tasks then run, and none of them starts a second screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    private static ViewGroup header(Activity home) {
        return home.findViewById(R.id.relative_rate_header);
    }

    /**
     * Only direct children of the header that contain a tvBanner view count as banners. The text
     * can sit anywhere under the child, must match exactly, and the method returns null when no
     * child matches.
     */
    private static View banner(ViewGroup header, String text) {
        for (int i = 0; i < header.getChildCount(); i++) {
            if (header.getChildAt(i).findViewById(R.id.tvBanner) != null && Host.find(header.getChildAt(i), text) != null) {
                return header.getChildAt(i);
            }
        }
        return null;
    }
}
