// Stand-in for RxGalleryFinal's picked-media entry (cn.finalteam.rxgalleryfinal.bean.MediaBean); the library is not served.
package cn.finalteam.rxgalleryfinal.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A picked picture: its media id (getId()) and its file path (getOriginalPath(), set with setOriginalPath()). */
public class MediaBean implements Parcelable {
    /**
     * Only the id and path are kept, while the library's bean also carries more media-store
     * columns, such as the title and MIME type.
     */
    private long id;
    private String originalPath;

    public MediaBean() {
    }

    protected MediaBean(Parcel in) {
        id = in.readLong();
        originalPath = in.readString();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    @Override
    public String toString() {
        return "MediaBean{id=" + id + ", originalPath='" + originalPath + "'}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(originalPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaBean> CREATOR = new Creator<MediaBean>() {
        @Override
        public MediaBean createFromParcel(Parcel in) {
            return new MediaBean(in);
        }

        @Override
        public MediaBean[] newArray(int size) {
            return new MediaBean[size];
        }
    };
}
