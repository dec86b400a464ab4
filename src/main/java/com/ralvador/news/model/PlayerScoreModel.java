/*
 * A Parcelable payload for one player's rating in a match: match info, share data, vote info,
 * player and team strings, an id, and two PlayerMatchDataModel objects. The Parcel constructor and
 * writeToParcel walk the fields in the same sequence. That sequence differs from the declaration
 * order, and only the sequence matters for the parcel.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvador.news.model.gson.talk.TalkEntity;

import java.util.List;

public class PlayerScoreModel implements Parcelable {
    /**
     * Declared first but written and read last, as a single byte.
     */
    public boolean is_commented;
    public PlayerScoreMatchModel match_info;
    public TalkEntity.ShareDataEntity share_data;
    public VoteInfoModel vote_info;
    public String player_pic;
    public String player_name;
    public String desc;
    public String scheme;
    public String team_pic;
    public String player_id;
    public String article_id;
    public String user_scored;
    public String match_performance;
    public int id;
    /**
     * event_list and event_pic share a type and are parceled one after the other, so swapping
     * their order in only one method would silently swap their contents.
     */
    public PlayerMatchDataModel event_list;
    public PlayerMatchDataModel event_pic;

    public List<String> event_urls;

    protected PlayerScoreModel(Parcel in) {
        this.match_info = in.readParcelable(PlayerScoreMatchModel.class.getClassLoader());
        this.share_data = in.readParcelable(TalkEntity.ShareDataEntity.class.getClassLoader());
        this.vote_info = in.readParcelable(VoteInfoModel.class.getClassLoader());
        this.player_pic = in.readString();
        this.player_name = in.readString();
        this.desc = in.readString();
        this.scheme = in.readString();
        this.team_pic = in.readString();
        this.player_id = in.readString();
        this.article_id = in.readString();
        this.user_scored = in.readString();
        this.match_performance = in.readString();
        this.id = in.readInt();
        this.event_list = in.readParcelable(PlayerMatchDataModel.class.getClassLoader());
        this.event_pic = in.readParcelable(PlayerMatchDataModel.class.getClassLoader());
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        this.is_commented = in.readByte() != 0;
    }

    public PlayerScoreModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.match_info, flags);
        dest.writeParcelable(this.share_data, flags);
        dest.writeParcelable(this.vote_info, flags);
        dest.writeString(this.player_pic);
        dest.writeString(this.player_name);
        dest.writeString(this.desc);
        dest.writeString(this.scheme);
        dest.writeString(this.team_pic);
        dest.writeString(this.player_id);
        dest.writeString(this.article_id);
        dest.writeString(this.user_scored);
        dest.writeString(this.match_performance);
        dest.writeInt(this.id);
        dest.writeParcelable(this.event_list, flags);
        dest.writeParcelable(this.event_pic, flags);
        dest.writeByte(this.is_commented ? (byte) 1 : (byte) 0);
    }

    public final static Parcelable.Creator<PlayerScoreModel> CREATOR = new Parcelable.Creator<PlayerScoreModel>() {
        @Override
        public PlayerScoreModel createFromParcel(Parcel source) {
            return new PlayerScoreModel(source);
        }

        @Override
        public PlayerScoreModel[] newArray(int size) {
            return new PlayerScoreModel[size];
        }
    };
}
