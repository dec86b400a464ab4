// Stand-in for ActivityRouter (com.github.mzule.activityrouter:activityrouter): the route table and opening of links.
package com.github.mzule.activityrouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the routes that the RouterMapping_* tables register (loaded on first use) and opens a
 * link: the most specific matching route starts its activity with the placeholders and query
 * parameters as extras and the link itself under KEY_RAW_URL. A link without a route goes to the
 * callback's notFound and open returns false.
 */
public class Routers {
    public static final String KEY_RAW_URL = "com.github.mzule.activityrouter.router.KeyRawUrl";

    /** The modules whose generated tables (RouterMapping_<module>) the app loads. */
    private static final String[] MODULES = {"app", "AppCore", "news", "Group", "BnMall"};

    private static final List<Mapping> mappings = new ArrayList<>();
    private static boolean loaded;

    public static synchronized void map(String format, Class<? extends Activity> activity, MethodInvoker method, ExtraTypes extraTypes) {
        mappings.add(new Mapping(format, activity, method, extraTypes));
    }

    private static synchronized void initIfNeed() {
        if (loaded) {
            return;
        }
        loaded = true;
        for (String module : MODULES) {
            try {
                Class.forName(Routers.class.getPackage().getName() + ".RouterMapping_" + module).getMethod("map").invoke(null);
            } catch (ClassNotFoundException e) {
                // the module is not part of this build
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot load routes of " + module, e);
            }
        }
    }

    public static synchronized List<Mapping> getMappings() {
        initIfNeed();
        return new ArrayList<>(mappings);
    }

    static Mapping find(Uri uri) {
        Mapping best = null;
        int bestScore = -1;
        for (Mapping mapping : getMappings()) {
            int score = mapping.score(uri);
            if (score > bestScore) {
                best = mapping;
                bestScore = score;
            }
        }
        return best;
    }

    public static boolean open(Context context, String url) {
        return open(context, Uri.parse(url), callbackOf(context));
    }

    public static boolean open(Context context, String url, RouterCallback callback) {
        return open(context, Uri.parse(url), callback);
    }

    public static boolean open(Context context, Uri uri) {
        return open(context, uri, callbackOf(context));
    }

    public static boolean open(Context context, Uri uri, RouterCallback callback) {
        return doOpen(context, uri, callback, -1);
    }

    public static boolean openForResult(Activity activity, String url, int requestCode) {
        return doOpen(activity, Uri.parse(url), callbackOf(activity), requestCode);
    }

    public static boolean openForResult(Activity activity, String url, int requestCode, RouterCallback callback) {
        return doOpen(activity, Uri.parse(url), callback, requestCode);
    }

    /** The intent the link would start, or null when no route has an activity for it. */
    public static Intent resolve(Context context, String url) {
        Uri uri = Uri.parse(url);
        Mapping mapping = find(uri);
        if (mapping == null || mapping.getActivity() == null) {
            return null;
        }
        return intentOf(context, uri, mapping);
    }

    private static boolean doOpen(Context context, Uri uri, RouterCallback callback, int requestCode) {
        Mapping mapping = find(uri);
        if (mapping == null) {
            if (callback != null) {
                callback.notFound(context, uri);
            }
            return false;
        }
        if (callback != null && callback.beforeOpen(context, uri)) {
            return false;
        }
        try {
            if (mapping.getActivity() == null) {
                Bundle extras = mapping.parseExtras(uri);
                extras.putString(KEY_RAW_URL, uri.toString());
                mapping.getMethod().invoke(context, extras);
            } else {
                Intent intent = intentOf(context, uri, mapping);
                if (requestCode >= 0 && context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            }
        } catch (Throwable e) {
            if (callback != null) {
                callback.error(context, uri, e);
            }
            return false;
        }
        if (callback != null) {
            callback.afterOpen(context, uri);
        }
        return true;
    }

    private static Intent intentOf(Context context, Uri uri, Mapping mapping) {
        Intent intent = new Intent(context, mapping.getActivity());
        intent.putExtras(mapping.parseExtras(uri));
        intent.putExtra(KEY_RAW_URL, uri.toString());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static RouterCallback callbackOf(Context context) {
        Context app = context.getApplicationContext();
        if (app instanceof RouterCallbackProvider) {
            return ((RouterCallbackProvider) app).provideRouterCallback();
        }
        return null;
    }
}
