/*
 * Builds its screen in code from the view-type extra. One form is the account login, whose button
 * logs in through LoginPresenter. The other is the user centre, showing the current account and a
 * logout button, with server messages appended when the message-list extra is true.
 */
package com.game.sdk.reconstract.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.LoginPresenter;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.presenter.UserPresenter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * View type 1: account login; 2: the user centre, with the user's messages when asked.
 */
public class UserActivity extends Activity implements View.OnClickListener {
    private LinearLayout layout;
    /**
     * Set only on the login form; onClick uses null here to tell the user centre apart.
     */
    private EditText account;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);
        // A missing extra defaults to 1, the login form.
        if (getIntent().getIntExtra("data_for_user_activity_view_type", 1) == 1) {
            account = add(new EditText(this), "");
            account.setHint("账号");
            password = add(new EditText(this), "");
            password.setHint("密码");
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            add(new Button(this), "登录").setOnClickListener(this);
            // Returning here keeps the user-centre views off the form.
            return;
        }
        // The user centre needs a logged-in user, since account and token are read from it at
        // once.
        User user = UserPresenter.getUser();
        add(new TextView(this), user.account);
        add(new Button(this), "退出登录").setOnClickListener(this);
        if (getIntent().getBooleanExtra("data_for_user_activity_view_type_user_center_is_msg_list", false)) {
            // HttpUtil answers on the main thread, so views can be added in onSuccess. Failures
            // fall back to the base class, which only logs.
            UserCenterManager.getMessages(user.token, new HttpRequestCallback() {
                @Override
                public void onSuccess(Object data) {
                    JSONArray messages = ((JSONObject) data).optJSONArray("messages");
                    // Each entry of the messages array becomes one TextView, in order.
                    for (int i = 0; i < messages.length(); i++) {
                        add(new TextView(UserActivity.this), messages.optString(i));
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves both screens, since each shows only one button.
        if (account != null) {
            new LoginPresenter(this).login(account.getText().toString(), password.getText().toString());
        } else {
            UserPresenter.logoutAccount(this);
            finish();
        }
    }

    /**
     * Sets the text, appends the view to the vertical layout and returns it typed as passed, so
     * callers can keep working on the EditText or Button.
     */
    private <T extends TextView> T add(T view, String text) {
        view.setText(text);
        layout.addView(view);
        return view;
    }
}
