/*
 * Holds one scheduled match and carries it through an Android Parcel. It stores a related type and
 * id, match, round and group ids, two teams' ids and names, date and time strings, A and B paired
 * values, and status and timing strings. writeToParcel writes all 24 fields in declaration order,
 * and the protected Parcel constructor, invoked by CREATOR, reads them back in that same order.
 * The two lists therefore form the wire format and must change together. Setters and getters store
 * and return values without checks.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ZhongYiScheduleModel implements Parcelable {
    private String relate_type;
    private int relate_id;
    private int match_id;
    private int round_id;
    private int group_id;
    private int team_A_id;
    private int team_B_id;
    private String team_A_name;
    private String team_B_name;
    /**
     * Date and time are kept as separate unparsed strings, like start_play and playing_time; this
     * class does no conversion.
     */
    private String date_utc;
    private String time_utc;
    /**
     * The A and B pairs mix types. The fs and as pairs are ints that default to 0, while the ps
     * and ets pairs are strings that may stay null. Each is parcelled with the matching writeInt
     * or writeString.
     */
    private int fs_A;
    private int fs_B;
    private String ps_A;
    private String ps_B;
    private String ets_A;
    private String ets_B;
    private int as_A;
    private int as_B;
    private String suretime;
    private String start_play;
    private String status;
    private String gameweek;
    private String playing_time;

    public void setRelate_type(String relate_type) {
        this.relate_type = relate_type;
    }

    public void setRelate_id(int relate_id) {
        this.relate_id = relate_id;
    }

    public void setMatch_id(int match_id) {
        this.match_id = match_id;
    }

    public void setRound_id(int round_id) {
        this.round_id = round_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public void setTeam_A_id(int team_A_id) {
        this.team_A_id = team_A_id;
    }

    public void setTeam_B_id(int team_B_id) {
        this.team_B_id = team_B_id;
    }

    public void setTeam_A_name(String team_A_name) {
        this.team_A_name = team_A_name;
    }

    public void setTeam_B_name(String team_B_name) {
        this.team_B_name = team_B_name;
    }

    public void setDate_utc(String date_utc) {
        this.date_utc = date_utc;
    }

    public void setTime_utc(String time_utc) {
        this.time_utc = time_utc;
    }

    public void setFs_A(int fs_A) {
        this.fs_A = fs_A;
    }

    public void setFs_B(int fs_B) {
        this.fs_B = fs_B;
    }

    public void setPs_A(String ps_A) {
        this.ps_A = ps_A;
    }

    public void setPs_B(String ps_B) {
        this.ps_B = ps_B;
    }

    public void setEts_A(String ets_A) {
        this.ets_A = ets_A;
    }

    public void setEts_B(String ets_B) {
        this.ets_B = ets_B;
    }

    public void setAs_A(int as_A) {
        this.as_A = as_A;
    }

    public void setAs_B(int as_B) {
        this.as_B = as_B;
    }

    public void setSuretime(String suretime) {
        this.suretime = suretime;
    }

    public void setStart_play(String start_play) {
        this.start_play = start_play;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setGameweek(String gameweek) {
        this.gameweek = gameweek;
    }

    public void setPlaying_time(String playing_time) {
        this.playing_time = playing_time;
    }

    public String getRelate_type() {
        return relate_type;
    }

    public int getRelate_id() {
        return relate_id;
    }

    public int getMatch_id() {
        return match_id;
    }

    public int getRound_id() {
        return round_id;
    }

    public int getGroup_id() {
        return group_id;
    }

    public int getTeam_A_id() {
        return team_A_id;
    }

    public int getTeam_B_id() {
        return team_B_id;
    }

    public String getTeam_A_name() {
        return team_A_name;
    }

    public String getTeam_B_name() {
        return team_B_name;
    }

    public String getDate_utc() {
        return date_utc;
    }

    public String getTime_utc() {
        return time_utc;
    }

    public int getFs_A() {
        return fs_A;
    }

    public int getFs_B() {
        return fs_B;
    }

    public String getPs_A() {
        return ps_A;
    }

    public String getPs_B() {
        return ps_B;
    }

    public String getEts_A() {
        return ets_A;
    }

    public String getEts_B() {
        return ets_B;
    }

    public int getAs_A() {
        return as_A;
    }

    public int getAs_B() {
        return as_B;
    }

    public String getSuretime() {
        return suretime;
    }

    public String getStart_play() {
        return start_play;
    }

    public String getStatus() {
        return status;
    }

    public String getGameweek() {
        return gameweek;
    }

    public String getPlaying_time() {
        return playing_time;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each int uses writeInt and each string uses writeString. Swapping two same-typed
        // neighbours, such as team_A_id and team_B_id, would raise no error but would silently
        // exchange their values on the reading side.
        dest.writeString(this.relate_type);
        dest.writeInt(this.relate_id);
        dest.writeInt(this.match_id);
        dest.writeInt(this.round_id);
        dest.writeInt(this.group_id);
        dest.writeInt(this.team_A_id);
        dest.writeInt(this.team_B_id);
        dest.writeString(this.team_A_name);
        dest.writeString(this.team_B_name);
        dest.writeString(this.date_utc);
        dest.writeString(this.time_utc);
        // The ints and strings alternate in groups here, so the reader must switch between readInt
        // and readString at exactly these points.
        dest.writeInt(this.fs_A);
        dest.writeInt(this.fs_B);
        dest.writeString(this.ps_A);
        dest.writeString(this.ps_B);
        dest.writeString(this.ets_A);
        dest.writeString(this.ets_B);
        dest.writeInt(this.as_A);
        dest.writeInt(this.as_B);
        dest.writeString(this.suretime);
        dest.writeString(this.start_play);
        dest.writeString(this.status);
        dest.writeString(this.gameweek);
        dest.writeString(this.playing_time);
    }

    /**
     * Leaves ints at 0 and strings at null until the setters fill them.
     */
    public ZhongYiScheduleModel() {
    }

    /**
     * Mirrors writeToParcel line for line. A mismatched type, such as readInt where a string was
     * written, misreads the bytes and shifts every later field.
     */
    protected ZhongYiScheduleModel(Parcel in) {
        this.relate_type = in.readString();
        this.relate_id = in.readInt();
        this.match_id = in.readInt();
        this.round_id = in.readInt();
        this.group_id = in.readInt();
        this.team_A_id = in.readInt();
        this.team_B_id = in.readInt();
        this.team_A_name = in.readString();
        this.team_B_name = in.readString();
        this.date_utc = in.readString();
        this.time_utc = in.readString();
        this.fs_A = in.readInt();
        this.fs_B = in.readInt();
        this.ps_A = in.readString();
        this.ps_B = in.readString();
        this.ets_A = in.readString();
        this.ets_B = in.readString();
        this.as_A = in.readInt();
        this.as_B = in.readInt();
        this.suretime = in.readString();
        this.start_play = in.readString();
        this.status = in.readString();
        this.gameweek = in.readString();
        // The last field read must be the last one written; an extra read here would run past this
        // object's data in the parcel.
        this.playing_time = in.readString();
    }

    /**
     * Android looks up this exact field name to rebuild schedule entries from a Parcel and to
     * allocate arrays of them.
     */
    public static final Parcelable.Creator<ZhongYiScheduleModel> CREATOR = new Parcelable.Creator<ZhongYiScheduleModel>() {
        @Override
        public ZhongYiScheduleModel createFromParcel(Parcel source) {
            return new ZhongYiScheduleModel(source);
        }

        @Override
        public ZhongYiScheduleModel[] newArray(int size) {
            return new ZhongYiScheduleModel[size];
        }
    };
}
