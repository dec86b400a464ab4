/*
 * Web view client for the Cordova engine that decides where each navigation goes: in-app links
 * open native screens, tel: links open the dialer, two app schemes open their apps when installed,
 * .apk links are downloaded, report links are unwrapped and loaded in place, other non-web schemes
 * are sent to outside apps, and web URLs fall to Cordova's default handling. At construction it
 * requests a scheme whitelist asynchronously; until that reply arrives the list is empty, so every
 * resolvable outside scheme opens without a prompt. It also reports, once, whether the first page
 * load succeeded and how long it took, with main-frame errors from onReceivedError marking it as
 * failed. The holder supplies the web view, scheme and request tag through
 * CordovaWebCientInterface.
 */
package com.ralvador.news.cordova;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvador.ads.sdk.DeviceInfo;
import com.ralvador.core.AppCore;
import com.ralvador.core.http.HttpTools;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.core.service.AppService;
import router.SchemeRouter;
import com.ralvador.news.BaseAnimActivity;
import com.ralvador.news.entity.AdsWhiteListEntity;
import com.ralvador.news.flowpacket.FlowPacket;
import com.ralvador.news.util.AppConfig;
import com.ralvador.news.util.AppInstallUtils;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DownloadUtil;
import com.ralvador.news.util.UrlUtils;
import com.ralvador.news.util.UserProfileNavigator;
import com.renvato.core.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class CordovaWebviewCient extends SystemWebViewClient {

    /**
     * Filled by requestWhiteList and replaced only by a non-empty reply; schemes listed here need
     * the user's confirmation before leaving the app.
     */
    private List<AdsWhiteListEntity> mAdsWhiteListEntitys = new ArrayList<>();
    private NewConfirmDialog mConfirmDialog;
    /**
     * Null until the user answers the confirmation dialog; afterwards the stored answer applies to
     * every later whitelisted link for the life of this client.
     */
    private Boolean isStartThirdIntent;
    private boolean isSuccess = false;
    private boolean isError = false;
    /**
     * Last zoom scale reported by onScaleChanged, exposed through getScale.
     */
    private float mScale;
    private CordovaWebviewCient.CordovaWebCientInterface mWebClientInterface;
    /**
     * Ensures the render report is sent only for the first page that finishes.
     */
    private boolean isHomeLoadFinished = false;
    /**
     * Set when the client is created, so the reported duration runs from construction to the first
     * page finish.
     */
    private long mPageStartTime = System.currentTimeMillis();
    private long mPageLoadFinishTime;

    public CordovaWebviewCient(SystemWebViewEngine parentEngine, CordovaWebCientInterface webClientInterface) {
        super(parentEngine);
        mWebClientInterface = webClientInterface;
        // mWebClientInterface must be assigned first, because the request is queued under the
        // holder's request tag.
        requestWhiteList();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return super.shouldInterceptRequest(view, url);
        } else {
            final Context context = view.getContext();
            // When the matching app is installed it is launched, but null is still returned, so
            // the WebView goes on loading the request in its default way.
            if (url.toLowerCase().startsWith("taobao")) {
                if (AppInstallUtils.isInstalled(context, "com.taobao.taobao")) {
                    Intent it = new Intent();
                    it.setAction("android.intent.action.VIEW");
                    Uri content_url = AppUtils.parseUri(url);
                    it.setData(content_url);
                    SchemeRouter.startActivity(context, it, mWebClientInterface.getScheme());
                    return null;
                }
            }

            // 封装PP体育逻辑
            if (url.toLowerCase().startsWith("pptvsports")) {
                if (AppInstallUtils.openIfInstalled(context, "com.pplive.androidphone", url)) {
                    return null;
                }
            }
            return super.shouldInterceptRequest(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        CordovaWebView cordovaWebView = mWebClientInterface.getCordovaWebView();
        // Makes the web view visible once a page finishes, in case it was hidden.
        if (cordovaWebView.getView().getVisibility() != View.VISIBLE) {
            cordovaWebView.getView().setVisibility(View.VISIBLE);
        }
        // The close button is shown only while there is history to go back through.
        mWebClientInterface.setShowBreakView(cordovaWebView.canGoBack());

        // 加载完成上报
        if (!isHomeLoadFinished) {
            if (!isError) {
                isSuccess = true;
            }
            isError = false;
            mPageLoadFinishTime = System.currentTimeMillis();
            // Created at 1000 ms and first finished at 3500 ms gives a duration of 2500 ms.
            long duration = mPageLoadFinishTime - mPageStartTime;

            Context context = view.getContext();
            if (isSuccess) {
                reportRendered(100010, url, duration, context);
            } else {
                reportRendered(100009, url, duration, context);
            }
            isHomeLoadFinished = true;
        }

        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean handleByPlugin = false;

        final Context context = view.getContext();

        // flow-packet urls are left to the default handling
        if (FlowPacket.isFlowPacketUrl(url)) {
            handleByPlugin = super.shouldOverrideUrlLoading(view, url);
        } else {

            // A non-null intent means the router maps the URL to an in-app screen; it is started
            // directly and the WebView does not load the URL.
            Intent i = SchemeRouter.getInstance().getIntent(context, url);
            if (i != null) {
                String scheme = SchemeRouter.getSchemeType(url);
                if (scheme != null && (scheme.equals("news") || scheme.equals("video"))) {
                    // The extra is set to false only for news and video scheme links.
                    i.putExtra("news_kill_wehn_exit", false);
                }
                // An analytics event is logged for every routed link, with a separate event name
                // when the target is the comment screen.
                if (i.getComponent()!=null &&i.getComponent().compareTo(new ComponentName(context, UserProfileNavigator.getCommentActivityClass()))==0){
                    MobclickAgent.onEvent(AppCore.getApplication(), "article_get_more_comment");
                }else{
                    MobclickAgent.onEvent(AppCore.getApplication(), "article_label_click");
                }
                context.startActivity(i);
                return true;
            } else if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
                if (url.startsWith("tel:")) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, AppUtils.parseUri(url)));
                    return true;
                }
                if (url.toLowerCase().startsWith("taobao")) {
                    if (AppInstallUtils.isInstalled(context, "com.taobao.taobao")) {
                        Intent it = new Intent();
                        it.setAction("android.intent.action.VIEW");
                        it.setData(AppUtils.parseUri(url));
                        // Casts the context to BaseAnimActivity, so this path requires the web
                        // view to live in such an activity.
                        SchemeRouter.startActivity(context, it, ((BaseAnimActivity) context).getScheme());
                        return true;
                    }
                    // Returning false with the app missing leaves the URL to the WebView itself.
                    return false;
                }
                if (url.toLowerCase().startsWith("pptvsports")) {
                    // Returns whether the app was opened, letting the WebView handle the URL
                    // otherwise.
                    return AppInstallUtils.openIfInstalled(context, "com.pplive.androidphone", url);
                }
            } else {
                String type = getUrlType(url);
                if (type.equals("apk")) {
                    DownloadUtil.download(context, url);
                    return true;
                }
            }
            if (AppUtils.isReportUrl(url)) {
                // Report links are not followed as they are; the real target URL is loaded in this
                // same web view.
                mWebClientInterface.getCordovaWebView().loadUrl(UrlUtils.getRealUrl(url));
                return true;
            }

            if (!url.toLowerCase().startsWith("http://")
                    && !url.toLowerCase().startsWith("https://")
                    && !url.toLowerCase().startsWith("yy://")) {
                handleByPlugin = dealWithThirdPartyScheme(url, context);
            } else {
                handleByPlugin = super.shouldOverrideUrlLoading(view, url);
            }
        }

        return handleByPlugin;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Every SSL error cancels the load, so a page with a certificate problem is never shown.
        handler.cancel();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Sub-resource errors, or a null request, leave the success flags untouched; only a
        // main-frame failure marks the load as failed.
        if (request == null || !request.isForMainFrame()) {
            return;
        }
        isError = true;
        isSuccess = false;
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        mScale = newScale;
    }

    public float getScale() {
        return mScale;
    }

    public interface CordovaWebCientInterface {
        CordovaWebView getCordovaWebView();

        void setShowBreakView(boolean show);

        String getScheme();

        String getRequestTag();
    }

    /**
     * Always returns true, so the WebView never tries to load the scheme itself; if no installed
     * activity can handle the intent, nothing happens. A scheme matched exactly against the
     * whitelist first asks the user, later uses the stored answer, and a scheme not on the list
     * opens directly.
     */
    private boolean dealWithThirdPartyScheme(final String url, final Context context) {
        boolean shouldOverride = true;
        // 处理其他协议
        Uri uri = Uri.parse(url);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // 判断是否能匹配到第三方应用
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            String appName = "";
            for (AdsWhiteListEntity entity : mAdsWhiteListEntitys) {
                if (TextUtils.equals(uri.getScheme(), entity.getScheme())) {
                    appName = entity.getTitle();
                    break;
                }
            }
            // 不在白名单中的scheme直接跳转
            if (TextUtils.isEmpty(appName)) {
                context.startActivity(intent);
                return shouldOverride;
            }
            // 用户第二次选择
            if (isStartThirdIntent != null) {
                if (isStartThirdIntent) {
                    context.startActivity(intent);
                }
                return shouldOverride;
            }
            // 弹框提示
            mConfirmDialog = new NewConfirmDialog(context, new NewConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm(View v) {
                    context.startActivity(intent);
                    isStartThirdIntent = true;
                    mConfirmDialog = null;
                }

                @Override
                public void onCancel(View v) {
                    isStartThirdIntent = false;
                    mConfirmDialog = null;
                }
            });
            mConfirmDialog.show();
            // The matched entry's title is inserted into the message, so the user sees which app
            // the link leaves for.
            mConfirmDialog.setContent(context.getString(R.string.go_out_ralvador_tip, appName))
                    .setConfirm(context.getString(R.string.sure));
        }
        return shouldOverride;
    }

    /**
     * 渲染结果上报
     */
    private void reportRendered(int tcode, String link, long duration, Context context) {
        String os = "android";
        String osv = Build.VERSION.RELEASE;
        String imei = DeviceInfo.getImei(context);
        String bn = Build.BRAND;
        String mn = Build.MODEL;
        // Model, OS version, brand and link are URL-encoded; the other values are appended
        // unchanged.
        String url = AppConfig.ServerConfig.ua_domain + "?action=rendered" + "&tcode=" + tcode + "&appid=1" + "&net=" + DeviceInfo.getNetType(context) + "&apvc=" + AppUtils.getVersionCode() + "&mn=" + Uri.encode(mn) + "&os=" + os + "&osv=" + Uri.encode(osv) + "&imei=" + imei + "&bn=" + Uri.encode(bn) + "&link=" + Uri.encode(link) + "&mnc=" + AppUtils.getMnc(context);
        // A zero duration is left out of the query entirely.
        if (duration != 0) {
            url = url + "&duration_ms=" + duration;
        }
        AppService.startUARequestUrl(context, url);
    }

    private String getUrlType(String url) {
        String temp = filterString(url, "#");
        temp = filterString(temp, "?");
        // !号会影响从静态图类型区分
        temp = filterString(temp, "!");
        // 忽略大小写
        int index = temp.lastIndexOf(".");
        return temp.substring(index + 1).toLowerCase();
    }

    /**
     * 检查 target 是否含有 source
     *
     * @return 返回过滤后的字符串
     */
    private String filterString(String target, String source) {
        // Cuts at the first occurrence only; a target without source is returned unchanged.
        int position = target.indexOf(source);
        if (position != -1) {
            target = target.substring(0, target.indexOf(source));
        }
        return target;
    }


    private void requestWhiteList() {
        // Method 0 is Volley's GET.
        StringRequest request = new StringRequest(
                0,
                AppConfig.ServerConfig.v5_api_domain + "setting/scheme-whitelist",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String json) {
                        List<AdsWhiteListEntity> configAds;
                        try {
                            configAds = JSON.parseObject(
                                    json,
                                    new TypeReference<List<AdsWhiteListEntity>>() {
                                    }
                            );
                        } catch (JSONException e) {
                            // A malformed reply is dropped and the previous list is kept.
                            return;
                        }
                        // A null or empty reply also keeps the previous list rather than clearing
                        // it.
                        if ((configAds != null) && (configAds.size() > 0)) {
                            mAdsWhiteListEntitys.clear();
                            mAdsWhiteListEntitys.addAll(configAds);
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }
        );
        HttpTools.getInstance().addRequestWithTag(request, mWebClientInterface.getRequestTag());
    }


}
