/*
 * Holds one page of buyers' comments: the comments, a next-page value, a total and a reply flag,
 * each stored and returned as given. Each comment, its author and its pictures can be put into a
 * Parcel. For each nested type, writeToParcel and the Parcel constructor must handle the same
 * fields in the same order. A comment's quote is written as another CommentEntity, so a quoted
 * comment can carry its own quote.
 */
package com.ralvador.mall.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.ralvador.news.model.OrderShopInfo;
import java.util.List;

/** A page of the buyers' comments on a goods. */
public class GoodsCommentListModel {

    /**
     * Null until setList is called, so callers check before iterating.
     */
    private List<CommentEntity> list;
    /**
     * Kept as a string, exactly as set; nothing here reads or parses it.
     */
    private String next;
    /**
     * A string, not a number, so any count arithmetic has to parse it first.
     */
    private String total;
    /**
     * False by default; read through isCan_reply.
     */
    private boolean can_reply;

    public GoodsCommentListModel() {
    }

    public List<CommentEntity> getList() {
        return list;
    }

    public void setList(List<CommentEntity> list) {
        this.list = list;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public boolean isCan_reply() {
        return can_reply;
    }

    public void setCan_reply(boolean can_reply) {
        this.can_reply = can_reply;
    }

    /**
     * One comment. Its author, quote, pictures and goods info are nested objects that travel with
     * it when it is parcelled.
     */
    public static class CommentEntity implements Parcelable {

        private int id;
        private String content;
        private String created_at;
        private UserEntity user;
        /**
         * Of the same type as the comment itself. writeToParcel calls itself once for each level
         * of quoting, so a chain of quotes is written as one Parcelable inside another.
         */
        private CommentEntity quote;
        private List<PicturesEntity> pictures;
        /**
         * The goods the comment belongs to. It is parcelled through that type's own Parcelable
         * code and read back with its class loader.
         */
        private OrderShopInfo item_info;
        /** 0 while a quote with pictures is folded, 1 once opened. */
        public int openStatus;
        private String total;
        /**
         * Has a getter but no setter here; it is filled by the Parcel constructor or by whatever
         * sets the field directly.
         */
        private boolean good_final_comment;

        public CommentEntity() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /** The page's comment count, carried by the list's header entry (id -1). */
        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        /** Whether the buyer's comment is marked as a good final comment. */
        public boolean isGoodFinalComment() {
            return good_final_comment;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public UserEntity getUser() {
            return user;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }

        public CommentEntity getQuote() {
            return quote;
        }

        public void setQuote(CommentEntity quote) {
            this.quote = quote;
        }

        public List<PicturesEntity> getPictures() {
            return pictures;
        }

        public void setPictures(List<PicturesEntity> pictures) {
            this.pictures = pictures;
        }

        public OrderShopInfo getItem_info() {
            return item_info;
        }

        public void setItem_info(OrderShopInfo item_info) {
            this.item_info = item_info;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The fields are written in a fixed order that the Parcel constructor reads back one
            // for one. Adding, removing or reordering a line here without the same change there
            // shifts every later read.
            dest.writeInt(this.id);
            dest.writeString(this.content);
            dest.writeString(this.created_at);
            // writeParcelable stores the class name before the data, and writes a null marker for
            // a null user or quote, so both may be absent.
            dest.writeParcelable(this.user, flags);
            dest.writeParcelable(this.quote, flags);
            // writeTypedList writes the count, or -1 for a null list, then each picture through
            // its own writeToParcel.
            dest.writeTypedList(this.pictures);
            dest.writeParcelable(this.item_info, flags);
            dest.writeInt(this.openStatus);
            dest.writeString(this.total);
            // The flag goes out as one byte, 1 for true and 0 for false.
            dest.writeByte(this.good_final_comment ? (byte) 1 : (byte) 0);
        }

        protected CommentEntity(Parcel in) {
            this.id = in.readInt();
            this.content = in.readString();
            this.created_at = in.readString();
            // Each readParcelable is given the class loader of the expected type, so the stored
            // class name can be resolved; a null marker reads back as null.
            this.user = in.readParcelable(UserEntity.class.getClassLoader());
            this.quote = in.readParcelable(CommentEntity.class.getClassLoader());
            // A count of -1, written for a null list, reads back as null here, not as an empty
            // list.
            this.pictures = in.createTypedArrayList(PicturesEntity.CREATOR);
            this.item_info = in.readParcelable(OrderShopInfo.class.getClassLoader());
            this.openStatus = in.readInt();
            this.total = in.readString();
            // Any non-zero byte counts as true, which matches the 1 or 0 written above.
            this.good_final_comment = in.readByte() != 0;
        }

        public static final Creator<CommentEntity> CREATOR = new Creator<CommentEntity>() {
            @Override
            public CommentEntity createFromParcel(Parcel source) {
                return new CommentEntity(source);
            }

            @Override
            public CommentEntity[] newArray(int size) {
                return new CommentEntity[size];
            }
        };
    }

    /**
     * Inside this file, a comment's user field is this nested class.
     */
    public static class UserEntity implements Parcelable {

        private String user_id;
        private String user_name;
        private String avatar;
        private String medal_url;

        public UserEntity() {
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getMedal_url() {
            return medal_url;
        }

        public void setMedal_url(String medal_url) {
            this.medal_url = medal_url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The four strings are written in this order, and the Parcel constructor reads them in
            // the same order; any of them may be null.
            dest.writeString(this.user_id);
            dest.writeString(this.user_name);
            dest.writeString(this.avatar);
            dest.writeString(this.medal_url);
        }

        protected UserEntity(Parcel in) {
            this.user_id = in.readString();
            this.user_name = in.readString();
            this.avatar = in.readString();
            this.medal_url = in.readString();
        }

        public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
            @Override
            public UserEntity createFromParcel(Parcel source) {
                return new UserEntity(source);
            }

            @Override
            public UserEntity[] newArray(int size) {
                return new UserEntity[size];
            }
        };
    }

    /**
     * One picture attached to a comment: the full image and its thumbnail, both kept as strings.
     */
    public static class PicturesEntity implements Parcelable {

        private String url;
        private String thumb_url;

        public PicturesEntity() {
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getThumb_url() {
            return thumb_url;
        }

        public void setThumb_url(String thumb_url) {
            this.thumb_url = thumb_url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // url is written first and thumb_url second, matching the order the constructor reads.
            dest.writeString(this.url);
            dest.writeString(this.thumb_url);
        }

        protected PicturesEntity(Parcel in) {
            this.url = in.readString();
            this.thumb_url = in.readString();
        }

        public static final Creator<PicturesEntity> CREATOR = new Creator<PicturesEntity>() {
            @Override
            public PicturesEntity createFromParcel(Parcel source) {
                return new PicturesEntity(source);
            }

            @Override
            public PicturesEntity[] newArray(int size) {
                return new PicturesEntity[size];
            }
        };
    }
}
