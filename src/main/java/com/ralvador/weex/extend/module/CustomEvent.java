/*
 * Exposes native features to Weex pages as a module whose @JSMethod methods the page calls by
 * name: sharing, network and user info, view sizes, image galleries, routing to native screens and
 * proxied HTTP requests. htmlRequest and adRequest parse the page's JSON, and jsRequest turns it
 * into an H5RequestModel, merging ad parameters for ad calls. requestByH5 then sends that model
 * through the shared queue and returns a JSON envelope with timings and network type to the
 * callback. setGalleries stores image URLs in the module's list, which gallery later opens, so it
 * must be called first. Screenshot sharing opens the share panel first, then saves the image in
 * the background and posts its path on the event bus.
 */
package com.ralvador.weex.extend.module;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ralvador.library.perseus.compat.Response;
import com.ralvador.library.perseus.compat.ParseError;
import com.ralvador.library.perseus.compat.TimeoutError;
import com.ralvador.library.perseus.compat.VolleyError;
import android.os.AsyncTask;
import com.ralvador.library.perseus.compat.StringRequest;
import com.ralvador.event.PicSaveEvent;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.core.AppCore;
import com.ralvador.core.http.HttpTools;
import com.ralvador.news.ShowPicActivity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.H5RequestModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ActivityClasses;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.weex.extend.model.WXRouteModel;
import com.ralvador.weex.extend.model.WXShareModel;
import router.SchemeRouter;
import com.alvoro.core.Lang;
import com.ralvador.news.util.ScreenShotUtil;
import com.ralvador.news.util.ScreenUtils;
import com.renvato.core.R;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONTokener;

public class CustomEvent extends WXModule {
    public static final String TAG = CustomEvent.class.getSimpleName();
    /**
     * Image URLs filled by setGalleries and read by gallery. The list is replaced only when
     * setGalleries receives a usable images value, so an earlier list otherwise stays in place.
     */
    private List<String> mImageList = new ArrayList<String>();

    @JSMethod(uiThread = true)
    public void shareUrl(String json) {
        Log.d(TAG, "CustomEvent::shareUrl json = " + json);
        // Empty or null JSON is ignored without any feedback to the page.
        if (!TextUtils.isEmpty(json)) {
            WXShareModel model = JSON.parseObject(json, WXShareModel.class);
            if (model != null) {
                // Screenshot sharing ignores url, title and description.
                if (model.isPic()) {
                    shareScreenShot();
                } else {
                    // Without a thumbnail the share page gets statistics reporting enabled; with
                    // one it gets the thumbnail, a fixed id of "0" and an empty share_title. In
                    // both cases an empty title falls back to the app name, and an empty
                    // description or URL becomes an empty string.
                    if (TextUtils.isEmpty(model.getThumbUrl())) {
                        ARouter.getInstance().build("/app/SocialShare")
                                .withString("content", TextUtils.isEmpty(model.getDec()) ? "" : model.getDec())
                                .withString("title", TextUtils.isEmpty(model.getTitle()) ? Lang.getString(R.string.app_name) : model.getTitle())
                                .withString("url", TextUtils.isEmpty(model.getUrl()) ? "" : model.getUrl())
                                .withString("type", "article")
                                .withBoolean("needCopyUrl", true)
                                .withBoolean("report_to_stat", true)
                                .withTransition(R.anim.translate_up, R.anim.translate_down)
                                .navigation();
                    } else {
                        ARouter.getInstance().build("/app/SocialShare")
                                .withString("content", TextUtils.isEmpty(model.getDec()) ? "" : model.getDec())
                                .withString("title", TextUtils.isEmpty(model.getTitle()) ? Lang.getString(R.string.app_name) : model.getTitle())
                                .withString("url", TextUtils.isEmpty(model.getUrl()) ? "" : model.getUrl())
                                .withString("type", "article")
                                .withString("id", "0")
                                .withString("thumb", TextUtils.isEmpty(model.getThumbUrl()) ? "" : model.getThumbUrl())
                                .withString("share_title", "")
                                .withBoolean("needCopyUrl", true)
                                .withTransition(R.anim.translate_up, R.anim.translate_down)
                                .navigation();
                    }
                }
            }
        }
    }

    @JSMethod(uiThread = false)
    public void netState(@Nullable JSCallback callback) {
        Log.d(TAG, "CustomEvent::netState ");
        // The numeric network state is sent to the page as a string under the key state.
        String state = String.valueOf(NetworkUtils.getNetworkState(AppCore.getAppContext()));
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("state", state);
        Map<String, String> map = new HashMap<>(1);
        map.put("state", state);
        if (callback != null) {
            callback.invoke(map);
        }
    }

    @JSMethod(uiThread = false)
    public void htmlRequest(String json, @Nullable JSCallback callback) {
        Log.d(TAG, "CustomEvent::htmlRequest json = " + json);
        // Empty input, a null parse result and malformed JSON all return without invoking the
        // callback.
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject;
            try {
                jsonObject = JSONObject.parseObject(json);
                if (jsonObject == null) {
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            // Type 0 marks a plain page request: the response is handed back as parsed JSON
            // without the ad wrapper.
            jsRequest(jsonObject, callback, 0);
        }
    }

    @JSMethod(uiThread = false)
    public void adRequest(String json, @Nullable JSCallback callback) {
        Log.d(TAG, "CustomEvent::adRequest json = " + json);
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject;
            try {
                jsonObject = JSONObject.parseObject(json);
                if (jsonObject == null) {
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            // Type 1 marks an ad request: ad parameters are merged in, the URL is rebuilt for ads
            // and the response is wrapped with a code.
            jsRequest(jsonObject, callback, 1);
        }
    }

    @JSMethod(uiThread = false)
    public void startBrowser(String json, @Nullable JSCallback callback) {
        Log.d(TAG, "CustomEvent::startBrowser json = " + json);
        JSONObject jsonObject;
        try {
            jsonObject = JSONObject.parseObject(json);
            if (jsonObject == null) {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String url = jsonObject.getString("url");
        // target stays -1 when the key is missing or not an integer; the parse failure is only
        // logged.
        int target = -1;
        try {
            target = Integer.parseInt(jsonObject.getString("target"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String title = jsonObject.getString("title");

        if (TextUtils.isEmpty(url)) {
            return;
        }
    }

    @JSMethod(uiThread = false)
    public void launchCamera(String json, @Nullable JSCallback callback) {
        Log.d(TAG, "CustomEvent::launchCamera json = " + json);
    }

    @JSMethod(uiThread = false)
    public void launchAlbum(String json, @Nullable JSCallback callback) {
        Log.d(TAG, "CustomEvent::launchAlbum json = " + json);
    }

    @JSMethod(uiThread = false)
    public void setGalleries(String json, @Nullable JSCallback callback) {
        Log.d(TAG, "CustomEvent::setGalleries json = " + json);
        // Calls arriving after the page instance is destroyed are ignored.
        if (!mWXSDKInstance.isDestroy()) {
            JSONObject jsonObject;
            try {
                jsonObject = JSONObject.parseObject(json);
                if (jsonObject == null) {
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            try {
                String images = jsonObject.getString("images");
                // images is read as the text of a JSON array of strings. The first and last
                // characters are cut, every double quote is removed and the rest is split on
                // commas, so ["a.jpg","b.jpg"] becomes a.jpg and b.jpg. Values shorter than two
                // characters leave the list unchanged.
                if (!TextUtils.isEmpty(images) && images.length() >= 2) {
                    images = images.substring(1, images.length() - 1);
                    images = images.replaceAll("\"", "");
                    String[] strn = images.split(",");
                    // The old list is cleared only here, after a usable value has arrived.
                    mImageList.clear();
                    for (int i = 0; i < strn.length; i++) {
                        mImageList.add(strn[i]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JSMethod(uiThread = true)
    public void gallery(String json, @Nullable JSCallback callback) {
        Log.d(TAG, "CustomEvent::gallery json = " + json);
        if (!mWXSDKInstance.isDestroy()) {
            JSONObject jsonObject;
            try {
                // A null parse result is not checked here; reading index from it fails inside the
                // try below and is swallowed like any other error.
                jsonObject = JSONObject.parseObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            try {
                // index must be an integer string pointing into the list stored by setGalleries. A
                // non-numeric value is logged and nothing opens.
                int index = Integer.parseInt(jsonObject.getString("index"));
                // With no stored images the call does nothing.
                if (mImageList != null && mImageList.size() > 0) {
                    String[] imageArr = mImageList.toArray(new String[mImageList.size()]);
                    ShowPicActivity.showPictures(mWXSDKInstance.getContext(), imageArr, index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JSMethod(uiThread = false)
    public void getUserInfo(String json, @Nullable JSCallback callback) {
        Log.d(TAG, "CustomEvent::getUserInfo json = " + json);

        JSONObject obj = null;
        // The callback receives null when nobody is logged in, and an empty object when logged in
        // but no stored user is found.
        if (AppUtils.isLoggedIn(AppCore.getAppContext())) {
            UserEntity userEntity = AppUtils.getUser(AppCore.getAppContext());
            obj = new JSONObject();
            if (userEntity != null) {
                obj.put("Authorization", userEntity.getAccess_token());
                obj.put("id", userEntity.getId());
                obj.put("username", userEntity.getId());
                obj.put("avatar", userEntity.getAvatar());
                obj.put("nickname", userEntity.getUsername());
            }
        }
        if (callback != null) {
            callback.invoke(obj);
        }
    }

    @JSMethod(uiThread = false)
    public void getViewInfo(@Nullable JSCallback callback) {
        Log.d(TAG, "CustomEvent::getViewInfo");
        int statusHeight = ScreenUtils.getStatusBarHeight(mWXSDKInstance.getContext());

        JSONObject jsonObject = new JSONObject();
        // Width and height are the container view's current size in pixels, so they are 0 before
        // layout.
        jsonObject.put("width", mWXSDKInstance.getContainerView().getWidth());
        jsonObject.put("height", mWXSDKInstance.getContainerView().getHeight());
        // When ScreenUtils reports a status bar height of 0, the AppUtils measurement is used
        // instead.
        jsonObject.put("statusHeight", statusHeight == 0? AppUtils.getStatusBarHeight(mWXSDKInstance.getContext()) : statusHeight);
        if (callback != null) {
            callback.invoke(jsonObject);
        }
    }

    @JSMethod(uiThread = true)
    public void openOldRouter(String json) {
        Log.d(TAG, "CustomEvent::openOldRouter json = " + json);
        if (!TextUtils.isEmpty(json)) {
            WXRouteModel model = JSON.parseObject(json, WXRouteModel.class);
            // Without a scheme, or when the router returns no Intent for it, nothing opens and the
            // page stays.
            if (model != null && !TextUtils.isEmpty(model.getScheme())) {
                String scheme = model.getScheme();
                Intent target = SchemeRouter.getInstance().getIntent(AppCore.getAppContext(), scheme);
                if (target != null) {
                    String schame = SchemeRouter.getSchemeType(scheme);
                    // Only for scheme types news and video is this extra set to false; other
                    // targets get no value for it.
                    if (schame != null && (schame.equals("news") || schame.equals("video"))) {
                        target.putExtra("news_kill_wehn_exit", false);
                    }
                    // Umeng logs article_get_more_comment for the comment screen, nothing for the
                    // untracked screen, and article_label_click for every other target, including
                    // Intents without a component.
                    if(target.getComponent() != null && target.getComponent().compareTo(new ComponentName(mWXSDKInstance.getContext(), ActivityClasses.getCommentActivityClass())) == 0) {
                        MobclickAgent.onEvent(AppCore.getAppContext(), "article_get_more_comment");
                    } else if (target.getComponent() != null && target.getComponent().compareTo(new ComponentName(mWXSDKInstance.getContext(), ActivityClasses.getUntrackedActivityClass())) == 0) {
                        // no statistics event for this page
                    } else {
                        MobclickAgent.onEvent(AppCore.getAppContext(),"article_label_click");
                    }
                    // The activity is started from the instance context before the current page is
                    // closed, so the new screen opens first.
                    mWXSDKInstance.getContext().startActivity(target);
                    // Only the exact string "1" closes the page, and the UI context is cast to an
                    // Activity to finish it.
                    if (WXRouteModel.CLOSE.equals(model.getIsClose())) {
                        ((Activity) mWXSDKInstance.getUIContext()).finish();
                    }
                }
            }
        }
    }

    @JSMethod(uiThread = true)
    public void back(String json) {
        // The json argument is not read; the page's Activity is simply finished.
        Log.d(TAG, "CustomEvent::openOldRouter json = " + json);
        ((Activity) mWXSDKInstance.getUIContext()).finish();
    }

    private void shareScreenShot() {
        // Captures the Weex container view as a bitmap and hands it to savePicture.
        Bitmap bitmap = ScreenShotUtil.takeScreenShot(mWXSDKInstance.getContainerView());
        savePicture(bitmap);
    }

    private void savePicture(final Bitmap bitmap) {
        // The share panel is posted to the main thread in onPreExecute, before the file exists.
        // The saved path is published later as a PicSaveEvent for whoever subscribes.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ActivityClasses.showShare(null, Lang.getString(R.string.product_share_title), "", null, null, "article_pic", "0", Lang.getString(R.string.product_share_title), true);
                    }
                });
            }

            @Override
            protected String doInBackground(Void... params) {
                // Saving runs on the background thread and returns the file path for
                // onPostExecute.
                return ScreenShotUtil.savePicture(AppCore.getAppContext(), bitmap);
            }

            @Override
            protected void onPostExecute(String path) {
                super.onPostExecute(path);
                PicSaveEvent saveevent = new PicSaveEvent();
                saveevent.path = path;
                // Posted on the default EventBus so subscribers receive the saved file path.
                EventBus.getDefault().post(saveevent);
            }
        }.execute();
    }

    private void jsRequest(JSONObject jsonObject, JSCallback callback, int jsType) {
        H5RequestModel requestModel = new H5RequestModel();
        try {
            requestModel.setMethod(jsonObject.getString("method"));
            requestModel.setUrl(jsonObject.getString("url"));
            // param is optional; without it the request carries no parameters and no ad parameters
            // are merged.
            JSONObject paramObject = jsonObject.getJSONObject("param");
            // Query parameters already in the URL are collected only so that ad parameters with
            // the same key are not added again.
            String[] strings = requestModel.getUrl().split("\\?");
            Map<String, String> map = new HashMap<>();
            if (strings.length > 1) {
                map = AppUtils.parseQueryParams(strings[1]);
            }
            if (null != paramObject) {
                Map<String, String> params = new HashMap<>();
                // Array values are flattened into indexed keys, so {"ids":[3,5],"page":2} gives
                // ids[0]=3, ids[1]=5 and page=2. A value that makes getJSONArray throw is stored
                // as its string form instead.
                Iterator<String> iter = paramObject.keySet().iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    if (key != null) {
                        try {
                            JSONArray array = paramObject.getJSONArray(key);
                            if (array != null) {
                                for(int i = 0; i < array.size(); i++) {
                                    params.put(key + "[" + i + "]", array.getString(i));
                                }
                            }
                        } catch (Exception e) {
                            params.put(key, paramObject.get(key).toString());
                        }
                    }
                }

                // type 1: ad request
                if (jsType == 1 && !paramObject.isEmpty()) {
                    // Reached only for ad calls whose param object is not empty.
                    Map<String, String> adMap = AdsUtils.getAdParams(AppCore.getAppContext(), 1);
                    // Unless the prefix is 1, the part of pgid before its first dot is replaced by
                    // the prefix, so pgid 1.234 with prefix 3 becomes 3.234.
                    if (DQDAds.getPgidPrefix() != 1) {
                        if (params.containsKey("pgid")) {
                            String pgid = params.get("pgid");
                            params.put("pgid", DQDAds.getPgidPrefix() + pgid.substring(pgid.indexOf(".")));
                        }
                    }
                    // Ad parameters fill only keys that neither the page's params nor the URL
                    // query already have. Their values are URL-encoded as UTF-8, and empty or null
                    // ones become empty strings.
                    if (!adMap.isEmpty()) {
                        Iterator<String> iterator = adMap.keySet().iterator();
                        while (iterator.hasNext()) {
                            String adKey = iterator.next();
                            if (params.containsKey(adKey) || map.containsKey(adKey)) {
                                continue;
                            }
                            String adValue = adMap.get(adKey);
                            String encodeValue = "";
                            if (!TextUtils.isEmpty(adValue)) {
                                try {
                                    encodeValue = URLEncoder.encode(adValue, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            params.put(adKey, encodeValue);
                        }
                    }
                    String adUrl = requestModel.getUrl();
                    // The ad URL is rebuilt after the parameters are merged, so the query map
                    // above was read from the page's original URL.
                    requestModel.setUrl(AdsUtils.buildAdUrl(AppCore.getAppContext(), adUrl));
                }
                // A POST also carries the whole param object as one JSON string under the key
                // param, next to the flattened keys.
                if (!TextUtils.isEmpty(requestModel.getMethod()) && "post".equalsIgnoreCase(requestModel.getMethod())) {
                    params.put("param", paramObject.toString());
                }
                requestModel.setParam(params);
            }
        } catch (JSONException e) {
            // A JSON failure leaves the model partly filled; requestByH5 then drops the request
            // without calling back if url or method is still empty.
            e.printStackTrace();
        }
        requestByH5(requestModel, callback, jsType);
    }

    private void requestByH5(H5RequestModel model, final JSCallback callback, final int jsType) {
        // A missing url or method ends here silently, and the page's callback is never invoked.
        if (model == null || TextUtils.isEmpty(model.getUrl()) || TextUtils.isEmpty(model.getMethod())) {
            return;
        }
        String requestUrl = model.getUrl();
        Map<String, String> params = model.getParam();
        // For GET, parameters are appended to the URL in HashMap order. The first non-empty key
        // starts the query with ? unless the URL already has one, later keys use &, and empty
        // values keep the key with nothing after =. With url a/b and params x=1 and y empty this
        // gives a/b?x=1&y= or a/b?y=&x=1. This method encodes nothing; values go in as stored.
        if ("get".equalsIgnoreCase(model.getMethod()) && null != params && !params.isEmpty()) {
            Iterator<String> iterator = params.keySet().iterator();
            int count = 0;
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = params.get(key);
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                if (TextUtils.isEmpty(value)) {
                    if (count == 0 && !model.getUrl().contains("?")) {
                        requestUrl = requestUrl + "?" + key + "=";
                    } else {
                        requestUrl = requestUrl + "&" + key + "=";
                    }
                } else {
                    if (count == 0 && !model.getUrl().contains("?")) {
                        requestUrl = requestUrl + "?" + key + "=" + value;
                    } else {
                        requestUrl = requestUrl + "&" + key + "=" + value;
                    }
                }
                count++;
            }
        }
        // Taken before queuing and returned with both success and error results, together with the
        // end time.
        final long native_ajax_start_time = System.currentTimeMillis();
        // request method: 1 = POST, 0 = GET
        StringRequest request = new StringRequest("post".equalsIgnoreCase(model.getMethod()) ? 1 : 0, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Results arriving after the page instance is destroyed are dropped without
                // calling back.
                if (mWXSDKInstance.isDestroy()) {
                    return;
                }
                if (callback != null) {
                    JSONObject jsonObject = new JSONObject();
                    // js starts as an empty object, so an empty body always yields {}. For plain
                    // requests, a body that is neither a JSON object nor an array also yields {}.
                    com.alibaba.fastjson.JSON js = new JSONObject();
                    if (!TextUtils.isEmpty(response)) {
                        // Ad responses are wrapped as code 0 plus data, where data is the parsed
                        // object or array and is absent for other values. A parse failure changes
                        // the code to 1003.
                        if (jsType == 1) {
                            JSONObject json = new JSONObject();
                            js = json;
                            try {
                                json.put("code", 0);
                                Object obj = new JSONTokener(response).nextValue();
                                if (obj instanceof org.json.JSONObject) {
                                    json.put("data", com.alibaba.fastjson.JSON.parseObject(response));
                                } else if (obj instanceof org.json.JSONArray) {
                                    json.put("data", com.alibaba.fastjson.JSON.parseArray(response));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                json.put("code", 1003);
                            }
                        } else {
                            Object obj = null;
                            try {
                                obj = new JSONTokener(response).nextValue();
                                if (obj instanceof org.json.JSONObject) {
                                    js = com.alibaba.fastjson.JSON.parseObject(response);
                                } else if (obj instanceof org.json.JSONArray) {
                                    js = com.alibaba.fastjson.JSON.parseArray(response);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (org.json.JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The page gets its result under _responseWrapedByNative, together with the
                    // start and end times in milliseconds and the network type.
                    jsonObject.put("_responseWrapedByNative", js);
                    jsonObject.put("native_ajax_start_time", native_ajax_start_time);
                    jsonObject.put("native_ajax_end_time", System.currentTimeMillis());
                    jsonObject.put("network_type", NetworkUtils.getNetworkType(AppCore.getAppContext()));
                    callback.invoke(jsonObject);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mWXSDKInstance.isDestroy()) {
                    return;
                }
                org.json.JSONObject errJson = new org.json.JSONObject();
                org.json.JSONObject json = new org.json.JSONObject();
                try {
                    // Request errors are mapped to page codes: 1003 for a parse error, 1001 for a
                    // timeout and 1002 for anything else.
                    if (error instanceof ParseError) {
                        errJson.put("code", 1003);
                    } else if (error instanceof TimeoutError) {
                        errJson.put("code", 1001);
                    } else {
                        errJson.put("code", 1002);
                    }

                    json.put("_responseWrapedByNative", errJson);
                    json.put("native_ajax_start_time", native_ajax_start_time);
                    json.put("native_ajax_end_time", System.currentTimeMillis());
                    json.put("network_type", NetworkUtils.getNetworkType(AppCore.getAppContext()));
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
                // The callback is invoked even if building the envelope failed part way.
                if (callback != null) {
                    callback.invoke(json);
                }
            }
        });
        // Caching is off, so every call goes to the network.
        request.setShouldCache(false);
        request.setHeaders(AppUtils.getRequestHeaders(AppCore.getAppContext()));
        // Only POST sends params as form parameters; GET already carried them in the URL.
        if (null != params && !params.isEmpty() && "post".equalsIgnoreCase(model.getMethod())) {
            request.setParams(params);
        }
        // Requests are queued under this module's TAG.
        HttpTools.getInstance().addToRequestQueue(request, TAG);
    }
}
