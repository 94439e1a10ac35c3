/*
 * Starts WeChat authorization through the WeChat Open SDK, using the app id from manifest
 * meta-data, and checks whether the WeChat app is installed.
 */
package com.game.sdk.reconstract.thirdlogin;

import android.content.Context;

import com.game.sdk.GMSDK;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatLoginHelper {
    private static final WechatLoginHelper mInstance = new WechatLoginHelper();

    public static WechatLoginHelper getInstance() {
        return mInstance;
    }

    public static boolean isAppInstalled(Context context) {
        // Builds a throwaway API object only to ask whether WeChat is installed. It does not
        // register the app id.
        return WXAPIFactory.createWXAPI(context, ConfigManager.getInstance().getWeixinAppID(), false).isWXAppInstalled();
    }

    public void login() {
        String appId = ConfigManager.getInstance().getWeixinAppID();
        IWXAPI api = WXAPIFactory.createWXAPI(GMSDK.getApplication(), appId, false);
        // The app id is registered before sendReq. The scope requests user-info authorization, and
        // the answer comes back asynchronously rather than from this method.
        api.registerApp(appId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        api.sendReq(req);
    }
}
