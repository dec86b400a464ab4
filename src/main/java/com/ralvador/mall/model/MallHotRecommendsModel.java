package com.ralvador.mall.model;

/**
 * One row of recommended products: a left and a right item, the right one null while the row is
 * half full.
 */
public class MallHotRecommendsModel {
    private ProductModelData commodityShowItemEntityLeft;
    private ProductModelData commodityShowItemEntityRight;

    public ProductModelData getCommodityShowItemEntityLeft() {
        return commodityShowItemEntityLeft;
    }

    public void setCommodityShowItemEntityLeft(ProductModelData commodityShowItemEntityLeft) {
        this.commodityShowItemEntityLeft = commodityShowItemEntityLeft;
    }

    public ProductModelData getCommodityShowItemEntityRight() {
        return commodityShowItemEntityRight;
    }

    public void setCommodityShowItemEntityRight(ProductModelData commodityShowItemEntityRight) {
        this.commodityShowItemEntityRight = commodityShowItemEntityRight;
    }
}
