/*
 * Process-wide singleton that keeps an in-memory string cache and forwards authorization failures
 * to a processor installed with setProcessor. processAuthFail hands the info and callback to that
 * processor, which reports back through onSuccess or onFailed. When no processor is set, the call
 * returns without ever invoking the callback.
 */
package com.ralvador.lib.ttplayer;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class AuthFailHelper {
    public static final String TAG = AuthFailHelper.class.getSimpleName();
    private static volatile AuthFailHelper instance = null;
    private Map<String, String> cache = new HashMap<String, String>();
    private AuthFailProcessor processor;

    private AuthFailHelper() {
    }

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to threads that skip the lock.
     */
    public static AuthFailHelper getInstance() {
        if (instance == null) {
            synchronized (AuthFailHelper.class) {
                if (instance == null) {
                    instance = new AuthFailHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for a null or empty key and for a key that was never stored.
     */
    public String getCachedValue(String key) {
        String value = null;
        if (!TextUtils.isEmpty(key)) {
            if (cache == null) {
                cache = new HashMap<String, String>();
            }
            if (cache.containsKey(key)) {
                value = cache.get(key);
            }
        }
        return value;
    }

    public void putCachedValue(String key, String value) {
        // Null or empty keys and values are dropped, so a stored value is never empty.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            if (cache == null) {
                cache = new HashMap<String, String>();
            }
            cache.put(key, value);
        }
    }
    public void setProcessor(AuthFailProcessor mProcessor) {
        processor = mProcessor;
    }

    public void processAuthFail(String info, AuthFailCallback callback) {
        if (processor != null) {
            processor.asyncProcessAuthFail(info, callback);
        }
    }

    public interface AuthFailCallback {
        void onSuccess(String vidInfo, String vidToken);

        void onFailed(String errMsg);
    }

    /**
     * 授权信息过期回调
     */
    public interface AuthFailProcessor {
        void asyncProcessAuthFail(String info, AuthFailCallback callback);
    }
}
