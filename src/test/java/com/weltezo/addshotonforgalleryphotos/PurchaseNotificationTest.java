/*
 * Tests the remove-ads purchase and push notifications. Purchases are recorded with
 * BillingClient.recordPurchaseForTest, and notifications are fed in through
 * OneSignal.openNotification or by starting ExampleNotificationExtenderService. Each purchase test
 * records a purchase before Home starts and waits with awaitBackgroundTasks for the work Home
 * queued. Only then does it read LoadClassData.FO and Home's premium and ad views. The
 * notification tests reach Home once and then start the app again from the Intent the notification
 * produced, or from the launcher. Dialog counts come from Host.dialogsWith, which counts every
 * dialog shown since the test began, so a count that stays the same means a later start showed no
 * new dialog.
 */
package com.weltezo.addshotonforgalleryphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.onesignal.OneSignal;
import com.weltezo.addshotonforgalleryphotos.activity.HomeActivity;
import com.weltezo.addshotonforgalleryphotos.activity.InAppBillingActivity;
import com.weltezo.addshotonforgalleryphotos.activity.SplashScreenActivity;
import com.weltezo.addshotonforgalleryphotos.database.MyPreference;
import com.weltezo.addshotonforgalleryphotos.nativemethod.LoadClassData;
import com.weltezo.addshotonforgalleryphotos.notification.ExampleNotificationExtenderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Jobs 17 and 18: the remove-ads purchase against the billing stand-in, and push notifications. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseNotificationTest {

    @Test
    public void unpaidStaysUnpaidUntilTheStoreReportsRemoveAds() throws Exception {
        Application app = Host.app();
        // Recording a purchase of a different product means the store is not empty, but the app
        // should still treat the user as unpaid.
        BillingClient.recordPurchaseForTest(app, "com.example.other.product", "GPA.0");
        Activity home = Host.home();
        // Waits up to 5 seconds for the AsyncTasks queued so far, then lets the main looper
        // deliver their results, before any view is checked.
        Host.awaitBackgroundTasks(5);

        assertTrue(LoadClassData.FO(app));
        assertEquals(View.VISIBLE, home.findViewById(R.id.linearlayout_get_premium).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_premium).getVisibility());
        // While unpaid, the advanced-ad frame holds exactly one child.
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.framelayout_advance_ads)).getChildCount());
        assertEquals(View.GONE, home.findViewById(R.id.pbAds).getVisibility());

        home.findViewById(R.id.img_premium).performClick();
        Intent offer = shadowOf(home).getNextStartedActivity();
        assertEquals(InAppBillingActivity.class.getName(), offer.getComponent().getClassName());
        Activity billing = Host.start(offer);
        // With no pro purchase recorded, tapping buy leaves the status at not purchased, and FO
        // stays true.
        Host.click(billing, R.id.btn_inapp_buy);
        assertEquals(app.getString(R.string.inapp_not_purchased), Host.text(billing, R.id.text_inapp_status));
        assertTrue(LoadClassData.FO(app));

        BillingClient.recordPurchaseForTest(app, BuildConfig.PACKAGE_PRO, "GPA.1");
        // The pro purchase is recorded while the billing screen is open, and buy is not tapped
        // again. Running the main looper is enough for the screen to switch to purchased and hide
        // its buy button.
        Host.idle(0);
        assertEquals(app.getString(R.string.inapp_purchased), Host.text(billing, R.id.text_inapp_status));
        assertEquals(View.GONE, billing.findViewById(R.id.btn_inapp_buy).getVisibility());
        assertFalse(LoadClassData.FO(app));
    }

    @Test
    public void purchaseReportedToHomeHidesPremiumAndAdsOnNextStart() throws Exception {
        Application app = Host.app();
        BillingClient.recordPurchaseForTest(app, BuildConfig.PACKAGE_PRO, "GPA.2");
        Host.home();
        Host.awaitBackgroundTasks(5);
        assertFalse(LoadClassData.FO(app));

        // Starts the app a second time by hand. The splash must have started Home within 1500 ms,
        // or no Intent is waiting here.
        Activity splash = Host.start(Host.launcher());
        Host.idle(1500);
        Activity home = Host.start(shadowOf(splash).getNextStartedActivity());
        Host.idle(500);
        assertEquals(View.GONE, home.findViewById(R.id.linearlayout_get_premium).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.img_premium).getVisibility());
        // Once the purchase is known at start, the ad frame stays empty and both the premium row
        // and its icon are gone.
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.framelayout_advance_ads)).getChildCount());
        assertEquals(View.GONE, home.findViewById(R.id.pbAds).getVisibility());
    }

    @Test
    public void openedMessageNotificationShowsItsDialogOnHomeOnce() throws Exception {
        Host.home();
        // A notification of type message should bring the user through splash to Home, and Home
        // then shows a dialog carrying the message title.
        Intent started = open("{'title':'News','alert':'Hello','custom':{'i':'n1','a':{'type':'message','title':'Hello'}}}");
        assertEquals(SplashScreenActivity.class.getName(), started.getComponent().getClassName());

        Activity home = Host.next(Host.start(started), 2000);
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals(1, Host.dialogsWith("Hello"));
        Host.next(Host.start(Host.launcher()), 2000);
        // The count stays at 1 after another launch, so the message dialog is shown on a single
        // start only.
        assertEquals(1, Host.dialogsWith("Hello"));
    }

    @Test
    public void openedUrlNotificationOpensItsPageFromHome() throws Exception {
        Host.home();
        Intent started = open("{'title':'Sale','alert':'Open','custom':{'i':'n3','a':{'type':'URL'},'u':'https://example.com/sale'}}");
        Activity home = Host.next(Host.start(started), 2000);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The URL type makes Home open the notification's u link with ACTION_VIEW.
        assertEquals("https://example.com/sale", page.getDataString());

        // one with neither data nor a link opens the app
        while (!OneSignal.openNotification("{'title':'Hi','alert':'Hello','custom':{'i':'n4'}}")) {
            // Retries every 10 ms until openNotification returns true, with no time limit.
            Thread.sleep(10);
        }
        // A notification with no a data and no u link only starts the splash screen; the Intent is
        // read from the application, not from an activity.
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void receivedNotificationIsShownWithAppIconAndActedOnByHomeOnce() throws Exception {
        Application app = Host.app();
        Host.home();
        // Unlike the payloads given to open(), custom here is a JSON string inside the payload
        // rather than a nested object.
        Intent push = new Intent(app, ExampleNotificationExtenderService.class).putExtra("json_payload",
                "{'title':'Offer','alert':'Sale today','custom':'{\"i\":\"n2\",\"a\":{\"type\":\"message\",\"title\":\"Sale today\"}}'}");
        long end = System.currentTimeMillis() + 5000;
        do {
            // The service is built and started again until GNIS turns true or 5 seconds pass.
            // sleep() always returns true and is checked last, so it only adds a 10 ms pause
            // before each retry.
            Robolectric.buildService(ExampleNotificationExtenderService.class, push).create().startCommand(0, 1);
        } while (!LoadClassData.GNIS(app) && System.currentTimeMillis() < end && sleep());
        assertTrue(LoadClassData.GNIS(app));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The last entry in the list of posted notifications is the one checked.
        Notification notification = shown.get(shown.size() - 1);
        assertNotNull(notification.getLargeIcon());
        assertEquals(0xFF0000FF, notification.color);

        Host.next(Host.start(Host.launcher()), 2000);
        assertEquals(1, Host.dialogsWith("Sale today"));
        // After Home has acted on the notification, GNIS reads false again. The next launch still
        // counts a single dialog, so the dialog is not shown twice.
        assertFalse(LoadClassData.GNIS(app));
        Host.next(Host.start(Host.launcher()), 2000);
        assertEquals(1, Host.dialogsWith("Sale today"));
    }

    /** Opens a notification (until the app has taken it) and returns the last screen the app started. */
    private static Intent open(String payload) throws Exception {
        Application app = Host.app();
        MyPreference preference = new MyPreference(app);
        long end = System.currentTimeMillis() + 5000;
        // Keeps opening the notification every 10 ms until the app stores IS_FROM_NOTIFICATION, or
        // until 5 seconds pass.
        while (!preference.getBoolean(app, MyPreference.IS_FROM_NOTIFICATION) && System.currentTimeMillis() < end) {
            OneSignal.openNotification(payload);
            Thread.sleep(10);
        }
        Intent started = null;
        // Each call to getNextStartedActivity removes the Intent it returns. This loop empties the
        // queue and keeps the last Intent, or null if nothing was started.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started = next;
        }
        return started;
    }

    /**
     * Returns true so that it can stand inside a loop condition joined with &&.
     */
    private static boolean sleep() throws InterruptedException {
        Thread.sleep(10);
        return true;
    }
}
