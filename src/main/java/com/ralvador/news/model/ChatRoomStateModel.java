package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/** The state of a match's live chat rooms. */
public class ChatRoomStateModel implements Parcelable {

    public String chatroom_id;
    public String peer_id;
    public String state;
    public String message;
    public String speech;
    public String source_type;
    public int refresh_interval;
    public boolean is_admin;
    /** The message types the room does not show, joined in one string. */
    public String ignore_types;
    public ChatRoomsModel rooms;

    public ChatRoomStateModel() {
    }

    public String getIgnore_types() {
        return ignore_types;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.chatroom_id);
        dest.writeString(this.peer_id);
        dest.writeString(this.state);
        dest.writeString(this.message);
        dest.writeString(this.speech);
        dest.writeString(this.source_type);
        dest.writeInt(this.refresh_interval);
        dest.writeByte(this.is_admin ? (byte) 1 : (byte) 0);
        dest.writeString(this.ignore_types);
        dest.writeParcelable(this.rooms, flags);
    }

    protected ChatRoomStateModel(Parcel in) {
        this.chatroom_id = in.readString();
        this.peer_id = in.readString();
        this.state = in.readString();
        this.message = in.readString();
        this.speech = in.readString();
        this.source_type = in.readString();
        this.refresh_interval = in.readInt();
        this.is_admin = in.readByte() != 0;
        this.ignore_types = in.readString();
        this.rooms = in.readParcelable(ChatRoomsModel.class.getClassLoader());
    }

    public static final Creator<ChatRoomStateModel> CREATOR = new Creator<ChatRoomStateModel>() {
        @Override
        public ChatRoomStateModel createFromParcel(Parcel source) {
            return new ChatRoomStateModel(source);
        }

        @Override
        public ChatRoomStateModel[] newArray(int size) {
            return new ChatRoomStateModel[size];
        }
    };
}
