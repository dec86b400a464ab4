/*
 * Holds advert link and image fields, all strings, plus one open check.
 */
package com.ralvador.news.model;

/**
 * @description 滚球广告model
 */
public class MatchRollBallModel {
    public String url;
    public String open;
    public String adurl;
    public String scheme;
    public String img;
    public String img_height;
    public String img_width;
    /**
     * Only the exact string "true" counts; null or "TRUE" gives false.
     */
    public boolean canOpen() {
        return "true".equals(open);
    }
}
