/*
 * In-memory login state: the current User, which is null when logged out, and a state code
 * compared against UserPresenter.TRIAL. Neither is persisted, so both reset when the process ends.
 */
package com.game.sdk.reconstract.presenter;

import android.content.Context;

import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;

public class UserModel {
    private static final UserModel mInstance = new UserModel();
    private User user;
    /**
     * Reset to 0 by logout.
     */
    private int userState;

    public static UserModel getInstance() {
        return mInstance;
    }

    public boolean isLogin() {
        return user != null;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isTrialLogin() {
        return userState == UserPresenter.TRIAL;
    }

    public void setUserState(int state) {
        userState = state;
    }

    /**
     * Clears memory only; the auto-login preference is cleared separately by clearSP.
     */
    public void logout() {
        user = null;
        userState = 0;
    }

    public void clearSP(Context context) {
        // Writes the same preference file SharedPreferencesUtil reads, so the next read of
        // gm_is_need_auto_login sees false.
        context.getSharedPreferences(SharedPreferencesUtil.NAME, Context.MODE_PRIVATE).edit().putBoolean("gm_is_need_auto_login", false).apply();
    }
}
