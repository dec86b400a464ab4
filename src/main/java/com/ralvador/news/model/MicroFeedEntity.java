/*
 * Holds a short post: its ids, text, thumbnail, picture list, a single video and a video list,
 * vote or rating data, the user's score and a praise count, and moves the whole tree through a
 * Parcel. Pictures and videos go in as typed lists, and the single video and the two vote models
 * go in as Parcelables. writeToParcel and the protected constructor keep the same twelve-field
 * order, and VideoEntity has its own matching pair.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.ralvador.news.entity.PictureEntity;
import java.util.List;

/** A short post (micro feed): text, pictures or one video. */
public class MicroFeedEntity implements Parcelable {

    private String id;
    private String article_id;
    private String content;
    private String thumb;
    /**
     * image_total is stored as a string on its own; nothing here keeps it equal to the size of
     * images.
     */
    private String image_total;
    private List<PictureEntity> images;
    /**
     * video and videos are separate fields and both are parceled; nothing here keeps them in step.
     */
    private VideoEntity video;
    public List<VideoEntity> videos;
    /** The vote (type 0) or rating (type 1) the post carries, if any. */
    public VoteInfoModel vote_info;
    /** The score the user gave the player, once he rated him. */
    public String user_scored;
    /** The player a score post rates, with his rating. */
    private VoteInfoModel player_info;
    /**
     * praise_total has a getter but no setter, so in this class only the Parcel constructor
     * assigns it.
     */
    private String praise_total;

    public MicroFeedEntity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public VoteInfoModel getPlayer_info() {
        return player_info;
    }

    public void setPlayer_info(VoteInfoModel player_info) {
        this.player_info = player_info;
    }

    public String getPraise_total() {
        return praise_total;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getImage_total() {
        return image_total;
    }

    public void setImage_total(String image_total) {
        this.image_total = image_total;
    }

    public List<PictureEntity> getImages() {
        return images;
    }

    public void setImages(List<PictureEntity> images) {
        this.images = images;
    }

    public VideoEntity getVideo() {
        return video;
    }

    public void setVideo(VideoEntity video) {
        this.video = video;
    }

    public List<VideoEntity> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoEntity> videos) {
        this.videos = videos;
    }

    /**
     * One video of a post: cover, duration text, caption, status, time, share count and address,
     * plus image, size and byte count. It is Parcelable on its own so the outer entity can embed
     * it both singly and in a list.
     */
    public static class VideoEntity implements Parcelable {

        private String thumb;
        private String duration_string;
        private String content;
        private String status;
        private String time;
        private String shares_total;
        private String url;
        /** Cover, size in pixels and file size in bytes, as the publish answer sends them. */
        public String image;
        public int width;
        public int height;
        /**
         * size is a long, so a byte count above the int limit of 2,147,483,647 still fits; it is
         * written with writeLong.
         */
        public long size;

        public VideoEntity() {
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getDuration_string() {
            return duration_string;
        }

        public void setDuration_string(String duration_string) {
            this.duration_string = duration_string;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getShares_total() {
            return shares_total;
        }

        public void setShares_total(String shares_total) {
            this.shares_total = shares_total;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.thumb);
            dest.writeString(this.duration_string);
            dest.writeString(this.content);
            dest.writeString(this.status);
            dest.writeString(this.time);
            dest.writeString(this.shares_total);
            dest.writeString(this.url);
            dest.writeString(this.image);
            dest.writeInt(this.width);
            dest.writeInt(this.height);
            dest.writeLong(this.size);
        }

        protected VideoEntity(Parcel in) {
            this.thumb = in.readString();
            this.duration_string = in.readString();
            this.content = in.readString();
            this.status = in.readString();
            this.time = in.readString();
            this.shares_total = in.readString();
            this.url = in.readString();
            this.image = in.readString();
            this.width = in.readInt();
            this.height = in.readInt();
            this.size = in.readLong();
        }

        public static final Creator<VideoEntity> CREATOR = new Creator<VideoEntity>() {
            @Override
            public VideoEntity createFromParcel(Parcel source) {
                return new VideoEntity(source);
            }

            @Override
            public VideoEntity[] newArray(int size) {
                return new VideoEntity[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.article_id);
        dest.writeString(this.content);
        dest.writeString(this.thumb);
        dest.writeString(this.image_total);
        dest.writeTypedList(this.images);
        // writeParcelable writes the class name first, so the reader needs only a class loader; a
        // null video reads back as null.
        dest.writeParcelable(this.video, flags);
        dest.writeTypedList(this.videos);
        // vote_info and player_info share a type and are told apart only by position, so their
        // order here must match the constructor.
        dest.writeParcelable(this.vote_info, flags);
        dest.writeParcelable(this.player_info, flags);
        // user_scored goes before praise_total; the Parcel follows the order in this method, not
        // the order in which the fields are declared.
        dest.writeString(this.user_scored);
        dest.writeString(this.praise_total);
    }

    protected MicroFeedEntity(Parcel in) {
        this.id = in.readString();
        this.article_id = in.readString();
        this.content = in.readString();
        this.thumb = in.readString();
        this.image_total = in.readString();
        // Each picture is rebuilt with PictureEntity.CREATOR, which matches the list having been
        // written with writeTypedList.
        this.images = in.createTypedArrayList(PictureEntity.CREATOR);
        // The single video is read with a class loader to match writeParcelable, while the list on
        // the next line uses VideoEntity.CREATOR to match writeTypedList.
        this.video = in.readParcelable(VideoEntity.class.getClassLoader());
        this.videos = in.createTypedArrayList(VideoEntity.CREATOR);
        this.vote_info = in.readParcelable(VoteInfoModel.class.getClassLoader());
        this.player_info = in.readParcelable(VoteInfoModel.class.getClassLoader());
        this.user_scored = in.readString();
        this.praise_total = in.readString();
    }

    /**
     * The framework finds this field by name; newArray only allocates, leaving each element null.
     */
    public static final Creator<MicroFeedEntity> CREATOR = new Creator<MicroFeedEntity>() {
        @Override
        public MicroFeedEntity createFromParcel(Parcel source) {
            return new MicroFeedEntity(source);
        }

        @Override
        public MicroFeedEntity[] newArray(int size) {
            return new MicroFeedEntity[size];
        }
    };
}
