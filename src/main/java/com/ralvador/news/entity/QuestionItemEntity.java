/*
 * Models one question or answer row as mostly string fields plus three nested parts: another
 * QuestionItemEntity in feed_account, a list of TagEntity channels and a list of AttachmentEntity
 * attachments. Counts such as answer_total, up_total and ans_reply_total stay strings, while
 * show_lines and viewType are ints. Everything is set through plain setters and carried as a
 * Parcelable, with the nested parts written and read recursively in one fixed order.
 */
package com.ralvador.news.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.ralvador.news.model.AttachmentEntity;
import java.util.List;

/** A question or an answer of the expert Q&A. */
public class QuestionItemEntity implements Parcelable {

    private String id;
    private String title;
    private String content;
    private String user_id;
    private String username;
    private String avatar;
    private String name;
    private String icon;
    private String note;
    private String time;
    private String message;
    private String comment;
    private String medal_desc;
    private String medal_url;
    private String medal_scheme;
    /**
     * Same type as the enclosing class, so parcelling recurses one level per nested account; null
     * is allowed and is written as a null marker that reads back as null.
     */
    private QuestionItemEntity feed_account;
    /**
     * Parcelled with writeTypedList and rebuilt through TagEntity.CREATOR; a null list is written
     * as a -1 count and read back as null, while an empty list comes back as a new empty list.
     */
    private List<TagEntity> channels;
    /**
     * The three totals are strings exactly as received; nothing here parses or sums them.
     */
    private String answer_total;
    private String up_total;
    private String ans_reply_total;
    /**
     * show_lines and viewType default to 0 when never set.
     */
    private int show_lines;
    private int viewType;
    /**
     * Rebuilt element by element through AttachmentEntity.CREATOR in the Parcel constructor.
     */
    private List<AttachmentEntity> attachments;

    public QuestionItemEntity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getMedal_desc() {
        return medal_desc;
    }

    public void setMedal_desc(String medal_desc) {
        this.medal_desc = medal_desc;
    }

    public String getMedal_url() {
        return medal_url;
    }

    public void setMedal_url(String medal_url) {
        this.medal_url = medal_url;
    }

    public String getMedal_scheme() {
        return medal_scheme;
    }

    public void setMedal_scheme(String medal_scheme) {
        this.medal_scheme = medal_scheme;
    }

    public QuestionItemEntity getFeed_account() {
        return feed_account;
    }

    public void setFeed_account(QuestionItemEntity feed_account) {
        this.feed_account = feed_account;
    }

    public List<TagEntity> getChannels() {
        return channels;
    }

    public void setChannels(List<TagEntity> channels) {
        this.channels = channels;
    }

    public String getAnswer_total() {
        return answer_total;
    }

    public void setAnswer_total(String answer_total) {
        this.answer_total = answer_total;
    }

    public String getUp_total() {
        return up_total;
    }

    public void setUp_total(String up_total) {
        this.up_total = up_total;
    }

    public String getAns_reply_total() {
        return ans_reply_total;
    }

    public void setAns_reply_total(String ans_reply_total) {
        this.ans_reply_total = ans_reply_total;
    }

    public int getShow_lines() {
        return show_lines;
    }

    public void setShow_lines(int show_lines) {
        this.show_lines = show_lines;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public List<AttachmentEntity> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentEntity> attachments) {
        this.attachments = attachments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.user_id);
        dest.writeString(this.username);
        dest.writeString(this.avatar);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.note);
        dest.writeString(this.time);
        dest.writeString(this.message);
        dest.writeString(this.comment);
        dest.writeString(this.medal_desc);
        dest.writeString(this.medal_url);
        dest.writeString(this.medal_scheme);
        // writeParcelable stores the class name before the object, which lets readParcelable pick
        // the right type; flags are passed through so the nested write sees the same options as
        // the outer one.
        dest.writeParcelable(this.feed_account, flags);
        // writeTypedList writes the element count and then each element without its class name, so
        // the reader must know the element type and supply its CREATOR.
        dest.writeTypedList(this.channels);
        dest.writeString(this.answer_total);
        dest.writeString(this.up_total);
        dest.writeString(this.ans_reply_total);
        dest.writeInt(this.show_lines);
        dest.writeInt(this.viewType);
        dest.writeTypedList(this.attachments);
    }

    protected QuestionItemEntity(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.user_id = in.readString();
        this.username = in.readString();
        this.avatar = in.readString();
        this.name = in.readString();
        this.icon = in.readString();
        this.note = in.readString();
        this.time = in.readString();
        this.message = in.readString();
        this.comment = in.readString();
        this.medal_desc = in.readString();
        this.medal_url = in.readString();
        this.medal_scheme = in.readString();
        // This class's loader is handed over so readParcelable can resolve the class name written
        // for feed_account; a nested account is built by this same constructor.
        this.feed_account = in.readParcelable(QuestionItemEntity.class.getClassLoader());
        // Element types must match what writeTypedList wrote: TagEntity.CREATOR for channels here
        // and AttachmentEntity.CREATOR for attachments below.
        this.channels = in.createTypedArrayList(TagEntity.CREATOR);
        this.answer_total = in.readString();
        this.up_total = in.readString();
        this.ans_reply_total = in.readString();
        this.show_lines = in.readInt();
        this.viewType = in.readInt();
        this.attachments = in.createTypedArrayList(AttachmentEntity.CREATOR);
    }

    /**
     * The framework finds this static field by name to rebuild instances, including the nested
     * feed_account.
     */
    public static final Creator<QuestionItemEntity> CREATOR = new Creator<QuestionItemEntity>() {
        @Override
        public QuestionItemEntity createFromParcel(Parcel source) {
            return new QuestionItemEntity(source);
        }

        @Override
        public QuestionItemEntity[] newArray(int size) {
            return new QuestionItemEntity[size];
        }
    };
}
