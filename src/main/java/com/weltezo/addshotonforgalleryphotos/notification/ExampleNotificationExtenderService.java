/*
 * Customises each incoming OneSignal notification before it appears by setting the launcher image
 * as its large icon and a fixed color. The service then posts the notification itself and logs the
 * Android id it was given.
 */
package com.weltezo.addshotonforgalleryphotos.notification;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationDisplayedResult;
import com.onesignal.OSNotificationReceivedResult;
import com.weltezo.addshotonforgalleryphotos.R;

import java.math.BigInteger;

public class ExampleNotificationExtenderService extends NotificationExtenderService {
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {

        OverrideSettings overrideSettings = new OverrideSettings();
        overrideSettings.extender = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),R.mipmap.ic_launcher);
                // The hex string goes through BigInteger because its value is above the int range
                // that Integer.parseInt accepts; intValue keeps the low 32 bits as the packed
                // color int.
                return builder.setLargeIcon(icon).setColor(new BigInteger("FF0000FF", 16).intValue());


            }

        };
        OSNotificationDisplayedResult displayResponse = displayNotification(overrideSettings);

        Log.d("OneSignalExample", "Notification displayed with id: " + displayResponse.androidNotificationId);




        // Returning true tells the SDK that display was handled here, so the notification posted
        // above is not shown a second time.
        return true;
    }
}
