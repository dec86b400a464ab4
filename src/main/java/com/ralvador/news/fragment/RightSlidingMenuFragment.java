/*
 * Drives a side menu that shows the signed-in user's profile, counts, coin and sign-in state,
 * notice badges and a configurable list of menu modules, and routes taps to other screens.
 * Lifecycle hooks feed it: onCreate registers with EventBus, onCreateView binds the views, and
 * onResume refreshes the header, requests the sign-in data and notice counts, and installs the
 * social login callback. Notice counts arrive from a network request or a BadgeCountEvent. They
 * are summed into totalNotify, written to preferences and pushed to the host's mark through
 * showMainMark. Social login failures branch by error code into phone binding, captcha or
 * verification screens, whose results come back to retry the login with the saved account info.
 */
package com.ralvador.news.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.event.BadgeCountEvent;
import com.ralvador.event.UserInfoChangeEvent;
import com.ralvador.core.NotifyCenter;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.UserManager;
import com.ralvador.core.service.AppService;
import com.ralvador.core.social.model.SocialAccountInfo;
import com.ralvador.core.social.SocialShareManager;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.library.perseus.callback.ResponseListener;
import com.ralvador.library.perseus.parser.JsonTypeReferenceParser;
import com.ralvador.library.perseus.RequestFactory;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.library.perseus.model.NetworkResponse;
import com.ralvador.library.ui.view.MainAvatarView;
import com.ralvador.mall.MallActivity;
import com.ralvador.mall.message.MallMessageManager;
import com.ralvador.news.AppInitializer;
import com.ralvador.news.FavouriteListActivity;
import com.ralvador.news.FeedBackActivity;
import com.ralvador.news.HistoryActivity;
import com.ralvador.news.MainActivity;
import com.ralvador.news.PersonalInfoCenterActivity;
import com.ralvador.news.R;
import com.ralvador.news.SettingActivity;
import com.ralvador.news.WebActivity;
import com.ralvador.news.entity.BaseEntity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.NotifyEntity;
import com.ralvador.news.entity.SignDataEntity;
import com.ralvador.news.entity.UserEntity;
import router.SchemeRouter;
import com.ralvador.news.model.ModuleModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PendantUtil;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.MenuModuleTableView;
import com.ralvador.news.view.MenuModuleView;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.UnifyImageView;
import com.ralvador.usercenter.LoginUtils;
import com.ralvador.usercenter.model.QQReturnEntity;
import com.ralvador.usercenter.model.UserModel;
import com.ralvador.usercenter.ui.BindPhoneActivity;
import com.ralvador.usercenter.ui.LoginActivity;
import com.ralvador.usercenter.ui.LoginVerifyActivity;
import com.ralvador.usercenter.ui.SmsVerifyActivity;
import com.ralvador.usercenter.ui.UserInfoEditActivity;
import com.ralvador.usercenter.utils.captcha.DqdCaptchaManager;
import com.alvoro.core.CoreUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.suning.mobile.mp.sloader.SMPLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Every tap target bound in initView is handled by the single onClick below. showMainMark casts
 * the attached activity to MainActivity, so the fragment must be hosted by that activity whenever
 * showMainMark can run.
 */
@NBSInstrumented
public class RightSlidingMenuFragment extends BaseFragment implements View.OnClickListener {
    /**
     * True while at least one stored menu module still has firstTip equal to 1. It is set by
     * initMenuModuleViews and recomputed on each module click, and it lights the host mark only
     * when PreferenceUtils.isFirstTipShown also holds.
     */
    private boolean showMark = false;
    private Context mContext;
    private RelativeLayout mRlHeadIsLogin;
    private RelativeLayout mRlHeadNotLogin;
    private TextView mTvTime;
    private TextView mTvPraise;
    private UnifyImageView mCirHead;
    private TextView mTvCountFollow;
    private TextView mTvCountFans;
    private TextView mTvCountPublish;
    private TextView mTvCountComment;
    private TextView mTvCoinCount;
    private TextView mTvCoinDes;
    private TextView mTvSignStatus;
    private TextView mTvSignCoin;
    private TextView mTvMoneyCount;
    private TextView mTvUserName;
    private RelativeLayout mRlCoin;
    private LinearLayout mLlSign;
    /**
     * Snapshot of the current user taken in updateUserInfo while logged in. It is not cleared on
     * logout; only the header views are swapped.
     */
    private UserEntity mUserEntity;
    /**
     * Last notice counts applied by updateNotify. It is null until the first response or event,
     * and in that case the ll_my tap passes a null data string.
     */
    private NotifyEntity mNotifyEntity;
    /**
     * Created lazily in onResume with the activity, so a tap before the first resume finds it null
     * and the login buttons skip showing it; dismissProgress hides it from the login callback.
     */
    private ProgressDialog progressDialog;
    private TextView unread_message_tv;
    private UnifyImageView mIvHeadVip;
    private LinearLayout mContainerPendant;
    private LinearLayout mLlName;
    private MenuModuleTableView mMenuModuleTableView;
    /**
     * Optional avatar view supplied by the host through setMainAvatarView. The sign-in response
     * updates its coin hint only when it has been set.
     */
    private MainAvatarView mainAvatarView;
    private UnifyImageView mSideBackGroundImg;
    private TextView mBadgeFan;
    /**
     * Account info from the most recent login callback. onActivityResult reuses it to retry the
     * login after the verification screens started with request code 88.
     */
    SocialAccountInfo socialAccountInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Start and end tracing markers bracket the body of onCreate.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // This registration is paired with the unregister in onDestroy. Between the two, the
        // onEventMainThread methods receive posted events on the main thread.
        EventBus.getDefault().register(this);
        // Cached activity context, used to build intents in onClick and to store the total count
        // in updateNotify.
        mContext = getActivity();
        // Runs the app initialisation with the fragment's context before any view is created.
        AppInitializer.initApp(getContext());
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.ralvador.news.fragment.RightSlidingMenuFragment", container);

        // Inflated with attachToRoot false so the container adds the root itself. initView then
        // binds every child view and listener before the root is returned.
        View rootView = inflater.inflate(R.layout.fragment_right_sliding_menu, container, false);
        initView(rootView);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.ralvador.news.fragment.RightSlidingMenuFragment");
        return rootView;
    }


    /**
     * Looks up each view once and routes each tap target to onClick. It must finish before
     * onResume, because updateUserInfo and updateNotify write straight into these fields.
     */
    private void initView(View v) {
        v.findViewById(R.id.layout_info).setOnClickListener(this);
        mCirHead = (UnifyImageView) v.findViewById(R.id.cir_head);
        mTvUserName = (TextView) v.findViewById(R.id.tv_user_name);
        mTvTime = (TextView) v.findViewById(R.id.tv_time);
        mTvPraise = (TextView) v.findViewById(R.id.tv_praise);

        v.findViewById(R.id.ll_follow).setOnClickListener(this);
        mTvCountFollow = (TextView) v.findViewById(R.id.tv_count_follow);
        mTvCountComment = (TextView) v.findViewById(R.id.tv_count_comment);
        mTvCountPublish = (TextView) v.findViewById(R.id.tv_count_publish);
        mTvCountFans = (TextView) v.findViewById(R.id.tv_count_fans);

        v.findViewById(R.id.ll_fans).setOnClickListener(this);
        v.findViewById(R.id.ll_publish).setOnClickListener(this);
        v.findViewById(R.id.ll_comment).setOnClickListener(this);

        v.findViewById(R.id.btn_login).setOnClickListener(this);
        v.findViewById(R.id.ll_btn_setting).setOnClickListener(this);
        v.findViewById(R.id.ll_btn_feedback).setOnClickListener(this);

        mRlHeadIsLogin = (RelativeLayout) v.findViewById(R.id.rl_head_has_logined);
        mRlHeadNotLogin = (RelativeLayout) v.findViewById(R.id.rl_head_not_logged_in);
        // The logged-in header is clickable as a whole. The logged-out header holds the separate
        // login buttons bound below.
        mRlHeadIsLogin.setOnClickListener(this);

        mIvHeadVip = (UnifyImageView) v.findViewById(R.id.head_vip);
        mContainerPendant = (LinearLayout) v.findViewById(R.id.container_pendant);
        mLlName = (LinearLayout) v.findViewById(R.id.ll_name);
        mLlName.setOnClickListener(this);

        unread_message_tv = (TextView) v.findViewById(R.id.unread_message_tv);

        mTvCoinCount = (TextView) v.findViewById(R.id.tv_right_slide_coin_count);
        mTvCoinDes = (TextView) v.findViewById(R.id.tv_right_slide_coin_des);
        mTvSignCoin = (TextView) v.findViewById(R.id.tv_right_slide_sign_coin);
        mTvSignStatus = (TextView) v.findViewById(R.id.tv_right_slide_sign_status);
        mTvMoneyCount = (TextView) v.findViewById(R.id.tv_right_slide_money_count);
        mRlCoin = (RelativeLayout) v.findViewById(R.id.rl_right_slide_coin);
        mLlSign = (LinearLayout) v.findViewById(R.id.ll_right_slide_sign);
        mRlCoin.setOnClickListener(this);
        // The coin and sign areas share one onClick branch that opens the sign-in web page.
        mLlSign.setOnClickListener(this);

        v.findViewById(R.id.ll_my).setOnClickListener(this);

        v.findViewById(R.id.ll_my_message).setOnClickListener(this);
        v.findViewById(R.id.ll_my_order).setOnClickListener(this);
        v.findViewById(R.id.ll_collect).setOnClickListener(this);
        v.findViewById(R.id.login_phone).setOnClickListener(this);
        v.findViewById(R.id.login_qq).setOnClickListener(this);
        v.findViewById(R.id.login_wx).setOnClickListener(this);
        v.findViewById(R.id.login_wb).setOnClickListener(this);
        v.findViewById(R.id.ll_btn_upload).setOnClickListener(this);
        mSideBackGroundImg = (UnifyImageView) v.findViewById(R.id.side_bg_image);
        mBadgeFan = (TextView) v.findViewById(R.id.tv_fan_badge);

        mMenuModuleTableView = (MenuModuleTableView) v.findViewById(R.id.menu_module);
        mCirHead.setOnClickListener(this);
        mTvTime.setOnClickListener(this);
        mTvPraise.setOnClickListener(this);
        mTvUserName.setOnClickListener(this);
        // Module views, the header background and the mall unread listener are set up last, after
        // every field they touch has been bound. The listener added here is removed in
        // onDestroyView.
        initMenuModuleViews();
        setHeadBg();
        MallMessageManager.getInstance(getActivity()).addUnreadChangeListener(unreadChangeListener);

    }

    /**
     * Handles a click on one menu module. It clears the module's first-time tip, both in the
     * stored per-id flag and in the stored module list, recomputes showMark from the remaining
     * modules, refreshes the host mark, and then opens the module's scheme. For example, with
     * stored modules A and B both at firstTip 1, tapping A sets A to 0, saves the list as JSON,
     * finds B still at 1 and leaves showMark true. Tapping B afterwards finds none and clears it.
     */
    private MenuModuleView.OnMenuModelClickListener mOnMenuModelClickListener = (view, model) -> {

        AppSharePreferences.saveMenuModuleTip(getContext(), model.id, false);
        List<ModuleModel> modules = AppSharePreferences.getMenuModules(getContext());
        boolean flag = false;
        if (modules != null && !modules.isEmpty()) {
            // The list is rewritten only for a module still showing its tip, and the loop stops at
            // the first entry with the same id. The clicked model is also reset so the view's copy
            // agrees with the stored one.
            if (model.firstTip != 0) {
                view.updateMarkView(false);
                for (ModuleModel temp : modules) {
                    if (temp != null && model.id == temp.id) {
                        temp.setFirstTip(0);
                        // A serialisation failure is logged and the tip stays set in the stored
                        // list, even though the per-id flag above is already cleared.
                        try {
                            AppSharePreferences.saveMenuModules(getContext(), JSON.toJSONString(modules));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                model.setFirstTip(0);
            }
            // Runs whenever the stored list is non-empty, so showMark falls back to false when the
            // list is missing or empty.
            for (ModuleModel temp : modules) {
                if (temp != null && temp.firstTip == 1) {
                    flag = true;
                    break;
                }
            }
        }

        this.showMark = flag;
        showMainMark();
        String scheme = model.scheme;
        // A module with an empty scheme, or a tap after the fragment has left its activity, only
        // updates the mark and opens nothing.
        if (!TextUtils.isEmpty(scheme) && getActivity() != null) {
            AppService.sendSlideBar(getContext(), "CLICK", scheme);
            // Web addresses go straight to WebActivity with the url and a navigation start time in
            // milliseconds. Any other scheme is resolved by SchemeRouter.
            if (!TextUtils.isEmpty(scheme) && (scheme.startsWith("http://") ||
                    scheme.startsWith("https://"))) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", scheme);
                intent.putExtra("navigation_start_time", System.currentTimeMillis());
                getActivity().startActivity(intent);

            } else {
                Intent intent = SchemeRouter.buildIntent(getContext(), scheme);
                // When the routed intent targets MainActivity with goToMall set and the host
                // already is MainActivity, MallActivity is started instead of another
                // MainActivity. A null intent opens nothing.
                if (intent != null && intent.getComponent() != null && intent.getComponent().compareTo(new ComponentName(getActivity(), MainActivity.class)) == 0
                    && intent.getBooleanExtra("goToMall", false) && getActivity() instanceof MainActivity) {
                    startActivity(new Intent(getActivity(), MallActivity.class));
                } else {
                    if (intent != null) {
                        getActivity().startActivity(intent);
                    }
                }
            }
        }
    };

    /**
     * Every result is first passed to SocialShareManager.handleResult. Request code 11101 is also
     * handed to its login handler. Request code 88, used by the verification screens in
     * onLoginCallback.onError, retries the social login with the returned verifyToken and the
     * saved socialAccountInfo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SocialShareManager.getInstance().handleResult(requestCode, resultCode, data);
        if (requestCode == 11101) {
            SocialShareManager.getInstance().handleLoginResult(requestCode, resultCode, data);
        } else if (requestCode == 88 && data != null) {
            String verifyToken = data.getStringExtra("verifyToken");
            doLogin(socialAccountInfo, null, verifyToken);
        }
    }

    /**
     * Receives social login outcomes once onResume has installed it on LoginUtils. Both branches
     * dismiss the progress dialog and keep the account info for a later retry.
     */
    LoginUtils.LoginCallback onLoginCallback = new LoginUtils.LoginCallback() {
        @Override
        public void onSuccess(UserModel model, SocialAccountInfo info) {
            dismissProgress();
            UserEntity user = null;
            if (model != null) {
                user = model.getUser();
            }
            // A response without a user is reported with a toast and nothing is saved. The status
            // report and the info capture below still run in both cases.
            if (user != null) {
                UserManager.getInstance().saveUser(user);
            } else {
                ToastUtil.show("登录异常");
            }
            LoginUtils.reportInfoStatus(info);
            socialAccountInfo = info;
        }

        @Override
        public void onError(VolleyError error, SocialAccountInfo info) {
            dismissProgress();
            socialAccountInfo = info;
            // The error code picks the next step. 40006 opens phone binding; 40005 turns on the
            // captcha requirement and shows a captcha; 40007 opens a verification screen for
            // request code 88. Any other parsed error shows its message, and an unparsable error
            // shows a generic login message.
            ErrorEntity entity = AppUtils.parseError(error);
            if (entity != null) {
                if (entity.getErrCode() == 40006) {
                    // The binding screen gets the social credentials from info, a blank username
                    // and password, the app key, and a from value of slide.
                    Intent routerIntent = new Intent(getActivity(), BindPhoneActivity.class);
                    QQReturnEntity qqReturnEntity = QQReturnEntity.parse(info);
                    if (entity.getParams() != null) {
                        qqReturnEntity.setHead(entity.getParams().getAvatar());
                        qqReturnEntity.setName(entity.getParams().getNickname());
                    }
                    routerIntent.putExtra("username", "");
                    routerIntent.putExtra("access_token", info.accessToken);
                    routerIntent.putExtra("platform", SocialShareManager.getInstance().getPlatformName(info.platform));
                    routerIntent.putExtra("open_id", info.openId);
                    routerIntent.putExtra("expire_in", info.expiresIn);
                    routerIntent.putExtra("password", "");
                    routerIntent.putExtra("app", AppUtils.getAppKey(getActivity()));
                    routerIntent.putExtra("from", "slide");
                    getActivity().startActivity(routerIntent);
                } else if (entity != null && entity.getErrCode() == 40005) {
                    // Sets the shared captcha requirement and then shows the captcha; its OK
                    // callback retries the login with the captcha token.
                    DqdCaptchaManager.getDefault().setNeedCaptcha(true);
                    showCaptcha(info);
                } else if (entity != null && entity.getErrCode() == 40007) {
                    ErrorEntity data = entity.getData();
                    if (data != null) {
                        Intent intent;
                        // A known phone number selects the phone verification screen, which gets
                        // the number, country code and platform; otherwise the SMS screen gets the
                        // user id. Both report back with request code 88 so that onActivityResult
                        // can retry with the verify token. A null data block opens nothing.
                        if (!TextUtils.isEmpty(data.getPhone_number())) {
                            intent = new Intent(getActivity(), LoginVerifyActivity.class);
                            intent.putExtra("phone", data.getPhone_number());
                            intent.putExtra("country_code", data.getCountry_code());
                            intent.putExtra("platform", SocialShareManager.getInstance().getPlatformName(info.platform));
                            startActivityForResult(intent, 88);
                        } else {
                            intent = new Intent(getActivity(), SmsVerifyActivity.class);
                            intent.putExtra("type", 4);//短信验证
                            intent.putExtra("user_id", data.getUser_id());
                            intent.putExtra("platform", SocialShareManager.getInstance().getPlatformName(info.platform));
                            startActivityForResult(intent, 88);
                        }
                    }
                } else {
                    if (null != entity) {
                        ToastUtil.show(getActivity(), entity.getMessage());
                    }
                }
            } else {
                ToastUtil.show(getActivity(), getActivity().getString(R.string.login_exception));
            }
        }
    };


    /**
     * One handler serves every tap target bound in initView, and login-gated entries open
     * LoginActivity for a logged-out user. The instrumentation exit runs in finally, so it is
     * reached even when a branch throws.
     */
    @Override
    public void onClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view, this);
        try {
            switch (view.getId()) {
                // Every part of the header opens profile editing when logged in and the login
                // screen otherwise.
                case R.id.cir_head:
                case R.id.tv_user_name:
                case R.id.layout_info:
                case R.id.tv_time:
                case R.id.tv_praise:
                case R.id.ll_name:
                case R.id.rl_head_has_logined:
                    if (isLogin()) {
                        startActivity(new Intent(mContext, UserInfoEditActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        MobclickAgent.onEvent(AppContextHolder.getAppContext(), "sidebar_not_logged_in_face_click");
                    }
                    break;
                case R.id.ll_collect:
                    if (isLogin()) {
                        startActivity(new Intent(mContext, FavouriteListActivity.class));
                        MobclickAgent.onEvent(AppContextHolder.getAppContext(), "sidebar_my_shoucang_click");
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        MobclickAgent.onEvent(AppContextHolder.getAppContext(), "sidebar_not_logged_in_face_click");
                    }
                    break;
                case R.id.ll_my_message:
                    if (!isLogin()) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        startActivity(new Intent(mContext, HistoryActivity.class));
                    }
                    MobclickAgent.onEvent(AppContextHolder.getAppContext(), "sidebar_my_message_click");
                    break;
                case R.id.btn_login:
                    if (!isLogin()) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        MobclickAgent.onEvent(AppContextHolder.getAppContext(), "sidebar_login_click");
                    } else {
                        startActivity(new Intent(mContext, UserInfoEditActivity.class));
                        MobclickAgent.onEvent(AppContextHolder.getAppContext(), "sidebar_avatar_area_click");
                    }
                    break;
                // Started from the activity rather than the fragment, so the result with
                // SettingActivity's request code goes to the host activity's onActivityResult, not
                // to this fragment's.
                case R.id.ll_btn_setting:

                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    if (getActivity() != null) {
                        getActivity().startActivityForResult(intent, SettingActivity.RESULT_CODE_SETTING_REQUEST_CODE);
                        MobclickAgent.onEvent(AppContextHolder.getAppContext(), "sidebar_setup_click");
                    }
                    break;
                case R.id.ll_btn_feedback:
                    startActivity(new Intent(getActivity(), FeedBackActivity.class));
                    MobclickAgent.onEvent(AppContextHolder.getAppContext(), "sidebar_feedback_click");
                    break;

                case R.id.ll_btn_upload:
                    SMPLoader.load(getActivity(), "http://snmpsprexg.cnsuning.com/snmps-web/program/get_YOUR_PROGRAM_ID_{currVersion}_0_{clientVersion}.htm", null, new Bundle());
                    break;

                // Each area passes its own index to PersonalInfoCenterActivity.start: follow 2,
                // fans 3, publish 0, comment 1.
                case R.id.ll_follow:
                    PersonalInfoCenterActivity.start(getActivity(), 2);
                    MobclickAgent.onEvent(AppContextHolder.getAppContext(), "sidebar_my_follow_area_click");
                    break;
                case R.id.ll_fans:
                    PersonalInfoCenterActivity.start(getActivity(), 3);
                    MobclickAgent.onEvent(AppContextHolder.getAppContext(), "sidebar_my_fans_area_click");
                    break;
                case R.id.ll_publish:
                    PersonalInfoCenterActivity.start(getActivity(), 0);
                    MobclickAgent.onEvent(AppContextHolder.getAppContext(), "sidebar_my_deliver_publish_click");
                    break;

                case R.id.ll_comment:
                    PersonalInfoCenterActivity.start(getActivity(), 1);
                    MobclickAgent.onEvent(AppContextHolder.getAppContext(), "sidebar_my_deliver_area_click");
                    break;

                // The sign-in page is built as an in-app scheme wrapping the h5 host path and is
                // routed through SchemeRouter, with title_mode 1 passed along. It is started only
                // when a matching activity resolves, so an unroutable scheme does nothing instead
                // of throwing ActivityNotFoundException.
                case R.id.rl_right_slide_coin:
                case R.id.ll_right_slide_sign:
                    if (!isLogin()) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        String url = "ralvador:///url/" + ApiConfig.ApiEndpoints.h5Host + "/webapp/signIn.html";
                        Intent signIntent = SchemeRouter.buildIntent(getActivity(), url);
                        if (signIntent != null && signIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                            signIntent.putExtra("title_mode", 1);
                            startActivity(signIntent);
                        }
                    }
                    break;
                // Uses the same routing as the sign-in page, but for the money package page, and
                // opens without a login check.
                case R.id.ll_my_order:
                    String url = "ralvador:///url/" + ApiConfig.ApiEndpoints.h5Host + "/webapp/money-package.html";
                    Intent signIntent = SchemeRouter.buildIntent(getActivity(), url);
                    if (signIntent != null && signIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                        signIntent.putExtra("title_mode", 1);
                        startActivity(signIntent);
                    }
                    MobclickAgent.onEvent(AppContextHolder.getAppContext(), "idebar_member_click");
                    break;

                // For a logged-in user, the last notice counts are packed into a JSON string with
                // keys message, at, agree, reply and shop. That string is passed through ARouter
                // with initParams set to message. If no counts have arrived, or a put fails, data
                // is null.
                case R.id.ll_my:
                    if (!isLogin()) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        MobclickAgent.onEvent(AppContextHolder.getAppContext(), "sidebar_not_logged_in_face_click");
                    } else {
                        String dataJson = null;
                        if (mNotifyEntity != null) {
                            JSONObject data = new JSONObject();
                            try {
                                data.put("message", mNotifyEntity.getMessage());
                                data.put("at", mNotifyEntity.getMention());
                                data.put("agree", mNotifyEntity.getUp());
                                data.put("reply", mNotifyEntity.getQuote());
                                // The mall count is appended to an empty string, so shop is stored
                                // as a string value.
                                data.put("shop", mNotifyEntity.getMall_message() + "");
                                dataJson = data.toString();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ARouter.getInstance().build("/flutter2/Path")
                                .withString("initParams", "message")
                                .withString("data", dataJson)
                                .navigation();
                    }
                    break;

                case R.id.login_phone:
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    MobclickAgent.onEvent(AppContextHolder.getAppContext(), "login_phone_click");
                    break;

                // Each social button shows the progress dialog, then starts a platform login with
                // its own numeric platform code and analytics event name. The callback installed
                // in onResume dismisses the dialog.
                case R.id.login_qq:
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                    LoginUtils.getInstance().loginWithPlatform(2, "login_qq_click", getActivity(), progressDialog);
                    break;
                case R.id.login_wx:
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                    LoginUtils.getInstance().loginWithPlatform(4, "login_wechat_click", getActivity(), progressDialog);
                    break;
                case R.id.login_wb:
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                    LoginUtils.getInstance().loginWithPlatform(1, "login_weibo_click", getActivity(), progressDialog);
                    break;
            }
        } finally {
            NBSActionInstrumentation.onClickEventExit();
        }

    }


    /**
     * Each resume rebuilds the visible state. The progress dialog is created once, the header and
     * sign data refresh, the notice counts are requested again, and onLoginCallback is reinstalled
     * on the shared LoginUtils. For a logged-out user, the follower badge is hidden straight away.
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.ralvador.news.fragment.RightSlidingMenuFragment");
        try {
            super.onResume();
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
            }
            updateUserInfo();
            requestNotify();
            LoginUtils.getInstance().setLoginCallback(onLoginCallback);
            if (!isLogin()) {
                mBadgeFan.setVisibility(View.GONE);
            }
        } finally {
            NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.ralvador.news.fragment.RightSlidingMenuFragment");
        }
    }

    /**
     * Lets the host supply the avatar view that mirrors the sign-in coin hint. Only sign responses
     * that arrive after this call reach it.
     */
    public void setMainAvatarView(MainAvatarView mainAvatarView) {
        this.mainAvatarView = mainAvatarView;
    }

    /**
     * Login state is read from AppUtils on each call rather than cached, so every branch sees the
     * current state.
     */
    private boolean isLogin() {
        return AppUtils.isUserLogin(getActivity());
    }

    /**
     * Builds the module table from the stored module list and sets showMark when any entry has
     * firstTip 1. It never clears showMark, so an earlier true value stays until a module click
     * recomputes it. It runs again on each AppService.Marker event.
     */
    private void initMenuModuleViews() {
        if (mMenuModuleTableView != null) {
            List<ModuleModel> menuModuleList = AppSharePreferences.getMenuModules(getContext());
            mMenuModuleTableView.setupView(menuModuleList, mOnMenuModelClickListener);
            if (menuModuleList != null && menuModuleList.size() > 0) {
                for (ModuleModel temp : menuModuleList) {
                    if (temp != null && temp.firstTip == 1) {
                        showMark = true;
                        break;
                    }
                }
            }
            showMainMark();
        }
    }

    /**
     * The focus point at horizontal centre and top edge keeps the top of the background visible
     * when the image is cropped. The uri names the default drawable by its resource id through the
     * res scheme.
     */
    private void setHeadBg() {
        PointF p = new PointF(0.5f, 0.0f);
        mSideBackGroundImg.getHierarchy().setActualImageFocusPoint(p);
        Uri uri = Uri.parse("res://com.ralvador.news/" + R.drawable.skid_default_bg);
        if (uri != null) {
            mSideBackGroundImg.setImageURI(uri);
        }
    }

    /**
     * Requests the sign data on every call, logged in or not. It then fills the header from the
     * stored current user, or swaps to the logged-out header. It also runs from onResume and on
     * each UserInfoChangeEvent.
     */
    public void updateUserInfo() {
        requestSignInfo();
        if (isLogin()) {
            mTvCoinDes.setText(R.string.my_coin);
            mUserEntity = AppUtils.getCurrentUser();
            mRlHeadNotLogin.setVisibility(View.GONE);
            mRlHeadIsLogin.setVisibility(View.VISIBLE);
            // Count fields go through AppUtils.formatCount, while the praise line formats the raw
            // up total into a string resource.
            mTvCountFollow.setText(AppUtils.formatCount(mUserEntity.getFollowing_total()));
            mTvCountFans.setText(AppUtils.formatCount(mUserEntity.getFollowers_total()));
            mTvUserName.setText(mUserEntity.getUsername());
            mTvTime.setText(mUserEntity.getIntroduction());
            mTvPraise.setText(String.format(getString(R.string.user_info_praise), mUserEntity.getUp_total()));
            mTvCountPublish.setText(AppUtils.formatCount(mUserEntity.getPost_total()));
            mTvCountComment.setText(AppUtils.formatCount(mUserEntity.reply_total));
            mCirHead.setImageURI(mUserEntity.getAvatar());
            // Pendant binding gets the avatar frame, the name and its containers, with the fixed
            // arguments used for the user info page.
            PendantUtil.bindPendant(mUserEntity, getContext(), this, mIvHeadVip, mTvUserName, mContainerPendant, mLlName, -1, "user_info_page", 0, false,null);
        } else {
            mRlHeadNotLogin.setVisibility(View.VISIBLE);
            mRlHeadIsLogin.setVisibility(View.GONE);
            mTvCoinDes.setText(R.string.login_to_get_coin);
        }
    }

    /**
     * Fetches the notice counts with the session headers. A success goes to updateNotify; an error
     * is ignored and the badges stay as they were.
     */
    private void requestNotify() {
        addRequest(new GsonRequest<>(ApiConfig.ApiEndpoints.apiHost + "/users/notify",
                NotifyEntity.class,
                getHeader(),
                response -> updateNotify(response),
                error -> {
                }));
    }


    /**
     * Mall unread changes add their count to the last totalNotify. A count of zero or less leaves
     * the badge untouched, so only updateNotify hides it. For example, totalNotify 6 and a new
     * count of 2 show 8.
     */
    private MallMessageManager.UnreadChangeListener unreadChangeListener = new MallMessageManager.UnreadChangeListener() {
        @Override
        public void onUnreadCountChange(String code, int count) {
            if (count > 0) {
                unread_message_tv.setText(String.valueOf(totalNotify + count));
                unread_message_tv.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Loads the coin balance and sign-in state. The response is dropped once the fragment is no
     * longer added, because the views and getString need an attached fragment. A non-zero code
     * shows the server message and leaves the previous values on screen.
     */
    private void requestSignInfo() {
        String url = ApiConfig.ApiEndpoints.apiPrefix + "sign/tasknew/userinfo";
        Map<String, String> header = getHeader();
        RequestFactory.INSTANCE.request(url)
                .headers(header)
                .parser(new JsonTypeReferenceParser<BaseEntity<SignDataEntity>>(new TypeReference<BaseEntity<SignDataEntity>>() {
                }))
                .listener(new ResponseListener<BaseEntity<SignDataEntity>>() {
                    @Override
                    public void onResponse(@NotNull NetworkResponse<BaseEntity<SignDataEntity>> response) {
                        if (!isAdded() || isDetached()) {
                            return;
                        }
                        BaseEntity<SignDataEntity> body = response.getBody();
                        if (body != null) {
                            if (body.getCode() != 0) {
                                ToastUtil.show(body.getMessage());
                            } else {
                                SignDataEntity data = body.getData();
                                mTvCoinCount.setText(data.gold_num);
                                // The money text is shown only when non-empty. is_sign 0 shows the
                                // sign prompt with the coin reward; any other value shows the
                                // signed style with tomorrow's reward.
                                if (!TextUtils.isEmpty(data.convertible_money)) {
                                    mTvMoneyCount.setVisibility(View.VISIBLE);
                                    mTvMoneyCount.setText(data.convertible_money);
                                } else {
                                    mTvMoneyCount.setVisibility(View.GONE);
                                }
                                if (data.is_sign == 0) {
                                    mTvSignStatus.setText(R.string.sign);
                                    mTvSignStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.right_slide_sign_icon, 0, 0, 0);
                                    mTvSignCoin.setText(getString(R.string.sign_to_get_coin, data.sign_gold));
                                    mLlSign.setBackgroundResource(R.drawable.shape_bg_money_back_button);
                                    mTvSignStatus.setTextColor(getResources().getColor(R.color.lib_color_font7));
                                    mTvSignCoin.setTextColor(getResources().getColor(R.color.lib_color_font7));
                                } else {
                                    mTvSignStatus.setText(R.string.has_signed);
                                    mTvSignStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.right_slide_signed_icon, 0, 0, 0);
                                    mLlSign.setBackgroundResource(R.drawable.shape_white_bg);
                                    mTvSignStatus.setTextColor(getResources().getColor(R.color.lib_color_font2));
                                    mTvSignCoin.setTextColor(getResources().getColor(R.color.lib_color_font1));
                                    mTvSignCoin.setText(getString(R.string.sign_to_get_coin_tomorrow, data.sign_gold));
                                }
                                // The avatar hint is on only when sign_notice equals 1.
                                if (mainAvatarView != null) {
                                    mainAvatarView.setIsShowSignCoin(data.sign_notice == 1, data.sign_gold);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Sum of the parsed quote, up and mention counts plus the message and mall message counts from
     * the last updateNotify. It excludes the mall manager's own unread count, which is added where
     * the badge is drawn.
     */
    int totalNotify = 0;

    /**
     * Stores the coupon, message and mall message counts in NotifyCenter under keys 7, 8 and 9,
     * then rebuilds totalNotify, saves each string count to preferences and updates both badges. A
     * string count that is empty, "0" or not a number adds nothing. An empty or "0" count saves 0,
     * while an unparsable one keeps its previous saved value. For example, quote "3", up "0",
     * mention "2", message 1 and mall message 0 give totalNotify 6; with 4 unread in the mall
     * manager the badge shows 10.
     */
    private void updateNotify(NotifyEntity entity) {
        if (entity != null) {
            NotifyCenter.getInstance().setCount("7", entity.getCoupon());
            NotifyCenter.getInstance().setCount("8", entity.getMessage());
            NotifyCenter.getInstance().setCount("9", entity.getMall_message());
            mNotifyEntity = entity;
            // Reset before summing, so a repeated response or event does not add onto the previous
            // total.
            totalNotify = 0;
            if (CoreUtils.isNotEmpty(entity.quote) && !entity.quote.equals("0")) {
                try {
                    int quoteCount = Integer.parseInt(entity.quote);
                    totalNotify += quoteCount;
                    PreferenceUtils.setQuoteCount(AppContextHolder.getAppContext(), quoteCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                PreferenceUtils.setQuoteCount(AppContextHolder.getAppContext(), 0);
            }
            if (CoreUtils.isNotEmpty(entity.up) && !entity.up.equals("0")) {
                try {
                    int upCount = Integer.parseInt(entity.up);
                    totalNotify += upCount;
                    PreferenceUtils.setUpCount(AppContextHolder.getAppContext(), upCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                PreferenceUtils.setUpCount(AppContextHolder.getAppContext(), 0);
            }
            if (CoreUtils.isNotEmpty(entity.mention) && !entity.mention.equals("0")) {
                try {
                    int mentionCount = Integer.parseInt(entity.mention);
                    totalNotify += mentionCount;
                    PreferenceUtils.setMentionCount(AppContextHolder.getAppContext(), mentionCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                PreferenceUtils.setMentionCount(AppContextHolder.getAppContext(), 0);
            }
            // Both counts are added when either one is positive.
            if (entity.getMessage() > 0 || entity.getMall_message() > 0) {
                totalNotify += entity.getMessage() + entity.getMall_message();
            }
            int unreadCount = totalNotify + MallMessageManager.getInstance(getActivity()).getUnreadCount();
            // The badge hides when the combined count is zero or below.
            if(unreadCount > 0){
                unread_message_tv.setText(String.valueOf(unreadCount));
                unread_message_tv.setVisibility(View.VISIBLE);
            }else {
                unread_message_tv.setVisibility(View.GONE);
            }
            // New followers show as a plus count on the fans badge.
            if (entity.getFollow() > 0) {
                mBadgeFan.setVisibility(View.VISIBLE);
                mBadgeFan.setText("+" + entity.getFollow());
            } else {
                mBadgeFan.setVisibility(View.GONE);
            }
            // The stored total parses mention, quote and up again. If any is null, empty or not a
            // number, parseInt throws NumberFormatException; the total is then not saved and
            // showMainMark is skipped for this update.
            try {
                int total = entity.getFollow() + Integer.parseInt(entity.mention)
                        + Integer.parseInt(entity.quote) + entity.getMessage() +
                        Integer.parseInt(entity.up) + entity.getMall_message();
                PreferenceUtils.setTotalNotifyCount(mContext, total);
                showMainMark();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only for a logged-in user. The mark is refreshed first from stored state; then the
     * event's counts are applied directly or, if it carries none, fetched again.
     */
    public void onEventMainThread(BadgeCountEvent event) {
        if (AppUtils.isUserLogin(getContext())) {
            showMainMark();
            if (event != null && event.notifyEntity != null) {
                updateNotify(event.notifyEntity);
            } else {
                requestNotify();
            }
        }
    }

    /**
     * Decides whether the host shows its unread mark. When logged in, any one of these lights it:
     * a stored message count above zero, AppUtils reporting unread notices, an open module tip
     * once isFirstTipShown holds, or mall unread messages. When logged out, only the unread-notice
     * and module-tip parts apply. The cast requires the host to be MainActivity.
     */
    private void showMainMark() {
        if (isLogin()) {
            int messageCount = PreferenceUtils.getMessageCount(getActivity());
            if (getActivity() != null) {
                ((MainActivity) getActivity()).showMark(messageCount > 0 || AppUtils.hasUnreadNotify(getActivity()) || (showMark && PreferenceUtils.isFirstTipShown(getActivity()))
                || MallMessageManager.getInstance(getActivity()).getUnreadCount() > 0);
            }
        } else {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).showMark(AppUtils.hasUnreadNotify(getActivity()) || (showMark && PreferenceUtils.isFirstTipShown(getActivity())));
            }
        }
    }

    /**
     * Refreshes the header and sign data whenever user info changes.
     */
    public void onEventMainThread(UserInfoChangeEvent event) {
        updateUserInfo();
    }

    /**
     * Rebuilds the module table and re-evaluates showMark from the stored modules.
     */
    public void onEventMainThread(AppService.Marker marker) {
        initMenuModuleViews();
    }

    /**
     * Removes the mall listener added in initView before the views go, so later unread changes no
     * longer reach the destroyed badge view.
     */
    @Override
    public void onDestroyView() {
        MallMessageManager.getInstance(getActivity()).removeUnreadChangeListener(unreadChangeListener);
        super.onDestroyView();
    }

    /**
     * Ends the EventBus registration made in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hides the dialog only when it exists and is showing. Any exception from dismiss is logged
     * and ignored.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both retry paths meet here: the captcha path passes a captcha token and a null verify token,
     * and the verification path does the reverse.
     */
    private void doLogin(SocialAccountInfo info, String captchaToken, String verifyToken) {
        LoginUtils.getInstance().requestSocialLogin(info, getActivity(), captchaToken, verifyToken);
    }

    /**
     * Shows the shared captcha. Only the OK callback acts, forwarding its token to doLogin with
     * the same account info; load, failure and cancel do nothing.
     */
    private void showCaptcha(SocialAccountInfo info) {
        DqdCaptchaManager.getDefault().tryToShowCaptcha(getActivity(), new DqdCaptchaManager.Callback() {
            @Override
            public void onCaptchaLoadReady() {

            }

            @Override
            public void onCaptchaFail() {

            }

            @Override
            public void onCaptchaCancel() {

            }

            @Override
            public void onCaptchaOk(boolean pass, String token) {
                doLogin(info, token, null);
            }
        });
    }

    @Override
    public void onPause() {
        // The pause marker records whether the fragment is visible before the base pause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        // Session start and end markers wrap the base onStart.
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.ralvador.news.fragment.RightSlidingMenuFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.ralvador.news.fragment.RightSlidingMenuFragment");
    }



    /**
     * Posted when the counts of the user's notices changed; notify holds the new counts, or null
     * when they are to be fetched again.
     */
    public static class MessageCountChangedEvent {
        public final NotifyEntity notify;

        /**
         * Delegates so that both constructors assign the final field exactly once.
         */
        public MessageCountChangedEvent() {
            this(null);
        }

        public MessageCountChangedEvent(NotifyEntity notify) {
            this.notify = notify;
        }
    }
}
