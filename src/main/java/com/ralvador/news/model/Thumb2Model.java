/*
 * Holds one video attached to a comment: its id, addresses, cover, mime, display and encoded
 * sizes, size in bytes, duration, a type code and a playing flag. writeToParcel writes the
 * thirteen strings, then videoWidth, videoHeight, videoSize, duration, type, width and height, and
 * finally file_name; the Parcel constructor reads them back in that exact sequence. Two fields
 * stay out of the Parcel: playing, which comes back false, and position, which comes back -1 from
 * its initializer. Some fields are public and also have getters, so code may reach them either
 * way.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A video attached to a comment: its address, cover and play state. */
public class Thumb2Model implements Parcelable {

    private String id;
    /**
     * url, thumb and path are public and also have setters, and the setters only assign, so a
     * direct write has the same effect.
     */
    public String url;
    public String thumb;
    private String image;
    private String mime;
    private String length;
    private String scheme;
    private String video_scheme;
    /**
     * Kept as a string rather than a boolean, and this class never parses it.
     */
    private String vertical_screen;
    private String level;
    private String source;
    public String path;
    private String videoType;
    /**
     * videoWidth and videoHeight are separate from the public width and height below; each pair is
     * parceled on its own, and this class never copies one into the other.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Held as a long, like duration, and written with writeLong; reading it with readInt would
     * shift every later field.
     */
    private long videoSize;
    private long duration;
    private int type;
    public int width;
    public int height;
    /**
     * Not parceled, so a copy rebuilt from a Parcel starts with playing false.
     */
    private boolean playing;
    /** The name the video's placeholder has in the comment's text. */
    public String file_name;
    /** The list row the video was last shown in (-1 when not set). */
    public int position = -1;

    public Thumb2Model() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getVideo_scheme() {
        return video_scheme;
    }

    public void setVideo_scheme(String video_scheme) {
        this.video_scheme = video_scheme;
    }

    public String getVertical_screen() {
        return vertical_screen;
    }

    public void setVertical_screen(String vertical_screen) {
        this.vertical_screen = vertical_screen;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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

    /**
     * A numeric type code to which this class gives no meaning.
     */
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

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.url);
        dest.writeString(this.thumb);
        dest.writeString(this.image);
        dest.writeString(this.mime);
        dest.writeString(this.length);
        dest.writeString(this.scheme);
        dest.writeString(this.video_scheme);
        dest.writeString(this.vertical_screen);
        dest.writeString(this.level);
        dest.writeString(this.source);
        dest.writeString(this.path);
        dest.writeString(this.videoType);
        dest.writeInt(this.videoWidth);
        dest.writeInt(this.videoHeight);
        dest.writeLong(this.videoSize);
        dest.writeLong(this.duration);
        dest.writeInt(this.type);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        // file_name is the last field written, so any new field goes after it here and after it in
        // the constructor, or every later read takes the wrong bytes.
        dest.writeString(this.file_name);
    }

    /**
     * Field initializers run before this body, so position is -1 and playing is false in every
     * instance built here.
     */
    protected Thumb2Model(Parcel in) {
        this.id = in.readString();
        this.url = in.readString();
        this.thumb = in.readString();
        this.image = in.readString();
        this.mime = in.readString();
        this.length = in.readString();
        this.scheme = in.readString();
        this.video_scheme = in.readString();
        this.vertical_screen = in.readString();
        this.level = in.readString();
        this.source = in.readString();
        this.path = in.readString();
        this.videoType = in.readString();
        this.videoWidth = in.readInt();
        this.videoHeight = in.readInt();
        this.videoSize = in.readLong();
        this.duration = in.readLong();
        this.type = in.readInt();
        // width and height come after type, while videoWidth and videoHeight come earlier;
        // swapping the pairs would not throw but would mix up the two sizes.
        this.width = in.readInt();
        this.height = in.readInt();
        this.file_name = in.readString();
    }

    /**
     * Android looks up this field by name when rebuilding a Thumb2Model from a Parcel.
     */
    public static final Creator<Thumb2Model> CREATOR = new Creator<Thumb2Model>() {
        @Override
        public Thumb2Model createFromParcel(Parcel source) {
            return new Thumb2Model(source);
        }

        @Override
        public Thumb2Model[] newArray(int size) {
            return new Thumb2Model[size];
        }
    };
}
