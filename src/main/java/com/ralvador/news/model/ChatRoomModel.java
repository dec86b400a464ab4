/*
 * Describes one chat room with its title, open and speech flags, text style, expert info and
 * current number, and copies itself across a Parcel. writeToParcel and the protected constructor
 * mirror each other field for field. The two booleans go as single bytes and the two nested models
 * go as Parcelables.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A chat room of a match. */
public class ChatRoomModel implements Parcelable {

    public String chatroom_id;
    public String title;
    public boolean state;
    public String message;
    public boolean speech;
    public com.ralvador.news.model.sdk.TextStyleModel text_style;
    public LotteryExpertInfoModel expert_info;
    public String current_number;
    public String source_type;
    /** 1 once the room is the one picked on the screen (client-side only). */
    public int popSelect;

    public ChatRoomModel() {
    }

    public String getSource_type() {
        return source_type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.chatroom_id);
        dest.writeString(this.title);
        // A boolean becomes byte 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte(this.state ? (byte) 1 : (byte) 0);
        dest.writeString(this.message);
        dest.writeByte(this.speech ? (byte) 1 : (byte) 0);
        // writeParcelable also writes the nested model's class name so readParcelable can rebuild
        // it; a null model reads back as null.
        dest.writeParcelable(this.text_style, flags);
        dest.writeParcelable(this.expert_info, flags);
        dest.writeString(this.current_number);
        dest.writeString(this.source_type);
        // popSelect travels with the room, so the picked state survives being passed in a Parcel.
        dest.writeInt(this.popSelect);
    }

    protected ChatRoomModel(Parcel in) {
        this.chatroom_id = in.readString();
        this.title = in.readString();
        this.state = in.readByte() != 0;
        this.message = in.readString();
        this.speech = in.readByte() != 0;
        // The nested type's class loader is passed so the framework can find that class when it
        // rebuilds the object.
        this.text_style = in.readParcelable(com.ralvador.news.model.sdk.TextStyleModel.class.getClassLoader());
        this.expert_info = in.readParcelable(LotteryExpertInfoModel.class.getClassLoader());
        this.current_number = in.readString();
        this.source_type = in.readString();
        this.popSelect = in.readInt();
    }

    public static final Creator<ChatRoomModel> CREATOR = new Creator<ChatRoomModel>() {
        @Override
        public ChatRoomModel createFromParcel(Parcel source) {
            return new ChatRoomModel(source);
        }

        @Override
        public ChatRoomModel[] newArray(int size) {
            return new ChatRoomModel[size];
        }
    };
}
