/*
 * Holds one picked picture, video or text block of a post draft. It keeps a local path, a remote
 * path and url, an image id, a preview resource, and the video's address, type, size in pixels and
 * bytes, and duration, along with a display size, a selection flag and text. It can travel both as
 * a Parcel and through Java serialization. The Parcelable code writes every field, ending with
 * content and then fileName, and the Parcel constructor reads them back in the same sequence.
 * getUri picks which of the two addresses an image loader gets.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/** A picture or video picked for a new post: local path, remote path after upload, and video data. */
public class ThumbModel implements Parcelable, Serializable {

    /**
     * No serialVersionUID is declared, so Java serialization derives one from the class's
     * structure; adding or removing a field changes it, and older serialized copies then fail to
     * load.
     */
    public int id;
    public int bucketId;
    /**
     * path is the local file that getUri prefers, while nativePath and remotePath are separate
     * fields that getUri never reads.
     */
    public String path;
    public String nativePath;
    public String remotePath;
    public String thumb;
    public String source;
    public String url;
    public String mime;
    /** The picked file's display name (videos from the media store). */
    public String fileName;
    /**
     * An int resource id, 0 when unset, parceled as an int between mime and isVideo.
     */
    public int imageResource;
    /**
     * Read through isIsVideo and written through setIsVideo, and also reached directly since it is
     * public.
     */
    public boolean isVideo;
    public String videoUrl;
    public String videoType;
    public int videoWidth;
    public int videoHeight;
    public long videoSize;
    public long duration;
    public String length;
    public String image;
    public String image_id;
    public int type;
    public int width;
    public int height;
    public boolean select;
    /** The text of a text block of a rich editor's draft (pictures and videos have none). */
    public String content;

    /**
     * Java serialization does not call this constructor on restore, because the class itself is
     * Serializable, and Parcel restore goes through the protected constructor instead.
     */
    public ThumbModel() {
    }

    /** The address the image loader shows: the local file when there is one, else the url. */
    public String getUri() {
        return path != null && path.length() > 0 ? "file://" + path : url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBucketId() {
        return bucketId;
    }

    public void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * fileName has a setter but no getter, and it is public, so readers use the field.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getNativePath() {
        return nativePath;
    }

    public void setNativePath(String nativePath) {
        this.nativePath = nativePath;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public boolean isIsVideo() {
        return isVideo;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.bucketId);
        dest.writeString(this.path);
        dest.writeString(this.nativePath);
        dest.writeString(this.remotePath);
        dest.writeString(this.thumb);
        dest.writeString(this.source);
        dest.writeString(this.url);
        dest.writeString(this.mime);
        dest.writeInt(this.imageResource);
        // Each boolean goes out as one byte, 1 or 0, and the constructor turns any non-zero byte
        // back into true.
        dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
        dest.writeString(this.videoUrl);
        dest.writeString(this.videoType);
        dest.writeInt(this.videoWidth);
        dest.writeInt(this.videoHeight);
        // videoSize and duration are longs written with writeLong; reading them with readInt would
        // misalign every field after them.
        dest.writeLong(this.videoSize);
        dest.writeLong(this.duration);
        dest.writeString(this.length);
        dest.writeString(this.image);
        dest.writeString(this.image_id);
        dest.writeInt(this.type);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
        // content and fileName close the write order and the constructor reads them last too, so
        // any new field belongs after fileName in both places, or every value after it shifts.
        dest.writeString(this.content);
        dest.writeString(this.fileName);
    }

    /**
     * Reads each of the 26 fields in write order, so an instance built here matches the one
     * written, field by field.
     */
    protected ThumbModel(Parcel in) {
        this.id = in.readInt();
        this.bucketId = in.readInt();
        this.path = in.readString();
        this.nativePath = in.readString();
        this.remotePath = in.readString();
        this.thumb = in.readString();
        this.source = in.readString();
        this.url = in.readString();
        this.mime = in.readString();
        this.imageResource = in.readInt();
        this.isVideo = in.readByte() != 0;
        this.videoUrl = in.readString();
        this.videoType = in.readString();
        this.videoWidth = in.readInt();
        this.videoHeight = in.readInt();
        this.videoSize = in.readLong();
        this.duration = in.readLong();
        this.length = in.readString();
        this.image = in.readString();
        this.image_id = in.readString();
        this.type = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.select = in.readByte() != 0;
        this.content = in.readString();
        this.fileName = in.readString();
    }

    /**
     * Android looks up this field by name to rebuild a ThumbModel from a Parcel or to make an
     * array of them.
     */
    public static final Creator<ThumbModel> CREATOR = new Creator<ThumbModel>() {
        @Override
        public ThumbModel createFromParcel(Parcel source) {
            return new ThumbModel(source);
        }

        @Override
        public ThumbModel[] newArray(int size) {
            return new ThumbModel[size];
        }
    };
}
