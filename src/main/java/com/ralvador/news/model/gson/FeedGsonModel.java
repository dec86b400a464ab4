/*
 * Holds one feed entry and makes it Parcelable so it can be passed between Android components. The
 * entry combines strings, counts and match scores with nested author, quote, ad, image, channel,
 * video, match and tag objects. Most fields are public with getter and setter pairs; match_details
 * and tags are private and reachable only through their accessors, while mAdsModel has only a
 * setter. needTranslate derives a flag from auto_translation. writeToParcel and the Parcel
 * constructor share one fixed field order, scalars and nested objects first and lists last, and
 * any change must keep both sides identical.
 */
package com.ralvador.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.model.AuthorModel;
import com.ralvador.news.model.ImageModel;
import com.ralvador.news.model.QuoteModel;
import com.ralvador.news.model.ThreadVideoModel;

import java.util.ArrayList;
import java.util.List;

public class FeedGsonModel implements Parcelable {

    public int id;

    public String title;
    public String type;
    public String subtype;
    public String description;
    public String created_at;
    /**
     * comments_total is a String, not an int, so it is stored and parcelled as text with no
     * numeric check.
     */
    public String comments_total;
    public String thumb;
    public String url;
    /**
     * scheme has no accessor but is still written and read in the parcel, right after url.
     */
    public String scheme;
    public AuthorModel author;
    public ArrayList<ImageModel> images;
    public ArrayList<FeedMarkGsonModel> channels;
    public String group;
    public boolean video_flag;
    public int images_total;
    public String team_a;
    public String team_b;
    public int team_a_score;
    public int team_b_score;
    public String team_a_thumb;
    public String team_b_thumb;
    public String status;
    public QuoteModel quote;
    public String event;
    public int up;
    public String content;
    public String auto_translation;
    /**
     * Private, unlike most fields. It is written with writeTypedList, which requires MatchEntity
     * to be Parcelable, and rebuilt through MatchEntity.CREATOR.
     */
    private List<MatchEntity> match_details;
    /**
     * Ad payload, set through setAdsModel or directly. It is parcelled as a nested Parcelable
     * whose class name is stored, so readParcelable can rebuild it.
     */
    public AdsModel mAdsModel;
    public ArrayList<ThreadVideoModel> videos;
    private List<ThreadEntity.TagModel> tags;

    public List<MatchEntity> getMatch_details() {
        return match_details;
    }

    public void setMatch_details(List<MatchEntity> match_details) {
        this.match_details = match_details;
    }

    public boolean needTranslate() {
        // TextUtils.isEmpty is true for both null and a zero-length string, so only a non-empty
        // auto_translation gives true. null gives false, "" gives false and "hola" gives true.
        return !TextUtils.isEmpty(auto_translation);
    }

    public FeedGsonModel() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUp() {
        return up;
    }

    public void setUp(int up) {
        this.up = up;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public QuoteModel getQuote() {
        return quote;
    }

    public void setQuote(QuoteModel quote) {
        this.quote = quote;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    /**
     * Constant string for subtype values; nothing in this class checks subtype against it.
     */
    public interface SubType {
        String SUB_TYPE_USER = "user";
    }

    /**
     * Constant names do not always mirror their values: TYPE_MATCH is "matchevent" while
     * TYPE_MATCH_DETAILS is "match", so compare against the value actually stored in type.
     */
    public interface Type {
        String TYPE_ADS = "ads";
        String TYPE_MATCH = "matchevent";
        String TYPE_MATCH_DETAILS = "match";
        String TYPE_ARTICLE = "article";
        String TYPE_COMMENT = "comment";
        String TYPE_TWITTER = "twitter";
        String TYPE_INSTAGRAM = "instagram";
        String TYPE_WEIBO = "weibo";
        String TYPE_SYS = "assistantmessage";
        String TYPE_REPLY = "reply";
        String TYPE_TOPIC = "topic";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getComments_total() {
        return comments_total;
    }

    public void setComments_total(String comments_total) {
        this.comments_total = comments_total;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArrayList<FeedMarkGsonModel> getChannels() {
        return channels;
    }

    public void setChannels(ArrayList<FeedMarkGsonModel> channels) {
        this.channels = channels;
    }

    public ArrayList<ImageModel> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImageModel> images) {
        this.images = images;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public boolean isVideo_flag() {
        return video_flag;
    }

    public void setVideo_flag(boolean video_flag) {
        this.video_flag = video_flag;
    }

    public int getImages_total() {
        return images_total;
    }

    public void setImages_total(int images_total) {
        this.images_total = images_total;
    }

    public String getTeam_a() {
        return team_a;
    }

    public void setTeam_a(String team_a) {
        this.team_a = team_a;
    }

    public String getTeam_b() {
        return team_b;
    }

    public void setTeam_b(String team_b) {
        this.team_b = team_b;
    }

    public String getTeam_a_thumb() {
        return team_a_thumb;
    }

    public void setTeam_a_thumb(String team_a_thumb) {
        this.team_a_thumb = team_a_thumb;
    }

    public String getTeam_b_thumb() {
        return team_b_thumb;
    }

    public void setTeam_b_thumb(String team_b_thumb) {
        this.team_b_thumb = team_b_thumb;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTeam_a_score() {
        return team_a_score;
    }

    public void setTeam_a_score(int team_a_score) {
        this.team_a_score = team_a_score;
    }

    public int getTeam_b_score() {
        return team_b_score;
    }

    public void setTeam_b_score(int team_b_score) {
        this.team_b_score = team_b_score;
    }

    public AuthorModel getAuthor() {
        return author;
    }

    public void setAuthor(AuthorModel author) {
        this.author = author;
    }

    public void setAdsModel(AdsModel model) {
        this.mAdsModel = model;
    }

    public ArrayList<ThreadVideoModel> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<ThreadVideoModel> videos) {
        this.videos = videos;
    }

    public List<ThreadEntity.TagModel> getTags() {
        return tags;
    }

    public void setTags(List<ThreadEntity.TagModel> tags) {
        this.tags = tags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout. The Parcel constructor must read each field at the
        // same position with the matching method, otherwise every later field is misread.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.type);
        dest.writeString(this.subtype);
        dest.writeString(this.description);
        dest.writeString(this.created_at);
        dest.writeString(this.comments_total);
        dest.writeString(this.thumb);
        dest.writeString(this.url);
        dest.writeString(this.scheme);
        // writeParcelable accepts null and records it, so author and quote may be absent, and the
        // reader then gets null back.
        dest.writeParcelable(this.author, flags);
        dest.writeString(this.group);
        dest.writeByte(this.video_flag ? (byte) 1 : (byte) 0);
        dest.writeInt(this.images_total);
        dest.writeString(this.team_a);
        dest.writeString(this.team_b);
        dest.writeInt(this.team_a_score);
        dest.writeInt(this.team_b_score);
        dest.writeString(this.team_a_thumb);
        dest.writeString(this.team_b_thumb);
        dest.writeString(this.status);
        dest.writeParcelable(this.quote, flags);
        dest.writeString(this.event);
        dest.writeInt(this.up);
        dest.writeString(this.content);
        dest.writeString(this.auto_translation);
        // writeTypedList writes each element without its class name, so the reader must supply the
        // element's CREATOR. A null list is marked so that createTypedArrayList returns null
        // rather than an empty list.
        dest.writeTypedList(this.match_details);
        dest.writeParcelable(mAdsModel, flags);
        dest.writeTypedList(this.channels);
        dest.writeTypedList(this.images);
        // Unlike the other lists, videos goes through the generic writeList, which tags each
        // element with its own type, so the reader supplies a class loader instead of a CREATOR.
        dest.writeList(this.videos);
        dest.writeTypedList(this.tags);
    }

    protected FeedGsonModel(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.type = in.readString();
        this.subtype = in.readString();
        this.description = in.readString();
        this.created_at = in.readString();
        this.comments_total = in.readString();
        this.thumb = in.readString();
        this.url = in.readString();
        this.scheme = in.readString();
        // Uses the AuthorModel class loader so that the class name stored by writeParcelable can
        // be resolved when the parcel is read.
        this.author = in.readParcelable(AuthorModel.class.getClassLoader());
        this.group = in.readString();
        this.video_flag = in.readByte() != 0;
        this.images_total = in.readInt();
        this.team_a = in.readString();
        this.team_b = in.readString();
        this.team_a_score = in.readInt();
        this.team_b_score = in.readInt();
        this.team_a_thumb = in.readString();
        this.team_b_thumb = in.readString();
        this.status = in.readString();
        this.quote = in.readParcelable(QuoteModel.class.getClassLoader());
        this.event = in.readString();
        this.up = in.readInt();
        this.content = in.readString();
        this.auto_translation = in.readString();
        // createTypedArrayList returns null when a null list was written, so match_details,
        // channels, images and tags can all be null after unparcelling.
        this.match_details = in.createTypedArrayList(MatchEntity.CREATOR);
        mAdsModel = in.readParcelable(AdsModel.class.getClassLoader());
        this.channels = in.createTypedArrayList(FeedMarkGsonModel.CREATOR);
        this.images = in.createTypedArrayList(ImageModel.CREATOR);
        // videos is created here before readList fills it, so unlike the typed lists it is never
        // null after unparcelling.
        this.videos = new ArrayList<>();
        in.readList(this.videos, ThreadVideoModel.class.getClassLoader());
        this.tags = in.createTypedArrayList(ThreadEntity.TagModel.CREATOR);
    }

    /**
     * Static CREATOR that Android requires to rebuild a FeedGsonModel from a parcel and to
     * allocate arrays of it.
     */
    public static final Creator<FeedGsonModel> CREATOR = new Creator<FeedGsonModel>() {
        @Override
        public FeedGsonModel createFromParcel(Parcel source) {
            return new FeedGsonModel(source);
        }

        @Override
        public FeedGsonModel[] newArray(int size) {
            return new FeedGsonModel[size];
        }
    };
}
