/*
 * Holds one user's profile, login tokens, badges, membership and VIP display values, social
 * bindings, follow counts and some odds and result counters, mostly as public fields with plain
 * getters and setters. Identity is the numeric id alone: equals and hashCode both use only id, so
 * two instances with the same id count as the same entry in sets and map keys, whatever else
 * differs. Instances travel between Android components as Parcels. writeToParcel writes the fields
 * in a fixed sequence, and the protected Parcel constructor, reached through CREATOR, reads them
 * back in that same sequence. Nested values such as socials, notify, error, the team models,
 * region, feed_account and the pendant lists travel inside as their own Parcelables.
 */
package com.ralvador.news.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralvador.news.model.RegionModel;
import com.ralvador.news.model.gson.MajorTeamGsonModel;

import java.util.List;

/**
 * The order in which fields are declared has no effect on parcelling. Only the shared sequence in
 * writeToParcel and in the Parcel constructor defines the stream layout. A field added to the
 * class travels between components only once it is written and read at the same position in both
 * places.
 */
public class UserEntity implements Parcelable {
    public String no_create_talk_reason;
    public String signed_tips;
    public String  user_id;
    public String  encrypt_id;       // 用户加密ID
    public String  username;         // 注册的用户名
    public String  nickname;         // 用户昵称
    public String  phone_number;     // 手机号
    public int     is_expired;       // 1 while the phone number needs verifying again
    public String  gender;           // 性别
    public String  introduction;
    public String  identintro;
    public boolean is_root;
    /**
     * Held as text rather than a boolean and passed through writeString and readString. Any value,
     * including null, survives a parcel round trip unchanged. Callers must compare the string
     * themselves.
     */
    public String  is_admin;         // 是否是管理员
    public boolean can_create_vote;  // 是否能发起投票
    public String  avatar;           // 头像url
    public String  live_medal_url;   // 直播用的荣誉标识
    public String  medal_url;        // 激活的荣誉称号
    /**
     * The explicit 0 only matters for instances built with the no-arg constructor. The Parcel
     * constructor always overwrites it with the int stored in the stream.
     */
    public int     medal_id = 0;     // 激活的荣誉称号
    public String  medal_desc;       // 激活的荣誉称号文字描述
    public String  level;
    public String  access_token;     // 登录的token
    public String  access_token_des;
    public String  logined;                    // 是否登录
    public int     reply_total;                // 用户评论总数
    public String  logined_at;                 // 登录的时间
    public long    id;
    public ErrorEntity error;
    public SocialsListEntity socials;          // 绑定QQ微信微博
    public NotifyEntity notify;
    public boolean follow_flag;                // 是否关注
    public String  member_bg_url;
    public String  member_team_url;
    private String member_pendant_url;
    private String member_scheme;
    public boolean is_member;
    public boolean is_owner;
    public RegionModel region;
    public String  intro;
    public int     post_total;                 // 用户发帖总数
    public int     followers_total;            // 粉丝数
    public int     following_total;            // 关注数
    public String  signature;                  // 签名
    /**
     * Both pendant lists are written with writeTypedList and rebuilt as new ArrayLists through
     * PendantItemModel.CREATOR, so the elements come back as fresh objects. A null list is read
     * back as null, not as an empty list, so readers must check for null.
     */
    public List<PendantItemModel> pendant;
    public List<PendantItemModel> newpendant;
    public int show_create_talk;
    public int vipAdType;
    public boolean canGottalent;
    public boolean canPublishFeed;
    public String  scheme;
    /**
     * A second UserEntity nested inside this one. writeToParcel writes it through writeParcelable,
     * which calls its own writeToParcel, so a chain of feed accounts is parcelled to its full
     * depth and a null ends the chain. Because equality uses only id, a feed account equals its
     * owner whenever the two ids match.
     */
    public UserEntity feed_account;
    public boolean can_comment_pic;            // 是否允许评论带图
    public boolean jump_change_username;
    public boolean canMiniTopEdit;

    /** Whether the user may manage (delete, block) the comments on their own articles. */
    public boolean getCanMiniTopComment() {
        // Returns canMiniTopEdit. No separate field exists for comment management, so setting that
        // flag turns on both this getter's answer and the edit permission, and both read the value
        // restored from the Parcel.
        return canMiniTopEdit;
    }
    public MajorTeamGsonModel hometeam;
    public MajorTeamGsonModel worldcup_hometeam;
    public boolean group_flag;
    public String  name;
    public String  icon;
    public boolean has_follow;
    public String  url;
    public String  vipColor;
    public boolean isView;                     // may see the paid pages
    public int     user_pay_type;
    public String  vipType;
    public String  vipIcon;
    public String  user_contour;     // 头像框
    public String  fans_count;

    public String getNo_create_talk_reason() {
        return no_create_talk_reason;
    }

    public void setNo_create_talk_reason(String no_create_talk_reason) {
        this.no_create_talk_reason = no_create_talk_reason;
    }

    public String getSigned_tips() {
        return signed_tips;
    }

    public void setSigned_tips(String signed_tips) {
        this.signed_tips = signed_tips;
    }

    public boolean is_owner() {
        return is_owner;
    }

    public void setIs_owner(boolean is_owner) {
        this.is_owner = is_owner;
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

    public String getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(String is_admin) {
        this.is_admin = is_admin;
    }

    public String getMedal_url() {
        return medal_url;
    }

    public void setMedal_url(String medal_url) {
        this.medal_url = medal_url;
    }

    public String getLive_medal_url() {
        return live_medal_url;
    }

    public void setLive_medal_url(String live_medal_url) {
        this.live_medal_url = live_medal_url;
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

    /**
     * Text values meant for gender. The field and its setter accept any string, including null,
     * and nothing in this class checks gender against these constants.
     */
    public static final String GENDER_MALE = "male";
    public static final String GENDER_FEMALE = "female";
    public static final String GENDER_SECRET = "secret";
    public static final int MEDAL_GROUP_OWNER = 1;

    public String    odds;            //赔率
    private String   desc;            //竞猜
    public int       success;         //胜
    private int      flat;            //平
    private int      failure;         //负
    public String    team_icon;       //球队头像
    public int       player_id;       //球员id
    public int       item_id;
    public String    mask;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getOdds() {
        return odds;
    }

    public void setOdds(String odds) {
        this.odds = odds;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public int getFlat() {
        return flat;
    }

    public void setFlat(int flat) {
        this.flat = flat;
    }

    public int getFailure() {
        return failure;
    }

    public void setFailure(int failure) {
        this.failure = failure;
    }

    public int getPlayer_id() {
        return player_id;
    }

    public void setPlayer_id(int player_id) {
        this.player_id = player_id;
    }

    public void setCan_comment_pic(boolean can_comment_pic) {
        this.can_comment_pic = can_comment_pic;
    }

    public int getPost_total() {
        return post_total;
    }

    public void setPost_total(int post_total) {
        this.post_total = post_total;
    }

    public boolean is_root() {
        return is_root;
    }

    public void setIs_root(boolean is_root) {
        this.is_root = is_root;
    }

    public String getPhone_number() {
        return phone_number;
    }

    /** The bound phone number, as the verify screen reads it. */
    public String getMyPhoneNumber() {
        // Reads the same phone_number field as getPhone_number, so both getters always return the
        // same value. Changing setPhone_number affects both.
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getUp_total() {
        return up_total;
    }

    public void setUp_total(int up_total) {
        this.up_total = up_total;
    }

    public int       up_total;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLogined_at() {
        return logined_at;
    }

    public void setLogined_at(String logined_at) {
        this.logined_at = logined_at;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public ErrorEntity getError() {
        return error;
    }

    public void setError(ErrorEntity error) {
        this.error = error;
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

    public SocialsListEntity getSocials() {
        return socials;
    }

    public void setSocials(SocialsListEntity socials) {
        this.socials = socials;
    }

    public NotifyEntity getNotify() {
        return notify;
    }

    public void setNotify(NotifyEntity notify) {
        this.notify = notify;
    }

    public String getLogined() {
        return logined;
    }

    public void setLogined(String logined) {
        this.logined = logined;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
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

    public void setRegion(RegionModel region) {
        this.region = region;
    }

    public boolean isGroup_flag() {
        return group_flag;
    }

    public void setGroup_flag(boolean group_flag) {
        this.group_flag = group_flag;
    }

    public UserEntity getFeed_account() {
        return feed_account;
    }

    public void setFeed_account(UserEntity feed_account) {
        this.feed_account = feed_account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isHas_follow() {
        return has_follow;
    }

    public void setHas_follow(boolean has_follow) {
        this.has_follow = has_follow;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getEncrypt_id() {
        return encrypt_id;
    }

    public void setEncrypt_id(String encrypt_id) {
        this.encrypt_id = encrypt_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVipColor() {
        return vipColor;
    }

    public void setVipColor(String vipColor) {
        this.vipColor = vipColor;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public String getVipIcon() {
        return vipIcon;
    }

    public void setVipIcon(String vipIcon) {
        this.vipIcon = vipIcon;
    }

    /**
     * True only when all three checks pass: socials exists, it has a QQ entry, and that entry's
     * nickname is neither null nor empty. TextUtils.isEmpty counts only null and zero length as
     * empty, so a nickname of a single space still counts as bound. Evaluation stops at the first
     * false check, so a null socials never causes a null dereference.
     */
    public boolean isQqSocialBinding() {
        return this.socials != null && this.socials.getQq() != null
                && !TextUtils.isEmpty(this.socials.getQq().getNickname());

    }

    /**
     * Same three-step check as the QQ case, applied to the Weibo entry of socials. An entry that
     * is present but has an empty nickname counts as not bound.
     */
    public boolean isWeiboSocialBinding() {
        return this.socials != null && this.socials.getWeibo() != null
                && !TextUtils.isEmpty(this.socials.getWeibo().getNickname());
    }

    public String getAccess_token_des() {
        return access_token_des;
    }

    public void setAccess_token_des(String access_token_des) {
        this.access_token_des = access_token_des;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Same three-step check, applied to the WeChat entry returned by getWechat.
     */
    public boolean isWeiChatSocialBinding() {
        return this.socials != null && this.socials.getWechat() != null
                && !TextUtils.isEmpty(this.socials.getWechat().getNickname());
    }

    public MajorTeamGsonModel getHometeam() {
        return hometeam;
    }

    public void setHometeam(MajorTeamGsonModel hometeam) {
        this.hometeam = hometeam;
    }

    public MajorTeamGsonModel getWorldcup_hometeam() {
        return worldcup_hometeam;
    }

    public void setWorldcup_hometeam(MajorTeamGsonModel worldcup_hometeam) {
        this.worldcup_hometeam = worldcup_hometeam;
    }

    public boolean isFollow_flag() {
        return follow_flag;
    }

    public void setFollow_flag(boolean follow_flag) {
        this.follow_flag = follow_flag;
    }

    @Override
    public boolean equals(Object object) {
        // Compares only id. A subclass instance with an equal id also matches, and two instances
        // that never had an id set (both 0) are equal. Any fields used in lookups through equals
        // must therefore be kept consistent with id.
        return object != null && object instanceof UserEntity && this.id == ((UserEntity) object).id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its high half into its low half. For example,
        // id 0x1_00000005 shifts to 1, the XOR gives 0x1_00000004, and the int cast keeps 4.
        // Because this uses only id, it agrees with equals.
        return (int) (this.id ^ (this.id >>> 32));
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public void setTeam_icon(String team_icon) {
        this.team_icon = team_icon;
    }

    public int getItem_id() {
        return item_id;
    }

    public String getTeam_icon() {
        return team_icon;
    }

    /**
     * Leaves every field at its Java default, apart from medal_id, which is explicitly 0. Values
     * then arrive through setters or direct writes to the public fields.
     */
    public UserEntity() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values are file descriptors, which is the only
        // case the flags would need to mark.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence below is the stream format shared with the Parcel constructor, and each
        // write must line up in position and type with its matching read. Not every field appears:
        // is_expired, isView and user_pay_type are never written, so an instance rebuilt from a
        // Parcel holds 0, false and 0 for them.
        dest.writeLong(this.id);
        dest.writeString(this.username);
        dest.writeString(this.phone_number);
        dest.writeInt(this.medal_id);
        dest.writeString(this.medal_desc);
        dest.writeString(this.medal_url);
        dest.writeString(this.live_medal_url);
        dest.writeString(this.logined_at);
        dest.writeString(this.avatar);
        // writeParcelable records the value's class name before its contents. A null is allowed
        // here and comes back as null on the read side.
        dest.writeParcelable(this.socials, flags);
        dest.writeString(this.logined);
        dest.writeParcelable(this.notify, flags);
        dest.writeParcelable(this.error, flags);
        // Booleans travel as one byte, 1 for true and 0 for false. The reader treats any nonzero
        // byte as true.
        dest.writeByte(this.is_root ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_owner ? (byte) 1 : (byte) 0);
        dest.writeString(this.mask);
        dest.writeString(this.nickname);
        dest.writeString(this.access_token);
        dest.writeString(this.access_token_des);
        dest.writeString(this.introduction);
        dest.writeString(this.identintro);
        dest.writeParcelable(this.hometeam, flags);
        dest.writeParcelable(this.worldcup_hometeam, flags);
        dest.writeByte(this.follow_flag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.group_flag ? (byte) 1 : (byte) 0);
        dest.writeInt(this.up_total);
        dest.writeString(this.gender);
        dest.writeInt(this.following_total);
        dest.writeInt(this.followers_total);
        dest.writeInt(this.reply_total);
        dest.writeParcelable(this.region, flags);
        dest.writeInt(this.item_id);
        dest.writeString(this.team_icon);
        dest.writeByte(this.can_comment_pic ? (byte) 1 : (byte) 0);
        dest.writeInt(this.post_total);
        dest.writeInt(this.player_id);
        dest.writeString(this.odds);
        dest.writeInt(this.success);
        dest.writeInt(this.flat);
        dest.writeInt(this.failure);
        dest.writeString(this.desc);
        dest.writeString(this.member_pendant_url);
        dest.writeString(this.member_scheme);
        dest.writeByte(this.is_member ? (byte) 1 : (byte) 0);
        dest.writeString(this.member_bg_url);
        dest.writeString(this.member_team_url);
        dest.writeString(this.is_admin);
        // The nested account is written recursively through its own writeToParcel, so its whole
        // field list, including any further feed_account, lands inside this stream.
        dest.writeParcelable(this.feed_account, flags);
        dest.writeString(this.name);
        dest.writeString(this.intro);
        dest.writeString(this.icon);
        dest.writeByte(this.has_follow ? (byte) 1 : (byte) 0);
        dest.writeString(this.user_id);
        dest.writeString(this.encrypt_id);
        dest.writeString(this.url);
        dest.writeString(this.vipColor);
        dest.writeString(this.vipType);
        dest.writeString(this.vipIcon);
        dest.writeString(this.signature);
        dest.writeString(this.signed_tips);
        // Each list is written as a count followed by its elements. A null list is written as a
        // marker that createTypedArrayList turns back into null.
        dest.writeTypedList(this.pendant);
        dest.writeTypedList(this.newpendant);
        dest.writeString(this.user_contour);
        dest.writeInt(this.show_create_talk);
        dest.writeString(this.no_create_talk_reason);
        dest.writeString(this.level);
        dest.writeString(this.fans_count);
        dest.writeInt(this.vipAdType);
        dest.writeByte(this.canGottalent ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canPublishFeed ? (byte) 1 : (byte) 0);
        dest.writeString(this.scheme);
        dest.writeByte(this.jump_change_username ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canMiniTopEdit ? (byte) 1 : (byte) 0);
        // This is the last write. New fields go after it, with the matching read added after
        // can_create_vote in the Parcel constructor, so that both sequences stay the same length
        // and order.
        dest.writeByte(this.can_create_vote ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A read that is out of place or of the wrong
     * type shifts every later read, so fields further down end up with misaligned values.
     * Receivers should reach this constructor through CREATOR.
     */
    protected UserEntity(Parcel in) {
        this.id = in.readLong();
        this.username = in.readString();
        this.phone_number = in.readString();
        this.medal_id = in.readInt();
        this.medal_desc = in.readString();
        this.medal_url = in.readString();
        this.live_medal_url = in.readString();
        this.logined_at = in.readString();
        this.avatar = in.readString();
        // Each nested Parcelable is read with the class loader of its declared type, so the class
        // name stored in the stream can be resolved when the Parcel is unpacked.
        this.socials = in.readParcelable(SocialsListEntity.class.getClassLoader());
        this.logined = in.readString();
        this.notify = in.readParcelable(NotifyEntity.class.getClassLoader());
        this.error = in.readParcelable(ErrorEntity.class.getClassLoader());
        this.is_root = in.readByte() != 0;
        this.is_owner = in.readByte() != 0;
        this.mask = in.readString();
        this.nickname = in.readString();
        this.access_token = in.readString();
        this.access_token_des = in.readString();
        this.introduction = in.readString();
        this.identintro = in.readString();
        this.hometeam = in.readParcelable(MajorTeamGsonModel.class.getClassLoader());
        this.worldcup_hometeam = in.readParcelable(MajorTeamGsonModel.class.getClassLoader());
        this.follow_flag = in.readByte() != 0;
        this.group_flag = in.readByte() != 0;
        this.up_total = in.readInt();
        this.gender = in.readString();
        this.following_total = in.readInt();
        this.followers_total = in.readInt();
        this.reply_total = in.readInt();
        this.region = in.readParcelable(RegionModel.class.getClassLoader());
        this.item_id = in.readInt();
        this.team_icon = in.readString();
        this.can_comment_pic = in.readByte() != 0;
        this.post_total = in.readInt();
        this.player_id = in.readInt();
        this.odds = in.readString();
        this.success = in.readInt();
        this.flat = in.readInt();
        this.failure = in.readInt();
        this.desc = in.readString();
        this.member_pendant_url = in.readString();
        this.member_scheme = in.readString();
        this.is_member = in.readByte() != 0;
        this.member_bg_url = in.readString();
        this.member_team_url = in.readString();
        this.is_admin = in.readString();
        // Rebuilds the nested account by calling this same constructor on the inner bytes, so the
        // recursion ends where writeParcelable stored a null.
        this.feed_account = in.readParcelable(UserEntity.class.getClassLoader());
        this.name = in.readString();
        this.intro = in.readString();
        this.icon = in.readString();
        this.has_follow = in.readByte() != 0;
        this.user_id = in.readString();
        this.encrypt_id = in.readString();
        this.url = in.readString();
        this.vipColor = in.readString();
        this.vipType = in.readString();
        this.vipIcon = in.readString();
        this.signature = in.readString();
        this.signed_tips = in.readString();
        // Returns new ArrayLists built with PendantItemModel.CREATOR, or null when the writer had
        // a null list.
        this.pendant = in.createTypedArrayList(PendantItemModel.CREATOR);
        this.newpendant = in.createTypedArrayList(PendantItemModel.CREATOR);
        this.user_contour = in.readString();
        this.show_create_talk = in.readInt();
        this.no_create_talk_reason = in.readString();
        this.level = in.readString();
        this.fans_count = in.readString();
        this.vipAdType = in.readInt();
        this.canGottalent = in.readByte() != 0;
        this.canPublishFeed = in.readByte() != 0;
        this.scheme = in.readString();
        this.jump_change_username = in.readByte() != 0;
        this.canMiniTopEdit = in.readByte() != 0;
        this.can_create_vote = in.readByte() != 0;
    }

    /**
     * Android finds this static field by its name when it rebuilds a UserEntity. createFromParcel
     * hands the Parcel to the protected constructor, and newArray allocates an array of the
     * requested size, all slots null, for reads of Parcelable arrays.
     */
    public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
        @Override
        public UserEntity createFromParcel(Parcel source) {
            return new UserEntity(source);
        }

        @Override
        public UserEntity[] newArray(int size) {
            return new UserEntity[size];
        }
    };
}
