/*
 * Builds and queues HTTP requests on one lazily created Volley queue, whose results are posted
 * through a Handler on the main looper. Each request method first extends the URL with plain and
 * signed parameters from a RequestOptions and calls RequestHelper.beforeRequest. It then parses
 * the body with fastjson into either a TypeReference or a Class and passes the result or error to
 * RequestHelper, which reaches the caller's HttpCallback. The multipart upload methods also attach
 * form fields and files and report upload progress. Every request carries a tag so related
 * requests can be cancelled together, and the queue's disk cache can be read back by key.
 */
package com.ralvador.core.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.android.volley.request.GsonRequest;
import com.android.volley.request.ProgressListener;
import com.ralvador.core.AppCore;
import com.ralvador.core.UserCenter;
import com.ralvador.news.BaseDqdActivity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.UploadResponseModel;
import com.ralvador.news.util.AppConfig;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络请求工具
 */
public class HttpTools {

    /**
     * Created on the first call to getRequestQueue and reused after that; it stays null until
     * then, which is why cancelAll checks it.
     */
    private RequestQueue requestQueue;

    /**
     * 空的网络返回实现
     *
     * @param <T>
     */
    public abstract static class EmptyHttpCallback<T> implements HttpCallback<T> {

        /**
         * Both callbacks are empty, so a subclass overrides only the ones it uses.
         */
        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onFinish(boolean isSuccess, T object, ErrorEntity entity) {

        }
    }


    /**
     * The JVM initialises this holder, and so builds the single HttpTools, only when getInstance
     * first reads the field.
     */
    private static final class SingletonHolder {

        private static final HttpTools instance = new HttpTools();
    }


    /**
     * 带泛型实体类型的解析
     */
    private static <T> Response parseTypeResponse(String url, NetworkResponse response, TypeReference<T> tr) {
        // Decodes the raw bytes with the charset named in the response headers, then parses the
        // text into the TypeReference's type.
        String json;

        try {
            // When Content-Type names no charset, HttpHeaderParser.parseCharset falls back to
            // Volley's default, so only a named but unsupported charset reaches the catch below.
            json = new String(response.data, com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers));
            // The decoded body is logged only in debug builds.
            if (AppCore.isDebug()) {
                Logger2.debug("http",json);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }

        try {
            // parseCacheHeaders builds the cache entry from headers such as Cache-Control and
            // Expires, so the parsed result can be stored in the queue's disk cache.
            return Response.success(JSON.parseObject(json, tr), com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            // A fastjson failure becomes a ParseError, which Volley sends to the error listener
            // rather than the success listener.
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }

    }

    /**
     * Uses the same decode-and-parse steps as parseTypeResponse, but parses into a plain Class and
     * passes each body to RequestHelper.log without a debug check.
     */
    private static <T> Response parseClassResponse(String url, NetworkResponse response, Class<T> cls) {
        String json;
        try {
            json = new String(response.data, com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers));
            RequestHelper.log(json);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
        // Before parsing, each empty pic_info_list array in the raw text is swapped for a
        // different key with the value 1, so the target class never receives that empty list under
        // its own key.
        json = json.replace("\"pic_info_list\":[]", "\"vvvvbb\":1");
        try {
            return Response.success(JSON.parseObject(json, cls), com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
    }


    /**
     * 带泛型实体类型的请求
     *
     * @param <T>
     */
    public static <T> void requestWithTypeRef(final String url, int method, final RequestOptions options, final
    TypeReference<T> tr, final HttpCallback<T> callback) {
        // Plain URL parameters are appended first and signed parameters second, so the signed ones
        // are added to a URL that already carries the plain ones.
        String s = RequestHelper.appendUrlParams(url, options.urlParams);
        final String fullUrl = RequestHelper.appendSignedParams(s, options.signParams);

        // Runs before the request object is built and receives the final URL together with the
        // options.
        RequestHelper.beforeRequest(fullUrl, options);

        // The parse listener replaces the request's own parsing, so every body goes through
        // parseTypeResponse.
        GsonRequest<T> request = new GsonRequest<T>(method,
                fullUrl,
                tr,
                new Response.Listener<T>() {
                    @Override
                    public void onResponse(T response) {
                        RequestHelper.deliverResponse(options, response, callback);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error path receives the original url, not fullUrl with its appended
                        // parameters.
                        RequestHelper.deliverError(url, options, error, callback);
                    }
                },
                new GsonRequest.OnParseNetworkResponseListener() {
                    @Override
                    public Response onParse(NetworkResponse response) {
                        return parseTypeResponse(url, response, tr);
                    }
                }) {

            // Volley calls these two methods when it sends the request, so options' maps are read
            // at that time rather than copied now.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return options.formParams;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return options.headers;
            }
        };

        // A null or empty options.tag falls back to the shared tag inside addRequestWithTag.
        HttpTools.getInstance().addRequestWithTag(request, options.tag);
    }


    /**
     * 带实体类型的请求
     *
     * @param <T>
     */
    public static <T> void requestWithClass(final String url, int method, final RequestOptions options, final
    Class<T> tr, final HttpCallback<T> callback) {
        // Follows the same flow as requestWithTypeRef, except that headers and form params go to
        // the GsonRequest constructor and parsing goes through parseClassResponse, including its
        // pic_info_list swap.
        String s = RequestHelper.appendUrlParams(url, options.urlParams);
        final String fullUrl = RequestHelper.appendSignedParams(s, options.signParams);

        RequestHelper.beforeRequest(fullUrl, options);

        GsonRequest<T> request = new GsonRequest<T>(method,
                fullUrl, tr,
                options.headers,
                options.formParams,
                new Response.Listener<T>() {
                    @Override
                    public void onResponse(T response) {
                        RequestHelper.deliverResponse(options, response, callback);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        RequestHelper.deliverError(url, options, error, callback);
                    }
                },
                new GsonRequest.OnParseNetworkResponseListener() {
                    @Override
                    public Response onParse(NetworkResponse response) {
                        return parseClassResponse(url, response, tr);
                    }
                });
        HttpTools.getInstance().addRequestWithTag(request, options.tag);
    }



    /**
     * Uploads files as a multipart request and parses the returned string inside the success
     * listener, which runs where responses are delivered: the main-looper handler set up in
     * getRequestQueue.
     */
    public static <T> void uploadFilesWithTypeRef(final String url, final RequestOptions options, Map<String, File>
            files, final TypeReference<T> tr, final HttpCallback<T> callback) {

        String s = RequestHelper.appendUrlParams(url, options.urlParams);
        final String fullUrl = RequestHelper.appendSignedParams(s, options.signParams);

        RequestHelper.beforeRequest(fullUrl, options);

        // Raw Listener type: the multipart request hands back the body as an Object that is cast
        // to String here.
        final Response.Listener listener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                parseBody((String) response);
            }

            public void parseBody(String body) {
                try {
                    T json = JSON.parseObject(body, tr);
                    RequestHelper.deliverResponse(options, json, callback);
                } catch (JSONException e) {
                    e.printStackTrace();
                    RequestHelper.deliverError(url, options, new ParseError(e), callback);
                }
            }


        };
        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                RequestHelper.deliverError(url, options, error, callback);
            }
        };

        com.android.volley.request.SimpleMultiPartRequest request = new com.android.volley.request.SimpleMultiPartRequest(fullUrl, listener, errorListener);
        request.setOnProgressListener(new ProgressListener() {
            @Override
            public void onProgress(long length, long total) {
                RequestHelper.log("onProgress:" + length + "\t" + total);
                // Percentage of bytes sent; multiplying before dividing keeps whole-number
                // precision, for example 512 of 2048 gives 512*100/2048 = 25.
                callback.onProgress((int) (length * 100 / total));
            }
        });
        // Headers are set directly from options, while url parameters are already part of fullUrl.
        request.setHeaders(options.headers);
        //add form params
        if (options.formParams != null && !options.formParams.isEmpty()) {
            for (String key : options.formParams.keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    String value = options.formParams.get(key);
                    if (!TextUtils.isEmpty(value)) {
                        request.addMultipartParam(key, "text/*", value);
                    }
                }
            }
        }

        //add files
        if (files != null && !files.isEmpty()) {
            // pos numbers the file parts from 1 in the map's iteration order, so for jpg files the
            // first is named {{p1}}.jpg and the second {{p2}}.jpg.
            int pos = 1;
            for (String key : files.keySet()) {
                File file = files.get(key);
                String path = file.getAbsolutePath();
                String ext = AppUtils.getFileExtension(path);
                if (!TextUtils.isEmpty(path)) {
                    request.addFile(new com.android.volley.request.MultiPartRequest.FilePart(path, key, "{{p" + (pos++) + "}}." + ext,
                            "image/*", "UTF-8"));
                }
            }
        }

        // Queued like the other requests, under options.tag or the shared tag when that is empty.
        getInstance().addRequestWithTag(request, options.tag);
    }

    /**
     * Identical to uploadFilesWithTypeRef, except that the body is parsed into a plain Class.
     */
    public static <T> void uploadFilesWithClass(final String url, final RequestOptions options, Map<String, File>
            files, final Class<T> clazz, final HttpCallback<T> callback) {
        String s = RequestHelper.appendUrlParams(url, options.urlParams);
        final String fullUrl = RequestHelper.appendSignedParams(s, options.signParams);

        RequestHelper.beforeRequest(fullUrl, options);

        final Response.Listener listener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                parseBody((String) response);
            }

            public void parseBody(String body) {
                try {
                    T json = JSON.parseObject(body, clazz);
                    RequestHelper.deliverResponse(options, json, callback);
                } catch (JSONException e) {
                    e.printStackTrace();
                    RequestHelper.deliverError(url, options, new ParseError(e), callback);
                }
            }


        };
        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                RequestHelper.deliverError(url, options, error, callback);
            }
        };

        com.android.volley.request.SimpleMultiPartRequest request = new com.android.volley.request.SimpleMultiPartRequest(fullUrl, listener, errorListener);
        request.setOnProgressListener(new ProgressListener() {
            @Override
            public void onProgress(long length, long total) {
                RequestHelper.log("onProgress:" + length + "\t" + total);
                // Uses the same whole-number percentage as the TypeReference variant.
                callback.onProgress((int) (length * 100 / total));
            }
        });
        request.setHeaders(options.headers);
        //add form params
        if (options.formParams != null && !options.formParams.isEmpty()) {
            for (String key : options.formParams.keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    String value = options.formParams.get(key);
                    if (!TextUtils.isEmpty(value)) {
                        request.addMultipartParam(key, "text/*", value);
                    }
                }
            }
        }

        //add files
        if (files != null && !files.isEmpty()) {
            int pos = 1;
            for (String key : files.keySet()) {
                File file = files.get(key);
                String path = file.getAbsolutePath();
                String ext = AppUtils.getFileExtension(path);
                if (!TextUtils.isEmpty(path)) {
                    request.addFile(new com.android.volley.request.MultiPartRequest.FilePart(path, key, "{{p" + (pos++) + "}}." + ext,
                            "image/*", "UTF-8"));
                }
            }
        }

        getInstance().addRequestWithTag(request, options.tag);
    }


    /**
     * Uploads to the afterServices/uploadImages path under the configured API base URL, using the
     * activity's tag, owner and headers with the given headers merged over them, and expects a
     * JSON list of UploadResponseModel.
     */
    public static void uploadImages(BaseDqdActivity activity, Map<String, File> files,
                                    Map<String, String> headers, HttpCallback<List<UploadResponseModel>> callback) {
        String url = AppConfig.ServerParams.apiBaseUrl + "afterServices/uploadImages";
        uploadFilesWithTypeRef(url, RequestOptions.fromActivity(activity).setHeaders(headers), files,
                new TypeReference<List<UploadResponseModel>>() {
                }, callback);
    }


    /**
     * Private, so the holder's instance is the only one.
     */
    private HttpTools() {
    }


    public static HttpTools getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * Builds and starts the queue on first use; later calls return the same started queue.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {

            NetworkStack networkStack = new NetworkStack();

            Context context = AppCore.getApplication();

            File cacheDir = new File(context.getCacheDir(), "volley");
            // Disk cache of 1024*1024*20 = 20,971,520 bytes in a volley folder under the app's
            // cache directory.
            Cache cache = new DiskBasedCache(cacheDir, 1024 * 1024 * 20);//20m

            // BasicNetwork carries out requests over the project's NetworkStack.
            com.android.volley.toolbox.BasicNetwork network = new com.android.volley.toolbox.BasicNetwork(networkStack);

            // Deliveries are posted to a Handler on the main looper, so listeners and callbacks
            // run on the UI thread.
            MainThreadResponseDelivery mainThreadResponseDelivery = new MainThreadResponseDelivery(new Handler(Looper
                    .getMainLooper()));

            // Runs on each delivery, before the request's own listener, to log results and handle
            // API errors.
            mainThreadResponseDelivery.setInterceptor(new ResponseInterceptor() {

                @Override
                public void onResponse(Request request, Response response) {
                    Logger2.log("onResponse", "onResponse");
                }

                @Override
                public void onError(Request request, VolleyError error) {
                    Logger2.log("onError", "onError");

                    // Only URLs that AppUtils.isApiUrl accepts go through the session check and
                    // the error report.
                    if (AppUtils.isApiUrl(request.getUrl())) {
                        // A 480 status makes UserCenter run its session-expired handling; errors
                        // with no networkResponse, such as timeouts, skip this check.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 480) {
                            UserCenter.getInstance().onSessionExpired();
                        }

                        //上报网络错误
                        JSONObject jsonObject = new JSONObject();
                        // Reports a net_error analytics event with the error message and the user
                        // id, or an empty string when no user is set; any exception while building
                        // or sending it is caught, so delivery continues.
                        try {
                            jsonObject.put("error_msg", error.getMessage());
                            jsonObject.put("user_id", AppConfig.AppBuildInfo.user != null ? AppConfig
                                    .AppBuildInfo.user.getId() : "");
                            SensorsDataAPI.sharedInstance().track("net_error", jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            // Ten network dispatcher threads share this cache, network and delivery.
            requestQueue = new RequestQueue(cache, network, 10, mainThreadResponseDelivery);
            // start() launches the cache and network dispatcher threads that take requests off the
            // queue.
            requestQueue.start();
        }
        return requestQueue;
    }


    /**
     * Returns the cached body for a cache key regardless of expiry, or null when there is no
     * entry; calling it creates the queue if needed.
     */
    public byte[] getCachedBytes(String key) {
        byte[] bytes = null;
        RequestQueue queue = getRequestQueue();
        Cache cache = queue.getCache();
        if (cache != null) {
            Cache.Entry cacheEntry = cache.get(key);
            if (cacheEntry != null) {
                bytes = cacheEntry.data;
            }
        }
        return bytes;
    }

    /**
     * Accepts an entry until fresh milliseconds past its ttl, which is an absolute time in ms:
     * with ttl 1000 and fresh 500, a clock of 1400 returns the data and 1600 returns null.
     */
    public byte[] getCachedBytesIfFresh(String key, long fresh) {
        byte[] bytes = null;
        RequestQueue queue = getRequestQueue();
        Cache cache = queue.getCache();
        if (cache != null) {
            Cache.Entry cacheEntry = cache.get(key);
            if (cacheEntry != null) {
                long time = System.currentTimeMillis();
                long expire = cacheEntry.ttl + fresh;
                if (time <= expire) {
                    bytes = cacheEntry.data;
                }
            }
        }
        return bytes;
    }

    /**
     * Queues a ClearCacheRequest, which empties the cache on the cache dispatcher thread, so the
     * cache may not be empty yet when this method returns; the completion Runnable does nothing.
     */
    public void clearCache() {
        RequestQueue queue = getRequestQueue();
        Cache cache = queue.getCache();
        if (cache != null) {
            com.android.volley.toolbox.ClearCacheRequest request = new com.android.volley.toolbox.ClearCacheRequest(cache, new Runnable() {
                @Override
                public void run() {

                }
            });
            addRequest(request);
        }
    }


    /**
     * A null or empty tag becomes http-all, so such requests are cancelled together with
     * cancelAll("http-all").
     */
    public <T> void addRequestWithTag(Request<T> request, String tag) {
        request.setTag(TextUtils.isEmpty(tag) ? "http-all" : tag);
        com.android.volley.VolleyLog.d("Adding request to queue: %s", request.getUrl());
        getRequestQueue().add(request);
    }


    /**
     * Always tags the request with http-all, replacing any tag it already had.
     */
    public <T> void addRequest(Request<T> request) {
        request.setTag("http-all");
        getRequestQueue().add(request);
    }


    /** Runs a request of the shared client (Volley-style, perseus.compat) under the common tag. */
    public void addToRequestQueue(com.ralvador.library.perseus.compat.Request<?> request) {
        addToRequestQueue(request, null);
    }

    /** Runs a request of the shared client (Volley-style, perseus.compat) under tag, or the common one. */
    public void addToRequestQueue(com.ralvador.library.perseus.compat.Request<?> request, String tag) {
        // These requests are enqueued by the request itself, not on the Volley queue, so cancelAll
        // here does not reach them.
        request.setTag(TextUtils.isEmpty(tag) ? "http-all" : tag);
        request.enqueue();
    }

    /**
     * Does nothing before the queue exists; otherwise Volley cancels each pending request whose
     * tag equals tag.
     */
    public void cancelAll(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }


    /**
     * 请求状态监听|返回
     */
    public interface HttpCallback<T> {

        // progress of uploading or downloading
        void onProgress(int progress);

        // Http request finish
        void onFinish(boolean isSuccess, T object, ErrorEntity entity);
    }

    /**
     * 请求的配置项，主要添加headers｜form data
     */
    public static class RequestOptions {

        /**
         * Cancellation tag; the constructor sets it to the current time in milliseconds, and the
         * factory methods replace it.
         */
        public String tag;
        public Map<String, String> urlParams;
        /**
         * Filled through addParam and appended by RequestHelper.appendSignedParams after
         * urlParams.
         */
        public Map<String, String> signParams;
        /**
         * Sent as form parameters, or as text parts in the multipart uploads.
         */
        public Map<String, String> formParams;
        public Map<String, String> headers;

        /**
         * A weak reference, so a pending request does not keep its Activity or Fragment in memory;
         * null means there is no owner.
         */
        private WeakReference<Object> owner;

        /**
         * No owner counts as alive, a collected owner as dead, an Activity as alive, and a
         * Fragment as Lang.isFragmentAlive decides; any other object still referenced counts as
         * alive.
         */
        public boolean isOwnerAlive() {
            if (owner == null)
                return true;
            if (owner.get() == null)
                return false;

            Object target = owner.get();
            if (target instanceof Activity) {
                return true;
            } else if (target instanceof androidx.fragment.app.Fragment) {
                return Lang.isFragmentAlive((androidx.fragment.app.Fragment) owner.get());
            }

            return owner != null && owner.get() != null;
        }

        /**
         * Takes the tag and headers from the activity and keeps it as the weak owner; setHeaders
         * merges the activity's headers into the empty map.
         */
        public static RequestOptions fromActivity(BaseDqdActivity activity) {
            RequestOptions options = new RequestOptions();
            options.tag = activity.getRequestTag();
            options.owner = new WeakReference<Object>(activity);
            options.setHeaders(activity.getHeader());
            return options;
        }

        /**
         * Same as fromActivity, but for a fragment, whose liveness isOwnerAlive then checks
         * through Lang.isFragmentAlive.
         */
        public static RequestOptions fromFragment(BaseFragment activity) {
            RequestOptions options = new RequestOptions();
            options.tag = activity.getRequestTag();
            options.owner = new WeakReference<Object>(activity);
            options.setHeaders(activity.getHeader());
            return options;
        }

        /**
         * Has no owner, so isOwnerAlive is always true for these options.
         */
        public static RequestOptions withTag(String tag) {
            RequestOptions options = new RequestOptions();
            options.tag = tag;
            options.owner = null;
            return options;
        }

        /**
         * All four maps are Hashtables, which throw NullPointerException on a null key or value,
         * so addParam and addFormParam need non-null arguments.
         */
        private RequestOptions() {
            tag = "" + System.currentTimeMillis();
            urlParams = new Hashtable<String, String>();
            signParams = new Hashtable<String, String>();
            formParams = new Hashtable<String, String>();
            headers = new Hashtable<String, String>();
        }

        public RequestOptions addParam(String key, String value){
            signParams.put(key,value);
            return this;
        }

        public RequestOptions addFormParam(String key, String value){
            formParams.put(key,value);
            return this;
        }

        /**
         * Merges into the existing map instead of replacing it, so a later call adds headers or
         * overwrites them key by key.
         */
        public RequestOptions setHeaders(Map<String, String> headers) {
            this.headers = mergeMaps(this.headers, headers);
            return this;
        }

        /**
         * 合并两个集合
         */
        private Map<String, String> mergeMaps(Map<String, String> to, Map<String, String> other) {
            // A null to becomes a new HashMap; entries from other overwrite matching keys, and
            // each value first goes through Lang.valueOrDefault with "" as the default.
            if (to == null)
                to = new HashMap<String, String>();

            if (other == null || other.isEmpty())
                return to;

            for (Map.Entry entry : other.entrySet()) {
                to.put((String) entry.getKey(), Lang.valueOrDefault((String) entry.getValue(), ""));
            }
            return to;
        }
    }
}
