/*
 * Shows a web page above one or two buttons and reports the choice to the listener that
 * Platform.openUserProtocol stored in ProtocalHelper.
 */
package com.game.sdk.reconstract.ui.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.thirdlogin.ProtocalHelper;

/**
 * The "url" extra's page, or the SDK server's protocol.html. "不同意" only with "can_disagree".
 */
public class ProtocolActivity extends Activity implements View.OnClickListener {
    private LinearLayout layout;
    /**
     * Kept to tell the buttons apart in onClick; any other button counts as disagree.
     */
    private Button agree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        WebView webView = new WebView(this);
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(TextUtils.isEmpty(url) ? ConfigManager.getInstance().getBaseUrl() + "protocol.html" : url);
        // Height 0 with weight 1 lets the page fill whatever space the buttons leave.
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        agree = addButton("同意");
        if (getIntent().getBooleanExtra("can_disagree", false)) {
            addButton("不同意");
        }
        setContentView(layout);
    }

    private Button addButton(String text) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(this);
        layout.addView(button);
        return button;
    }

    @Override
    public void onClick(View v) {
        // The listener is read first and called after finish, so each click reports exactly one
        // choice while the page is already closing.
        ProtocalHelper.ProtocolListener listener = ProtocalHelper.getInstance().getProtocolListener();
        finish();
        if (v == agree) {
            listener.onAgree();
        } else {
            listener.onDisagree();
        }
    }
}
