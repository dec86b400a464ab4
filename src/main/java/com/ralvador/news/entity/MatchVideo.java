/*
 * Holds one match video's title, url and thumbnail url as strings with getters and setters,
 * Serializable so it can be stored or passed as a whole.
 */
package com.ralvador.news.entity;

import java.io.Serializable;

/** A video of a match. */
public class MatchVideo implements Serializable {

    private String title;
    private String url;
    private String thumb;

    public MatchVideo() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
