/*
 * Discount calculation for order confirmation: warehouses holding shop items, with lookups into
 * that tree.
 */
package com.ralvador.mall.model

class OrderConfirmDiscountModel {

    var cal_data: List<WarehouseInfo>? = null
    @JvmField var use_amount: String? = null //可用于抵扣的金额，单位元
    @JvmField var pay_price: String? = null   //订单原价，单位为元
    fun getPay_price(): String? = pay_price

    var ndiscount_support_status: Int = 0
    @JvmField var ndiscount_support_status_desc: String = ""

    class WarehouseInfo {
        var warehouse_id: String? = null
        var items: List<ShopItemInfo>? = null
        @JvmField var price_5: String? = null         //尾数抹零，单位元

    }

    class ShopItemInfo {
        var item_code: String? = null
        var list_price: String? = null      //商品单位小计，单位元
        @JvmField var list_price_5: String? = null    //商品行价格<5分为0,>5分为5分
    }


    /**
     * Only status 0 allows the discount; getDisableReason returns the description, empty by
     * default.
     */
    fun isDiscountCanbeUsed(): Boolean {
        return ndiscount_support_status == 0;
    }

    fun getDisableReason(): String {
        return ndiscount_support_status_desc;
    }

    /**
     * Returns the first warehouse with an equal id, or null; cal_data must be set or the !!
     * throws.
     */
    fun findWareHouse(warehouse_id: String?): WarehouseInfo? {
        cal_data!!.forEach { it1 ->
            if (warehouse_id == it1.warehouse_id) {
                return it1;
            }
        }
        return null;
    }

    /**
     * Searches warehouses in list order for the first matching item code; each items list must be
     * non-null.
     */
    fun findShopItem(item_code: String?): ShopItemInfo? {
        cal_data!!.forEach { it ->
            it.items!!.forEach { it1 ->
                if (item_code == it1.item_code) {
                    return it1;
                }
            }
        }
        return null;
    }
}
