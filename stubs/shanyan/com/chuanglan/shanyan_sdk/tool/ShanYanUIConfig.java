// Stand-in for the one-key login service's page settings; it keeps what the stand-in's page shows.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

public class ShanYanUIConfig {
    public Drawable authBackground;
    public View customView;

    public static class Builder {
        private final ShanYanUIConfig config = new ShanYanUIConfig();

        public Builder setAuthBGImgPath(Drawable background) {
            config.authBackground = background;
            return this;
        }

        /**
         * The finish flag, type and listener are ignored, so tapping the view does nothing. In the
         * real service, the listener's onClick is called and the page can close when finish is
         * true.
         */
        public Builder addCustomView(View view, boolean finish, boolean type, ShanYanCustomInterface listener) {
            config.customView = view;
            return this;
        }

        public ShanYanUIConfig build() {
            return config;
        }

        // Not shown by the stand-in's page.
        public Builder setNumberSize(int size) { return this; }
        public Builder setAuthNavHidden(boolean hidden) { return this; }
        public Builder setLogoHidden(boolean hidden) { return this; }
        public Builder setNumFieldOffsetY(int offset) { return this; }
        public Builder setLogBtnOffsetBottomY(int offset) { return this; }
        public Builder setLogoHeight(int height) { return this; }
        public Builder setLogoOffsetBottomY(int offset) { return this; }
        public Builder setSloganHidden(boolean hidden) { return this; }
        public Builder setDialogTheme(boolean dialog, int width, int height, int offsetX, int offsetY, boolean bottom) { return this; }
        public Builder setPrivacyText(String start, String and1, String and2, String and3, String end) { return this; }
        public Builder setPrivacyState(boolean checked) { return this; }
        public Builder setDialogDimAmount(float dim) { return this; }
    }
}
