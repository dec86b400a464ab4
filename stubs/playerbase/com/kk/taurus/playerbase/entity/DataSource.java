// Stand-in for PlayerBase (com.kk.taurus.playerbase) DataSource: what to play, with the extras the app passes along.
package com.kk.taurus.playerbase.entity;

import java.io.Serializable;
import java.util.HashMap;

/** A video to play: its address (getData()), title (getTitle()) and string extras (setExtra, getExtra()). */
public class DataSource implements Serializable {

    private String data;
    private String title;
    private HashMap<String, String> extra;
    private String userAgent;

    public DataSource() {
    }

    public DataSource(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExtra(HashMap<String, String> extra) {
        this.extra = extra;
    }

    public void setExtras(HashMap<String, String> extra) {
        this.extra = extra;
    }

    public HashMap<String, String> getExtras() {
        return extra;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public HashMap<String, String> getExtra() {
        return extra;
    }
}
