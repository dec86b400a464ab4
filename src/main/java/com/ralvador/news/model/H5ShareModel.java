/*
 * A plain bean with three flags and four share texts, each behind a getter and setter; it is not
 * Parcelable.
 */
package com.ralvador.news.model;


/** What a web page asks of the share button: show it, share at once, use the default content. */
public class H5ShareModel {

    /**
     * The flags default to false, so a model whose flags are never set neither shows the button
     * nor shares at once.
     */
    private boolean is_showBtn;
    private boolean is_immediately;
    private boolean setDef;
    private String title;
    private String url;
    private String description;
    /**
     * title, url, description and thumb stay null until set; nothing here fills defaults for them.
     */
    private String thumb;

    public H5ShareModel() {
    }

    public boolean isIs_showBtn() {
        return is_showBtn;
    }

    public void setIs_showBtn(boolean is_showBtn) {
        this.is_showBtn = is_showBtn;
    }

    public boolean isIs_immediately() {
        return is_immediately;
    }

    public void setIs_immediately(boolean is_immediately) {
        this.is_immediately = is_immediately;
    }

    public boolean isSetDef() {
        return setDef;
    }

    public void setSetDef(boolean setDef) {
        this.setDef = setDef;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
