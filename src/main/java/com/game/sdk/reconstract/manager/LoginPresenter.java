/*
 * Starts account and one-key logins, which share one outcome handler. On success it stores the
 * user in memory, in the saved-user file and as an auto-login flag, shows the float window when
 * configured, reports the user to the game's login callback, then closes the login screen. On
 * failure it toasts the message and hides the one-key page's loading indicator.
 */
package com.game.sdk.reconstract.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.game.sdk.GMSDK;
import com.game.sdk.Platform;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.utils.LoginInfo;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;
import com.game.sdk.reconstract.widget.popupfloat.floatwindow.FloatWindow;

public class LoginPresenter {
    /**
     * Only login closes this Activity. loginByShanyan never touches it, so it may be null when
     * only that method is used.
     */
    private final Activity view;

    public LoginPresenter(Activity view) {
        this.view = view;
    }

    /**
     * Sets gm_is_need_auto_login, the same flag UserModel.clearSP later clears.
     */
    public static void loginSuccessAndSave(User user) {
        UserModel.getInstance().setUser(user);
        FileUserInfoManager.getInstance().saveUser(user);
        SharedPreferencesUtil.saveBoolean("gm_is_need_auto_login", true);
    }

    public void loginByShanyan(String token) {
        // On success this closes the one-key auth page instead of the view.
        LoginManager.loginByShanyan(token, loginCallback(() -> OneKeyLoginManager.getInstance().finishAuthActivity()));
    }

    public void login(String account, String password) {
        // Empty or null fields stop here with a toast and send no request.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            Toast.makeText(GMSDK.getApplication(), "请输入账号和密码", Toast.LENGTH_SHORT).show();
            return;
        }
        LoginManager.login(account, password, loginCallback(view::finish));
    }

    private static HttpRequestCallback loginCallback(Runnable onLogin) {
        return new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                // The user goes into UserModel first because goLogin reads it from there. The
                // screen is closed only after the game has been told.
                loginSuccessAndSave((User) data);
                if (ConfigManager.getInstance().isFloatWindow()) {
                    FloatWindow.getInstance(Platform.getInstance().getContext()).show();
                }
                LoginInfo.getInstance().goLogin();
                onLogin.run();
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                Toast.makeText(GMSDK.getApplication(), msg, Toast.LENGTH_SHORT).show();
                OneKeyLoginManager.getInstance().setLoadingVisibility(false);
            }

            @Override
            public void onError(String msg) {
                // Network and parse errors get the same toast and loading reset as server
                // refusals.
                onFail(msg);
            }
        };
    }
}
