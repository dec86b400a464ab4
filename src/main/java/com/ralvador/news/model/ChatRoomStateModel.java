package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/** The state of a match's live chat rooms. */
public class ChatRoomStateModel implements Parcelable {

    public String chatroom_id;
    public String peer_id;
    /** The room is open. */
    public boolean state;
    public String message;
    /** The user may speak in it. */
    public boolean speech;
    /** The room's messages may be read while it is closed. */
    public boolean logs;
    public String source_type;
    /** The room's kind, as the chat ad request names it. */
    public String roomType;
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

    public boolean is_admin() {
        return is_admin;
    }

    /** Takes the room picked from {@link #rooms}: its id, state, notice, speech and source. */
    public void fill(ChatRoomModel room) {
        chatroom_id = room.chatroom_id;
        state = room.state;
        message = room.message;
        speech = room.speech;
        source_type = room.source_type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.chatroom_id);
        dest.writeString(this.peer_id);
        dest.writeByte(this.state ? (byte) 1 : (byte) 0);
        dest.writeString(this.message);
        dest.writeByte(this.speech ? (byte) 1 : (byte) 0);
        dest.writeByte(this.logs ? (byte) 1 : (byte) 0);
        dest.writeString(this.source_type);
        dest.writeString(this.roomType);
        dest.writeInt(this.refresh_interval);
        dest.writeByte(this.is_admin ? (byte) 1 : (byte) 0);
        dest.writeString(this.ignore_types);
        dest.writeParcelable(this.rooms, flags);
    }

    protected ChatRoomStateModel(Parcel in) {
        this.chatroom_id = in.readString();
        this.peer_id = in.readString();
        this.state = in.readByte() != 0;
        this.message = in.readString();
        this.speech = in.readByte() != 0;
        this.logs = in.readByte() != 0;
        this.source_type = in.readString();
        this.roomType = in.readString();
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
