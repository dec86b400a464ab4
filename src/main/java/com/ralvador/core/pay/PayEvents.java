package com.ralvador.core.pay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.alvoro.core.Logger;
import com.ralvador.core.AppContextHolder;
import com.ralvador.news.model.PayModel;
import com.ralvador.news.util.ToastUtil;
import com.renvato.core.R;

import de.greenrobot.event.EventBus;

/**
 * Starts the payment of an order through WeChat Pay or Alipay and reports the outcome as a
 * PayResultEvent. The payment SDKs are not part of this build: a payment started here ends unpaid.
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
        pay(activity, payModel);
    }

    public void pay(Activity activity, boolean fromOrder, PayModel payModel) {
        pay(activity, payModel);
    }

    public void pay(Activity activity, PayModel payModel, String url, boolean fromH5, int from) {
        pay(activity, payModel);
    }

    private void pay(Activity activity, PayModel payModel) {
        String orderNo = payModel == null ? null : payModel.order_no;
        Logger.log(TAG, "pay " + orderNo + " via " + (payModel == null ? null : payModel.pay_plat));
        ToastUtil.show(activity, activity.getString(R.string.order_pay_fail));
        EventBus.getDefault().post(new PayResultEvent(orderNo, payModel, false));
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
