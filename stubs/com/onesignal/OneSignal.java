// Stand-in for the OneSignal 3.x SDK (not served here). No push service is reached: init() keeps the
// handlers, sendTag keeps the tags, and a push is delivered by openNotification (a tap) or by
// starting the app's NotificationExtenderService with the "json_payload" extra.
package com.onesignal;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class OneSignal {
    private static volatile NotificationReceivedHandler receivedHandler;
    private static volatile NotificationOpenedHandler openedHandler;
    private static final Map<String, String> tags = new HashMap<>();

    public enum OSInFocusDisplayOption {
        None, InAppAlert, Notification
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    /**
     * The context is ignored in this stub, unlike the real SDK, which uses it to start.
     */
    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        private NotificationReceivedHandler receivedHandler;
        private NotificationOpenedHandler openedHandler;

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            receivedHandler = handler;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        // In-focus display and unsubscribing concern a real device's push service: nothing to keep.
        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        public void init() {
            OneSignal.receivedHandler = receivedHandler;
            OneSignal.openedHandler = openedHandler;
        }
    }

    /**
     * Tags only stay in this map, whereas the real SDK sends them to OneSignal's servers.
     */
    public static void sendTag(String key, String value) {
        synchronized (tags) {
            tags.put(key, value);
        }
    }

    // The user tapped a notification with this payload. False while init() has not registered a handler.
    public static boolean openNotification(String jsonPayload) throws JSONException {
        NotificationOpenedHandler handler = openedHandler;
        if (handler == null) {
            return false;
        }
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification(new OSNotificationPayload(new JSONObject(jsonPayload)));
        handler.notificationOpened(result);
        return true;
    }

    static boolean handleNotificationReceived(OSNotificationPayload payload) {
        NotificationReceivedHandler handler = receivedHandler;
        if (handler == null) {
            return false;
        }
        handler.notificationReceived(new OSNotification(payload));
        return true;
    }
}
