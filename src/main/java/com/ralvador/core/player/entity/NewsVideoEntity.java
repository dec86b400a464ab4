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

    private String video_src;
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
    public ShareImageModel share_image_info;

    public NewsVideoEntity() {
    }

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
        share_image_info = in.readParcelable(ShareImageModel.class.getClassLoader());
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
        dest.writeParcelable(share_image_info, flags);
    }

    @Override
    public int describeContents() {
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
}
