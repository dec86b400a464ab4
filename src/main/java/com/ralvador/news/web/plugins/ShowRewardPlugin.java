/*
 * Handles "connectVideo" by loading a reward video from one of two ad SDKs, chosen by the
 * payload's "origin" ("gdt" or "jrtt"), and showing it as soon as it loads. The same payload
 * JSONObject is captured by every callback and drives all reporting. Feedback codes are reported
 * on request, load and completion. Impression and click monitor URLs are reported when the SDK
 * signals exposure or a click. A finishTask request carrying the payload's "id" is sent when the
 * video completes. Nothing is returned through the bridge callback.
 */
package com.ralvador.news.web.plugins;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ralvador.ads.sdk.AdsService;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.TTAdManagerHolder;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.core.AppContextHolder;
import com.ralvador.library.perseus.RequestFactory;
import com.ralvador.library.perseus.callback.ResponseListener;
import com.ralvador.library.perseus.parser.JsonTypeReferenceParser;
import com.ralvador.library.perseus.model.NetworkResponse;
import com.ralvador.library.perseus.request.Request;
import com.ralvador.news.db.UserDao;
import com.ralvador.news.entity.BaseEntity;
import com.ralvador.news.entity.RewardResultEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.web.base.IWebviewPlugin;
import com.ralvador.news.web.base.PluginContext;
import com.ralvador.news.web.base.WebviewWrapper;
import com.alvoro.core.Logger;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ShowRewardPlugin extends IWebviewPlugin {
    /**
     * Created once in the constructor from the application context and reused for every jrtt load.
     */
    private TTAdNative adNative;
    /**
     * Holds the jrtt ad only between its load callback and the show call, then is cleared.
     */
    private TTRewardVideoAd jrttRewardVideoAd;
    /**
     * Replaced on every gdt request. The load callback reads this field, so an overlapping second
     * request makes earlier callbacks act on the newer ad.
     */
    private RewardVideoAD gdtRewardVideoAd;

    public ShowRewardPlugin(WebviewWrapper wrapper, PluginContext pluginContext) {
        super(wrapper, pluginContext);
        adNative = TTAdManagerHolder.get().createAdNative(AppContextHolder.getContext());
    }

    @Override
    public String[] getActionNames() {
        return new String[]{"connectVideo"};
    }

    @Override
    public void handleAction(String vp, JSONObject jo, CallBackFunction callback) {
        // The context is later cast to Activity for jrtt, so it must be an Activity for that path.
        Context currentActivity = pluginContext.getContext();
        if (jo == null || currentActivity == null) {
            return;
        }
        String origin = jo.getString("origin");
        if (TextUtils.isEmpty(origin)) {
            return;
        }
        // Unknown or unsupported origins are silently ignored.
        switch (origin) {
            case "gdt":
                loadGdtRewardVideo(currentActivity, jo);
                break;
            case "jrtt":
                loadJrttRewardVideo(currentActivity, jo);
                break;
            default:
                break;
        }
    }

    /**
     * Requires a locally stored user, whose id becomes the SDK user ID. Without one, no ad is
     * requested and no feedback is sent.
     */
    private void loadJrttRewardVideo(final Context currentActivity, final JSONObject jo) {
        UserEntity user = UserDao.getUser(currentActivity);
        if (user == null) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(jo.getString("sdk_id"))
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setRewardName(jo.getString("reward_name"))
                .setRewardAmount(jo.getIntValue("reward_amount"))
                .setUserID(user.id + "")
                .setOrientation(1)
                .build();
        // Captured for the completion callback, which sends it as relate_id to the task endpoint.
        final String id = jo.getString("id");
        // Start of the load-latency measurement. For example, a load callback 350 ms later reports
        // req_time "350".
        final long startTime = System.currentTimeMillis();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.log("ShowRewardPlugin", "rewardVideoAd message: " + message + " code:" + code);
            }

            @Override
            public void onRewardVideoCached() {
                Logger.log("ShowRewardPlugin", "rewardVideoAd video cached");
            }

            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
                Logger.log("ShowRewardPlugin", "rewardVideoAd loaded");
                // Code 100019 carries the time from request to load.
                reportAdFeedback(jo, 100019, System.currentTimeMillis() - startTime);
                jrttRewardVideoAd = ad;
                jrttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Logger.log("ShowRewardPlugin", "rewardVideoAd show");
                        reportImpressionMonitors(jo);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Logger.log("ShowRewardPlugin", "rewardVideoAd  bar click");
                        reportClickMonitors(jo);
                    }

                    @Override
                    public void onAdClose() {
                        Logger.log("ShowRewardPlugin", "rewardVideoAd close");
                    }

                    @Override
                    public void onVideoComplete() {
                        Logger.log("ShowRewardPlugin", "rewardVideoAd complete");
                        // Completion of the video, not onRewardVerify, triggers the reward
                        // request.
                        finishRewardTask(id, jo);
                    }

                    @Override
                    public void onVideoError() {
                        Logger.log("ShowRewardPlugin", "rewardVideoAd onVideoError");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        Logger.log("ShowRewardPlugin", "rewardVideoAdverify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName);
                    }

                    @Override
                    public void onSkippedVideo() {
                        Logger.log("ShowRewardPlugin", "rewardVideoAd onSkippedVideo");
                    }
                });
                // Shown immediately after loading. A non-Activity context fails this cast.
                jrttRewardVideoAd.showRewardVideoAd((Activity) currentActivity);
                // The SDK keeps its own reference to the ad, so the field is only needed up to the
                // show call.
                jrttRewardVideoAd = null;
            }
        });

        // Sent right after the request is issued, so code 100018 normally precedes the 100019 sent
        // from the load callback.
        reportAdFeedback(jo, 100018, 0);
    }

    /**
     * Reports code 100020, then posts relate_id with the app's request headers. Both response
     * handlers only defer to the base listener, so the result is not acted on here.
     */
    private void finishRewardTask(String relateId, JSONObject jo) {
        reportAdFeedback(jo, 100020, 0);
        Request requestBuilder = RequestFactory.requestBuilder.newRequest(ApiConfig.ApiEndpoints.baseUrl + "/v3/useract/sign/tasknew/finishTask").headers(AppUtils.getRequestHeaders(AppContextHolder.getContext()));
        requestBuilder.param("relate_id", relateId)
                .parser(new JsonTypeReferenceParser(new TypeReference<BaseEntity<RewardResultEntity>>() {}))
                .execute(new ResponseListener<BaseEntity<RewardResultEntity>>() {
                    @Override
                    public void onResponse(@NotNull NetworkResponse<BaseEntity<RewardResultEntity>> response) {
                        super.onResponse(response);
                    }

                    @Override
                    public void onError(@NotNull NetworkResponse<BaseEntity<RewardResultEntity>> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Mirrors the jrtt flow: feedback 100018 on request, 100019 with latency on load, monitors on
     * exposure and click, and finishRewardTask on completion. Unlike jrtt, no stored user is
     * required.
     */
    public void loadGdtRewardVideo(final Context currentActivity, final JSONObject jo) {
        final String id = jo.getString("id");
        final long startTime = System.currentTimeMillis();
        gdtRewardVideoAd = new RewardVideoAD(currentActivity, "GDT_APP_ID", jo.getString("sdk_id"), new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                reportAdFeedback(jo, 100019, System.currentTimeMillis() - startTime);
                // show only while the loaded ad is still at least a second away from expiring
                if (SystemClock.elapsedRealtime() < (gdtRewardVideoAd.getExpireTimestamp() - 1000)) {
                    gdtRewardVideoAd.showAD();
                }

            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADShow() {

            }

            @Override
            public void onADExpose() {
                Logger.log("ShowRewardPlugin", "rewardVideoAd show");
                // For gdt, impressions are counted on onADExpose, not onADShow.
                reportImpressionMonitors(jo);
            }

            @Override
            public void onReward() {

            }

            @Override
            public void onADClick() {
                reportClickMonitors(jo);

            }

            @Override
            public void onVideoComplete() {
                finishRewardTask(id, jo);
            }

            @Override
            public void onADClose() {

            }

            @Override
            public void onError(AdError adError) {

            }
        }, false);
        // The ad must be assigned before loading because onADLoad reads the field.
        gdtRewardVideoAd.loadAD();
        reportAdFeedback(jo, 100018, 0);

    }

    /**
     * Copies the payload's click monitor URLs into a fresh AdsModel for AdsUtils. If
     * "click_mon_arr" is absent, nothing is reported.
     */
    public void reportClickMonitors(JSONObject jo) {
        if (jo.containsKey("click_mon_arr")) {
            AdsModel model = new AdsModel();
            List<String> clickMonitors = jo.getJSONArray("click_mon_arr").toJavaList(String.class);
            model.click_mon_arr = new ArrayList<>(clickMonitors);
            AdsUtils.reportClick(model);
        }
    }

    /**
     * Same as the click path but for "imp_mon_arr" and exposure reporting.
     */
    public void reportImpressionMonitors(JSONObject jo) {
        if (jo.containsKey("imp_mon_arr")) {
            AdsModel model = new AdsModel();
            List<String> impressionMonitors = jo.getJSONArray("imp_mon_arr").toJavaList(String.class);
            model.imp_mon_arr = new ArrayList<>(impressionMonitors);
            AdsUtils.reportExposure(model);
        }
    }

    /**
     * Builds one feedback record from the payload's pgid, ct, sdk_id and origin plus the given
     * code.
     */
    public void reportAdFeedback(JSONObject jo, int tcode, long reqTime) {
        AdsFeedbackModel model = new AdsFeedbackModel();
        model.tcode = tcode;
        model.pgid = jo.getString("pgid");
        model.ct = jo.getString("ct");
        model.sdk_id = jo.getString("sdk_id");
        model.origin = jo.getString("origin");
        // Zero means no timing, so req_time stays unset. A measured latency of exactly 0 ms is
        // also omitted.
        if (reqTime != 0) model.req_time = reqTime + "";
        AdsService.sendFeedbackReport(AppContextHolder.getContext(), model);
    }
}
