// Stand-in for OneSignal 3.x OSNotificationReceivedResult.
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;

    OSNotificationReceivedResult(OSNotificationPayload payload) {
        this.payload = payload;
    }
}
