/*
 * Holds one chatroom entry and a list of archive entries, each an ArchivesEntity, so they can be
 * passed between Android components in a Parcel. writeToParcel writes the chatroom first and the
 * list second. The protected Parcel constructor reads them back in that same order, using
 * ArchivesEntity's class loader to find the nested CREATOR. ArchivesEntity follows the same
 * pattern field by field, so the write and read sequences must always be changed together.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NewsGifModel implements Parcelable {

    public ArchivesEntity chatroom;
    /**
     * May be null on an instance built with the no-argument constructor, but is always a list
     * after the object is rebuilt from a parcel.
     */
    public List<ArchivesEntity> archives;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.chatroom, flags);
        dest.writeList(this.archives);
    }

    public NewsGifModel() {
    }

    protected NewsGifModel(Parcel in) {
        this.chatroom = in.readParcelable(ArchivesEntity.class.getClassLoader());
        // readList adds into the list it is given, so a list must exist before the call.
        this.archives = new ArrayList<>();
        in.readList(this.archives, ArchivesEntity.class.getClassLoader());
    }

    public static final Creator<NewsGifModel> CREATOR = new Creator<NewsGifModel>() {
        @Override
        public NewsGifModel createFromParcel(Parcel source) {
            return new NewsGifModel(source);
        }

        @Override
        public NewsGifModel[] newArray(int size) {
            return new NewsGifModel[size];
        }
    };

    public static class ArchivesEntity implements Parcelable {

        public boolean is_super_match;
        /**
         * Starts as true for entities made by the no-argument constructor; the parcel constructor
         * replaces it with the written byte.
         */
        public boolean show_comments = true;
        public String id;
        public String thumb;
        public String url;
        public String time;
        private String minute_extra;
        public int total;
        public boolean isLast;
        public String score;
        public String event_img;

        public ArchivesEntity() {
        }

        public String getMinute_extra() {
            return minute_extra;
        }

        public void setMinute_extra(String minute_extra) {
            this.minute_extra = minute_extra;
        }

        public boolean isShow_comments() {
            return show_comments;
        }

        public void setShow_comments(boolean show_comments) {
            this.show_comments = show_comments;
        }

        public String title;
        public int comments_total;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the wire format, with title and comments_total third and fourth
            // although they are declared later. Moving one write without the matching read shifts
            // every later field. Booleans go as one byte, 1 or 0.
            dest.writeByte(this.is_super_match ? (byte) 1 : (byte) 0);
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeInt(this.comments_total);
            dest.writeByte(this.show_comments ? (byte) 1 : (byte) 0);
            dest.writeString(this.thumb);
            dest.writeString(this.url);
            dest.writeString(this.time);
            dest.writeString(this.minute_extra);
            dest.writeInt(this.total);
            dest.writeByte(this.isLast ? (byte) 1 : (byte) 0);
            dest.writeString(this.score);
            dest.writeString(this.event_img);
        }

        /**
         * Reads in exactly the order writeToParcel wrote, so the fourth value is the int
         * comments_total and the fifth the show_comments byte; any nonzero byte becomes true.
         */
        protected ArchivesEntity(Parcel in) {
            this.is_super_match = in.readByte() != 0;
            this.id = in.readString();
            this.title = in.readString();
            this.comments_total = in.readInt();
            this.show_comments = in.readByte() != 0;
            this.thumb = in.readString();
            this.url = in.readString();
            this.time = in.readString();
            this.minute_extra = in.readString();
            this.total = in.readInt();
            this.isLast = in.readByte() != 0;
            this.score = in.readString();
            this.event_img = in.readString();
        }

        /**
         * Android looks up this static field by name when NewsGifModel reads its chatroom and
         * archive list back.
         */
        public static final Creator<ArchivesEntity> CREATOR = new Creator<ArchivesEntity>() {
            @Override
            public ArchivesEntity createFromParcel(Parcel source) {
                return new ArchivesEntity(source);
            }

            @Override
            public ArchivesEntity[] newArray(int size) {
                return new ArchivesEntity[size];
            }
        };
    }
}
