/*
 * Each call runs on its own new thread. It URL-encodes the pairs into a form body, posts it to the
 * base URL plus path, and reads the whole reply as one JSON object with code, msg and data. Code 0
 * sends data, parsed if a parser is given, to onSuccess; any other code gives onFail with msg; an
 * exception gives onError with its text.
 */
package com.game.sdk.reconstract.utils;

import android.os.Handler;
import android.os.Looper;

import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.ConfigManager;

import org.json.JSONObject;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.function.Function;

/**
 * Posts fields (name, value, …) to the SDK server; answers on the main thread.
 */
public class HttpUtil {
    public static void post(String path, Function<JSONObject, Object> parser, HttpRequestCallback callback, String... fields) {
        String url = ConfigManager.getInstance().getBaseUrl() + path;
        new Thread(() -> {
            Runnable answer;
            try {
                StringBuilder body = new StringBuilder();
                // Fields alternate name then value: ("token", "t 1") gives token=t+1. Names are
                // not encoded, and an odd count throws inside the try and ends in onError.
                for (int i = 0; i < fields.length; i += 2) {
                    body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
                }
                URLConnection conn = new URL(url).openConnection();
                // setDoOutput makes the HTTP connection send a POST.
                conn.setDoOutput(true);
                conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
                JSONObject json = new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
                JSONObject data = json.optJSONObject("data");
                // A missing code reads as -1, so a reply without one is a failure.
                if (json.optInt("code", -1) == 0) {
                    // The parser runs on the worker thread. A parser exception, such as one from
                    // missing data, lands in onError.
                    Object model = parser == null ? data : parser.apply(data);
                    answer = () -> callback.onSuccess(model);
                } else {
                    answer = () -> callback.onFail(json.optString("msg"));
                }
            } catch (Exception e) {
                answer = () -> callback.onError(String.valueOf(e));
            }
            // With no callback the request is still sent, and its answer is dropped.
            if (callback != null) {
                // Posted to the main looper so callbacks can touch views.
                new Handler(Looper.getMainLooper()).post(answer);
            }
        }).start();
    }
}
