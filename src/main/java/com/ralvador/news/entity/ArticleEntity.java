/*
 * Holds an article's fields as public strings, read through getters. All fields are public, so
 * they can be set by the setters or by direct assignment; jump, scheme, share_title and share_url
 * have no setters and are set only that second way. A CommentEntity writes its article and
 * wenda_question with writeSerializable, so any field added here must itself be Serializable.
 */
package com.ralvador.news.entity;

import java.io.Serializable;

/** An article a comment or reply belongs to. */
public class ArticleEntity implements Serializable {

    public String id;
    public String title;
    public String url;
    public String thumb;
    public String jump;
    public String scheme;
    public String share_title;
    public String share_url;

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

    /** The kind of page the article opens (passed on to the external info screen). */
    public String getJump() {
        return jump;
    }

    public String getScheme() {
        return scheme;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_url() {
        return share_url;
    }
}
