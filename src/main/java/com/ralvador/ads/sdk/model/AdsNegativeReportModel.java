/*
 * Parcelable record of feedback on one ad, carrying cid, pgid, position, fbtype, origin, rid,
 * title, description and the ad's image list. Only the no-arg constructor is public; the parcel
 * constructor is used by CREATOR.
 */
package com.ralvador.ads.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AdsNegativeReportModel implements Parcelable {
    public AdsNegativeReportModel(){
    }

    public String cid;
    public String pgid;
    public String position;
    public String fbtype;
    public String origin;
    public String rid;
    public String title;
    public String description;
    public ArrayList<AdsModel.AdSourceModel.ImageModel> images;

    protected AdsNegativeReportModel(Parcel in) {
        // The parcel order differs from the field order: fbtype, pgid, position, cid, title,
        // description, images, origin, rid. writeToParcel uses this same sequence, and the two
        // must stay in step.
        fbtype = in.readString();
        pgid = in.readString();
        position = in.readString();
        cid = in.readString();
        title = in.readString();
        description = in.readString();
        // Images are rebuilt through AdsModel.AdSourceModel.ImageModel.CREATOR.
        // createTypedArrayList returns an ArrayList, which fits the field's declared type.
        this.images =  in.createTypedArrayList(AdsModel.AdSourceModel.ImageModel.CREATOR);
        origin = in.readString();
        rid = in.readString();
    }

    public static final Creator<AdsNegativeReportModel> CREATOR = new Creator<AdsNegativeReportModel>() {
        @Override
        public AdsNegativeReportModel createFromParcel(Parcel in) {
            return new AdsNegativeReportModel(in);
        }

        @Override
        public AdsNegativeReportModel[] newArray(int size) {
            return new AdsNegativeReportModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fbtype);
        dest.writeString(pgid);
        dest.writeString(position);
        dest.writeString(cid);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeTypedList(images);
        dest.writeString(origin);
        dest.writeString(rid);
    }
}
