/*
 * Robolectric tests drive the SDK end to end against a local GameServer. Each test points
 * GM_BASE_URL at that server and installs a login callback recording users and cancel messages
 * into logins. Tests start activities, click views by their text, and wait for HTTP replies by
 * polling the main looper. Shared singletons such as UserModel, ConfigManager, CallbackManager and
 * the one-key helper are reset in setUp because they outlive each test.
 */
package com.game.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.AuthActivity;
import com.game.sdk.reconstract.listeners.CallbackManager;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.manager.FileUserInfoManager;
import com.game.sdk.reconstract.manager.LoginPresenter;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.presenter.UserPresenter;
import com.game.sdk.reconstract.thirdlogin.ShanYanLoginHelper;
import com.game.sdk.reconstract.ui.UserActivity;
import com.game.sdk.reconstract.ui.login.ProtocolActivity;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;
import com.game.sdk.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GameSdkTest {
    /**
     * The number the shadow SIM reports; it is also the expected account, and the one-key token is
     * "sy_" plus it.
     */
    private static final String NUMBER = "13800138000";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every loginSuccess user and loginCancel message in arrival order; tests wait on its size.
     */
    private final List<Object> logins = new ArrayList<>();
    private GameServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test; serve also rewrites the base URL meta-data.
        serve();
        UserModel.getInstance().logout();
        ConfigManager.getInstance().setSwitchFromUsercenter(false);
        // Resets the helper's private isInit field through reflection, since the singleton carries
        // it over from earlier tests.
        ReflectionHelpers.setField(ShanYanLoginHelper.getInstance(), "isInit", false);
        CallbackManager.setLogoutCallback(null);
        CallbackManager.setLoginCallback(new CallbackManager.LoginCallback() {
            @Override
            public void loginSuccess(User user) {
                logins.add(user);
            }

            @Override
            public void loginCancel(String msg) {
                logins.add(msg);
            }
        });
        // The game Activity later handed to Platform.init and FloatWindow.
        game = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void serve() throws Exception {
        server = new GameServer(0);
        // Ends in a slash because SDK code appends paths such as login/token directly.
        meta().putString("GM_BASE_URL", "http://127.0.0.1:" + server.getPort() + "/");
    }

    private Bundle meta() {
        // Robolectric's live metadata Bundle for this package. ConfigManager rereads it on every
        // call, so edits here apply at once.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    /**
     * Makes the shadow telephony report a ready SIM with the given number, grants phone state,
     * then runs SDK init. With an empty number, openAuth falls back to the account form with a
     * toast.
     */
    private void start(String number) {
        var telephony = shadowOf(app.getSystemService(TelephonyManager.class));
        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        telephony.setLine1Number(number);
        telephony.setSimOperator("46000");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        GMSDK.init(app);
        // Platform.init also runs the protocol check, which may start ProtocolActivity or request
        // permissions.
        Platform.getInstance().init(game);
    }

    private void oneKeyLogin() throws Exception {
        start(NUMBER);
        // The view may be null because loginByShanyan never uses it.
        new LoginPresenter(null).loginByShanyan("sy_" + NUMBER);
        until(() -> !logins.isEmpty());
    }

    /**
     * Polls up to 500 times at 10 ms, about five seconds, idling the main looper each round so
     * posted HttpUtil answers run. It fails if the condition still does not hold.
     */
    private void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private boolean pref(String key) {
        return SharedPreferencesUtil.getBoolean(key, false);
    }

    /**
     * Pops the next started Intent, so each call consumes one.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Waits for an Activity start, checks its class, then builds the Activity with that same
     * Intent so its extras are seen, and drives it through setup.
     */
    private <T extends Activity> T open(Class<T> type) throws Exception {
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = next();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private int userActivityType() throws Exception {
        return open(UserActivity.class).getIntent().getIntExtra("data_for_user_activity_view_type", 0);
    }

    /**
     * findViewsWithText matches on case-insensitive containment. click(protocol, "同意") works only
     * because the agree button precedes "不同意" in the layout.
     */
    private View view(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    private void click(Activity activity, String text) {
        view(activity, text).performClick();
    }

    private AuthActivity openOneKeyPage() throws Exception {
        ShanYanLoginHelper.getInstance().openAuth();
        return open(AuthActivity.class);
    }

    /**
     * On a first start the protocol page offers disagree. Agreeing requests permissions on the
     * game Activity and records shanyan_protocol_check.
     */
    @Test
    public void startShowsProtocolAndAgreeRequestsPermission() throws Exception {
        GMSDK.init(app);
        Platform.getInstance().init(game);
        ProtocolActivity protocol = open(ProtocolActivity.class);
        assertNotNull(view(protocol, "不同意"));
        click(protocol, "同意");
        assertNotNull(shadowOf(game).getLastRequestedPermission());
        assertTrue(pref("shanyan_protocol_check"));
    }

    /**
     * With the permission denied, a protocol_status of 2 skips the page after a single protocol
     * call, and an unreachable server skips it too. Both times permissions are requested directly.
     */
    @Test
    public void startSkipsProtocolWhenGrantedOnStatus2OrServerDown() throws Exception {
        start(NUMBER);
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // The init inside start ran with the permission granted and made no request.
        assertNull(shadowOf(game).getLastRequestedPermission());
        server.protocolStatus = 2;
        Platform.getInstance().init(game);
        until(() -> shadowOf(game).getLastRequestedPermission() != null);
        assertEquals(List.of("protocol"), server.calls);
        // Nothing is expected to listen on port 1, which gives the server-down case.
        meta().putString("GM_BASE_URL", "http://127.0.0.1:1/");
        // A fresh Activity, so getLastRequestedPermission reflects only the second init.
        game = Robolectric.setupActivity(Activity.class);
        Platform.getInstance().init(game);
        until(() -> shadowOf(game).getLastRequestedPermission() != null);
        // The two queued Intents have no component, so neither init started a protocol page.
        assertNull(next().getComponent());
        assertNull(next().getComponent());
    }

    /**
     * Full one-key flow: tick the agreement and press login; the page then finishes with the SIM's
     * number as the account.
     */
    @Test
    public void oneKeyLoginLogsInTheNumber() throws Exception {
        start(NUMBER);
        AuthActivity page = openOneKeyPage();
        // The agreement must be ticked first; without it, login opens the protocol page, as the
        // next test shows.
        click(page, "我已阅读并同意");
        click(page, "本机号码一键登录");
        until(page::isFinishing);
        assertEquals(NUMBER, ((User) logins.get(0)).account);
    }

    @Test
    public void oneKeyPageFailuresAndControls() throws Exception {
        // An empty number makes one-key login fall back to the account form with a toast.
        start("");
        ShanYanLoginHelper.getInstance().openAuth();
        assertEquals(1, userActivityType());
        assertEquals("一键登录异常", toast());
        start(NUMBER);
        AuthActivity page = openOneKeyPage();
        // There is no WeChat entry while GM_WX_APPID is unset.
        assertNull(view(page, "微信登录"));
        // Login without ticking the agreement opens the protocol page, and so do the agreement
        // links.
        click(page, "本机号码一键登录");
        open(ProtocolActivity.class);
        click(page, "《用户协议》");
        open(ProtocolActivity.class);
        click(page, "中国移动服务协议");
        // The operator's agreement link carries its own page in the url extra.
        assertEquals("http://wap.cmpassport.com/resources/html/contract.html", open(ProtocolActivity.class).getIntent().getStringExtra("url"));
        // The customer-service icon opens the base URL plus customer.html through a view Intent.
        page.findViewById(R.id.view_onekey_iv_kf).performClick();
        assertEquals(meta().getString("GM_BASE_URL") + "customer.html", next().getDataString());
        // A token the server rejects toasts the failure and leaves the page open.
        new LoginPresenter(null).loginByShanyan("bad");
        until(() -> "一键登录失败".equals(toast()));
        assertFalse(page.isFinishing());
        // Back reports a cancel with its message to the game callback.
        page.onBackPressed();
        assertEquals(List.of("登录取消~"), logins);
        // Logging in another way sets the switch flag and opens the account page.
        click(page, "其他方式登录");
        assertTrue(ConfigManager.getInstance().isSwitchFromUsercenter());
        open(UserActivity.class);

        // With an app id set, the reopened page shows the WeChat entry.
        meta().putString("GM_WX_APPID", "wx0123456789");
        page = openOneKeyPage();
        View wechat = page.findViewById(R.id.view_onekey_ll_wechat);
        wechat.performClick();
        assertEquals("未安装微信", toast());
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // Once the WeChat package is installed in the shadow package manager, the press first asks
        // for agreement. After agreeing, the next press starts an Intent into that package.
        shadowOf(app.getPackageManager()).installPackage(weixin);
        wechat.performClick();
        click(open(ProtocolActivity.class), "同意");
        assertTrue(pref("shanyan_protocol_check"));
        wechat.performClick();
        assertEquals("com.tencent.mm", next().getComponent().getPackageName());
        // Tracking posts are sent without waiting, so the test polls until the server has recorded
        // all three events.
        until(() -> server.calls.containsAll(List.of("track:explain_view", "track:open_cs", "track:login_click_wexin_login")));
    }

    /**
     * After a saved one-key login and an in-memory logout, showLoginActivity logs in silently with
     * the saved token. The float window then appears because GM_FLOAT_WINDOW is now true.
     */
    @Test
    public void showLoginActivityLogsInSilentlyWithTheSavedToken() throws Exception {
        oneKeyLogin();
        meta().putBoolean("GM_FLOAT_WINDOW", true);
        // The saved user file and the auto-login flag stay in place.
        UserModel.getInstance().logout();
        UserPresenter.showLoginActivity(game);
        until(() -> logins.size() == 2);
        assertEquals(((User) logins.get(1)).token, FileUserInfoManager.getInstance().getLastUser().token);
        assertNotNull(view(game, "我的"));
    }

    /**
     * Without a number the account form opens, and with one the one-key page does. Once logged in,
     * the user centre opens with no extra login callback. After logout the one-key page returns
     * whether or not the switch flag is set. With the flag off and a new server, a token login is
     * tried and the one-key page still follows.
     */
    @Test
    public void showLoginActivityPicksThePageAndLogoutWithoutCallback() throws Exception {
        start("");
        UserPresenter.showLoginActivity(game);
        assertEquals(1, userActivityType());
        start(NUMBER);
        UserPresenter.showLoginActivity(game);
        open(AuthActivity.class);
        oneKeyLogin();
        UserPresenter.showLoginActivity(game);
        assertEquals(2, logins.size());
        assertEquals(2, userActivityType());
        // logoutAccount with no Context and no logout callback must still clear both trial and
        // login state.
        UserPresenter.setUserState(UserPresenter.TRIAL);
        UserPresenter.logoutAccount();
        assertFalse(UserPresenter.isTrialLogin() || UserPresenter.isLogin());
        UserPresenter.showLoginActivity(game);
        open(AuthActivity.class);
        SharedPreferencesUtil.saveBoolean("gm_is_need_auto_login", true);
        ConfigManager.getInstance().setSwitchFromUsercenter(true);
        UserPresenter.showLoginActivity(game);
        open(AuthActivity.class);
        ConfigManager.getInstance().setSwitchFromUsercenter(false);
        server.stop();
        serve();
        UserPresenter.showLoginActivity(game);
        open(AuthActivity.class);
        assertTrue(server.calls.contains("login/token"));
        // While not logged in, asking for the message list opens the account form.
        UserPresenter.showUserCenterActivity(game, true);
        assertEquals(1, userActivityType());
    }

    /**
     * A blank password only toasts; the filled form logs alice in and closes.
     */
    @Test
    public void accountPageLogsInAndRefusesAnEmptyField() throws Exception {
        server.addUser("alice", "secret");
        start(NUMBER);
        UserPresenter.showLoginActivityAccount(game);
        UserActivity page = open(UserActivity.class);
        View login = view(page, "登录");
        ((TextView) ((ViewGroup) login.getParent()).getChildAt(0)).setText("alice");
        // Children 0 and 1 of the form are the account and password fields, added before the
        // button.
        TextView password = (TextView) ((ViewGroup) login.getParent()).getChildAt(1);
        login.performClick();
        assertEquals("请输入账号和密码", toast());
        password.setText("secret");
        login.performClick();
        until(page::isFinishing);
        assertEquals(List.of("alice"), logins.stream().map(user -> ((User) user).account).toList());
    }

    /**
     * With the float window enabled and the gift flag saved, a one-key login shows the float
     * button with its dot. The button opens the user centre, whose message list loads from the
     * server. Logout there fires the callback, closes the page, clears the dot and resets the
     * preferences.
     */
    @Test
    public void userCenterListsMessagesAndLogsOut() throws Exception {
        server.addUser(NUMBER, "secret", "礼包已到账");
        meta().putBoolean("GM_FLOAT_WINDOW", true);
        GMSDK.init(app);
        SharedPreferencesUtil.saveBoolean("gm_user_has_new_platform_gift_or_coupon", true);
        oneKeyLogin();
        TextView floating = (TextView) view(game, "我的");
        // Index 2 is the right-hand compound drawable, where the red dot sits.
        assertNotNull(floating.getCompoundDrawables()[2]);
        floating.performClick();
        assertEquals(2, userActivityType());
        boolean[] loggedOut = {false};
        CallbackManager.setLogoutCallback(new CallbackManager.LogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                loggedOut[0] = true;
            }

            @Override
            public void onLogoutFail() {
            }
        });
        UserPresenter.showUserCenterActivity(game, true);
        UserActivity centre = open(UserActivity.class);
        until(() -> view(centre, "礼包已到账") != null);
        assertNotNull(view(centre, NUMBER));
        click(centre, "退出登录");
        assertTrue(loggedOut[0] && centre.isFinishing() && !UserPresenter.isLogin());
        assertNull(floating.getCompoundDrawables()[2]);
        // Logout leaves gm_is_logout_by_user set while clearing the auto-login and gift flags.
        assertTrue(pref("gm_is_logout_by_user"));
        assertFalse(pref("gm_is_need_auto_login") || pref("gm_user_has_new_platform_gift_or_coupon"));
    }
}
