/*
 * Models several server shapes in one class. These are the video block, the video page's info, a
 * video list page (data, next) and a list row (viewType, video), so any one instance fills only
 * some fields. The Parcel carries a fixed subset: the video block, share image, info block,
 * channels, tippers, tips and video_hash. Fields outside it come back at their defaults after a
 * round trip. For example, collected=true returns false, and viewType returns 0. The Parcel
 * constructor and writeToParcel must keep the same order, and a new parceled field has to go at
 * the same position in both.
 */
package com.ralvador.core.player.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvador.news.model.ShareImageModel;

/**
 * The video of a feed item or article as the server sends it (video_info): source, cover, size,
 * duration text, play mode ("h5", "browser" or inline), the cloud player's vid and token, a
 * scheme to open instead, file size text, share link and share image.
 */
public class NewsVideoEntity implements Parcelable {

    /**
     * Sizes, duration and the vertical-screen flag all stay strings as sent, so a reader must
     * parse them itself.
     */
    private String video_src;
    /**
     * Declared here but parceled last, after tips.
     */
    private String video_hash;
    private String video_img;
    private String video_width;
    private String video_height;
    private String video_time;
    private String video_mode;
    private String video_scheme;
    private String vid;
    private String vid_token;
    private String vertical_screen;
    private String size;
    private String share;
    /**
     * Public and parceled with ShareImageModel's class loader.
     */
    public ShareImageModel share_image_info;
    /** The video page's info block: title, reward status ("1" open), counts, author, time, text, tags. */
    private String title;
    private String status;
    private String shares_total;
    private String visit_total;
    /**
     * Parceled with writeParcelable, so it needs UserEntity to be Parcelable.
     */
    private com.ralvador.news.entity.UserEntity author;
    private String time;
    private String content;
    private java.util.List<Channel> channels;
    /** The users who tipped the video, and the text shown while nobody has. */
    private java.util.List<com.ralvador.news.entity.UserEntity> list;
    private String tips;
    /** The bottom bar's counts and states (read by CommentBottomView2); not written to the Parcel. */
    private String comments_total;
    private boolean is_up;
    private long up_total;
    /**
     * Not parceled, so it is false after a round trip.
     */
    public boolean show_comments;

    /** The video page (NewsVideoActivity): its id, link, picture, text, collect state and mini-program share; not written to the Parcel. */
    private String id;
    private String url;
    private String video_thumb;
    private String thumb;
    private String description;
    private boolean collected;
    public boolean share_miniprogram;
    public String miniprogram_id;
    public String miniprogram_path;
    public String miniprogram_thumb;
    /**
     * Not parceled.
     */
    private RelateVideoBean relate_video;
    /** A row of the feed's related list: the account or one of its videos (set by the page, not in the JSON). */
    private transient FeedVideoRelatedEntity.Author feedAuthor;
    /**
     * Transient fields are skipped by Gson and by Java serialization, and writeToParcel does not
     * write them either.
     */
    private transient FeedVideoRelatedEntity.Video feedVideo;

    /**
     * Builds a list row; every other field stays null, false or 0.
     */
    public NewsVideoEntity(int viewType) {
        this.viewType = viewType;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getVideo_thumb() {
        return video_thumb;
    }

    public String getThumb() {
        return thumb;
    }

    public String getDescription() {
        return description;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public boolean isShare_miniprogram() {
        return share_miniprogram;
    }

    /**
     * Status, list and tips are the only info-block fields with setters, so the page can change
     * them after parsing.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setList(java.util.List<com.ralvador.news.entity.UserEntity> list) {
        this.list = list;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public RelateVideoBean getRelate_video() {
        return relate_video;
    }

    public FeedVideoRelatedEntity.Author getFeedAuthor() {
        return feedAuthor;
    }

    public void setFeedAuthor(FeedVideoRelatedEntity.Author feedAuthor) {
        this.feedAuthor = feedAuthor;
    }

    public FeedVideoRelatedEntity.Video getFeedVideo() {
        return feedVideo;
    }

    public void setFeedVideo(FeedVideoRelatedEntity.Video feedVideo) {
        this.feedVideo = feedVideo;
    }

    /** The related videos shown under the info: their heading (id, title, text, the link (api) it opens) and the videos. */
    public static class RelateVideoBean {
        private String id;
        private String title;
        private String description;
        private String api;
        private java.util.List<VideosBean> videos;

        public java.util.List<VideosBean> getVideos() {
            return videos;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getApi() {
            return api;
        }
    }

    public String getComments_total() {
        return comments_total;
    }

    public boolean isIs_up() {
        return is_up;
    }

    public long getUp_total() {
        return up_total;
    }

    public boolean isShow_comments() {
        return show_comments;
    }

    /**
     * Leaves every field at its default, with viewType at 0.
     */
    public NewsVideoEntity() {
    }

    /** A tag of the video: its text and the link it opens. */
    public static class Channel implements Parcelable {
        private String tag;
        private String href;

        public Channel() {
        }

        /**
         * Reads tag and then href, matching the order of writeToParcel.
         */
        protected Channel(Parcel in) {
            tag = in.readString();
            href = in.readString();
        }

        public String getTag() {
            return tag;
        }

        public String getHref() {
            return href;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(tag);
            dest.writeString(href);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by the outer class's createTypedArrayList to rebuild the channels.
         */
        public static final Creator<Channel> CREATOR = new Creator<Channel>() {
            @Override
            public Channel createFromParcel(Parcel source) {
                return new Channel(source);
            }

            @Override
            public Channel[] newArray(int size) {
                return new Channel[size];
            }
        };
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public String getShares_total() {
        return shares_total;
    }

    public String getVisit_total() {
        return visit_total;
    }

    public com.ralvador.news.entity.UserEntity getAuthor() {
        return author;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public java.util.List<Channel> getChannels() {
        return channels;
    }

    public java.util.List<com.ralvador.news.entity.UserEntity> getList() {
        return list;
    }

    public String getTips() {
        return tips;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A single swap would put each
     * later value into the wrong field.
     */
    protected NewsVideoEntity(Parcel in) {
        video_src = in.readString();
        video_img = in.readString();
        video_width = in.readString();
        video_height = in.readString();
        video_time = in.readString();
        video_mode = in.readString();
        video_scheme = in.readString();
        vid = in.readString();
        vid_token = in.readString();
        vertical_screen = in.readString();
        size = in.readString();
        share = in.readString();
        // Returns null when null was written.
        share_image_info = in.readParcelable(ShareImageModel.class.getClassLoader());
        title = in.readString();
        status = in.readString();
        shares_total = in.readString();
        visit_total = in.readString();
        author = in.readParcelable(com.ralvador.news.entity.UserEntity.class.getClassLoader());
        time = in.readString();
        content = in.readString();
        // A null list was written as a count of -1 and comes back as null, not empty.
        channels = in.createTypedArrayList(Channel.CREATOR);
        list = in.createTypedArrayList(com.ralvador.news.entity.UserEntity.CREATOR);
        tips = in.readString();
        // Read last, to mirror the final write.
        video_hash = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(video_src);
        dest.writeString(video_img);
        dest.writeString(video_width);
        dest.writeString(video_height);
        dest.writeString(video_time);
        dest.writeString(video_mode);
        dest.writeString(video_scheme);
        dest.writeString(vid);
        dest.writeString(vid_token);
        dest.writeString(vertical_screen);
        dest.writeString(size);
        dest.writeString(share);
        // The flags are passed through unchanged to the nested parcelable.
        dest.writeParcelable(share_image_info, flags);
        dest.writeString(title);
        dest.writeString(status);
        dest.writeString(shares_total);
        dest.writeString(visit_total);
        dest.writeParcelable(author, flags);
        dest.writeString(time);
        dest.writeString(content);
        // A null list is written as a length marker, so it round-trips as null.
        dest.writeTypedList(channels);
        dest.writeTypedList(list);
        dest.writeString(tips);
        dest.writeString(video_hash);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried.
        return 0;
    }

    public static final Creator<NewsVideoEntity> CREATOR = new Creator<NewsVideoEntity>() {
        @Override
        public NewsVideoEntity createFromParcel(Parcel source) {
            return new NewsVideoEntity(source);
        }

        @Override
        public NewsVideoEntity[] newArray(int size) {
            return new NewsVideoEntity[size];
        }
    };

    public String getVideo_src() {
        return video_src;
    }

    public String getVideo_hash() {
        return video_hash;
    }

    public void setVideo_src(String video_src) {
        this.video_src = video_src;
    }

    public String getVideo_img() {
        return video_img;
    }

    public void setVideo_img(String video_img) {
        this.video_img = video_img;
    }

    public String getVideo_width() {
        return video_width;
    }

    public void setVideo_width(String video_width) {
        this.video_width = video_width;
    }

    public String getVideo_height() {
        return video_height;
    }

    public void setVideo_height(String video_height) {
        this.video_height = video_height;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getVideo_mode() {
        return video_mode;
    }

    public String getVideo_scheme() {
        return video_scheme;
    }

    public String getVid() {
        return vid;
    }

    public String getVid_token() {
        return vid_token;
    }

    public String getVertical_screen() {
        return vertical_screen;
    }

    public String getSize() {
        return size;
    }

    public String getShare() {
        return share;
    }

    /** A video list page (v2/video/<type>/<id>): its videos and the next page's link. */
    private java.util.List<VideosBean> data;
    private String next;
    /** A list row: its view type and the one video it shows. */
    private int viewType;
    private VideosBean video;

    public java.util.List<VideosBean> getData() {
        return data;
    }

    public String getNext() {
        return next;
    }

    /**
     * A list row's type; 0 unless the int constructor or setViewType set it.
     */
    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public VideosBean getVideo() {
        return video;
    }

    public void setVideo(VideosBean video) {
        this.video = video;
    }

    /** One video of a list: article id, title, cover, comment count, type ("gif" or a video) and the link it opens. */
    public static class VideosBean {
        private String aid;
        private String title;
        private String litpic;
        private String comments_total;
        private String type;
        private String scheme;

        public String getAid() {
            return aid;
        }

        public String getTitle() {
            return title;
        }

        public String getLitpic() {
            return litpic;
        }

        public String getComments_total() {
            return comments_total;
        }

        public String getType() {
            return type;
        }

        public String getScheme() {
            return scheme;
        }
    }
}
