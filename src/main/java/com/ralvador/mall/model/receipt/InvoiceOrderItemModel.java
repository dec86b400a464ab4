/*
 * Holds one order row for invoice selection: order fields, product thumbnails, a selection flag
 * and a row type, with price and equality derived from the order alone.
 */
package com.ralvador.mall.model.receipt;

import com.ralvador.mall.utils.PriceProvider;
import com.alvoro.core.CoreUtils;
import com.alvoro.kit.adapter.AdapterItem;

import java.math.BigDecimal;
import java.util.List;

public class InvoiceOrderItemModel implements PriceProvider, AdapterItem {
    public String order_id;
    public String item_count;
    public String pay_price;
    public String created_at;
    public List<ProductImageItem> items;

    public boolean isSelected = false;

    public static final int UI_TYPE_ORDER = 1;
    public static final int UI_TYPE_MENU = 2;

    public int uiType = UI_TYPE_ORDER;//默认是订单明细

    @Override
    public int calculatePrice() {
        // Converts pay_price to whole cents: "12.34" is moved two places right to 1234, and
        // intValue drops any third decimal.
        return BigDecimal.valueOf(CoreUtils.toDouble(pay_price)).movePointRight(2).intValue();
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        } else if (o instanceof InvoiceOrderItemModel) {
            InvoiceOrderItemModel item = (InvoiceOrderItemModel) o;
            // Equality uses only order_id, so isSelected and uiType never affect it; two rows with
            // null ids count as equal.
            if (this.order_id == item.order_id
                    || (this.order_id != null && this.order_id.equals(item.order_id))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Kept in step with equals by hashing only order_id, with 0 for a null id.
        return order_id == null ? 0 : order_id.hashCode();
    }

    public static class ProductImageItem {

        public String title;
        public String img_url;
    }
}
