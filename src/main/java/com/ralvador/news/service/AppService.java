/*
 * Runs the app's background jobs as an IntentService. Each static start method builds an explicit
 * Intent whose action string, plus extras, names one job, and onHandleIntent dispatches on that
 * action on the service's worker thread. Most jobs queue a Volley request on the application's
 * shared queue and handle the result in listeners that write to AppSharePreferences or
 * DatabaseHelper and announce changes through the EventBus event classes declared here. Work that
 * must touch the UI thread is posted to a static main-looper Handler. Several jobs chain by
 * starting the service again, notably the emoji package download loop, which restarts itself after
 * each package until the database reports no unfinished package.
 */
package com.ralvador.news.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.request.DownloadRequest;
import com.android.volley.request.GsonRequest;
import com.android.volley.request.StringRequest;
import com.ralvador.news.BaseApplication;
import com.ralvador.news.DownloadActivity;
import com.ralvador.news.NewsDetailActivity;
import com.ralvador.news.R;
import com.ralvador.news.SubscriptionAddActivity;
import com.ralvador.news.SubscriptionFavSettingActivity;
import com.ralvador.news.constant.AppConstant;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.db.DatabaseHelper;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.NotifyEntity;
import com.ralvador.news.entity.UpdateEntity;
import com.ralvador.news.entity.UserCheckEntity;
import com.ralvador.news.entity.WeiChatAccessTokenEntity;
import com.ralvador.news.fragment.FavouriteListFragment;
import com.ralvador.news.fragment.RightSlidingMenuFragment;
import com.ralvador.news.fragment.SubscriptionNewsFragment;
import com.ralvador.news.model.DownloadModel;
import com.ralvador.news.model.EmojiCategoryModel;
import com.ralvador.news.model.EmojiModel;
import com.ralvador.news.model.EmojiPackageModel;
import com.ralvador.news.model.EmojiPackagesModel;
import com.ralvador.news.model.FavModel;
import com.ralvador.news.model.ModuleModel;
import com.ralvador.news.model.NewsSubscriptionListModel;
import com.ralvador.usercenter.model.RegionDbModel;
import com.ralvador.usercenter.model.RegionsListModel;
import com.ralvador.news.model.ShareFeedbackModel;
import com.ralvador.news.model.SubscriptionFollowModel;
import com.ralvador.news.model.UserNotificationModel;
import com.ralvador.news.model.gson.GlobalGsonModel;
import com.ralvador.usercenter.model.RegionCityGsonModel;
import com.ralvador.usercenter.model.RegionGsonModel;
import com.ralvador.news.model.gson.TabsGsonModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.CrashHandler;
import com.ralvador.news.util.CustomServerUtil;
import com.ralvador.news.util.DataCleanManager;
import com.ralvador.news.util.ExpressionParser;
import com.ralvador.news.util.Trace;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.leethink.badger.BadgeUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppService extends IntentService {

	private static final String TAG = "AppService";

	/**
	 * 72 hours in milliseconds: 1000 × 60 × 60 × 72 = 259,200,000, which still fits in an int.
	 * checkVersion uses it as the minimum gap between automatic version checks.
	 */
	private static final int HOUR = 1000 * 60 * 60 * 72;// 72小时

	/**
	 * 下载启动页广告图片
	 */
	public static final String ACTION_DOWNLOAD_SPLASH_PIC = "com.ralvador.news.service.action.DOWNLOAD_SPLASH_PIC";

	/**
	 * 更新菜单
	 */
	public static final String ACTION_UPDATE_MENUS = "com.ralvador.news.service.action.UPDATE_MENUS";

	/**
	 * 检查更新
	 */
	public static final String PARAMS_CHECK_VERSION_TIMESTAMP = "check_version_timestamp";

	// 是否提示没有最新版本
	public static final String PARAMS_NEWEST_VERSION_CODE_FEEDBACK = "newest_version_code_feedback";

	public static final String ACTION_CHECK_VERSION = "com.ralvador.news.service.action.CHECK_VERSION";

	// 最新的版本号
	public static final String PARAMS_NEWEST_VERSION_CODE = "newest_version_code";

	/**
	 * 分享反馈
	 */
	public static final String ACTION_SHARE_FEEDBACK = "com.ralvador.news.service.action.share_feedback";

	public static final String PARAMS_SHARE_FEEDBACK_MODEL = "share_feedback_model";

	/**
	 * 更新用户信息
	 */
	public static final String ACTION_UPDATE_USERINFO = "com.ralvador.news.service.action.UPDATE_USERINFO";

	// 专题详情举报
	public static final String ACTION_SUBSCRIPTION_REPORT = "subscroption_detail_report";

	/**
	 * Static, so one Handler bound to the main looper is shared by every instance of the service;
	 * getHandler creates it on first use.
	 */
	private static Handler mHandler;

	public static final String ACTION_UPLOAD_VIDEO_URL = "action_upload_video_url";

	// 删除log文件
	public static final String ACTION_DELETE_LOG = "action_delete_log";

	public static final String FLAG_ACTION_PLATFORM_SHARE_DELETE = "action_platform_share_delete";

	public static final String FLAG_ACTION_PLATFORM_SHARE_SAVE = "action_platform_share_save";

	/**
	 * Action string that makes onHandleIntent post FavouriteListFragment.CollectEvent and do
	 * nothing else.
	 */
	public static final String PARAMS_COLLECT_STATE_CHAGE = "collect_state_chagne";

	/**
	 * Queues ACTION_UPLOAD_VIDEO_URL; the two strings travel as the "title" and "url" extras and
	 * are posted by upLoadVideoStreamUrl as its url and stream fields respectively.
	 */
	public static void upLoadVideoUr(Context context, String title, String url) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction(ACTION_UPLOAD_VIDEO_URL);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		context.startService(intent);
	}

	public static void savePlatFormShare(Context context, ShareFeedbackModel model) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction(FLAG_ACTION_PLATFORM_SHARE_SAVE);
		intent.putExtra("ShareFeedbackModel", model);
		context.startService(intent);
	}

	/**
	 * IntentService needs a worker thread name; every intent sent by the start methods below is
	 * handled on that one thread, one after another, in arrival order.
	 */
	public AppService() {
		super("HttpService");
	}

	public static void startUpdateMenus(Context context) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction(ACTION_UPDATE_MENUS);
		context.startService(intent);
	}

	public static void startLiveCallback(Context context, String url, String stream) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction("ACTION_LIVE_CALLBACK");
		intent.putExtra("url", url);
		intent.putExtra("stream", stream);
		context.startService(intent);
	}

	public static void startRequestNotify(Context context) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction("REQUEST_NOTIFY");
		context.startService(intent);
	}

	public static void clearCache(Context context) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction("CLEAR_CACHE");
		context.startService(intent);
	}

	/**
	 * isFeedback true marks a check the user asked for: it bypasses the 72-hour throttle and
	 * reports both "already newest" and failures with a toast.
	 */
	public static void startCheckVersion(Context context, boolean isFeedback) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction(ACTION_CHECK_VERSION);
		intent.putExtra(PARAMS_NEWEST_VERSION_CODE_FEEDBACK, isFeedback);
		context.startService(intent);
	}

	public static void startShareFeedback(Context context, ShareFeedbackModel model) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction(ACTION_SHARE_FEEDBACK);
		intent.putExtra(PARAMS_SHARE_FEEDBACK_MODEL, model);
		context.startService(intent);
	}

	/**
	 * Only a non-empty stream leads to a probe; type and src are passed unchanged into the
	 * resulting VideoUrlInvalidCheckEvent.
	 */
	public static void startCheckUrlInvalidThread(Context context, String type, String src, String stream, Boolean iScheckredirectUrl) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction("CHECK_URL_INVALID");
		intent.putExtra("type", type);
		intent.putExtra("src", src);
		intent.putExtra("stream", stream);
		intent.putExtra("iScheckredirectUrl", iScheckredirectUrl);
		context.startService(intent);
	}

	public static void startUpdateRegion(Context context) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction("update_region");
		context.startService(intent);
	}

	public static void startCheckUserFollow(Context context) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction("check_user_follow");
		context.startService(intent);
	}

	public static void loginOpenIM(Context context) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction("LOGIN_OPENIM");
		context.startService(intent);
	}

	public static void startNotifyMessageCount(Context context, int count) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction("NOTIFY_MESSAGE_COUNT");
		intent.putExtra("COUNT", count);
		context.startService(intent);
	}

	public static void startClearShoutCutBadger(Context context) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction("CLEAR_SHOUT_CUT_BADGER");
		context.startService(intent);
	}

	public static void startUpdateUserInfo(Context context) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction(ACTION_UPDATE_USERINFO);
		context.startService(intent);
	}

	public static void startSubscriptionReport(Context context, int id, String reason_id) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction(ACTION_SUBSCRIPTION_REPORT);
		intent.putExtra("id", id);
		intent.putExtra("reason_id", reason_id);
		context.startService(intent);
	}

	/**
	 * delete true removes the crash log outright; false only removes it when it has grown past the
	 * size limit in deleteLog.
	 */
	public static void deleteLog(Context context, boolean delete) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction(ACTION_DELETE_LOG);
		intent.putExtra("delete", delete);
		context.startService(intent);
	}

	public static void addTag(Context context, String tag, String type) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction("ADD_TAG");
		intent.putExtra("TAG", tag);
		intent.putExtra("TYPE", type);
		context.startService(intent);
	}

	/**
	 * The list is stored as a String ArrayList extra and read back with getStringArrayListExtra;
	 * addPushTag then joins it into one path segment.
	 */
	public static void addTags(Context context, ArrayList<String> tag, String type) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction("ADD_TAGS");
		intent.putExtra("TAG", tag);
		intent.putExtra("TYPE", type);
		context.startService(intent);
	}

	public static void deleteTag(Context context, String tag, String type) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction("DELETE_TAG");
		intent.putExtra("TAG", tag);
		intent.putExtra("TYPE", type);
		context.startService(intent);
	}

	public static void getTags(Context context) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction("GET_TAGS");
		context.startService(intent);
	}

	public static void openPush(Context context) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction("OPEN_PUSH");
		context.startService(intent);
	}

	public static void closePush(Context context) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction("CLOSE_PUSH");
		context.startService(intent);
	}

	public static void startInitExpressionParser(Context context) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction("INIT_EXPRESSION_PARSER");
		context.startService(intent);
	}

	/**
	 * platform 1 is registered as "xmpush_Android", any other value as "jpush"; see
	 * registerDevice.
	 */
	public static void startRegisterDevice(Context context, String registerId, int platform) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction("ACTION_REGISTER_DEVICE");
		intent.putExtra("REGISTER_ID", registerId);
		intent.putExtra("PLATFORM", platform);
		context.startService(intent);
	}

	public static void startInitSettingNotification(Context context) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction("ACTION_INIT_NOTIFICATION");
		context.startService(intent);
	}

	public static void startDownloadSmallEmojiPackage(Context context) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction("ACTION_DOWNLOAD_SMALL_EMOJI_PACKAGE");
		context.startService(intent);
	}

	public static void startDownloadBigEmojiPackage(Context context) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction("ACTION_DOWNLOAD_BIG_EMOJI_PACKAGE");
		context.startService(intent);
	}

	public static void startParseDefaultEmojiPackage(Context context) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction("ACTION_PARSE_DEFAULT_EMOJI");
		context.startService(intent);
	}

	public static void startDealMenuEmoji(Context context, EmojiPackageModel emoji) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction("DEAL_MENU_EMOJI");
		intent.putExtra("EMOJI_PACKAGE_MODE", emoji);
		context.startService(intent);
	}

	/**
	 * path is the downloaded zip; dealDownloadEmojiPackage deletes it after processing, whatever
	 * the outcome.
	 */
	public static void startDealDownloadEmojiPackage(Context context, EmojiPackagesModel model, String path) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction("DEAL_DOWNLOAD_EMOJI_PACKAGE");
		intent.putExtra("EMOJI_PACKAGES_MODE", model);
		intent.putExtra("PATH", path);
		context.startService(intent);
	}

	public static void startInitSharePreferences(Context context) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction("INIT_SHARE_PREFERENCES");
		context.startService(intent);
	}

	public static void getWeiChatAccessToken(Context context, String code) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction("GET_WEICHAT_ACCESS_TOKEN");
		intent.putExtra("code", code);
		context.startService(intent);
	}

	public static void startResumeExpressions(Context context, int needDownLoadExpressionPackageId) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction("ACTION_RESUME_EXPRESSIONS");
		intent.putExtra("NEED_DOWNLOAD_EXPRESSION_PACKAGE_ID", needDownLoadExpressionPackageId);
		context.startService(intent);
	}

	public static void startRequsetLaunchImages(Context context) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction("ACTION_REQUEST_LAUNCH_IMAGES");
		context.startService(intent);
	}

	public static void startCheckExpressions(Context context) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction("ACTION_CHECK_EXPRESSIONS");
		context.startService(intent);
	}

	/**
	 * The model travels inside a nested Bundle under the "bundle" key; onHandleIntent reads it
	 * back from that Bundle under "model", so the keys here and there must stay in step.
	 */
	public static void subscritpionFeedFollow(Context context, NewsSubscriptionListModel model) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction("ACTION_SUBSCRIPTION_FEED_FOLLOW");
		Bundle bundle = new Bundle();
		bundle.putParcelable("model", model);
		intent.putExtra("bundle", bundle);
		context.startService(intent);
	}

	public static void subscritpionFeedUnFollow(Context context, NewsSubscriptionListModel model) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction("ACTION_SUBSCRIPTION_FEED_UNFOLLOW");
		Bundle bundle = new Bundle();
		bundle.putParcelable("model", model);
		intent.putExtra("bundle", bundle);
		context.startService(intent);
	}

	public static void startAdsReport(Context context, String id, String module, String position, String sub, String action) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction("ACTION_ADS_REPORT");
		intent.putExtra("id", id);
		intent.putExtra("module", module);
		intent.putExtra("position", position);
		intent.putExtra("sub", sub);
		intent.putExtra("action", action);
		context.startService(intent);
	}

	public static void startRequestUrl(Context context, String url) {
		Intent intent = new Intent(context, AppService.class);
		intent.setAction("ACTION_REQUEST_URL");
		intent.putExtra("url", url);
		context.startService(intent);
	}

	/**
	 * Runs on the IntentService worker thread. A null intent, an empty action, or an action
	 * matching no branch is ignored. Dispatch is a chain of equals checks, so the first matching
	 * branch wins; ACTION_SHARE_FEEDBACK also needs its model extra, and without it the intent
	 * matches no later branch and is dropped.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			Trace.e(TAG, intent.getAction());
			final String action = intent.getAction();
			if (!TextUtils.isEmpty(action)) {
				if (ACTION_DOWNLOAD_SPLASH_PIC.equals(action)) {
					// img_url may be absent; downloadSplashPic then builds the default URL from
					// language and device type.
					final String url = intent.getStringExtra("img_url");
					downloadSplashPic(this, url);
				} else if (ACTION_UPDATE_MENUS.equals(action)) {
					updateMenus(this);
				} else if (ACTION_CHECK_VERSION.equals(action)) {
					// A missing extra reads as false, i.e. an automatic, throttled check.
					final boolean isFeedback = intent.getBooleanExtra(PARAMS_NEWEST_VERSION_CODE_FEEDBACK, false);
					checkVersion(this, isFeedback);
				} else if (ACTION_SHARE_FEEDBACK.equals(action) && intent.hasExtra(PARAMS_SHARE_FEEDBACK_MODEL)) {
					shareFeedback(this, intent.<ShareFeedbackModel> getParcelableExtra(PARAMS_SHARE_FEEDBACK_MODEL));
				} else if (ACTION_UPDATE_USERINFO.equals(action)) {
					updateUserInfo(this);
				} else if (ACTION_SUBSCRIPTION_REPORT.equals(action)) {
					// A missing id extra reads as 0 and is reported as archive 0.
					final int id = intent.getIntExtra("id", 0);
					String reason_id = intent.getStringExtra("reason_id");
					requestComplain(this, id, reason_id);
				} else if (FLAG_ACTION_PLATFORM_SHARE_SAVE.equals(action)) {
					ShareFeedbackModel model = intent.getParcelableExtra("ShareFeedbackModel");
					AppSharePreferences.saveSharePlatform(this, model);
				} else if (FLAG_ACTION_PLATFORM_SHARE_DELETE.equals(action)) {
					String platformPrefix = intent.getStringExtra("platform");
					AppSharePreferences.deleteSharePlatform(this, platformPrefix);
				} else if ("CLEAR_CACHE".equals(action)) {
					// Forget the stored Last-Modified for each tab held in memory before the data
					// wipe, while the tab ids are still at hand.
					if (AppConstant.sTabsModel != null && !AppConstant.sTabsModel.isEmpty()) {
						for (TabsGsonModel tab : AppConstant.sTabsModel) {
							AppSharePreferences.removeLastModified(this.getApplicationContext(), tab.id);
						}
					}
					DataCleanManager.cleanApplicationData(this);
					ImageLoader mImageLoader = BaseApplication.getImageLoader(this);
					mImageLoader.clearDiscCache();
					mImageLoader.clearMemoryCache();
					// If no tabs were held in memory, reload them from DatabaseHelper after the
					// wipe so later code still has a tab list.
					if (AppConstant.sTabsModel == null || AppConstant.sTabsModel.isEmpty()) {
						AppConstant.sTabsModel = DatabaseHelper.queryTabs(this.getApplicationContext());
					}
					final Context context = getApplicationContext();

					Fresco.getImagePipeline().clearCaches();
					// WebView must be created and used on the main thread, so this block is posted
					// to the main-looper handler; it runs later, possibly after ClearCacheEvent
					// has already been posted below.
					getHandler().post(new Runnable() {

						@Override
						public void run() {
							// A throwaway WebView is built only to call clearCache(true), which
							// also clears the disk cache files.
							WebView webView = new WebView(context);
							webView.clearCache(true);
							context.deleteDatabase("webview.db");
							context.deleteDatabase("webviewCache.db");
							CookieSyncManager.createInstance(context);
							CookieManager cookieManager = CookieManager.getInstance();
							cookieManager.removeAllCookie();
						}
					});
					EventBus.getDefault().post(new ClearCacheEvent());
				} else if ("update_region".equals(action)) {
					updateRegion(this);
				} else if ("check_user_follow".equals(action)) {
					requestUserFollow(this);
				} else if ("REGISTER_UMENT_PUSH".equals(action)) {
					registerUmengPush(getApplicationContext());
				} else if ("ACTION_LIVE_CALLBACK".equals(action)) {
					String url = intent.getStringExtra("url");
					String stream = intent.getStringExtra("stream");
					requestLiveCallback(this, url, stream);
				} else if (ACTION_UPLOAD_VIDEO_URL.equals(action)) {
					// The "title" extra goes into paramUrl and "url" into stream, matching the
					// order upLoadVideoUr stores them in.
					String paramUrl = intent.getStringExtra("title");
					String stream = intent.getStringExtra("url");
					upLoadVideoStreamUrl(this, paramUrl, stream);
				} else if (PARAMS_COLLECT_STATE_CHAGE.equals(action)) {
					EventBus.getDefault().post(new FavouriteListFragment.CollectEvent());
				} else if ("REQUEST_NOTIFY".equals(action)) {
					requestNotify(this);
				} else if ("LOGIN_OPENIM".equals(action)) {
					loginOpenIM();
				} else if ("CHECK_URL_INVALID".equals(action)) {
					checkUrlInvalidThread(intent.getStringExtra("type"), intent.getStringExtra("src"), intent.getStringExtra("stream"));
				} else if ("NOTIFY_MESSAGE_COUNT".equals(action)) {
					notifyMessageCount(this, intent.getIntExtra("COUNT", 0));
				} else if ("CLEAR_SHOUT_CUT_BADGER".equals(action)) {
					clearShoutCutBadger(getApplicationContext());
				} else if (ACTION_DELETE_LOG.equals(action)) {
					boolean delete = intent.getBooleanExtra("delete", false);
					deleteLog(delete);
				} else if ("ADD_TAGS".equals(action)) {
					String type = intent.getStringExtra("TYPE");
					ArrayList<String> tags = intent.getStringArrayListExtra("TAG");
					addPushTag(getApplicationContext(), tags, type);
				} else if ("ADD_TAG".equals(action)) {
					String tag = intent.getStringExtra("TAG");
					String type = intent.getStringExtra("TYPE");
					addPushTag(this, tag, type);
				} else if ("DELETE_TAG".equals(action)) {
					String tag = intent.getStringExtra("TAG");
					String type = intent.getStringExtra("TYPE");
					deletePushTag(getApplicationContext(), tag, type);
				} else if ("GET_TAGS".equals(action)) {
					getPushTags(getApplicationContext());
				} else if ("ACTION_REGISTER_DEVICE".equals(action)) {
					String registerId = intent.getStringExtra("REGISTER_ID");
					// A missing PLATFORM extra gives 0, which registerDevice sends as jpush.
					int platform = intent.getIntExtra("PLATFORM", 0);
					registerDevice(this.getApplicationContext(), registerId, platform);
				} else if ("ACTION_INIT_NOTIFICATION".equals(action)) {
					requestGetNotification();
				} else if ("OPEN_PUSH".equals(action)) {
					// Push switching is posted to the main thread. On MIUI devices MiPush is
					// registered with the app id and key literals; on other devices JPush is
					// resumed.
					getHandler().post(new Runnable() {
						@Override
						public void run() {
							if (AppUtils.isMIUIRom()) {
								MiPushClient.registerPush(AppService.this.getApplicationContext(), "YOUR_XIAOMI_APP_ID",
										"YOUR_XIAOMI_APP_KEY");
							} else {
								JPushInterface.resumePush(AppService.this.getApplicationContext());
							}
						}
					});
				} else if ("CLOSE_PUSH".equals(action)) {
					// Mirror of OPEN_PUSH: MiPush is unregistered on MIUI, JPush stopped
					// elsewhere.
					getHandler().post(new Runnable() {

						@Override
						public void run() {
							if (AppUtils.isMIUIRom()) {
								MiPushClient.unregisterPush(AppService.this.getApplicationContext());
							} else {
								JPushInterface.stopPush(AppService.this.getApplicationContext());
							}
						}
					});
				} else if ("ACTION_DOWNLOAD_SMALL_EMOJI_PACKAGE".equals(action)) {
					downloadSmallEmojiPackage(getApplicationContext());
				} else if ("ACTION_DOWNLOAD_BIG_EMOJI_PACKAGE".equals(action)) {
					downloadBigEmojiPackage(getApplicationContext());
				} else if ("ACTION_PARSE_DEFAULT_EMOJI".equals(action)) {
					parseDefaultEmojiPackage(getApplicationContext());
				} else if ("DEAL_MENU_EMOJI".equals(action)) {
					EmojiPackageModel emojies = intent.getParcelableExtra("EMOJI_PACKAGE_MODE");
					dealMenuEmojiPackage(getApplicationContext(), emojies);
				} else if ("DEAL_DOWNLOAD_EMOJI_PACKAGE".equals(action)) {
					EmojiPackagesModel emoji = intent.getParcelableExtra("EMOJI_PACKAGES_MODE");
					String path = intent.getStringExtra("PATH");
					dealDownloadEmojiPackage(getApplicationContext(), emoji, path);
				} else if ("INIT_SHARE_PREFERENCES".equals(action)) {
					initSharePreferences(getApplicationContext());
				} else if ("INIT_EXPRESSION_PARSER".equals(action)) {
					initExpressionParser();
				} else if ("GET_WEICHAT_ACCESS_TOKEN".equals(action)) {
					final String code = intent.getStringExtra("code");
					requestWeichatAccessToken(code);
				} else if ("ACTION_RESUME_EXPRESSIONS".equals(action)) {
					// A missing id extra gives 0, and package 0 is then reset and downloaded.
					final int needDownLoadExpressionPackageId = intent.getIntExtra("NEED_DOWNLOAD_EXPRESSION_PACKAGE_ID", 0);
					resumeExpressions(getApplicationContext(), needDownLoadExpressionPackageId);
				} else if ("ACTION_REQUEST_LAUNCH_IMAGES".equals(action)) {
					requestLaunchImages(getApplicationContext());
				} else if ("ACTION_CHECK_EXPRESSIONS".equals(action)) {
					checkExpressions(getApplicationContext());
				} else if ("ACTION_SUBSCRIPTION_FEED_FOLLOW".equals(action)) {
					Bundle bundle = intent.getBundleExtra("bundle");
					// getBundleExtra returns null when the extra is absent; both subscription
					// starters attach it.
					NewsSubscriptionListModel model = bundle.getParcelable("model");
					requestSubscriptionFeedFollow(model);
				} else if ("ACTION_SUBSCRIPTION_FEED_UNFOLLOW".equals(action)) {
					Bundle bundle = intent.getBundleExtra("bundle");
					NewsSubscriptionListModel model = bundle.getParcelable("model");
					requestSubscriptionFeedUnFollow(model);
				} else if ("ACTION_ADS_REPORT".equals(action)) {
					String id = intent.getStringExtra("id");
					String module = intent.getStringExtra("module");
					String position = intent.getStringExtra("position");
					String sub = intent.getStringExtra("sub");
					// The "action" extra is held in a local named slice; it becomes the action
					// query parameter in requestAdsReport.
					String slice = intent.getStringExtra("action");
					requestAdsReport(this, id, module, position, sub, slice);
				} else if ("ACTION_REQUEST_URL".equals(action)) {
					String url = intent.getStringExtra("url");
					requestUrl(url);
				}
			}
		}
	}

	/**
	 * With delete true the crash log is removed outright; otherwise it is removed only once it
	 * exceeds 3,000,000 bytes, e.g. a 3.5 MB file is deleted and a 2.9 MB file stays. A missing
	 * file is a no-op.
	 */
	private void deleteLog(boolean delete) {
		File file = new File(CrashHandler.LOG_FILE_PATH);

		if (file.exists()) {
			if (delete) {
				file.delete();
			} else {
				if (file.length() > 3 * 1000 * 1000) {
					file.delete();
				}
			}
		}
	}

	/**
	 * Login is delegated to CustomServerUtil with argument 0.
	 */
	private void loginOpenIM() {
		CustomServerUtil.getIntance(getApplicationContext()).loginIM(0);
	}

	private void registerUmengPush(Context context) {
	}

	/**
	 * Fetches the global config JSON, conditional on the stored menu Last-Modified value, and fans
	 * its parts out to the database and preferences. Whatever the outcome, the emoji flow is
	 * kicked off: a null response or an error starts the small-package download directly, while a
	 * parsed response routes response.emoji through DEAL_MENU_EMOJI, which decides whether to
	 * start it.
	 */
	private void updateMenus(final Context context) {
		final Map<String, String> header = AppUtils.getOAuthMap(context);
		String lastModify = AppSharePreferences.getMenuLastModify(context);
		header.put("If-Modified-Since", lastModify);
		GsonRequest<GlobalGsonModel> gsonRequest = new GsonRequest<GlobalGsonModel>(Urls.SERVER_PATH + "/app/global/2/android.json"
				+ "?version=" + AppConstant.VERSIONCODE, GlobalGsonModel.class, header, new Listener<GlobalGsonModel>() {

			@Override
			public void onResponse(GlobalGsonModel response) {

				Trace.e(TAG, "updateMenus:" + Thread.currentThread().getName());
				// A null model arrives when parseNetworkResponse below saw no body; menus and
				// config are left as they are and only the emoji download is started.
				if (response == null) {
					startDownloadSmallEmojiPackage(context);
					return;
				}
				if (response.menus != null && response.menus.news != null && !response.menus.news.isEmpty()) {
					// Tabs are written to the database first and then re-read into the shared
					// AppConstant.sTabsModel, so the in-memory list matches what was stored rather
					// than the raw response.
					int count = DatabaseHelper.insertTabs(context, response.menus.news);
					Trace.e(TAG, "news:" + count);
					AppConstant.sTabsModel = DatabaseHelper.queryTabs(context);

					// Any news tab of type "feed" turns the start-feed flag on; this loop only
					// ever writes true, so a response without feed tabs leaves an earlier true in
					// place.
					for (int i = 0; i < response.menus.news.size(); i++) {
						if (!TextUtils.isEmpty(response.menus.news.get(i).type) && response.menus.news.get(i).type.equals("feed")) {
							AppSharePreferences.saveIsStartFeed(context, true);
						}
					}
					EventBus.getDefault().post(new NewsTabEvent());
				}

				// Rankings follow the same store-then-reload pattern into
				// AppConstant.rankingCategory before DatasTabEvent is posted.
				if (response.menus != null && response.menus.ranking_new != null && !response.menus.ranking_new.isEmpty()) {
					int count = DatabaseHelper.insertRankings(context, response.menus.ranking_new);
					Trace.e(TAG, "ranking_new:" + count);
					AppConstant.rankingCategory = DatabaseHelper.queryRankings(context);
					EventBus.getDefault().post(new DatasTabEvent());
				}
				if (response.config != null) {
					// A zero or negative gif size is not saved, keeping the previous limit; the
					// total upload limit below is saved as received, zero included.
					if (response.config.gif_max_size > 0) {
						AppUtils.saveUploadLimit(getApplicationContext(), response.config.gif_max_size);
					}
					AppSharePreferences.saveUploadLimitTotal(getApplicationContext(), response.config.max_upload_files_size);
					if (response.config.story != null) {
						AppSharePreferences.storeStoryModel(getApplicationContext(), response.config.story);
						EventBus.getDefault().post(new ConfigStory());
					}
					// A zero value leaves the stored match refresh interval unchanged; the same
					// holds for chat_connect_timeout below.
					if (response.config.match_refresh_interval != 0) {
						AppSharePreferences.saveMatchRefreshInterval(AppService.this.getApplicationContext(), response.config.match_refresh_interval);
					}
					if (response.config.chat_connect_timeout != 0) {
						AppSharePreferences.storeChatTimeout(context, response.config.chat_connect_timeout);
					}
					if (response.config.player != null) {
						AppSharePreferences.saveLiveMatcher(context, response.config.player.live);
						AppSharePreferences.saveVideoMatcher(context, response.config.player.video);
						AppSharePreferences.saveAdMatcher(context, response.config.player.ad);
						AppSharePreferences.savePlayerUrl(context, response.config.player.url);
						AppSharePreferences.savePlayerKey(context, response.config.player.key);
					}
					if (response.config.launch_image != null) {
						AppSharePreferences.saveLaunchInfo(context, response.config.launch_image);
					}

					if (response.config.share != null) {
						AppSharePreferences.setShareMine(context, response.config.share.mine);
						AppSharePreferences.setShareUser(context, response.config.share.user);
					}

					AppSharePreferences.setDefaultScheme(context, response.config.default_scheme);
					AppSharePreferences.setUseInPlay(getApplicationContext(), response.config.in_player);

					// 是否开启扫码登录
					AppSharePreferences.saveQrLogin(context, response.config.qr_login);

					if (response.config.hot != null) {
						if (!TextUtils.isEmpty(response.config.hot.show_time_start)) {
							// show_time_start and show_time_end arrive as strings and are parsed
							// separately: "8" is stored as 8, while an unparsable value is logged
							// and leaves that stored time alone without affecting the other.
							try {
								AppSharePreferences.saveConfigHotStartTime(context, Integer.parseInt(response.config.hot.show_time_start));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if (!TextUtils.isEmpty(response.config.hot.show_time_end)) {
							try {
								AppSharePreferences.saveConfigHotEndTime(context, Integer.parseInt(response.config.hot.show_time_end));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				// Queued as a new intent, so the emoji work runs on the worker thread after this
				// callback; a null emoji field makes dealMenuEmojiPackage start the small-package
				// download.
				startDealMenuEmoji(context, response.emoji);
				if (response.modules != null && !response.modules.isEmpty()) {
					for (ModuleModel moduleModel : response.modules) {
						// A module flagged firstTip 1 whose tip preference reads false is saved
						// with firstTip 0; every other module is saved as received.
						if (moduleModel != null && moduleModel.firstTip == 1) {
							boolean isShown = AppSharePreferences.getMenuModuleTip(getApplicationContext(), moduleModel.id);
							if (!isShown) {
								moduleModel.setFirstTip(0);
							}
						}
					}

					// Modules are stored as one fastjson string; an empty or missing list stores
					// null, so previously stored modules are dropped.
					AppSharePreferences.saveMenuModules(getApplicationContext(), JSON.toJSONString(response.modules));
				} else {
					AppSharePreferences.saveMenuModules(getApplicationContext(), null);
				}

			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Trace.e(TAG, error);
				startDownloadSmallEmojiPackage(context);
			}
		}) {
			@Override
			protected Response<GlobalGsonModel> parseNetworkResponse(NetworkResponse response) {
				// A missing body becomes a successful null result, which onResponse above handles
				// by only starting the emoji download. Otherwise Last-Modified is saved before the
				// superclass parses, so the header is stored even if the Gson parse then fails.
				if (response == null || response.data == null) {
					return Response.success(null, null);
				} else {
					if (response.headers != null && response.headers.containsKey("Last-Modified")) {
						String lastModify = response.headers.get("Last-Modified");
						if (!TextUtils.isEmpty(lastModify)) {
							AppSharePreferences.saveMenuLastModify(context, lastModify);
						}
					}

					return super.parseNetworkResponse(response);
				}
			}
		};
		// Any queued request tagged "splash" is cancelled before this one is added.
		BaseApplication.getInstance().cancelPendingRequests("splash");
		gsonRequest.setShouldCache(false);
		BaseApplication.getInstance().addToRequestQueue(gsonRequest);
		// The stored list of downloading emoji package ids is cleared as soon as the request is
		// queued, before any response; downloadEmoji adds each id back as it starts that package.
		AppSharePreferences.removeDownloadEmojiPackageIds(context);
	}

	/**
	 * POSTs reason_id for the given archive id with auth and lang headers; the reply is only
	 * logged and errors are ignored.
	 */
	private void requestComplain(final Context context, final int id, final String reason_id) {
		String urlString = Urls.SERVER_PATH + "/v2/dqh/report/archive/" + id;
		StringRequest req = new StringRequest(Request.Method.POST, urlString, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Trace.d(TAG, response);
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
		req.setParams(new HashMap<String, String>() {
			{
				put("reason_id", reason_id);
			}
		});
		req.setHeaders(AppUtils.getOAuthMap(context));
		req.setShouldCache(false);
		req.addHeader("lang", getString(R.string.lang));
		BaseApplication.getInstance().addToRequestQueue(req);
	}

	/**
	 * Does nothing unless logged in. When the reply parses to a user, it updates the stored user,
	 * clears the cached user entity, posts UserInfoCheckEvent, and saves the home team and follow
	 * flag. When notify counts are present it posts them to the side menu and re-applies the push
	 * switch: push is closed only if a stored notification setting exists with notices off,
	 * otherwise opened. Parse failures are caught and logged.
	 */
	public void updateUserInfo(final Context context) {
		if (AppUtils.isLogin(context)) {

			StringRequest req = new StringRequest(Request.Method.GET, Urls.SERVER_PATH + "/v2/user/is_login", new Listener<String>() {

				@Override
				public void onResponse(String response) {
					try {
						UserCheckEntity check = JSON.parseObject(response, UserCheckEntity.class);
						if (check != null && check.user != null) {

							DatabaseHelper.updateUser(context, check.user);
							// Cleared right after the database write so no caller keeps getting
							// the old cached user entity.
							AppConstant.mCacheUserEntity = null;
							EventBus.getDefault().post(new UserInfoCheckEvent(check));
							AppSharePreferences.saveMajorTeam(context, check.user.getHometeam());
							// team follow
							AppSharePreferences.setFollowFlag(context, check.user.isFollow_flag());
							if (check.user.getNotify() != null) {
								EventBus.getDefault().post(new RightSlidingMenuFragment.MessageCountChangedEvent(check.user.getNotify()));
								UserNotificationModel model = AppSharePreferences.getNotificationSetting(AppService.this.getApplicationContext());
								if (model != null && !model.isNotice()) {
									AppService.closePush(AppService.this.getApplicationContext());
								} else {
									AppService.openPush(AppService.this.getApplicationContext());
								}
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, new ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Trace.e("errinfo", error.toString());
				}
			});
			req.setHeaders(AppUtils.getOAuthMap(context));
			AppUtils.getOAuthMap(context);
			req.setShouldCache(false);
			req.addHeader("lang", getString(R.string.lang));
			BaseApplication.getInstance().addToRequestQueue(req);
		}
	}

	/**
	 * Automatic checks are throttled to once per 72 hours: a check stored 10 hours ago gives
	 * 36,000,000 ms < 259,200,000 ms and returns early. A user-requested check always goes
	 * through. The timestamp is written only when an upgrade is offered, so a check that finds
	 * nothing does not restart the 72-hour window.
	 */
	private void checkVersion(final Context context, final boolean isFeedback) {
		long lastTimestamp = AppSharePreferences.getDefault(context).getLong(PARAMS_CHECK_VERSION_TIMESTAMP, 0);
		if (System.currentTimeMillis() - lastTimestamp < HOUR && !isFeedback) {
			return;
		}
		PackageManager mPackageManager = getPackageManager();
		try {
			// The installed versionCode is what the server's version number is compared against
			// below.
			PackageInfo packageInfo = mPackageManager.getPackageInfo(getPackageName(), 0);
			final int versionCode = packageInfo.versionCode;

			GsonRequest<UpdateEntity> updateRequest = new GsonRequest<UpdateEntity>("https://api.ralvador.com/upgrade?platform=android&is_sem=0",
					UpdateEntity.class, AppUtils.getOAuthMap(context), new Listener<UpdateEntity>() {

				@Override
				public void onResponse(UpdateEntity entity) {
					// An upgrade is offered only when the server version is newer, marked as an
					// update, and either flagged to alert or asked for by the user. E.g. installed
					// 120, server 125 with update true and alert false: offered only when
					// isFeedback is true.
					if (entity != null && entity.getVersion() > versionCode && entity.isUpdate() && (entity.isAlert() || isFeedback)) {
						AppSharePreferences.getDefault(context).edit().putInt(PARAMS_NEWEST_VERSION_CODE, entity.getVersion()).commit();
						EventBus.getDefault().post(new VersionEvent(entity.getVersion()));
						AppSharePreferences.getDefault(context).edit().putLong(PARAMS_CHECK_VERSION_TIMESTAMP, System.currentTimeMillis()).commit();
						DownloadModel model = new DownloadModel();
						model.setDesc(entity.getDesc());
						model.setTitle(getString(R.string.app_version_upgrade_title)
								+ (TextUtils.isEmpty(entity.getVersion_display()) ? "" : " (" + entity.getVersion_display() + ")"));
						model.setUpgrade(true);
						model.setNotificationTitle(getString(R.string.app_version_upgrade_title));
						model.setNotificationDesc(getString(R.string.app_version_upgrade_notif_desc));
						// The saved file name ends with the new version number and .apk, so
						// different versions do not share a file name.
						model.setFilename("ralvador_news_" + entity.getVersion() + ".apk");
						model.setUrl(entity.getUrl());

						Intent intent = new Intent(context, DownloadActivity.class);
						// The activity is started from a Service context, which requires
						// FLAG_ACTIVITY_NEW_TASK.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("download_model", model);
						// urlType false sends action_open_browser true to DownloadActivity, and
						// urlType true sends false.
						intent.putExtra("action_open_browser", !entity.urlType);
						context.startActivity(intent);
					} else if (isFeedback) {
						// Only a user-requested check reports "already newest"; the toast is
						// posted to the main-looper handler.
						getHandler().post(new Runnable() {

							@Override
							public void run() {
								AppUtils.showToast(context, getString(R.string.app_version_upgrade_allready_new));
							}
						});
					}
				}
			}, new ErrorListener() {

				@Override
				public void onErrorResponse(final VolleyError error) {
					if (isFeedback) {
						getHandler().post(new Runnable() {

							@Override
							public void run() {
								ErrorEntity mError = AppUtils.getErrorEntity(error);
								String errorString = "";
								// The server message is shown only when it has a non-zero error
								// code and non-empty text; otherwise the generic upgrade-failed
								// string is used.
								if (mError != null && mError.getErrCode() != 0 && !TextUtils.isEmpty(mError.getMessage())) {
									errorString = mError.getMessage();
								} else {
									errorString = getString(R.string.app_version_upgrade_failed);
								}
								AppUtils.showToast(context, errorString);
							}
						});
					}
				}
			});
			BaseApplication.getInstance().addToRequestQueue(updateRequest);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks the splash image path by language and device: zh-cn uses a_v3.png on phones and
	 * b_v3.png on tablets, other languages append the language, e.g. "en" on a phone gives
	 * /app/splash/a_v3_en.png. A non-empty currentTempPath replaces the built URL. The image is
	 * saved as splash_v3.png in the picture folder, with the request made conditional on the
	 * stored Last-Modified.
	 */
	private void downloadSplashPic(final Context context, String currentTempPath) {
		String lang = getString(R.string.lang);
		String path = null;
		if (lang.equals("zh-cn")) {
			if (AppUtils.isTablet(getApplicationContext())) {
				path = "/app/splash/b_v3.png";
			} else {
				path = "/app/splash/a_v3.png";
			}
		} else {
			if (AppUtils.isTablet(getApplicationContext())) {
				path = "/app/splash/b_v3_" + lang + ".png";
			} else {
				path = "/app/splash/a_v3_" + lang + ".png";
			}
		}
		String url = "";
		if (TextUtils.isEmpty(currentTempPath)) {
			url = Urls.SERVER_WEBVIEW_PATH + path;
		} else {
			url = currentTempPath;
		}
		Trace.e(TAG, "downloadSplashPic:" + url);
		DownloadRequest mRequest = new DownloadRequest(url, AppUtils.getPicturePath(context) + "/splash_v3.png", new Listener<String>() {

			@Override
			public void onResponse(String response) {
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {
			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				// Only a body that carries Last-Modified is accepted: the header is saved and the
				// superclass parser handles the download. Anything else, including a body without
				// the header, is turned into a VolleyError, which the empty error listener
				// ignores.
				if (response != null && response.data != null && response.headers != null && response.headers.containsKey("Last-Modified")) {
					String lastModify = response.headers.get("Last-Modified");
					AppSharePreferences.saveSplashLastModify(context, lastModify);
					return super.parseNetworkResponse(response);
				} else {
					return Response.error(new VolleyError());
				}
			}
		};
		String lastModify = AppSharePreferences.getSplashLastModify(context);

		Map<String, String> map = AppUtils.getOAuthMap(context);
		map.put("If-Modified-Since", lastModify);
		map.put("lang", getString(R.string.lang));
		mRequest.setHeaders(map);
		BaseApplication.getInstance().addToRequestQueue(mRequest);
	}

	/**
	 * Downloads the zip named by model.pkg into the download folder under its own file name, e.g.
	 * a pkg ending /abc.zip saves to the download path plus /abc.zip, since the substring keeps
	 * the slash. Success hands the file to DEAL_DOWNLOAD_EMOJI_PACKAGE; failure marks the package
	 * undone and restarts the download for its type, type 0 meaning small and any other value big.
	 */
	private void downloadEmoji(final Context context, final EmojiPackagesModel model) {
		String url = model.pkg;
		final String fileName = url.substring(url.lastIndexOf("/"));
		final String path = AppUtils.getDownloadPath(context) + fileName;
		DownloadRequest mRequest = new DownloadRequest(url, path, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				startDealDownloadEmojiPackage(context, model, path);
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Trace.e(TAG, error.toString());
				DatabaseHelper.updateEmojiPackageUndone(context, model.id);
				if (model.type == 0) {
					startDownloadSmallEmojiPackage(context);
				} else {
					startDownloadBigEmojiPackage(context);
				}
			}
		});
		BaseApplication.getInstance().addToRequestQueue(mRequest);
		// Recorded right after queueing, into the same id list that updateMenus clears.
		AppSharePreferences.saveDownloadEmojiPackageId(context, model.id);
	}

	/**
	 * Unzips the package into the emoji folder under its id, reads info.json as a JSON array of
	 * filename, alias and name, builds one EmojiModel per entry with the package's icon, scenario,
	 * type and id copied in, and inserts them. The package is marked done only if at least one row
	 * was inserted. The finally block deletes the zip, records done or undone, and starts the next
	 * download of the same type, so the chain continues even after a failure.
	 */
	private void dealDownloadEmojiPackage(Context context, EmojiPackagesModel model, String path) {
		boolean isDone = false;
		InputStreamReader read = null;
		BufferedReader bufferedReader = null;
		try {
			// The returned folder gets a trailing slash so the filenames from info.json can be
			// appended directly to form full paths.
			String dirsPath = AppUtils.unZipFiles(path, AppUtils.getEmojiPath(context), String.valueOf(model.id)) + "/";
			if (!TextUtils.isEmpty(dirsPath)) {
				File file = new File(dirsPath + "info.json");
				if (file.exists()) {
					read = new InputStreamReader(new FileInputStream(file), "UTF-8");
					bufferedReader = new BufferedReader(read);
					StringBuilder json = new StringBuilder();
					String lineTxt = null;
					while ((lineTxt = bufferedReader.readLine()) != null) {
						json.append(lineTxt);
					}
					JSONArray ja = new JSONArray(json.toString());
					List<EmojiModel> emojis = new ArrayList<EmojiModel>();
					for (int i = 0, size = ja.length(); i < size; i++) {
						JSONObject obj = ja.getJSONObject(i);
						EmojiModel emoji = new EmojiModel();
						emoji.filename = (dirsPath + obj.getString("filename"));
						emoji.alias = (obj.getString("alias"));
						emoji.name = (obj.getString("name"));
						emoji.icon = (model.icon);
						emoji.scenario = (model.scenario);
						emoji.type = (model.type);
						emoji.setPkgId(model.id);
						emojis.add(emoji);
					}
					int count = DatabaseHelper.insertEmojiInfoList(context, emojis);
					if (count > 0) {
						isDone = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (read != null) {
					read.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			try {
				if (bufferedReader != null) {
					bufferedReader.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			deleteFileSafely(new File(path));
			if (isDone) {
				DatabaseHelper.updateEmojiPackageDone(context, model.id);
			} else {
				DatabaseHelper.updateEmojiPackageUndone(context, model.id);
			}
			if (model.type == 0) {
				startDownloadSmallEmojiPackage(context);
			} else {
				startDownloadBigEmojiPackage(context);
			}
		}

	}

	/**
	 * Renames the file to a name made of the current time in milliseconds, in the same folder, and
	 * deletes that name. The result is that delete's outcome, so it is false when the rename
	 * failed and the temporary name does not exist; a null file also gives false.
	 */
	public boolean deleteFileSafely(File file) {
		if (file != null) {
			String tmpFilePath = file.getParent() + File.separator + System.currentTimeMillis();
			File tmp = new File(tmpFilePath);
			// 先重命名再删除
			file.renameTo(tmp);
			boolean result = tmp.delete();
			return result;
		}
		return false;
	}

	/**
	 * 删除指定文件夹下所有文件
	 * 
	 * @param path
	 *            文件夹完整绝对路径
	 */
	public static boolean delAllFile(String path) {
		// Returns true only if at least one subfolder was removed; a folder holding only files, an
		// empty folder, a missing path or a plain file all give false. The folder named by path
		// itself is kept.
		boolean flag = false;
		File file = new File(path);
		if (!file.exists()) {
			return flag;
		}
		if (!file.isDirectory()) {
			return flag;
		}
		String[] tempList = file.list();
		File temp = null;
		for (int i = 0; i < tempList.length; i++) {
			try {
				if (path.endsWith(File.separator)) {
					temp = new File(path + tempList[i]);
				} else {
					temp = new File(path + File.separator + tempList[i]);
				}
				if (temp.isFile()) {
					temp.delete();
				}
				if (temp.isDirectory()) {
					// Recursion empties the subfolder first; delFolder then empties it once more
					// and removes the now-empty folder.
					delAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的文件
					delFolder(path + "/" + tempList[i]);// 再删除空文件夹
					flag = true;
				}
			} catch (Exception e) {
				Trace.e(TAG, e.getMessage());
			}
		}
		return flag;
	}

	/**
	 * 删除文件夹
	 * 
	 * @param folderPath
	 *            文件夹完整绝对路径
	 */
	public static void delFolder(String folderPath) {
		// Exceptions are caught and logged; File.delete on a folder that is still not empty just
		// returns false, which is ignored.
		try {
			delAllFile(folderPath); // 删除完里面所有内容
			String filePath = folderPath;
			filePath = filePath.toString();
			java.io.File myFilePath = new java.io.File(filePath);
			myFilePath.delete(); // 删除空文件夹
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the shared main-looper handler on first use and returns the same one afterwards.
	 */
	private Handler getHandler() {
		if (mHandler == null) {
			mHandler = new Handler(getMainLooper());
		}
		return mHandler;
	}

	/**
	 * api 0 posts to /share/create and any other value to /share/update/0; status is sent only
	 * when api is exactly 1. An empty id is sent as "0". On a reply, ShareEvent is posted only if
	 * the model's status is "succ"; the reply body itself is not read.
	 */
	private void shareFeedback(Context context, final ShareFeedbackModel model) {
		StringRequest req = new StringRequest(Request.Method.POST, Urls.SERVER_PATH + "/share/" + (model.api == 0 ? "create" : "update/0"),
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						if (model.status != null && ShareStatus.SUCCESS.equals(model.status)) {
							EventBus.getDefault().post(new NewsDetailActivity.ShareEvent(model.id));
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		req.setHeaders(AppUtils.getOAuthMap(context));
		Map<String, String> params = new HashMap<String, String>();
		params.put("platform", model.platform);
		params.put("type", model.type);
		if (model.api == 1) {
			params.put("status", model.status);
		}
		params.put("id", TextUtils.isEmpty(model.id) ? "0" : model.id);
		params.put("timestamp", model.timestamp);
		req.setParams(params);
		req.addHeader("lang", getString(R.string.lang));
		req.setShouldCache(false);
		BaseApplication.getInstance().addToRequestQueue(req);
	}

	public interface ShareType {
		String ARTICLE = "article";
		String PLAYER = "player";
		String COACH = "coach";
		String ARTICLE_PIC = "article_pic";
		String TOPIC = "topic";
		String COMMENT = "comment";
	}

	public interface SharePlatform {
		String WEIXIN = "weixin";
		String QQ = "qq";
		String WEIBO = "weibo";
		String QZONE = "qzone";
		String MEMENTS = "moments";
	}

	/**
	 * SUCCESS is compared with ShareFeedbackModel.status in shareFeedback's listener before
	 * ShareEvent is posted.
	 */
	public interface ShareStatus {
		String SUCCESS = "succ";
		String FAILED = "fail";
	}

	/**
	 * Empty EventBus marker posted by updateMenus after a story config has been stored.
	 */
	public static class ConfigStory {
	}

	/**
	 * Posted by updateMenus after ranking categories are stored and reloaded into
	 * AppConstant.rankingCategory.
	 */
	public static class DatasTabEvent {
	}

	/**
	 * Posted by updateMenus after news tabs are stored and reloaded into AppConstant.sTabsModel.
	 */
	public static class NewsTabEvent {
	}

	/**
	 * Carries the newer server version code when checkVersion offers an upgrade.
	 */
	public static class VersionEvent {
		public int versionCode;

		public VersionEvent(int versionCode) {
			this.versionCode = versionCode;
		}
	}

	/**
	 * Fetches regions with auth and lang headers, plus If-Modified-Since when a value is stored.
	 * Each province's cities are flattened into rows whose type is the province's index in the
	 * response: the second province with three cities yields three rows of type 1. Provinces
	 * without cities add no rows, and nothing is inserted when no rows result. A position is saved
	 * only when above 0.
	 */
	private void updateRegion(final Context context) {
		// putAll copies the OAuth headers into a fresh map, so adding lang and If-Modified-Since
		// leaves the map getOAuthMap returned untouched.
		HashMap<String, String> map = new HashMap<String, String>();
		map.putAll(AppUtils.getOAuthMap(context));
		map.put("lang", getString(R.string.lang));
		String lastModify = AppSharePreferences.getRegionLastModify(context);
		if (!TextUtils.isEmpty(lastModify)) {
			map.put("If-Modified-Since", lastModify);
		}
		GsonRequest<RegionsListModel> request = new GsonRequest<RegionsListModel>(Urls.SERVER_PATH + "/regions", RegionsListModel.class, map,
				new Listener<RegionsListModel>() {

					@Override
					public void onResponse(RegionsListModel response) {
						if (response != null) {
							if (response.position > 0) {
								AppSharePreferences.saveRegionPosition(context, response.position);
							}
							if (response.regions != null && !response.regions.isEmpty()) {
								List<RegionDbModel> regionDbModels = new ArrayList<RegionDbModel>();
								for (int i = 0, n = response.regions.size(); i < n; i++) {
									RegionGsonModel regionGsonModel = response.regions.get(i);
									if (regionGsonModel != null && regionGsonModel.list != null && !regionGsonModel.list.isEmpty()) {
										for (RegionCityGsonModel cityGsonModel : regionGsonModel.list) {
											RegionDbModel regionDbModel = new RegionDbModel();
											regionDbModel.setType(i);
											regionDbModel.setRegion(regionGsonModel.province);
											regionDbModel.setCity(cityGsonModel.city);
											regionDbModel.setPosition(cityGsonModel.id);
											regionDbModels.add(regionDbModel);
										}
									}
								}
								if (!regionDbModels.isEmpty()) {
									DatabaseHelper.insertRegion(context, regionDbModels);
								}
							}
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				}) {
			@Override
			protected Response<RegionsListModel> parseNetworkResponse(NetworkResponse response) {
				// Same pattern as updateMenus: a missing body yields a null success, which
				// onResponse skips, and Last-Modified is stored before parsing.
				if (response == null || response.data == null) {
					return Response.success(null, null);
				} else {
					if (response.headers != null && response.headers.containsKey("Last-Modified")) {
						String lastModify = response.headers.get("Last-Modified");
						if (!TextUtils.isEmpty(lastModify)) {
							AppSharePreferences.saveRegionLastModify(context, lastModify);
						}
					}

					return super.parseNetworkResponse(response);
				}
			}
		};
		request.setShouldCache(false);
		BaseApplication.getInstance().addToRequestQueue(request);
	}

	/**
	 * Posted by updateUserInfo with the parsed login check, exposed through getCheck.
	 */
	public static class UserInfoCheckEvent {
		UserCheckEntity check;

		public UserInfoCheckEvent(UserCheckEntity check) {
			this.check = check;
		}

		public UserCheckEntity getCheck() {
			return check;
		}

	}

	public static interface AdsReportModule {
		String BOOT = "boot";
		String TAG = "tab";
		String GROUP = "group";
		String SLICE = "slice";
		String ARTICLE = "article";
		String MATCH = "match";
	}

	public static interface AdsReportAction {
		String VIEW = "view";
		String CLICK = "click";
	}

	public static interface AdsMatchSub {
		String FOLLOW = "follow";
		String IMPORTANT = "important";
		String LOTTEY = "lottey";
		String PROGRAM = "program";
	}

	/**
	 * Posted at the end of CLEAR_CACHE, possibly before the posted WebView clearing has run.
	 */
	public static class ClearCacheEvent {

	}

	/**
	 * Reads the "existed" boolean; only when it differs from the stored follow flag does it save
	 * it and post FollowFlagEvent plus a MajorTeamEvent carrying null. A reply without the key, or
	 * one that is not JSON, changes nothing.
	 */
	private void requestUserFollow(final Context context) {
		String url = Urls.SERVER_PATH + "/user/follow_exist";
		StringRequest req = new StringRequest(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					try {
						JSONObject json = new JSONObject(response);
						if (json.has("existed")) {
							boolean existed = json.getBoolean("existed");
							boolean localFlag = AppSharePreferences.getFollowFlag(context);
							if (localFlag != existed) {
								AppSharePreferences.setFollowFlag(context, existed);
								EventBus.getDefault().post(new SubscriptionAddActivity.FollowFlagEvent(existed));
								EventBus.getDefault().post(new SubscriptionFavSettingActivity.MajorTeamEvent(null));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		req.setHeaders(AppUtils.getOAuthMap(context));
		req.setShouldCache(false);
		req.addHeader("lang", getString(R.string.lang));
		BaseApplication.getInstance().addToRequestQueue(req);
	}

	/**
	 * POSTs url and stream to the video callback endpoint with auth headers; the result is only
	 * logged.
	 */
	private void requestLiveCallback(final Context context, final String url, final String stream) {
		String urlString = Urls.SERVER_PATH + "/video/callback";
		StringRequest req = new StringRequest(Request.Method.POST, urlString, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Trace.d(TAG, response);
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Trace.e(TAG, "" + error);
			}
		});
		req.setParams(new HashMap<String, String>() {
			{
				put("url", url);
				put("stream", stream);
			}
		});
		req.setHeaders(AppUtils.getOAuthMap(context));
		BaseApplication.getInstance().addToRequestQueue(req);
	}

	/**
	 * The notify-refresh flag is reset to false on success and on error. On a parsed reply, the
	 * five counts are summed into the stored notify count and the whole entity is posted for the
	 * side menu.
	 */
	private void requestNotify(final Context context) {
		GsonRequest<NotifyEntity> req = new GsonRequest<NotifyEntity>(Urls.SERVER_PATH + "/users/notify", NotifyEntity.class,
				AppUtils.getOAuthMap(context), new Response.Listener<NotifyEntity>() {

					@Override
					public void onResponse(NotifyEntity notify) {
						// Reset before the null check, so a reply that parses to null also ends
						// the refresh state.
						AppSharePreferences.saveNotifyRefresh(context, false);
						if (notify != null) {
							// mention, quote and up arrive as strings and are read as numbers. follow 1,
							// mention "2", quote "0", message 3, up "4" give 10. A non-numeric
							// string counts 0.
							int count = (notify.getFollow() + notify.getMention() + notify.getQuote()
									+ notify.getMessage() + notify.getUp());
							AppSharePreferences.saveNotifyCount(context, count);
							EventBus.getDefault().post(new RightSlidingMenuFragment.MessageCountChangedEvent(notify));
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						AppSharePreferences.saveNotifyRefresh(context, false);
					}
				});
		BaseApplication.getInstance().addToRequestQueue(req);
	}

	/**
	 * Same endpoint as requestLiveCallback, also sending the lang header and bypassing Volley's
	 * cache; the first string goes out as url and the second as stream.
	 */
	public void upLoadVideoStreamUrl(final Context context, String title, String url) {
		String vdeoStreamUrl = Urls.SERVER_PATH + "/video/callback";
		StringRequest request = new StringRequest(Request.Method.POST, vdeoStreamUrl, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Trace.e(TAG, "response:" + response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Trace.e(TAG, "error:" + error);
			}
		});
		request.setHeaders(AppUtils.getOAuthMap(context));
		Map<String, String> params = new HashMap<String, String>();
		params.put("url", title);
		params.put("stream", url);
		request.setParams(params);
		request.addHeader("lang", getString(R.string.lang));
		request.setShouldCache(false);
		BaseApplication.getInstance().addToRequestQueue(request);
	}

	/**
	 * Probes stream on a new thread with redirects off and a 10 s connect timeout. 200 posts
	 * success with the connection URL. 302 posts success with the Location value and then probes
	 * that once; only if the second answer is neither 200 nor 302 is a failure posted as well, so
	 * listeners may see a success followed by a failure. Any other code or an exception posts a
	 * failure. An empty stream does nothing.
	 */
	private void checkUrlInvalidThread(final String type, final String src, final String  stream) {

		if (!TextUtils.isEmpty(stream)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					HttpURLConnection con = null;
					try {
						URL serverUrl = new URL(stream);
						con = (HttpURLConnection) serverUrl.openConnection();
						con.setInstanceFollowRedirects(false);
						con.setConnectTimeout(10000);
						con.connect();

						if (con.getResponseCode() == 200) {
							EventBus.getDefault().post(new VideoUrlInvalidCheckEvent(true, type, stream, src, con.getURL().toString()));
							Trace.e(TAG, con.getResponseCode() + "    " + con.getURL().toString());
							// return still runs the finally block, which disconnects, and skips
							// the failure post at the end.
							return;
						} else if (con.getResponseCode() == 302) {
							String str = con.getHeaderField("Location");
							Trace.e(TAG, con.getResponseCode() + "    " + str);

							EventBus.getDefault().post(new VideoUrlInvalidCheckEvent(true, type, stream, src, str));
							con.disconnect();
							// The first connection is closed before the second opens; con is
							// reassigned so the finally block closes the second one.
							con = (HttpURLConnection) new URL(str).openConnection();
							con.setInstanceFollowRedirects(false);
							con.setConnectTimeout(10000);
							con.connect();

							if (con.getResponseCode() != 200 && con.getResponseCode() != 302) {
								EventBus.getDefault().post(new VideoUrlInvalidCheckEvent(false, type, stream, src));
							}

							Trace.e(TAG, "checkUrlInvalidThread:" + con.getResponseCode() + "    " + str);
							return;
						}

					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (con != null) {
							con.disconnect();
						}
					}

					EventBus.getDefault().post(new VideoUrlInvalidCheckEvent(false, type, stream, src));

				}
			}).start();
		}
	}

	/**
	 * redirectUrl is set only by the five-argument constructor, which is used for successes;
	 * failure events leave it null.
	 */
	public static class VideoUrlInvalidCheckEvent {
		public boolean success;
		public String type;
		public String stream;
		public String src;
		public String redirectUrl;

		public VideoUrlInvalidCheckEvent(boolean success, String type, String stream, String src) {
			this.success = success;
			this.type = type;
			this.stream = stream;
			this.src = src;
		}

		public VideoUrlInvalidCheckEvent(boolean success, String type, String stream, String src, String redirectUrl) {
			this.success = success;
			this.type = type;
			this.stream = stream;
			this.src = src;
			this.redirectUrl = redirectUrl;
		}
	}

	/**
	 * Stores the count, then shows it as a launcher badge when the main activity state is 0,
	 * otherwise posts a payload-free MessageCountChangedEvent so the side menu refreshes.
	 */
	private void notifyMessageCount(Context context, int count) {
		AppSharePreferences.saveNotifyCount(context, count);
		if (BaseApplication.getMainActivityState() == 0) {
			BadgeUtil.sendBadgeNotification(context, count);
		} else {
			EventBus.getDefault().post(new RightSlidingMenuFragment.MessageCountChangedEvent());
		}

	}

	/**
	 * Sets the launcher badge count to 0.
	 */
	private void clearShoutCutBadger(Context context) {
		BadgeUtil.sendBadgeNotification(context, 0);
	}

	/**
	 * POSTs tag to /v2/favourites/<type>/, or to /v2/favourites/match/ when type is empty. On
	 * error the favourite is removed locally by parsing tag as a long; a non-numeric tag throws,
	 * is caught, and nothing is removed.
	 */
	private void addPushTag(Context context, final String tag, String type) {
		String url = "";
		if (TextUtils.isEmpty(type)) {
			url = "/v2/favourites/match/";
		} else {
			url = "/v2/favourites/" + type + "/";
		}
		StringRequest req = new StringRequest(Request.Method.POST, Urls.SERVER_PATH + url + tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Trace.e(tag, response);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Trace.e(tag, "" + error);
				try {
					DatabaseHelper.deleteFavourite(context, Long.parseLong(tag));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		req.setHeaders(AppUtils.getOAuthMap(context));
		BaseApplication.getInstance().addToRequestQueue(req);
	}

	/**
	 * Joins all tags into one path segment with a trailing comma, e.g. ["12","34"] with no type
	 * gives /v2/favourites/match/12,34, . The reply is a JSON array of id and type pairs, which
	 * are inserted as favourites when non-empty.
	 */
	private void addPushTag(Context context, ArrayList<String> tags, String type) {
		String url = "";
		if (TextUtils.isEmpty(type)) {
			url = "/v2/favourites/match/";
		} else {
			url = "/v2/favourites/" + type + "/";
		}
		StringBuilder sb = new StringBuilder();
		for (String tag : tags) {
			sb.append(tag + ",");
		}
		StringRequest req = new StringRequest(Request.Method.POST, Urls.SERVER_PATH + url + sb.toString(), new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Trace.e(TAG, response);
				List<FavModel> list = new ArrayList<FavModel>();
				if (!TextUtils.isEmpty(response)) {
					try {
						JSONArray ja = new JSONArray(response);
						for (int i = 0, size = ja.length(); i < size; i++) {
							FavModel model = new FavModel();
							JSONObject obj = ja.getJSONObject(i);
							model.id = obj.getString("id");
							model.type = obj.getString("type");
							list.add(model);
						}
						if (!list.isEmpty()) {
							initMatchIds(context, list);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Trace.e(TAG, "" + error);
			}
		});
		req.setHeaders(AppUtils.getOAuthMap(context));
		BaseApplication.getInstance().addToRequestQueue(req);
	}

	/**
	 * DELETEs one favourite; on error the favourite is written back locally with the given id and
	 * type.
	 */
	private void deletePushTag(Context context, final String tag, final String type) {
		String url = "";
		if (TextUtils.isEmpty(type)) {
			url = "/v2/favourites/match/";
		} else {
			url = "/v2/favourites/" + type + "/";
		}
		StringRequest req = new StringRequest(Request.Method.DELETE, Urls.SERVER_PATH + url + tag, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Trace.e(tag, response);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Trace.e(tag, "" + error);
				FavModel model = new FavModel();
				model.id = tag;
				model.type = type;
				DatabaseHelper.insertFavourite(context, model);
			}
		});
		req.setHeaders(AppUtils.getOAuthMap(context));
		BaseApplication.getInstance().addToRequestQueue(req);
	}

	/**
	 * Marks push initialised on any successful reply, even an empty or unparsable one, then
	 * inserts each id and type pair from the JSON array.
	 */
	private void getPushTags(final Context context) {
		StringRequest req = new StringRequest(Request.Method.GET, Urls.SERVER_PATH + "/v2/favourites/items", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				AppSharePreferences.saveAppPushInit(context, true);
				Trace.e(TAG, "GET_TAGS:" + response);
				List<FavModel> list = new ArrayList<FavModel>();
				if (!TextUtils.isEmpty(response)) {
					try {
						JSONArray ja = new JSONArray(response);
						for (int i = 0, size = ja.length(); i < size; i++) {
							FavModel model = new FavModel();
							JSONObject obj = ja.getJSONObject(i);
							model.id = obj.getString("id");
							model.type = obj.getString("type");
							list.add(model);
						}
						if (!list.isEmpty()) {
							initMatchIds(context, list);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Trace.e(TAG, "GET_TAGS:" + error);
			}
		});
		req.setHeaders(AppUtils.getOAuthMap(context));
		BaseApplication.getInstance().addToRequestQueue(req);
	}

	private void initMatchIds(Context context, List<FavModel> list) {
		DatabaseHelper.insertFavourites(context, list);
	}

	/**
	 * Registers only when the stored device id or channel is empty or differs from the current
	 * registration id or build channel. Both are saved after a successful reply, so a repeat call
	 * with the same values sends nothing, while after a failed call the next call sends again.
	 * platform 1 is sent as "xmpush_Android", anything else as "jpush".
	 */
	private void registerDevice(final Context context, final String registerId, final int platform) {
		Trace.e(TAG, "registerId:" + registerId);
		final String id = AppSharePreferences.getDeviceId(context);
		final String channel = AppSharePreferences.getChannel(context);
		final String sysChannel = AppUtils.getChannel(context);
		if (TextUtils.isEmpty(id) || !id.equals(registerId) || TextUtils.isEmpty(channel) || !channel.equals(sysChannel)) {
			StringRequest req = new StringRequest(Request.Method.POST, Urls.SERVER_PATH + "/device/registration",
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							AppSharePreferences.saveDeviceId(context, registerId);
							AppSharePreferences.saveChannel(context, sysChannel);
							Trace.e(TAG, "registerDevice onResponse:" + response);
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Trace.e(TAG, "registerDevice onErrorResponse:" + error);
						}
					});
			Map<String, String> headers = AppUtils.getOAuthMap(context);
			headers.put("lang", context.getString(R.string.lang));
			req.setHeaders(headers);
			Map<String, String> params = new HashMap<String, String>();
			params.put("registration_id", registerId);
			params.put("channel", sysChannel);
			params.put("platform", platform == 1 ? "xmpush_Android" : "jpush");
			req.setParams(params);
			req.setShouldCache(false);
			BaseApplication.getInstance().addToRequestQueue(req);
		}
	}

	/**
	 * Stores the "notification" object of the reply as JSON text, reads it back as a model, and
	 * opens push when the model is null or has notices on, closing it otherwise. A reply without
	 * that object throws, is caught, and leaves the settings as they were.
	 */
	private void requestGetNotification() {
		StringRequest req = new StringRequest(Request.Method.GET, Urls.SERVER_PATH + "/users/notification", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Trace.e(TAG, response);
				if (!TextUtils.isEmpty(response)) {
					try {
						JSONObject json = new JSONObject(response).getJSONObject("notification");
						if (json != null) {
							AppSharePreferences.saveNotificationSetting(AppService.this.getApplicationContext(), json.toString());
							UserNotificationModel model = AppSharePreferences.getNotificationSetting(AppService.this.getApplicationContext());
							if (model == null || model.isNotice()) {
								AppService.openPush(AppService.this.getApplicationContext());
							} else {
								AppService.closePush(AppService.this.getApplicationContext());
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Trace.e(TAG, "" + error);
			}
		});
		req.setHeaders(AppUtils.getOAuthMap(this));
		BaseApplication.getInstance().addToRequestQueue(req);
	}

	/**
	 * Downloads the unfinished small package DatabaseHelper returns; null means none is left and
	 * the download chain stops here.
	 */
	private void downloadSmallEmojiPackage(final Context context) {
		EmojiPackagesModel model = DatabaseHelper.queryUndoneSmallEmojiPackage(context);
		if (model != null) {
			downloadEmoji(context, model);
		}
	}

	/**
	 * Same as downloadSmallEmojiPackage for the big packages.
	 */
	private void downloadBigEmojiPackage(final Context context) {
		EmojiPackagesModel model = DatabaseHelper.queryUndoneBigEmojiPackage(context);
		if (model != null) {
			downloadEmoji(context, model);
		}
	}

	/**
	 * Copies the bundled emoji.zip out of assets, unzips it into the emoji folder and inserts one
	 * row per info.json entry. The finally block deletes the copied zip when the copy succeeded,
	 * and in every case marks the default set initialised and queues INIT_EXPRESSION_PARSER, even
	 * when unzipping or parsing failed.
	 */
	private void parseDefaultEmojiPackage(Context context) {
		String path = null;
		try {
			path = AppUtils.copyAssetFileToFiles(context, "emoji.zip");
		} catch (IOException e) {
			e.printStackTrace();
		}

		InputStreamReader read = null;
		BufferedReader bufferedReader = null;
		try {
			// -1000 is the fixed package id for the bundled set, used both for its folder name and
			// for each emoji's pkgId.
			String dirsPath = AppUtils.unZipFiles(path, AppUtils.getEmojiPath(context), String.valueOf(-1000)) + "/";
			if (!TextUtils.isEmpty(dirsPath)) {
				File file = new File(dirsPath + "info.json");
				if (file.exists()) {
					read = new InputStreamReader(new FileInputStream(file), "UTF-8");
					bufferedReader = new BufferedReader(read);
					StringBuilder json = new StringBuilder();
					String lineTxt = null;
					while ((lineTxt = bufferedReader.readLine()) != null) {
						json.append(lineTxt);
					}
					JSONArray ja = new JSONArray(json.toString());
					List<EmojiModel> emojis = new ArrayList<EmojiModel>();
					for (int i = 0, size = ja.length(); i < size; i++) {
						JSONObject obj = ja.getJSONObject(i);
						EmojiModel emoji = new EmojiModel();
						emoji.filename = (dirsPath + obj.getString("filename"));
						emoji.alias = (obj.getString("alias"));
						emoji.name = (obj.getString("name"));
						emoji.setPkgId(-1000);
						emojis.add(emoji);
					}
					DatabaseHelper.insertEmojiInfoList(context, emojis);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (read != null) {
					read.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			try {
				if (bufferedReader != null) {
					bufferedReader.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			if (path != null) {
				deleteFileSafely(new File(path));
			}
			AppSharePreferences.saveDefaultEmojiInit(context, true);
			startInitExpressionParser(context);
		}
	}

	/**
	 * Reconciles the server's package list with the stored one and returns how many packages were
	 * inserted. A server package with a stored match by id and a different version has the stored
	 * package, its files and its emoji rows wiped and is queued for insert; the same version only
	 * updates sort, name and icon. Unmatched server packages are queued for insert, and stored
	 * packages left unmatched are wiped. A null or empty server list wipes every stored package
	 * and returns 0.
	 */
	private int dealEmojiPackages(Context context, List<EmojiPackagesModel> emojiPackages) {
		int dealCount = 0;
		if (emojiPackages != null && !emojiPackages.isEmpty()) {
			List<EmojiPackagesModel> list = DatabaseHelper.queryEmojiPackages(context);
			List<EmojiPackagesModel> dealEmojiPackages = new ArrayList<EmojiPackagesModel>();
			// Example: stored 1(v1), 2(v1), 3(v1) against server 1(v1), 2(v2), 4(v1): 1 gets its
			// sort updated, 2 is wiped and queued, 4 is queued, and 3 is wiped after the loop, so
			// two packages are inserted.
			for (int i = 0, size = emojiPackages.size(); i < size; i++) {
				boolean flag = true;
				EmojiPackagesModel emojiPackage = emojiPackages.get(i);
				if (list != null && !list.isEmpty()) {
					for (int m = 0, n = list.size(); m < n; m++) {
						EmojiPackagesModel temp = list.get(m);
						if (emojiPackage.id == temp.id) {
							if (emojiPackage.version != temp.version) {
								DatabaseHelper.deleteEmojiPackage(context, emojiPackage.id);
								delAllFile(AppUtils.getEmojiPath(context) + "/" + emojiPackage.id + "/");
								DatabaseHelper.deleteEmojiWithEmojiPackageId(context, emojiPackage.id);
								dealEmojiPackages.add(emojiPackage);
							} else {
								DatabaseHelper.updateEmojiPackageSort(context, emojiPackage.id, emojiPackage.sort, emojiPackage.name,
										emojiPackage.icon);
							}
							// Removing the matched entry leaves only stored packages the server no
							// longer lists, which the loop below deletes; it also means a
							// duplicate id later in the server list finds no match and is queued
							// again.
							list.remove(m);
							flag = false;
							break;
						} else {
							flag = true;
							continue;
						}
					}
				}
				if (flag) {
					dealEmojiPackages.add(emojiPackage);
				}
			}
			if (list != null && !list.isEmpty()) {
				for (int m = 0, n = list.size(); m < n; m++) {
					EmojiPackagesModel temp = list.get(m);
					DatabaseHelper.deleteEmojiPackage(context, temp.id);
					delAllFile(AppUtils.getEmojiPath(context) + "/" + temp.id + "/");
					DatabaseHelper.deleteEmojiWithEmojiPackageId(context, temp.id);
				}
			}
			dealCount = DatabaseHelper.insertEmojiPackages(context, dealEmojiPackages);
		} else {
			List<EmojiPackagesModel> list = DatabaseHelper.queryEmojiPackages(context);
			if (list != null && !list.isEmpty()) {
				for (int m = 0, n = list.size(); m < n; m++) {
					EmojiPackagesModel temp = list.get(m);
					DatabaseHelper.deleteEmojiPackage(context, temp.id);
					delAllFile(AppUtils.getEmojiPath(context) + "/" + temp.id + "/");
					DatabaseHelper.deleteEmojiWithEmojiPackageId(context, temp.id);
				}
			}
		}
		return dealCount;
	}

	/**
	 * Merges the emojis and chat lists into one server list before reconciling. The small-package
	 * download starts here only when nothing was inserted or emoji is null.
	 */
	private void dealMenuEmojiPackage(Context context, EmojiPackageModel emoji) {
		if (emoji != null) {
			List<EmojiPackagesModel> models = new ArrayList<EmojiPackagesModel>();
			if (emoji.emojis != null && !emoji.emojis.isEmpty()) {
				models.addAll(emoji.emojis);
			}
			if (emoji.chat != null && !emoji.chat.isEmpty()) {
				models.addAll(emoji.chat);
			}
			int count = dealEmojiPackages(context, models);
			if (count <= 0) {
				startDownloadSmallEmojiPackage(context);
			}
		} else {
			startDownloadSmallEmojiPackage(context);
		}
	}

	/**
	 * Runs once: until the SP-init flag is set, every String, Integer, Long, Float and Boolean
	 * entry of the default preferences is written back to the same preferences with one commit per
	 * key; other value types, such as string sets, are skipped. The flag is set whether or not
	 * there were entries.
	 */
	private void initSharePreferences(Context context) {
		if (!AppSharePreferences.getSPInit(getApplicationContext())) {
			SharedPreferences sp = AppSharePreferences.getDefault(context);
			Map<String, ?> map = sp.getAll();
			if (map != null && !map.isEmpty()) {
				Iterator<String> it = map.keySet().iterator();
				while (it.hasNext()) {
					String key = it.next();
					if (map.get(key) != null) {
						if (map.get(key) instanceof String) {
							AppSharePreferences.getDefault(context).edit().putString(key, (String) map.get(key)).commit();
						} else if (map.get(key) instanceof Integer) {
							AppSharePreferences.getDefault(context).edit().putInt(key, (Integer) map.get(key)).commit();
						} else if (map.get(key) instanceof Long) {
							AppSharePreferences.getDefault(context).edit().putLong(key, (Long) map.get(key)).commit();
						} else if (map.get(key) instanceof Float) {
							AppSharePreferences.getDefault(context).edit().putFloat(key, (Float) map.get(key)).commit();
						} else if (map.get(key) instanceof Boolean) {
							AppSharePreferences.getDefault(context).edit().putBoolean(key, (Boolean) map.get(key)).commit();
						}
					}
				}
				AppSharePreferences.saveSPInit(context, true);
			} else {
				AppSharePreferences.saveSPInit(context, true);
			}
		}
	}

	/**
	 * Carries the access token, its lifetime and the open id from the WeChat OAuth reply.
	 */
	public static class WeiChatAuthSuccessEvent {
		public String access_token;
		public int expires_in;
		public String open_id;

		public WeiChatAuthSuccessEvent(String access_token, int expires_in, String open_id) {
			this.access_token = access_token;
			this.expires_in = expires_in;
			this.open_id = open_id;
		}
	}

	/**
	 * Exchanges an authorization code for a token at the WeChat OAuth endpoint with no extra
	 * headers. A parsed reply is posted as WeiChatAuthSuccessEvent; a failed request shows the
	 * wechat_error toast.
	 */
	private void requestWeichatAccessToken(String code) {
		String path = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + code
				+ "&grant_type=authorization_code";
		GsonRequest<WeiChatAccessTokenEntity> gsonRequest = new GsonRequest<WeiChatAccessTokenEntity>(path, WeiChatAccessTokenEntity.class, null,
				new Response.Listener<WeiChatAccessTokenEntity>() {

					@Override
					public void onResponse(WeiChatAccessTokenEntity response) {
						if (response != null) {
							EventBus.getDefault().post(
									new WeiChatAuthSuccessEvent(response.getAccess_token(), response.getExpires_in(), response.getOpenid()));
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						AppUtils.showToast(getApplicationContext(), getString(R.string.wechat_error));
					}
				});
		BaseApplication.getInstance().addToRequestQueue(gsonRequest);
	}

	/**
	 * Forces a fresh download of one package: marks it undone, drops its emoji rows, then
	 * downloads it again from the stored package record.
	 */
	private void resumeExpressions(Context context, int needDownLoadExpressionPackageId) {
		DatabaseHelper.updateEmojiPackageUndone(context, needDownLoadExpressionPackageId);
		DatabaseHelper.deleteEmojiWithEmojiPackageId(context, needDownLoadExpressionPackageId);
		EmojiPackagesModel model = DatabaseHelper.queryEmojiPackage(context, needDownLoadExpressionPackageId);
		downloadEmoji(context, model);
	}

	/**
	 * Builds a GET to the stats host with id always present and module, position, sub and action
	 * only when non-empty, e.g. id "7", module "boot", action "view" gives
	 * /ads/touch?id=7&module=boot&action=view. Results are only logged.
	 */
	private void requestAdsReport(final Context context, final String id, final String module, final String position, final String sub,
			final String action) {
		StringBuilder sb = new StringBuilder(Urls.STAT_PATH + "/ads/touch?id=" + id);
		if (!TextUtils.isEmpty(module)) {
			sb.append("&module=" + module);
		}
		if (!TextUtils.isEmpty(position)) {
			sb.append("&position=" + position);
		}
		if (!TextUtils.isEmpty(sub)) {
			sb.append("&sub=" + sub);
		}
		if (!TextUtils.isEmpty(action)) {
			sb.append("&action=" + action);
		}
		Trace.d(TAG, "requestAdsReport:" + sb.toString());
		StringRequest req = new StringRequest(sb.toString(), new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Trace.d(TAG, "requestAdsReport onResponse: " + response);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Trace.d(TAG, "requestAdsReport onErrorResponse: " + error);
			}
		});
		req.setHeaders(AppUtils.getOAuthMap(context));
		BaseApplication.getInstance().addToRequestQueue(req);
	}

	/**
	 * Checks the chat emoji files on disk, package by package. A missing file whose folder is also
	 * gone deletes the package's emoji rows at once and stops scanning that package. Missing files
	 * in an existing folder, and null or nameless entries, are counted; when the count reaches
	 * half the list, integer-halved, the rows are deleted too, e.g. 9 emojis with 4 missing: 4 >=
	 * 9/2 = 4. EmojiDownLoadDoneEvent is posted once if anything was deleted.
	 */
	private void checkExpressions(final Context context) {
		List<EmojiCategoryModel> models = ExpressionParser.loadChatEmojiList(context);
		if (models != null && !models.isEmpty()) {
			int deleteCount = 0;
			for (EmojiCategoryModel model : models) {
				if (model.data != null && !model.data.isEmpty()) {
					int count = 0;
					for (EmojiModel emoji : model.data) {
						if (emoji == null || TextUtils.isEmpty(emoji.filename)) {
							count++;
							continue;
						}
						File file = new File(emoji.filename);
						if (file.exists()) {
							continue;
						} else {
							if (!file.getParentFile().exists()) {
								DatabaseHelper.deleteEmojiWithEmojiPackageId(context, model.pkgId);
								deleteCount++;
								break;
							} else {
								count++;
								continue;
							}
						}
					}
					if (count > 0 && count >= model.data.size() / 2) {
						DatabaseHelper.deleteEmojiWithEmojiPackageId(context, model.pkgId);
						deleteCount++;
					}
				}
			}
			if (deleteCount > 0) {
				EventBus.getDefault().post(new ExpressionParser.EmojiDownLoadDoneEvent());
			}
		}
	}

	/**
	 * Fire-and-forget GET of an arbitrary URL without auth headers; the reply is logged and errors
	 * ignored. An empty url does nothing.
	 */
	private void requestUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			StringRequest req = new StringRequest(url, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					Trace.e(TAG, "requestUrl:" + response);
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
				}
			});

			BaseApplication.getInstance().addToRequestQueue(req);
		}
	}

	/**
	 * Fetches the launch image list conditionally on the stored Last-Modified. A non-empty body is
	 * stored raw, the image index reset to 0, and LaunchImagesUpdateEvent posted. A missing body
	 * becomes a null success, which the listener ignores because TextUtils.isEmpty(null) is true.
	 */
	private void requestLaunchImages(final Context context) {
		StringRequest req = new StringRequest(Urls.SERVER_PATH + "/app/android/launch_images", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {

					AppSharePreferences.saveLaunchImages(context, response);
					AppSharePreferences.saveLaunchImagesIndex(context, 0);
					EventBus.getDefault().post(new LaunchImagesUpdateEvent());
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}) {
			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				if (response != null && response.data != null) {
					if (response.headers != null && response.headers.containsKey("Last-Modified")) {
						String lastModify = response.headers.get("Last-Modified");
						if (!TextUtils.isEmpty(lastModify)) {
							AppSharePreferences.saveLaunchImageLastModified(context, lastModify);
						}
					}
					return super.parseNetworkResponse(response);
				}
				return Response.success(null, null);
			}
		};
		Map<String, String> header = AppUtils.getOAuthMap(context);
		String lastModify = AppSharePreferences.getLaunchImageLastModified(context);
		if (!TextUtils.isEmpty(lastModify)) {
			header.put("If-Modified-Since", lastModify);
		}
		req.setHeaders(header);
		BaseApplication.getInstance().addToRequestQueue(req);
	}

	private void initExpressionParser() {
		BaseApplication.initExpressionParser();
	}

	/**
	 * POSTs account_id from the model to the feed follow endpoint. A reply with data posts
	 * RefreshEvent with kind 1 and the server's ret flag; a reply without data posts it with false
	 * and shows request_fail. A request error only shows a toast, preferring the server's message,
	 * and posts no event.
	 */
	private void requestSubscriptionFeedFollow(final NewsSubscriptionListModel model) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("account_id", model.getUser_id());
		GsonRequest<SubscriptionFollowModel> req = new GsonRequest<SubscriptionFollowModel>(Request.Method.POST, Urls.FEED_PATH + "account/follow",
				SubscriptionFollowModel.class, AppUtils.getOAuthMap(getApplicationContext()), params, new Listener<SubscriptionFollowModel>() {

			@Override
			public void onResponse(SubscriptionFollowModel response) {
				if (response != null && response.data != null) {

					EventBus.getDefault().post(new SubscriptionNewsFragment.RefreshEvent(1, model,
							response.data.ret));

				} else {
					EventBus.getDefault().post(new SubscriptionNewsFragment.RefreshEvent(1, model,
							false));

					AppUtils.showToast(getApplicationContext(), getString(R.string.request_fail));
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ErrorEntity errorEntity = AppUtils.getErrorEntity(error);
				String errorString = "";
				if (null != errorEntity && !TextUtils.isEmpty(errorEntity.getMessage())) {
					errorString = errorEntity.getMessage();
				} else {
					errorString = getString(R.string.request_fail);
				}
				AppUtils.showToast(getApplicationContext(), errorString);
			}
		});

		BaseApplication.getInstance().addToRequestQueue(req);
	}

	/**
	 * Same flow as requestSubscriptionFeedFollow against the unfollow endpoint, with kind 2 in
	 * RefreshEvent.
	 */
	private void requestSubscriptionFeedUnFollow(final NewsSubscriptionListModel model) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("account_id", model.getUser_id());
		GsonRequest<SubscriptionFollowModel> req = new GsonRequest<SubscriptionFollowModel>(Request.Method.POST, Urls.FEED_PATH + "account/unfollow",
				SubscriptionFollowModel.class, AppUtils.getOAuthMap(getApplicationContext()), params, new Listener<SubscriptionFollowModel>() {

			@Override
			public void onResponse(SubscriptionFollowModel response) {
				if (response != null && response.data != null) {

					EventBus.getDefault().post(new SubscriptionNewsFragment.RefreshEvent(2, model,
							response.data.ret));

				} else {
					EventBus.getDefault().post(
							new SubscriptionNewsFragment.RefreshEvent(2, model, false));

					AppUtils.showToast(getApplicationContext(), getString(R.string.request_fail));
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ErrorEntity errorEntity = AppUtils.getErrorEntity(error);
				String errorString = "";
				if (null != errorEntity && !TextUtils.isEmpty(errorEntity.getMessage())) {
					errorString = errorEntity.getMessage();
				} else {
					errorString = getString(R.string.request_fail);
				}
				AppUtils.showToast(getApplicationContext(), errorString);

			}
		});

		BaseApplication.getInstance().addToRequestQueue(req);
	}

	/**
	 * Posted by requestLaunchImages after a new launch image list is stored and its index reset.
	 */
	public static class LaunchImagesUpdateEvent {

	}

	public static class MenuModulesEvent {

	}

}
