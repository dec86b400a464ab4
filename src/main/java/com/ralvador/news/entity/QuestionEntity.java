/*
 * Models a question with its answers, attachments, channel tags and asker details, and moves it
 * through an Android Parcel. The type is recursive: data and user_info are themselves
 * QuestionEntity, so one response can wrap another and user fields can sit on a nested object.
 * writeToParcel and the Parcel constructor walk all 22 fields in one shared order, recursing into
 * the two nested entities, and toString renders the whole tree as JSON through fastjson.
 */
package com.ralvador.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ralvador.news.model.AttachmentEntity;

import java.util.List;

public class QuestionEntity  implements Parcelable{
	/**
	 * 问吧类型
	 * Question & Answer Type
	 */
	public interface QuestionType{
		/** 题目*/
		int QUESTION = 0;
		/** 社区数*/
		int ANSWER_COUNT = 1;
		/**答案ItemType*/
		int ANSWER = 2;
		/**默认文案*/
		int COLLAPSE = 3;
		/** 更多答案*/
		int MORE_ANSWER = 4;
		/**德云标签*/
		int MARK = 5;
		/**我问的*/
		int MY_ASK = 6;
	}
	/**
	 * ASK and TOAST reuse the values 0 and 1 that QuestionType also uses, so an int alone does not
	 * show which of the two sets it came from.
	 */
	public interface AskType {
		/**发起问吧Type*/
		int ASK = 0;
		/**吐槽Type*/
		int TOAST = 1;
	}

    /**
     * A nested entity of the same type; it is parceled and rendered to JSON recursively, and the
     * recursion stops at the first null.
     */
    private QuestionEntity data;
    private String id;
    private String title;
    private String thumb;
    private String share_url;
    private String next;
    private String content;
    /**
     * Counts here are kept as Strings, as are up_total and has_answered, so callers must parse
     * them before any arithmetic; has_hide alone is an int.
     */
    private String answer_total;
    private String reason_fold_url;
    private int has_hide;
    private List<QuestionItemEntity> answer_list;
    private List<AttachmentEntity> attachments;
    private List<TagEntity> channels;
    private String has_answered;
	private List<QuestionItemEntity> list;
	private String scheme;
	/**
	 * Because user_info is a QuestionEntity, username, up_total, medal_desc and medal_scheme may
	 * be filled on this object or on the nested one, depending on the response shape.
	 */
	private QuestionEntity user_info;
	private String username;
	private String up_total;
    private String medal_desc;
	private String medal_scheme;
	private String comment;

    public QuestionEntity(){}

    public QuestionEntity getData() {
        return data;
    }

    public void setData(QuestionEntity data) {
        this.data = data;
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

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getAnswer_total() {
        return answer_total;
    }

    public void setAnswer_total(String answer_total) {
        this.answer_total = answer_total;
    }

    public String getReason_fold_url() {
        return reason_fold_url;
    }

    public void setReason_fold_url(String reason_fold_url) {
        this.reason_fold_url = reason_fold_url;
    }

    public int getHas_hide() {
        return has_hide;
    }

    public void setHas_hide(int has_hide) {
        this.has_hide = has_hide;
    }

    public List<QuestionItemEntity> getAnswer_list() {
        return answer_list;
    }

    public void setAnswer_list(List<QuestionItemEntity> answer_list) {
        this.answer_list = answer_list;
    }

    public List<AttachmentEntity> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentEntity> attachments) {
        this.attachments = attachments;
    }

    public List<TagEntity> getChannels() {
        return channels;
    }

    public void setChannels(List<TagEntity> channels) {
        this.channels = channels;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHas_answered() {
        return has_answered;
    }

    public void setHas_answered(String has_answered) {
        this.has_answered = has_answered;
    }

	public List<QuestionItemEntity> getList() {
		return list;
	}

	public void setList(List<QuestionItemEntity> list) {
		this.list = list;
	}

	public String getScheme() {
		return scheme;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	public QuestionEntity getUser_info() {
		return user_info;
	}

	public void setUser_info(QuestionEntity user_info) {
		this.user_info = user_info;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUp_total() {
		return up_total;
	}

	public void setUp_total(String up_total) {
		this.up_total = up_total;
	}

	public String getMedal_desc() {
		return medal_desc;
	}

	public void setMedal_desc(String medal_desc) {
		this.medal_desc = medal_desc;
	}

	public String getMedal_scheme() {
		return medal_scheme;
	}

	public void setMedal_scheme(String medal_scheme) {
		this.medal_scheme = medal_scheme;
	}

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * fastjson builds the JSON from the getters, so nested data and user_info objects and all
     * lists are included. If it throws JSONException the stack trace is printed and toString
     * returns null.
     */
    @Override
	public String toString() {
		try{
			return JSON.toJSONString(this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Nested entities are written with writeParcelable, which records the class name; a null
		// nested entity is written as a marker, which ends the recursion.
		dest.writeParcelable(this.data, flags);
		dest.writeString(this.id);
		dest.writeString(this.title);
		dest.writeString(this.thumb);
		dest.writeString(this.share_url);
		dest.writeString(this.next);
		dest.writeString(this.content);
		dest.writeString(this.answer_total);
		dest.writeString(this.reason_fold_url);
		dest.writeInt(this.has_hide);
		dest.writeString(this.has_answered);
		// The four typed lists follow the scalar values in this order. answer_list and list share
		// an element type, so if the read side swapped them nothing would fail, but the two lists
		// would trade contents.
		dest.writeTypedList(this.answer_list);
		dest.writeTypedList(this.attachments);
		dest.writeTypedList(this.channels);
		dest.writeTypedList(this.list);
		dest.writeString(this.scheme);
		dest.writeParcelable(this.user_info, flags);
		dest.writeString(this.username);
		dest.writeString(this.up_total);
		dest.writeString(this.medal_desc);
		dest.writeString(this.medal_scheme);
		dest.writeString(this.comment);
	}

	protected QuestionEntity(Parcel in) {
		// Each read mirrors the write above position by position; readParcelable finds CREATOR
		// through the recorded class name and the given class loader, so this same constructor
		// rebuilds each nested entity.
		this.data = in.readParcelable(QuestionEntity.class.getClassLoader());
		this.id = in.readString();
		this.title = in.readString();
		this.thumb = in.readString();
		this.share_url = in.readString();
		this.next = in.readString();
		this.content = in.readString();
		this.answer_total = in.readString();
		this.reason_fold_url = in.readString();
		this.has_hide = in.readInt();
		this.has_answered = in.readString();
		// createTypedArrayList rebuilds each element with the CREATOR passed in and returns null
		// where a null list was written.
		this.answer_list = in.createTypedArrayList(QuestionItemEntity.CREATOR);
		this.attachments = in.createTypedArrayList(AttachmentEntity.CREATOR);
		this.channels = in.createTypedArrayList(TagEntity.CREATOR);
		this.list = in.createTypedArrayList(QuestionItemEntity.CREATOR);
		this.scheme = in.readString();
		this.user_info = in.readParcelable(QuestionEntity.class.getClassLoader());
		this.username = in.readString();
		this.up_total = in.readString();
		this.medal_desc = in.readString();
		this.medal_scheme = in.readString();
		this.comment = in.readString();
	}

	public static final Parcelable.Creator<QuestionEntity> CREATOR = new Parcelable.Creator<QuestionEntity>() {
		@Override
		public QuestionEntity createFromParcel(Parcel source) {
			return new QuestionEntity(source);
		}

		@Override
		public QuestionEntity[] newArray(int size) {
			return new QuestionEntity[size];
		}
	};
}
