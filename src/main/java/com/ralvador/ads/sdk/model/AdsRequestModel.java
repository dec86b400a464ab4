/*
 * Carries the parameters of one ad request: slot id, tab type and its id, last refresh time,
 * current video play time, idType and page. It lets them cross Android components as a Parcelable,
 * and all seven fields are written and read in the same order.
 */
package com.ralvador.ads.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 广告请求Model
 */
public class AdsRequestModel implements Parcelable {

    public String id;             // 广告位id withSDKAdsId
    public String type;           // 页签类型 withSDKAdsType
    public String typeId;         // 类型的的ID如列表withSDKAdsId
    public String fullTime;       // 上次刷新的当前时间(接口需要)
    public String vpduration;     // 设备视频当前播放时长
    public int idType;
    public int page;              // 页码



    /**
     * Only this constructor sets fullTime and vpduration, while idType and page stay 0 unless set
     * afterwards.
     */
    public AdsRequestModel(String id, String type, String typeId, String fullTime, String vpduration) {
        this.id = id;
        this.type = type;
        this.typeId = typeId;
        this.fullTime = fullTime;
        this.vpduration = vpduration;
    }

    /**
     * Takes type, typeId and then id, unlike the five-argument constructor, which takes id first;
     * swapping them puts the slot id into type without any error.
     */
    public AdsRequestModel(String type, String typeId, String id) {
        this.id = id;
        this.type = type;
        this.typeId = typeId;
    }
    /**
     * Uses the same argument order as the three-argument form, with idType added at the end.
     */
    public AdsRequestModel(String type, String typeId, String id, int idType) {
        this.id = id;
        this.type = type;
        this.typeId = typeId;
        this.idType = idType;
    }

    public AdsRequestModel() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All seven fields are written, in the order the Parcel constructor below reads them back.
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.typeId);
        dest.writeString(this.fullTime);
        dest.writeString(this.vpduration);
        dest.writeInt(this.idType);
        dest.writeInt(this.page);
    }

    protected AdsRequestModel(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.typeId = in.readString();
        this.fullTime = in.readString();
        this.vpduration = in.readString();
        this.idType = in.readInt();
        this.page = in.readInt();
    }

    public static final Creator<AdsRequestModel> CREATOR = new Creator<AdsRequestModel>() {
        @Override
        public AdsRequestModel createFromParcel(Parcel source) {
            return new AdsRequestModel(source);
        }

        @Override
        public AdsRequestModel[] newArray(int size) {
            return new AdsRequestModel[size];
        }
    };
}
