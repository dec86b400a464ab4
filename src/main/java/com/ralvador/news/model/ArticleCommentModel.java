/*
 * Carries a comment list's article data between screens as a Parcelable. writeToParcel and the
 * Parcel constructor handle all thirteen fields in one fixed order, and CREATOR rebuilds the
 * object from a Parcel through that constructor.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/** The article a comment list belongs to, with what sharing a comment needs. */
public class ArticleCommentModel implements Parcelable {

    public String id;
    public String author_id;
    public String thumb;
    public String share_title;
    public String share_url;
    /** The article's title and the link that opens it (the title row above its comments). */
    public String title;
    public String schema;
    /** "playerScore" for a player's rating page, with the player and the score the head row shows. */
    public String type;
    public String player_name;
    public String player_pic;
    public int user_scored;
    public String allscore;
    public String vote_num_desc;

    /**
     * Leaves every String null and user_scored 0 until the fields are set one by one.
     */
    public ArticleCommentModel() {
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor exactly. A field added,
        // removed or moved in only one of the two places shifts every later value.
        dest.writeString(this.id);
        dest.writeString(this.author_id);
        dest.writeString(this.thumb);
        dest.writeString(this.share_title);
        dest.writeString(this.share_url);
        dest.writeString(this.title);
        dest.writeString(this.schema);
        dest.writeString(this.type);
        dest.writeString(this.player_name);
        dest.writeString(this.player_pic);
        // user_scored is the only int, and it is written between strings, so its position matters
        // as much as theirs.
        dest.writeInt(this.user_scored);
        dest.writeString(this.allscore);
        dest.writeString(this.vote_num_desc);
    }

    /**
     * Called by CREATOR; reads the fields back in exactly the order writeToParcel wrote them.
     */
    protected ArticleCommentModel(Parcel in) {
        this.id = in.readString();
        this.author_id = in.readString();
        this.thumb = in.readString();
        this.share_title = in.readString();
        this.share_url = in.readString();
        this.title = in.readString();
        this.schema = in.readString();
        this.type = in.readString();
        this.player_name = in.readString();
        this.player_pic = in.readString();
        this.user_scored = in.readInt();
        this.allscore = in.readString();
        this.vote_num_desc = in.readString();
    }

    public static final Creator<ArticleCommentModel> CREATOR = new Creator<ArticleCommentModel>() {
        @Override
        public ArticleCommentModel createFromParcel(Parcel source) {
            return new ArticleCommentModel(source);
        }

        @Override
        public ArticleCommentModel[] newArray(int size) {
            // Returns an array of size null entries for the Parcel machinery to fill.
            return new ArticleCommentModel[size];
        }
    };
}
