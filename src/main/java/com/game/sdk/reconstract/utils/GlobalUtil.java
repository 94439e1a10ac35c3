/*
 * Hides the float window's red dot on the game Activity. Nothing changes if that window was never
 * shown.
 */
package com.game.sdk.reconstract.utils;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.widget.popupfloat.floatwindow.FloatWindow;

public class GlobalUtil {
    public static void clearFloatDots() {
        FloatWindow.getInstance(Platform.getInstance().getContext()).showRedDot(false);
    }
}
