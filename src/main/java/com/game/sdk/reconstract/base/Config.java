/*
 * Looks up the host app's resource ids by name for layouts, ids and drawables, using the
 * Application saved by GMSDK.init.
 */
package com.game.sdk.reconstract.base;

import android.app.Application;

import com.game.sdk.GMSDK;

public class Config {
    public static int getLayoutByName(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getIdByName(String name) {
        return getIdentifier(name, "id");
    }

    public static int getDrawableByName(String name) {
        return getIdentifier(name, "drawable");
    }

    /**
     * Needs GMSDK.init first. getIdentifier returns 0 when no resource of that name and type
     * exists, so callers get 0 rather than an exception.
     */
    private static int getIdentifier(String name, String type) {
        Application app = GMSDK.getApplication();
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }
}
