package com.ralvador.ads.sdk;

/**
 * The user's ad choices as the ad SDK applies them: whether ads may be personalized (the
 * custom ads setting screen sets it from the saved preference).
 */
public class AdsManager {

    private static boolean sPersonalizedEnabled = true;

    public static void setPersonalizedEnabled(boolean enabled) {
        sPersonalizedEnabled = enabled;
    }

    public static boolean isPersonalizedEnabled() {
        return sPersonalizedEnabled;
    }
}
