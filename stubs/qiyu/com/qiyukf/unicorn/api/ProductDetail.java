// Stand-in for the Qiyu (qiyukf) customer-service SDK: the product a consultation is about.
package com.qiyukf.unicorn.api;

public class ProductDetail {
    public String title;
    public String url;
    public String desc;
    public String picture;
    public String note;
    public boolean sendByUser;

    public static class Builder {
        private final ProductDetail detail = new ProductDetail();

        public Builder setTitle(String title) {
            detail.title = title;
            return this;
        }

        public Builder setUrl(String url) {
            detail.url = url;
            return this;
        }

        public Builder setDesc(String desc) {
            detail.desc = desc;
            return this;
        }

        public Builder setPicture(String picture) {
            detail.picture = picture;
            return this;
        }

        public Builder setNote(String note) {
            detail.note = note;
            return this;
        }

        public Builder setSendByUser(boolean sendByUser) {
            detail.sendByUser = sendByUser;
            return this;
        }

        public ProductDetail build() {
            return detail;
        }
    }
}
