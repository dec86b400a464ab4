/*
 * Receives WeChat pay responses when the SDK routes a result intent to this activity. onCreate and
 * onNewIntent both hand the intent to the IWXAPI, which calls back onResp. When PayManager holds a
 * pay callback, the error code is mapped onto onSuccess, onCancel or onFail. Otherwise a toast is
 * shown, and the extra data read from AppSettings decides whether to open a scheme, post an H5
 * EventBus event or open PayResultActivity. The activity finishes after every response.
 */
package com.ralvador.news.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.ralvador.core.pay.PayEvents
import com.ralvador.core.pay.PayManager
import com.ralvador.core.pay.PayResultActivity
import com.ralvador.ext.JsonUtils
import com.ralvador.news.R
import com.ralvador.news.WebActivity
import com.ralvador.news.managers.ActivityRouter
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ToastUtils
import com.alvoro.core.Logger2
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import de.greenrobot.event.EventBus
import json.GsonProvider

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    /**
     * Created in onCreate and reused by onNewIntent; it stays null until onCreate runs.
     */
    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
        api?.handleIntent(intent, this);

    }
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later getIntent calls see the new result rather than
        // the launching one.
        setIntent(intent)
        api?.handleIntent(intent, this)
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    override fun onReq(req: BaseReq) {

    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    override fun onResp(resp: BaseResp) {

        val payManagerCompanion = PayManager.Companion
        val payCallback = payManagerCompanion.getInstance().getPayCallback()
        // A registered callback takes priority, and the toast, scheme and event handling below is
        // skipped.
        if (payCallback != null) {
            // The callback is cleared before it is dispatched, so each registered callback
            // receives at most one result.
            payManagerCompanion.getInstance().setPayCallback(null)
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK ->
                    // 支付成功：ErrCode =  0
                    payCallback.onSuccess()
                BaseResp.ErrCode.ERR_USER_CANCEL ->
                    // 支付取消：ErrCode = -2
                    payCallback.onCancel()
                else -> {
                    // 支付失败
                    Logger2.logError("paywx", "微信支付失败：" + AppUtils.toJson(resp));
                    payCallback.onFail()
                }
            }
        } else {
            // Only success or failure is shown here; a cancel (-2) also shows the fail text.
            val result: String
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                result = getString(R.string.order_pay_success)
            } else {
                result = getString(R.string.order_pay_fail)
            }
            ToastUtils.showToast(applicationContext, result, false)

            var orderNo: String? = null
            var isWebPay = false
            var scheme: String? = null
            // Only pay responses read the saved extra data; any other BaseResp falls through to
            // the native branch below.
            if(resp is PayResp) {
                val callbackMsg = AppSettings.getPayExtraData(this)
                if (!TextUtils.isEmpty(callbackMsg)) {
                    try {
                        val gson = GsonProvider.getSingletonGson()
                        // Invalid JSON yields null instead of throwing, which leaves isWebPay
                        // false.
                        val jsonObject = if(callbackMsg!=null) try {
                            gson.fromJson<JsonObject>(callbackMsg, object :
                                TypeToken<JsonObject>() {}.type)
                        } catch (e: Exception) {
                            null
                        } else null
                        if (jsonObject != null) {
                            if (jsonObject.has("type") && "H5" == JsonUtils.getString(jsonObject, "type")) {
                                // H5 支付
                                if (jsonObject.has("orderNo") && !TextUtils.isEmpty(
                                        JsonUtils.getString(
                                            jsonObject,
                                            "orderNo"
                                        )
                                    )
                                ) {
                                    // 需要发送 eventbus 到 h5
                                    isWebPay = true
                                    orderNo = JsonUtils.getString(jsonObject, "orderNo")
                                    if (jsonObject.has("scheme")) {
                                        scheme = JsonUtils.getString(jsonObject, "scheme")
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Any other exception while reading the data is printed, and the flags
                        // keep whatever values were set before it.
                        e.printStackTrace()
                    }

                }
            }
            if(isWebPay && !TextUtils.isEmpty(orderNo)){
                // A redirect happens only on success with a scheme; cancel, fail or a missing
                // scheme goes to the EventBus branch instead.
                if (!TextUtils.isEmpty(scheme) && resp.errCode == BaseResp.ErrCode.ERR_OK) {// 支付成功，并且有跳转地址
                    // A scheme that starts with "http" opens in WebActivity; anything else is
                    // resolved through ActivityRouter.
                    if (scheme?.startsWith("http") == true) {
                        WebActivity.start(this, scheme, null)
                    } else {
                        val intent = ActivityRouter.getIntentForScheme(this, scheme)
                        // A scheme that ActivityRouter cannot resolve opens nothing.
                        if (intent != null) {
                            startActivity(intent)
                        }
                    }

                } else {
                    // 发送eventbus
                    val payModel = PayManager.getInstance().getPayModel()
                    val eventbus = EventBus.getDefault()
                    // orderNo is non-null here because the isEmpty check above already excluded
                    // null. The event carries success as true only for ERR_OK.
                    eventbus.post(
                        PayEvents.H5PayResultEvent(orderNo!!, payModel, resp.errCode == BaseResp.ErrCode.ERR_OK)
                    )
                }
            }else{
                // 支付成功
                if(resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    val intent = Intent(this, PayResultActivity::class.java)
                    intent.putExtra("success", true)
                    startActivity(intent)
                }
            }
        }
        // Runs on every path, so this activity never stays on screen after a response.
        finish()
    }



}
