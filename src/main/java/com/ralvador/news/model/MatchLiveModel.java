/*
 * Describes one live-stream source of a match: display title, page link, flags on how and when it
 * may be watched, and the Android playback settings, carried between components as a Parcelable.
 * writeToParcel and the Parcel constructor walk one shared field sequence, so the two must change
 * together. getResource is the only accessor with logic: on each call it passes the stored value
 * through au.a and falls back to the stored value.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralvador.news.util.au;

/**
 * @description 直播源
 */
public class MatchLiveModel implements Parcelable {
    /**
     * Play-mode names kept as plain strings; nothing in this class checks android_play_by against
     * them, so any string can be stored there.
     */
    public static final String PLAY_BY_WEBVIEW = "webview";
    public static final String PLAY_BY_RESOURCE = "resource";
    public static final String PLAY_BY_BROWSER = "browser";
    public static final String PLAY_BY_ANIMATION = "animation";//我们的亲儿子
    public static final String PLAY_BY_PLUGIN = "plugin";
    /**
     * 直播源标题
     */
    public String title;
    /**
     * 直播页地址
     */
    public String url;
    /**
     * 视频源 url
     */
    private String resource;
    /**
     * 是否是H5页面的地址
     */
    public boolean h5;
    /**
     * 比赛未开始
     */
    public boolean before_start;
    /**
     * 是否需要点击按钮查看
     */
    public boolean click;
    /**
     * 是否是自己拼的
     */
    public boolean fromServer = true;
    public boolean copyright;

    //android 端播放所需参数
    private String android_plugin;
    private String android_scheme;
    private String android_play_by;
    private int default_address;
    private String watermark_url;
    private String live_type;
    /**
     * The title colour of the source in the source list (a colour string); not parcelled.
     */
    public String color;

    /**
     * No-arg construction leaves every field null, false or 0 except fromServer, which starts
     * true; the Parcel constructor instead overwrites fromServer with whatever byte was written.
     */
    public MatchLiveModel() {
    }

    public String getAndroid_play_by() {
        return android_play_by;
    }

    public void setAndroid_play_by(String android_play_by) {
        this.android_play_by = android_play_by;
    }

    public String getAndroid_scheme() {
        return android_scheme;
    }

    public void setAndroid_scheme(String android_scheme) {
        this.android_scheme = android_scheme;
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

    /**
     * Calls au.a with the stored resource and a fixed key string every time, with no caching; when
     * that returns null or an empty string, TextUtils.isEmpty sends back the raw stored value, so
     * a null resource yields null unless au.a returns text.
     */
    public String getResource() {
        // 用公钥解密视频源，解密失败时返回原值
        String decrypt = au.a(resource,
                "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsmAfm+rJmiuvaR04aLgyeGEMjAU3Ei+u1tq+sgY4S8Te+uojItE1VRq+kUMf83ehERY9FzDafRrkIe2wIL1G97dvb1UMDlkRggxP3aetZFSuPDLBK5GSVUAOTluNgKRTurxoOQKhLrU14Y/W1chXSuFC6EqlqfZRpTlxE/N1r0zUYg+mDRDnACyEvw0ucm79y2oNxzldnP5a+d5RbyfLtvN2i49MXxuXf+uTGDI+gtQXTvr/qF69SAuHAJIGd1EeQjwUGEQtgo8dTguUKvN/nqMzaUw9L6zTgCZBM2dYRnxoyMt+58MGsNnzd4j/BnYiUogsOSGjA1FzKMhh5hFn/QIDAQAB");
        return TextUtils.isEmpty(decrypt) ? resource : decrypt;
    }

    /**
     * Stores the raw value; getResource is what transforms it, and writeToParcel sends this raw
     * value, not the transformed one.
     */
    public void setResource(String resource) {
        this.resource = resource;
    }

    public boolean isH5() {
        return h5;
    }

    public void setH5(boolean h5) {
        this.h5 = h5;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public boolean isFromServer() {
        return fromServer;
    }

    public void setFromServer(boolean fromServer) {
        this.fromServer = fromServer;
    }

    public boolean isBefore_start() {
        return before_start;
    }

    public void setBefore_start(boolean before_start) {
        this.before_start = before_start;
    }

    public boolean isCopyright() {
        return copyright;
    }

    public void setCopyright(boolean copyright) {
        this.copyright = copyright;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    public void setAndroid_plugin(String android_plugin) {
        this.android_plugin = android_plugin;
    }

    public String getAndroid_plugin() {
        return android_plugin;
    }

    public int getDefault_address() {
        return default_address;
    }

    public void setDefault_address(int default_address) {
        this.default_address = default_address;
    }

    public String getWatermark_url() {
        return watermark_url;
    }

    public void setWatermark_url(String watermark_url) {
        this.watermark_url = watermark_url;
    }

    public String getLive_type() {
        return live_type;
    }

    public void setLive_type(String live_type) {
        this.live_type = live_type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format: the Parcel constructor reads the same fields in
        // the same sequence, and adding, removing or reordering on one side alone shifts every
        // later value into the wrong field.
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.resource);
        // Booleans take one byte each, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.h5 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.before_start ? (byte) 1 : (byte) 0);
        dest.writeByte(this.click ? (byte) 1 : (byte) 0);
        dest.writeByte(this.fromServer ? (byte) 1 : (byte) 0);
        dest.writeByte(this.copyright ? (byte) 1 : (byte) 0);
        dest.writeString(this.android_plugin);
        dest.writeString(this.android_scheme);
        dest.writeString(this.android_play_by);
        dest.writeInt(this.default_address);
        dest.writeString(this.watermark_url);
        dest.writeString(this.live_type);
    }

    /**
     * Called through CREATOR and must mirror writeToParcel exactly; color is not read, so an
     * unparcelled copy has color null.
     */
    protected MatchLiveModel(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
        this.resource = in.readString();
        this.h5 = in.readByte() != 0;
        this.before_start = in.readByte() != 0;
        this.click = in.readByte() != 0;
        this.fromServer = in.readByte() != 0;
        this.copyright = in.readByte() != 0;
        this.android_plugin = in.readString();
        this.android_scheme = in.readString();
        this.android_play_by = in.readString();
        this.default_address = in.readInt();
        this.watermark_url = in.readString();
        this.live_type = in.readString();
    }

    /**
     * The Android framework looks up this exact field name to unparcel the type; newArray returns
     * an array of the given size with null slots.
     */
    public static final Creator<MatchLiveModel> CREATOR = new Creator<MatchLiveModel>() {
        @Override
        public MatchLiveModel createFromParcel(Parcel source) {
            return new MatchLiveModel(source);
        }

        @Override
        public MatchLiveModel[] newArray(int size) {
            return new MatchLiveModel[size];
        }
    };
}
