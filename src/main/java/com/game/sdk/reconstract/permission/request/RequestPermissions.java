/*
 * Lists the runtime permissions the SDK asks for, only phone state here, and checks whether the
 * app holds each of them.
 */
package com.game.sdk.reconstract.permission.request;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class RequestPermissions {
    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
    private static final RequestPermissions mInstance = new RequestPermissions();

    public static RequestPermissions getInstance() {
        return mInstance;
    }

    public boolean checkPermission(Context context) {
        // Returns false at the first permission not granted, and true only once every entry
        // passes.
        for (String permission : PERMISSIONS) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
