/*
 * Bundles an article's display, sharing, mini-program and live-room fields into one Parcelable so
 * one screen can hand it to another. The Parcel constructor reads back exactly what writeToParcel
 * writes, field by field in the same order. Booleans are packed as single bytes, and the two
 * nested objects, Author and ShareImageModel, are written as Parcelables that may be null. The
 * nested Author is itself Parcelable with its own three-string layout. Fields are public and also
 * have getters and setters, so both paths change the same state.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/** What the share and detail screens know of an article: title, addresses, mini-program data and the live room fields. */
public class NewsDescModel implements Parcelable {

    public String id;
    public String title;
    public String url;
    public String description;
    public String thumb;
    public String origin_thumb;
    /**
     * May be null. writeParcelable records a null marker for it, which reads back as null.
     */
    public Author author;
    public String account_name;
    public String template;
    /**
     * Travels as a full int and is 0 when never set.
     */
    public int comments_total;
    /**
     * This and the other booleans are sent as one byte each, 1 for true and 0 for false. Any
     * non-zero byte reads back as true.
     */
    public boolean collected;
    public boolean show_comments;
    public boolean is_redirect_h5;
    public String share;
    /**
     * A nested Parcelable, read back with ShareImageModel's own class loader so the framework can
     * find its CREATOR.
     */
    public ShareImageModel share_image_info;
    public boolean share_miniprogram;
    public String miniprogram_id;
    public String miniprogram_path;
    public String miniprogram_thumb;
    public String chatroom;
    public String relate_id;
    public String state;
    public String banner;
    public String destroy;
    public String display_time;
    public String minute;
    public String minute_extra;
    public String person;
    public String event_pic;

    public NewsDescModel() {
    }

    /**
     * The order here must match writeToParcel line for line. A Parcel carries no field names, so
     * swapping two reads of the same type silently swaps their values, and a type mismatch shifts
     * everything after it.
     */
    protected NewsDescModel(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.url = in.readString();
        this.description = in.readString();
        this.thumb = in.readString();
        this.origin_thumb = in.readString();
        // Passing Author's class loader lets the Parcel resolve the nested class from the name
        // stored with it. A null marker gives back null.
        this.author = in.readParcelable(Author.class.getClassLoader());
        this.account_name = in.readString();
        this.template = in.readString();
        this.comments_total = in.readInt();
        this.collected = in.readByte() != 0;
        this.show_comments = in.readByte() != 0;
        this.is_redirect_h5 = in.readByte() != 0;
        this.share = in.readString();
        this.share_image_info = in.readParcelable(ShareImageModel.class.getClassLoader());
        this.share_miniprogram = in.readByte() != 0;
        this.miniprogram_id = in.readString();
        this.miniprogram_path = in.readString();
        this.miniprogram_thumb = in.readString();
        this.chatroom = in.readString();
        this.relate_id = in.readString();
        this.state = in.readString();
        this.banner = in.readString();
        this.destroy = in.readString();
        this.display_time = in.readString();
        this.minute = in.readString();
        this.minute_extra = in.readString();
        this.person = in.readString();
        this.event_pic = in.readString();
    }

    /**
     * Reports no special contents such as file descriptors for this object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.description);
        dest.writeString(this.thumb);
        dest.writeString(this.origin_thumb);
        // The caller's flags are passed down so the nested objects see the same write context.
        dest.writeParcelable(this.author, flags);
        dest.writeString(this.account_name);
        dest.writeString(this.template);
        dest.writeInt(this.comments_total);
        dest.writeByte(this.collected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.show_comments ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_redirect_h5 ? (byte) 1 : (byte) 0);
        dest.writeString(this.share);
        dest.writeParcelable(this.share_image_info, flags);
        dest.writeByte(this.share_miniprogram ? (byte) 1 : (byte) 0);
        dest.writeString(this.miniprogram_id);
        dest.writeString(this.miniprogram_path);
        dest.writeString(this.miniprogram_thumb);
        dest.writeString(this.chatroom);
        dest.writeString(this.relate_id);
        dest.writeString(this.state);
        dest.writeString(this.banner);
        dest.writeString(this.destroy);
        dest.writeString(this.display_time);
        dest.writeString(this.minute);
        dest.writeString(this.minute_extra);
        dest.writeString(this.person);
        dest.writeString(this.event_pic);
    }

    /**
     * Framework entry used to rebuild instances. newArray fills nothing, so each slot starts null.
     */
    public static final Creator<NewsDescModel> CREATOR = new Creator<NewsDescModel>() {
        @Override
        public NewsDescModel createFromParcel(Parcel source) {
            return new NewsDescModel(source);
        }

        @Override
        public NewsDescModel[] newArray(int size) {
            return new NewsDescModel[size];
        }
    };

    /** The article's author as the share picture shows it: avatar, name and level ("official" gets a badge). */
    public static class Author implements Parcelable {
        /**
         * Author travels as three strings in icon, name, level order, and any of them may be null.
         */
        public String icon;
        public String name;
        public String level;

        public Author() {
        }

        /**
         * Must read in the same order writeToParcel writes: icon, then name, then level.
         */
        protected Author(Parcel in) {
            this.icon = in.readString();
            this.name = in.readString();
            this.level = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.icon);
            dest.writeString(this.name);
            dest.writeString(this.level);
        }

        /**
         * Lets NewsDescModel's readParcelable rebuild an Author once it has resolved this class.
         */
        public static final Creator<Author> CREATOR = new Creator<Author>() {
            @Override
            public Author createFromParcel(Parcel source) {
                return new Author(source);
            }

            @Override
            public Author[] newArray(int size) {
                return new Author[size];
            }
        };
    }

    /**
     * Accessors read and write the public fields directly with no checks. Code that uses either
     * the field or the accessor sees the same value.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getOrigin_thumb() {
        return origin_thumb;
    }

    public void setOrigin_thumb(String origin_thumb) {
        this.origin_thumb = origin_thumb;
    }

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public int getComments_total() {
        return comments_total;
    }

    public void setComments_total(int comments_total) {
        this.comments_total = comments_total;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public boolean isShow_comments() {
        return show_comments;
    }

    public void setShow_comments(boolean show_comments) {
        this.show_comments = show_comments;
    }

    public boolean isIs_redirect_h5() {
        return is_redirect_h5;
    }

    public void setIs_redirect_h5(boolean is_redirect_h5) {
        this.is_redirect_h5 = is_redirect_h5;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public ShareImageModel getShare_image_info() {
        return share_image_info;
    }

    public void setShare_image_info(ShareImageModel share_image_info) {
        this.share_image_info = share_image_info;
    }

    /**
     * Named with get rather than is, unlike the other boolean getters, so code looking for an
     * isShare_miniprogram accessor will not find one.
     */
    public boolean getShare_miniprogram() {
        return share_miniprogram;
    }

    public void setShare_miniprogram(boolean share_miniprogram) {
        this.share_miniprogram = share_miniprogram;
    }

    public String getMiniprogram_id() {
        return miniprogram_id;
    }

    public void setMiniprogram_id(String miniprogram_id) {
        this.miniprogram_id = miniprogram_id;
    }

    public String getMiniprogram_path() {
        return miniprogram_path;
    }

    public void setMiniprogram_path(String miniprogram_path) {
        this.miniprogram_path = miniprogram_path;
    }

    public String getMiniprogram_thumb() {
        return miniprogram_thumb;
    }

    public void setMiniprogram_thumb(String miniprogram_thumb) {
        this.miniprogram_thumb = miniprogram_thumb;
    }

    public String getChatroom() {
        return chatroom;
    }

    public void setChatroom(String chatroom) {
        this.chatroom = chatroom;
    }

    public String getRelate_id() {
        return relate_id;
    }

    public void setRelate_id(String relate_id) {
        this.relate_id = relate_id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getDestroy() {
        return destroy;
    }

    public void setDestroy(String destroy) {
        this.destroy = destroy;
    }

    public String getDisplay_time() {
        return display_time;
    }

    public void setDisplay_time(String display_time) {
        this.display_time = display_time;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getMinute_extra() {
        return minute_extra;
    }

    public void setMinute_extra(String minute_extra) {
        this.minute_extra = minute_extra;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public String getEvent_pic() {
        return event_pic;
    }

    public void setEvent_pic(String event_pic) {
        this.event_pic = event_pic;
    }
}
