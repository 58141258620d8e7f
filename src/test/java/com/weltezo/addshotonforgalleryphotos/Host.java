package com.weltezo.addshotonforgalleryphotos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Plays the parts of Android that Robolectric leaves out: it creates the content providers the
 * manifest declares (Android does so before the app starts), and starts the app from its launcher
 * entry as a user does, through the screens the app itself opens.
 */
public final class Host {

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @SuppressWarnings("unchecked")
    public static void installProviders() throws Exception {
        ProviderInfo[] providers = app().getPackageManager()
                .getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS).providers;
        if (providers != null) {
            for (ProviderInfo info : providers) {
                Robolectric.setupContentProvider(
                        (Class<? extends ContentProvider>) Class.forName(info.name), info.authority);
            }
        }
    }

    /** Starts the launcher activity that the manifest names and returns it, created and resumed. */
    public static Activity launch() throws Exception {
        installProviders();
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Lets the splash time pass and follows the screen it opens. */
    public static Activity next(Activity from, long millis) throws Exception {
        idle(millis);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        return start(intent);
    }

    /** Launcher to Home, as a user starts the app. */
    public static Activity home() throws Exception {
        Activity home = next(launch(), 2000);
        idle(500);
        return home;
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(0);
        return activity;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
