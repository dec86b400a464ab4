/*
 * Shows a screen where the user picks one of three Chinese display languages, each marked by its
 * own check image. On every resume it reads the saved language, falling back to the device locale
 * when the saved value is none of the three, and moves the check mark to match. Choosing a
 * different option shows a progress dialog, saves the code, switches the app locale and calls
 * AppInitializer. The screen then waits for a LanguageChangeEvent on the default EventBus, which
 * closes the dialog, sets the result code and finishes; registering in onCreate and unregistering
 * in onDestroy bound that wait.
 */
package com.ralvador.news;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.event.LanguageChangeEvent;
import com.ralvador.news.config.LanguageCode;
import com.ralvador.news.db.UserDao;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.StatusBarTextColorHelper;
import com.ralvador.news.view.ProgressDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import de.greenrobot.event.EventBus;

import java.util.Locale;

@NBSInstrumented
public class LanguageChangeActivity extends BaseDqdActivity implements View.OnClickListener{
    public NBSTraceUnit _nbs_trace;
    DeprecatedTitleView mTitleView;
    ImageView mTraditionalSelect;
    ImageView mTraditionalHkSelect;
    ImageView mSimplifiedSelect;
    /**
     * 4096 + 1 = 4097, set as the result in onEventMainThread once a change completes; 4096 + 2 =
     * 4098 keeps the request code distinct from it.
     */
    public static int LANGUAGE_CHANGE_RESULT_CODE  = 4096 + 1;
    public static int LANGUAGE_CHANGE_REQUEST_CODE = 4096 + 2;
    private ProgressDialog dialog;

    /**
     * Assigned only in onResume from UserDao; onClick compares against it to skip re-applying the
     * language already saved.
     */
    int language;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate (savedInstanceState);
        setContentView(R.layout.activity_language_change);

        mTraditionalSelect = (ImageView) findViewById(R.id.traditional_select);
        mSimplifiedSelect = (ImageView) findViewById(R.id.simplified_select);
        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mTraditionalHkSelect=(ImageView) findViewById(R.id.traditional_tw_select);

        findViewById(R.id.traditional_layout).setOnClickListener(this);
        findViewById(R.id.simplified_layout).setOnClickListener(this);
        findViewById(R.id.traditional_hk_layout).setOnClickListener(this);

        // Needed so onEventMainThread receives LanguageChangeEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        StatusBarTextColorHelper.setLightStatusBar(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();

        // Title setup runs on each resume, and its left button simply finishes without a result.
        mTitleView.setBackgroundColor(getResources().getColor(R.color.v7_font_color7));
        mTitleView.showLine(false);
        mTitleView.setTitleWithColor(getString(R.string.language), 0xff333333, true);
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {

            @Override
            public void onLeftClick () {
                finish();
            }
        });
        language = UserDao.getLanguage(getApplicationContext());

        // Example: with no valid stored code, a zh_HK default locale marks TRADITIONAL_HK, zh_TW
        // (Locale.TRADITIONAL_CHINESE) marks TRADITIONAL, and anything else such as en_US marks
        // SIMPLIFIED. The fallback only moves the check mark and saves nothing.
        if(language!= LanguageCode.SIMPLIFIED && language!=LanguageCode.TRADITIONAL && language!=LanguageCode.TRADITIONAL_HK){
            if(Locale.getDefault().equals(new Locale("zh", "HK"))){
                changeLanguage(LanguageCode.TRADITIONAL_HK);
            }else if(Locale.getDefault().equals(Locale.TRADITIONAL_CHINESE)){
                changeLanguage(LanguageCode.TRADITIONAL);
            }else{
                changeLanguage(LanguageCode.SIMPLIFIED);
            }

        }else {
            changeLanguage(language);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Exactly one check is visible when the code matches one of the three; INVISIBLE rather than
     * GONE keeps each row's layout fixed.
     */
    public void changeLanguage (int language) {
        mSimplifiedSelect.setVisibility(language == LanguageCode.SIMPLIFIED ? View.VISIBLE : View.INVISIBLE);
        mTraditionalSelect.setVisibility(language == LanguageCode.TRADITIONAL ? View.VISIBLE : View.INVISIBLE);
        mTraditionalHkSelect.setVisibility(language == LanguageCode.TRADITIONAL_HK ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        try {
            switch (v.getId()) {
            case R.id.traditional_layout:
                if(language != LanguageCode.TRADITIONAL){
                    // The dialog goes up before saving and switching the locale, and stays until
                    // the LanguageChangeEvent handler dismisses it.
                    show();
                    UserDao.saveLanguage(getApplicationContext(), LanguageCode.TRADITIONAL);
                    changeLanguage(LanguageCode.TRADITIONAL);

                    AppUtils.changeLocale(getApplicationContext(), Locale.TRADITIONAL_CHINESE);
                    AppInitializer.onLanguageChanged(this);
                    LanguageCode.currentLanguageName=context.getString(R.string.zhtw);
                }

                break;
            case R.id.simplified_layout:
                if(language != LanguageCode.SIMPLIFIED){
                    show();
                    UserDao.saveLanguage(getApplicationContext(), LanguageCode.SIMPLIFIED);
                    changeLanguage(LanguageCode.SIMPLIFIED);

                    AppUtils.changeLocale(getApplicationContext(), Locale.SIMPLIFIED_CHINESE);
                    AppInitializer.onLanguageChanged(this);
                    LanguageCode.currentLanguageName=context.getString(R.string.zhcn);
                }
                break;
            case R.id.traditional_hk_layout:
                if(language != LanguageCode.TRADITIONAL_HK){
                    show();
                    UserDao.saveLanguage(getApplicationContext(), LanguageCode.TRADITIONAL_HK);
                    changeLanguage(LanguageCode.TRADITIONAL_HK);

                    // Both traditional choices apply the same Locale.TRADITIONAL_CHINESE; only the
                    // saved code and the currentLanguageName string tell the Hong Kong choice
                    // apart.
                    AppUtils.changeLocale(getApplicationContext(), Locale.TRADITIONAL_CHINESE);
                    AppInitializer.onLanguageChanged(this);
                    LanguageCode.currentLanguageName=context.getString(R.string.zhhk);
                }
                break;
            }
        } finally {
            NBSActionInstrumentation.onClickEventExit();
        }

    }

    /**
     * Creates the dialog once, not cancelable by touching outside, and skips show() if it is
     * already visible so repeated taps don't stack it.
     */
    private void show () {
        if (null == dialog) {
            dialog = new ProgressDialog(this);
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void dismiss () {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    /**
     * Delivered on the main thread by EventBus's onEventMainThread naming convention, so the
     * dialog and finish() are touched on the UI thread.
     */
    public void onEventMainThread(LanguageChangeEvent event) {
        dismiss();
        setResult(LANGUAGE_CHANGE_RESULT_CODE);
        finish();
    }

    /**
     * This and the lifecycle overrides below only wrap the super calls with the instrumentation
     * agent's begin and end hooks.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
