/*
 * Static entry points that route most calls to the shared core in CoreHolder.instance, cast to
 * FusionCore. The init overloads fold their arguments into a FusionConfig and call core.init.
 * Settings and ad loads are wrapped in task objects and handed to core.post, while setUserId and
 * setSecondaryConfirm write static fields on FusionNative directly. Each load method builds one
 * AdLoadTask from its listener, context, ad code and optional container, so at this layer formats
 * differ only by listener type and, for banners, the container view.
 */
package com.pelvavik.fusionsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.pelvavik.fusionsdk.ads.banner.BannerAdListener;
import com.pelvavik.fusionsdk.ads.interstitial.InterstitialAdListener;
import com.pelvavik.fusionsdk.ads.nativ.NativeAdListener;
import com.pelvavik.fusionsdk.ads.nativ.NativeExpressAdListener;
import com.pelvavik.fusionsdk.ads.notice.NoticeAdListener;
import com.pelvavik.fusionsdk.ads.rewardvideo.RewardVideoAdListener;
import com.pelvavik.fusionsdk.ads.splash.SplashAd2Listener;
import com.pelvavik.fusionsdk.ads.video.FullScreenVideoAdListener;
import com.pelvavik.fusionsdk.ads.video.NativeExpressVideoAdListener;
import com.pelvavik.fusionsdk.model.AdCode;
import com.pelvavik.fusionsdk.model.FusionConfig;

@Deprecated
public class FusionAdSDK {

    /**
     * Returns a fixed integer held in this class, not read from the core or the config, so the
     * result is the same whether or not init has run.
     */
    public static int getSdkVersion() {
        return 295000;
    }

    @Deprecated
    public static void setUniqueCode(Context applicationContext, String uniqueCode) {
        // The cast assumes CoreHolder.instance holds a FusionCore; any other type would throw
        // ClassCastException here and in every method below that uses the same pattern. The unique
        // code is not stored here but carried in a posted task, so applying it is left to how the
        // core handles posted tasks.
        FusionCore core = (FusionCore) CoreHolder.instance;
        core.post(new UniqueCodeTask(core, uniqueCode));
    }

    @Deprecated
    public static void init(Application application, String appId) {
        FusionCore core = (FusionCore) CoreHolder.instance;
        // With only an app id, userId is set to null explicitly and no listener is passed, so this
        // overload gives the caller no initialisation callback.
        core.init(application, new FusionConfig.Builder().appId(appId).userId(null).build(), null);
    }

    @Deprecated
    public static void init(Application application, String appId, String userId) {
        FusionCore core = (FusionCore) CoreHolder.instance;
        // Same as the two-argument form but carries the user id into the config; the listener is
        // still null.
        core.init(application, new FusionConfig.Builder().appId(appId).userId(userId).build(), null);
    }

    @Deprecated
    public static void init(Application application, String appId, String userId, IFusionAdSDKListener listener) {
        FusionCore core = (FusionCore) CoreHolder.instance;
        core.init(application, new FusionConfig.Builder().appId(appId).userId(userId).build(), listener);
    }

    /**
     * 初始化
     *
     * @param application the application
     * @param config      the fusion config
     */
    public static void init(Application application, FusionConfig config) {
        FusionCore core = (FusionCore) CoreHolder.instance;
        // The config is passed on as given with a null listener; the three-argument overload below
        // is the one that delivers IFusionAdSDKListener callbacks.
        core.init(application, config, null);
    }

    /**
     * 初始化
     *
     * @param app         the app
     * @param config      the config
     * @param adSDKListener the ad sdk listener
     */
    public static void init(Application app, FusionConfig config, IFusionAdSDKListener adSDKListener) {
        FusionCore core = (FusionCore) CoreHolder.instance;
        core.init(app, config, adSDKListener);
    }

    @Deprecated
    public static void setUserId(String userId) {
        // Writes the static field directly instead of posting a task, so the value is set as soon
        // as this returns and is not carried in any FusionConfig.
        FusionNative.sTempUserId = userId;
    }

    @Deprecated
    public static void requestPermissionIfNecessary(Context applicationContext) {
        // Goes straight to FusionNative; this method does not touch the core at all.
        FusionNative.requestPermissionIfNecessary(applicationContext);
    }

    /**
     * 是否关闭个性化广告
     *
     * @param b true为禁用 false为启用
     */
    @Deprecated
    public static void setLimitPersonalAds(boolean b) {
        FusionCore core = (FusionCore) CoreHolder.instance;
        // Per the parameter note, true disables personalised ads; like setUniqueCode, the flag
        // travels in a posted task rather than being stored here.
        core.post(new LimitPersonalAdsTask(core, b));
    }

    /**
     * 设置二次确认弹窗
     *
     * @param secondaryConfirm the secondary confirm
     */
    @Deprecated
    public static void setSecondaryConfirm(boolean secondaryConfirm) {
        // Like setUserId, this is a plain static write with no task and no use of the core.
        FusionNative.sSecondaryConfirm = secondaryConfirm;
    }

    /**
     * Load splash ad 2.
     *
     * @param activity             the activity
     * @param adCode               the ad code
     * @param splashAd2Listener the splash ad 2 listener
     */
    public static void loadSplashAd2(Activity activity, AdCode adCode, SplashAd2Listener splashAd2Listener) {
        FusionCore core = (FusionCore) CoreHolder.instance;
        // Splash loads pass no container view. When the argument's static type is Activity, Java
        // picks this overload over the Context one, but both build the same AdLoadTask.
        core.post(new AdLoadTask(core, splashAd2Listener, activity, adCode, null));
    }

    /**
     * Load splash ad 2.
     *
     * @param activity             the activity
     * @param adCode               the ad code
     * @param splashAd2Listener the splash ad 2 listener
     */
    public static void loadSplashAd2(Context activity, AdCode adCode, SplashAd2Listener splashAd2Listener) {
        FusionCore core = (FusionCore) CoreHolder.instance;
        core.post(new AdLoadTask(core, splashAd2Listener, activity, adCode, null));
    }

    /**
     * 全屏视频广告
     */
    public static void loadFullScreenVideoAd(Context context, AdCode adCode, FullScreenVideoAdListener fullScreenVideoAdListener) {
        FusionCore core = (FusionCore) CoreHolder.instance;
        core.post(new AdLoadTask(core, fullScreenVideoAdListener, context, adCode, null));
    }

    @Deprecated
    public static void loadFullScreenVideoAd(Activity activity, AdCode adCode, FullScreenVideoAdListener fullScreenVideoAdListener) {
        FusionCore core = (FusionCore) CoreHolder.instance;
        // Passing an Activity selects this deprecated overload at compile time; it builds exactly
        // the same task as the Context version above, so moving callers to the Context form does
        // not change what is posted.
        core.post(new AdLoadTask(core, fullScreenVideoAdListener, activity, adCode, null));
    }

    /**
     * Rewarded Video Ads
     */
    public static void loadRewardVideoAd(Context context, AdCode adCode, RewardVideoAdListener rewardVideoAdListener) {
        FusionCore core = (FusionCore) CoreHolder.instance;
        core.post(new AdLoadTask(core, rewardVideoAdListener, context, adCode, null));
    }

    @Deprecated
    public static void loadRewardVideoAd(Activity activity, AdCode adCode, RewardVideoAdListener rewardVideoAdListener) {
        FusionCore core = (FusionCore) CoreHolder.instance;
        core.post(new AdLoadTask(core, rewardVideoAdListener, activity, adCode, null));
    }

    /**
     * 加载横幅广告
     *
     * @param context          the activity
     * @param adCode           the ad code
     * @param containerView    the container view
     * @param bannerAdListener the banner ad listener
     */
    public static void loadBannerAd(Context context, AdCode adCode, ViewGroup containerView,
                                    BannerAdListener bannerAdListener) {
        FusionCore core = (FusionCore) CoreHolder.instance;
        // Banner is the only format in this class that hands a container view to AdLoadTask; every
        // other load method passes null in that position.
        core.post(new AdLoadTask(core, bannerAdListener, context, adCode, containerView));
    }

    /**
     * 加载横幅广告
     *
     * @param activity         the activity
     * @param adCode           the ad code
     * @param containerView    the container view
     * @param bannerAdListener the banner ad listener
     */
    @Deprecated
    public static void loadBannerAd(Activity activity, AdCode adCode, ViewGroup containerView,
                                    BannerAdListener bannerAdListener) {
        FusionCore core = (FusionCore) CoreHolder.instance;
        core.post(new AdLoadTask(core, bannerAdListener, activity, adCode, containerView));
    }

    /**
     * 原生插屏广告
     */
    @Deprecated
    public static void loadInterstitialAd(Activity activity, AdCode adCode, InterstitialAdListener interstitialAdListener) {
        FusionCore core = (FusionCore) CoreHolder.instance;
        core.post(new AdLoadTask(core, interstitialAdListener, activity, adCode, null));
    }

    /**
     * 原生插屏广告
     */
    public static void loadInterstitialAd(Context context, AdCode adCode, InterstitialAdListener interstitialAdListener) {
        FusionCore core = (FusionCore) CoreHolder.instance;
        core.post(new AdLoadTask(core, interstitialAdListener, context, adCode, null));
    }

    /**
     * 原生广告banner信息流广告
     */
    public static void loadNativeAd(Context context, AdCode adCode, NativeAdListener nativeAdListener) {
        FusionCore core = (FusionCore) CoreHolder.instance;
        core.post(new AdLoadTask(core, nativeAdListener, context, adCode, null));
    }

    /**
     * 原生广告banner信息流广告
     */
    @Deprecated
    public static void loadNativeAd(Activity activity, AdCode adCode, NativeAdListener nativeAdListener) {
        FusionCore core = (FusionCore) CoreHolder.instance;
        core.post(new AdLoadTask(core, nativeAdListener, activity, adCode, null));
    }

    /**
     * 原生模板视频广告
     */
    public static void loadNativeExpressVideoAd(Activity activity, AdCode adCode, NativeExpressVideoAdListener nativeExpressVideoAdListener) {
        FusionCore core = (FusionCore) CoreHolder.instance;
        // The native express video, native express and notice loaders take only an Activity and
        // have no Context overload, so a caller holding just an application context cannot use
        // them.
        core.post(new AdLoadTask(core, nativeExpressVideoAdListener, activity, adCode, null));
    }

    /**
     * 原生模板信息流广告
     */
    public static void loadNativeExpressAd(Activity activity, AdCode adCode, NativeExpressAdListener nativeExpressAdListener) {
        FusionCore core = (FusionCore) CoreHolder.instance;
        core.post(new AdLoadTask(core, nativeExpressAdListener, activity, adCode, null));
    }

    /**
     * 轻应用通知栏广告
     */
    public static void loadNoticeAd(Activity activity, AdCode adCode, NoticeAdListener noticeAdListener) {
        FusionCore core = (FusionCore) CoreHolder.instance;
        core.post(new AdLoadTask(core, noticeAdListener, activity, adCode, null));
    }

}
