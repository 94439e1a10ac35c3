/*
 * Base for HttpUtil results. Each handler only logs, so subclasses override just the outcomes they
 * need; HttpUtil calls them on the main thread.
 */
package com.game.sdk.reconstract.listeners;

import android.util.Log;

public abstract class HttpRequestCallback {
    private static final String TAG = "HttpRequestCallback";

    public void onSuccess(Object data) {
        Log.i(TAG, "onSuccess " + data);
    }

    public void onFail(String msg) {
        Log.i(TAG, "onFail " + msg);
    }

    public void onError(String msg) {
        Log.i(TAG, "onError " + msg);
    }
}
