package com.ralvador.news.cordova.plugin;

import android.app.Activity;

import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The page asks who is signed in ("getUserInfo"): the signed-in user, or an error when nobody is. */
public class UserInfoPlugin extends CordovaPlugin {

    private final Activity activity;

    public UserInfoPlugin(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (!"getUserInfo".equals(action)) {
            return false;
        }
        UserEntity user = AppUtils.isLogin(activity) ? AppUtils.getUser(activity) : null;
        if (user == null) {
            callbackContext.error("not logged in");
            return true;
        }
        JSONObject info = new JSONObject();
        info.put("user_id", user.user_id);
        info.put("username", user.username);
        info.put("nickname", user.nickname);
        info.put("avatar", user.avatar);
        info.put("access_token", user.access_token);
        callbackContext.success(info);
        return true;
    }
}
