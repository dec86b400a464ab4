package com.ralvador.core.pay

import com.ralvador.news.model.PayModel

/** The payment under way: the callback the WeChat answer goes to (taken once) and the order being paid. */
class PayManager private constructor() {

    private var payCallback: PayHelper.PayCallback? = null
    private var payModel: PayModel? = null

    fun getPayCallback(): PayHelper.PayCallback? = payCallback

    fun setPayCallback(callback: PayHelper.PayCallback?) {
        payCallback = callback
    }

    fun getPayModel(): PayModel? = payModel

    fun setPayModel(model: PayModel?) {
        payModel = model
    }

    companion object {
        private val INSTANCE = PayManager()

        @JvmStatic
        fun getInstance(): PayManager = INSTANCE
    }
}
