/*
 * Shows a bottom sheet of share targets for a mall product and sends the product's title,
 * description, link and image to the one the user picks. onCreate reads these values from the
 * launch Intent that startShareProduct builds, hides targets whose apps are not installed and lets
 * CircleShareHandler fill up to four group tiles. A tap on a target goes through
 * PlatformClickListener, which reports the click, builds a ShareContent and hands it to
 * SocialShareManager together with a ShareResultCallback that shows a toast and closes the screen.
 * A tap on a group tile instead opens a thread-create screen for a result, and onActivityResult
 * passes that result back to CircleShareHandler.
 */
package com.ralvador.mall.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.http.HttpClient2;
import com.ralvador.core.http.HttpClient2.HttpCallback;
import com.ralvador.core.http.HttpClient2.HttpRequestBuilder;
import com.ralvador.core.social.SocialShareManager;
import com.ralvador.core.social.model.ShareContent;
import com.ralvador.core.social.callback.SocialLoginCallback;
import com.ralvador.mall.R;
import com.ralvador.mall.model.GoodsDetailModel;
import com.ralvador.mall.model.ProductShareExtraModel;
import com.ralvador.mall.utils.AnalyticsEvents.MallAnalytics;
import com.ralvador.news.BaseDqdActivity;
import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppInstalledUtil;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.util.UserHelper;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.UnifyImageView;
import com.alvoro.core.CoreUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 商品详情页面点击分享，出现分享页面
 */
@NBSInstrumented
public class GoodsShareActivity extends BaseDqdActivity {
    public static final String PLATFORM_JUST_COPY_NAME = "share_just_copy";
    /**
     * These ids sit above the 1–5 range that PlatformClickListener uses for Weibo, QQ, Qzone,
     * WeChat and Moments, so the extra targets can share getPlatformNameForStat's table without
     * clashing.
     */
    public static final int PLATFORM_JUST_COPY = 1002;
    public static final int PLATFORM_DQD_CIRCLE = 1003;
    public static final int SHARE_TYPE_SYSTEM = 1004;
    public NBSTraceUnit _nbs_trace;
    private View contentView;
    private LinearLayout mLLShareGroupLayout;
    private TextView mTitleView;
    private ProgressDialog mProgressDialog;
    /**
     * The share payload is read from the launch Intent in onCreate; redirectUrl is also changed
     * later, because PlatformClickListener appends a type tag to it.
     */
    private String title, desc, redirectUrl, imageUrl, uiTitle;
    /**
     * This product extra is optional; when it is null, no click or success stats are reported and
     * the group section stays hidden.
     */
    private ProductShareExtraModel product;
    /**
     * Created at the end of onCreate; onActivityResult forwards every result to it.
     */
    CircleShareHandler circleShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends with activityCreateEndIns at the bottom of
        // the method, so the whole setup is timed.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_share);
        Window w = getWindow();
        // The window is anchored to the bottom and stretched to the display's width and to full
        // height, so the share panel appears as a sheet over the previous screen.
        w.setGravity(Gravity.BOTTOM);
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = display.getWidth();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        w.setAttributes(lp);
        contentView = findViewById(R.id.layout);
        // A tap on the root layout closes the screen, as does the cancel button below; both go
        // through finish, which also releases the share manager.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                GoodsShareActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                GoodsShareActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The numbers given to PlatformClickListener below are the platform ids that
        // SocialShareManager.share receives and that getPlatformNameForStat maps to stat names;
        // the group layout kept here is shown or hidden by CircleShareHandler.
        mLLShareGroupLayout = (LinearLayout) contentView.findViewById(R.id.share_group_layout);
        // QQ 好友
        contentView.findViewById(R.id.news_share_friend).setOnClickListener(new PlatformClickListener(2));
        // qq 空间
        contentView.findViewById(R.id.news_share_qzone).setOnClickListener(new PlatformClickListener(3));
        // 新浪微博
        contentView.findViewById(R.id.news_share_sina).setOnClickListener(new PlatformClickListener(1));

        // 微信好友
        contentView.findViewById(R.id.news_share_weixin).setOnClickListener(new PlatformClickListener(4));

        // 微信朋友圈
        contentView.findViewById(R.id.news_share_weixin_friend).setOnClickListener(new PlatformClickListener(5));

        // 复制链接
        contentView.findViewById(R.id.layout_copy).setOnClickListener(new PlatformClickListener(PLATFORM_JUST_COPY));

        // 其他分享
        contentView.findViewById(R.id.more_layout).setOnClickListener(new PlatformClickListener(SHARE_TYPE_SYSTEM));

        mTitleView = (TextView) findViewById(R.id.share_title);
        // These are the extras that startShareProduct writes; getStringExtraOrDefault is given a
        // default link for redirectUrl and a default icon for imageUrl, and product is absent when
        // the caller passed none.
        title = CoreUtils.getStringExtra(getIntent(), "title");
        desc = CoreUtils.getStringExtra(getIntent(), "desc");
        redirectUrl = CoreUtils.getStringExtraOrDefault(getIntent(), "redirectUrl", "http://www.sportsnews.example");
        imageUrl = CoreUtils.getStringExtraOrDefault(getIntent(), "imageUrl", "http://img.sportsnews.example/app/shareicon100x100.png");
        product = (ProductShareExtraModel) CoreUtils.getSerializableExtra(getIntent(), "product");
        uiTitle = CoreUtils.getStringExtra(getIntent(), "uiTitle");
        // This title can be replaced by bindGroups, which runs later in this method and sets the
        // group-share title when groups exist.
        mTitleView.setText(uiTitle);

        // The WeChat, QQ and Weibo targets are hidden when their app's package is not installed;
        // copy link and the system share do not depend on any installed app.
        if(!AppInstalledUtil.isInstalled(GoodsShareActivity.this, "com.tencent.mm")){
            findViewById(R.id.weixin_layout).setVisibility(View.GONE);
            findViewById(R.id.weixin_friend_layout).setVisibility(View.GONE);
        }
        if(!AppInstalledUtil.isInstalled(GoodsShareActivity.this, "com.tencent.mobileqq")){
            findViewById(R.id.qq_layout).setVisibility(View.GONE);
            findViewById(R.id.qq_friend_layout).setVisibility(View.GONE);
        }
        if(!AppInstalledUtil.isInstalled(GoodsShareActivity.this, "com.sina.weibo")){
            findViewById(R.id.weibo_layout).setVisibility(View.GONE);
        }
        // Copy link is made visible explicitly, whatever visibility the layout gives it.
        contentView.findViewById(R.id.layout_copy).setVisibility(View.VISIBLE);
        circleShare = new CircleShareHandler();
        // A missing product is passed as null, which bindGroups treats as an empty list, so it
        // hides the group section.
        circleShare.bindGroups(product == null ? null : product.groups);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is offered to both social share handlers first and then to the group
        // handler, which only acts on request code 1.
        SocialShareManager.getInstance().handleActivityResult(requestCode, resultCode, data);
        SocialShareManager.getInstance().handleShareActivityResult(requestCode, resultCode, data);
        circleShare.handleCreateResult(requestCode, resultCode, data);
    }

    /**
     * The dialog is created once and reused on later calls; touches outside it do not dismiss it.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(GoodsShareActivity.this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }

        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
    }

    private void dismissDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        // Every exit passes through here, whether the user cancels, copies the link or a share
        // callback ends, so in each case the share manager is released and the slide-down exit
        // animation plays.
        super.finish();
        SocialShareManager.getInstance();
        SocialShareManager.release();
        overridePendingTransition(0, R.anim.translate_down);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * Titles longer than 30 characters are cut to their first 29: a 40-character title comes back
     * with 29 characters, a 30-character title comes back unchanged, and null or empty input
     * passes through.
     */
    public static String handleTitle(String title) {
        if(!TextUtils.isEmpty(title) && title.length() > 30) {
            title = title.substring(0, 29);
        }
        return title;
    }

    /**
     * A description longer than 50 characters is cut to its first 49, and then the from suffix is
     * appended; a 60-character description becomes 49 characters plus the suffix.
     */
    public static String handleDesc(String desc, String from) {
        if(!TextUtils.isEmpty(desc) && desc.length() > 50){
            desc = desc.substring(0, 49);
        }
        return desc + from;
    }

    @NBSInstrumented
    private class PlatformClickListener implements View.OnClickListener {
        private int platform;

        public PlatformClickListener(int type) {
            platform = type;
        }

        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The click stat is sent for every target before the branching below, but only when a
            // product was supplied.
            if(product != null){
                reportEventShareClick(platform, product.product_code);
            }
            // The system share works on a local copy of redirectUrl, so the field keeps no type
            // tag; the shared text is the trimmed title, a space, then the trimmed description
            // with its suffix.
            if(platform == SHARE_TYPE_SYSTEM){
                String shareUrl = GoodsShareActivity.this.redirectUrl;
                if(!TextUtils.isEmpty(shareUrl)) {
                    // The tag is added as a further query parameter or as the first one: a link
                    // containing '?' gets '&type=system', and one without '?' gets '?type=system'.
                    if (shareUrl.contains("?")) {
                        shareUrl += "&type=" + getPlatformNameForStat(platform);
                    } else {
                        shareUrl += "?type=" + getPlatformNameForStat(platform);
                    }
                }
                String shareTitle = handleTitle(GoodsShareActivity.this.title) + " " + handleDesc(GoodsShareActivity.this.desc, GoodsShareActivity.this.getString(R.string.share_from));
                SocialShareManager.getInstance().shareBySystem(GoodsShareActivity.this, shareTitle, shareUrl, null);
                // Each early return closes the instrumentation event first, so every enter call
                // stays paired with an exit call.
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if(platform == PLATFORM_JUST_COPY){
                // This device's uuid parameter is removed from the link before copying; with uuid
                // abc, '...?id=7&uuid=abc' is copied as '...?id=7'. Only the '&uuid=' form is
                // matched.
                String uuidParam = "&uuid="+AppUtils.getUuid(GoodsShareActivity.this.getActivity());
                String copiedString = redirectUrl.replace(uuidParam,"");
                CoreUtils.copyToClipboard(copiedString);
                ToastUtil.show(CoreUtils.getString(R.string.copy_product_ok));
                MallAnalytics.trackEvent(UserHelper.StatBuilder.from(GoodsShareActivity.this.getMyself()).build(),"sportsnews://v1/mall/share",null,"product_share_cppy");
                finish();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // Unlike in the system branch, the type tag is appended to the redirectUrl field
            // itself, and that tagged link becomes the ShareContent target below.
            if(!TextUtils.isEmpty(GoodsShareActivity.this.redirectUrl)) {
                if (GoodsShareActivity.this.redirectUrl.contains("?")) {
                    GoodsShareActivity.this.redirectUrl += "&type=" + getPlatformNameForStat(platform);
                } else {
                    GoodsShareActivity.this.redirectUrl += "?type=" + getPlatformNameForStat(platform);
                }
            }
            ShareContent info = new ShareContent();
            // WeChat (4) and Moments (5) get the trimmed title and description, Weibo (1) gets
            // post text with the link inside it, and QQ (2) and Qzone (3) keep the full title with
            // a trimmed description.
            if (platform == 4 || platform == 5) {
                info.title = handleTitle(GoodsShareActivity.this.title);
                info.content = handleDesc(GoodsShareActivity.this.desc, GoodsShareActivity.this.getString(R.string.share_from));
                info.targetUrl = GoodsShareActivity.this.redirectUrl;
                info.imageUrl = GoodsShareActivity.this.imageUrl;
                if(platform == 4){
                    MallAnalytics.trackEvent(UserHelper.StatBuilder.from(GoodsShareActivity.this.getMyself()).build(),"sportsnews://v1/mall/share",null,"product_share_wx");
                }else{
                    MallAnalytics.trackEvent(UserHelper.StatBuilder.from(GoodsShareActivity.this.getMyself()).build(),"sportsnews://v1/mall/share",null,"product_share_wx_timeline");
                }
            } else if (platform == 1) {
                info.title = handleTitle(GoodsShareActivity.this.title);
                // An empty title or description is left out of the post text; with title T and
                // description D, the text reads '#SportsNews# T  D ' followed by the tagged link
                // and the share_from_at string.
                info.content = (TextUtils.isEmpty(GoodsShareActivity.this.title) ? "" : "#SportsNews# " + GoodsShareActivity.this.title + "  ") + (TextUtils.isEmpty(GoodsShareActivity.this.desc) ? "" : GoodsShareActivity.this.desc) + " " + GoodsShareActivity.this.redirectUrl + GoodsShareActivity.this.getString(R.string.share_from_at);
                info.targetUrl = GoodsShareActivity.this.redirectUrl;
                info.imageUrl = GoodsShareActivity.this.imageUrl;
                MallAnalytics.trackEvent(UserHelper.StatBuilder.from(GoodsShareActivity.this.getMyself()).build(),"sportsnews://v1/mall/share",null,"product_share_sina_wb");
            } else if (platform == 2 || platform == 3) {
                info.title = GoodsShareActivity.this.title;
                info.content = handleDesc(GoodsShareActivity.this.desc, GoodsShareActivity.this.getString(R.string.share_from));
                info.targetUrl = GoodsShareActivity.this.redirectUrl;
                info.imageUrl = GoodsShareActivity.this.imageUrl;
                if(platform == 2){
                    MallAnalytics.trackEvent(UserHelper.StatBuilder.from(GoodsShareActivity.this.getMyself()).build(),"sportsnews://v1/mall/share",null,"product_share_qq");
                }else{
                    MallAnalytics.trackEvent(UserHelper.StatBuilder.from(GoodsShareActivity.this.getMyself()).build(),"sportsnews://v1/mall/share",null,"product_share_qzong");
                }
            }
            // The callback carries the same platform id, so a success is reported under the
            // matching type.
            SocialShareManager.getInstance().share(platform, GoodsShareActivity.this.getActivity(), info, new ShareResultCallback(platform));
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * This handles the result of one platform share; each outcome shows a toast and closes the
     * screen, and only a success sends the success stat.
     */
    private class ShareResultCallback extends SocialLoginCallback {
        private int platform;

        public ShareResultCallback(int platform) {
            this.platform = platform;
        }

        @Override
        public void onSuccess() {
            ToastUtil.show(GoodsShareActivity.this.getString(R.string.share_success));
            if (product != null) {
                reportEventShareOk(platform, product.product_code);
            }
            finish();
        }

        @Override
        public void onCancel() {
            ToastUtil.show(GoodsShareActivity.this.getString(R.string.share_cancel));
            // Cancel and error only show a toast and close the screen; no stat is sent for them.
            finish();
        }

        @Override
        public void onError(@Nullable Exception e, String error) {
            ToastUtil.show(GoodsShareActivity.this.getString(R.string.share_err));
            finish();
        }
    }


    /**
     * This is the entry point from the product page: the link, image and UI title pass through
     * toStringOrDefault, with empty defaults for the first two and the share_product string for
     * the UI title, and the product extra is put only when present, so onCreate then reads null.
     */
    public static void startShareProduct(Activity activity, String title, String desc, String redirectUrl, String imageUrl, ProductShareExtraModel product, String uiTitle){
        Intent intent =  new Intent(activity,GoodsShareActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("desc",desc);
        intent.putExtra("redirectUrl",CoreUtils.toStringOrDefault((Object)redirectUrl,""));
        intent.putExtra("imageUrl",CoreUtils.toStringOrDefault((Object)imageUrl,""));
        intent.putExtra("uiTitle",CoreUtils.toStringOrDefault((Object)uiTitle,CoreUtils.getString(R.string.share_product)));
        if(product != null){
            intent.putExtra("product",product);
        }
        activity.startActivity(intent);
        // The slide-up enter animation pairs with the slide-down exit animation set in finish.
        activity.overridePendingTransition(R.anim.translate_up, R.anim.translate_down);
    }

    /**
     * Maps a platform id to the stat name used in links and reports: 4 gives 'weixin' and 1004
     * gives 'system', while an id not in the table gives null. The table is rebuilt on each call.
     */
    public static String getPlatformNameForStat(int platform){
        SparseArray<String>  arr = new SparseArray<>();
        arr.put(2,"qq");
        arr.put(3,"qzone");
        arr.put(1,"weibo");
        arr.put(4,"weixin");
        arr.put(5,"moments");
        arr.put(PLATFORM_JUST_COPY,"copy");
        arr.put(PLATFORM_DQD_CIRCLE,"dqdcicle");
        arr.put(SHARE_TYPE_SYSTEM,"system");
        return arr.get(platform);
    }

    /**
     * Sends a stat request with the common app params plus the device uuid, the product code, a
     * fixed source of 'detail' and the platform's stat name to the click endpoint; the empty
     * callback leaves the reply unhandled.
     */
    public static void reportEventShareClick(int platform, String productCode){
        String type = getPlatformNameForStat(platform);
        final HttpRequestBuilder builder = HttpRequestBuilder.create("stat");
        builder.addParams(AppUtils.getCommonParams(AppContextHolder.getContext()));
        builder.addParam("device", AppUtils.getUuid(AppContextHolder.getContext())).
                addParam("product_code", productCode)
                .addParam("source", "detail")
                .addParam("type", type);
        HttpClient2.request(ApiConfig.ApiEndpoints.serviceHost + "mall_product_share_click",
                0, builder, String.class, new HttpCallback<String>() {
                });
    }

    /**
     * Builds the same request as reportEventShareClick but sends it to the success endpoint; it is
     * called after a platform share succeeds and after a group thread is created.
     */
    public static void reportEventShareOk(int platform, String productCode){
        String type = getPlatformNameForStat(platform);
        final HttpRequestBuilder builder = HttpRequestBuilder.create("stat");
        builder.addParams(AppUtils.getCommonParams(AppContextHolder.getContext()));
        builder.addParam("device", AppUtils.getUuid(AppContextHolder.getContext())).
                addParam("product_code", productCode)
                .addParam("source", "detail")
                .addParam("type", type);
        HttpClient2.request(ApiConfig.ApiEndpoints.serviceHost + "mall_product_share_success",
                0, builder, String.class, new HttpCallback<String>() {
                });
    }
    /**
     * Handles sharing into product groups: it fills the group tiles, opens the thread-create
     * screen for a tapped group and reads the result that comes back.
     */
    private class CircleShareHandler{
        private void showGroupLayout(){
            mLLShareGroupLayout.setVisibility(View.VISIBLE);
        }
        private void hideGroupLayout(){
            mLLShareGroupLayout.setVisibility(View.GONE);
        }
        public void bindGroups(List<GoodsDetailModel.GroupsEntity> groups){
            // A null or empty list hides the group section; otherwise the section is shown and the
            // sheet title is switched to the group-share text.
            if(CoreUtils.isEmpty(groups)){
                hideGroupLayout();
            }else{
                showGroupLayout();
                mTitleView.setText(getString(R.string.share_product_other_title));
                // Only the first four groups get a tile, rl_group1 to rl_group4, and any later
                // groups are skipped. Each listener captures its own final entity, which is also
                // stored as the tile image's tag.
                for(int i=0;i<groups.size();i++){
                    final GoodsDetailModel.GroupsEntity entity = groups.get(i);
                    if(i == 0){
                        findViewById(R.id.rl_group1).setVisibility(View.VISIBLE);
                        UnifyImageView iv_group1 = (UnifyImageView) contentView.findViewById(R.id.iv_group1);
                        TextView tv_group1 = (TextView) contentView.findViewById(R.id.tv_group1);
                        tv_group1.setText(entity.getTitle());
                        iv_group1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Tracker.onClick(v);
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                shareToCircle(entity);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        iv_group1.setImageURI(AppUtils.parseImageUri(entity.getThumb()));
                        iv_group1.setTag(entity);
                    }else if(i == 1){
                        findViewById(R.id.rl_group2).setVisibility(View.VISIBLE);
                        UnifyImageView view = (UnifyImageView) contentView.findViewById(R.id.iv_group2);
                        TextView tv_group2 = (TextView) contentView.findViewById(R.id.tv_group2);
                        tv_group2.setText(entity.getTitle());
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Tracker.onClick(v);
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                shareToCircle(entity);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        view.setImageURI(AppUtils.parseImageUri(entity.getThumb()));
                        view.setTag(entity);
                    }else if(i == 2){
                        findViewById(R.id.rl_group3).setVisibility(View.VISIBLE);
                        UnifyImageView view = (UnifyImageView) contentView.findViewById(R.id.iv_group3);
                        TextView tv_group3 = (TextView) contentView.findViewById(R.id.tv_group3);
                        tv_group3.setText(entity.getTitle());
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Tracker.onClick(v);
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                shareToCircle(entity);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        view.setImageURI(AppUtils.parseImageUri(entity.getThumb()));
                        view.setTag(entity);
                    }else if(i == 3){
                        findViewById(R.id.rl_group4).setVisibility(View.VISIBLE);
                        UnifyImageView view = (UnifyImageView) contentView.findViewById(R.id.iv_group4);
                        TextView tv_group4 = (TextView) contentView.findViewById(R.id.tv_group4);
                        tv_group4.setText(entity.getTitle());
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Tracker.onClick(v);
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                shareToCircle(entity);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        view.setImageURI(AppUtils.parseImageUri(entity.getThumb()));
                        view.setTag(entity);
                    }
                }
            }
        }

        private void shareToCircle(GoodsDetailModel.GroupsEntity entity){
            // The tap is logged first; a user who is not logged in is then sent to the login route
            // and no share starts, so the user has to tap the group again after logging in.
            MallAnalytics.trackEvent(UserHelper.StatBuilder.from(GoodsShareActivity.this.getMyself()).build(),"sportsnews://v1/mall/share",null,"prudct_share_cicle_click");
            if (!AppUtils.isLogin(GoodsShareActivity.this.getApplicationContext())) {
                ARouter.getInstance().build("/BnUserCenter/Login").navigation();
            } else {
                Intent intent = AppContextHolder.getInstance().getModuleProvider().getThreadCreateIntent(getActivity());
                // The entity is put as a Parcelable, so this cast needs GroupsEntity to implement
                // that interface.
                intent.putExtra("groupsEntity", (Parcelable) entity);
                if (product != null) {
                    intent.putExtra("goodsDetailModel", product);
                }
                // Request code 1 is the code that handleCreateResult checks for.
                startActivityForResult(intent, 1);
            }
        }

        protected void handleCreateResult(int requestCode, int resultCode, Intent data){
            // Acts only on request code 1 with result code 1; any other codes, or an empty
            // CREATE_RESPONSE, do nothing and leave the screen open.
            if (requestCode == 1) {
                if (resultCode == 1) {
                    String jsonStr = data.getStringExtra("CREATE_RESPONSE");
                    if (!TextUtils.isEmpty(jsonStr)) {
                        ThreadEntity result = null;
                        try {
                            // A parse error is printed and leaves result null, which is then shown
                            // as a share failure.
                            result = JSON.parseObject(jsonStr, ThreadEntity.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (result != null) {
                            ToastUtil.show(GoodsShareActivity.this, getString(R.string.share_success));
                            if (product != null) {
                                // Group shares are reported under PLATFORM_DQD_CIRCLE, whose stat
                                // name is 'dqdcicle'.
                                reportEventShareOk(PLATFORM_DQD_CIRCLE, product.product_code);
                            }
                            GoodsShareActivity.this.getActivity().finish();
                        } else {
                            ToastUtil.show(GoodsShareActivity.this, getString(R.string.share_failure));
                        }
                    }
                }
            }
        }
    }
}
