/*
 * Decides, before runtime permissions are requested, whether a user-protocol dialog must be shown,
 * using a lazily created singleton. checkNeedOpenShowProtocol returns the current permission state
 * and, only when permissions are missing, asks the server through UserCenterManager.getProtocol.
 * Request failure, request error and a status of 2 all call Platform.requestPermissions directly;
 * any other status shows the protocol dialog first. The stored ProtocolListener is a separate slot
 * that the one-key login screen fills with its own agreement handler.
 */
package com.game.sdk.reconstract.thirdlogin;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.AdInfoEntity;
import com.game.sdk.reconstract.permission.request.RequestPermissions;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;

public class ProtocalHelper {
    private static ProtocalHelper mInstance;

    /**
     * Created on the first call; the class lock is taken only while mInstance is still null.
     */
    public static ProtocalHelper getInstance() {
        if (mInstance == null) {
            synchronized (ProtocalHelper.class) {
                if (mInstance == null) {
                    mInstance = new ProtocalHelper();
                }
            }
        }
        return mInstance;
    }

    private ProtocolListener protocolListener;

    public ProtocolListener getProtocolListener() {
        return protocolListener;
    }

    public void setProtocolListener(ProtocolListener protocolListener) {
        this.protocolListener = protocolListener;
    }

    public interface ProtocolListener {
        void onAgree();

        void onDisagree();
    }

    /**
     * A true return means permissions are already granted and nothing else happens. A false return
     * means the server check has started asynchronously and its outcome arrives later.
     */
    public boolean checkNeedOpenShowProtocol() {
        boolean isGranted = RequestPermissions.getInstance().checkPermission(Platform.getInstance().getContext());
        if (!isGranted) {
            requestIsNeedOpenProtocol();//向服务器请求是否需要弹出协议确认弹窗
        }
        return isGranted;
    }

    private void requestIsNeedOpenProtocol() {
        UserCenterManager.getProtocol(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                AdInfoEntity adInfoEntity = (AdInfoEntity) data;
                int protocol_status = adInfoEntity.getProtocol_status();  //不为2时弹出协议确认弹窗,不同意则退出
                // For example, a status of 0 opens the dialog. Agreeing requests permissions and
                // stores shanyan_protocol_check as true, which the one-key screen later reads to
                // pre-tick its agreement box; disagreeing ends the process with System.exit(0).
                if (protocol_status != 2) {
                    Platform.getInstance().openUserProtocol(new ProtocolListener() {
                        @Override
                        public void onAgree() {
                            Platform.getInstance().requestPermissions();

                            SharedPreferencesUtil.saveBoolean("shanyan_protocol_check", true);
                        }

                        @Override
                        public void onDisagree() {
                            System.exit(0);
                        }
                    }, true);
                } else {
                    Platform.getInstance().requestPermissions();
                }
            }

            // A failed request does not block the user: the dialog is skipped and permissions are
            // requested as if the status were 2.
            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                Platform.getInstance().requestPermissions();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                Platform.getInstance().requestPermissions();
            }
        });
     }
}
