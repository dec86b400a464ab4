/*
 * Binds three check boxes to three boolean preference keys through bindSwitch. It loads each
 * stored value, or its default, into the box and saves every later change. The at-me and reply
 * switches default to on, and night do-not-disturb to off.
 */
package com.ralvador.news;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;

import com.ralvador.news.databinding.ActivityNotifySettingBinding;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.view.TitleView;

/**
 * Message settings: whether pushes for "@ me" and replies come, and the night do-not-disturb
 * switch. Each box is stored in the preferences as soon as it changes.
 */
public class NotifySettingActivity extends BaseActivity {

    /**
     * Package-visible keys; each holds a boolean in the preferences from PreferenceUtils.
     */
    static final String KEY_AT_ME = "notify_at_me";
    static final String KEY_REPLY_ME = "notify_reply_me";
    static final String KEY_NIGHT_DISTURB = "notify_night_disturb";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityNotifySettingBinding binding = ActivityNotifySettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        mTitleView.setTitle(getString(R.string.setting_message_notify));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {
            @Override
            public void onLeftClicked() {
                finish();
            }
        });
        bindSwitch(binding.atMeCheckbox, KEY_AT_ME, true);
        bindSwitch(binding.replyMeCheckbox, KEY_REPLY_ME, true);
        bindSwitch(binding.nightDisturbCheckbox, KEY_NIGHT_DISTURB, false);
        // A tap anywhere on the row toggles the box, which fires its listener and so saves the new
        // value.
        binding.nightDisturbLayout.setOnClickListener(v -> binding.nightDisturbCheckbox.toggle());
    }

    private void bindSwitch(CheckBox box, final String key, boolean defaultValue) {
        final SharedPreferences preferences = PreferenceUtils.getPreferences(this);
        // The stored state is set before the listener is attached, so loading the value does not
        // write it back.
        box.setChecked(preferences.getBoolean(key, defaultValue));
        // apply() commits the change asynchronously, without blocking the click.
        box.setOnCheckedChangeListener((buttonView, isChecked) -> preferences.edit().putBoolean(key, isChecked).apply());
    }
}
