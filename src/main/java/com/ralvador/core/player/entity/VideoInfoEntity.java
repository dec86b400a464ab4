package com.ralvador.core.player.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Play state a feed item carries for the inline player. Subclasses write this part first and read
 * it first (super(in)), then their own fields.
 */
public class VideoInfoEntity implements Parcelable {
    // Transient: JSON fills the subclass's own fields of these names (NewsGsonModel), and two
    // fields of one name in a class would stop the JSON parser.
    private transient String pic;

    private transient String id;
    private transient String title;
    private transient String thumb;
    private transient String scheme;
    private transient NewsVideoEntity video_info;

    public VideoInfoEntity() {
    }

    protected VideoInfoEntity(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.thumb = in.readString();
        this.scheme = in.readString();
        this.video_info = in.readParcelable(NewsVideoEntity.class.getClassLoader());
        this.pic = in.readString();
    }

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

    /** The player's cover picture (a video item's cover, or the talk's video image). */
    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public NewsVideoEntity getVideo_info() {
        return video_info;
    }

    public void setVideo_info(NewsVideoEntity video_info) {
        this.video_info = video_info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.thumb);
        dest.writeString(this.scheme);
        dest.writeParcelable(this.video_info, flags);
        dest.writeString(this.pic);
    }

    public static final Creator<VideoInfoEntity> CREATOR = new Creator<VideoInfoEntity>() {
        @Override
        public VideoInfoEntity createFromParcel(Parcel source) {
            return new VideoInfoEntity(source);
        }

        @Override
        public VideoInfoEntity[] newArray(int size) {
            return new VideoInfoEntity[size];
        }
    };
}
