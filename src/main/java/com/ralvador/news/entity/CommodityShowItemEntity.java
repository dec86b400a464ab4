/*
 * Holds one goods entry: code, title, picture, prices and sales count as strings, plus a sale
 * state and a list of tags held in nested types. Prices and counts stay strings, so callers must
 * parse them before any arithmetic and may find null or non-numeric text. promote is public with
 * no accessor; every other field goes through a getter and setter.
 */
package com.ralvador.news.entity;

import java.util.List;

/** A goods of a mall search or list. */
public class CommodityShowItemEntity {

    private String product_code;
    private String title;
    private String img_url;
    /**
     * The selling price. list_price sits beside it as a separate string, and nothing here checks
     * how the two compare or that either is a number.
     */
    private String sale_price;
    private String list_price;
    private String sales;
    private String label;
    private StatusEntity status;
    private String type;
    public String promote;
    private List<TagsEntity> tags;

    public CommodityShowItemEntity() {
    }

    public String getProduct_code() {
        return product_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getList_price() {
        return list_price;
    }

    public void setList_price(String list_price) {
        this.list_price = list_price;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public StatusEntity getStatus() {
        return status;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    /** The goods' sale state; key "ordering" marks goods on pre-order. */
    public static class StatusEntity {
        /**
         * Only getters exist, so key and title stay null unless something writes the private
         * fields directly; a null key never equals "ordering".
         */
        private String key;
        private String title;

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<TagsEntity> getTags() {
        return tags;
    }

    public void setTags(List<TagsEntity> tags) {
        this.tags = tags;
    }

    /**
     * One tag of the goods as a label, a value and a type string, each null until set; nothing
     * here limits what type may hold.
     */
    public static class TagsEntity {

        private String label;
        private String value;
        private String type;

        public TagsEntity() {
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
