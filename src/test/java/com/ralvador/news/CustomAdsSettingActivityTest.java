/*
 * Checks that the personalized-ads checkbox shows the saved setting, and that one click turns
 * personalization off both in AppSettings and in AdsManager. A freshly built screen then shows the
 * box unchecked.
 */
package com.ralvador.news;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.ralvador.ads.sdk.AdsManager;
import com.ralvador.news.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The personalized ads switch shows the saved choice and saves a change for the ad SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomAdsSettingActivityTest {

    /**
     * Both settings are static state shared by every test, so each run starts with personalization
     * on; otherwise the first assertion would depend on test order.
     */
    @Before
    public void reset() {
        AppSettings.setPersonalizedAdsEnabled(true);
        AdsManager.setPersonalizedEnabled(true);
    }

    @Test
    public void turningPersonalizedAdsOffIsSavedAndApplied() {
        CustomAdsSettingActivity activity = Robolectric.buildActivity(CustomAdsSettingActivity.class).setup().get();
        CheckBox box = activity.findViewById(R.id.mAdsCheckBox);
        assertTrue(box.isChecked());

        box.performClick();

        assertFalse(AppSettings.isPersonalizedAdsEnabled());
        assertFalse(AdsManager.isPersonalizedEnabled());
        // A second, new activity reads the stored value again, which shows the change was saved
        // and not only toggled on the view.
        assertFalse(Robolectric.buildActivity(CustomAdsSettingActivity.class).setup().get()
                .<CheckBox>findViewById(R.id.mAdsCheckBox).isChecked());
    }
}
