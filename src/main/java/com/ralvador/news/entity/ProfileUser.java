/*
 * Holds a user's profile data: identity, avatar and background pictures, post, reply and follow
 * counts, a relation string, team, region, membership styling and pendant lists. The class travels
 * as a whole through Java serialization, so every non-transient field, private ones included, is
 * written out. A separate path builds a ProfileUser from a Parcel: CREATOR calls the protected
 * constructor, which reads a fixed subset of fields in a fixed order.
 */
package com.ralvador.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvador.news.model.PersonalGameInfoModel;
import com.ralvador.news.model.RegionModel;
import com.ralvador.news.model.gson.MajorTeamGsonModel;
import com.ralvador.news.model.gson.UserGameModel;

import java.io.Serializable;
import java.util.List;

public class ProfileUser implements Serializable {

    /**
     * Values that relation can hold; relation is a plain String set without any check, so compare
     * it with equals against these rather than by reference.
     */
    public static final String RELATION_FRIEND    = "friend";
    public static final String RELATION_FOLLOW    = "follow";
    public static final String RELATION_FOLLOWING = "following";
    public static final String RELATION_SELF      = "myself";

    public String               id;
    /** The personal page's background picture, as the background picker sets it. */
    public String               background_image;
    public String               username;
    public String               avatar;
    public String               avatar_large;
    public String               identintro;
    public String               signature;
    public String               created_at;
    /**
     * Both counts start at 0, so a profile built with the no-argument constructor reports zero
     * posts and replies until they are set.
     */
    public int                  post_total         = 0;
    public int                  reply_total        = 0;
    public String               introduction;
    public String               relation;
    public int                  followers_total;
    public int                  following_total;
    public String               gender;
    /**
     * Java serialization writes this object along with every other non-transient field, so any
     * value stored in a field must itself be Serializable, or writing the profile throws
     * NotSerializableException.
     */
    public MajorTeamGsonModel   hometeam; //主队
    public int                  up_total;
    public UserGameModel        user_game_info;      //原成就系统
    public PersonalGameInfoModel wsjl_game_info; // 玩时间了的系统
    /**
     * medal_id starts at 0, while medal_desc and medal_url start as null.
     */
    private int                 medal_id = 0;        //原先的数据
    private String              medal_desc;          //原先的数据
    private String              medal_url;           //原先的数据

    public boolean                black_status;           //表示自己是否被对方关进小黑屋
    /**
     * Only blocked has accessors; black_status above is read and written directly as a public
     * field.
     */
    private boolean               blocked;                //表示自己是否将对方屏蔽
    public RegionModel            region;
    public List<PendantItemModel> pendant;                //关卡成就信息列表

    public List<PendantItemModel> newpendant;             //头像框 聊天框信息

    /**
     * team_id and team_icon are kept apart from hometeam; setting one does not update the other.
     */
    private int    team_id;
    private String team_icon;

    /**
     * is_member and the four member_ strings are independent values; no code here checks that the
     * strings are set when is_member is true.
     */
    private boolean is_member;
    private String  member_bg_url;
    private String  member_team_url;
    private String  member_pendant_url;
    private String  member_scheme;

    public String getMedal_url() {
        return medal_url;
    }

    public void setMedal_url(String medal_url) {
        this.medal_url = medal_url;
    }

    public boolean is_member() {
        return is_member;
    }

    public void setIs_member(boolean is_member) {
        this.is_member = is_member;
    }

    public String getMember_bg_url() {
        return member_bg_url;
    }

    public void setMember_bg_url(String member_bg_url) {
        this.member_bg_url = member_bg_url;
    }

    public String getMember_team_url() {
        return member_team_url;
    }

    public void setMember_team_url(String member_team_url) {
        this.member_team_url = member_team_url;
    }

    public String getMember_pendant_url() {
        return member_pendant_url;
    }

    public void setMember_pendant_url(String member_pendant_url) {
        this.member_pendant_url = member_pendant_url;
    }

    public String getMember_scheme() {
        return member_scheme;
    }

    public void setMember_scheme(String member_scheme) {
        this.member_scheme = member_scheme;
    }

    public String getAvatar_large() {
        return avatar_large;
    }

    public void setAvatar_large(String avatar_large) {
        this.avatar_large = avatar_large;
    }

    public int getFollowing_total() {
        return following_total;
    }

    public void setFollowing_total(int following_total) {
        this.following_total = following_total;
    }

    public int getFollowers_total() {
        return followers_total;
    }

    public void setFollowers_total(int followers_total) {
        this.followers_total = followers_total;
    }

    public RegionModel getRegion() {
        return region;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setRegion(RegionModel region) {
        this.region = region;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getUp_total() {
        return up_total;
    }

    public void setUp_total(int up_total) {
        this.up_total = up_total;
    }

    public int getMedal_id() {
        return medal_id;
    }

    public void setMedal_id(int medal_id) {
        this.medal_id = medal_id;
    }

    public String getMedal_desc() {
        return medal_desc;
    }

    public void setMedal_desc(String medal_desc) {
        this.medal_desc = medal_desc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getPost_total() {
        return post_total;
    }

    public void setPost_total(int post_total) {
        this.post_total = post_total;
    }

    public int getReply_total() {
        return reply_total;
    }

    public void setReply_total(int reply_total) {
        this.reply_total = reply_total;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setTeam_id(int team_id) {
        this.team_id = team_id;
    }

    public void setTeam_icon(String team_icon) {
        this.team_icon = team_icon;
    }

    public int getTeam_id() {
        return team_id;
    }

    public String getTeam_icon() {
        return team_icon;
    }

    public MajorTeamGsonModel getHometeam() {
        return hometeam;
    }

    public void setHometeam(MajorTeamGsonModel hometeam) {
        this.hometeam = hometeam;
    }


    /**
     * Leaves every field at its default: ints 0, booleans false, references null.
     */
    public ProfileUser() {
    }

    /**
     * Reads 28 values in this exact order, with strings, ints, a Parcelable and three booleans
     * interleaved, so the Parcel must hold the same types at the same positions. background_image,
     * hometeam, user_game_info, wsjl_game_info, pendant and newpendant are not read and stay null.
     */
    protected ProfileUser(Parcel in) {
        this.id = in.readString();
        this.username = in.readString();
        this.up_total = in.readInt();
        this.avatar = in.readString();
        this.avatar_large = in.readString();
        this.created_at = in.readString();
        this.post_total = in.readInt();
        this.reply_total = in.readInt();
        this.introduction = in.readString();
        this.relation = in.readString();
        // readParcelable needs a class loader that can see RegionModel to rebuild the object by
        // its recorded class name; a null marker yields null.
        this.region = in.readParcelable(RegionModel.class.getClassLoader());
        this.gender = in.readString();
        this.following_total = in.readInt();
        this.followers_total = in.readInt();
        this.medal_id = in.readInt();
        this.medal_desc = in.readString();
        this.medal_url = in.readString();
        // Booleans are carried as a byte: any nonzero byte is true, 0 is false. blocked comes
        // before black_status, so a writer that swaps the two bytes swaps the flags without any
        // error.
        this.blocked = in.readByte() != 0;
        this.black_status = in.readByte() != 0;
        this.team_id = in.readInt();
        this.team_icon = in.readString();
        this.is_member = in.readByte() != 0;
        this.member_bg_url = in.readString();
        this.member_team_url = in.readString();
        this.member_pendant_url = in.readString();
        this.member_scheme = in.readString();
        // identintro and signature are read last, after the member fields, although they are
        // declared near the top of the class.
        this.identintro = in.readString();
        this.signature = in.readString();

    }

    /**
     * Gives callers a Parcelable.Creator for this class; it only passes the Parcel to the
     * protected constructor and allocates arrays.
     */
    public static final Parcelable.Creator<ProfileUser> CREATOR = new Parcelable.Creator<ProfileUser>() {
        /**
         * Create a new instance of the Parcelable class, instantiating it
         * from the given Parcel whose data had previously been written by
         * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
         *
         * @param source The Parcel to read the object's data from.
         * @return Returns a new instance of the Parcelable class.
         */
        @Override
        public ProfileUser createFromParcel(Parcel source) {
            return new ProfileUser(source);
        }

        /**
         * Create a new array of the Parcelable class.
         *
         * @param size Size of the array.
         * @return Returns an array of the Parcelable class, with every entry
         * initialized to null.
         */
        @Override
        public ProfileUser[] newArray(int size) {
            return new ProfileUser[size];
        }
    };
}
