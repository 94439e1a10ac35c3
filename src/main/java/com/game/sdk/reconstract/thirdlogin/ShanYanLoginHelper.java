/*
 * Wraps the OneKeyLoginManager one-key login library. initShanyan initialises the library and then
 * pre-fetches the number, setting isInit; openAuth builds a custom dialog-style auth screen and
 * opens it. The screen's custom view adds links for customer service, account login, the app
 * protocol and the operator's protocol, a row handled by WechatLoginHelper, and an agreement
 * checkbox. That checkbox's value is mirrored into both the library and the shanyan_protocol_check
 * preference. A token returned by the library goes to LoginPresenter.loginByShanyan for the server
 * login, and any failure to open the screen falls back to UserPresenter.showLoginActivityAccount.
 */
package com.game.sdk.reconstract.thirdlogin;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.game.sdk.GMSDK;
import com.game.sdk.Platform;
import com.game.sdk.reconstract.banner.XBannerUtils;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.listeners.CallbackManager;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.manager.LoginPresenter;
import com.game.sdk.reconstract.presenter.UserPresenter;
import com.game.sdk.reconstract.ui.login.ProtocolActivity;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;
import com.game.sdk.reconstract.utils.Thinking;

import org.json.JSONObject;

public class ShanYanLoginHelper {
    private static ShanYanLoginHelper mInstance;
    /**
     * Stays false until the pre-fetch callback reports code 1022. UserPresenter.showLoginActivity
     * reads it to decide whether the one-key screen is offered at all.
     */
    private boolean isInit = false;
    private static final String TAG = "ShanYanLoginHelper";


    public static ShanYanLoginHelper getInstance() {
        if (mInstance == null) {
            synchronized (ShanYanLoginHelper.class) {
                if (mInstance == null) {
                    mInstance = new ShanYanLoginHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * The pre-fetch is chained inside the init callback, so it runs after init reports, whatever
     * code init returns; an init code is only logged.
     */
    public void initShanyan(Application application) {
        OneKeyLoginManager.getInstance().setDebug(true);
        String appid=  "YOUR_SHANYAN_APP_ID"; //应用appid
        OneKeyLoginManager.getInstance().init(application, appid, new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                Log.i(TAG, "initShanyan " + code + " " + result);

                //预取号
                OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                    @Override
                    public void getPhoneInfoStatus(int code, String result) {
                        Log.i(TAG, "getPhoneInfoStatus " +code+" "+result);
                        //预取号回调 "result"参数返回预取号信息
                        if(code == 1022){
                            isInit = true;
                        }
                    }
                });
            }
        });
    }

    /**
     * 闪验一键登录
     */
    public void openAuth() {
        // The UI config is rebuilt on every open, so each call inflates a fresh custom view and
        // registers its listeners again.
        initUIConfig(GMSDK.getApplication());
        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                try {
                    Log.i(TAG, "openAuth code:" +code);
                    // 1031 and 1000 both track login_new_view and push the saved agreement value
                    // into the library. This is needed because initUIConfig ends by resetting the
                    // library's checkbox to false.
                    switch (code) {
                        case 1031:
                            //页面打开回调,代码1031
                            Thinking.track("login_new_view", new JSONObject().put("source", ""));
                            boolean isCheck1031 = SharedPreferencesUtil.getBoolean("shanyan_protocol_check", false);
                            OneKeyLoginManager.getInstance().setCheckBoxValue(isCheck1031);
                            break;
                        case 1000:
                            //页面打开成功
                            Thinking.track("login_new_view", new JSONObject().put("source", ""));
                            boolean isCheck = SharedPreferencesUtil.getBoolean("shanyan_protocol_check", false);
                            OneKeyLoginManager.getInstance().setCheckBoxValue(isCheck);
                            break;
                        // Any other code counts as a failure to open: the account login screen
                        // opens and a short error toast is shown.
                        default:
                            UserPresenter.showLoginActivityAccount(Platform.getInstance().getContext());
                            Toast.makeText(GMSDK.getApplication(),"一键登录异常",Toast.LENGTH_SHORT).show();
                             break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                try {
                    // For 1000 the result is JSON, and its token field goes to a new
                    // LoginPresenter built with a null argument; a missing field becomes an empty
                    // string through optString.
                    if (code == 1000) {
                        //点击"登录"按钮获取TOKEN成功,用TOKEN走服务器自己的接口登录
                        Log.i(TAG, "getOneKeyLoginStatus success");
                        JSONObject jsonObject = new JSONObject(result);
                        String token = jsonObject.optString("token");
                        LoginPresenter loginPresenter = new LoginPresenter(null);
                        loginPresenter.loginByShanyan(token);
                    } else if (code == 1011) {
                        if (CallbackManager.getLoginCallback() != null) {
                            CallbackManager.getLoginCallback().loginCancel("登录取消~");
                        }
                    } else {
                        //一键登录获取TOKEN异常
                        OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Builds the custom view and the ShanYanUIConfig and hands them to the library with
     * setAuthThemeConfig. It has to run before openLoginAuth, which openAuth ensures by calling it
     * first.
     */
    private void initUIConfig(Application application) {
        LayoutInflater inflater = LayoutInflater.from(application);
        RelativeLayout customView = (RelativeLayout) inflater.inflate(Config.getLayoutByName("view_onekey_other_login"), null);
        LinearLayout llWechatLogin = customView.findViewById(Config.getIdByName("view_onekey_ll_wechat"));
        // The row handled by WechatLoginHelper is hidden when no app id is configured, but its
        // click listener is still attached below.
        if (!ConfigManager.getInstance().isHasWeixinAppID()) {
            llWechatLogin.setVisibility(View.GONE);
        }

        ImageView ivKf = customView.findViewById(Config.getIdByName("view_onekey_iv_kf"));
        ivKf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Thinking.trackWithSource("open_cs", "login_new");
                Platform.getInstance().openCustomer(Platform.getInstance().getContext());
            }
        });

        TextView tvOtherLogin = customView.findViewById(Config.getIdByName("view_onekey_tv_other"));
        tvOtherLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting this flag makes the next UserPresenter.showLoginActivity skip token
                // login. The account screen opens before the auth screen is closed.
                ConfigManager.getInstance().setSwitchFromUsercenter(true);
                UserPresenter.showLoginActivityAccount(Platform.getInstance().getContext());
                OneKeyLoginManager.getInstance().finishAuthActivity();
            }
        });
        TextView tvProtocol = customView.findViewById(Config.getIdByName("view_onekey_tv_protocol"));
        tvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Thinking.trackWithSource("explain_view", "login_new");
                Platform.getInstance().getContext().startActivity(new Intent(Platform.getInstance().getContext(), ProtocolActivity.class));
            }
        });
        TextView tvOtherProtocol = customView.findViewById(Config.getIdByName("view_onekey_tv_other_protocol"));

        // Only the three listed operator codes set a label and a URL. For any other value the
        // label keeps its layout text and the link opens ProtocolActivity with an empty url extra.
        String operator = OneKeyLoginManager.getInstance().getOperatorType(Platform.getInstance().getContext());
        String otherProtocolUrl = "";
        switch (operator) {
            case "CMCC"://移动
                tvOtherProtocol.setText("中国移动服务协议");
                otherProtocolUrl = "http://wap.cmpassport.com/resources/html/contract.html";
                break;
            case "CUCC"://联通

                tvOtherProtocol.setText("中国联通服务协议");
                otherProtocolUrl = "https://ms.zzx9.cn/html/oauth/protocol2.html";
                break;
            case "CTCC"://电信
                tvOtherProtocol.setText("中国电信服务协议");
                otherProtocolUrl = "https://e.189.cn/sdk/agreement/detail.do?isWap=true&hidetop=true&appKey=";
                break;
        }
        // Copied into an effectively final local so the click listener can capture it.
        String finalOtherProtocolUrl = otherProtocolUrl;
        tvOtherProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Platform.getInstance().getContext(), ProtocolActivity.class);
                intent.putExtra("url", finalOtherProtocolUrl);
                Platform.getInstance().getContext().startActivity(intent);
            }
        });

        // The listener is attached before setChecked, so restoring a saved true value also pushes
        // it into the library and saves it again. setChecked fires the listener only when the
        // value actually changes.
        boolean isCheckProtocol = SharedPreferencesUtil.getBoolean("shanyan_protocol_check", false);
        Log.i(TAG, "get check:" + isCheckProtocol);
        CheckBox cbAgree = customView.findViewById(Config.getIdByName("view_onekey_cb_agree"));
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                OneKeyLoginManager.getInstance().setCheckBoxValue(isChecked);
                SharedPreferencesUtil.saveBoolean("shanyan_protocol_check", isChecked);
                Log.i(TAG, "save check:" + isChecked);
            }
        });

        cbAgree.setChecked(isCheckProtocol);


        llWechatLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The install check comes first, then the agreement checkbox; without agreement
                // the protocol page opens instead of the login.
                if (!WechatLoginHelper.isAppInstalled(application)) {
                    Toast.makeText(application, "未安装微信", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (cbAgree.isChecked()) {
                    WechatLoginHelper.getInstance().login();
                    Thinking.track("login_click_wexin_login");
                } else {
                    Platform.getInstance().getContext().startActivity(new Intent(Platform.getInstance().getContext(), ProtocolActivity.class));
                }
            }
        });

        // Replaces any listener set earlier, so onAgree ticks the checkbox of the most recently
        // built view, and that box's own listener then saves the agreement.
        ProtocalHelper.getInstance().setProtocolListener(new ProtocalHelper.ProtocolListener() {
            @Override
            public void onAgree() {
                cbAgree.setChecked(true);
            }

            @Override
            public void onDisagree() {

            }
        });

        // Runs after setChecked above, so the library starts each open with an unticked box; the
        // open callback in openAuth then applies the saved value.
        OneKeyLoginManager.getInstance().setCheckBoxValue(false);
        OneKeyLoginManager.getInstance().setActionListener(new ActionListener() {
            @Override
            public void ActionListner(int type, int code, String message) {
                Log.i(TAG, "ActionListner :" + type + "/" + code + "/" + message);
                // Type 3 with code 0 opens the protocol page, and code 1 only records a click
                // event; all other type and code pairs are just logged.
                if (type == 3 && code == 0) {
                    Thinking.trackWithSource("explain_view", "login_new");
                    Platform.getInstance().getContext().startActivity(new Intent(Platform.getInstance().getContext(), ProtocolActivity.class));
                }
                if (type == 3 && code == 1) {
                    Thinking.track("login_click_ownphone_login");
                }
            }
        });

        // Pins the custom view to the bottom centre of the dialog, 30 dp above the bottom edge.
        RelativeLayout.LayoutParams thirdLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        thirdLayoutParams.setMargins(0, 0, 0, XBannerUtils.dp2px(application, 30.0F));
        thirdLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        thirdLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        customView.setLayoutParams(thirdLayoutParams);
        Drawable bgDrawable = null;
        // Below API 21 bgDrawable stays null and is passed to the builder as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bgDrawable = application.getDrawable(Config.getDrawableByName("bg_login_new_gm"));
        }
        ShanYanUIConfig uiConfig = new ShanYanUIConfig.Builder()
                .setAuthNavHidden(true)
                .setNumberSize(30)
                .setLogoHidden(true)
                .setNumFieldOffsetY(70)
                .setLogBtnOffsetBottomY(200)
                .setLogoHeight(5)
                .setLogoOffsetBottomY(0)
                .setSloganHidden(true)
                .setDialogTheme(true, 350, 400, 0, 0, false)
                .setPrivacyText("", "和", "、", "、", "")
                .setAuthBGImgPath(bgDrawable)
                .setPrivacyState(false)
                .setDialogDimAmount(0.3f)
                .addCustomView(customView, false, false, new ShanYanCustomInterface() {
                    @Override
                    public void onClick(Context context, View view) {
                    }
                })
                .build();
        OneKeyLoginManager.getInstance().setAuthThemeConfig(uiConfig, null);

    }

    /**
     * Becomes true only after a pre-fetch has reported 1022.
     */
    public boolean isInit() {
        return isInit;
    }

}
