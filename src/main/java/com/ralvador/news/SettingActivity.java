/*
 * Settings screen that wires each row of activity_setting2 to navigation: routed web pages,
 * sub-settings screens, the market listing, a share dialog, notification settings, logout, a
 * version check and a night-mode switch. A developer area stays hidden until the fifth title tap,
 * then shows app traffic and a popup for switching API servers. State is shared across callbacks:
 * the dialog field links run() to the CacheClearEvent handler, and the language flag set in
 * onActivityResult survives recreate() and is reported from finish(). initView registers with the
 * EventBus and onDestroy unregisters. Lifecycle methods and click and check handlers also report
 * to tracing and analytics hooks around the normal behaviour.
 */
package com.ralvador.news;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.event.CacheClearEvent;
import com.ralvador.core.UserManager;
import com.ralvador.core.social.SocialShareManager;
import com.ralvador.core.social.callback.SocialLoginCallback;
import com.ralvador.core.social.login.SocialLoginHelper;
import com.ralvador.core.social.share.ShareContent;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.library.perseus.compat.PostRequest;
import com.ralvador.news.entity.ErrorEntity;
import router.SchemeRouter;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ApiConfig.ApiEndpoints;
import com.ralvador.news.util.ApiConfig.AppState;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.PushHelper;
import com.ralvador.news.util.ScreenUtils;
import com.ralvador.news.util.StatusBarTextColorHelper;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.usercenter.ui.LoginActivity;
import com.ralvador.usercenter.ui.prompt.RecommendDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.runtime.CheckBoxOnCheckedChangedAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 设置页面
 */
@NBSInstrumented
public class SettingActivity extends BaseDqdActivity implements View.OnClickListener {

    /**
     * Static join point descriptor for onClick, set once by the static initializer through
     * ajc$preClinit before any instance exists; onClick passes it to Factory.makeJP so the click
     * aspect gets the method signature.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    public NBSTraceUnit _nbs_trace;

    /**
     * Progress dialog shown by run() while the cache clears; it must be a field because
     * onEventMainThread cancels it later when CacheClearEvent arrives.
     */
    private Dialog dialog;

    /**
     * Line-switch popup, created on the first tap of the hidden row and reused afterwards;
     * radio_group and user_line are its inner views and stay null until initPopWindow runs.
     */
    private PopupWindow popupWindows;
    private RadioGroup radio_group;
    private EditText user_line;
    private View changLine;
    /**
     * Shows the primary and secondary hosts joined by the newline string; onComfirmClick refreshes
     * it after a server switch.
     */
    private TextView mLineText;
    /**
     * Developer rows kept GONE until the fifth title tap in onResume reveals them.
     */
    private View trafficLayout;
    private TextView trafficTextView;

    /**
     * Positions of the first two pointers, recorded on ACTION_POINTER_DOWN by the parent touch
     * listener.
     */
    float x0, y0, x1, y1;

    /**
     * When true at onResume and the user is logged in, onResume clears it before starting web
     * login, so that login starts at most once per time the flag is set.
     */
    private boolean mIsFromLoginPage = false;
    /**
     * Set after a completed language change; saved in onSaveInstanceState and read back in
     * onCreate so it survives recreate(), then makes finish() return the language response code.
     */
    private boolean mIsLanguageChanged = false;

    /**
     * 0x2001 is 8193 and 0x2002 is 8194; the response code is what finish() sets after a language
     * change, for the screen that opened this one.
     */
    public static int RESULT_CODE_SETTING_REQUEST_CODE = 0X2001;
    public static int RESULT_CODE_SETTING_RESPONSE_LANGUAGE_CODE = 0X2002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends with activityCreateEndIns, so the whole
        // creation including layout inflation is measured.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting2);
        StatusBarTextColorHelper.setLightStatusBar(this);
        // initView finds every view by id, so it must follow setContentView; it also registers
        // this activity with the EventBus.
        initView();

        // Read after initView; the default false means a fresh start never reports a language
        // change.
        if (savedInstanceState != null) {
            mIsLanguageChanged = savedInstanceState.getBoolean("is_language_changed", false);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        // Each id looked up here must exist in activity_setting2, because the following
        // setOnClickListener calls use the results without null checks.
        LinearLayout loginWebLayout = (LinearLayout) findViewById(R.id.ll_login_web);
        LinearLayout aboutLayout = (LinearLayout) findViewById(R.id.ll_about);
        LinearLayout privatePolicyLayout = (LinearLayout) findViewById(R.id.ll_private_policy);
        LinearLayout userProtocolLayout = (LinearLayout) findViewById(R.id.ll_user_protocol);
        LinearLayout evaluateLayout = (LinearLayout) findViewById(R.id.ll_evaluate);
        LinearLayout recommendLayout = (LinearLayout) findViewById(R.id.ll_recommend);
        Button logoutButton = (Button) findViewById(R.id.bt_logout);
        LinearLayout checkNetLayout = (LinearLayout) findViewById(R.id.check_net_layout);

        LinearLayout mMessageReceiveBtn = (LinearLayout) findViewById(R.id.receive_message_ly);
        mMessageReceiveBtn.setOnClickListener(this);

        LinearLayout mCommonPushSetting = (LinearLayout) findViewById(R.id.common_push_setting_layout);
        mCommonPushSetting.setOnClickListener(this);

        LinearLayout mReadSetting = (LinearLayout) findViewById(R.id.read_setting_ly);
        mReadSetting.setOnClickListener(this);

        LinearLayout mShieldSetting = (LinearLayout) findViewById(R.id.shield_setting_ly);
        mShieldSetting.setOnClickListener(this);

        loginWebLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        privatePolicyLayout.setOnClickListener(this);
        userProtocolLayout.setOnClickListener(this);
        evaluateLayout.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        checkNetLayout.setOnClickListener(this);

        changLine = findViewById(R.id.chang_line);

        View mAdLinearLayout = findViewById(R.id.ll_ad);
        mAdLinearLayout.setOnClickListener(this);

        trafficLayout = findViewById(R.id.traffic_layout);
        trafficTextView = (TextView) findViewById(R.id.traffic_text);

        // Both developer rows start hidden whatever their layout visibility; the line row gets its
        // click listener only when revealed.
        changLine.setVisibility(View.GONE);
        trafficLayout.setVisibility(View.GONE);

        mLineText = (TextView) findViewById(R.id.line_text);
        mLineText.setText(ApiEndpoints.apiHost + getString(R.string.newline) + ApiEndpoints.secondaryHost);
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        // Defaults kept if the package lookup fails: versionCode 0 shows the new-version badge
        // only when a stored newest code is above 0, and the version label gets no name appended.
        int versionCode = 0;
        String versionName = "";
        try {
            PackageInfo packInfo = pm.getPackageInfo(packageName, 0);
            versionName = packInfo.versionName;
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 设置版本号
        TextView v = (TextView) findViewById(R.id.version);
        v.setText(getString(R.string.version_setting) + versionName);

        // 日夜模式改变
        CheckBox checkBox = (CheckBox) findViewById(R.id.night_change);
        boolean isNightModel = PreferenceUtils.isNightMode(this);
        if (!isNightModel) {
            checkBox.setChecked(false);
        }else{
            checkBox.setChecked(true);
        }
        // The listener is attached only after setChecked, so restoring the saved mode does not
        // fire onCheckedChanged and re-apply the theme.
        checkBox.setOnCheckedChangeListener(new NightChangeCheckListener());
        // 获取版本号，设置是否有最新版本的标记
        ImageView newVersionImage = (ImageView) findViewById(R.id.version_new);
        LinearLayout versionUpLayout = (LinearLayout) findViewById(R.id.version_up);
        SharedPreferences preference = PreferenceUtils.getPreferences(getApplicationContext());
        int newestVersionCode = preference.getInt("newest_version_code", 0);
        // The badge shows only when the stored newest_version_code is above the installed code;
        // for example installed 120 with stored 125 shows it, while stored 120 or a missing key
        // (0) hides it.
        if (versionCode >= newestVersionCode) {
            newVersionImage.setVisibility(View.GONE);
        } else {
            newVersionImage.setVisibility(View.VISIBLE);
        }

        // Method reference to onVersionUpClick, which forces a fresh version check.
        versionUpLayout.setOnClickListener(this::onVersionUpClick);


        // Registration lets onEventMainThread receive CacheClearEvent; onDestroy balances it.
        de.greenrobot.event.EventBus.getDefault().register(this);

        // Masking with ACTION_MASK removes the pointer-index bits, so ACTION_POINTER_DOWN matches
        // whichever finger lands second. The listener always returns false, so touches still reach
        // the child rows.
        findViewById(R.id.parent).setOnTouchListener((v1, event) -> {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    x0 = event.getX(0);
                    y0 = event.getY(0);
                    x1 = event.getX(1);
                    y1 = event.getY(1);

                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    if (event.getPointerCount() == 2) {
                        if (event.getY(1) - y1 > 300) {
                            // two-finger swipe down: no action
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        });
    }

    /**
     * Zeroes check_version_timestamp before starting the check with true as the flag; apply()
     * updates the in-memory preferences at once and writes to disk later, so later reads of this
     * SharedPreferences instance already see 0.
     */
    final void onVersionUpClick(View v) {
        SharedPreferences preference = PreferenceUtils.getPreferences(getApplicationContext());
        preference.edit().putLong("check_version_timestamp", 0).apply();
        com.ralvador.news.service.AppService.startCheckVersion(this, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unregistering, no CacheClearEvent reaches the destroyed activity.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // The title bar and a new anonymous listener are set up on every resume, so the tap
        // counter k starts again from 0 each time the activity resumes.
        mTitleView.setLeftButton(R.drawable.return_btn_style3);// 标题栏左按钮为图标
        mTitleView.setTitle(getString(R.string.setting), R.dimen.lib_font_size2, R.color.lib_color_font2);// 标题显示文本
        mTitleView.setBackgroundColor(getResources().getColor(R.color.v7_font_color7));
        mTitleView.showLine(false);
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            // Counts title taps; because the test is equality with 5, taps after the fifth neither
            // repeat the reveal nor refresh the traffic figures.
            int k = 0;

            @Override
            public void onLeftClick() {
                SettingActivity.this.finish();
            }

            @Override
            public void onTitleClick() {
                k++;
                if (k == 5) {
                    changLine.setVisibility(View.VISIBLE);
                    trafficLayout.setVisibility(View.VISIBLE);

                    changLine.setOnClickListener(SettingActivity.this);

                    try {
                        ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), 0);

                        // TrafficStats gives byte totals since boot for the app uid; integer
                        // division by 1024 rounds down, so 5,000,000 received bytes shows "↓4882
                        // KB", and an unsupported value of -1 shows 0.
                        trafficTextView.setText("↓" + TrafficStats.getUidRxBytes(applicationInfo.uid) / 1024 + " KB" + "\n" + "↑" + TrafficStats.getUidTxBytes(applicationInfo.uid) / 1024 + " KB");

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Runs after the title setup so returning from login with a valid session goes straight on
        // to web login.
        if (mIsFromLoginPage && AppUtils.isLoggedIn(getApplicationContext())) {
            mIsFromLoginPage = false;
            AppUtils.startWebLogin(this);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Acts only for the clean_cache view: starts the cache clear, then shows a progress dialog
     * stored in the field so the CacheClearEvent handler can cancel it.
     */
    public void run(View v) {
        if (v.getId() == R.id.clean_cache) {
            AppInitializer.clearCache(this);
            dialog = new ProgressDialog(this);
            dialog.show();
        }
    }

    public void initPopWindow() {
        // 获取自定义布局文件的视图
        View popupWindowView = getLayoutInflater().inflate(R.layout.change_line, null);
        // -1 for both sizes means MATCH_PARENT, so the popup fills the window; the background
        // drawable, together with outside-touchable and focusable, lets an outside touch or the
        // Back key dismiss it.
        popupWindows = new PopupWindow(popupWindowView, -1, -1);
        popupWindows.setOutsideTouchable(true);
        popupWindows.setFocusable(true);
        popupWindows.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_transparent));
        radio_group = (RadioGroup) popupWindowView.findViewById(R.id.radio_group);
        user_line = (EditText) popupWindowView.findViewById(R.id.user_line);
        Button comfirm = (Button) popupWindowView.findViewById(R.id.comfirm);
        comfirm.setOnClickListener(this::onComfirmClick);
    }

    /**
     * With no radio checked, getCheckedRadioButtonId returns -1 and no branch runs, but the label
     * is still refreshed, social login re-initialized and the popup dismissed. The user-defined
     * branch takes the EditText text as typed, even when empty.
     */
    final void onComfirmClick(View v) {
        int radioButtonId = radio_group.getCheckedRadioButtonId();
        if (radioButtonId == R.id.api) {
            PushHelper.switchToApi();
            PreferenceUtils.setTestServer(getApplicationContext(), false);
        } else if (radioButtonId == R.id.beta) {
            PushHelper.switchToBeta();
            PreferenceUtils.setTestServer(getApplicationContext(), true);
        } else if (radioButtonId == R.id.test1) {
            PushHelper.switchToTest();
            PreferenceUtils.setTestServer(getApplicationContext(), true);
        } else if (radioButtonId == R.id.user_defined) {
            PushHelper.apiHost = user_line.getText().toString();
            PushHelper.applyUserDefined();
        }
        // Label built from PushHelper's hosts, which the branches above have just changed.
        mLineText.setText(PushHelper.apiHost + getString(R.string.newline) + PushHelper.secondaryHost);
        // Social login is re-initialized after every confirm, whichever server was chosen.
        SocialLoginHelper.reinit(getActivity());
        if (popupWindows != null) {
            this.popupWindows.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The inner finally always runs the click aspect and the instrumentation exit, even if a
        // branch throws; the outer catch passes any Throwable on unchanged through rethrow.
        try {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            try {
                int viewId = v.getId();
                if (viewId == R.id.chang_line) {

                    // Builds the popup on first use only; later taps reuse the same window and
                    // views.
                    if (popupWindows == null) {
                        initPopWindow();
                    }

                    com.ralvador.news.util.ToastUtil.show(getApplicationContext(), ApiEndpoints.apiHost);

                    popupWindows.showAtLocation((View) findViewById(R.id.parent), Gravity.BOTTOM, 0, 0);

                } else if (viewId == R.id.ll_private_policy) {
                    Intent intent = SchemeRouter.buildIntent(context, "ralvador:///url/https://topic.newsapp.example/webapp/privacy/privacy.html");
                    // Each routed web page opened from this screen passes title_mode 1 in its
                    // intent.
                    intent.putExtra("title_mode", 1);
                    startActivity(intent);
                } else if (viewId == R.id.ll_user_protocol) {
                    Intent intent = SchemeRouter.buildIntent(context, "ralvador:///url/https://m.newsapp.example/serviceProtocol.html");
                    intent.putExtra("title_mode", 1);
                    startActivity(intent);
                } else if (viewId == R.id.ll_about) {
                    String aboutUrl = PreferenceUtils.getAboutUrl(context);
                    // Falls back to article "5855" when no about URL is stored, whether it is null
                    // or empty.
                    if (TextUtils.isEmpty(aboutUrl)) {
                        AppUtils.openArticle(this, "5855", true);
                    } else {
                        Intent intent = SchemeRouter.buildIntent(context, aboutUrl);
                        intent.putExtra("title_mode", 1);
                        startActivity(intent);
                    }
                } else if (viewId == R.id.ll_login_web) {
                    AppUtils.startWebLogin(this);
                } else if (viewId == R.id.ll_evaluate) {
                    try {
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent marketIntent = new Intent("android.intent.action.VIEW", uri);
                        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(marketIntent);
                    } catch (Exception e) {
                        com.ralvador.news.util.ToastUtil.show(this, this.getString(R.string.app_rank_no_market));
                    }
                } else if (viewId == R.id.ll_recommend) {
                    showRecommendDialog();
                } else if (viewId == R.id.bt_logout) {
                    requestLogout();
                } else if (viewId == R.id.check_net_layout) {
                    Intent intent = new Intent(this, CheckNetActivity.class);
                    startActivity(intent);
                } else if (viewId == R.id.ll_ad) {
                    // Only this route is built with options and checked for null; a null intent is
                    // ignored.
                    Intent adIntent = SchemeRouter.buildIntentWithOptions(this, "ralvador:///ads/news/900415?type=1", null, true);
                    if (adIntent != null)
                        startActivity(adIntent);
                } else if (viewId == R.id.receive_message_ly) {
                    Intent intent = new Intent(this, NotifySettingActivity.class);
                    startActivity(intent);
                } else if (viewId == R.id.read_setting_ly) {
                    Intent intent = new Intent(this, ReadSettingActivity.class);
                    startActivity(intent);
                } else if (viewId == R.id.shield_setting_ly) {
                    toManageShield();
                } else if (viewId == R.id.common_push_setting_layout) {
                    toSetNotifyPermission();
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                NBSActionInstrumentation.onClickEventExit();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Logged-out users are sent to LoginActivity and the page is not opened. Otherwise it builds
     * the shield-manage URL on webHost and opens it only when the router returns an intent that
     * some activity resolves; any other outcome returns silently.
     */
    private void toManageShield(){
        if (!isLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        String url = "ralvador:///url/"+ApiEndpoints.webHost+"/webapp/shield-manage.html";
        Intent intent = SchemeRouter.buildIntent(getActivity(), url);
        if(intent == null || intent.resolveActivity(getActivity().getPackageManager()) == null){
            return;
        }

        intent.putExtra("title_mode", 1);

        startActivity(intent);
    }

    private boolean isLogin(){
        boolean isLogin= AppUtils.isLoggedIn(this);
        return isLogin;
    }

    /**
     * On API 21+ outside a custom ROM it opens the app's notification settings, using the platform
     * extra keys from O (26) and the app_package/app_uid extras below that. Otherwise it opens the
     * app details screen through a package: URI. If the activity cannot be started, the exception
     * is only printed.
     */
    private void toSetNotifyPermission(){
        final Intent intent = new Intent();
        try {
            if (Build.VERSION.SDK_INT >= 21 && !ScreenUtils.isCustomRom()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                    intent.putExtra("android.provider.extra.CHANNEL_ID", getApplicationInfo().uid);
                } else {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("app_package", getPackageName());
                    intent.putExtra("app_uid", getApplicationInfo().uid);
                }
            } else {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", getPackageName(), null));
            }
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // The result must be set before super.finish to reach the caller; with no language change
        // the result stays whatever was set before, by default RESULT_CANCELED. The back button
        // and a successful logout both end here.
        if (mIsLanguageChanged) {
            setResult(RESULT_CODE_SETTING_RESPONSE_LANGUAGE_CODE);
        }
        super.finish();
    }

    /**
     * greenrobot EventBus delivers to this method on the main thread because of its
     * onEventMainThread name. The toast shows even if the dialog was never shown or is already
     * closed.
     */
    public void onEventMainThread(CacheClearEvent event) {
        if (null != dialog && dialog.isShowing()) {
            dialog.cancel();
        }
        ToastUtil.show(this, this.getString(R.string.cache_clear));
    }

    /**
     * One ShareContent is built and shared by each button. The two platform buttons pass their own
     * numeric codes to share(), and More sends only the title and url through shareLink.
     */
    private void showRecommendDialog() {
        final ShareContent shareContent = new ShareContent();
        shareContent.imageUrl = "http://img.newsapp.example/app/shareicon100x100.png";
        shareContent.url = "http://www.newsapp.example/app";
        shareContent.title = getString(R.string.lsmenu_recomend);
        shareContent.content = getString(R.string.lsmenu_content);
        // This local dialog shadows the field, so the cache-clear handler never cancels it.
        final RecommendDialog dialog = new RecommendDialog(this) {
            @Override
            public void onWechatClicked(Dialog dialog, View v) {
                SocialShareManager.getInstance().share(4, SettingActivity.this, shareContent, new SocialLoginCallback() {
                });
            }

            @Override
            public void onQQClicked(Dialog dialog, View v) {
                SocialShareManager.getInstance().share(2, SettingActivity.this, shareContent, new SocialLoginCallback() {
                });
            }

            @Override
            public void onMoreClicked(Dialog dialog, View v) {
                SocialShareManager.getInstance().shareLink(SettingActivity.this, shareContent.title, shareContent.url, null);
            }
        };
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only the language request and result pair acts. It clears language data, cached config
        // and the cached list, applies the new language, sets the flag, then calls recreate() so
        // the screen rebuilds in the new language.
        if (requestCode == LanguageChangeActivity.LANGUAGE_CHANGE_REQUEST_CODE && resultCode == LanguageChangeActivity.LANGUAGE_CHANGE_RESULT_CODE) {
            PreferenceUtils.clearLanguageData(getApplicationContext());
            PreferenceUtils.clearCachedConfig(getApplicationContext());
            PreferenceUtils.setCachedList(this, null);
            PreferenceUtils.applyLanguage(this);
            mIsLanguageChanged = true;
            recreate();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the language flag so that it survives the recreate() started from
        // onActivityResult.
        outState.putBoolean("is_language_changed", mIsLanguageChanged);
    }

    /**
     * On success it closes the dialog, clears WebView cookies, logs out the current user in
     * UserManager and finishes. On failure it shows the parsed server message if it is non-empty,
     * otherwise logout_failed. The request carries getHeader() headers and is handed to
     * addRequest.
     */
    private void requestLogout() {
        final ProgressDialog dialog = new ProgressDialog(context, false);
        dialog.show();
        PostRequest re = new PostRequest(ApiEndpoints.apiHost + "/v2/user/logout", response -> {
            dialog.cancel();
            logoutSns(context);
            UserManager.getInstance().logout(UserManager.getInstance().getCurrentUser());
            finish();
        }, error -> {
            dialog.cancel();
            ErrorEntity errorEntity = AppUtils.parseError(error);
            if (errorEntity != null) {
                if (!TextUtils.isEmpty(errorEntity.getMessage())) {
                    ToastUtil.show(getApplicationContext(), errorEntity.getMessage());
                } else {
                    ToastUtil.show(getApplicationContext(), getString(R.string.logout_failed));
                }
            } else {
                ToastUtil.show(getApplicationContext(), getString(R.string.logout_failed));
            }
        });
        re.setHeaders(getHeader());
        addRequest(re);
    }

    public static void logoutSns(Context context) {
        logoutSina(context);
    }

    /**
     * createInstance must run before CookieSyncManager.getInstance, which otherwise throws
     * IllegalStateException; removeAllCookie drops every WebView cookie of the app, not only one
     * site's.
     */
    public static void logoutSina(Context context) {
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * 监听日夜间模式的变化
     *
     */
    class NightChangeCheckListener implements CompoundButton.OnCheckedChangeListener {

        /**
         * Join point descriptor for onCheckedChanged, built once by the static block when the
         * listener class is first loaded.
         */
        private static JoinPoint.StaticPart checkedChangedJoinPoint = null;

        static {
            initJoinPoint();
        }

        private static void initJoinPoint() {
            Factory factory = new Factory("SettingActivity.java", NightChangeCheckListener.class);
            checkedChangedJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCheckedChanged", "com.ralvador.news.SettingActivity$NightChangeCheckListener", "android.widget.CompoundButton:boolean", "buttonView:isChecked", "", "void"), 423);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                Tracker.onCheckedChanged(buttonView, isChecked);
                JoinPoint joinPoint = Factory.makeJP(checkedChangedJoinPoint, this, this, buttonView, Conversions.booleanObject(isChecked));
                try {
                    // Checked means night: the preference is stored and AppState.themeMode is set
                    // to 2 for night or 1 for day before night() or day() runs.
                    if (isChecked) {
                        PreferenceUtils.setNightMode(SettingActivity.this, true);
                        AppState.themeMode = 2;
                        night();
                    } else {
                        PreferenceUtils.setNightMode(SettingActivity.this, false);
                        AppState.themeMode = 1;
                        day();
                    }
                } finally {
                    CheckBoxOnCheckedChangedAspectj.aspectOf().onCheckedChangedAOP(joinPoint);
                }
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        /**
         * Same unchecked rethrow as the outer class, so the catch above can pass checked
         * throwables on unwrapped.
         */
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

    }

    static {
        // Runs at class load, so onClickJoinPoint is set before the first click.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("SettingActivity.java", SettingActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ralvador.news.SettingActivity", "android.view.View", "v", "", "void"), 294);
    }

    /**
     * The cast to T is unchecked because of type erasure, so any Throwable, checked or not, leaves
     * unwrapped; the RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key to the instrumentation, then keeps default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Restart, start and stop report to the performance monitor around the super call and
        // otherwise keep default behaviour.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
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
