/*
 * Carries what is needed to fetch one file and present it: its address and file name, notification
 * and dialog texts, pictures, size and download count, and flags for upgrades, mandatory installs
 * and ads. It is Parcelable so it can be handed to another component and rebuilt there.
 * writeToParcel and the protected constructor must keep the same field order, and status is
 * written last and read last.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A file (app, picture) to download, with what its notification and confirm dialog show. */
public class DownloadModel implements Parcelable {

    public String id;
    public String pageId;
    public String url;
    public String title;
    public String desc;
    public String ct;
    public String type;
    public String filename;
    public String notificationTitle;
    public String notificationDesc;
    public String introduce_picture;
    public String icon_picture;
    public String file_size;
    public String downloads;
    public boolean upgrade;
    /**
     * confirm and cancel have no accessors and are set directly; they sit in the Parcel between
     * upgrade and is_upgrade_apk.
     */
    public String confirm;
    public String cancel;
    public boolean is_upgrade_apk;
    public boolean is_mandatory;
    public boolean is_ad;
    /** Set for an ad's app downloaded from its new download button (its completion is reported by code, not as feedback). */
    public boolean is_new_download_click;
    /**
     * status is a plain int with no range checked here, and it is the last value in the Parcel.
     */
    public int status;

    public DownloadModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getNotificationDesc() {
        return notificationDesc;
    }

    public void setNotificationDesc(String notificationDesc) {
        this.notificationDesc = notificationDesc;
    }

    public String getIntroduce_picture() {
        return introduce_picture;
    }

    public void setIntroduce_picture(String introduce_picture) {
        this.introduce_picture = introduce_picture;
    }

    public String getIcon_picture() {
        return icon_picture;
    }

    public void setIcon_picture(String icon_picture) {
        this.icon_picture = icon_picture;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public String getDownloads() {
        return downloads;
    }

    public void setDownloads(String downloads) {
        this.downloads = downloads;
    }

    public boolean isUpgrade() {
        return upgrade;
    }

    public void setUpgrade(boolean upgrade) {
        this.upgrade = upgrade;
    }

    /**
     * This getter is named after the field itself, not in the isIs_ style used for is_ad below, so
     * callers must use this exact name.
     */
    public boolean is_upgrade_apk() {
        return is_upgrade_apk;
    }

    public void setIs_upgrade_apk(boolean is_upgrade_apk) {
        this.is_upgrade_apk = is_upgrade_apk;
    }

    public boolean is_mandatory() {
        return is_mandatory;
    }

    public void setIs_mandatory(boolean is_mandatory) {
        this.is_mandatory = is_mandatory;
    }

    /**
     * isIs_ad reads the flag that both set_ad and setIs_ad write.
     */
    public boolean isIs_ad() {
        return is_ad;
    }

    /**
     * set_ad and setIs_ad both assign is_ad, so either name sets the same flag.
     */
    public void set_ad(boolean is_ad) {
        this.is_ad = is_ad;
    }

    public void setIs_ad(boolean is_ad) {
        this.is_ad = is_ad;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.pageId);
        dest.writeString(this.url);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.ct);
        dest.writeString(this.type);
        dest.writeString(this.filename);
        dest.writeString(this.notificationTitle);
        dest.writeString(this.notificationDesc);
        dest.writeString(this.introduce_picture);
        dest.writeString(this.icon_picture);
        dest.writeString(this.file_size);
        dest.writeString(this.downloads);
        // Each boolean goes as one byte, 1 for true and 0 for false.
        dest.writeByte(this.upgrade ? (byte) 1 : (byte) 0);
        dest.writeString(this.confirm);
        dest.writeString(this.cancel);
        dest.writeByte(this.is_upgrade_apk ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_mandatory ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_ad ? (byte) 1 : (byte) 0);
        // is_new_download_click has no accessor, yet it crosses the Parcel like the other flags,
        // so the receiving side still sees it.
        dest.writeByte(this.is_new_download_click ? (byte) 1 : (byte) 0);
        dest.writeInt(this.status);
    }

    /**
     * Each read mirrors a write. Changing the order in only one place would shift every later
     * value, for example reading a string where a byte was written.
     */
    protected DownloadModel(Parcel in) {
        this.id = in.readString();
        this.pageId = in.readString();
        this.url = in.readString();
        this.title = in.readString();
        this.desc = in.readString();
        this.ct = in.readString();
        this.type = in.readString();
        this.filename = in.readString();
        this.notificationTitle = in.readString();
        this.notificationDesc = in.readString();
        this.introduce_picture = in.readString();
        this.icon_picture = in.readString();
        this.file_size = in.readString();
        this.downloads = in.readString();
        this.upgrade = in.readByte() != 0;
        this.confirm = in.readString();
        this.cancel = in.readString();
        this.is_upgrade_apk = in.readByte() != 0;
        this.is_mandatory = in.readByte() != 0;
        this.is_ad = in.readByte() != 0;
        this.is_new_download_click = in.readByte() != 0;
        this.status = in.readInt();
    }

    /**
     * The framework looks up this static field by name; newArray returns an array whose slots are
     * all null.
     */
    public static final Creator<DownloadModel> CREATOR = new Creator<DownloadModel>() {
        @Override
        public DownloadModel createFromParcel(Parcel source) {
            return new DownloadModel(source);
        }

        @Override
        public DownloadModel[] newArray(int size) {
            return new DownloadModel[size];
        }
    };
}
