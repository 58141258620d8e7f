// Stand-in for OneSignal 3.x OSNotificationPayload, read from the push's JSON in OneSignal's wire
// form: {"title": ..., "alert": body, "custom": {"a": additional data, "u": launch URL}}
// ("custom" may also be that object as a JSON string, as the push service sends it).
package com.onesignal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only four fields, fewer than the real payload carries.
 */
public class OSNotificationPayload {
    public String title;
    public String body;
    public JSONObject additionalData;
    public String launchURL;

    OSNotificationPayload(JSONObject json) throws JSONException {
        title = json.has("title") ? json.getString("title") : null;
        body = json.has("alert") ? json.getString("alert") : null;
        JSONObject custom = new JSONObject(json.optString("custom", "{}"));
        additionalData = custom.optJSONObject("a");
        launchURL = custom.has("u") ? custom.getString("u") : null;
    }
}
