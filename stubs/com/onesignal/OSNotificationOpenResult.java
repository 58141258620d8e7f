// Stand-in for OneSignal 3.x OSNotificationOpenResult.
package com.onesignal;

/**
 * Unlike the real class, no action field.
 */
public class OSNotificationOpenResult {
    public OSNotification notification;
}
