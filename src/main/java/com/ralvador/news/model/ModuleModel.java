/*
 * Describes one module entry (name, sort key, tip flag, images, link, icons, type), passed around
 * as a Parcelable and ordered by compareTo. writeToParcel and the Parcel constructor list the
 * fields in declaration order, one for one.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @description 模块
 */
public class ModuleModel implements Parcelable, Comparable {
    public int id;
    /** 名字 */
    public String name;
    /** 排序顺序 */
    public int sort;
    /** 是否需要更新提示 */
    public int firstTip;
    /** 模块提示图 */
    public String image;
    /** 跳转链接 */
    public String scheme;
    /** 模块icon */
    public String icon;
    /** 模块icon弱提示 */
    public String iconLittle;
    //其他地方使用获取Icon字段，这里扩展增加icon文字段。
    public String text;
    /** 模块类型，"div" 为分隔线 */
    public String type;

    /**
     * Setters exist only for the first six fields; the rest are set through the public fields
     * directly.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setFirstTip(int firstTip) {
        this.firstTip = firstTip;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor and the field declarations; keep all three aligned.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.sort);
        dest.writeInt(this.firstTip);
        dest.writeString(this.image);
        dest.writeString(this.scheme);
        dest.writeString(this.icon);
        dest.writeString(this.iconLittle);
        dest.writeString(this.text);
        dest.writeString(this.type);
    }

    public ModuleModel() {
    }

    protected ModuleModel(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.sort = in.readInt();
        this.firstTip = in.readInt();
        this.image = in.readString();
        this.scheme = in.readString();
        this.icon = in.readString();
        this.iconLittle = in.readString();
        this.text = in.readString();
        this.type = in.readString();
    }

    public static final Creator<ModuleModel> CREATOR = new Creator<ModuleModel>() {
        @Override
        public ModuleModel createFromParcel(Parcel source) {
            return new ModuleModel(source);
        }

        @Override
        public ModuleModel[] newArray(int size) {
            return new ModuleModel[size];
        }
    };

    @Override
    public int compareTo(Object another) {
        int offset = 0;
        if (another != null && another instanceof ModuleModel) {
            ModuleModel other = (ModuleModel) another;
            if (sort != other.sort) {
                // Compares rather than subtracts, so large or negative sort values cannot overflow
                // into the wrong sign.
                offset = sort > other.sort ? 1 : -1;
            }
        }
        return offset;
    }

}
