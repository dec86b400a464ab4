/*
 * Queues ad-related background work on an IntentService. Static senders pack their arguments into
 * an Intent under one of the action strings and extras keys. onHandleIntent then takes intents one
 * at a time on the service's worker thread and sends each to a private handler by action. The
 * handlers fill tracking URLs with a timestamp and tap coordinates, build a feedback query string
 * with common parameters, post Base64-encoded origin data, prefetch images to Fresco's disk cache,
 * or hand video URLs to a VideoCacheThread. The three network reports go through
 * AdsUtils.addRequest, and their responses are only logged.
 */
package com.ralvador.ads.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Base64;

import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.PostRequest;
import com.ralvador.library.perseus.compat.VolleyError;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 部分异步操作service
 */
public class AdsService extends IntentService {

    /**
     * onHandleIntent matches these actions with equals, so an intent with any other action does
     * nothing.
     */
    public static final String ADS_REPORT = "com.ralvador.ads.sdk.action.ADS_REPORT";
    public static final String ADS_FEEDBACK_REPORT = "com.ralvador.ads.sdk.action.ADS_FEEDBACK_REPORT";
    public static final String ADS_CACHE_FRESCO_BITMAP = "com.ralvador.ads.sdk.action.ADS_CACHE_FRESCO_BITMAP";
    public static final String ADS_DOWNLOAD_VIDEO = "com.ralvador.ads.sdk.action.ADS_DOWNLOAD_VIDEO";
    public static final String ADS_REPORT_ORIGIN = "com.ralvador.ads.sdk.action.ADS_REPORT_ORIGIN";
    /**
     * The extra keys are private, so callers build these intents only through the static senders.
     */
    private static final String ADS_REPORT_URLS = "com.ralvador.ads.sdk.extra.ADS_REPORT_URLS";
    private static final String ADS_REPORT_POINT = "com.ralvador.ads.sdk.extra.ADS_REPORT_POINT";
    private static final String ADS_REPORT_TYPE = "com.ralvador.ads.sdk.extra.ADS_REPORT_TYPE";
    private static final String ADS_FEEDBACK_REPORT_EXTRA = "com.ralvador.ads.sdk.extra.ADS_FEEDBACK_REPORT";
    private static final String ADS_CACHE_FRESCO_BITMAP_URLS = "com.ralvador.ads.sdk.extra.ADS_CACHE_FRESCO_BITMAP_URLS";
    private static final String ADS_CACHE_VIDEO_URL = "com.ralvador.ads.sdk.extra.ADS_CACHE_VIDEO_URL";
    private static final String ADS_ORIGIN = "com.ralvador.ads.sdk.extra.ADS_ORIGIN";
    private static final String ADS_ORIGIN_DATA = "com.ralvador.ads.sdk.extra.ADS_ORIGIN_DATA";

    /**
     * The platform needs a no-argument constructor to create the service; the name is given to its
     * worker thread.
     */
    public AdsService() {
        super("AdsService");
    }

    /**
     * 广告上报url地址
     */
    public static void sendAdsReport(Context context, ArrayList<String> urls, Point point, int type) {
        // Only a null context is filtered here; a null or empty URL list is still sent and then
        // dropped by sendReportUrls. Any exception while building or starting the intent, such as
        // the platform refusing a background service start, is printed and swallowed.
        try {
            if (context != null) {
                Intent intent = new Intent(context, AdsService.class);
                intent.setAction(ADS_REPORT);
                intent.putStringArrayListExtra(ADS_REPORT_URLS, urls);
                intent.putExtra(ADS_REPORT_POINT, point);
                intent.putExtra(ADS_REPORT_TYPE, type);
                startServiceIntent(context, intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 反馈
     */
    public static void sendFeedbackReport(Context context, AdsFeedbackModel model) {
        // The model travels as a Parcelable extra; a null model is still sent and then ignored by
        // reportFeedback.
        try {
            if (context != null) {
                Intent intent = new Intent(context, AdsService.class);
                intent.setAction(ADS_FEEDBACK_REPORT);
                intent.putExtra(ADS_FEEDBACK_REPORT_EXTRA, model);
                startServiceIntent(context, intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频下载
     */
    public static void sendVideoCache(Context context, ArrayList<String> list) {
        try {
            // Unlike the other senders, this one rejects a null or empty list before the service
            // is started.
            if (context == null || list == null || list.isEmpty()) return;
            Intent intent = new Intent(context, AdsService.class);
            intent.setAction(ADS_DOWNLOAD_VIDEO);
            intent.putStringArrayListExtra(ADS_CACHE_VIDEO_URL, list);
            startServiceIntent(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报origin
     */
    public static void sendOriginReport(Context context, String origin, String data) {
        try {
            // Empty data stops the send here, but a null origin is passed on as it is.
            if (context != null && !TextUtils.isEmpty(data)) {
                Intent intent = new Intent(context, AdsService.class);
                intent.setAction(ADS_REPORT_ORIGIN);
                intent.putExtra(ADS_ORIGIN, origin);
                intent.putExtra(ADS_ORIGIN_DATA, data);
                startServiceIntent(context, intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or an empty action returns at once, before any handler is chosen.
        if (intent != null) {
            final String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (ADS_REPORT.equals(action)) {
                final ArrayList<String> urls = intent.getStringArrayListExtra(ADS_REPORT_URLS);
                final Point point = intent.getParcelableExtra(ADS_REPORT_POINT);
                // A missing type extra reads as 0.
                final int type = intent.getIntExtra(ADS_REPORT_TYPE, 0);
                sendReportUrls(urls, point, type);
            } else if (ADS_FEEDBACK_REPORT.equals(action)) {
                final AdsFeedbackModel model = intent.getParcelableExtra(ADS_FEEDBACK_REPORT_EXTRA);
                reportFeedback(model);
            } else if (ADS_CACHE_FRESCO_BITMAP.equals(action)) {
                final ArrayList<String> imageUrls = intent.getStringArrayListExtra(ADS_CACHE_FRESCO_BITMAP_URLS);
                prefetchImages(imageUrls);
            } else if (ADS_DOWNLOAD_VIDEO.equals(action)) {
                final ArrayList<String> videoUrls = intent.getStringArrayListExtra(ADS_CACHE_VIDEO_URL);
                startVideoCache(videoUrls);
            } else if (ADS_REPORT_ORIGIN.equals(action)) {
                final String originName = intent.getStringExtra(ADS_ORIGIN);
                final String originData = intent.getStringExtra(ADS_ORIGIN_DATA);
                reportOrigin(originName, originData);
            }
        }
    }

    /**
     * 发送上报地址
     */
    private void sendReportUrls(List<String> urls, Point point, int type) {
        // One timestamp is taken before the loop and fills __TT__ in every URL of the batch, so
        // all of them carry the same value.
        if (urls == null || urls.isEmpty()) return;
        final long ts = System.currentTimeMillis();
        for (String url : urls) {
            if (TextUtils.isEmpty(url)) continue;
            if (url.contains("__TT__")) {
                url = url.replace("__TT__", String.valueOf(ts));
            }
            // Coordinate placeholders are filled only when a point is given; with a null point
            // they stay in the URL. Down and up placeholders get the same value. Example: with ts
            // 1000 and point (120, 340), c?t=__TT__&p=__CP__&dx=__DOWN_X__ becomes
            // c?t=1000&p=120,340&dx=120.
            if (point != null) {
                if (url.contains("__CP__")) {
                    url = url.replace("__CP__", point.x + "," + point.y);
                }
                if (url.contains("__DOWN_X__")) {
                    url = url.replace("__DOWN_X__", String.valueOf(point.x));
                }
                if (url.contains("__UP_X__")) {
                    url = url.replace("__UP_X__", String.valueOf(point.x));
                }
                if (url.contains("__DOWN_Y__")) {
                    url = url.replace("__DOWN_Y__", String.valueOf(point.y));
                }
                if (url.contains("__UP_Y__")) {
                    url = url.replace("__UP_Y__", String.valueOf(point.y));
                }

            }
            // LabelStyler.fillUrl runs after the local placeholders are replaced, and each URL
            // then gets its own request whose listeners only log.
            url = LabelStyler.fillUrl(this, url);
            PostRequest postRequest = new PostRequest(url, new Listeners.ResponseListener<String>() {
                @Override
                public void onResponse(String response) {
                    AdsUtils.log("handleAdsReport onResponse: OutOfMemoryError 怎么可能是这里");
                }
            }, new Listeners.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    AdsUtils.log("handleAdsReport onErrorResponse:" + error);
                }
            });
            // No headers are set on these requests, unlike the feedback request.
            AdsUtils.addRequest(postRequest);
        }
    }

    /**
     * 反馈
     */
    private void reportFeedback(AdsFeedbackModel model) {
        if (model != null) {
            // Model values are appended without URL encoding. pgid, ct, position and tcode are
            // always written; the other fields are added only when non-empty.
            StringBuilder sb = new StringBuilder(AdsConfig.BASE_URL + "track/v3?");
            //标识
            sb.append("pgid=").append(model.pgid);
            sb.append("&ct=").append(model.ct);
            sb.append("&position=").append(model.position);
            if (!TextUtils.isEmpty(model.requestId)) {
                sb.append("&request_id=").append(model.requestId);
            }
            //视频时长
            if (!TextUtils.isEmpty(model.vduration_ms)) {
                sb.append("&vduration_ms=").append(model.vduration_ms);
            }
            if (!TextUtils.isEmpty(model.ffv)) {
                sb.append("&ffv=").append(model.ffv);
            }
            if (!TextUtils.isEmpty(model.fft)) {
                sb.append("&fft=").append(model.fft);
            }
            if (!TextUtils.isEmpty(model.video_hash)) {
                sb.append("&video_hash=").append(model.video_hash);
            }
            if (!TextUtils.isEmpty(model.list)) {
                sb.append("&list=").append(model.list);
            }
            sb.append("&tcode=").append(model.tcode);
            //来源
            if (!TextUtils.isEmpty(model.origin)) {
                sb.append("&origin=").append(model.origin);
            }
            if (!TextUtils.isEmpty(model.sdk_id)) {
                sb.append("&sdk_id=").append(model.sdk_id);
            }
            if (!TextUtils.isEmpty(model.req_time)) {
                sb.append("&req_time=").append(model.req_time);
            }
            // Common parameters come from AdsUtils.getCommonParams passed through
            // LabelStyler.buildParamMap. Keys are written raw and values are URL-encoded as UTF-8;
            // an empty value or an encoding failure leaves key= with nothing after it. Example:
            // the value android 10 is appended as android+10.
            Map<String, String> defParams = LabelStyler.buildParamMap(this, AdsUtils.getCommonParams());
            if (defParams != null && !defParams.isEmpty()) {
                for (String key : defParams.keySet()) {
                    if (!TextUtils.isEmpty(key)) {
                        String value = "";
                        if (!TextUtils.isEmpty(defParams.get(key))) {
                            try {
                                value = URLEncoder.encode(defParams.get(key), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        sb.append("&" + key + "=" + value);
                    }
                }
            }
            PostRequest postRequest = new PostRequest(sb.toString(), new Listeners.ResponseListener<String>() {
                @Override
                public void onResponse(String response) {
                    AdsUtils.log("handleAdsFeedbackReport onResponse:" + response);
                }
            }, new Listeners.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    AdsUtils.log("handleAdsFeedbackReport onErrorResponse:" + error);
                }
            });
            // Headers from AdsUtils.getHeaders are attached before the request is queued.
            postRequest.setHeaders(AdsUtils.getHeaders());
            AdsUtils.addRequest(postRequest);
        }
    }

    /**
     * 预加载预加载图片到磁盘
     */
    private void prefetchImages(List<String> imageUrls) {
        // Empty URLs and those LabelStyler.isImageCached reports as cached are skipped, so only
        // new images start a prefetch.
        if (imageUrls != null && !imageUrls.isEmpty()) {
            String tag = "onNewResultImpl:";
            for (final String url : imageUrls) {
                if (!TextUtils.isEmpty(url) && !LabelStyler.isImageCached(url)) {
                    ImageRequest request = ImageRequest.fromUri(url);
                    // prefetchToDiskCache stores the encoded image on disk without decoding it, so
                    // the DataSource signals only completion or failure.
                    DataSource<Void> dataSource = Fresco.getImagePipeline().prefetchToDiskCache(request, null);
                    // CallerThreadExecutor runs the callbacks on whichever thread delivers the
                    // result. Success records the URL with AdsUtils.addCachedImage, and both paths
                    // close the data source to release it. The loop does not wait, so
                    // onHandleIntent can return before the prefetches finish.
                    dataSource.subscribe(new BaseDataSubscriber<Void>() {
                        @Override
                        protected void onNewResultImpl(DataSource<Void> dataSource) {
                            AdsUtils.log(tag + dataSource);
                            AdsUtils.addCachedImage(url);
                            dataSource.close();
                        }

                        @Override
                        protected void onFailureImpl(DataSource<Void> dataSource) {
                            AdsUtils.log("onFailureImpl:" + dataSource);
                            dataSource.close();
                        }
                    }, CallerThreadExecutor.getInstance());
                }
            }
        }
    }

    /**
     * 视频缓存
     */
    private void startVideoCache(List<String> videoUrls) {
        // The list goes unchecked to a new VideoCacheThread, whose start is called instead of
        // downloading here.
        new VideoCacheThread(videoUrls).start();
    }

    /**
     * 上报origin
     */
    private void reportOrigin(String originName, String originData) {
        // The request goes to BASE_URL plus dsp/v1 as form parameters: the origin, an IMEI from
        // LabelStyler.getImei using AdsUtils.appContext, and the encoded data.
        if (!TextUtils.isEmpty(originData)) {
            String url = AdsConfig.BASE_URL + "dsp/v1";
            PostRequest postRequest = new PostRequest(url, new Listeners.ResponseListener<String>() {
                @Override
                public void onResponse(String response) {
                    AdsUtils.log("handleAdsReport onResponse: OutOfMemoryError 怎么可能是这里");
                }
            }, new Listeners.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    AdsUtils.log("handleAdsReport onErrorResponse:" + error);
                }
            });
            Map<String, String> params = new HashMap<>();
            params.put("origin", originName);
            params.put("imei", LabelStyler.getImei(AdsUtils.appContext));
            // getBytes uses the platform default charset. URL_SAFE uses - and _ in place of + and
            // /, and without NO_WRAP the output also contains newlines.
            params.put("data", Base64.encodeToString(originData.getBytes(), Base64.URL_SAFE));

            postRequest.setParams(params);
            AdsUtils.addRequest(postRequest);
        }
    }


    /**
     * All four static senders start the service through this one call.
     */
    private static void startServiceIntent(Context context, Intent intent) {
        context.startService(intent);
    }

}
