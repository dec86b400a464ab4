package com.ralvador.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ralvador.news.model.CSMessageModel;

/**
 * The mall module's service, found through ARouter at "/mall/MallServiceProvider": the last
 * customer-service message.
 */
public interface MallServiceProvider extends IProvider {
    CSMessageModel getMessage();
}
