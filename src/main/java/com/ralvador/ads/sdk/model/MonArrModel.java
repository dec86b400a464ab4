/*
 * Parcelable bean with five string lists (downloadstart, download, install, dpSuccess, appOpen)
 * and one string, hms_intent, reached through getters and setters. The setters keep the caller's
 * list reference, and the getters return that same list, so changes on either side show up in this
 * model. The write and read methods handle the six fields in one fixed order.
 */
package com.ralvador.ads.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MonArrModel implements Parcelable {
    /**
     * No constructor fills these fields, so every list stays null until a setter or the parcel
     * sets it.
     */
    private List<String> downloadstart;
    private List<String> download;
    private List<String> install;
    private List<String> dpSuccess;
    private List<String> appOpen;
    private String hms_intent;

    public MonArrModel() {
    }

    public List<String> getAppOpen() {
        return appOpen;
    }

    public List<String> getDownload() {
        return download;
    }

    public List<String> getDownloadstart() {
        return downloadstart;
    }

    public List<String> getDpSuccess() {
        return dpSuccess;
    }

    public String getHms_intent() {
        return hms_intent;
    }

    public List<String> getInstall() {
        return install;
    }

    public void setAppOpen(List<String> appOpen) {
        this.appOpen = appOpen;
    }

    public void setDownload(List<String> download) {
        this.download = download;
    }

    public void setDownloadstart(List<String> downloadstart) {
        this.downloadstart = downloadstart;
    }

    public void setDpSuccess(List<String> dpSuccess) {
        this.dpSuccess = dpSuccess;
    }

    public void setHms_intent(String hms_intent) {
        this.hms_intent = hms_intent;
    }

    public void setInstall(List<String> install) {
        this.install = install;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is downloadstart, download, install, dpSuccess, appOpen, then hms_intent. The
        // Parcel constructor reads in that order; a swap would give lists to the wrong fields with
        // no error.
        dest.writeStringList(this.downloadstart);
        dest.writeStringList(this.download);
        dest.writeStringList(this.install);
        dest.writeStringList(this.dpSuccess);
        dest.writeStringList(this.appOpen);
        dest.writeString(this.hms_intent);
    }

    protected MonArrModel(Parcel in) {
        // createStringArrayList returns null for a list written as null, so getters can still
        // return null after a round trip.
        this.downloadstart = in.createStringArrayList();
        this.download = in.createStringArrayList();
        this.install = in.createStringArrayList();
        this.dpSuccess = in.createStringArrayList();
        this.appOpen = in.createStringArrayList();
        this.hms_intent = in.readString();
    }

    public static final Creator<MonArrModel> CREATOR = new Creator<MonArrModel>() {
        @Override
        public MonArrModel createFromParcel(Parcel source) {
            return new MonArrModel(source);
        }

        @Override
        public MonArrModel[] newArray(int size) {
            return new MonArrModel[size];
        }
    };
}
