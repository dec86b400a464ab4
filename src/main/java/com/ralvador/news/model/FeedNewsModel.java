/*
 * Carries one block of feed data (a paging string in next, account and article groups, a hot
 * account group, a list of NewsGsonModel items, a feed account and two flags) so it can pass
 * between Android components as a Parcel. writeToParcel and the protected Parcel constructor
 * handle the fields in the same sequence, and CREATOR joins the two when Android rebuilds an
 * instance.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.gson.NewsGsonModel;

import java.util.List;

public class FeedNewsModel implements Parcelable {
    public int ret_type;
    public String next;
    public FeedNewsHoDayModel account_list;
    public FeedNewsArticleModel article_list;
    public FeedNewsHoDayModel account_list_hot;
    public List<NewsGsonModel> list;
    public UserEntity feed_account;
    public int show_create_feed;
    public String dqh_application_scheme;

    public FeedNewsModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in a fixed order that the Parcel constructor reads back one for one, so
        // adding, removing or reordering a field here without the same change there shifts every
        // later read.
        dest.writeInt(this.ret_type);
        dest.writeString(this.next);
        dest.writeParcelable(this.account_list, flags);
        dest.writeParcelable(this.article_list, flags);
        dest.writeParcelable(this.account_list_hot, flags);
        // writeTypedList records a null list as a marker, so createTypedArrayList in the
        // constructor returns null for it rather than an empty list.
        dest.writeTypedList(this.list);
        dest.writeParcelable(this.feed_account, flags);
        dest.writeInt(this.show_create_feed);
        dest.writeString(this.dqh_application_scheme);
    }

    protected FeedNewsModel(Parcel in) {
        this.ret_type = in.readInt();
        this.next = in.readString();
        this.account_list = in.readParcelable(FeedNewsHoDayModel.class.getClassLoader());
        this.article_list = in.readParcelable(FeedNewsArticleModel.class.getClassLoader());
        this.account_list_hot = in.readParcelable(FeedNewsHoDayModel.class.getClassLoader());
        this.list = in.createTypedArrayList(NewsGsonModel.CREATOR);
        this.feed_account = in.readParcelable(UserEntity.class.getClassLoader());
        this.show_create_feed = in.readInt();
        this.dqh_application_scheme = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild an instance, and it hands the work to the
     * protected Parcel constructor.
     */
    public static final Creator<FeedNewsModel> CREATOR = new Creator<FeedNewsModel>() {
        @Override
        public FeedNewsModel createFromParcel(Parcel source) {
            return new FeedNewsModel(source);
        }

        @Override
        public FeedNewsModel[] newArray(int size) {
            return new FeedNewsModel[size];
        }
    };
}
