// Stand-in for OneSignal 3.x NotificationExtenderService (the real one is a JobIntentService). Start
// it with the push's JSON (see OSNotificationPayload) as the String extra "json_payload".
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;

public abstract class NotificationExtenderService extends Service {
    private static final String CHANNEL_ID = "fcm_fallback_notification_channel";
    private OSNotificationReceivedResult currentResult;

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // Returning false from onNotificationProcessing leaves the display to the SDK, as in OneSignal.
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String json = intent != null ? intent.getStringExtra("json_payload") : null;
        if (json != null) {
            try {
                currentResult = new OSNotificationReceivedResult(new OSNotificationPayload(new JSONObject(json)));
                // Runs on the main thread here, while the library's JobIntentService calls this on
                // a worker thread, so slow work blocks the UI.
                if (!onNotificationProcessing(currentResult)) {
                    displayNotification(null);
                }
            } catch (JSONException e) {
                Log.e("OneSignal", "json_payload is not valid JSON", e);
            } finally {
                currentResult = null;
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    protected final OSNotificationDisplayedResult displayNotification(OverrideSettings overrideSettings) {
        OSNotificationPayload payload = currentResult.payload;
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName("Miscellaneous").build());
        CharSequence title = payload.title != null ? payload.title : getApplicationInfo().loadLabel(getPackageManager());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(payload.body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(payload.body))
                .setAutoCancel(true);
        if (overrideSettings != null && overrideSettings.extender != null) {
            builder.extend(overrideSettings.extender);
        }
        int id = new Random().nextInt();
        manager.notify(id, builder.build());
        OneSignal.handleNotificationReceived(payload);
        return new OSNotificationDisplayedResult(id);
    }
}
