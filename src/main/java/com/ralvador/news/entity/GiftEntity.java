/*
 * Holds one gift's data: id, name, icon, price, voice fields, a selection flag, a count, a video
 * flag and SVGA animation data. Values are set through setters or through the public fields, and
 * the object travels between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle the same fourteen fields in the same order, so any change must be made to
 * both at the same position.
 */
package com.ralvador.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftEntity implements Parcelable {
    private String gift_id;
    private String gift_name;
    private String gift_icon;
    private String gift_price;
    private String gift_voice;//礼物语音

    private boolean is_voice;//是否可以语音播报
    /**
     * Selection state kept with the gift; it starts false and is carried through the parcel.
     */
    private boolean is_checked = false;
    private String voice_path;

    private String hit_id;
    private String team;
    /**
     * Public and also reachable through its getter and setter, so either route reads the same
     * value.
     */
    public int video_gift_flag;
    public int gift_num;
    /** "true" when the gift plays an SVGA animation, whose file address is in resources. */
    public String is_svga;
    public String resources;

    /**
     * Only the exact lowercase string "true" counts; null, "TRUE" or "1" all give false.
     */
    public boolean isMySvga() {
        return "true".equals(is_svga);
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public String getHit_id() {
        return hit_id;
    }

    public int getVideo_gift_flag() {
        return video_gift_flag;
    }

    public void setVideo_gift_flag(int video_gift_flag) {
        this.video_gift_flag = video_gift_flag;
    }

    public int getGift_num() {
        return gift_num;
    }

    public void setGift_num(int gift_num) {
        this.gift_num = gift_num;
    }

    public void setHit_id(String hit_id) {
        this.hit_id = hit_id;
    }

    public boolean is_checked() {
        return is_checked;
    }

    public void setIs_checked(boolean is_checked) {
        this.is_checked = is_checked;
    }

    public String getVoice_path() {
        return voice_path;
    }

    public void setVoice_path(String voice_path) {
        this.voice_path = voice_path;
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getGift_icon() {
        return gift_icon;
    }

    public void setGift_icon(String gift_icon) {
        this.gift_icon = gift_icon;
    }

    public String getGift_price() {
        return gift_price;
    }

    public void setGift_price(String gift_price) {
        this.gift_price = gift_price;
    }

    public String getGift_voice() {
        return gift_voice;
    }

    public void setGift_voice(String gift_voice) {
        this.gift_voice = gift_voice;
    }

    public boolean is_voice() {
        return is_voice;
    }

    public void setIs_voice(boolean is_voice) {
        this.is_voice = is_voice;
    }

    @Override
    public int describeContents() {
        // Zero says the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.gift_id);
        dest.writeString(this.gift_name);
        dest.writeString(this.gift_icon);
        dest.writeString(this.gift_price);
        dest.writeString(this.gift_voice);
        // Booleans go into the parcel as one byte, 1 or 0, and the constructor turns them back
        // with a != 0 test.
        dest.writeByte(is_voice ? (byte) 1 : (byte) 0);
        dest.writeString(this.voice_path);
        // Same 1 or 0 encoding as is_voice, written with the test turned around; a checked gift
        // still writes 1.
        dest.writeByte(!is_checked ? (byte) 0 : (byte) 1);
        dest.writeString(this.hit_id);
        dest.writeString(this.team);
        // Ints are written raw, so a zero here reads back as zero, the same as an unset field.
        dest.writeInt(this.video_gift_flag);
        dest.writeInt(this.gift_num);
        // The SVGA fields come last, and the constructor also reads them last; a field added in
        // between on only one side would shift every later read.
        dest.writeString(this.is_svga);
        dest.writeString(this.resources);
    }

    public GiftEntity() {
    }

    /**
     * Reads back in exactly the order writeToParcel wrote, each read taking the next value off the
     * parcel.
     */
    protected GiftEntity(Parcel in) {
        this.gift_id = in.readString();
        this.gift_name = in.readString();
        this.gift_icon = in.readString();
        this.gift_price = in.readString();
        this.gift_voice = in.readString();
        this.is_voice = in.readByte() != 0;
        this.voice_path = in.readString();
        this.is_checked = in.readByte() != 0;
        this.hit_id = in.readString();
        this.team = in.readString();
        this.video_gift_flag = in.readInt();
        this.gift_num = in.readInt();
        this.is_svga = in.readString();
        this.resources = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild gifts from a parcel, and newArray builds
     * typed arrays for parcelled lists.
     */
    public static final Creator<GiftEntity> CREATOR = new Creator<GiftEntity>() {
        @Override
        public GiftEntity createFromParcel(Parcel source) {
            return new GiftEntity(source);
        }

        @Override
        public GiftEntity[] newArray(int size) {
            return new GiftEntity[size];
        }
    };
}
