/*
 * Registered with ARouter under "/mall/MallServiceProvider". getMessage returns the last message
 * held by CSMessageManager, or null when the manager instance is null, and init does nothing.
 */
package com.ralvador.mall

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralvador.news.model.CSMessageModel
import com.ralvador.service.MallServiceProvider
import com.ralvador.mall.openim.CSMessageManager

/**
 * 商城功能转发
 */
@Route(path = "/mall/MallServiceProvider")
class MallServiceImpl : MallServiceProvider {
    override fun getMessage(): CSMessageModel? {
        return CSMessageManager.getInstance()?.getLastMessage()
    }

    override fun init(context: Context) {
    }
}
