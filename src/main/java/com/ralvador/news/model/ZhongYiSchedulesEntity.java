/*
 * Carries one schedule snapshot: a list of match models, the current season and round identifiers
 * with that round's name and type, and the list of all rounds. It is passed between Android
 * components as a Parcelable, so writeToParcel and the Parcel constructor must stay in step. Both
 * handle the fields in the same order: matches, season id, round id, round name, round type, then
 * round list. Adding a field means inserting its write and its read at the same position in both.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ZhongYiSchedulesEntity implements Parcelable {

    List<ZhongYiScheduleModel> matches;
    private int current_season_id;
    private int current_round_id;
    private String current_round_name;
    private String current_round_type;

    private List<RoundListEntity> round_list;

    public List<ZhongYiScheduleModel> getMatches() {
        return matches;
    }

    public void setMatches(List<ZhongYiScheduleModel> matches) {
        this.matches = matches;
    }

    public void setCurrent_season_id(int current_season_id) {
        this.current_season_id = current_season_id;
    }

    public void setCurrent_round_id(int current_round_id) {
        this.current_round_id = current_round_id;
    }

    public void setCurrent_round_name(String current_round_name) {
        this.current_round_name = current_round_name;
    }

    public void setCurrent_round_type(String current_round_type) {
        this.current_round_type = current_round_type;
    }

    public void setRound_list(List<RoundListEntity> round_list) {
        this.round_list = round_list;
    }

    public int getCurrent_season_id() {
        return current_season_id;
    }

    public int getCurrent_round_id() {
        return current_round_id;
    }

    public String getCurrent_round_name() {
        return current_round_name;
    }

    public String getCurrent_round_type() {
        return current_round_type;
    }

    public List<RoundListEntity> getRound_list() {
        return round_list;
    }

    /**
     * Round entries travel inside the parcel through writeList and readList, which use Java
     * serialization for these objects, so this type must stay Serializable and keep only
     * serializable fields.
     */
    public static class RoundListEntity implements java.io.Serializable {
        private int round_id;
        private String round_name;
        private String round_type;

        public void setRound_id(int round_id) {
            this.round_id = round_id;
        }

        public void setRound_name(String round_name) {
            this.round_name = round_name;
        }

        public void setRound_type(String round_type) {
            this.round_type = round_type;
        }

        public int getRound_id() {
            return round_id;
        }

        public String getRound_name() {
            return round_name;
        }

        public String getRound_type() {
            return round_type;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in typed-list form and read back through ZhongYiScheduleModel.CREATOR; a null
        // list comes back as null.
        dest.writeTypedList(matches);
        dest.writeInt(this.current_season_id);
        dest.writeInt(this.current_round_id);
        dest.writeString(this.current_round_name);
        dest.writeString(this.current_round_type);
        dest.writeList(this.round_list);
    }

    public ZhongYiSchedulesEntity() {
    }

    protected ZhongYiSchedulesEntity(Parcel in) {
        this.matches = in.createTypedArrayList(ZhongYiScheduleModel.CREATOR);
        this.current_season_id = in.readInt();
        this.current_round_id = in.readInt();
        this.current_round_name = in.readString();
        this.current_round_type = in.readString();
        // readList appends into an existing list, so a fresh ArrayList is created first; the class
        // loader of RoundListEntity lets the serialized entries be resolved.
        this.round_list = new ArrayList<RoundListEntity>();
        in.readList(this.round_list, RoundListEntity.class.getClassLoader());
    }

    /**
     * Factory the framework uses to rebuild instances from a Parcel through the protected
     * constructor, and to size arrays of them.
     */
    public static final Parcelable.Creator<ZhongYiSchedulesEntity> CREATOR = new Parcelable.Creator<ZhongYiSchedulesEntity>() {
        @Override
        public ZhongYiSchedulesEntity createFromParcel(Parcel source) {
            return new ZhongYiSchedulesEntity(source);
        }

        @Override
        public ZhongYiSchedulesEntity[] newArray(int size) {
            return new ZhongYiSchedulesEntity[size];
        }
    };
}
