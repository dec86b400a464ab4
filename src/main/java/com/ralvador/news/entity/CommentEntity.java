package com.ralvador.news.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.model.ExtModel;
import com.ralvador.news.model.Thumb2Model;
import java.util.List;

/** A comment under an article, thread or player, with the comment it quotes and its first replies. */
public class CommentEntity implements Parcelable {

    public String id;
    public String user_id;
    private String content;
    private String created_at;
    private String up;
    private String reply_total;
    private int attachments_total;
    public String scheme;
    private String level;
    private ArticleEntity article;
    private ArticleEntity wenda_question;
    private UserEntity sender;
    private String answer_id;
    private String comment_id;
    private String jump;
    private String reward_tips;
    private String signed_tips;
    private String comment_tips_text;
    private String comment_tips_img_url;
    private String location_id;
    private String is_can_share;
    public int type;
    private int commentType;
    public boolean recommend;
    private boolean reward;
    public boolean is_host;
    private boolean agreed;
    private boolean playing;
    public UserEntity user;
    private UserEntity user_info;
    public CommentEntity quote;
    private List<AttachmentEntity> attachments;
    public List<Thumb2Model> video_info;
    public List<CommentEntity> reply_list;
    /** The authors of reply_list, in the answer to a posted group reply. */
    public List<UserEntity> user_list;
    /** The sign-in task the post completed (JSON), reported after posting. */
    public String sign_task;
    private ExtModel ext;
    /** 0 while a long quote is folded, 1 once opened; kept on the item so a recycled row keeps it. */
    public int openStatus;
    public int position;
    public String hotCommentsCardState;
    /** Set on a quoted comment that is the article author's own. */
    public boolean is_root;
    /** The player a comment of a player's rating page is about. */
    private String player_id;
    /** 1 while the comment is marked featured (a "god" comment). */
    private int god_comment;
    /** Set on the comment the user has just posted. */
    private boolean publish;
    /** The ad a row of a comment list shows instead of a comment. */
    public com.ralvador.ads.sdk.model.AdsModel adsModel;
    /** The player score a score page shows as its first row (not from the server's comment list). */
    public com.ralvador.news.model.PlayerScoreModel playerScoreModel;
    /** A player evaluation's row: the option's name, its score out of total_score, its colours and option id. */
    public String name;
    public String score;
    public String total_score;
    public String color;
    public String font_color;
    public String option_id;
    /** The evaluation option shown on the left of a progress row. */
    public CommentEntity left_score_info;
    /** Whether a player evaluation comment carries an evaluation option. */
    private boolean has_option;
    /** The title of what the comment is on, and its author (reported with a like or a reply). */
    public String title;
    public UserEntity author;
    /** "true" when the comment's thread hides its users (the page copies it onto each reply). */
    public String is_hide_user;
    /** The player-score head row (type 201) of a comment page. */
    public TimeLineGroupEntity timeLineGroupEntity;
    /** Whether the user follows the comment's author. */
    public boolean is_follow;
    /** Set on a featured ("quality") comment page's main comment. */
    private boolean quality;

    public void setQuality(boolean quality) {
        this.quality = quality;
    }

    public CommentEntity() {
    }

    /** An ad row of a comment list. */
    public CommentEntity(com.ralvador.ads.sdk.model.AdsModel adsModel) {
        this.adsModel = adsModel;
    }

    public String getPlayer_id() {
        return player_id;
    }

    public void setPlayer_id(String player_id) {
        this.player_id = player_id;
    }

    public int getGod_comment() {
        return god_comment;
    }

    public void setGod_comment(int god_comment) {
        this.god_comment = god_comment;
    }

    public boolean isPublish() {
        return publish;
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    /** A marker row of a comment list: its kind and the text it shows (a section title). */
    public CommentEntity(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUp() {
        return up;
    }

    public void setUp(String up) {
        this.up = up;
    }

    public String getReply_total() {
        return reply_total;
    }

    public void setReply_total(String reply_total) {
        this.reply_total = reply_total;
    }

    public int getAttachments_total() {
        return attachments_total;
    }

    public void setAttachments_total(int attachments_total) {
        this.attachments_total = attachments_total;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getLevel() {
        return level;
    }

    public String getFont_color() {
        return font_color;
    }

    public boolean isHas_option() {
        return has_option;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public ArticleEntity getArticle() {
        return article;
    }

    public void setArticle(ArticleEntity article) {
        this.article = article;
    }

    /** The question an answer row belongs to. */
    public ArticleEntity getWenda_question() {
        return wenda_question;
    }

    /** The user who sent the reply or mention. */
    public UserEntity getSender() {
        return sender;
    }

    public String getAnswer_id() {
        return answer_id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getJump() {
        return jump;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public String getReward_tips() {
        return reward_tips;
    }

    public void setReward_tips(String reward_tips) {
        this.reward_tips = reward_tips;
    }

    public String getSigned_tips() {
        return signed_tips;
    }

    public void setSigned_tips(String signed_tips) {
        this.signed_tips = signed_tips;
    }

    public String getComment_tips_text() {
        return comment_tips_text;
    }

    public void setComment_tips_text(String comment_tips_text) {
        this.comment_tips_text = comment_tips_text;
    }

    public String getComment_tips_img_url() {
        return comment_tips_img_url;
    }

    public void setComment_tips_img_url(String comment_tips_img_url) {
        this.comment_tips_img_url = comment_tips_img_url;
    }

    public String getLocation_id() {
        return location_id;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public String getIs_can_share() {
        return is_can_share;
    }

    public void setIs_can_share(String is_can_share) {
        this.is_can_share = is_can_share;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public boolean isReward() {
        return reward;
    }

    public void setReward(boolean reward) {
        this.reward = reward;
    }

    public boolean isIs_host() {
        return is_host;
    }

    public void setIs_host(boolean is_host) {
        this.is_host = is_host;
    }

    public boolean isAgreed() {
        return agreed;
    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /** The commenter as an article page sends it (user_info). */
    public UserEntity getUser_info() {
        return user_info;
    }

    public void setUser_info(UserEntity user_info) {
        this.user_info = user_info;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public CommentEntity getQuote() {
        return quote;
    }

    public void setQuote(CommentEntity quote) {
        this.quote = quote;
    }

    public List<AttachmentEntity> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentEntity> attachments) {
        this.attachments = attachments;
    }

    public List<Thumb2Model> getVideo_info() {
        return video_info;
    }

    public void setVideo_info(List<Thumb2Model> video_info) {
        this.video_info = video_info;
    }

    public List<CommentEntity> getReply_list() {
        return reply_list;
    }

    public void setReply_list(List<CommentEntity> reply_list) {
        this.reply_list = reply_list;
    }

    public ExtModel getExt() {
        return ext;
    }

    public void setExt(ExtModel ext) {
        this.ext = ext;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.user_id);
        dest.writeString(this.content);
        dest.writeString(this.created_at);
        dest.writeString(this.up);
        dest.writeString(this.reply_total);
        dest.writeInt(this.attachments_total);
        dest.writeString(this.scheme);
        dest.writeString(this.level);
        dest.writeSerializable(this.article);
        dest.writeString(this.jump);
        dest.writeString(this.reward_tips);
        dest.writeString(this.signed_tips);
        dest.writeString(this.comment_tips_text);
        dest.writeString(this.comment_tips_img_url);
        dest.writeString(this.location_id);
        dest.writeString(this.is_can_share);
        dest.writeInt(this.type);
        dest.writeInt(this.commentType);
        dest.writeByte(this.recommend ? (byte) 1 : (byte) 0);
        dest.writeByte(this.reward ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_host ? (byte) 1 : (byte) 0);
        dest.writeByte(this.agreed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.playing ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.quote, flags);
        dest.writeTypedList(this.attachments);
        dest.writeTypedList(this.video_info);
        dest.writeTypedList(this.reply_list);
        dest.writeParcelable(this.ext, flags);
        dest.writeInt(this.openStatus);
        dest.writeInt(this.position);
        dest.writeString(this.hotCommentsCardState);
        dest.writeSerializable(this.wenda_question);
        dest.writeParcelable(this.sender, flags);
        dest.writeString(this.answer_id);
        dest.writeString(this.comment_id);
        dest.writeInt(this.god_comment);
        dest.writeByte(this.publish ? (byte) 1 : (byte) 0);
    }

    protected CommentEntity(Parcel in) {
        this.id = in.readString();
        this.user_id = in.readString();
        this.content = in.readString();
        this.created_at = in.readString();
        this.up = in.readString();
        this.reply_total = in.readString();
        this.attachments_total = in.readInt();
        this.scheme = in.readString();
        this.level = in.readString();
        this.article = (ArticleEntity) in.readSerializable();
        this.jump = in.readString();
        this.reward_tips = in.readString();
        this.signed_tips = in.readString();
        this.comment_tips_text = in.readString();
        this.comment_tips_img_url = in.readString();
        this.location_id = in.readString();
        this.is_can_share = in.readString();
        this.type = in.readInt();
        this.commentType = in.readInt();
        this.recommend = in.readByte() != 0;
        this.reward = in.readByte() != 0;
        this.is_host = in.readByte() != 0;
        this.agreed = in.readByte() != 0;
        this.playing = in.readByte() != 0;
        this.user = in.readParcelable(UserEntity.class.getClassLoader());
        this.quote = in.readParcelable(CommentEntity.class.getClassLoader());
        this.attachments = in.createTypedArrayList(AttachmentEntity.CREATOR);
        this.video_info = in.createTypedArrayList(Thumb2Model.CREATOR);
        this.reply_list = in.createTypedArrayList(CommentEntity.CREATOR);
        this.ext = in.readParcelable(ExtModel.class.getClassLoader());
        this.openStatus = in.readInt();
        this.position = in.readInt();
        this.hotCommentsCardState = in.readString();
        this.wenda_question = (ArticleEntity) in.readSerializable();
        this.sender = in.readParcelable(UserEntity.class.getClassLoader());
        this.answer_id = in.readString();
        this.comment_id = in.readString();
        this.god_comment = in.readInt();
        this.publish = in.readByte() != 0;
    }

    public static final Creator<CommentEntity> CREATOR = new Creator<CommentEntity>() {
        @Override
        public CommentEntity createFromParcel(Parcel source) {
            return new CommentEntity(source);
        }

        @Override
        public CommentEntity[] newArray(int size) {
            return new CommentEntity[size];
        }
    };
}
