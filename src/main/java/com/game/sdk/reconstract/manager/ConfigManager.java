/*
 * Reads SDK settings from the app's manifest meta-data on every call, so a change to that Bundle
 * takes effect at once. It also holds one in-memory flag marking a switch from the user centre.
 */
package com.game.sdk.reconstract.manager;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.game.sdk.GMSDK;

public class ConfigManager {
    private static final ConfigManager mInstance = new ConfigManager();
    /**
     * Not persisted; it lives only as long as this process.
     */
    private boolean switchFromUsercenter;

    public static ConfigManager getInstance() {
        return mInstance;
    }

    /**
     * A missing package becomes an unchecked IllegalStateException. ApplicationInfo.metaData is
     * null when the manifest declares no meta-data.
     */
    private Bundle getMetaData() {
        Application app = GMSDK.getApplication();
        try {
            return app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isHasWeixinAppID() {
        // True only for a non-empty WeChat app id; null and empty both count as absent.
        return !TextUtils.isEmpty(getWeixinAppID());
    }

    public String getWeixinAppID() {
        return getMetaData().getString("GM_WX_APPID");
    }

    public boolean isFloatWindow() {
        // Bundle.getBoolean gives false when the key is missing.
        return getMetaData().getBoolean("GM_FLOAT_WINDOW");
    }

    public String getBaseUrl() {
        // Callers append paths such as login/token straight onto this value, so it must end in a
        // slash.
        return getMetaData().getString("GM_BASE_URL");
    }

    public void setSwitchFromUsercenter(boolean switchFromUsercenter) {
        this.switchFromUsercenter = switchFromUsercenter;
    }

    public boolean isSwitchFromUsercenter() {
        return switchFromUsercenter;
    }
}
