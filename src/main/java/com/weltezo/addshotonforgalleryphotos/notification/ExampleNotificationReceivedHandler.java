/*
 * Turns an incoming OneSignal notification into state for Home: the type from additionalData is
 * saved in MyPreference under IS_FROM_NOTIFICATION_type, the title goes to N.M, and
 * LoadClassData.SNIS is called with true.
 */
package com.weltezo.addshotonforgalleryphotos.notification;

import android.content.Context;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;
import com.weltezo.addshotonforgalleryphotos.database.MyPreference;
import com.weltezo.addshotonforgalleryphotos.nativemethod.LoadClassData;
import com.weltezo.addshotonforgalleryphotos.nativemethod.N;

import org.json.JSONException;
import org.json.JSONObject;

public class ExampleNotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {
    MyPreference myPreference;
    Context context;

    public ExampleNotificationReceivedHandler(Context contextActivity) {
        this.context = contextActivity;
        myPreference = new MyPreference(context);
    }

    /**
     * A received notification with a type in its additional data leaves that type and its title
     * for Home, which acts on them once (HomeFragment.isNotification).
     */
    @Override
    public void notificationReceived(OSNotification notification) {
        JSONObject data = notification.payload.additionalData;
        // Without additional data nothing is stored.
        if (data == null)
            return;
        try {
            // has() keeps a missing key from throwing; any JSONException that getString still
            // raises is caught below and only logged.
            String notiType = data.has("type") ? data.getString("type") : null;
            String notiTitle = data.has("title") ? data.getString("title") : null;
            // An empty type counts as absent, so an empty string never overwrites a stored type.
            if (notiType != null && notiType.length() > 0) {
                myPreference.setString(context, MyPreference.IS_FROM_NOTIFICATION_type, notiType);
                // A missing title is passed on as an empty string, never null.
                N.M(notiTitle != null ? notiTitle : "", context);
                LoadClassData.SNIS(true, context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
