// Stand-in for the one-key login service (no registry serves it): number and operator from the SIM.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    private static final String TAG = "OneKeyLoginManager";
    private static final OneKeyLoginManager mInstance = new OneKeyLoginManager();
    private Context context;
    String number;
    boolean checked;
    ShanYanUIConfig uiConfig;
    ActionListener actionListener;
    OneKeyLoginListener loginListener;
    AuthActivity page;

    public static OneKeyLoginManager getInstance() {
        return mInstance;
    }

    public void setDebug(boolean debug) {
        Log.i(TAG, "setDebug " + debug);
    }

    /**
     * The appId is ignored and success is reported at once, whereas the real service initialises
     * against its backend with that appId.
     */
    public void init(Context context, String appId, InitListener listener) {
        this.context = context.getApplicationContext();
        listener.getInitStatus(1022, "初始化成功");
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String line = null;
        try {
            if (tm.getSimState() == TelephonyManager.SIM_STATE_READY && !"UNKNOWN".equals(getOperatorType(context))) {
                line = tm.getLine1Number();
            }
        } catch (SecurityException e) {
            Log.i(TAG, "getPhoneInfo " + e);
        }
        number = TextUtils.isEmpty(line) ? null : line;
        listener.getPhoneInfoStatus(number == null ? 1023 : 1022, number == null ? "预取号失败" : "预取号成功");
    }

    public String getOperatorType(Context context) {
        String operator = String.valueOf(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator());
        return operator.matches("4600[027]") ? "CMCC" : operator.matches("4600[169]") ? "CUCC" : operator.matches("460(0[35]|11)") ? "CTCC" : "UNKNOWN";
    }

    // The page stays open until finishAuthActivity.
    public void openLoginAuth(boolean isFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        if (number == null) {
            openListener.getOpenLoginAuthStatus(1023, "未预取号");
            return;
        }
        this.loginListener = loginListener;
        context.startActivity(new Intent(context, AuthActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        openListener.getOpenLoginAuthStatus(1000, "授权页拉起成功");
    }

    /**
     * The landscape config is ignored in this stub, so the page always uses the portrait settings.
     */
    public void setAuthThemeConfig(ShanYanUIConfig config, ShanYanUIConfig landscapeConfig) {
        uiConfig = config;
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    public void setCheckBoxValue(boolean checked) {
        this.checked = checked;
    }

    // The page shows loading by disabling its login button.
    public void setLoadingVisibility(boolean visible) {
        if (page != null) {
            page.login.setEnabled(!visible);
        }
    }

    public void finishAuthActivity() {
        if (page != null) {
            page.finish();
        }
    }
}
