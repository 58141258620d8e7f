package com.weltezo.addshotonforgalleryphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Jobs 17 and 18: the remove-ads purchase against the billing stand-in, and push notifications. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseNotificationTest {

    @Test
    public void unpaidStaysUnpaidUntilTheStoreReportsRemoveAds() throws Exception {
        Application app = Host.app();
        BillingClient.recordPurchaseForTest(app, "com.example.other.product", "GPA.0");
        Activity home = Host.home();
        awaitBackgroundTasks();

        assertTrue(LoadClassData.FO(app));
        assertEquals(View.VISIBLE, home.findViewById(R.id.linearlayout_get_premium).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_premium).getVisibility());
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.framelayout_advance_ads)).getChildCount());
        assertEquals(View.GONE, home.findViewById(R.id.pbAds).getVisibility());

        home.findViewById(R.id.img_premium).performClick();
        Intent offer = shadowOf(home).getNextStartedActivity();
        assertEquals(InAppBillingActivity.class.getName(), offer.getComponent().getClassName());
        Activity billing = Host.start(offer);
        billing.findViewById(R.id.btn_inapp_buy).performClick();
        Host.idle(0);
        assertEquals(app.getString(R.string.inapp_not_purchased), text(billing, R.id.text_inapp_status));
        assertTrue(LoadClassData.FO(app));

        BillingClient.recordPurchaseForTest(app, BuildConfig.PACKAGE_PRO, "GPA.1");
        Host.idle(0);
        assertEquals(app.getString(R.string.inapp_purchased), text(billing, R.id.text_inapp_status));
        assertEquals(View.GONE, billing.findViewById(R.id.btn_inapp_buy).getVisibility());
        assertFalse(LoadClassData.FO(app));
    }

    @Test
    public void purchaseReportedToHomeHidesPremiumAndAdsOnNextStart() throws Exception {
        Application app = Host.app();
        BillingClient.recordPurchaseForTest(app, BuildConfig.PACKAGE_PRO, "GPA.2");
        Host.home();
        awaitBackgroundTasks();
        assertFalse(LoadClassData.FO(app));

        Activity splash = Host.start(launcher());
        Host.idle(1500);
        Activity home = Host.start(shadowOf(splash).getNextStartedActivity());
        Host.idle(500);
        assertEquals(View.GONE, home.findViewById(R.id.linearlayout_get_premium).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.img_premium).getVisibility());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.framelayout_advance_ads)).getChildCount());
        assertEquals(View.GONE, home.findViewById(R.id.pbAds).getVisibility());
    }

    @Test
    public void openedMessageNotificationShowsItsDialogOnHomeOnce() throws Exception {
        Application app = Host.app();
        Host.home();
        MyPreference preference = new MyPreference(app);
        long end = System.currentTimeMillis() + 5000;
        while (!preference.getBoolean(app, MyPreference.IS_FROM_NOTIFICATION) && System.currentTimeMillis() < end) {
            OneSignal.openNotification("{'title':'News','alert':'Hello','custom':{'i':'n1','a':{'type':'message','title':'Hello'}}}");
            Thread.sleep(10);
        }
        Intent started = null;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started = next;
        }
        assertEquals(SplashScreenActivity.class.getName(), started.getComponent().getClassName());

        Activity home = Host.next(Host.start(started), 2000);
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals(1, dialogsWith("Hello"));
        Host.next(Host.start(launcher()), 2000);
        assertEquals(1, dialogsWith("Hello"));
    }

    @Test
    public void openedUrlNotificationOpensItsPageFromHome() throws Exception {
        Application app = Host.app();
        Host.home();
        MyPreference preference = new MyPreference(app);
        long end = System.currentTimeMillis() + 5000;
        while (!preference.getBoolean(app, MyPreference.IS_FROM_NOTIFICATION) && System.currentTimeMillis() < end) {
            OneSignal.openNotification("{'title':'Sale','alert':'Open','custom':{'i':'n3','a':{'type':'URL'},'u':'https://example.com/sale'}}");
            Thread.sleep(10);
        }
        Intent started = null;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started = next;
        }
        Activity home = Host.next(Host.start(started), 2000);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://example.com/sale", page.getDataString());
    }

    @Test
    public void receivedNotificationIsShownWithAppIconAndActedOnByHomeOnce() throws Exception {
        Application app = Host.app();
        Host.home();
        Intent push = new Intent(app, ExampleNotificationExtenderService.class).putExtra("json_payload",
                "{'title':'Offer','alert':'Sale today','custom':'{\"i\":\"n2\",\"a\":{\"type\":\"message\",\"title\":\"Sale today\"}}'}");
        long end = System.currentTimeMillis() + 5000;
        do {
            Robolectric.buildService(ExampleNotificationExtenderService.class, push).create().startCommand(0, 1);
        } while (!LoadClassData.GNIS(app) && System.currentTimeMillis() < end && sleep());
        assertTrue(LoadClassData.GNIS(app));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        Notification notification = shown.get(shown.size() - 1);
        assertNotNull(notification.getLargeIcon());
        assertEquals(0xFF0000FF, notification.color);

        Host.next(Host.start(launcher()), 2000);
        assertEquals(1, dialogsWith("Sale today"));
        assertFalse(LoadClassData.GNIS(app));
        Host.next(Host.start(launcher()), 2000);
        assertEquals(1, dialogsWith("Sale today"));
    }

    /** Intent that starts the app again from its launcher entry (the providers already exist). */
    static Intent launcher() {
        return Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
    }

    /** Waits until the AsyncTasks queued so far have run, then lets the main looper deliver their posts. */
    static void awaitBackgroundTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        Host.idle(100);
    }

    /** Counts the dialogs shown so far whose views show the given text. */
    static int dialogsWith(String text) {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (contains(dialog.getWindow().getDecorView(), text)) {
                count++;
            }
        }
        return count;
    }

    static boolean contains(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean sleep() throws InterruptedException {
        Thread.sleep(10);
        return true;
    }
}
