/*
 * A floating text button laid over one Activity's content; it opens the user centre and shows a
 * red dot driven by a saved preference. getInstance keeps one window per Activity. Asking with a
 * different context replaces it, so the old Activity's view is no longer updated.
 */
package com.game.sdk.reconstract.widget.popupfloat.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.sdk.reconstract.presenter.UserPresenter;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;

public class FloatWindow {
    private static FloatWindow mInstance;
    private final Activity activity;
    private TextView view;

    private FloatWindow(Activity activity) {
        this.activity = activity;
    }

    public static FloatWindow getInstance(Context context) {
        // The context must be an Activity, and it is compared by identity.
        if (mInstance == null || mInstance.activity != context) {
            mInstance = new FloatWindow((Activity) context);
        }
        return mInstance;
    }

    public void show() {
        // The view is built once per instance, so repeated show calls only refresh the dot.
        if (view == null) {
            view = new TextView(activity);
            view.setText("我的");
            view.setBackgroundColor(Color.WHITE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserPresenter.showUserCenterActivity(activity);
                }
            });
            // addContentView places the view over the existing content at its top-left.
            activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setRedDot();
    }

    public void setRedDot() {
        // Reads gm_user_has_new_platform_gift_or_coupon, which is false when unset.
        showRedDot(SharedPreferencesUtil.getBoolean("gm_user_has_new_platform_gift_or_coupon", false));
    }

    public void showRedDot(boolean shown) {
        if (view != null) {
            // The dot is a right-hand compound drawable, and 0 removes it. Before show there is no
            // view, so nothing happens.
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, shown ? android.R.drawable.presence_busy : 0, 0);
        }
    }
}
