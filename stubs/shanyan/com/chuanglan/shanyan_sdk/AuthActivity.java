// Stand-in for the one-key login service's page, which no registry serves.
package com.chuanglan.shanyan_sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;

public class AuthActivity extends Activity {
    Button login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OneKeyLoginManager manager = OneKeyLoginManager.getInstance();
        manager.page = this;
        login = new Button(this);
        login.setText(manager.number.replaceFirst("(\\d{3})\\d{4}", "$1****") + "\n本机号码一键登录");
        login.setOnClickListener(v -> {
            manager.actionListener.ActionListner(3, manager.checked ? 1 : 0, "login");
            if (manager.checked) {
                login.setEnabled(false);
                // The server stand-in reads the number back from the token.
                manager.loginListener.getOneKeyLoginStatus(1000, "{\"token\":\"sy_" + manager.number + "\"}");
            }
        });
        // The page has no privacy checkbox of its own: the agreed state comes only from
        // setCheckBoxValue, whereas the real service's page shows a checkbox the user can tick.
        RelativeLayout root = new RelativeLayout(this);
        root.setBackground(manager.uiConfig.authBackground);
        root.addView(login);
        root.addView(manager.uiConfig.customView);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        OneKeyLoginManager.getInstance().loginListener.getOneKeyLoginStatus(1011, "用户取消");
        finish();
    }
}
