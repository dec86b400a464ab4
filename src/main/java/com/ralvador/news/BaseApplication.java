package com.ralvador.news;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ralvador.tinker.CustomTinkerLike;

import java.util.List;

/**
 * The Application the manifest names. It hands its life cycle to the app's ApplicationLike
 * (CustomTinkerLike) and holds what the rest of the code asks the application for.
 */
public class BaseApplication extends Application implements androidx.work.Configuration.Provider {

    private static final String TAG_DEFAULT = "BaseApplication";

    /** True when the app is built debuggable. */
    public static boolean DEBUG = false;

    private static BaseApplication sInstance;

    private CustomTinkerLike mApplicationLike;

    private RequestQueue mRequestQueue;

    public static BaseApplication getInstance() {
        return sInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        mApplicationLike = new CustomTinkerLike(this, 0, false, SystemClock.elapsedRealtime(), System.currentTimeMillis(), null);
        mApplicationLike.onBaseContextAttached(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        com.ralvador.news.util.ApiConfig.applyHosts();
        // The server line chosen in Settings at an earlier run is kept (api_host) and taken again at each start.
        String keptLine = com.ralvador.news.util.PreferenceUtils.getApiHost(this);
        if (!TextUtils.isEmpty(keptLine)) {
            com.ralvador.news.util.PushHelper.apiHost = keptLine;
            com.ralvador.news.util.PushHelper.applyUserDefined();
        }
        com.ralvador.news.util.KotlinBeanParserConfig.install();
        DEBUG = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        mApplicationLike.onCreate();
        if (!com.ralvador.news.util.AppSharePreferences.getDefaultEmojiInit(this)) {
            com.ralvador.news.service.AppService.startParseDefaultEmojiPackage(this);
        }
    }

    /** WorkManager (AppWorker's jobs) starts on first use with its defaults; no start-up provider is merged into the manifest here. */
    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        return new androidx.work.Configuration.Builder().build();
    }

    @Override
    public Context getBaseContext() {
        Context base = super.getBaseContext();
        return mApplicationLike == null ? base : mApplicationLike.getBaseContext(base);
    }

    /**
     * 0 when the main screen is gone, 1 while it is resumed, 2 while paused.
     */
    /** Shows the text with its [emoji] codes as the downloaded emoji pictures. */
    public static void replaceEmojiTextView(android.widget.TextView view, CharSequence text) {
        com.ralvador.news.preload.DataPreloader.Holder.getInstance().setText(view, text);
    }

    /** Reads the downloaded emoji again, so that texts also show the ones added since. */
    public static void initExpressionParser() {
        com.ralvador.news.preload.DataPreloader.instance.preload();
    }

    public static int getMainActivityState() {
        return CustomTinkerLike.getMainActivityState();
    }

    /**
     * True when no process of this app's own name is running, i.e. the main process has ended and
     * the caller runs in another of the app's processes.
     */
    public static boolean isMainProcessExit(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (context.getPackageName().equals(process.processName)) {
                    return false;
                }
            }
        }
        return true;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /** The shared Universal Image Loader, set up with its default configuration on first use. */
    public static com.nostra13.universalimageloader.core.ImageLoader getImageLoader(Context context) {
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return loader;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG_DEFAULT : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        addToRequestQueue(req, TAG_DEFAULT);
    }

    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
