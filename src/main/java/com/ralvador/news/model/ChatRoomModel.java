package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A chat room of a match. */
public class ChatRoomModel implements Parcelable {

    public String chatroom_id;
    public String title;
    public String state;
    public String message;
    public String speech;
    public String text_style;
    public String current_number;
    public String source_type;

    public ChatRoomModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.chatroom_id);
        dest.writeString(this.title);
        dest.writeString(this.state);
        dest.writeString(this.message);
        dest.writeString(this.speech);
        dest.writeString(this.text_style);
        dest.writeString(this.current_number);
        dest.writeString(this.source_type);
    }

    protected ChatRoomModel(Parcel in) {
        this.chatroom_id = in.readString();
        this.title = in.readString();
        this.state = in.readString();
        this.message = in.readString();
        this.speech = in.readString();
        this.text_style = in.readString();
        this.current_number = in.readString();
        this.source_type = in.readString();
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
