/*
 * Shows the reading settings screen. On creation it reads the Wi-Fi prompt, personalization, video
 * autoplay and font size preferences through PreferenceUtils and shows them on three checkboxes
 * and a size label. Each checkbox listener writes its new state back right away, so there is no
 * separate save step. Tapping the size row opens a SelectSizeDialog whose callback stores the
 * chosen size and updates the label. Tapping the language row starts LanguageChangeActivity for a
 * result. The title bar is set up in onResume, and the lifecycle hooks also report to the NBS
 * instrumentation.
 */
package com.ralvador.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.news.dialog.SelectSizeDialog;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.StatusBarTextColorHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import de.greenrobot.event.EventBus;

/**
 * 阅读设置
 */
@NBSInstrumented
public class ReadSettingActivity extends BaseDqdActivity implements View.OnClickListener {
    private CheckBox wifiChange;
    private CheckBox mAutoPlayVideo;
    private CheckBox mCbPersonalize;

    private TextView choice_size_tv;
    /**
     * Maps a checked id of 0 to font size 150, an id of 2 to 75 and any other id to 115, then
     * saves the result as the font size.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            // The default of 115 covers every id other than 0 and 2.
            int size = 115;
            if (checkedId == 0) {
                size = 150;
            } else if (checkedId == 2) {
                size = 75;
            }
            PreferenceUtils.setFontSize(getApplicationContext(), size);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and activityCreateEndIns is the last step, so the
        // whole creation sits between the two calls.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_setting);
        StatusBarTextColorHelper.setLightStatusBar(this);
        // initView must run after setContentView, because findViewById returns null until the
        // layout is inflated.
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        wifiChange = (CheckBox) findViewById(R.id.wifi_change);
        // The stored state is applied before the listener is attached, so this initial setChecked
        // does not write the preference back or fire a Tracker event.
        wifiChange.setChecked(PreferenceUtils.isWifiChangeEnabled(this));
        wifiChange.setOnCheckedChangeListener(new WifiChangeCheckListener());

        mCbPersonalize = findViewById(R.id.cb_personalized);
        mCbPersonalize.setChecked(PreferenceUtils.isPersonalizeEnabled(this));
        mCbPersonalize.setOnCheckedChangeListener(new PersonalizeCheckListener());

        mAutoPlayVideo = (CheckBox) findViewById(R.id.auto_play);
        // The same order applies here: the saved autoplay flag is set first and the listener is
        // attached afterwards.
        if(!PreferenceUtils.isAutoPlayVideo(this)) {
            mAutoPlayVideo.setChecked(false);
        } else {
            mAutoPlayVideo.setChecked(true);
        }
        mAutoPlayVideo.setOnCheckedChangeListener(new AutoChangeCheckListener());

        findViewById(R.id.ll_language).setOnClickListener(this);
        findViewById(R.id.ll_size_choice).setOnClickListener(this);
        choice_size_tv = (TextView) findViewById(R.id.choice_size_tv);
        // Labels the stored size: 75 shows 小, 150 shows 大, and any other value, including 115,
        // shows 中.
        int size = PreferenceUtils.getFontSize(getApplicationContext());

        if (size == 75) {
            choice_size_tv.setText("小");
        } else if (size == 150) {
            choice_size_tv.setText("大");
        } else {
            choice_size_tv.setText("中");
        }
    }

    /**
     * WiFi提示
     */
    class WifiChangeCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The Tracker call comes first so the toggle is recorded before the preference is
            // written.
            Tracker.onCheckedChanged(buttonView, isChecked);
            if (isChecked) {
                PreferenceUtils.setWifiChangeEnabled(ReadSettingActivity.this, true);
            } else {
                PreferenceUtils.setWifiChangeEnabled(ReadSettingActivity.this, false);
            }
        }

    }

    /**
     * 是否自动播放视频
     */
    class AutoChangeCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Tracker.onCheckedChanged(buttonView, isChecked);
            PreferenceUtils.setAutoPlayVideo(ReadSettingActivity.this, isChecked);
        }

    }

    //个性化使用CheckBox
    class PersonalizeCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Tracker.onCheckedChanged(buttonView, isChecked);
            PreferenceUtils.setPersonalizeEnabled(ReadSettingActivity.this, isChecked);
        }

    }

    private void showPupDialog() {
        new SelectSizeDialog(this) {
            @Override
            public void onSelectSize(int size_id) {
                PreferenceUtils.setFontSize(ReadSettingActivity.this.getApplicationContext(), size_id);
                // The size is saved before the label changes. Here 75 maps to 小, 115 to 中 and any
                // other value, such as 150, to 大; the mapping in initView instead treats unknown
                // values as 中.
                if (size_id == 75) {
                    choice_size_tv.setText("小");
                } else if (size_id == 115) {
                    choice_size_tv.setText("中");
                } else {
                    choice_size_tv.setText("大");
                }
            }
        }.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // The title bar is configured in onResume, so it is applied again each time the screen
        // comes back to the foreground; the left button closes the activity.
        mTitleView.setLeftButton(R.drawable.return_btn_style3);
        mTitleView.setTitle(getString(R.string.read_setting), R.dimen.lib_font_size2, R.color.lib_color_font2);
        mTitleView.setBackgroundColor(getResources().getColor(R.color.v7_font_color7));
        mTitleView.showLine(false);
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onClick(View v) {
        // Tracker and NBS are notified before dispatch, and the finally block makes sure
        // onClickEventExit runs even if a handler throws.
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        try {
            switch (v.getId()) {
                case R.id.ll_language:
                    // Opens the language screen for a result, keyed by LanguageChangeActivity's
                    // request code.
                    startActivityForResult(new Intent(this, LanguageChangeActivity.class), LanguageChangeActivity.LANGUAGE_CHANGE_REQUEST_CODE);
                    break;
                case R.id.ll_size_choice:
                    showPupDialog();
                    break;
            }
        } finally {
            NBSActionInstrumentation.onClickEventExit();
        }
    }
    @Override
    public boolean onKeyDown(int k, KeyEvent event){
        // The key is logged for instrumentation, and the event is still passed to super so default
        // handling such as back navigation continues.
        NBSActionInstrumentation.onKeyDownAction(k, this.getClass().getName());
        return super.onKeyDown(k,event);
    }
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    protected void onStart() {
        // The state monitor is told before super.onStart, and the NBS start marker after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    protected void onStop() {
        // The stop is reported before super.onStop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
    public NBSTraceUnit _nbs_trace;
}
