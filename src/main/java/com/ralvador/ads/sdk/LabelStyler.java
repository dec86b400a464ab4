package com.ralvador.ads.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.utils.AdsDownloadManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Helpers of the ad views: the ad label's look, sizes, the network, device ids for reports and
 * the download link of an ad.
 */
public class LabelStyler {

    private static final String DEFAULT_LABEL_COLOR = "#999999";

    /**
     * The label ("广告", a sponsor name …) in the ad's colour: outlined text, or, when filled, white
     * text on that colour. A missing or unreadable colour gives grey.
     */
    public static void applyLabelStyle(Context context, TextView label, String color, boolean filled) {
        setLabelStyle(context, label, color, filled);
    }

    public static void setLabelStyle(Context context, TextView label, String color, boolean filled) {
        if (label == null) {
            return;
        }
        int labelColor = parseColor(color);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dip2px(context, 2.0f));
        if (filled) {
            background.setColor(labelColor);
            label.setTextColor(Color.WHITE);
        } else {
            background.setStroke(Math.max(1, dip2px(context, 0.5f)), labelColor);
            label.setTextColor(labelColor);
        }
        label.setBackground(background);
    }

    /** As setLabelStyle, a filled label writing its text in textColor. */
    public static void setLabelStyle(Context context, TextView label, String color, boolean filled, String textColor) {
        setLabelStyle(context, label, color, filled);
        if (label != null && filled) {
            label.setTextColor(parseColor(textColor));
        }
    }

    /** A countdown's milliseconds as whole seconds, two digits at least (4999 gives "04"). */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        return seconds < 10 ? "0" + seconds : String.valueOf(seconds);
    }

    private static int parseColor(String color) {
        try {
            return Color.parseColor(TextUtils.isEmpty(color) ? DEFAULT_LABEL_COLOR : color);
        } catch (IllegalArgumentException e) {
            return Color.parseColor(DEFAULT_LABEL_COLOR);
        }
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** A duration in seconds as m:ss (e.g. "75" gives "1:15"); other text is shown as it is. */
    public static String formatDuration(String seconds) {
        try {
            int total = (int) Float.parseFloat(seconds);
            return String.format(java.util.Locale.US, "%d:%02d", total / 60, total % 60);
        } catch (NumberFormatException e) {
            return seconds;
        }
    }

    /** "wifi", "2G", "3G", "4G", "5G", "mobile" for another cellular network, or "unknown" with none. */
    @SuppressLint("MissingPermission")
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "unknown";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "mobile";
        }
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** The device IMEI where the app may read it, else "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /** Fills the device macros of a report url: __IMEI__, __ANDROIDID__ and __OS__ (0 for Android). */
    @SuppressLint("HardwareIds")
    public static String fillUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.contains("__IMEI__")) {
            url = url.replace("__IMEI__", getImei(context));
        }
        if (url.contains("__ANDROIDID__")) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            url = url.replace("__ANDROIDID__", androidId == null ? "" : androidId);
        }
        if (url.contains("__OS__")) {
            url = url.replace("__OS__", "0");
        }
        return url;
    }

    /** The common parameters of a report, with the device's IMEI added. */
    public static Map<String, String> buildParamMap(Context context, Map<String, String> commonParams) {
        Map<String, String> params = new LinkedHashMap<>();
        if (commonParams != null) {
            params.putAll(commonParams);
        }
        params.put("imei", getImei(context));
        return params;
    }

    public static boolean isImageCached(String url) {
        return AdsUtils.isImageCached(url);
    }

    /** True when the ad file at url has been fetched (see AdsUtils.preloadResources). */
    public static boolean isCached(Context context, String url) {
        return AdsUtils.isImageCached(context, url);
    }

    /** The downloaded file of an ad video (VideoCacheThread), null while it is not on the device. */
    public static String resolveVideoUrl(Context context, String url) {
        return AdsUtils.isCached(context, url) ? AdsUtils.getVideoCachePath(context, url) : null;
    }

    /** The ad's download link with the click point filled in (__DOWN_X__ …); "" without a link. */
    public static String getDownloadUrl(Context context, AdsModel model, Point point) {
        if (model == null || model.ad_source == null || TextUtils.isEmpty(model.ad_source.android_link)) {
            return "";
        }
        return AdsUtils.fillClickPoint(model.ad_source.android_link, point);
    }

    /** Reports the click and starts (or stops) downloading the ad's app. */
    public static void startDownload(Context context, AdsModel model, Point point) {
        String link = getDownloadUrl(context, model, point);
        if (TextUtils.isEmpty(link)) {
            return;
        }
        AdsUtils.reportClick(model, point);
        AdsDownloadManager.getInstance().toggleDownload(context, link);
    }
}
