package com.ralvador.core.pay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import android.text.TextUtils;

import com.alvoro.core.Logger;
import com.google.gson.JsonObject;
import com.ralvador.core.AppContextHolder;
import com.ralvador.news.model.PayModel;
import com.ralvador.news.model.RetWeixinModel;
import com.ralvador.news.util.AppSettings;
import com.ralvador.news.util.ToastUtil;
import com.renvato.core.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * Starts the payment of an order (the server's PayModel) through WeChat Pay (ret_weixin, handed to
 * the WeChat SDK; its answer comes to WXPayEntryActivity), Alipay (ret_alipay, PayAliDialog) or the
 * third-party pay entry (ret_other, PayProgressActivity). The outcome is reported as a
 * PayResultEvent; an order no payment SDK takes ends at once, unpaid.
 */
public class PayEvents {
    private static final String TAG = "PayEvents";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * With WeChat Pay chosen, true only when WeChat is installed (a toast says so otherwise);
     * any other way of paying is always available.
     */
    public static boolean isWeixinAvailable(boolean isWeixin) {
        if (!isWeixin) {
            return true;
        }
        Context context = AppContextHolder.getContext();
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtil.show(context, context.getString(R.string.pay_weixin_not_installed));
            return false;
        }
    }

    public static boolean isWechatPayAvailable(boolean isWeixin) {
        return isWeixinAvailable(isWeixin);
    }

    public static boolean isWeixinReady(boolean isWeixin) {
        return isWeixinAvailable(isWeixin);
    }

    public static boolean checkPayAvailable(boolean isWeixin) {
        return isWeixinAvailable(isWeixin);
    }

    public void startPay(Activity activity, PayModel payModel, String scheme, boolean fromH5, int payMode) {
        pay(activity, payModel, scheme, fromH5);
    }

    public void pay(Activity activity, boolean fromOrder, PayModel payModel) {
        pay(activity, payModel, null, false);
    }

    public void pay(Activity activity, PayModel payModel, String url, boolean fromH5, int from) {
        pay(activity, payModel, url, fromH5);
    }

    private void pay(Activity activity, PayModel payModel, String scheme, boolean fromH5) {
        String orderNo = payModel == null ? null : payModel.order_no;
        Logger.log(TAG, "pay " + orderNo + " via " + (payModel == null ? null : payModel.pay_plat));
        PayManager.getInstance().setPayModel(payModel);
        if (payModel != null && payModel.ret_weixin != null) {
            if (payWeixin(activity, payModel.ret_weixin, orderNo, scheme, fromH5)) {
                return;
            }
        } else if (payModel != null && !TextUtils.isEmpty(payModel.ret_alipay)) {
            // Type 1: the dialog reports the SDK's answer as a PayResultEvent.
            new PayAliDialog(activity, payModel, payModel.ret_alipay, orderNo, scheme, 1).show();
            return;
        } else if (payModel != null && payModel.ret_other != null) {
            activity.startActivity(PayProgressActivity.getIntent(activity, payModel.ret_other, orderNo, scheme));
            return;
        }
        ToastUtil.show(activity, activity.getString(R.string.order_pay_fail));
        EventBus.getDefault().post(new PayResultEvent(orderNo, payModel, false));
    }

    /**
     * Hands the prepaid order to WeChat; false when the SDK did not take it (WeChat missing). What
     * WXPayEntryActivity needs to route the answer (a web page's order and scheme) is kept first.
     */
    private boolean payWeixin(Activity activity, RetWeixinModel weixin, String orderNo, String scheme, boolean fromH5) {
        JsonObject extra = new JsonObject();
        extra.addProperty("type", fromH5 ? RetWeixinModel.TYPE_H5 : RetWeixinModel.TYPE_NATIVE);
        extra.addProperty("orderNo", orderNo);
        if (!TextUtils.isEmpty(scheme)) {
            extra.addProperty("scheme", scheme);
        }
        AppSettings.setPayExtraData(activity, extra.toString());

        IWXAPI api = WXAPIFactory.createWXAPI(activity, weixin.appid);
        if (!api.isWXAppInstalled()) {
            return false;
        }
        api.registerApp(weixin.appid);
        PayReq request = new PayReq();
        request.appId = weixin.appid;
        request.partnerId = weixin.partnerid;
        request.prepayId = weixin.prepayid;
        request.nonceStr = weixin.noncestr;
        request.timeStamp = weixin.timestamp;
        request.packageValue = weixin.getPackage() != null ? weixin.getPackage() : weixin.weixin_package;
        request.sign = weixin.sign;
        request.extData = extra.toString();
        boolean sent = api.sendReq(request);
        Logger.log(TAG, "weixin pay request sent: " + sent);
        return sent;
    }

    public static class PayResultEvent {
        public String orderId;
        public PayModel payModel;
        public boolean success;

        public PayResultEvent(String orderId, boolean success) {
            this.orderId = orderId;
            this.success = success;
        }

        public PayResultEvent(String orderId, PayModel payModel, boolean success) {
            this.orderId = orderId;
            this.payModel = payModel;
            this.success = success;
        }
    }

    /** The outcome of a payment that a web page started. */
    public static class H5PayResultEvent {
        public String orderId;
        public PayModel payModel;
        public boolean success;

        public H5PayResultEvent(String orderId, PayModel payModel, boolean success) {
            this.orderId = orderId;
            this.payModel = payModel;
            this.success = success;
        }
    }
}
