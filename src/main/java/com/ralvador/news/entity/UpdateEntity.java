/*
 * Carries the answer of the app's update check as private fields with plain getters and setters,
 * plus one public field. Nothing is checked or derived, so each value stays exactly as it was set.
 */
package com.ralvador.news.entity;


/** The answer to the app's update check. */
public class UpdateEntity {

    private int version;
    /**
     * A text form of the version, kept apart from the numeric version and never computed from it.
     */
    private String version_display;
    private boolean update;
    private boolean alert;
    private String desc;
    private String url;
    /**
     * Unlike the other fields, this one is public and has no getter or setter, so callers read and
     * set it directly.
     */
    public boolean urlType;

    /**
     * Leaves every field at its default (0, false or null) until the setters fill it.
     */
    public UpdateEntity() {
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getVersion_display() {
        return version_display;
    }

    public void setVersion_display(String version_display) {
        this.version_display = version_display;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isAlert() {
        return alert;
    }

    public void setAlert(boolean alert) {
        this.alert = alert;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
