/*
 * Describes one row of a rounds screen. type picks the row kind from RoundsType, and the other
 * fields carry what that kind needs: a DataModel, a list of DataModel for tree rows, a header
 * array, schedule rounds, or a title. Each constructor with arguments sets type plus the payload
 * for one kind, and the setters adjust fields after construction. The nested interfaces hold the
 * int codes for type, matchType, matchColorType, knockOutShow, titleType and matchLevelType. The
 * class is Parcelable, and writeToParcel and the Parcel constructor list the same eleven fields in
 * the same order.
 */
package com.ralvador.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RoundsUIModel implements Parcelable {
    public DataModel mDataModel;
    public List<DataModel> mTreeDataModel;

    public String[] header;
    public List<DataScheduleModel.ScheduleRoundsModel> rounds;
    public String title;
    /**
     * Row kind, one of the RoundsType codes; every constructor that takes arguments sets it.
     */
    public int type;
    public int matchType;
    /**
     * backgroundColor, labelText, splitColor, flag and firstParagraph are not written to the
     * parcel, so a copy rebuilt from one keeps their default values.
     */
    public String backgroundColor;
    public String labelText;
    public String splitColor;


    public boolean flag = false;
    /**
     * The int fields start at 0. That is TYPE_PRIMARY for titleType, TYPE_RELEGATION for
     * matchLevelType, TYPE_NORMAL for matchColorType and GONE for knockOutShow, so a row whose
     * field is never set reads as those codes. TYPE_TOP is -1 and must be set explicitly.
     */
    public int titleType;
    public boolean firstParagraph;//段落
    public int matchLevelType;
    public int matchColorType;
    public int knockOutShow;

    public RoundsUIModel() {
    }

    public RoundsUIModel(DataModel data, int type) {
        this.mDataModel = data;
        this.type = type;
    }

    public RoundsUIModel(DataModel data, int type, int matchType) {
        this.mDataModel = data;
        this.type = type;
        this.matchType = matchType;
    }

    public RoundsUIModel(DataModel data, int type, int matchType,int matchColorType){
        this.mDataModel = data;
        this.type = type;
        this.matchType = matchType;
        this.matchColorType = matchColorType;
    }
    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public RoundsUIModel(int type, int matchType, List<DataModel> data) {
        this.type = type;
        this.matchType = matchType;
        this.mTreeDataModel = data;
    }

    public RoundsUIModel(String[] header, int type) {
        this.header = header;
        this.type = type;
    }

    /**
     * The third argument is stored in matchType; there is no separate schedule field.
     */
    public RoundsUIModel(List<DataScheduleModel.ScheduleRoundsModel> rounds, int type, int match_schedule) {
        this.rounds = rounds;
        this.type = type;
        this.matchType = match_schedule;
    }

    /**
     * A call such as new RoundsUIModel(null, t, x) is ambiguous between this, the DataModel and
     * the List overloads and will not compile, so the null must be cast.
     */
    public RoundsUIModel(String title, int type,int titleType) {
        this.title = title;
        this.type = type;
        this.titleType = titleType;
    }
    /**
     * knockOutStart is stored in knockOutShow and should be one of the KnockOutShow codes.
     */
    public RoundsUIModel(String title, int type,int titleType,int knockOutStart) {
        this.title = title;
        this.type = type;
        this.titleType = titleType;
        this.knockOutShow = knockOutStart;
    }


    public RoundsUIModel(String title, int type) {
        this.title = title;
        this.type = type;
    }


    public void setHeader(String[] header) {
        this.header = header;
    }

    public void setMatchLevelType(int matchLevelType){
        this.matchLevelType = matchLevelType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDataModel(DataModel dataModel) {
        this.mDataModel = dataModel;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public List<DataModel> getTreeDataModel() {
        return mTreeDataModel;
    }

    public void setTreeDataModel(List<DataModel> TreeDataModel) {
        this.mTreeDataModel = TreeDataModel;
    }



    public interface RoundsType {
        int TYPE_TITLE = 0;
        int TYPE_MATCH = 1;
        int TYPE_REGULAR = 2;
        int TYPE_DESCRIPTION = 3;
        int TYPE_REGULAR_PARAM_TITLE = 4;
        int TYPE_TREE_MATCH = 5;
        int TYPE_TREE_MATCH_CHANGE_BT = 6;
    }

    public interface MatchType {
        int TYPE_NORMAL = 0;
        int TYPE_TOTAL = 1;
    }
    public interface MatchColorType{
        int TYPE_NORMAL = 0;
        int TYPE_SPECIAL = 1;

    }
    public interface KnockOutShow{
        int GONE = 0;
        int NEED_SHOW = 1;
        int NEED_HIDE = 2;
    }

    public interface TitleType {
        int TYPE_PRIMARY = 0;
        int TYPE_MINOR = 1;
    }
    public interface MatchLevelType{
        int TYPE_TOP = -1;
        int TYPE_RELEGATION = 0;
        int TYPE_DEMOTION = 1;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name along with the object, which is why the reader
        // passes DataModel's class loader instead of a CREATOR.
        dest.writeParcelable(this.mDataModel, flags);
        dest.writeTypedList(this.mTreeDataModel);
        dest.writeStringArray(this.header);
        dest.writeTypedList(this.rounds);
        dest.writeString(this.title);
        dest.writeInt(this.type);
        dest.writeInt(this.matchType);
        dest.writeInt(this.titleType);
        dest.writeInt(this.matchLevelType);
        dest.writeInt(this.matchColorType);
        dest.writeInt(this.knockOutShow);
    }

    protected RoundsUIModel(Parcel in) {
        this.mDataModel = in.readParcelable(DataModel.class.getClassLoader());
        this.mTreeDataModel = in.createTypedArrayList(DataModel.CREATOR);
        this.header = in.createStringArray();
        this.rounds = in.createTypedArrayList(DataScheduleModel.ScheduleRoundsModel.CREATOR);
        this.title = in.readString();
        this.type = in.readInt();
        this.matchType = in.readInt();
        this.titleType = in.readInt();
        this.matchLevelType = in.readInt();
        this.matchColorType = in.readInt();
        this.knockOutShow = in.readInt();
    }

    public static final Creator<RoundsUIModel> CREATOR = new Creator<RoundsUIModel>() {
        @Override
        public RoundsUIModel createFromParcel(Parcel source) {
            return new RoundsUIModel(source);
        }

        @Override
        public RoundsUIModel[] newArray(int size) {
            return new RoundsUIModel[size];
        }
    };
}
