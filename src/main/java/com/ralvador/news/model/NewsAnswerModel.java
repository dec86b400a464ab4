/*
 * Holds one answer's id, text, poster name, avatar and scheme, plus an optional nested author, and
 * carries them between Android components in a Parcel. writeToParcel and the Parcel constructor
 * walk the same six strings in the same order. The nested author travels only as its username
 * string, not as a Parcelable of its own.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/** The answer shown under a question card. */
public class NewsAnswerModel implements Parcelable {

    private String id;
    private String content;
    private String username;
    private String avatar;
    private String scheme;
    /**
     * Optional. It stays null unless it is set, or rebuilt from a Parcel that carried a non-null
     * author name.
     */
    private Author author;

    /** Who wrote the answer. */
    public static class Author {
        public String username;
    }

    public NewsAnswerModel() {
    }

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.content);
        dest.writeString(this.username);
        dest.writeString(this.avatar);
        dest.writeString(this.scheme);
        // Flattens the author to one nullable string. A null author and an author whose username
        // is null both write null, and the reader leaves author null in either case.
        dest.writeString(this.author == null ? null : this.author.username);
    }

    protected NewsAnswerModel(Parcel in) {
        this.id = in.readString();
        this.content = in.readString();
        this.username = in.readString();
        this.avatar = in.readString();
        this.scheme = in.readString();
        // This sixth string decides whether an Author is rebuilt: null means none, and any other
        // value yields a new Author holding it.
        String authorName = in.readString();
        if (authorName != null) {
            this.author = new Author();
            this.author.username = authorName;
        }
    }

    /**
     * Framework hook that turns a Parcel back into a model through the protected constructor.
     * newArray only allocates, so every slot starts null.
     */
    public static final Creator<NewsAnswerModel> CREATOR = new Creator<NewsAnswerModel>() {
        @Override
        public NewsAnswerModel createFromParcel(Parcel source) {
            return new NewsAnswerModel(source);
        }

        @Override
        public NewsAnswerModel[] newArray(int size) {
            return new NewsAnswerModel[size];
        }
    };
}
