/*
 * A logged-in account's uid, account name and token, read from and written back to JSON under the
 * same three keys. optString turns missing keys into empty strings, so parsed fields are never
 * null.
 */
package com.game.sdk.reconstract.model;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
    public String uid;
    public String account;
    public String token;

    public User(JSONObject json) {
        uid = json.optString("uid");
        account = json.optString("account");
        token = json.optString("token");
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("uid", uid).put("account", account).put("token", token);
    }
}
