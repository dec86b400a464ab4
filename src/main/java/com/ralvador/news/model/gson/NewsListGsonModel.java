package com.ralvador.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/** A page of a news feed: the articles, the prev/next page addresses, the tip shown on refresh and the hot words of the search box. */
public class NewsListGsonModel implements Parcelable {

    public List<NewsGsonModel> articles;
    /** The menu row above the video list (not written to the Parcel). */
    public com.ralvador.news.model.NewsMenuModel menus;
    public String next;
    public String prev;
    /** The pinned (banner) articles of the page. */
    public List<NewsGsonModel> recommend;
    public String label;
    public long max;
    public long min;
    /** The tab the page belongs to. */
    public long id;
    private String head_tip;
    public String hotwords;
    /** The pages of a favourites or history list: the articles grouped by day. */
    public List<com.ralvador.news.model.HotNewsModel> content;
    /** The question set shown among the articles of the tab. */
    public NewsGsonModel quora_set;
    /** The articles pinned on top of the tab. */
    public List<NewsGsonModel> top_article;
    /** The answer of the user's groups (v3/group/dsite/myGroup): the groups under data.list. */
    public GroupList data;

    public static class GroupList {
        public List<CoterieModel> list;
    }

    public NewsListGsonModel() {
    }

    public List<NewsGsonModel> getArticles() {
        return articles;
    }

    public void setArticles(List<NewsGsonModel> articles) {
        this.articles = articles;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getPrev() {
        return prev;
    }

    public void setPrev(String prev) {
        this.prev = prev;
    }

    public NewsGsonModel getQuora_set() {
        return quora_set;
    }

    public List<NewsGsonModel> getTop_article() {
        return top_article;
    }

    public String getHead_tip() {
        return head_tip;
    }

    public void setHead_tip(String head_tip) {
        this.head_tip = head_tip;
    }

    public static class SlideArticleModel implements Parcelable {

        private List<NewsGsonModel> articles;

        /** Whether the next bind of the headline still reports its exposure; cleared after the first. */
        public boolean isReportShow = true;

        public SlideArticleModel() {
        }

        public List<NewsGsonModel> getArticles() {
            return articles;
        }

        public void setArticles(List<NewsGsonModel> articles) {
            this.articles = articles;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.articles);
        }

        protected SlideArticleModel(Parcel in) {
            this.articles = in.createTypedArrayList(NewsGsonModel.CREATOR);
        }

        public static final Creator<SlideArticleModel> CREATOR = new Creator<SlideArticleModel>() {
            @Override
            public SlideArticleModel createFromParcel(Parcel source) {
                return new SlideArticleModel(source);
            }

            @Override
            public SlideArticleModel[] newArray(int size) {
                return new SlideArticleModel[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.articles);
        dest.writeString(this.next);
        dest.writeString(this.prev);
        dest.writeString(this.head_tip);
        dest.writeString(this.hotwords);
        dest.writeTypedList(this.recommend);
        dest.writeString(this.label);
        dest.writeLong(this.max);
        dest.writeLong(this.min);
        dest.writeLong(this.id);
    }

    protected NewsListGsonModel(Parcel in) {
        this.articles = in.createTypedArrayList(NewsGsonModel.CREATOR);
        this.next = in.readString();
        this.prev = in.readString();
        this.head_tip = in.readString();
        this.hotwords = in.readString();
        this.recommend = in.createTypedArrayList(NewsGsonModel.CREATOR);
        this.label = in.readString();
        this.max = in.readLong();
        this.min = in.readLong();
        this.id = in.readLong();
    }

    public static final Creator<NewsListGsonModel> CREATOR = new Creator<NewsListGsonModel>() {
        @Override
        public NewsListGsonModel createFromParcel(Parcel source) {
            return new NewsListGsonModel(source);
        }

        @Override
        public NewsListGsonModel[] newArray(int size) {
            return new NewsListGsonModel[size];
        }
    };
}
