/*
 * Parcelable pair of a map from String keys to Long values named downloadId and a list of
 * AdsModel. The map is written before the list in both directions.
 */
package com.ralvador.ads.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;

public class TemplateModel implements Parcelable {

        public HashMap<String, Long> downloadId;
        public List<AdsModel> adsModels;

        public TemplateModel(){

        }

    protected TemplateModel(Parcel in) {
        // readHashMap rebuilds the entries that writeMap wrote, using the given class loader for
        // the values. A null map round-trips as null.
        downloadId = in.readHashMap(HashMap.class.getClassLoader());
        // The list is read after the map and rebuilt through AdsModel.CREATOR.
        adsModels = in.createTypedArrayList(AdsModel.CREATOR);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(downloadId);
        dest.writeTypedList(adsModels);
    }

    public static final Creator<TemplateModel> CREATOR = new Creator<TemplateModel>() {
        @Override
        public TemplateModel createFromParcel(Parcel in) {
            return new TemplateModel(in);
        }

        @Override
        public TemplateModel[] newArray(int size) {
            return new TemplateModel[size];
        }
    };
}
