/*
 * Parcelable holder for a no-ad scheme string, a list of NoAdReasonModel entries and a string
 * array called report_list.
 */
package com.ralvador.ads.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AdsNegativeModel implements Parcelable {
    public String no_ad_scheme;
    public List<NoAdReasonModel> no_ad_reasons;
    public String[] report_list;

        public AdsNegativeModel() {
    }

        protected AdsNegativeModel(Parcel in) {
        // The read order is scheme, then report_list, then reasons, matching writeToParcel. A
        // change on one side must be made on the other.
        no_ad_scheme = in.readString();
        report_list = in.createStringArray();
        // Each reason is rebuilt through NoAdReasonModel.CREATOR, so it depends on that class
        // keeping its own write and read order aligned.
        no_ad_reasons = in.createTypedArrayList(NoAdReasonModel.CREATOR);
    }

    public static final Creator<AdsNegativeModel> CREATOR = new Creator<AdsNegativeModel>() {
        @Override
        public AdsNegativeModel createFromParcel(Parcel in) {
            return new AdsNegativeModel(in);
        }

        @Override
        public AdsNegativeModel[] newArray(int size) {
            return new AdsNegativeModel[size];
        }
    };

    @Override
        public int describeContents() {
        return 0;
    }

    @Override
        public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(no_ad_scheme);
        dest.writeStringArray(report_list);
        dest.writeTypedList(no_ad_reasons);
    }
}
