/*
 * Carries the values needed to open an article's detail page between components: strings for the
 * id, address, title and template, two flags, and a long timestamp. The nested Builder fills one
 * private instance field by field and hands that same instance back from build. writeToParcel and
 * the Parcel constructor move all seven fields in one fixed order.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/** What a list hands to the news detail page: the article id, its address and title, its template, whether it opens as H5, whether it is a headline, and when the tap happened (for the page-open timing). */
public class NewsExtraModel implements Parcelable {

    private String newsId;
    private String url;
    private String title;
    private String template;
    private boolean redirect;
    private boolean headLine;
    /**
     * Stays 0 unless set. Because it is a long, it travels as eight bytes.
     */
    private long navigationStartTime;

    public NewsExtraModel() {
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public boolean isRedirect() {
        return redirect;
    }

    public void setRedirect(boolean redirect) {
        this.redirect = redirect;
    }

    public boolean isHeadLine() {
        return headLine;
    }

    public void setHeadLine(boolean headLine) {
        this.headLine = headLine;
    }

    public long getNavigationStartTime() {
        return navigationStartTime;
    }

    public void setNavigationStartTime(long navigationStartTime) {
        this.navigationStartTime = navigationStartTime;
    }

    /** Builds the model field by field, as the lists call it. */
    public static class Builder {

        /**
         * Created once per Builder. Every setter writes into it and build returns it rather than a
         * copy. A second build therefore gives the same object, and later setter calls change a
         * model already handed out.
         */
        private final NewsExtraModel model = new NewsExtraModel();

        public Builder newsId(String newsId) {
            model.newsId = newsId;
            return this;
        }

        /**
         * Converts the number with String.valueOf, so 42 is stored as "42". The string overload
         * then stores it.
         */
        public Builder newsId(long newsId) {
            return newsId(String.valueOf(newsId));
        }

        public Builder url(String url) {
            model.url = url;
            return this;
        }

        public Builder title(String title) {
            model.title = title;
            return this;
        }

        public Builder template(String template) {
            model.template = template;
            return this;
        }

        public Builder redirect(boolean redirect) {
            model.redirect = redirect;
            return this;
        }

        public Builder isHeadLine(boolean headLine) {
            model.headLine = headLine;
            return this;
        }

        public Builder navigationStartTime(long navigationStartTime) {
            model.navigationStartTime = navigationStartTime;
            return this;
        }

        /**
         * Nothing is checked here, so fields never set stay null, false or 0.
         */
        public NewsExtraModel build() {
            return model;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.newsId);
        dest.writeString(this.url);
        dest.writeString(this.title);
        dest.writeString(this.template);
        dest.writeByte(this.redirect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.headLine ? (byte) 1 : (byte) 0);
        dest.writeLong(this.navigationStartTime);
    }

    protected NewsExtraModel(Parcel in) {
        this.newsId = in.readString();
        this.url = in.readString();
        this.title = in.readString();
        this.template = in.readString();
        // Any non-zero byte reads as true, and writeToParcel only writes 1 or 0.
        this.redirect = in.readByte() != 0;
        this.headLine = in.readByte() != 0;
        this.navigationStartTime = in.readLong();
    }

    /**
     * Used by the framework to rebuild a model from a Parcel. newArray leaves each slot null.
     */
    public static final Creator<NewsExtraModel> CREATOR = new Creator<NewsExtraModel>() {
        @Override
        public NewsExtraModel createFromParcel(Parcel source) {
            return new NewsExtraModel(source);
        }

        @Override
        public NewsExtraModel[] newArray(int size) {
            return new NewsExtraModel[size];
        }
    };
}
