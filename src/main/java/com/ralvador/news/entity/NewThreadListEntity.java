/*
 * Groups the parts of a thread list response: a list of DoyenModel entries, pinned ThreadEntity
 * items, three ThreadListEntity values (topics, data, redirect) and an int sort. The whole object
 * crosses a Parcel, with each part encoded by a different Parcel mechanism, and CREATOR rebuilds
 * it through the protected constructor.
 */
package com.ralvador.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvador.news.model.DoyenModel;

import java.util.ArrayList;
import java.util.List;

public class NewThreadListEntity implements Parcelable {

    private List<DoyenModel> darenbang;
    private List<ThreadEntity> top;
    private ThreadListEntity topics;

    private int sort;

    private ThreadListEntity data;
    private ThreadListEntity redirect;

    public ThreadListEntity getData() {
        return data;
    }

    public void setData(ThreadListEntity data) {
        this.data = data;
    }

    public ThreadListEntity getRedirect() {
        return redirect;
    }

    public void setRedirect(ThreadListEntity redirect) {
        this.redirect = redirect;
    }

    public List<DoyenModel> getDarenbang() {
        return darenbang;
    }

    public List<ThreadEntity> getTop() {
        return top;
    }

    public ThreadListEntity getTopics() {
        return topics;
    }

    public void setDarenbang(List<DoyenModel> darenbang) {
        this.darenbang = darenbang;
    }

    public void setTop(List<ThreadEntity> top) {
        this.top = top;
    }

    public void setTopics(ThreadListEntity topics) {
        this.topics = topics;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The six values are written in this order, and the Parcel constructor reads them back in the
     * same order. Reordering only one side shifts every later read onto the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList tags each element with its own type, so the DoyenModel elements are read back
        // through the class loader passed to readList, not through a CREATOR.
        dest.writeList(this.darenbang);
        dest.writeTypedList(this.top);
        // The three ThreadListEntity values go through Java serialization, so ThreadListEntity
        // must be Serializable; the constructor casts each readSerializable result back, and a
        // null written here is read as null.
        dest.writeSerializable(this.topics);
        dest.writeSerializable(this.data);
        dest.writeSerializable(this.redirect);
        dest.writeInt(this.sort);
    }

    public NewThreadListEntity() {
    }

    protected NewThreadListEntity(Parcel in) {
        // readList fills an existing list rather than creating one, so a fresh ArrayList is made
        // first; a null darenbang on the writing side therefore arrives here as an empty list, not
        // null.
        this.darenbang = new ArrayList<DoyenModel>();
        in.readList(this.darenbang, DoyenModel.class.getClassLoader());
        this.top = in.createTypedArrayList(ThreadEntity.CREATOR);
        this.topics = (ThreadListEntity) in.readSerializable();
        this.data = (ThreadListEntity) in.readSerializable();
        this.redirect = (ThreadListEntity) in.readSerializable();
        this.sort = in.readInt();
    }

    public static final Parcelable.Creator<NewThreadListEntity> CREATOR = new Parcelable.Creator<NewThreadListEntity>() {
        @Override
        public NewThreadListEntity createFromParcel(Parcel source) {
            return new NewThreadListEntity(source);
        }

        @Override
        public NewThreadListEntity[] newArray(int size) {
            return new NewThreadListEntity[size];
        }
    };
}
