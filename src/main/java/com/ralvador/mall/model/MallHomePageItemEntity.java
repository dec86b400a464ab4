/*
 * Describes one row of the mall home page as an adapter item. A single class carries the fields
 * for every kind of row: slides, first-level categories, coupons, a goods sub-item, a goods model,
 * hot recommendations, and a title name with a link. UIType and order are plain ints stored as
 * given; nothing in this class checks them against which fields are filled. The code that builds
 * the entity decides which fields to set, and the adapter reads them back through the getters.
 */
package com.ralvador.mall.model;

import com.alvoro.kit.adapter.AdapterItem;

import java.util.List;

public class MallHomePageItemEntity implements AdapterItem {


    /**
     * Position value stored as given. It is kept apart from order, and the class does not relate
     * the two.
     */
    private int index;
    private List<MallHomePageEntity.Slides> slides;
    private MallMainGoodsSubItemModel subItemModel;
    private String titleName;
    private String titleUrl;
    /**
     * Row kind as an int. Only the code that builds and renders rows gives it meaning; this class
     * never reads it.
     */
    private int UIType;
    private int order;

    private MallMainGoodsModelEntity model;
    private List<MallHomePageEntity.Categories> categories;//一级品类
    /**
     * Public, with no getter or setter, unlike the other row fields, so callers read and write it
     * directly.
     */
    public List<CouponItemModel>  coupons;// 优惠券
    private MallHotRecommendsModel recommendsModel;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<MallHomePageEntity.Slides> getSlides() {
        return slides;
    }

    public void setSlides(List<MallHomePageEntity.Slides> slides) {
        this.slides = slides;
    }

    public MallMainGoodsSubItemModel getSubItemModel() {
        return subItemModel;
    }

    public void setSubItemModel(MallMainGoodsSubItemModel subItemModel) {
        this.subItemModel = subItemModel;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public int getUIType() {
        return UIType;
    }

    public void setUIType(int UIType) {
        this.UIType = UIType;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public MallMainGoodsModelEntity getModel() {
        return model;
    }

    public void setModel(MallMainGoodsModelEntity model) {
        this.model = model;
    }

    public List<MallHomePageEntity.Categories> getCategories() {
        return categories;
    }

    public void setCategories(List<MallHomePageEntity.Categories> categories) {
        this.categories = categories;
    }

    public MallHotRecommendsModel getRecommendsModel() {
        return recommendsModel;
    }

    public void setRecommendsModel(MallHotRecommendsModel recommendsModel) {
        this.recommendsModel = recommendsModel;
    }
}
