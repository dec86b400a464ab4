package com.ralvador.news.util;

import android.app.Activity;
import android.content.Context;

import com.ralvador.news.PayAliDialog;
import com.ralvador.news.R;
import com.ralvador.news.model.PayModel;
import com.ralvador.news.model.PayResultModel;
import com.ralvador.news.model.RetWeixinModel;
import com.ralvador.news.ui.mall.ConfirmOrderActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DealPay{

	public void deal(final Context context,final String result,boolean isWeixinPay,String totalPrice){
		deal(context, result, isWeixinPay, totalPrice, false);
	}

	public void deal(final Context context,final String result,boolean isWeixinPay,String totalPrice,boolean isFromConfirmOrder){
		if(result==null){
			AppUtils.showToast(context, context.getString(R.string.request_fail));
			return;
		}
		try {
			JSONObject jo = new JSONObject(result);
			final PayModel payModel = new PayModel();
			payModel.order_no = jo.getString("order_no");
			payModel.ret_alipay = jo.getString("ret_alipay");
			if(isWeixinPay){
				try {
					JSONObject jw = jo.getJSONObject("ret_weixin");
					RetWeixinModel retWeixinModel = new RetWeixinModel();
					retWeixinModel.appid = jw.getString("appid");
					retWeixinModel.noncestr = jw.getString("noncestr");
					retWeixinModel.weixin_package = jw.getString("package");
					retWeixinModel.partnerid = jw.getString("partnerid");
					retWeixinModel.prepayid = jw.getString("prepayid");
					retWeixinModel.timestamp = jw.getString("timestamp");
					retWeixinModel.sign = jw.getString("sign");
					payModel.ret_weixin = retWeixinModel;
				} catch (Exception e) {
					AppUtils.showToast(context, context.getString(R.string.request_fail));
					e.printStackTrace();
				}
			}
			PayResultModel payResultModel = new PayResultModel();
			payResultModel.price = totalPrice;
			payResultModel.order_no = payModel.order_no;
			payResultModel.isFromConfirmOrder = isFromConfirmOrder;
			AppSharePreferences.savePayInfo(context, payResultModel);
			if (isWeixinPay) {
				payWX(context, payModel.ret_weixin);
				EventBus.getDefault().post(new ConfirmOrderActivity.CallWeixinPayEvent());
			} else {
				PayAliDialog dialog = new PayAliDialog((Activity)context,payModel.ret_alipay);
				dialog.show();
			}

		} catch (Exception e) {
			AppUtils.showToast(context, context.getString(R.string.request_fail));
			e.printStackTrace();
		}
		
	}
	
	private void payWX(Context context,RetWeixinModel weixinModel) {
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "");
		msgApi.registerApp("");
		
		PayReq request = new PayReq();
		request.appId = weixinModel.appid;
		request.partnerId = weixinModel.partnerid;
		request.prepayId= weixinModel.prepayid;
		request.nonceStr= weixinModel.noncestr;
		request.timeStamp= weixinModel.timestamp;
		request.packageValue = weixinModel.weixin_package;
		
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", request.appId));
        signParams.add(new BasicNameValuePair("noncestr", request.nonceStr));
        signParams.add(new BasicNameValuePair("package", request.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", request.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", request.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", request.timeStamp));
		request.sign= weixinModel.sign;
		msgApi.sendReq(request);
	}
	/**
	 * @return true表示有支付方式，false表示微信没安装
	 */
	public boolean hasPayWay(final Context context,boolean isWeixinPay){
		
		if(isWeixinPay&&!AppUtils.isInstalled(context,"com.tencent.mm")){
			AppUtils.showToast(context, context.getString(R.string.no_install_weixin));
			return false;
		}
		return true;
	}
}
