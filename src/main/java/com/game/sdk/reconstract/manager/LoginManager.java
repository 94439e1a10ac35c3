/*
 * Sends the three login requests to the SDK server, each posting a token or credentials. A
 * successful data object is turned into a User, and the result reaches the callback on the main
 * thread.
 */
package com.game.sdk.reconstract.manager;

import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.utils.HttpUtil;

public class LoginManager {
    public static void loginByToken(String token, HttpRequestCallback callback) {
        HttpUtil.post("login/token", User::new, callback, "token", token);
    }

    public static void loginByShanyan(String token, HttpRequestCallback callback) {
        HttpUtil.post("login/shanyan", User::new, callback, "token", token);
    }

    public static void login(String account, String password, HttpRequestCallback callback) {
        HttpUtil.post("login/account", User::new, callback, "account", account, "password", password);
    }
}
