/*
 * Share parameters sent by a Weex page and filled by fastjson from JSON. The @JSONField names on
 * the setters map the page's keys, such as is_picture or share_thumb_url, onto these fields.
 */
package com.ralvador.weex.extend.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * weex传递的分享参数
 */

public class WXShareModel {


    /**
     * url : url
     * is_picture : 是否传截图
     * share_title : 分享标题
     * share_dec : 分享描述
     * share_thumb_url : 缩略图url
     */

    private String url;
    /**
     * When true, shareUrl shares a screenshot of the page and ignores the other fields.
     */
    private boolean isPic;
    private String title;
    private String dec;
    /**
     * An empty thumbUrl makes shareUrl open the share page without a thumbnail.
     */
    private String thumbUrl;

    public String getUrl() {
        return url;
    }

    @JSONField(name = "url")
    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isPic() {
        return isPic;
    }

    @JSONField(name = "is_picture")
    public void setPic(boolean pic) {
        isPic = pic;
    }

    public String getTitle() {
        return title;
    }

    @JSONField(name = "share_title")
    public void setTitle(String title) {
        this.title = title;
    }

    public String getDec() {
        return dec;
    }

    @JSONField(name = "share_dec")
    public void setDec(String dec) {
        this.dec = dec;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    @JSONField(name = "share_thumb_url")
    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
