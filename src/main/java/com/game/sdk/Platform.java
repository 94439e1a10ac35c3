/*
 * Singleton holding the game's Activity. The SDK uses that Activity to open the protocol page, ask
 * for permissions and reach the customer page. init must run before the other methods, because
 * they use the stored Activity.
 */
package com.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.permission.request.RequestPermissions;
import com.game.sdk.reconstract.thirdlogin.ProtocalHelper;
import com.game.sdk.reconstract.ui.login.ProtocolActivity;

public class Platform {
    private static final Platform mInstance = new Platform();
    private Activity context;

    public static Platform getInstance() {
        return mInstance;
    }

    public void init(Activity activity) {
        // The Activity is stored before the protocol check runs.
        context = activity;
        ProtocalHelper.getInstance().checkNeedOpenShowProtocol();
    }

    public Activity getContext() {
        return context;
    }

    public void openUserProtocol(ProtocalHelper.ProtocolListener listener, boolean canDisagree) {
        // The listener is parked in ProtocalHelper because ProtocolActivity fetches it from there
        // when a button is pressed. can_disagree adds the disagree button.
        ProtocalHelper.getInstance().setProtocolListener(listener);
        context.startActivity(new Intent(context, ProtocolActivity.class).putExtra("can_disagree", canDisagree));
    }

    public void requestPermissions() {
        // Uses request code 1, so the result reaches the game Activity's
        // onRequestPermissionsResult.
        context.requestPermissions(RequestPermissions.PERMISSIONS, 1);
    }

    public void openCustomer(Context context) {
        // Uses the passed context, not the stored one. The page is the configured base URL with
        // customer.html appended directly, so the base URL must end in a slash.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ConfigManager.getInstance().getBaseUrl() + "customer.html")));
    }
}
