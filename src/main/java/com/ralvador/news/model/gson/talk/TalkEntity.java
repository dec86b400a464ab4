/*
 * Models one post: its text, images, video, author, counters, the current user's up and follow
 * flags, vote data, share payload and topic-top marking, and moves it between components as a
 * Parcelable. Most fields are private with getters and setters. is_topic_top, topic_top_color and
 * vote_info are public with no accessors, while comments_total and up_total are public and also
 * have accessors. Counters are kept as Strings exactly as set, while is_up and is_follow are ints.
 * The nested ShareDataEntity holds the four share strings and is parcelled as one nested object.
 */
package com.ralvador.news.model.gson.talk;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.VoteInfoModel;

import java.util.List;

public class TalkEntity implements Parcelable {

    private String id;
    private String content;
    private List<ImageEntity> image_list;
    private NewsVideoEntity video_info;
    private UserEntity author;
    /**
     * Counts are stored as Strings. Nothing here parses or checks them, so null or any text
     * round-trips unchanged.
     */
    public String comments_total;
    public String up_total;
    private String read_total;
    private String share_total;
    private String display_time;
    /**
     * is_up and is_follow are plain ints that stay 0 when never set; no range is enforced.
     */
    private int is_up;
    private ShareDataEntity share_data;
    private int is_follow;
    public String is_topic_top;
    public String topic_top_color;
    public VoteInfoModel vote_info;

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

    public List<ImageEntity> getImage_list() {
        return image_list;
    }

    public void setImage_list(List<ImageEntity> image_list) {
        this.image_list = image_list;
    }

    public NewsVideoEntity getVideo_info() {
        return video_info;
    }

    public void setVideo_info(NewsVideoEntity video_info) {
        this.video_info = video_info;
    }

    public UserEntity getAuthor() {
        return author;
    }

    public void setAuthor(UserEntity author) {
        this.author = author;
    }

    public String getComments_total() {
        return comments_total;
    }

    public void setComments_total(String comments_total) {
        this.comments_total = comments_total;
    }

    public String getUp_total() {
        return up_total;
    }

    public void setUp_total(String up_total) {
        this.up_total = up_total;
    }

    public String getRead_total() {
        return read_total;
    }

    public void setRead_total(String read_total) {
        this.read_total = read_total;
    }

    public String getDisplay_time() {
        return display_time;
    }

    public void setDisplay_time(String display_time) {
        this.display_time = display_time;
    }

    public int getIs_up() {
        return is_up;
    }

    public void setIs_up(int is_up) {
        this.is_up = is_up;
    }

    public ShareDataEntity getShare_data() {
        return share_data;
    }

    public void setShare_data(ShareDataEntity share_data) {
        this.share_data = share_data;
    }

    public String getShare_total() {
        return share_total;
    }

    public void setShare_total(String share_total) {
        this.share_total = share_total;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public TalkEntity() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order differs from field declaration order: is_follow comes right after is_up,
        // then vote_info, share_data and the two topic strings. The Parcel constructor must read
        // in this same sequence, so a new field must be appended at the same position in both
        // places.
        dest.writeString(this.id);
        dest.writeString(this.content);
        dest.writeTypedList(this.image_list);
        // Nested objects are written as Parcelables with their class name, so a null video_info,
        // author, vote_info or share_data is written and read back as null.
        dest.writeParcelable(this.video_info, flags);
        dest.writeParcelable(this.author, flags);
        dest.writeString(this.comments_total);
        dest.writeString(this.up_total);
        dest.writeString(this.read_total);
        dest.writeString(this.share_total);
        dest.writeString(this.display_time);
        dest.writeInt(this.is_up);
        dest.writeInt(this.is_follow);
        dest.writeParcelable(this.vote_info, flags);
        dest.writeParcelable(this.share_data, flags);
        dest.writeString(this.is_topic_top);
        dest.writeString(this.topic_top_color);
    }

    /**
     * Reads values back in the order writeToParcel wrote them. For example, the eleventh and
     * twelfth values are the ints is_up then is_follow, so swapping those two reads would silently
     * exchange the flags.
     */
    protected TalkEntity(Parcel in) {
        this.id = in.readString();
        this.content = in.readString();
        // image_list needs ImageEntity.CREATOR; a list written as null stays null here.
        this.image_list = in.createTypedArrayList(ImageEntity.CREATOR);
        // Each readParcelable passes the class loader of the expected type so the concrete class
        // can be found when unparcelling.
        this.video_info = in.readParcelable(NewsVideoEntity.class.getClassLoader());
        this.author = in.readParcelable(UserEntity.class.getClassLoader());
        this.comments_total = in.readString();
        this.up_total = in.readString();
        this.read_total = in.readString();
        this.share_total = in.readString();
        this.display_time = in.readString();
        this.is_up = in.readInt();
        this.is_follow = in.readInt();
        this.vote_info = in.readParcelable(VoteInfoModel.class.getClassLoader());
        this.share_data = in.readParcelable(ShareDataEntity.class.getClassLoader());
        this.is_topic_top        = in.readString();
        this.topic_top_color     = in.readString();
    }

    /**
     * Lets Android rebuild TalkEntity objects and arrays from a Parcel through the protected
     * constructor.
     */
    public static final Parcelable.Creator<TalkEntity> CREATOR = new Parcelable.Creator<TalkEntity>() {
        @Override
        public TalkEntity createFromParcel(Parcel source) {
            return new TalkEntity(source);
        }

        @Override
        public TalkEntity[] newArray(int size) {
            return new TalkEntity[size];
        }
    };

    /**
     * Holds the four strings used when sharing a post (url, title, content and share_thumb_url)
     * and parcels them in that order.
     */
    public static class ShareDataEntity implements Parcelable{

        private String url;
        private String title;
        private String content;
        private String share_thumb_url;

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getShare_thumb_url() {
            return share_thumb_url;
        }

        public void setShare_thumb_url(String share_thumb_url) {
            this.share_thumb_url = share_thumb_url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor reads these four strings in exactly this order. Reordering
            // either side swaps values; for example, title would land in url.
            dest.writeString(this.url);
            dest.writeString(this.title);
            dest.writeString(this.content);
            dest.writeString(this.share_thumb_url);
        }

        public ShareDataEntity() {
        }

        protected ShareDataEntity(Parcel in) {
            this.url = in.readString();
            this.title = in.readString();
            this.content = in.readString();
            this.share_thumb_url = in.readString();
        }

        public static final Parcelable.Creator<ShareDataEntity> CREATOR = new Parcelable.Creator<ShareDataEntity>() {
            @Override
            public ShareDataEntity createFromParcel(Parcel source) {
                return new ShareDataEntity(source);
            }

            @Override
            public ShareDataEntity[] newArray(int size) {
                return new ShareDataEntity[size];
            }
        };
    }
}
