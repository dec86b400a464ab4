/*
 * Covers the score alert settings screen and ScoreDetailModel.isAtTop. The first test turns on one
 * row's switch and checks that only that field changes in the stored LotterySettingConfig. The
 * second test follows a match and shows that isAtTop depends both on the follow and on the stored
 * config.
 */
package com.ralvador.lottery;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.lottery.activity.LotterySettingActivity;
import com.ralvador.news.model.lottery.LotterySettingConfig;
import com.ralvador.news.model.lottery.ScoreDetailModel;
import com.ralvador.news.util.AppSettings;
import com.ralvador.news.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The score alert settings screen, and the followed-match rule the score list pins with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LotterySettingTest {

    @Test
    public void switchingARowStoresTheSettingAndKeepsTheOthers() {
        // as the application's start does, so the settings are this test's own
        com.ralvador.core.CoreApp.init(RuntimeEnvironment.getApplication());
        // The test starts with no stored config, so the switch state read below is the screen's
        // default.
        assertNull(AppSettings.getLotterySettingConfig());
        LotterySettingActivity activity = Robolectric.setupActivity(LotterySettingActivity.class);
        RecyclerView list = activity.findViewById(com.ralvador.lottery.R.id.recycler_view);
        // A 4000-pixel-high layout gives room for both rows 0 and 3 to be laid out, so both have
        // view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        // Row 3 is the goal vibration switch, off until the user turns it on.
        CheckBox vibrate = list.findViewHolderForAdapterPosition(3).itemView
                .findViewById(com.ralvador.lottery.R.id.lottery_setting_switch);
        assertFalse(vibrate.isChecked());
        // One click both checks the box and stores the config. The read right after expects the
        // new value already saved.
        vibrate.performClick();

        LotterySettingConfig config = AppSettings.getLotterySettingConfig();
        assertTrue(config.is_goal_vibrate_open);
        // Goal sound must still be on and red vibration still off, so the click changed only the
        // goal vibration field.
        assertTrue(config.is_goal_sound_open);
        assertFalse(config.is_red_vibrate_open);
        // A header row has no switch.
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(com.ralvador.lottery.R.id.lottery_setting_switch).getVisibility() == View.GONE);
    }

    @Test
    public void aFollowedMatchIsPinnedUnlessTheSettingIsOff() {
        // Following match 42 before any config is saved pins it: id "42" is at the top and "43",
        // not followed, is not.
        AppUtils.followMatch(RuntimeEnvironment.getApplication(), 42L, "");
        ScoreDetailModel model = new ScoreDetailModel();
        assertTrue(model.isAtTop("42"));
        assertFalse(model.isAtTop("43"));

        // A freshly constructed config saved over the stored one turns pinning off, even though 42
        // is still followed.
        AppSettings.saveLotterySettingConfig(new LotterySettingConfig());
        assertFalse(model.isAtTop("42"));

        // With the match no longer followed, turning is_attention_top_open on is not enough:
        // isAtTop stays false for 42.
        AppUtils.unfollowMatch(RuntimeEnvironment.getApplication(), 42L, "");
        LotterySettingConfig config = new LotterySettingConfig();
        config.is_attention_top_open = true;
        AppSettings.saveLotterySettingConfig(config);
        assertFalse(model.isAtTop("42"));
    }
}
