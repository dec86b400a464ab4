package com.ralvador.library.perseus.compat;

import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.ralvador.library.perseus.PerseusUtils;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;

/**
 * A request whose JSON body is parsed by Gson into a class or TypeReference type (String gives the text
 * as is), or by the ResponseParser the caller gives.
 */
public class GsonRequest<T> extends Request<T> {

    /** Parses the raw body; the content type carries the charset. */
    public interface ResponseParser<T> {
        T onParse(byte[] data, okhttp3.Response response, MediaType contentType) throws Throwable;
    }

    private final Type mType;
    private final Listeners.ResponseListener<T> mListener;
    private final ResponseParser<T> mParser;
    private Listeners.CacheResponseListener<T> mCacheListener;
    private boolean mCacheReadEnabled = true;

    private static final Map<String, byte[]> BODY_CACHE = new LinkedHashMap<String, byte[]>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, byte[]> eldest) {
            return size() > 64;
        }
    };

    public GsonRequest(int method, String url, Class<T> cls, Map<String, String> headers, Map<String, String> params,
                       Listeners.ResponseListener<T> listener, Listeners.ErrorListener errorListener, ResponseParser<T> parser) {
        this(method, url, (Type) cls, headers, params, listener, errorListener, parser);
    }

    public GsonRequest(int method, String url, Class<T> cls, Map<String, String> headers, Map<String, String> params,
                       Listeners.ResponseListener<T> listener, Listeners.ErrorListener errorListener) {
        this(method, url, (Type) cls, headers, params, listener, errorListener, null);
    }

    public GsonRequest(String url, Class<T> cls, Map<String, String> headers,
                       Listeners.ResponseListener<T> listener, Listeners.ErrorListener errorListener) {
        this(Method.GET, url, (Type) cls, headers, null, listener, errorListener, null);
    }

    public GsonRequest(int method, String url, TypeReference<T> reference,
                       Listeners.ResponseListener<T> listener, Listeners.ErrorListener errorListener) {
        this(method, url, reference.getType(), null, null, listener, errorListener, null);
    }

    public GsonRequest(int method, String url, com.google.gson.reflect.TypeToken<T> token,
                       Listeners.ResponseListener<T> listener, Listeners.ErrorListener errorListener) {
        this(method, url, token.getType(), null, null, listener, errorListener, null);
    }

    public GsonRequest(String url, com.google.gson.reflect.TypeToken<T> token, Map<String, String> headers,
                       Listeners.ResponseListener<T> listener, Listeners.ErrorListener errorListener) {
        this(Method.GET, url, token.getType(), headers, null, listener, errorListener, null);
    }

    /**
     * A GET whose last successful body for the URL is kept (in memory, for the 64 latest URLs); when
     * such a copy exists, the cache listener gets it parsed as soon as the request is sent.
     */
    public GsonRequest(String url, Class<T> cls, Map<String, String> headers, Listeners.ResponseListener<T> listener,
                       Listeners.CacheResponseListener<T> cacheListener, Listeners.ErrorListener errorListener) {
        this(Method.GET, url, (Type) cls, headers, null, listener, errorListener, null);
        mCacheListener = cacheListener;
    }

    /**
     * The cached GET with a listener for a not-modified answer; the client sends no conditional
     * headers, so every answer is a full one and that listener is not called.
     */
    public GsonRequest(String url, Class<T> cls, Map<String, String> headers, Listeners.ResponseListener<T> listener,
                       Listeners.CacheResponseListener<T> cacheListener, Response.OnNotModifyListener notModifyListener,
                       Listeners.ErrorListener errorListener) {
        this(url, cls, headers, listener, cacheListener, errorListener);
    }

    /** The cached request of another method (GET or POST): the same kept copy per URL as the cached GET. */
    public GsonRequest(int method, String url, Class<T> cls, Listeners.ResponseListener<T> listener,
                       Listeners.CacheResponseListener<T> cacheListener, Listeners.ErrorListener errorListener) {
        this(method, url, (Type) cls, null, null, listener, errorListener, null);
        mCacheListener = cacheListener;
    }

    public GsonRequest(String url, TypeReference<T> reference, Map<String, String> headers, Listeners.ResponseListener<T> listener,
                       Listeners.CacheResponseListener<T> cacheListener, Listeners.ErrorListener errorListener) {
        this(Method.GET, url, reference.getType(), headers, null, listener, errorListener, null);
        mCacheListener = cacheListener;
    }

    public GsonRequest(String url, TypeReference<T> reference, Map<String, String> headers, Listeners.ResponseListener<T> listener,
                       Listeners.CacheResponseListener<T> cacheListener, Response.OnNotModifyListener notModifyListener,
                       Listeners.ErrorListener errorListener) {
        this(url, reference, headers, listener, cacheListener, errorListener);
    }

    /** The cached GET with a not-modified listener whose body (kept copy or answer) the parser turns into the result. */
    public GsonRequest(String url, TypeReference<T> reference, Map<String, String> headers, Listeners.ResponseListener<T> listener,
                       Listeners.CacheResponseListener<T> cacheListener, Response.OnNotModifyListener notModifyListener,
                       Listeners.ErrorListener errorListener, ResponseParser<T> parser) {
        this(Method.GET, url, reference.getType(), headers, null, listener, errorListener, parser);
        mCacheListener = cacheListener;
    }

    public GsonRequest(String url, TypeReference<T> reference, Map<String, String> headers,
                       Listeners.ResponseListener<T> listener, Listeners.ErrorListener errorListener) {
        this(Method.GET, url, reference.getType(), headers, null, listener, errorListener, null);
    }

    public GsonRequest(String url, TypeReference<T> reference,
                       Listeners.ResponseListener<T> listener, Listeners.ErrorListener errorListener) {
        this(Method.GET, url, reference.getType(), null, null, listener, errorListener, null);
    }

    private GsonRequest(int method, String url, Type type, Map<String, String> headers, Map<String, String> params,
                        Listeners.ResponseListener<T> listener, Listeners.ErrorListener errorListener, ResponseParser<T> parser) {
        super(method, url, errorListener);
        mType = type;
        mListener = listener;
        mParser = parser;
        setHeaders(headers);
        setParams(params);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T parseNetworkResponse(byte[] data, okhttp3.Response response, MediaType contentType) throws Throwable {
        if (mCacheListener != null && shouldCache()) {
            synchronized (BODY_CACHE) {
                BODY_CACHE.put(getUrl(), new String(data, PerseusUtils.getCharset(contentType)).getBytes(StandardCharsets.UTF_8));
            }
        }
        if (mParser != null) {
            return mParser.onParse(data, response, contentType);
        }
        String json = new String(data, PerseusUtils.getCharset(contentType));
        if (mType == String.class) {
            return (T) json;
        }
        return new Gson().fromJson(json, mType);
    }

    /** Whether the answer is kept in the body cache (for later cached reads). */
    public void setCacheEnabled(boolean enabled) {
        setShouldCache(enabled);
    }

    /** Whether a kept answer is handed to the cache listener before the network answers. */
    public void setCacheReadEnabled(boolean enabled) {
        mCacheReadEnabled = enabled;
    }

    /** Whether a kept answer is handed to the cache listener before the network answers. */
    public void setNeedCacheFirst(boolean needCacheFirst) {
        mCacheReadEnabled = needCacheFirst;
    }

    /** A list's first page: its answer is kept in the body cache. */
    public void setFirstPage(boolean firstPage) {
        setShouldCache(firstPage);
    }

    /** A refresh: no kept answer is handed out before the network answers. */
    public void setRefresh(boolean refresh) {
        mCacheReadEnabled = !refresh;
    }

    @Override
    public okhttp3.Request toOkHttpRequest() {
        if (mCacheListener != null && shouldCache() && mCacheReadEnabled) {
            byte[] cached;
            synchronized (BODY_CACHE) {
                cached = BODY_CACHE.get(getUrl());
            }
            if (cached != null) {
                try {
                    String text = new String(cached, StandardCharsets.UTF_8);
                    @SuppressWarnings("unchecked")
                    final T result = mParser != null ? mParser.onParse(cached, null, null)
                            : mType == String.class ? (T) text : new Gson().fromJson(text, mType);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isCanceled()) {
                                mCacheListener.onResponse(result);
                            }
                        }
                    });
                } catch (Throwable ignored) {
                    // A copy that no longer parses is skipped; the network answer follows.
                }
            }
        }
        return super.toOkHttpRequest();
    }

    /** The body kept for the URL by an earlier cached GET, in UTF-8, or null. */
    public static byte[] getCache(String url) {
        synchronized (BODY_CACHE) {
            return BODY_CACHE.get(url);
        }
    }

    /** Forgets the body kept for the url. */
    public static void removeCache(String url) {
        synchronized (BODY_CACHE) {
            BODY_CACHE.remove(url);
        }
    }

    @Override
    public void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
