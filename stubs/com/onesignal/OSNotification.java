// Stand-in for OneSignal 3.x OSNotification.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;

    OSNotification(OSNotificationPayload payload) {
        this.payload = payload;
    }
}
