/*
 * Routes the SDK's login entry point and its logout through the shared UserModel singleton.
 * showLoginActivity chooses among three paths: the one-key auth screen of ShanYanLoginHelper, a
 * silent token login for the last saved user, or the account screen in UserActivity. When a user
 * is already logged in, it reports the current user to the login callback and opens the user
 * center instead. UserActivity learns which view to show from the integer extra
 * data_for_user_activity_view_type: 1 when no user is logged in and 2 when one is. logout clears
 * the model, the float-window dots and preference flags, and logoutAccount also clears stored
 * preferences and reports the result to the logout callback.
 */
package com.game.sdk.reconstract.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.listeners.CallbackManager;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.manager.FileUserInfoManager;
import com.game.sdk.reconstract.manager.LoginManager;
import com.game.sdk.reconstract.manager.LoginPresenter;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.thirdlogin.ShanYanLoginHelper;
import com.game.sdk.reconstract.ui.UserActivity;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.utils.LoginInfo;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;
import com.game.sdk.reconstract.utils.Thinking;
import com.game.sdk.reconstract.utils.ULogUtil;
import com.game.sdk.reconstract.widget.popupfloat.floatwindow.FloatWindow;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPresenter {
    public static final int TRIAL = 2;

    private static final String TAG = UserPresenter.class.getName();

    /**
     * When no one is logged in, the order is as follows. If the one-key helper has not finished
     * init, the account screen opens. Otherwise, an empty saved-user list opens one-key auth, and
     * a false auto-login flag or a switch from the user center also opens one-key auth. A token
     * login is tried only when auto-login applies and the last user has a token. For example, with
     * init done, two saved users, auto-login true, no switch and an empty token on the last user,
     * control falls through to the account screen.
     */
    public static void showLoginActivity(Activity activity) {
        if (!UserModel.getInstance().isLogin()) {
            // Read once up front; when the key was never stored it is false, which sends a device
            // with saved users to one-key auth rather than token login.
            boolean isNeedAutoLogin = SharedPreferencesUtil.getBoolean("gm_is_need_auto_login", false);


            Log.i(TAG, "showLoginActivity isNeedAutoLogin" + isNeedAutoLogin);


            Log.i(TAG, "showLoginActivity s1");
            if (ShanYanLoginHelper.getInstance().isInit()) {
                Log.i(TAG, "showLoginActivity s2");
                boolean isHasToken = false;
                String token = "";
                FileUserInfoManager.getInstance().getUserList();
                // A null last user leaves isHasToken false, so the token path below is skipped.
                if (FileUserInfoManager.getInstance().getLastUser() != null) {
                    token = FileUserInfoManager.getInstance().getLastUser().token;
                    Log.i(TAG, "showLoginActivity hasToken" + !TextUtils.isEmpty(token));
                    isHasToken = !TextUtils.isEmpty(token);
                }

                // This check comes before the auto-login flag, so a device with no saved users
                // gets the one-key screen whatever the flag says.
                if (FileUserInfoManager.getInstance().getUserList() == null || FileUserInfoManager.getInstance().getUserList().size() == 0) {
                    Log.i(TAG, "showLoginActivity s3");
                    ShanYanLoginHelper.getInstance().openAuth();
                    return;
                }


                // isSwitchFromUsercenter is set true by the other-login link on the one-key screen
                // in ShanYanLoginHelper; while it is true, token login is not attempted here.
                if (!isNeedAutoLogin || ConfigManager.getInstance().isSwitchFromUsercenter()) {
                    Log.i(TAG, "showLoginActivity s4");
                    ShanYanLoginHelper.getInstance().openAuth();
                    return;
                }


                if (isHasToken) {
                    Log.i(TAG, "showLoginActivity s5");
                    // The request is asynchronous, so the method returns as soon as it starts. On
                    // success the callback saves the user, shows the float window if configured
                    // and runs LoginInfo.goLogin. On failure it falls back to the one-key screen,
                    // not the account screen.
                    LoginManager.loginByToken(token, new HttpRequestCallback() {

                        @Override
                        public void onSuccess(Object data) {
                            super.onSuccess(data);
                            User user = (User) data;
                            LoginPresenter.loginSuccessAndSave(user);


                            if (ConfigManager.getInstance().isFloatWindow()) {
                                FloatWindow.getInstance(Platform.getInstance().getContext()).show();
                            }

                            LoginInfo.getInstance().goLogin();
                        }

                        @Override
                        public void onFail(String msg) {
                            super.onFail(msg);
                            ShanYanLoginHelper.getInstance().openAuth();
                        }


                    });
                    return;
                }

            }
            // Reached when one-key init has not finished, or when init is done, saved users exist,
            // auto-login applies and the last user has no token.
            Log.i(TAG, "showLoginActivity s6");
            showLoginActivityAccount(activity);
        } else {
            // Already logged in: the login callback fires again with the current user before the
            // user center opens.
            CallbackManager.getLoginCallback().loginSuccess(UserModel.getInstance().getUser());
            showUserCenterActivity(activity);
        }
    }

    /**
     * Opens UserActivity in view type 1 and records a login_view tracking event with an empty
     * source. A JSONException from building the event is only printed, and by then the activity
     * has already been started.
     */
    public static void showLoginActivityAccount(Activity activity) {
        if (!UserModel.getInstance().isLogin()) {
            Intent intent = new Intent(activity, UserActivity.class);
            intent.putExtra("data_for_user_activity_view_type", 1);
            activity.startActivity(intent);


            try {
                Thinking.track("login_view", new JSONObject().put("source", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            CallbackManager.getLoginCallback().loginSuccess(UserModel.getInstance().getUser());
            showUserCenterActivity(activity);
        }
    }

    /**
     * Login state is checked again here, so a caller without a user still gets view type 1, and
     * isMsgList is then not passed along.
     */
    public static void showUserCenterActivity(Activity activity, boolean isMsgList) {
        if (!isLogin()) {
            Intent intent = new Intent(activity, UserActivity.class);
            intent.putExtra("data_for_user_activity_view_type", 1);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, UserActivity.class);
            intent.putExtra("data_for_user_activity_view_type", 2);
            intent.putExtra("data_for_user_activity_view_type_user_center_is_msg_list", isMsgList);
            activity.startActivity(intent);
        }
    }

    public static void showUserCenterActivity(Activity activity) {
        showUserCenterActivity(activity, false);
    }

    public static User getUser() {
        return UserModel.getInstance().getUser();
    }

    public static boolean isLogin() {
        return UserModel.getInstance().isLogin();
    }

    public static boolean isTrialLogin() {
        return UserModel.getInstance().isTrialLogin();
    }

    /**
     * Hands session teardown to UserModel.logout, then clears float-window dots and sets two
     * preference flags. Unlike logoutAccount, it calls no logout callback and does not call
     * clearSP.
     */
    public static void logout() {
        UserModel.getInstance().logout();

        //清楚悬浮窗的小红点
        GlobalUtil.clearFloatDots();
        // Both logoutAccount overloads call logout first, so this flag is stored as true on every
        // logout path in this class.
        SharedPreferencesUtil.saveBoolean("gm_is_logout_by_user", true);

        //清除新功能小红点标示
        SharedPreferencesUtil.saveBoolean("gm_user_has_new_platform_gift_or_coupon", false);
    }

    /**
     * logout runs first, then clearSP. If clearSP throws, the failure callback fires and the
     * red-dot refresh and success callback are skipped. When no logout callback is registered, the
     * red dot is not refreshed either, because setRedDot sits inside the same null check.
     */
    public static void logoutAccount(Context activity) {
        logout();

        try {
            UserModel.getInstance().clearSP(activity);
        } catch (Exception e) {
            e.printStackTrace();
            if (CallbackManager.getLogoutCallback() != null) {
                CallbackManager.getLogoutCallback().onLogoutFail();
            }
            return;
        }


        //同步悬浮窗小红点
        if (CallbackManager.getLogoutCallback() != null) {
            FloatWindow.getInstance(Platform.getInstance().getContext()).setRedDot();
            CallbackManager.getLogoutCallback().onLogoutSuccess();
        }
    }

    /**
     * Same sequence as logoutAccount(Context), except that preferences are cleared through the
     * Platform context and the start is logged through ULogUtil.
     */
    public static void logoutAccount() {
        ULogUtil.d(TAG, "[logoutAccount...start]");

        logout();
        try {
            UserModel.getInstance().clearSP(Platform.getInstance().getContext());
        } catch (Exception e) {
            e.printStackTrace();
            if (CallbackManager.getLogoutCallback() != null) {
                CallbackManager.getLogoutCallback().onLogoutFail();
            }
            return;
        }

        //同步悬浮窗小红点
        if (CallbackManager.getLogoutCallback() != null) {
            FloatWindow.getInstance(Platform.getInstance().getContext()).setRedDot();
            CallbackManager.getLogoutCallback().onLogoutSuccess();
        }
    }

    /**
     * Passes the state straight to UserModel; TRIAL (2) is the only state value this class names.
     */
    public static void setUserState(int state) {
        UserModel.getInstance().setUserState(state);
    }


}
