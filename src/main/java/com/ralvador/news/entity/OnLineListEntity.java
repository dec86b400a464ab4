/*
 * Holds one stream's title and url as strings behind getters and setters; being Serializable, it
 * can be stored or passed as one object.
 */
package com.ralvador.news.entity;

import java.io.Serializable;

/** A live stream of a match. */
public class OnLineListEntity implements Serializable {

    private String title;
    private String url;

    public OnLineListEntity() {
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
}
