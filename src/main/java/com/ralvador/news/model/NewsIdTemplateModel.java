/*
 * Carries a news id with a type and a template string, and can travel in a Parcel; identity rests
 * on the news id alone.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class NewsIdTemplateModel implements Parcelable{
    public int type;
    public String newsId;
    public String template;

    public void setType(int type) {
        this.type = type;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as int, string, string; the Parcel constructor reads the same three in the same
        // order.
        dest.writeInt(this.type);
        dest.writeString(this.newsId);
        dest.writeString(this.template);
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        // Two models with the same newsId are equal even if their type or template differ, and
        // TextUtils.equals treats two null ids as equal. A hash set of these therefore keeps only
        // one entry per id.
        if (null != obj && obj instanceof NewsIdTemplateModel) {
            NewsIdTemplateModel model = (NewsIdTemplateModel) obj;
            result = TextUtils.equals(newsId, model.newsId);
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal ids give equal hashes, and every null-id model hashes to
        // 0.
        return newsId == null ? 0 : newsId.hashCode();
    }

    public NewsIdTemplateModel() {
    }

    protected NewsIdTemplateModel(Parcel in) {
        this.type = in.readInt();
        this.newsId = in.readString();
        this.template = in.readString();
    }

    public static final Parcelable.Creator<NewsIdTemplateModel> CREATOR = new Parcelable.Creator<NewsIdTemplateModel>() {
        @Override
        public NewsIdTemplateModel createFromParcel(Parcel source) {
            return new NewsIdTemplateModel(source);
        }

        @Override
        public NewsIdTemplateModel[] newArray(int size) {
            return new NewsIdTemplateModel[size];
        }
    };
}
