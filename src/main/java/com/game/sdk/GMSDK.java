/*
 * Stores the Application for the SDK's resource, file, preference and metadata lookups, and starts
 * the one-key login helper with it.
 */
package com.game.sdk;

import android.app.Application;

import com.game.sdk.reconstract.thirdlogin.ShanYanLoginHelper;

public class GMSDK {
    private static Application application;

    public static void init(Application app) {
        application = app;
        ShanYanLoginHelper.getInstance().initShanyan(app);
    }

    public static Application getApplication() {
        return application;
    }
}
