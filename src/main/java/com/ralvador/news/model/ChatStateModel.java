/*
 * Describes a chat room's state and moves it through Android Parcels: room id, a log flag, a live
 * state flag, a message, a peer id, a speech flag and a background image. The three booleans
 * travel as single bytes, 1 for true and 0 for false, and on reading any nonzero byte counts as
 * true. The order in writeToParcel is chatroom_id, logs, state, message, peer_id, speech,
 * bg_image, and the private Parcel constructor must read in exactly that order.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatStateModel implements Parcelable {
    public String  chatroom_id;//直播间ID
    public boolean logs;//聊天室日志
    public boolean state;//直播间状态
    public String message;
    public  String  peer_id;
    public  String  bg_image;

    public boolean isSpeech() {
        return speech;
    }

    public void setSpeech(boolean speech) {
        this.speech = speech;
    }

    /**
     * Declared after its accessors but written sixth, between peer_id and bg_image.
     */
    public boolean speech;

    public ChatStateModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Private, so a Parcel is turned into an instance only through CREATOR.
     */
    private ChatStateModel(Parcel in) {
        chatroom_id = in.readString();
        logs = in.readByte() != 0;
        state = in.readByte() != 0;
        message = in.readString();
        peer_id = in.readString();
        // Read before bg_image to mirror the write order; swapping the two would misalign every
        // later read.
        speech = in.readByte() != 0 ;
        bg_image = in.readString();
    }

    public static final Creator<ChatStateModel> CREATOR = new Creator<ChatStateModel>() {
        @Override
        public ChatStateModel createFromParcel(Parcel in) {
            return new ChatStateModel(in);
        }

        @Override
        public ChatStateModel[] newArray(int size) {
            return new ChatStateModel[size];
        }
    };

    public String getChatroom_id() {
        return chatroom_id;
    }

    public void setChatroom_id(String chatroom_id) {
        this.chatroom_id = chatroom_id;
    }

    public boolean isLogs() {
        return logs;
    }

    public void setLogs(boolean logs) {
        this.logs = logs;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPeer_id() {
        return peer_id;
    }

    public void setPeer_id(String peer_id) {
        this.peer_id = peer_id;
    }

    public String getBg_image() {
        return bg_image;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chatroom_id);
        dest.writeByte((byte) (logs ? 1 : 0));
        dest.writeByte((byte) (state ? 1 : 0));
        dest.writeString(message);
        dest.writeString(peer_id);
        // Same one-byte encoding as logs and state: for example, true is written as 1 and read
        // back as true.
        dest.writeByte((byte) (speech?1:0));
        dest.writeString(bg_image);
    }

}
