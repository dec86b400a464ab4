package com.ralvador.news.cordova.plugin;

import android.app.Activity;

import com.ralvador.core.fresco.FrescoUtils;
import com.ralvador.news.util.ToastUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

/** The page saves a picture ("downloadImg" [url]) to the gallery, as the picture screens do; the saved path or the error answers. */
public class DownloadImgPlugin extends CordovaPlugin {

    private final Activity activity;

    public DownloadImgPlugin(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) {
        if (!"downloadImg".equals(action)) {
            return false;
        }
        FrescoUtils.saveImage(args.optString(0), (success, path, error) -> activity.runOnUiThread(() -> {
            ToastUtils.showToast(activity, success ? path : error);
            if (success) {
                callbackContext.success(path);
            } else {
                callbackContext.error(error);
            }
        }));
        return true;
    }
}
