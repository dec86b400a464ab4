/*
 * Describes one row of a grouped list screen. The type field picks the kind of row from the Type
 * constants, and the other fields hold only what that kind needs: a title with titleType and
 * titleDesc, a focused CoterieModel, a list of hot CoterieModel entries, a topic ThreadEntity or a
 * loop of news items. Rows are built through the constructors and setters. They can pass between
 * components as a Parcel, with fields written and read in one shared order.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.model.gson.CoterieModel;
import com.ralvador.news.model.gson.NewsGsonModel;

import java.util.List;

public class GroupUIModel implements Parcelable {
    public List<NewsGsonModel> loop;
    public CoterieModel mFocusModel;
    public List<CoterieModel> mHotModels;
    public ThreadEntity mTopicModel;
    public String titleDesc;
    public int type;
    public int titleType;
    public int focusType;
    public String id;

    public void setType(int type) {
        this.type = type;
    }

    public void setLoop(List<NewsGsonModel> loop) {
        this.loop = loop;
    }

    public void setHotModels(List<CoterieModel> hotModels) {
        this.mHotModels = hotModels;
    }

    public void setFocusModel(CoterieModel focusModel) {
        this.mFocusModel = focusModel;
    }

    public void setTopicModel(ThreadEntity topicModel) {
        mTopicModel = topicModel;
    }

    public void setTitleDesc(String titleDesc) {
        this.titleDesc = titleDesc;
    }

    public int getTitleType() {
        return titleType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    public void setFocusType(int focusType) {
        this.focusType = focusType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Values for the type field. The numbering skips 6, 8 and 10 through 15, so code keyed on
     * these must match the exact constants rather than a range.
     */
    public interface Type {
        int TYPE_TITLE = 1;
        int TYPE_FOCUS_EMPTY = 2;
        int TYPE_FOCUS_ITEM = 3;
        int TYPE_FOCUS_ITEM_SWITCH = 4;
        int TYPE_HOT_ITEM = 5;
        int TYPE_TOPIC_HOT_ITEM = 7;
        int TYPE_DIVIDER = 9;

        int TYPE_TOP_GROUP = 16;
    }


    /**
     * Values stored in titleType through setTitleType or the two-argument constructor; the
     * numbering skips 4.
     */
    public interface TitleType {
        int TYPE_TITLE_FOCUS = 1;
        int TYPE_TITLE_FOCUS_NO_DESC = 2;
        int TYPE_TITLE_HOT = 3;
        int TYPE_TITLE_TOPIC_HOT = 5;

    }

    /**
     * The only focusType value defined here. A row built without setFocusType keeps the default 0,
     * which matches none of these.
     */
    public interface FocusType {
        int TYPE_FOCUS_NORMAL = 1;
    }

    public GroupUIModel() {
    }

    /**
     * Leaves titleType and focusType at 0 and every reference field null until the matching
     * setters are called.
     */
    public GroupUIModel(int type) {
        this.type = type;
    }

    public GroupUIModel(int type, int titleType) {
        this.type = type;
        this.titleType = titleType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.loop);
        dest.writeParcelable(this.mFocusModel, flags);
        dest.writeTypedList(this.mHotModels);
        dest.writeParcelable(this.mTopicModel, flags);
        dest.writeString(this.titleDesc);
        dest.writeInt(this.type);
        dest.writeInt(this.titleType);
        dest.writeInt(this.focusType);
        dest.writeString(this.id);
    }

    protected GroupUIModel(Parcel in) {
        this.loop = in.createTypedArrayList(NewsGsonModel.CREATOR);
        this.mFocusModel = in.readParcelable(CoterieModel.class.getClassLoader());
        this.mHotModels = in.createTypedArrayList(CoterieModel.CREATOR);
        this.mTopicModel = in.readParcelable(ThreadEntity.class.getClassLoader());
        this.titleDesc = in.readString();
        this.type = in.readInt();
        this.titleType = in.readInt();
        this.focusType = in.readInt();
        this.id = in.readString();
    }

    public static final Parcelable.Creator<GroupUIModel> CREATOR = new Parcelable.Creator<GroupUIModel>() {
        @Override
        public GroupUIModel createFromParcel(Parcel source) {
            return new GroupUIModel(source);
        }

        @Override
        public GroupUIModel[] newArray(int size) {
            return new GroupUIModel[size];
        }
    };
}
