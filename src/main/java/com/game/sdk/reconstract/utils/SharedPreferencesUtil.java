/*
 * Reads and writes booleans in the SDK's private preference file, which UserModel.clearSP also
 * writes. apply updates memory at once and saves to disk in the background.
 */
package com.game.sdk.reconstract.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.game.sdk.GMSDK;

public class SharedPreferencesUtil {
    public static final String NAME = "gm_sdk";

    private static SharedPreferences getPreferences() {
        return GMSDK.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }
}
