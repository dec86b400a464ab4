package com.ralvador.news.entity;

import java.io.Serializable;

/** An article a comment or reply belongs to. */
public class ArticleEntity implements Serializable {

    public String id;
    public String title;
    public String url;
    public String thumb;

    public ArticleEntity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
