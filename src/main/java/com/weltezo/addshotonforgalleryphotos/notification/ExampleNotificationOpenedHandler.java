/*
 * Routes a tapped OneSignal notification to a screen. The payload's additional data is read into
 * fields. For a typed payload, the title and type are saved to MyPreference and passed to
 * SplashScreenActivity along with a dialog extra. An untyped payload opens the splash screen with
 * only that extra. A payload with no additional data goes to its launch URL instead. Every
 * activity started here gets NEW_TASK and CLEAR_TASK.
 */
package com.weltezo.addshotonforgalleryphotos.notification;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.weltezo.addshotonforgalleryphotos.activity.SplashScreenActivity;
import com.weltezo.addshotonforgalleryphotos.database.MyPreference;

import org.json.JSONException;
import org.json.JSONObject;

public class ExampleNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    MyPreference myPreference;
    Context context;

    /**
     * These are static, so values parsed from one notification stay visible to other code and to
     * later calls of this handler until they are overwritten.
     */
    public static String notiOfferId;
    public static String notiType;
    public static String notiTitle;
    public String notiExpireDate;
    float rate;


    /**
     * The context is kept for both preference writes and starting activities.
     */
    public ExampleNotificationOpenedHandler(Context contextActivity) {


        this.context = contextActivity;
        myPreference = new MyPreference(context);

    }

    // This fires when a notification is opened by tapping on it.
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        JSONObject data = result.notification.payload.additionalData;


        if (data != null) {

            try {

                // A payload without a type clears the type an earlier notification left; an absent
                // title leaves the previous static value in place.
                notiType = null;
                if (data.has("type")) {
                    notiType = data.getString("type");
                }
                if (data.has("title")) {
                    notiTitle = data.getString("title");
                }



                // Any non-empty type takes this branch and records the tap in preferences, not
                // only offer or URL.
                if (notiType!= null &&!notiType.equals("")&& notiType.length() > 0) {

                    if (notiType.equals("offer")) {
                        if (data.has("offer_id")) {
                            notiOfferId = data.getString("offer_id");
                        }
                        if (data.has("expire_date")) {
                            notiExpireDate = data.getString("expire_date");
                        }

                    }


                    myPreference.setBoolean(context, MyPreference.IS_FROM_NOTIFICATION, true);
                    // String concatenation turns a title that was never set into the text "null"
                    // rather than a null preference value.
                    myPreference.setString(context, MyPreference.IS_FROM_NOTIFICATION_MESSAGE, "" + notiTitle);
                    myPreference.setString(context, MyPreference.IS_FROM_NOTIFICATION_type, "" + notiType);

                    Intent mainActivity = new Intent(context, SplashScreenActivity.class);

                    mainActivity.putExtra("Dialog", "showDialog");
                    // NEW_TASK together with CLEAR_TASK replaces whatever task the app had with
                    // one rooted at the splash screen.
                    mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mainActivity.putExtra(MyPreference.IS_FROM_NOTIFICATION_type, "" + notiType);
                    // For type URL, the payload's launch URL is attached as the intent's data.
                    if (notiType.equals("URL")) {
                        mainActivity.setData(Uri.parse(result.notification.payload.launchURL));
                    }
                    context.startActivity(mainActivity);
                } else {// no dynamic screen

                    Intent mainActivity = new Intent(context, SplashScreenActivity.class);
                    mainActivity.putExtra("Dialog", "showDialog");
                    mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(mainActivity);


                }


            } catch (JSONException e) {
                // A payload value that cannot be read as a string ends here: the stack trace is
                // printed and no activity is started.
                e.printStackTrace();
            }
        } else {
            // Without additional data the launch URL is opened in a viewer instead of the splash
            // screen; without a launch URL either, the splash screen opens.
            String url = result.notification.payload.launchURL;

            Log.i("Launch URL", "Launch URL" + url);
            // The type is set to URL even when the payload has no launch URL, so the splash screen
            // fallback still receives URL as its type extra.
            notiType = "URL";

            Intent http = url == null ? new Intent(context, SplashScreenActivity.class) : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            http.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            http.putExtra(MyPreference.IS_FROM_NOTIFICATION_type, "" + notiType);
            context.startActivity(http);
        }
    }

}
