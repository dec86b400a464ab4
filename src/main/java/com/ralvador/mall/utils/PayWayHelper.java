package com.ralvador.mall.utils;

import android.view.View;

import com.ralvador.mall.model.ShoppingCarModel;
import com.ralvador.mall.ui.ConfirmOrderActivity;

/**
 * The pay-method rows of the order confirmation (WeChat, Alipay, Alipay instalments,
 * pay-for-another), as the confirm-order list binds them: PayItemManager does the binding.
 */
public class PayWayHelper {

    public void bindPayWay(final ConfirmOrderActivity activity, View parent, final ShoppingCarModel model) {
        new PayItemManager().bind(activity, parent, model);
    }
}
