// Stand-in for the JiGuang one-tap phone verification SDK (jverification, not served): the one-tap page's look, kept as given.
package cn.jiguang.verifysdk.api;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class JVerifyUIConfig {
    /**
     * Values are only stored here; nothing applies them, since this stub never shows a one-tap
     * page.
     */
    final Map<String, Object> values;

    private JVerifyUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        public Builder setAuthBGImgPath(String value) { values.put("setAuthBGImgPath", value); return this; }
        public Builder setNavText(String value) { values.put("setNavText", value); return this; }
        public Builder setNavReturnImgPath(String value) { values.put("setNavReturnImgPath", value); return this; }
        public Builder setLogBtnText(String value) { values.put("setLogBtnText", value); return this; }
        public Builder setLogBtnImgPath(String value) { values.put("setLogBtnImgPath", value); return this; }
        public Builder setUncheckedImgPath(String value) { values.put("setUncheckedImgPath", value); return this; }
        public Builder setCheckedImgPath(String value) { values.put("setCheckedImgPath", value); return this; }
        public Builder setLogoImgPath(String value) { values.put("setLogoImgPath", value); return this; }
        public Builder setNavColor(int value) { values.put("setNavColor", value); return this; }
        public Builder setNavTextColor(int value) { values.put("setNavTextColor", value); return this; }
        public Builder setLogoWidth(int value) { values.put("setLogoWidth", value); return this; }
        public Builder setLogoHeight(int value) { values.put("setLogoHeight", value); return this; }
        public Builder setNumberColor(int value) { values.put("setNumberColor", value); return this; }
        public Builder setLogBtnTextSize(int value) { values.put("setLogBtnTextSize", value); return this; }
        public Builder setLogBtnTextColor(int value) { values.put("setLogBtnTextColor", value); return this; }
        public Builder setLogBtnHeight(int value) { values.put("setLogBtnHeight", value); return this; }
        public Builder setSloganTextColor(int value) { values.put("setSloganTextColor", value); return this; }
        public Builder setLogoOffsetY(int value) { values.put("setLogoOffsetY", value); return this; }
        public Builder setNumFieldOffsetY(int value) { values.put("setNumFieldOffsetY", value); return this; }
        public Builder setSloganOffsetY(int value) { values.put("setSloganOffsetY", value); return this; }
        public Builder setLogBtnOffsetY(int value) { values.put("setLogBtnOffsetY", value); return this; }
        public Builder setNumberSize(int value) { values.put("setNumberSize", value); return this; }
        public Builder setPrivacyOffsetY(int value) { values.put("setPrivacyOffsetY", value); return this; }
        public Builder setNavReturnBtnHidden(boolean value) { values.put("setNavReturnBtnHidden", value); return this; }
        public Builder setLogoHidden(boolean value) { values.put("setLogoHidden", value); return this; }
        public Builder setPrivacyTextCenterGravity(boolean value) { values.put("setPrivacyTextCenterGravity", value); return this; }
        public Builder setPrivacyState(boolean value) { values.put("setPrivacyState", value); return this; }
        public Builder setNavTransparent(boolean value) { values.put("setNavTransparent", value); return this; }
        public Builder setAppPrivacyOne(String name, String url) { values.put("setAppPrivacyOne", new String[]{name, url}); return this; }
        public Builder setAppPrivacyTwo(String name, String url) { values.put("setAppPrivacyTwo", new String[]{name, url}); return this; }
        public Builder setAppPrivacyColor(int baseColor, int privacyColor) { values.put("setAppPrivacyColor", new int[]{baseColor, privacyColor}); return this; }
        /**
         * Keeps only the view: finishFlag and callback are dropped, so a click never calls back. A
         * second custom view also replaces the first under the same key, whereas the SDK lets
         * several views be added.
         */
        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) { values.put("addCustomView", view); return this; }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig(values);
        }
    }
}
