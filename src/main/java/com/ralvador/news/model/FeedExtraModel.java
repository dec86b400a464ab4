/*
 * Carries the values needed to open a news detail (feed id, url, template, a redirect flag and a
 * navigation start time) and passes them between Android components as a Parcelable. Objects are
 * made through Builder or the getIntent shortcuts, which either send string ids through
 * Builder.feedId(String) or set a long id directly; the no-argument constructor is private.
 * writeToParcel and the Parcel constructor must keep the same five-value order.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvoro.core.CoreUtils;

/**
 * Extra data passed when opening a news detail.
 */
public class FeedExtraModel implements Parcelable {

    /**
     * Zero when the builder received a null, empty or unparseable id that has no "?" part.
     */
    public long feedId;
    /**
     * news url
     */
    public String url;
    public String template;

    public boolean isRedirect;
    public long navigationStartTime;

    public long getNavigationStartTime() {
        return navigationStartTime;
    }

    public void setNavigationStartTime(long navigationStartTime) {
        this.navigationStartTime = navigationStartTime;
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setRedirect(boolean redirect) {
        isRedirect = redirect;
    }

    /**
     * Private, so outside code gets instances only from Builder, the getIntent helpers or the
     * Parcel CREATOR.
     */
    private FeedExtraModel() {

    }

    /**
     * Goes through string parsing, so "123?from=x" gives feed id 123 and an empty string gives 0.
     */
    public static FeedExtraModel getIntent(String id) {
        return new Builder().feedId(id).build();
    }

    public static FeedExtraModel getIntent(String id, String url) {
        return new Builder().feedId(id).url(url).build();
    }

    public static FeedExtraModel getIntent(long id) {
        return new Builder().feedId(id).build();
    }

    /**
     * Converts the long to text and back through the string path; a plain number such as 42 parses
     * back to 42.
     */
    public static FeedExtraModel getIntent(long id, String url) {
        return getIntent(String.valueOf(id), url);
    }

    public static class Builder {
        /**
         * build returns this same instance each time, so calls made on the builder after build
         * still change the object already returned.
         */
        private FeedExtraModel mModel = new FeedExtraModel();

        public Builder() {
        }

        public Builder feedId(String id) {
            // Stays 0 when id is null or empty, because TextUtils.isEmpty treats both as empty and
            // parsing is skipped.
            long feedId = 0;
            try {
                if (!TextUtils.isEmpty(id)) {
                    feedId = CoreUtils.parseLong(id);
                }
            } catch (Exception ignore) {
                // the id may carry a query part, e.g. "123?from=x"
                if (id.contains("?")) {
                    // Only the part before the first "?" is kept: "123?from=x" gives 123. "123?"
                    // splits to just ["123"], because split drops trailing empty strings, and
                    // also gives 123. If split[0] still fails to parse, that
                    // exception is not caught here.
                    String[] split = id.split("\\?");
                    if (split.length > 0) {
                        feedId = CoreUtils.parseLong(split[0]);
                    }
                }
            }
            feedId(feedId);
            return this;
        }

        public Builder feedId(long id) {
            mModel.setFeedId(id);
            return this;
        }

        public Builder url(String url) {
            mModel.setUrl(url);
            return this;
        }

        public Builder template(String template) {
            mModel.setTemplate(template);
            return this;
        }

        public Builder redirect(boolean redirect) {
            mModel.setRedirect(redirect);
            return this;
        }

        public Builder navigationStartTime(long time) {
            mModel.setNavigationStartTime(time);
            return this;
        }

        /**
         * No copy is made and no field is checked. A builder with nothing set gives feedId 0 and a
         * null url and template.
         */
        public FeedExtraModel build() {
            return mModel;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (long, string, string, byte, long) must match the Parcel constructor
        // below.
        dest.writeLong(this.feedId);
        dest.writeString(this.url);
        dest.writeString(this.template);
        dest.writeByte(this.isRedirect ? (byte) 1 : (byte) 0);
        dest.writeLong(this.navigationStartTime);
    }

    /**
     * Reads the five values back in write order; any nonzero byte restores isRedirect as true.
     */
    protected FeedExtraModel(Parcel in) {
        this.feedId = in.readLong();
        this.url = in.readString();
        this.template = in.readString();
        this.isRedirect = in.readByte() != 0;
        this.navigationStartTime = in.readLong();
    }

    public static final Parcelable.Creator<FeedExtraModel> CREATOR = new Parcelable.Creator<FeedExtraModel>() {
        @Override
        public FeedExtraModel createFromParcel(Parcel source) {
            return new FeedExtraModel(source);
        }

        @Override
        public FeedExtraModel[] newArray(int size) {
            return new FeedExtraModel[size];
        }
    };
}
