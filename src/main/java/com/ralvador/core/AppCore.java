/*
 * Holds process-wide state (the Application, the debug flag, a shared counter and a router proxy)
 * and runs the startup sequence. init stores the application and flag in static fields, attaches
 * the context for the player library, starts services, and registers routes before initializing
 * ARouter. Until init runs, the static getters return null and false. openScheme hands off to the
 * RouterProxy the host sets, and does nothing while none is set.
 */
package com.ralvador.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.core.service.ServiceBootstrap;
import com.ralvador.news.util.DebugUtils;
import com.alvoro.core.Logger2;
import com.github.mzule.activityrouter.annotation.Module;
import com.kk.taurus.playerbase.config.AppContextAttach;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

@Module(value = "AppCore")
public class AppCore {

    private static Application application;

    private static boolean debug;

    /**
     * Not touched by init; only getCounter and setCounter use it here, and each reads or replaces
     * the value atomically.
     */
    private static AtomicInteger counter = new AtomicInteger(0);

    //singleton
    private AppCore() {
    }

    private RouterProxy routerProxy;

    private final static class AppCoreHolder {
        /**
         * Holder idiom: the instance is built when getInstance first loads AppCoreHolder, and
         * class-init locking ensures there is only one.
         */
        private static final AppCore INSTANCE = new AppCore();
    }

    public static AppCore getInstance() {
        return AppCoreHolder.INSTANCE;
    }

    public void log(String msg) {
        // Reads the stored application, so log output depends on init having set it first, as init
        // does before its first log call.
        if (DebugUtils.isDebug(getApplication())) {
            Logger2.log("AppCore", msg);
            System.out.println(msg);
        }
    }


    /**
     * Order matters: store the application first, because log and AppContextAttach.attach use it. Then start services
     * and configure ARouter before ARouter.init.
     */
    public void init(Application application, boolean debug) {
        AppCore.application = application;
        AppCore.debug = debug;
        AppContextAttach.attach(AppCore.application);
        log(">>>>analyse<<<< onCreate9-1");
        ServiceBootstrap.start();
        log(">>>>analyse<<<< onCreate9-2");
        // Reads the flag stored just above, so ARouter logging and debug mode are switched on
        // before ARouter.init.
        if (isDebug()) {
            //打开ARouter 的log 和debug
            ARouter.openLog();
            log(">>>>analyse<<<< onCreate9-3");
            ARouter.openDebug();
            log(">>>>analyse<<<< onCreate9-4");
        }
        RouteRegister.register();
        ARouter.init(AppCore.application);
        log(">>>>analyse<<<< onCreate9-5");
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * getApplication, getAppContext and getContext all return the same stored Application.
     */
    public static android.content.Context getAppContext() {
        return application;
    }

    public static android.content.Context getContext() {
        return application;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static int getCounter() {
        return counter.get();
    }

    public static void setCounter(int i) {
        counter.set(i);
    }

    public void setRouterProxy(RouterProxy routerProxy) {
        this.routerProxy = routerProxy;
    }

    public RouterProxy getRouterProxy() {
        return this.routerProxy;
    }

    public void openScheme(Context context, String scheme) {
        if (routerProxy != null) {
            // The bundle argument is always null on this path.
            routerProxy.tryToOpenScheme(context, scheme, null);
        }
    }

    public interface RouterProxy {

        void tryToOpenScheme(Context context, String scheme, String bundle);

        void showPersonalInfoCenter(Context context, String uid, String pn, String pid, String pcon);

        Intent getMallManagerCommentActivityIntentForResult(Context context);

        Intent getThreadCreateIntent(Context context);

        Intent getMallCommentActivity(Context context);

        int getLauncherId();

        void openMainPageToMall(Context context);

        void openNewsDetailActivity(Activity activity, String url, boolean isShowComment);

        void handleOkHttp(Context context, OkHttpClient.Builder builder);

        void openWebActivity(Context context, String url, String type);

        void openMainPageToOrderList(Context context, int type);

    }
}
