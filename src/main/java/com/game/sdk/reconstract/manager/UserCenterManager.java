/*
 * Requests the protocol status and the user's messages from the SDK server.
 */
package com.game.sdk.reconstract.manager;

import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.model.AdInfoEntity;
import com.game.sdk.reconstract.utils.HttpUtil;

public class UserCenterManager {
    public static void getProtocol(HttpRequestCallback callback) {
        // The reply's data is parsed into an AdInfoEntity holding protocol_status.
        HttpUtil.post("protocol", AdInfoEntity::new, callback);
    }

    public static void getMessages(String token, HttpRequestCallback callback) {
        // A null parser hands the raw data JSONObject to onSuccess.
        HttpUtil.post("messages", null, callback, "token", token);
    }
}
