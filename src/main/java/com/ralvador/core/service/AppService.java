/*
 * Runs the app's background chores as queued work. Static send helpers pack an action string and
 * extras into an Intent and enqueue it under job id 1001. onHandleWork later unpacks the intent on
 * the worker thread and calls the matching private handler. Actions registered in ActionRegistry
 * take precedence over the built-in chain, and onStart lets an intent with a positive "priority"
 * extra skip the queue by running its registered handler on a fresh thread. Most handlers send one
 * HTTP request through HttpClient2 and only log the answer, while results other screens need, such
 * as follow status, badge counts and URL checks, go back through EventBus.
 */
package com.ralvador.core.service;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import androidx.annotation.Nullable;
import android.support.v4.app.AppJobIntentService;
import android.text.TextUtils;

import com.ralvador.event.BadgeCountEvent;
import com.ralvador.event.DataRefreshEvent;
import com.ralvador.event.FollowRefreshEvent;
import com.ralvador.core.AppConstants;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.http.HttpClient2;
import com.ralvador.library.perseus.RequestFactory;
import com.ralvador.library.perseus.callback.ResponseListener;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.PostRequest;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.library.perseus.converter.StringConverter;
import com.ralvador.library.perseus.model.NetworkResponse;
import com.ralvador.library.perseus.request.RequestBuilder;
import com.ralvador.news.AppInitializer;
import com.ralvador.news.util.AdsDownloadHelper;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.CacheUtils;
import com.ralvador.news.util.LangUtil;
import com.ralvador.news.util.NetworkStateHelper;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.PushUtil;
import com.ralvador.news.util.ScreenUtils;
import com.alvoro.core.DateUtil;
import com.alvoro.core.Logger;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.Request;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 统一的service类
 */
@NBSInstrumented
public class AppService extends AppJobIntentService {

    public AppService() {
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The context is wrapped before super stores it, so later resource lookups in this
        // service, such as getString(R.string.lang) in downloadSplash, go through the wrapped
        // context.
        super.attachBaseContext(AppUtils.wrapContext(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Only on Android O and later is the service promoted to the foreground; it gets a bare
        // notification on channel id "2" with notification id 2048 + 136 = 2184.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder builder = new Notification.Builder(this, "2");
            startForeground(2048 + 136, builder.build());
        }
    }

    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        boolean consumed = false;
        // 带 priority 的 intent 若有注册的处理器，则直接在新线程中处理
        if (intent != null && intent.getIntExtra("priority", 0) > 0) {
            consumed = dispatchIntent(intent);
        }
        // When dispatchIntent reports the intent consumed, super.onStart is skipped, so the intent
        // never enters the job queue and onHandleWork never sees it. A missing or zero priority,
        // or an action with no registered handler, falls back to normal queuing.
        if (!consumed) {
            super.onStart(intent, startId);
        }
    }

    /**
     * Returns true only when the action is non-empty, ActionRegistry has a handler for it, and the
     * thread was started. Returning true tells onStart not to queue the same intent as well, so
     * each intent runs once.
     */
    private boolean dispatchIntent(Intent intent) {
        boolean consumed = false;
        Logger.logObject("AppService", intent.getAction());
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action) && ActionRegistry.getInstance().contains(action)) {
            try {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // This handler receives the application context, whereas onHandleWork
                        // passes the service itself. Exceptions it throws surface on the new
                        // thread, so the catch below never sees them; that catch covers only
                        // creating and starting the thread.
                        ActionRegistry.getInstance().get(action).run(getApplicationContext(), action, intent);
                    }
                }).start();

                consumed = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return consumed;
    }

    /**
     * Every send helper below funnels through here, so all work for this class shares job id 1001
     * and is handled one intent at a time in onHandleWork.
     */
    public static void enqueue(Context context, Intent work) {
        enqueueWork(context, AppService.class, 1001, work);
    }

    /** Pings a statistics url with a GET; the answer is not used. */
    public static void startUARequestUrl(Context context, String url) {
        if (android.text.TextUtils.isEmpty(url)) {
            return;
        }
        com.ralvador.library.perseus.HttpClient.get(url).enqueue(new com.ralvador.library.perseus.callback.ResponseListener<Object>());
    }

    /**
     * The src argument travels under the "title" extra and url under "url"; onHandleWork hands
     * them to reportVideoUrl in that order.
     */
    public static void sendUploadVideoUrl(Context context, String src, String url) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("action_upload_video_url");
        intent.putExtra("title", src);
        intent.putExtra("url", url);
        enqueue(context, intent);
    }

    public static void sendLiveCallback(Context context, String url, String stream) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("ACTION_LIVE_CALLBACK");
        intent.putExtra("url", url);
        intent.putExtra("stream", stream);
        enqueue(context, intent);
    }

    /**
     * The extra keys are shifted against the parameter names: oId is stored as "type", type as
     * "title", web_url as "stream", stream as "src" and url as "fullUrl". onHandleWork passes
     * those five values to checkUrlValid as type, url, oId, src and callBefore, in that order.
     */
    public static void sendUrlInvalidCheck(Context context, String oId, String type, String web_url, String stream, String url, Boolean ischeckredirectUrl) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("CHECK_URL_INVALID");
        intent.putExtra("type", oId);
        intent.putExtra("title", type);
        intent.putExtra("stream", web_url);
        intent.putExtra("src", stream);
        intent.putExtra("fullUrl", url);
        intent.putExtra("iScheckredirectUrl", ischeckredirectUrl);
        enqueue(context, intent);
    }

    public static void sendCheckUserFollow(Context context) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("check_user_follow");
        enqueue(context, intent);

    }

    /**
     * The count is stored and then shown either as a launcher badge or through a BadgeCountEvent;
     * see updateBadgeCount.
     */
    public static void sendMessageCount(Context context, int count) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("NOTIFY_MESSAGE_COUNT");
        intent.putExtra("COUNT", count);
        enqueue(context, intent);
    }

    public static void sendClearBadge(Context context) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("CLEAR_SHOUT_CUT_BADGER");
        enqueue(context, intent);
    }

    /**
     * With force true the log file is always removed; with false it is removed only when it is
     * larger than 50,000,000 bytes.
     */
    public static void sendDeleteLog(Context context, boolean force) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("action_delete_log");
        intent.putExtra("delete", force);
        enqueue(context, intent);
    }

    public static void sendAddTag(Context context, String tag, String type) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("ADD_TAG");
        intent.putExtra("TAG", tag);
        intent.putExtra("TYPE", type);
        enqueue(context, intent);
    }

    public static void sendGetTags(Context context) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("GET_TAGS");
        enqueue(context, intent);
    }

    public static void sendClosePush(Context context) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("CLOSE_PUSH");
        enqueue(context, intent);
    }

    public static void sendSharePaid(Context context, String type, String isFail) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("action_share_paid");
        intent.putExtra("type", type);
        intent.putExtra("isFail", isFail);
        enqueue(context, intent);
    }

    /**
     * Both branches build and enqueue the same intent. When ScreenUtils.isSpecialDevice() holds,
     * only a SecurityException is caught and printed; otherwise any Exception is.
     */
    public static void sendRegisterDevice(Context context, String registerId, int platform) {
        if (ScreenUtils.isSpecialDevice()) {
            try {
                Intent intent = new Intent(context, AppService.class);
                intent.setAction("ACTION_REGISTER_DEVICE");
                intent.putExtra("REGISTER_ID", registerId);
                intent.putExtra("PLATFORM", platform);
                enqueue(context, intent);
            } catch (SecurityException e) {
                e.printStackTrace();
            }

        } else {
            try {
                Intent intent = new Intent(context, AppService.class);
                intent.setAction("ACTION_REGISTER_DEVICE");
                intent.putExtra("REGISTER_ID", registerId);
                intent.putExtra("PLATFORM", platform);
                enqueue(context, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void sendInitNotification(Context context) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("ACTION_INIT_NOTIFICATION");
        enqueue(context, intent);
    }

    public static void sendInitSharedPreferences(Context context) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("INIT_SHARE_PREFERENCES");
        enqueue(context, intent);
    }

    /**
     * The id may be null; reportAds still appends it to the query string as given.
     */
    public static void sendAdsReport(Context context, @Nullable String id, String module, String pos, String sub, String action) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("ACTION_ADS_REPORT");
        intent.putExtra("id", id);
        intent.putExtra("module", module);
        intent.putExtra("position", pos);
        intent.putExtra("sub", sub);
        intent.putExtra("action", action);
        enqueue(context, intent);
    }

    /**
     * An expend_type of 0 reports to the article path; any other value reports to the feed path.
     */
    public static void sendArticleExpendTime(Context context, String id, long expendTime, int expend_type) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("ACTION_ARTICLE_EXPEND_TIME");
        intent.putExtra("ARTICLE_ID", id);
        intent.putExtra("EXPEND_TIME", expendTime);
        intent.putExtra("EXPEND_TYPE", expend_type);
        enqueue(context, intent);
    }

    public static void sendRequestUrl(Context context, String url) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("ACTION_REQUEST_URL");
        intent.putExtra("url", url);
        enqueue(context, intent);
    }

    public static void sendUaUrl(Context context, String urls) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("ACTION_UA_URL");
        intent.putExtra("url", urls);
        enqueue(context, intent);
    }

    public static void sendInstallPlugin(Context context, String path, String pkg, boolean asRoot) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("ACTION_INSTALL_PLUGIN");
        intent.putExtra("path", path);
        intent.putExtra("name", pkg);
        enqueue(context, intent);
    }

    /**
     * The platform code becomes a name in reportPushPoint: 0 is jpush, 1 is xiaomi, 2 is
     * localpush, and any other value is sent as an empty string.
     */
    public static void sendPushPoint(Context context, String action, String url, String msgId, int platform) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("ACTION_REPORT_PUSH_POINT");
        intent.putExtra("action", action);
        intent.putExtra("url", url);
        intent.putExtra("msg_id", msgId);
        intent.putExtra("platform", platform);
        enqueue(context, intent);
    }

    public static void sendSlideBar(Context context, String action, String url) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("ACTION_REPORT_SLIDE_BAR");
        intent.putExtra("action", action);
        intent.putExtra("url", url);
        enqueue(context, intent);
    }

    public static class Tag {
    }

    public static class Stub {
    }

    public static class Marker {
    }

    public static void sendPushNotificationStatus(Context context) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("ACTION_PUSH_NOTIFICATION_STATUS");
        enqueue(context, intent);
    }

    public static void sendDownloadVoice(Context context, String url) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("DOWNLOAD_VOICE");
        intent.putExtra("url", url);
        enqueue(context, intent);
    }

    /**
     * When the "debug" extra is missing, onHandleWork reads it as true.
     */
    public static void sendThirdSdkInit(Context context, boolean debug) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("third_sdk_init");
        intent.putExtra("debug", debug);
        enqueue(context, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // A null intent or an empty action ends the work item without any effect.
        if (intent == null)
            return;
        Logger.logObject("AppService", intent.getAction());
        String action = intent.getAction();
        if (TextUtils.isEmpty(action))
            return;
        // The registry is consulted before the built-in chain, so a handler registered under one
        // of the action strings below replaces the built-in branch for it. Only registry handlers
        // are wrapped in a catch here; an exception from a built-in branch propagates out of
        // onHandleWork.
        if (ActionRegistry.getInstance().contains(action)) {
            try {
                ActionRegistry.getInstance().get(action).run(this, action, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("com.ralvador.news.service.action.DOWNLOAD_SPLASH_PIC".equals(action)) {
            String url = intent.getStringExtra("img_url");
            downloadSplash(this, url);
        } else if ("subscroption_detail_report".equals(action)) {
            reportArchive(this, intent.getIntExtra("id", 0), intent.getStringExtra("reason_id"));
        } else if ("check_user_follow".equals(action)) {
            syncFollowStatus(this);
        } else if ("ACTION_LIVE_CALLBACK".equals(action)) {
            reportLiveCallback(this, intent.getStringExtra("url"), intent.getStringExtra("stream"));
        } else if ("action_upload_video_url".equals(action)) {
            reportVideoUrl(this, intent.getStringExtra("title"), intent.getStringExtra("url"));
        } else if ("CHECK_URL_INVALID".equals(action)) {
            // No callback is given, so the outcome of this check reaches listeners only through
            // the CheckResult posted on EventBus.
            checkUrlValid(intent.getStringExtra("type"), intent.getStringExtra("title"),
                    intent.getStringExtra("stream"), intent.getStringExtra("src"), intent.getStringExtra("fullUrl"), null);
        } else if ("NOTIFY_MESSAGE_COUNT".equals(action)) {
            updateBadgeCount(this, intent.getIntExtra("COUNT", 0));
        } else if ("CLEAR_SHOUT_CUT_BADGER".equals(action)) {
            clearBadge(this);
        } else if ("action_delete_log".equals(action)) {
            deleteLogFile(intent.getBooleanExtra("delete", false));
        } else if ("INIT_SHARE_PREFERENCES".equals(action)) {
            migratePreferences(getApplicationContext());
        } else if ("ACTION_ADS_REPORT".equals(action)) {
            reportAds(this, intent.getStringExtra("id"), intent.getStringExtra("module"), intent.getStringExtra("position"), intent.getStringExtra("sub"), intent.getStringExtra("action"));
        } else if ("ACTION_NEW_ADS_REPORT".equals(action)) {
            // No send helper in this class builds this action; the intent must carry a string list
            // under "urls", and a missing list means nothing is sent.
            requestNewAdsReport(intent.getStringArrayListExtra("urls"));
        } else if ("ACTION_REQUEST_URL".equals(action)) {
            requestUrl(intent.getStringExtra("url"));
        } else if ("ACTION_UA_URL".equals(action)) {
            requestUaUrl(getApplicationContext(), intent.getStringExtra("url"));
        } else if ("ACTION_REPORT_PUSH_POINT".equals(action)) {
            reportPushPoint(this, intent.getStringExtra("action"), intent.getStringExtra("url"), intent.getStringExtra("msg_id"), intent.getIntExtra("platform", 0));
        } else if ("ACTION_PUSH_NOTIFICATION_STATUS".equals(action)) {
            reportPushStatus(this);
        } else if ("ACTION_STORE_HTML_SOURCE".equals(action)) {
            storeHtmlSource(this, intent.getStringExtra("url"));
        } else if ("ACTION_REPORT_SLIDE_BAR".equals(action)) {
            reportSlideBar(this, intent.getStringExtra("action"), intent.getStringExtra("url"));
        } else if ("DOWNLOAD_VOICE".equals(action)) {
            downloadVoice(getApplicationContext(), intent.getStringExtra("url"));
        } else if ("ACTION_ARTICLE_EXPEND_TIME".equals(action)) {
            // A missing article id is passed on as null, and missing time and type default to 0,
            // which selects the article path.
            reportArticleExpendTime(this, intent.getStringExtra("ARTICLE_ID"), intent.getLongExtra("EXPEND_TIME", 0l), intent.getIntExtra("EXPEND_TYPE", 0));
        } else if ("third_sdk_init".equals(action)) {
            initCoreSdk(getApplicationContext(), intent.getBooleanExtra("debug", true));
        }

    }

    /**
     * 初始化第三方SDK
     */
    private void initCoreSdk(Context context, boolean pri) {
        // Both SDK setups run only when NetworkStateHelper reports a network. AppInitializer.init
        // gets the given context, while PushUtil.init gets the Application.
        if (NetworkStateHelper.isAvailable(getApplication())) {
            AppInitializer.init(context);
            PushUtil.init(getApplication());
        }
    }

    private void deleteLogFile(boolean delete) {
        File file = new File(AppConstants.LOG_FILE_PATH);
        if (file.exists()) {
            if (delete) {
                file.delete();
            } else {
                long size = file.length();
                // The threshold is in bytes, so a file of 50,000,001 bytes or more is deleted and
                // one of exactly 50,000,000 is kept.
                if (size > (long) 50000000) {
                    file.delete();
                }
            }

        }
    }

    private void reportArchive(Context context, int id, String reason) {
        // The report id goes into the path; an intent without an "id" extra reports id 0.
        final String url = ApiConfig.Endpoints.PARENT_SERVER + "/v2/dqh/report/archive/" + id;
        PostRequest request = new PostRequest(1, url, new Listeners.ResponseListener<String>() {

            @Override
            public void onResponse(String response) {
                Logger.log("AppService", response);
            }
        }, new Listeners.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // The double-brace initializer creates an anonymous HashMap subclass that also holds a
        // reference to this service. A null reason is stored as a null value.
        request.setParams(new HashMap<String, String>() {
            {
                put("reason_id", reason);
            }
        });

        // The shared app headers are attached before queuing. The error listener is empty, so a
        // failed report leaves no trace beyond what HttpClient2 itself does.
        request.setHeaders(AppUtils.getHeaders(context));

        HttpClient2.getInstance().enqueue(request);

    }

    /**
     * The splash image is written to a fixed file name in the splash cache directory, so each
     * download replaces the previous one.
     */
    private void downloadSplash(Context context, String url) {
        String lang = getString(R.string.lang);
        String splashPath = "";
        // The asset name depends on language and variant. For "zh-cn" it is a_v3.png or b_v3.png.
        // Any other language gets a suffix: for "en" the default variant is a_v3_en.png and the
        // alternate is b_v3_en.png. The path is used only when no url was passed in.
        if (lang.equals("zh-cn")) {
            if (AppUtils.isAlternateSplash(getApplicationContext())) {
                splashPath = "/app/splash/b_v3.png";
            } else {
                splashPath = "/app/splash/a_v3.png";
            }
        } else {
            if (AppUtils.isAlternateSplash(getApplicationContext())) {
                splashPath = "/app/splash/b_v3_" + lang + ".png";
            } else {
                splashPath = "/app/splash/a_v3_" + lang + ".png";
            }
        }
        if (TextUtils.isEmpty(url)) {
            url = ApiConfig.Endpoints.PARENT_SPLASH_DOWNLOAD + splashPath;
        }

        // The last stored Last-Modified value is sent as If-Modified-Since, so the server can skip
        // the body when the image has not changed since the previous download.
        String fullImgMtime = PreferenceUtils.getSplashModifiedTime(context);
        Request request = new Request.Builder().url(url).header("If-Modified-Since", fullImgMtime).header("lang", LangUtil.getLang(context)).build();
        AdsDownloadHelper.getInstance().download(request, CacheUtils.getSplashDir(context) + "/splash_v3.png", new AdsDownloadHelper.DownloadCallback() {
            @Override
            public void onDownloadSuccess(okhttp3.Call call, okhttp3.Response response) {
                // Storing Last-Modified only after a successful download means a failed download
                // keeps the old time, and the next attempt asks for the image again.
                if (response != null && response.header("Last-Modified") != null) {
                    PreferenceUtils.setSplashModifiedTime(context, response.header("Last-Modified"));
                }
            }

            // Returns false, and records nothing, when response, response.body() or
            // response.header("Last-Modified") is null. The stored time is updated in
            // onDownloadSuccess, once the download has completed.
            @Override
            public boolean onDownloadStart(okhttp3.Call call, okhttp3.Response response) {
                if (response == null || response.body() == null || response.header("Last-Modified") == null) {
                    return false;
                }
                return true;
            }

            @Override
            public void onDownloadFailed(okhttp3.Call call, Exception e) {

            }
        });

    }

    /**
     * Asks the server whether the user follows anything and mirrors the boolean "existed" into
     * preferences.
     */
    private void syncFollowStatus(final Context ctx) {
        PostRequest request = new PostRequest(ApiConfig.Endpoints.PARENT_SERVER + "/user/follow_exist", new Listeners.ResponseListener<String>() {

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject value = NBSJSONObjectInstrumentation.init(response);
                        // A response that is empty, not valid JSON, or without "existed" leaves
                        // the stored flag and all listeners untouched; parse errors are caught and
                        // printed.
                        if (value.has("existed")) {
                            boolean status = value.getBoolean("existed");
                            // Events are posted only on a change. For example, with stored false
                            // and existed true, the flag becomes true and both a
                            // DataRefreshEvent(true) and a FollowRefreshEvent go out; a repeated
                            // true posts nothing.
                            if (PreferenceUtils.isFollowExisted(ctx) != status) {
                                PreferenceUtils.setFollowExisted(ctx, status);
                                EventBus.getDefault().post(new DataRefreshEvent(status));
                                EventBus.getDefault().post(new FollowRefreshEvent());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

        }, new Listeners.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        request.setHeaders(AppUtils.getHeaders(ctx));
        HttpClient2.getInstance().enqueue(request);
    }

    /**
     * Posts the live stream's url and stream name as form parameters to the video callback
     * endpoint; the response and any error are only logged.
     */
    private void reportLiveCallback(Context ctx, String url, String stream) {
        PostRequest request = new PostRequest(1, ApiConfig.Endpoints.PARENT_SERVER + "/video/callback", new Listeners.ResponseListener<String>() {

            @Override
            public void onResponse(String response) {
                Logger.log("AppService", response);
            }
        }, new Listeners.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logObject("AppService", "" + error);
            }
        });
        // The anonymous HashMap subclass here keeps a reference to this service, and null url or
        // stream values are stored as given.
        request.setParams(new HashMap<String, String>() {
            {
                put("url", url);
                put("stream", stream);
            }
        });
        request.setHeaders(AppUtils.getHeaders(ctx));
        HttpClient2.getInstance().enqueue(request);
    }

    /**
     * 上传视频地址
     */
    public void reportVideoUrl(Context context, String title, String mUrl) {

        // Uses the same callback endpoint as reportLiveCallback.
        String url = ApiConfig.Endpoints.PARENT_SERVER + "/video/callback";

        PostRequest request = new PostRequest(1,
                url, new Listeners.ResponseListener<String>() {

            @Override
            public void onResponse(String response) {
                Logger.log("AppService", "response:" + response);
            }
        }, new Listeners.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logObject("AppService", "error:" + error);
            }
        });

        request.setHeaders(AppUtils.getHeaders(context));

        // The title argument is posted as the "url" parameter and mUrl as "stream". For example,
        // sendUploadVideoUrl(ctx, "A", "B") posts url=A and stream=B.
        HashMap<String, String> map = new HashMap();
        map.put("url", title);
        map.put("stream", mUrl);
        request.setParams(map);
        HttpClient2.getInstance().enqueue(request);
    }

    /**
     * Outcome of one checkUrlValid probe, delivered both as an EventBus event and to the optional
     * CheckCallback. In the probe thread, url holds the address that was checked and stream holds
     * checkUrlValid's url argument.
     */
    public static class CheckResult {
        public boolean valid;

        /**
         * Set only by the five-argument constructor. It holds the final connection URL after a 200
         * response, the Location header after a 302, or the given address on the early return in
         * checkUrlValid; otherwise it stays null.
         */
        public String redirectUrl;
        public String type;
        public String url;
        public String stream;

        /**
         * Used for invalid results, which carry no redirect target.
         */
        public CheckResult(boolean valid, String type, String url, String stream) {
            this.valid = valid;
            this.type = type;
            this.url = url;
            this.stream = stream;
        }

        /**
         * A null redirectUrl leaves the field at its default null.
         */
        public CheckResult(boolean valid, String type, String url, String stream, String redirectUrl) {
            this.valid = valid;
            this.type = type;
            this.url = url;
            this.stream = stream;
            if (redirectUrl != null) {
                this.redirectUrl = redirectUrl;
            }
        }

    }

    /**
     * Called once per result. When checkUrlValid probes the network, this runs on the probe
     * thread, not the caller's, and a 302 followed by a failing second hop calls it twice, first
     * valid and then invalid.
     */
    public interface CheckCallback {
        void onCheck(CheckResult result);
    }

    /**
     * 检查链接是否有效
     */
    public static void checkUrlValid(String type, String url, String oId, String src, String callBefore, CheckCallback callback) {

        // With no oId but a ready address, the check is skipped: a valid result whose url and
        // redirectUrl are both callBefore and whose stream is src is posted at once on the calling
        // thread.
        if (TextUtils.isEmpty(oId) && !TextUtils.isEmpty(callBefore)) {
            EventBus.getDefault().post(new CheckResult(true, type, callBefore, src, callBefore));
            if (callback != null) {
                callback.onCheck(new CheckResult(true, type, callBefore, src, callBefore));
            }
            return;
        } else {
            // Otherwise the address is derived from oId when none was given. If both are empty, or
            // resolveUrl yields nothing, no result is posted and the callback is never called.
            if (TextUtils.isEmpty(callBefore)) {
                callBefore = AppUtils.resolveUrl(oId);
            }

            // The probe runs on its own thread because it blocks on network I/O; checkUrl is
            // copied into a final local so the thread can capture it.
            if (!TextUtils.isEmpty(callBefore)) {
                final String checkUrl = callBefore;
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        HttpURLConnection conn = null;
                        try {
                            conn = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(checkUrl).openConnection());
                            // Redirects are not followed automatically, so a 302 can be seen and
                            // its Location reported. The connect timeout is 10,000 ms; no read
                            // timeout is set here.
                            conn.setInstanceFollowRedirects(false);
                            conn.setConnectTimeout(10000);
                            conn.connect();

                            Logger.log("AppService", "checkUrlInvalidThread:" + conn.getResponseCode() + "    " + checkUrl);
                            // A 200 reports valid, with the connection's URL as redirectUrl, and
                            // returns. The finally block still disconnects.
                            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                EventBus.getDefault().post(new CheckResult(true, type, checkUrl, url, conn.getURL().toString()));
                                if (callback != null) {
                                    callback.onCheck(new CheckResult(true, type, checkUrl, url, conn.getURL().toString()));
                                }
                                Logger.log("AppService", conn.getResponseCode() + "    " + conn.getURL().toString());
                                return;
                            } else if (conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                                String location = conn.getHeaderField("Location");
                                Logger.log("AppService", conn.getResponseCode() + "    " + location);
                                EventBus.getDefault().post(new CheckResult(true, type, checkUrl, url, location));
                                if (callback != null) {
                                    callback.onCheck(new CheckResult(true, type, checkUrl, url, location));
                                }
                                // The first connection is closed before conn is reused for the
                                // second hop, so finally only has to close the second one.
                                conn.disconnect();
                                conn = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(location).openConnection());
                                conn.setInstanceFollowRedirects(false);
                                conn.setConnectTimeout(10000);
                                conn.connect();
                                // A second-hop answer of 200, 301 or 302 adds nothing to the valid
                                // result already sent. Any other code sends an invalid result too,
                                // so listeners get two results for the same check. Either way the
                                // method returns, skipping the fallback below.
                                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK || conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP || conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM) {
                                } else {
                                    EventBus.getDefault().post(new CheckResult(false, type, checkUrl, url));
                                    if (callback != null) {
                                        callback.onCheck(new CheckResult(false, type, checkUrl, url));
                                    }
                                }
                                Logger.log("AppService", "checkUrlInvalidThread:" + conn.getResponseCode() + "    " + location);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (conn != null) {
                                conn.disconnect();
                            }
                        }
                        // Reached for any other response code and for every exception. The
                        // invalid result goes to EventBus subscribers and to the callback.
                        EventBus.getDefault().post(new CheckResult(false, type, checkUrl, url));
                        if (callback != null) {
                            callback.onCheck(new CheckResult(false, type, checkUrl, url));
                        }
                    }
                }).start();
            }
        }

    }

    /**
     * The count is always saved first, so it survives whichever display path is taken.
     */
    private void updateBadgeCount(Context ctx, int count) {
        PreferenceUtils.setMessageCount(ctx, count);
        // With no activity counted by AppContextHolder, the count goes straight onto the launcher
        // icon; with an activity present, a BadgeCountEvent is posted instead so listeners can
        // read the stored count.
        if (AppContextHolder.getActivityCount() == 0) {
            ShortcutBadger.applyCount(ctx, count);
        } else {
            EventBus.getDefault().post(new BadgeCountEvent());
        }
    }

    /**
     * Removes the launcher badge without changing the stored message count.
     */
    private void clearBadge(Context ctx) {
        ShortcutBadger.removeCount(ctx);
    }

    // 将已有的偏好设置逐项重新写入，完成后记下已处理
    private void migratePreferences(Context ctx) {
        // Runs at most once: the inited flag is set after the first pass, even when there was
        // nothing to copy.
        if (!PreferenceUtils.isPreferencesInited(getApplicationContext())) {
            Map<String, ?> all = PreferenceUtils.getPreferences(ctx).getAll();
            if (all != null && !all.isEmpty()) {
                for (String key : all.keySet()) {
                    // Null values are skipped. Values of types other than String, Integer, Long,
                    // Float and Boolean, such as string sets, match no branch and are not
                    // rewritten.
                    if (all.get(key) == null) continue;
                    try {
                        if (all.get(key) instanceof String) {
                            // Each key is written in its own edit with apply(), so values are
                            // written one by one, and a failure on one key is printed without
                            // stopping the loop.
                            PreferenceUtils.getPreferences(ctx).edit().putString(key, (String) all.get(key)).apply();
                        } else if (all.get(key) instanceof Integer) {
                            PreferenceUtils.getPreferences(ctx).edit().putInt(key, (Integer) all.get(key)).apply();
                        } else if (all.get(key) instanceof Long) {
                            PreferenceUtils.getPreferences(ctx).edit().putLong(key, (Long) all.get(key)).apply();
                        } else if (all.get(key) instanceof Float) {
                            PreferenceUtils.getPreferences(ctx).edit().putFloat(key, (Float) all.get(key)).apply();
                        } else if (all.get(key) instanceof Boolean) {
                            PreferenceUtils.getPreferences(ctx).edit().putBoolean(key, (Boolean) all.get(key)).apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The flag is set after the loop whether or not individual keys failed, so failed
                // keys are not retried later.
                PreferenceUtils.setPreferencesInited(ctx, true);
            } else {
                PreferenceUtils.setPreferencesInited(ctx, true);
            }
        }
    }

    private void reportAds(Context context, String id, String module, String pos, String sub, String action) {
        // The report is carried by the query string, built in a fixed order with empty parts left
        // out. For example, id "7", module "home", empty pos and sub, and action "click" give
        // PART_REPORT + "ads/touch?id=7&module=home&action=click". A null id is appended as
        // "null".
        final String url = ApiConfig.Endpoints.PART_REPORT + "ads/touch?id=" + id;
        StringBuilder settingBuilder = new StringBuilder(url);
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(module)) {
            settingBuilder.append("&module=").append(module);

        }
        if (!TextUtils.isEmpty(pos)) {
            settingBuilder.append("&position=").append(pos);
            params.put("position", pos);
        }
        if (!TextUtils.isEmpty(sub)) {
            settingBuilder.append("&sub=").append(sub);
            params.put("sub", sub);
        }
        if (!TextUtils.isEmpty(action)) {
            settingBuilder.append("&action=").append(action);
            params.put("action", action);
        }
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        Logger.log("AppService", "requestAdsReport:" + settingBuilder.toString());
        PostRequest request = new PostRequest(settingBuilder.toString(),
                new Listeners.ResponseListener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Logger.log("AppService", "requestAdsReport onResponse: " + response);
                    }
                }, new Listeners.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.log("AppService", "requestAdsReport onErrorResponse: " + error);
            }
        });
        request.setHeaders(AppUtils.getHeaders(context));

        HttpClient2.getInstance().enqueue(request);
    }

    /**
     * Each non-empty URL in the list gets its own request, and empty entries are skipped. A null
     * or empty list sends nothing.
     */
    private void requestNewAdsReport(List<String> mUrl) {
        if (mUrl != null && !mUrl.isEmpty()) {
            for (String url : mUrl) {
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                PostRequest request = new PostRequest(url,
                        new Listeners.ResponseListener<String>() {

                            @Override
                            public void onResponse(String response) {
                                Logger.log("AppService", "requestNewAdsReport onResponse: " + response);
                            }
                        }, new Listeners.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.log("AppService", "requestNewAdsReport onErrorResponse: " + error);
                    }
                });
                // These requests carry only a User-Agent header, not the shared app headers used
                // by the other reports.
                request.addHeader("User-Agent", AppUtils.getUserAgent(AppContextHolder.getContext()));
                HttpClient2.getInstance().enqueue(request);
            }
        }
    }

    /**
     * Fires one request at the given URL with no headers and logs the response; errors are
     * ignored, and an empty url sends nothing.
     */
    private void requestUrl(final String mUrl) {
        if (!TextUtils.isEmpty(mUrl)) {
            PostRequest request = new PostRequest(mUrl, new Listeners.ResponseListener<String>() {

                @Override
                public void onResponse(String response) {
                    Logger.logObject("AppService", "requestUrl:" + response);
                }
            }, new Listeners.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });

            HttpClient2.getInstance().enqueue(request);
        }
    }

    /**
     * Same as requestUrl except that the shared app headers are attached.
     */
    private void requestUaUrl(Context context, final String mUrl) {
        if (!TextUtils.isEmpty(mUrl)) {
            PostRequest request = new PostRequest(mUrl, new Listeners.ResponseListener<String>() {

                @Override
                public void onResponse(String response) {
                    Logger.logObject("AppService", "requestUrl:" + response);
                }
            }, new Listeners.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            request.setHeaders(AppUtils.getHeaders(context));

            HttpClient2.getInstance().enqueue(request);
        }
    }

    /**
     * A first connection only reads the content type. A second fetch through RequestFactory
     * follows only for CSS or JavaScript resources. A null or malformed url raises
     * MalformedURLException, which is caught and printed like the other listed exceptions.
     */
    private void storeHtmlSource(final Context context, final String url) {
        try {
            final URLConnection typeConn = NBSInstrumentation.openConnection(new URL(url).openConnection());
            // Asking for the content type makes the URLConnection connect and read the response
            // headers; the connection is then closed without reading the body.
            final String contentType = typeConn.getContentType();
            if (typeConn instanceof HttpURLConnection) {
                ((HttpURLConnection) typeConn).disconnect();
            }
            // The comparison is against the whole header value, so a type carrying parameters such
            // as "text/css; charset=utf-8" does not match and nothing is fetched.
            if ("text/css".equalsIgnoreCase(contentType)
                    || "application/javascript".equalsIgnoreCase(contentType)) {
                RequestBuilder builder = (RequestBuilder) RequestFactory.INSTANCE.request(url).setConverter(new StringConverter());
                builder.execute(new ResponseListener<String>() {
                    @Override
                    public void onResponse(@NotNull NetworkResponse<String> response) {
                        String data = response.body();
                        if (data != null) {
                            Logger.log("AppService", "storeHtmlSource success:" + url);
                            // After a non-null body arrives, the url and its content type are what
                            // is passed to saveHtmlSource; the downloaded text itself is not
                            // passed.
                            PreferenceUtils.saveHtmlSource(context, url, contentType);
                        } else {
                            Logger.log("AppService", "storeHtmlSource null:" + url);
                        }

                    }

                    @Override
                    public void onError(@NotNull NetworkResponse<String> response) {
                        Logger.log("AppService", "storeHtmlSource failed:" + url);
                    }
                });
            }


        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

    }

    /**
     * Everything is encoded into the query string of PART_REPORT + "analyse/push". Only the url is
     * percent-encoded; action and msg_id are appended as given.
     */
    private void reportPushPoint(Context ctx, String action, final String mUrl, String msgId, int platform) {
        long currentTimeMillis = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder(ApiConfig.Endpoints.PART_REPORT + "analyse/push");
        builder.append("?url=").append(Uri.encode(mUrl));
        builder.append("&action=").append(action);
        builder.append("&timestamp=").append(currentTimeMillis);
        builder.append("&date=").append(DateUtil.formatDate(currentTimeMillis));
        String analyticsPlatform = "";
        // For example, platform 1 yields "&platform=xiaomi"; a code outside 0 to 2 yields
        // "&platform=" with an empty value.
        switch (platform) {
            case 0:
                analyticsPlatform = "jpush";
                break;
            case 1:
                analyticsPlatform = "xiaomi";
                break;
            case 2:
                analyticsPlatform = "localpush";
                break;
        }
        builder.append("&platform=").append(analyticsPlatform);
        builder.append("&msg_id=").append(msgId);
        PostRequest request = new PostRequest(1, builder.toString(), new Listeners.ResponseListener<String>() {

            @Override
            public void onResponse(String response) {
                Logger.log("AppService", "reportPushPoint onResponse:" + response);
            }
        }, new Listeners.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.log("AppService", "reportPushPoint onErrorResponse:" + error);
            }
        });

        request.setHeaders(AppUtils.getHeaders(ctx));
        request.addHeader("Content-Type", "application/json; charset=utf-8");
        // The platform name is sent again as a request parameter besides the query string.
        Map<String, String> params = new HashMap<String, String>();
        params.put("platform", analyticsPlatform);
        request.setParams(params);
        HttpClient2.getInstance().enqueue(request);
    }

    private void reportSlideBar(Context ctx, String action, final String mUrl) {
        long currentTimeMillis = System.currentTimeMillis();
        // The date comes from the same millisecond reading as the timestamp but is formatted by
        // DateUtil; unlike reportPushPoint, no raw timestamp is sent.
        StringBuilder builder = new StringBuilder(ApiConfig.Endpoints.PART_REPORT + "analyse/sidebar?url=" + Uri.encode(mUrl) + "&action=" + action + "&date=" + DateUtil.formatDate(currentTimeMillis));

        PostRequest request = new PostRequest(0, builder.toString(), new Listeners.ResponseListener<String>() {

            @Override
            public void onResponse(String response) {
                Logger.log("AppService", "reportSlideBar onResponse:" + response);
            }
        }, new Listeners.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.log("AppService", "reportSlideBar onErrorResponse:" + error);
            }
        });

        request.setHeaders(AppUtils.getHeaders(ctx));
        request.addHeader("Content-Type", "application/json; charset=utf-8");
        HttpClient2.getInstance().enqueue(request);
    }

    private void reportArticleExpendTime(Context ctx, String id, long expendTime, int type) {
        // For example, id "42", expendTime 1500 and type 1 give PART_REPORT +
        // "analyse/feed?id=42&time=1500"; type 0 would use "analyse/article".
        String _url = ApiConfig.Endpoints.PART_REPORT + "analyse/" + (type == 0 ? "article" : "feed") + "?id=" + id + "&time=" + expendTime;

        PostRequest request = new PostRequest(0, _url, new Listeners.ResponseListener<String>() {

            @Override
            public void onResponse(String response) {
                Logger.log("AppService", "reportArticleExpendTime onResponse:" + response);
            }
        }, new Listeners.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.log("AppService", "reportArticleExpendTime onErrorResponse:" + error);
            }
        });

        request.setHeaders(AppUtils.getHeaders(ctx));
        request.addHeader("Content-Type", "application/json; charset=utf-8");
        HttpClient2.getInstance().enqueue(request);
    }

    /**
     * Reports the notification permission state to the server only when something needs reporting,
     * and stores the new values first so the same state is not sent twice.
     */
    private void reportPushStatus(Context ctx) {
        int status = PreferenceUtils.getNotificationStatus(ctx);
        int currentStatus = ScreenUtils.getNotificationStatus(ctx);
        int pushStatus = AppUtils.getPushStatus(ctx);
        int oldPushStatus = PreferenceUtils.getPushStatus(ctx);
        // A report is sent when the stored status is 4, when the current status differs from the
        // stored one, or when the push status has grown. For example, stored 1, current 1, push
        // status 2 and old push status 1 still triggers a report because 2 > 1.
        if (status == 4 || currentStatus != status || pushStatus > oldPushStatus) {
            PreferenceUtils.setNotificationStatus(ctx, currentStatus);
            // The new status is also kept in the global ApiConfig.AppState, so code that reads it
            // sees the value before the request completes.
            ApiConfig.AppState.notificationStatus = currentStatus;
            PreferenceUtils.setPushStatus(ctx, pushStatus);
            PostRequest request = new PostRequest(ApiConfig.Endpoints.PART_REPORT + "push/service_status?status=" + currentStatus, new Listeners.ResponseListener<String>() {
                @Override
                public void onResponse(String response) {
                }
            }, new Listeners.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });

            request.setHeaders(AppUtils.getHeaders(ctx));
            HttpClient2.getInstance().enqueue(request);
        }
    }

    /**
     * Saves the file under the voice cache directory with the same name it has in the URL. Both
     * download callbacks are empty, so success and failure leave no record here.
     */
    private void downloadVoice(final Context ctx, final String url) {
        // The slice keeps the leading slash. For example, "a/b/clip.mp3" gives "/clip.mp3", so
        // dest becomes voiceDir + "/clip.mp3". The url must be non-null and contain "/", or
        // substring throws before any download starts.
        String fileName = url.substring(url.lastIndexOf("/"));
        String dest = CacheUtils.getVoiceDir(ctx) + fileName;
        AdsDownloadHelper.getInstance().downloadUrl(url, dest, new AdsDownloadHelper.DownloadCallback() {
            @Override
            public void onDownloadSuccess(okhttp3.Call call, okhttp3.Response response) {

            }

            @Override
            public void onDownloadFailed(okhttp3.Call call, Exception e) {

            }
        });
    }

    /**
     * An app-wide notice posted through EventBus to the pages that listen for it.
     */
    public static class AppEvent {
    }
}
