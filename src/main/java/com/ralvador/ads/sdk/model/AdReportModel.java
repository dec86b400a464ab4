/*
 * Mutable report record for an ad request that carries source ids, page, timing, status, bidding
 * result and shown positions, and can be sent as a Parcelable. writeToParcel and the Parcel
 * constructor handle the same twelve fields in the same order, so a new field must be added at the
 * same position on both sides.
 */
package com.ralvador.ads.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AdReportModel implements Parcelable {
    public AdReportModel() {
        // The no-arg constructor and the (sdk_id, origin, page, pgId) constructor both start
        // status_code at 100037. The bidding constructor takes status_code from its caller.
        this.status_code = 100037;
    }
    public AdReportModel(String sdk_id, String origin, String page, String pgId) {
        this.status_code = 100037;
        this.sdk_id = sdk_id;
        this.origin = origin;
        this.page = page;
        this.pgId = pgId;
    }
    public String sdk_id;
    public String origin;
    public String error_msg;
    /**
     * The initializer applies in every constructor, so req_time stays -1 until a caller sets it.
     */
    public long req_time = -1;
    public String page;
    public String pgId;
    public int back_count;
    public int status_code;
    public String win;
    public String lossDescription;
    public String bidding_ecpm;
    public List<String> show_positions;

    public AdReportModel(String sdk_id, String origin, int status_code, String bidding_ecpm) {
        this.sdk_id = sdk_id;
        this.origin = origin;
        this.status_code = status_code;
        this.bidding_ecpm = bidding_ecpm;
    }

    protected AdReportModel(Parcel in) {
        // This default is overwritten by the status_code read from the parcel a few lines below.
        this.status_code = 100037;
        sdk_id = in.readString();
        origin = in.readString();
        error_msg = in.readString();
        req_time = in.readLong();
        page = in.readString();
        pgId = in.readString();
        back_count = in.readInt();
        status_code = in.readInt();
        win = in.readString();
        lossDescription = in.readString();
        bidding_ecpm = in.readString();
        // A list written as null comes back null, not empty.
        show_positions = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is sdk_id, origin, error_msg, req_time, page, pgId, back_count,
        // status_code, win, lossDescription, bidding_ecpm, show_positions. The Parcel constructor
        // reads in exactly this order; moving one field shifts every later read.
        dest.writeString(sdk_id);
        dest.writeString(origin);
        dest.writeString(error_msg);
        dest.writeLong(req_time);
        dest.writeString(page);
        dest.writeString(pgId);
        dest.writeInt(back_count);
        dest.writeInt(status_code);
        dest.writeString(win);
        dest.writeString(lossDescription);
        dest.writeString(bidding_ecpm);
        dest.writeStringList(show_positions);
    }

    public static final Creator<AdReportModel> CREATOR = new Creator<AdReportModel>() {
        @Override
        public AdReportModel createFromParcel(Parcel in) {
            return new AdReportModel(in);
        }

        @Override
        public AdReportModel[] newArray(int size) {
            return new AdReportModel[size];
        }
    };
}
