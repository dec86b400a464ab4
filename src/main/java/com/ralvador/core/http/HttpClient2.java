package com.ralvador.core.http;

import com.ralvador.library.perseus.HttpClient;
import com.ralvador.library.perseus.callback.ResponseListener;
import com.ralvador.library.perseus.compat.Request;
import com.alibaba.fastjson.TypeReference;
import com.ralvador.library.perseus.converter.Converter;
import com.ralvador.library.perseus.converter.GsonConverter;
import com.ralvador.library.perseus.converter.StringConverter;
import com.ralvador.library.perseus.model.NetworkResponse;
import com.ralvador.library.perseus.request.RequestBuilder;
import com.ralvador.library.perseus.request.UploadRequest;
import com.ralvador.news.StatPage;
import com.ralvador.news.model.UploadResponseModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.entity.ErrorEntity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's request queue for Volley-style requests: runs each request on the perseus client under a
 * tag, so a screen can cancel all of its requests when it goes away.
 */
public class HttpClient2 {

    private static final HttpClient2 sInstance = new HttpClient2();

    private HttpClient2() {
    }

    public static HttpClient2 getInstance() {
        return sInstance;
    }

    /** The body last received for the url by the app's GSON requests (their shared body cache), null when none is kept. */
    public byte[] getCache(String url) {
        return com.ralvador.library.perseus.compat.GsonRequest.getCache(url);
    }

    /** Forgets the body kept for the url, so the next cached read of it finds none. */
    public void removeCache(String url) {
        com.ralvador.library.perseus.compat.GsonRequest.removeCache(url);
    }

    public static HttpClient2 getDefault() {
        return sInstance;
    }

    public <T> void add(Request<T> request, Object tag) {
        HttpClient.add(request, tag);
    }

    public <T> void enqueue(Request<T> request) {
        add(request, null);
    }

    public <T> void add(Request<T> request) {
        HttpClient.add(request, null);
    }

    public <T> void addRequest(Request<T> request, Object tag) {
        add(request, tag);
    }

    public void cancel(Object tag) {
        HttpClient.cancel(tag);
    }

    public void cancelByTag(String tag) {
        cancel(tag);
    }

    public void cancelRequests(Object tag) {
        cancel(tag);
    }

    /**
     * Sends a request to url (method 0 GET, 1 POST) with the builder's headers and parameters, under
     * the builder's tag; the callback gets the JSON answer read as type on the main thread, or an
     * ErrorEntity with the HTTP status and message.
     */
    public static <T> void request(String url, int method, HttpRequestBuilder builder, Class<T> type, final HttpCallback<T> callback) {
        RequestBuilder request = new RequestBuilder(url, method == 1 ? "POST" : "GET");
        enqueue(request, builder, type, callback);
    }

    public static <T> void request(String url, int method, HttpRequestBuilder builder, TypeReference<T> type, HttpCallback<T> callback) {
        enqueue(new RequestBuilder(url, method == 1 ? "POST" : "GET"), builder, type.getType(), callback);
    }

    public static <T> void get(String url, int method, HttpRequestBuilder builder, TypeReference<T> type, HttpCallback<T> callback) {
        request(url, method, builder, type, callback);
    }

    public static <T> void send(String url, int method, HttpRequestBuilder builder, Class<T> type, HttpCallback<T> callback) {
        request(url, method, builder, type, callback);
    }

    /**
     * Uploads image files (form field name to file) to the image host; the answer lists where each
     * file was stored.
     */
    public static void upload(Object tag, Map<String, File> files, Map<String, String> headers,
                              final UploadListener<List<UploadResponseModel>> listener) {
        UploadRequest request = new UploadRequest(ApiConfig.Endpoints.uploadHost + "/v2/up_image");
        for (Map.Entry<String, File> file : files.entrySet()) {
            request.addFile(file.getKey(), file.getValue());
        }
        enqueue(request, HttpRequestBuilder.create(tag).headers(headers),
                new TypeReference<List<UploadResponseModel>>() {
                }.getType(), listener);
    }

    /**
     * Uploads the files (form field name to file) to url with the builder's headers and parameters;
     * the answer is read as type.
     */
    public static <T> void upload(String url, HttpRequestBuilder builder, Map<String, File> files, TypeReference<T> type,
                                  HttpCallback<T> callback) {
        UploadRequest request = new UploadRequest(url);
        for (Map.Entry<String, File> file : files.entrySet()) {
            request.addFile(file.getKey(), file.getValue());
        }
        enqueue(request, builder, type.getType(), callback);
    }

    @SuppressWarnings("unchecked")
    private static <T> void enqueue(RequestBuilder request, HttpRequestBuilder builder, java.lang.reflect.Type type, final HttpCallback<T> callback) {
        // A screen's requests go under its request tag, the one it cancels when it goes away.
        request.tag(builder.tag instanceof StatPage ? ((StatPage) builder.tag).getRequestTag() : builder.tag);
        request.headers(builder.headers);
        request.params(builder.params);
        request.converter(type == String.class ? (Converter<T>) new StringConverter() : new GsonConverter<T>(type));
        request.enqueue(new ResponseListener<T>() {
            @Override
            public void onUploadProgress(float progress, long curSize, long totalSize) {
                if (callback instanceof UploadListener) {
                    ((UploadListener<T>) callback).onProgress((int) (progress * 100));
                }
            }

            @Override
            public void onResponse(NetworkResponse<T> response) {
                if (callback != null) {
                    callback.onResult(true, response.body(), null);
                }
            }

            @Override
            public void onError(NetworkResponse<T> response) {
                if (callback != null) {
                    ErrorEntity error = new ErrorEntity();
                    error.setErrCode(response.getStatusCode());
                    error.setMessage(response.getError() == null ? null : response.getError().getMessage());
                    callback.onResult(false, null, error);
                }
            }
        });
    }

    /**
     * Told how a request ended: isOk with the answer, or not with the error.
     */
    public interface HttpCallback<T> {
        default void onResult(boolean isOk, T data, ErrorEntity error) {
        }
    }

    /**
     * A callback that is also told how far an upload has come, in percent.
     */
    public interface UploadListener<T> extends HttpCallback<T> {
        void onProgress(int progress);
    }

    /**
     * Headers and parameters of one request, and the tag (the screen, or any object) that cancels it.
     */
    public static class HttpRequestBuilder {
        final Object tag;
        final Map<String, String> headers = new HashMap<>();
        final Map<String, String> params = new LinkedHashMap<>();

        private HttpRequestBuilder(Object tag) {
            this.tag = tag;
        }

        public static HttpRequestBuilder create(Object tag) {
            return new HttpRequestBuilder(tag);
        }

        public static HttpRequestBuilder forFragment(Object tag) {
            return create(tag);
        }

        public HttpRequestBuilder addHeaders(Map<String, String> headers) {
            return headers(headers);
        }

        public HttpRequestBuilder addParams(Map<String, String> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public HttpRequestBuilder addParam(String key, String value) {
            return param(key, value);
        }

        public HttpRequestBuilder addBodyParam(String key, String value) {
            return param(key, value);
        }

        public HttpRequestBuilder addField(String key, String value) {
            return param(key, value);
        }

        public HttpRequestBuilder setHeaders(Map<String, String> headers) {
            this.headers.clear();
            return headers(headers);
        }

        public HttpRequestBuilder headers(Map<String, String> headers) {
            if (headers != null) {
                this.headers.putAll(headers);
            }
            return this;
        }

        public HttpRequestBuilder param(String key, String value) {
            params.put(key, value);
            return this;
        }
    }
}
