/*
 * Static slots for the game's login and logout callbacks. Each setter replaces the previous
 * callback, and the getters return null until one is set.
 */
package com.game.sdk.reconstract.listeners;

import com.game.sdk.reconstract.model.User;

public class CallbackManager {
    private static LoginCallback loginCallback;
    private static LogoutCallback logoutCallback;

    /**
     * Login results reported to the game: the User on success, or a message when login is
     * cancelled.
     */
    public interface LoginCallback {
        void loginSuccess(User user);

        void loginCancel(String msg);
    }

    /**
     * Hooks for the outcome of a logout.
     */
    public interface LogoutCallback {
        void onLogoutSuccess();

        void onLogoutFail();
    }

    public static LoginCallback getLoginCallback() {
        return loginCallback;
    }

    public static void setLoginCallback(LoginCallback callback) {
        loginCallback = callback;
    }

    public static LogoutCallback getLogoutCallback() {
        return logoutCallback;
    }

    public static void setLogoutCallback(LogoutCallback callback) {
        logoutCallback = callback;
    }
}
