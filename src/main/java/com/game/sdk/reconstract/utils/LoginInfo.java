/*
 * Reports the user held in UserModel to the game's login callback. The callback must be set and
 * the user stored beforehand, as LoginPresenter does.
 */
package com.game.sdk.reconstract.utils;

import com.game.sdk.reconstract.listeners.CallbackManager;
import com.game.sdk.reconstract.presenter.UserModel;

public class LoginInfo {
    private static final LoginInfo mInstance = new LoginInfo();

    public static LoginInfo getInstance() {
        return mInstance;
    }

    public void goLogin() {
        CallbackManager.getLoginCallback().loginSuccess(UserModel.getInstance().getUser());
    }
}
