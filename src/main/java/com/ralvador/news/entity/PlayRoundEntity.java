/*
 * Carries one match of a round as fifteen fields: twelve strings (ids, team ids and names, fs_A
 * and fs_B, status, start_play, date_utc, suretime) and three ints (roundid, nownum, endnum), each
 * behind a getter and setter. Nothing is validated or derived; values are stored as given. It is
 * passed between components as a Parcelable, where writeToParcel and the Parcel constructor share
 * one field order.
 */
package com.ralvador.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A match of a league round. */
public class PlayRoundEntity implements Parcelable {

    private String match_id;
    private String type;
    /**
     * roundid, nownum and endnum are ints and default to 0 when never set, while the string fields
     * default to null.
     */
    private int roundid;
    private int nownum;
    private int endnum;
    private String team_A_id;
    private String team_A_name;
    private String team_B_id;
    private String team_B_name;
    /**
     * No numeric conversion happens here: whatever string arrives, including null or an empty
     * string, is stored and parcelled unchanged.
     */
    private String fs_A;
    private String fs_B;
    private String status;
    private String start_play;
    private String date_utc;
    private String suretime;

    public PlayRoundEntity() {
    }

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getRoundid() {
        return roundid;
    }

    public void setRoundid(int roundid) {
        this.roundid = roundid;
    }

    public int getNownum() {
        return nownum;
    }

    public void setNownum(int nownum) {
        this.nownum = nownum;
    }

    public int getEndnum() {
        return endnum;
    }

    public void setEndnum(int endnum) {
        this.endnum = endnum;
    }

    public String getTeam_A_id() {
        return team_A_id;
    }

    public void setTeam_A_id(String team_A_id) {
        this.team_A_id = team_A_id;
    }

    public String getTeam_A_name() {
        return team_A_name;
    }

    public void setTeam_A_name(String team_A_name) {
        this.team_A_name = team_A_name;
    }

    public String getTeam_B_id() {
        return team_B_id;
    }

    public void setTeam_B_id(String team_B_id) {
        this.team_B_id = team_B_id;
    }

    public String getTeam_B_name() {
        return team_B_name;
    }

    public void setTeam_B_name(String team_B_name) {
        this.team_B_name = team_B_name;
    }

    public String getFs_A() {
        return fs_A;
    }

    public void setFs_A(String fs_A) {
        this.fs_A = fs_A;
    }

    public String getFs_B() {
        return fs_B;
    }

    public void setFs_B(String fs_B) {
        this.fs_B = fs_B;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStart_play() {
        return start_play;
    }

    public void setStart_play(String start_play) {
        this.start_play = start_play;
    }

    public String getDate_utc() {
        return date_utc;
    }

    public void setDate_utc(String date_utc) {
        this.date_utc = date_utc;
    }

    public String getSuretime() {
        return suretime;
    }

    public void setSuretime(String suretime) {
        this.suretime = suretime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.match_id);
        dest.writeString(this.type);
        dest.writeInt(this.roundid);
        dest.writeInt(this.nownum);
        dest.writeInt(this.endnum);
        dest.writeString(this.team_A_id);
        dest.writeString(this.team_A_name);
        dest.writeString(this.team_B_id);
        dest.writeString(this.team_B_name);
        dest.writeString(this.fs_A);
        dest.writeString(this.fs_B);
        dest.writeString(this.status);
        dest.writeString(this.start_play);
        dest.writeString(this.date_utc);
        dest.writeString(this.suretime);
    }

    /**
     * Reads back in writeToParcel's order; each readInt pairs with a writeInt at the same
     * position, and strings written as null come back as null.
     */
    protected PlayRoundEntity(Parcel in) {
        this.match_id = in.readString();
        this.type = in.readString();
        this.roundid = in.readInt();
        this.nownum = in.readInt();
        this.endnum = in.readInt();
        this.team_A_id = in.readString();
        this.team_A_name = in.readString();
        this.team_B_id = in.readString();
        this.team_B_name = in.readString();
        this.fs_A = in.readString();
        this.fs_B = in.readString();
        this.status = in.readString();
        this.start_play = in.readString();
        this.date_utc = in.readString();
        this.suretime = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up by name to rebuild instances; createFromParcel
     * delegates to the protected Parcel constructor and newArray only allocates an empty array of
     * the requested size.
     */
    public static final Creator<PlayRoundEntity> CREATOR = new Creator<PlayRoundEntity>() {
        @Override
        public PlayRoundEntity createFromParcel(Parcel source) {
            return new PlayRoundEntity(source);
        }

        @Override
        public PlayRoundEntity[] newArray(int size) {
            return new PlayRoundEntity[size];
        }
    };
}
