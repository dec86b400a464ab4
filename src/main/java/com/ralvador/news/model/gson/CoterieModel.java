/*
 * Holds one record with dozens of public fields, which callers can use directly or through
 * matching getters and setters. It implements Parcelable so the record can be passed across
 * Android component or process boundaries. writeToParcel and the Parcel constructor must visit the
 * same fields in the same order with the same read and write types, because a Parcel is a flat
 * stream with no field names. Two instances count as the same record when their id values match,
 * whatever their other fields hold. The isOpen and isEmpty flags live only in memory and are not
 * parcelled, so a recreated copy starts with both false.
 */
package com.ralvador.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

public class CoterieModel implements Parcelable {

    /**
     * Constant strings grouped under Type. No code in this class compares a field with them, so
     * status or type can hold any string, including null.
     */
    public interface Type {
        String STATUS_NORMAL = "normal";
        String STATUS_HIDE = "hide";
        String STATUS_PK = "pk";
        String STATUS_CHAT = "chat";
        String STATUS_WATERFALL = "waterfall";
        String STATUS_INVITE = "invite";
    }

    /**
     * Record key: equals and hashCode use only this field, so two objects with the same id are
     * interchangeable in sets and maps even when their titles or counts differ.
     */
    public int id;
    public String title;
    public String thumb;
    public String banner;
    public int topic_total;
    public int join_user_total;
    public String created_at;
    public String status;
    public int support_total;
    public int invite_total;
    public String invite_describe;
    public String type;
    /**
     * lottery has no getter or setter and is reached only as a public field, yet it is still
     * parcelled, between type and online_total.
     */
    public int lottery;
    public int online_total;
    public String peer_id;
    public boolean supported;
    public boolean following;
    public boolean show_following;
    public int visits;
    public int league_id;
    public String subtype;
    public int groups_id;
    public String article_thumb;
    public int index;
    public int followed_index;
    public String jump_url;
    public int is_feedback;
    public int star;
    public int is_ads;
    public int ads_id;
    public int follower_total;
    public String slogan;
    public String join_user_total_str;
    public String topic_total_str;
    public String unread_count;
    public int permission;

    /**
     * In-memory view flags. Unlike every other field, writeToParcel and the Parcel constructor
     * skip them, so after a parcel round trip both read false.
     */
    public boolean isOpen;
    public boolean isEmpty;

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    /**
     * Any call, with true or false, also closes the item. For example, after setOpen(true) then
     * setEmpty(false), isOpen() returns false, so a caller that wants an open item must call
     * setOpen after setEmpty.
     */
    public void setEmpty(boolean empty) {
        isEmpty = empty;
        isOpen = false;
    }

    public String getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(String unread_count) {
        this.unread_count = unread_count;
    }

    public String getJoin_user_total_str() {
        return join_user_total_str;
    }

    public void setJoin_user_total_str(String join_user_total_str) {
        this.join_user_total_str = join_user_total_str;
    }

    public String getTopic_total_str() {
        return topic_total_str;
    }

    public void setTopic_total_str(String topic_total_str) {
        this.topic_total_str = topic_total_str;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public int getFollower_total() {
        return follower_total;
    }

    public void setFollower_total(int follower_total) {
        this.follower_total = follower_total;
    }

    public int getAds_id() {
        return ads_id;
    }

    public void setAds_id(int ads_id) {
        this.ads_id = ads_id;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    /**
     * Leaves every field at its Java default (ints 0, booleans false, strings null), so string
     * getters return null until something is set.
     */
    public CoterieModel() {
    }

    public int getFollowed_index() {
        return followed_index;
    }

    public void setFollowed_index(int followed_index) {
        this.followed_index = followed_index;
    }

    public int getGroups_id() {
        return groups_id;
    }

    public void setGroups_id(int groups_id) {
        this.groups_id = groups_id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getArticle_thumb() {
        return article_thumb;
    }

    public void setArticle_thumb(String article_thumb) {
        this.article_thumb = article_thumb;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public int getTopic_total() {
        return topic_total;
    }

    public void setTopic_total(int topic_total) {
        this.topic_total = topic_total;
    }

    public int getJoin_user_total() {
        return join_user_total;
    }

    public void setJoin_user_total(int join_user_total) {
        this.join_user_total = join_user_total;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getVisits() {
        return visits;
    }

    public void setVisits(int visits) {
        this.visits = visits;
    }

    public int getLeague_id() {
        return league_id;
    }

    public void setLeague_id(int league_id) {
        this.league_id = league_id;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public boolean isShow_following() {
        return show_following;
    }

    public void setShow_following(boolean show_following) {
        this.show_following = show_following;
    }

    public boolean isSupported() {
        return supported;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getOnline_total() {
        return online_total;
    }

    public void setOnline_total(int online_total) {
        this.online_total = online_total;
    }

    public String getPeer_id() {
        return peer_id;
    }

    public void setPeer_id(String peer_id) {
        this.peer_id = peer_id;
    }

    public int getSupport_total() {
        return support_total;
    }

    public void setSupport_total(int support_total) {
        this.support_total = support_total;
    }

    public int getInvite_total() {
        return invite_total;
    }

    public void setInvite_total(int invite_total) {
        this.invite_total = invite_total;
    }

    public String getInvite_describe() {
        return invite_describe;
    }

    public void setInvite_describe(String invite_describe) {
        this.invite_describe = invite_describe;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public int getIs_feedback() {
        return is_feedback;
    }

    public void setIs_feedback(int is_feedback) {
        this.is_feedback = is_feedback;
    }

    public int getIs_ads() {
        return is_ads;
    }

    public void setIs_ads(int is_ads) {
        this.is_ads = is_ads;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    @Override
    public boolean equals(Object obj) {
        // Matches on id alone. Two objects that both have id 42 but different titles are equal.
        // Null or a non-CoterieModel argument gives false, and a subclass instance with the same
        // id also counts as equal.
        if (obj != null && obj instanceof CoterieModel) {
            CoterieModel m = (CoterieModel) obj;
            return m.id == id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Returns id itself, so objects that are equal (same id) always share a hash code; id 42
        // hashes to 42.
        return id;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors, and writeToParcel writes none.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout. The Parcel constructor reads the same fields in
        // exactly this order, so adding, removing or reordering a field must be mirrored there, or
        // every later field is read from the wrong position.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.thumb);
        dest.writeString(this.banner);
        dest.writeInt(this.topic_total);
        dest.writeInt(this.join_user_total);
        dest.writeString(this.created_at);
        dest.writeString(this.status);
        dest.writeInt(this.support_total);
        dest.writeInt(this.invite_total);
        dest.writeString(this.invite_describe);
        dest.writeString(this.type);
        dest.writeInt(this.lottery);
        dest.writeInt(this.online_total);
        dest.writeString(this.peer_id);
        // Booleans travel as one byte, 1 for true and 0 for false, and the reader maps any nonzero
        // byte back to true.
        dest.writeByte(this.following ? (byte) 1 : (byte) 0);
        dest.writeByte(this.show_following ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supported ? (byte) 1 : (byte) 0);
        dest.writeInt(this.visits);
        dest.writeInt(this.league_id);
        dest.writeString(this.article_thumb);
        dest.writeString(this.subtype);
        dest.writeInt(this.groups_id);
        dest.writeInt(this.followed_index);
        dest.writeInt(this.index);
        dest.writeString(this.jump_url);
        dest.writeInt(this.is_feedback);
        dest.writeInt(this.star);
        dest.writeInt(this.is_ads);
        dest.writeInt(this.ads_id);
        dest.writeInt(this.follower_total);
        // Strings may be null: writeString records the null and readString returns null, so no
        // empty string is substituted.
        dest.writeString(this.slogan);
        dest.writeString(this.join_user_total_str);
        dest.writeString(this.topic_total_str);
        dest.writeString(this.unread_count);
        dest.writeInt(this.permission);
    }

    /**
     * Rebuilds an instance from a parcel written by writeToParcel and assumes exactly that layout.
     * It reads nothing for isOpen or isEmpty, so both keep their default of false.
     */
    protected CoterieModel(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.thumb = in.readString();
        this.banner = in.readString();
        this.topic_total = in.readInt();
        this.join_user_total = in.readInt();
        this.created_at = in.readString();
        this.status = in.readString();
        this.support_total = in.readInt();
        this.invite_total = in.readInt();
        this.invite_describe = in.readString();
        this.type = in.readString();
        this.lottery = in.readInt();
        this.online_total = in.readInt();
        this.peer_id = in.readString();
        this.following = in.readByte() != 0;
        this.show_following = in.readByte() != 0;
        this.supported = in.readByte() != 0;
        this.visits = in.readInt();
        this.league_id = in.readInt();
        this.article_thumb = in.readString();
        this.subtype = in.readString();
        this.groups_id = in.readInt();
        this.followed_index = in.readInt();
        this.index = in.readInt();
        this.jump_url = in.readString();
        this.is_feedback = in.readInt();
        this.star = in.readInt();
        this.is_ads = in.readInt();
        this.ads_id = in.readInt();
        this.follower_total = in.readInt();
        this.slogan = in.readString();
        this.join_user_total_str = in.readString();
        this.topic_total_str = in.readString();
        this.unread_count = in.readString();
        this.permission = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild a CoterieModel from a parcel,
     * for example one held in an Intent extra or a Bundle.
     */
    public static final Parcelable.Creator<CoterieModel> CREATOR = new Parcelable.Creator<CoterieModel>() {
        @Override
        public CoterieModel createFromParcel(Parcel source) {
            return new CoterieModel(source);
        }

        @Override
        public CoterieModel[] newArray(int size) {
            // Returns a new array of the requested size whose slots are all null.
            return new CoterieModel[size];
        }
    };
}
