/*
 * Sets up process-wide state at app start: it loads the native library, installs multidex, records
 * itself as the instance returned by getInstance, and starts push-notification setup on a
 * background thread. Then, on the main thread, it relaxes the StrictMode VM policy and calls
 * LoadClassData.C and LoadClassData.SC with the application context.
 */
package com.weltezo.addshotonforgalleryphotos;

import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.onesignal.OneSignal;
import com.weltezo.addshotonforgalleryphotos.nativemethod.LoadClassData;
import com.weltezo.addshotonforgalleryphotos.notification.ExampleNotificationOpenedHandler;
import com.weltezo.addshotonforgalleryphotos.notification.ExampleNotificationReceivedHandler;
import com.weltezo.addshotonforgalleryphotos.utilities.AK;

public class ShotOnMiApplication extends MultiDexApplication  {
   private  static ShotOnMiApplication instance;

    private AK appKit;
    static {
        System.loadLibrary("Native");
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
    /**
     * Returns null until onCreate has assigned instance.
     */
    public static ShotOnMiApplication getInstance() {

        return instance;
    }



    @Override
    public void onCreate() {
        super.onCreate();
        instance=this;


        try {
            // OneSignal is configured off the main thread so onCreate does not wait on it; the
            // surrounding try covers only creating and starting the thread, not errors inside run.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // OneSignal Initialization
                    OneSignal.startInit(ShotOnMiApplication.this)
                            .setNotificationReceivedHandler(new ExampleNotificationReceivedHandler(ShotOnMiApplication.this))
                            .setNotificationOpenedHandler(new ExampleNotificationOpenedHandler(ShotOnMiApplication.this))
                            .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                            .unsubscribeWhenNotificationsAreDisabled(true)
                            .init();
                }
            }).start();


        } catch (Exception e) {

        }


        try {
            // On API 23 and later an empty VmPolicy builder replaces the current VM policy with
            // one that enables no checks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());

            }

            // These calls sit inside the same try as the policy change, so an exception from
            // either is printed and startup continues.
            LoadClassData.C(getApplicationContext());
            LoadClassData.SC(false, getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
