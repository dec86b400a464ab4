package com.ralvador.core;

import android.util.Log;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;
import com.ralvador.flutter_lib.hybrid.FlutterAppActivity;
import com.ralvador.flutter_lib.hybrid.FlutterAppFragment;
import com.ralvador.group.NewGroupListActivity;
import com.ralvador.match.LotteryLiveActivity;
import com.ralvador.match.TournamentDetailActivity;
import com.ralvador.mall.MallServiceImpl;
import com.ralvador.news.CaptureXActivity;
import com.ralvador.news.H5VideoFullScreenActivity;
import com.ralvador.news.TVideoFullScreenActivity;
import com.ralvador.usercenter.ui.TencentLoginActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands ARouter the route tables that the build generates (ARouter$$Root$$app from the @Route classes,
 * ARouter$$Root$$arouterapi from arouter-api itself), as the arouter-register plugin does. Without it
 * ARouter finds them only by scanning the APK's dex files.
 */
public class RouteRegister {

    private static final String TAG = "RouteRegister";

    private RouteRegister() {
    }

    /**
     * Called before ARouter.init: init looks up its interceptor service by route
     * ("/arouter/service/interceptor"), and every activity route goes through that service.
     * Adding a group that ARouter already has only loads the same routes again.
     */
    public static void register() {
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        new ARouter$$Root$$arouterapi().loadInto(groups);
        new ARouter$$Root$$app().loadInto(groups);
        for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
            try {
                LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "register group error: " + group.getKey(), e);
            }
        }
        // The Kotlin @Route screens: the annotation processor sees only the Java ones.
        addActivity("/h5/video/fullscreen", H5VideoFullScreenActivity.class);
        addActivity("/new/tvideo/fullscreen", TVideoFullScreenActivity.class);
        addActivity("/group/list", NewGroupListActivity.class);
        addActivity("/match/lotteryLive", LotteryLiveActivity.class);
        // The match page the score list and the match lottery row open (its class had no file, nor its @Route).
        addActivity("/match/TournamentDetail", TournamentDetailActivity.class);
        addRoute("/mall/MallServiceProvider", MallServiceImpl.class, RouteType.PROVIDER);
        addActivity("/flutter2/Path", FlutterAppActivity.class);
        addActivity("/login/tencent", TencentLoginActivity.class);
        addActivity("/other/scan", CaptureXActivity.class);
        // An AndroidX fragment: the processor takes only platform and support-library fragments.
        addRoute("/flutter/fragment", FlutterAppFragment.class, RouteType.FRAGMENT);
    }

    private static void addActivity(String path, Class<?> activity) {
        addRoute(path, activity, RouteType.ACTIVITY);
    }

    private static void addRoute(String path, Class<?> destination, RouteType type) {
        String group = path.substring(1, path.indexOf('/', 1));
        try {
            LogisticsCenter.addRouteGroupDynamic(group, atlas -> atlas.put(path,
                    RouteMeta.build(type, destination, path, group, null, -1, Integer.MIN_VALUE)));
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "register route error: " + path, e);
        }
    }
}
