/*
 * Posts tracking events to the server's track path, sending properties as a JSON string. No
 * callback is passed, so results and errors are dropped.
 */
package com.game.sdk.reconstract.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Thinking {
    public static void track(String event) {
        track(event, new JSONObject());
    }

    public static void track(String event, JSONObject properties) {
        HttpUtil.post("track", null, null, "event", event, "properties", properties.toString());
    }

    public static void trackWithSource(String event, String source) {
        try {
            // The properties object carries a single source key.
            track(event, new JSONObject().put("source", source));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
