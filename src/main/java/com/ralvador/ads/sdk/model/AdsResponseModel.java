/*
 * Parcelable response with two AdsModel lists, addata and sdk, written and read in that order. It
 * also holds a plain SDKModel class that is not parcelable.
 */
package com.ralvador.ads.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AdsResponseModel implements Parcelable {
    public List<AdsModel> addata;
    public List<AdsModel> sdk;

    protected AdsResponseModel(Parcel in) {
        // addata is read before sdk, mirroring writeToParcel. Either list comes back null if it
        // was null when written.
        addata = in.createTypedArrayList(AdsModel.CREATOR);
        sdk = in.createTypedArrayList(AdsModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(addata);
        dest.writeTypedList(sdk);
    }

    public AdsResponseModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdsResponseModel> CREATOR = new Creator<AdsResponseModel>() {
        @Override
        public AdsResponseModel createFromParcel(Parcel in) {
            return new AdsResponseModel(in);
        }

        @Override
        public AdsResponseModel[] newArray(int size) {
            return new AdsResponseModel[size];
        }
    };

    /** One entry of the kept SDK list: the ad network (origin) and its own slot id (sdk_id). */
    public static class SDKModel {
        /**
         * Public fields that the getters below also return; no setters exist, so callers assign
         * the fields directly.
         */
        public String origin;
        public String sdk_id;

        public String getOrigin() {
            return origin;
        }

        public String getSdk_id() {
            return sdk_id;
        }
    }
}
