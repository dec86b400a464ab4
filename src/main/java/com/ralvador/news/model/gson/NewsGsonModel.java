/*
 * Holds one row of a news list as filled from JSON, extending VideoInfoEntity so that video data
 * and list data live in the same object, and carries list-only state such as position, selection
 * and refresh markers next to the server fields. Checks derived from the data read the raw fields:
 * the tags in extend decide isHot, isPromote, isRecommend, isAlbum and isCover, channel decides
 * the cover, feed, mini-top and group checks, and type decides isQuestion. Identity is the id
 * alone, through equals and hashCode. writeToParcel and the Parcel constructor move the fields in
 * one fixed sequence after the parent's own data, and CREATOR rebuilds nested lists of this same
 * class. NewsType and ItemType hold two separate sets of integer row kinds.
 */
package com.ralvador.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.core.player.entity.VideoInfoEntity;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.HotTopicModel;
import com.ralvador.news.model.MicroFeedEntity;
import com.ralvador.news.model.NewsAnswerModel;
import com.ralvador.news.model.NewsGifModel;
import com.ralvador.news.model.NewsMenuModel;
import com.ralvador.news.model.NewsQuestionModel;
import com.ralvador.news.model.NewsSubscriptionDataAcountModel;
import com.ralvador.news.model.SearchModel;
import com.ralvador.news.model.SearchNewsDataModel;
import com.ralvador.news.model.SuperMatchModel;
import com.ralvador.news.model.TopicCreateModel;
import com.ralvador.news.model.TopicTagModel;
import com.ralvador.news.model.VoteInfoModel;
import com.ralvador.news.model.gson.talk.TalkEntity;
import com.alvoro.core.DateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Overrides several VideoInfoEntity accessors (id, title, thumb, scheme, video_info) to read this
 * class's own fields, so parent code that reaches them through those methods sees the values set
 * here.
 */
public class NewsGsonModel extends VideoInfoEntity implements Parcelable {

    /**
     * isCcover compares channel against NEWS_CHANNEL_COLURM, and isScover compares it against
     * NEWS_CHANNEL_SCOVER.
     */
    public static final String NEWS_CHANNEL_COLURM = "ccover";
    public static final String NEWS_CHANNEL_SCOVER = "scover";
    public static final String NEWS_CHANNEL_SPECIAL = "special";

    /**
     * Tags that may appear in the extend array. isAlbum, isCover, isHot, isPromote and isRecommend
     * each scan extend for the same text as their constant, written there as a literal. isQuestion
     * compares type, not extend, against the text that NEWS_EXTEND_ASK holds.
     */
    public static final String NEWS_EXTEND_ALBUM = "album";
    public static final String NEWS_EXTEND_ANSWER = "answer";
    public static final String NEWS_EXTEND_ASK = "ask";
    public static final String NEWS_EXTEND_ASK_LIST = "ask_list";
    public static final String NEWS_EXTEND_COVER = "cover";
    public static final String NEWS_EXTEND_HOT = "hot";
    public static final String NEWS_EXTEND_PROMOTE = "promote";
    public static final String NEWS_EXTEND_QUESTION = "question";
    public static final String NEWS_EXTEND_RECOMMEND = "recommend";
    public static final String NEWS_EXTEND_SHOW = "program";
    public static final String NEWS_EXTEND_VIDEO = "video";

    /**
     * Several of these are compared against channel, not against a type field: isChannelFeed uses
     * NEWS_TYPE_FEED, isMicroFeed uses NEWS_TYPE_MINI_TOP, isGroup uses NEWS_TYPE_GROUP and
     * isGroupFoot uses NEWS_TYPE_GROUP_MORE. NEWS_TYPE_VIDEO and NEWS_EXTEND_VIDEO hold the same
     * text.
     */
    public static final String NEWS_TYPE_ARTICLE = "article";
    public static final String NEWS_TYPE_FEED = "feed";
    public static final String NEWS_TYPE_SPECIAL = "specials";
    public static final String NEWS_TYPE_COLUMN = "columns";
    public static final String NEWS_TYPE_VIDEO = "video";
    public static final String NEWS_TYPE_NEWS = "news";
    public static final String NEWS_TYPE_WEIBO = "weibo";
    public static final String NEWS_TYPE_INS = "instagram";
    public static final String NEWS_TYPE_TWITTER = "twitter";
    public static final String NEWS_TYPE_MINI_TOP = "mini_top";//微评
    public static final String NEWS_TYPE_GROUP = "news_group";
    public static final String NEWS_TYPE_GROUP_MORE = "group_foot";
    /**
     * The model's identity. equals and hashCode read only this field, so two rows with the same id
     * count as the same item in any equals-based collection.
     */
    public String id;
    private String head_tip;
    public String comments_total;
    public String comment_content;
    public String comment;
    public boolean redirect;
    public String description;
    public String share;
    public String thumb;
    public String hot_img;
    private String read_time;
    private String day;
    /**
     * getSortTimestamp falls back to this text when sort_timestamp is still 0.
     */
    public String published_at;
    /**
     * Drives isScover, isCcover, isMicroFeed, isChannelFeed, isGroup and isGroupFoot. A null or
     * empty channel makes each of them false.
     */
    public String channel;
    public String api;
    public String label;
    /**
     * Both setTop overloads write this field, and isTop returns it boxed.
     */
    public boolean top;
    /**
     * A flag separate from isAd: is_ad() and setIs_ad use this one, while isAd() and setAd use the
     * other. Both are parceled, each in its own slot.
     */
    public boolean is_ad;
    public String title;
    /**
     * Not written to the Parcel, so it is false on a copy rebuilt from one.
     */
    public boolean isSelected;
    public String url;
    public String url1;
    private String current_url;
    /**
     * Parceled and printed independently of ignore. getIgnore and setIgnore touch only ignore.
     */
    public String ingore;
    /**
     * The tag array scanned by the extend checks. null and a zero-length array both make every
     * check false. A null element never matches, because each check calls equals on the literal.
     */
    public String[] extend;
    public String label_color;
    public String ad_id;
    public String scheme;
    public TopicGsonModel topic;
    public CoverGsonModel cover;
    public AlbumGsonModel album;
    /**
     * Parceled with writeTypedList and rebuilt with NewsQuestionModel.CREATOR, so a null list
     * comes back null.
     */
    public List<NewsQuestionModel> data;
    public List<MatchEntity> matchEntities;
    public String share_title;
    public String slide_thumb;
    public boolean is_video;
    public String user_id;
    public NewsSubscriptionDataAcountModel account;
    public String hotDate;
    public String index_pos;
    /**
     * Starts at 0. setAdType and the Parcel constructor are the only writers in this class.
     */
    public int mAdType = 0;
    public int index;
    private int viewType;
    /** The "d" message shown as a row of the news list (view type 73). */
    public DMessageModel dMessageModel;
    private boolean is_playing;
    public UserEntity author;

    public UserEntity getAuthor() {
        return author;
    }
    public String top_color;
    public String ignore;
    public String collection_type;
    public NewsGifModel sub_items;
    /**
     * Nested rows of this same class, parceled recursively through CREATOR. A row that is
     * reachable again from its own group_list would make parceling recurse without end.
     */
    public List<NewsGsonModel> group_list;
    /** A topic header's sort choices (each with its title and sort key), the title of the one shown, and whether a group tab is the one shown. */
    public List<NewsGsonModel> lists;
    /**
     * lists, sort_title, sort and select are not written to the Parcel, so a rebuilt copy has null
     * lists and titles and select false.
     */
    public String sort_title, sort;
    public boolean select;
    public int position;
    public int pos;
    /**
     * Only show_comments has an initialiser, true; the others start false. The isHot and
     * isQuestion fields here are plain flags that the isHot() and isQuestion() methods never read.
     */
    public boolean isHot, isAd, isQuestion, isQuestionSet, isFeed, isRefreshTip, isRefreshSplit, splitBefore, splitAfter, show_comments = true;
    /**
     * sort_timestamp is in seconds, and 0 means not yet known, which makes getSortTimestamp derive
     * it. lasttime has no accessor here and is carried only through the Parcel.
     */
    public long sort_timestamp, lasttime;

    // 如果没有封面图可以展示Title
    public String jump_title;
    /** The game card of a game row (read by GameViewHolder); not written to the Parcel. */
    public NewsGameSignModel game_app;
    public String jump_scheme;
    public String head_scheme;
    public String jump_url;

    public String icon;
    public String name;
    public String intro;
    public String level;
    public String medal_url;
    public String un_read;
    /**
     * A list of this same class, parceled recursively through CREATOR.
     */
    public List<NewsGsonModel> hotToDayModel;

    /**
     * A nested row of this same class, read back with NewsGsonModel's class loader. It must not
     * lead back to this row, or parceling would not end.
     */
    public NewsGsonModel report;
    private NewsMenuModel menus;
    public TalkEntity talk;
    public boolean is_follow;
    public List<TopicTagModel> topic_tags;
    public List<CommentEntity> hot_comments;
    public VoteInfoModel vote_info;
    public String head_logo;
    public String head_title;
    // hot comments of the two vote sides, and the card's load state (state_loading/success/fail/empty)
    public List<CommentEntity> discuss_comments_left;
    public List<CommentEntity> discuss_comments_right;
    public String hotCommentsCardState;
    public boolean looper;
    public String rank_img;
    public String topic_id;
    /**
     * feedback_list and waterfall_topic are not written to the Parcel.
     */
    public List<FeedbackEntity> feedback_list;
    public WaterfallTopicModel waterfall_topic;
    public List<CoterieModel> circles;
    private NewsMenuModel topics;
    /**
     * The getVideo_info override returns this field, so the parent's video handling reads it.
     */
    private NewsVideoEntity video_info;

    /**
     * quora_set and quora hold rows of this same class and are parceled recursively.
     */
    public NewsGsonModel quora_set;
    public List<NewsGsonModel> quora;
    /**
     * itemType starts at -1, which matches no ItemType constant (those run from 0 to 11).
     * isRelated is true only when articleType is 1.
     */
    public int itemType = -1, articleType, titleType;

    // 问答问题
    public String type;
    public String co;
    public String answer_total;
    public NewsAnswerModel answer;

    public String imp;
    /**
     * Both lists go through writeStringList and come back from createStringArrayList as ArrayList,
     * so null stays null.
     */
    public ArrayList<String> imp_mon_arr;
    public ArrayList<String> click_mon_arr;
    public AdsModel mAdsModel;
    public MicroFeedEntity mini_top_content;
    public TalkEntity.ShareDataEntity share_data;
    public String template;
    public boolean is_redirect_h5;
    public HotTopicModel add_in_menu;
    public int is_up;
    /** A topic detail row: its list shows no praise and comment bar. */
    public boolean isTopicDetailType;

    public TopicCreateModel topic_create;
    public String click_from;
    public NewsRecommendModel rela_recommend;
    /**
     * Parceled with writeSerializable and read back with an unchecked cast to HashMap. toString
     * prints nothing for it when it is null, instead of the word null.
     */
    private HashMap<String, String> stat_data;
    public boolean is_battle_report;
    public boolean is_super_match_news;
    private boolean isDZType;
    private boolean showTeamDiver;

    public SuperMatchModel superMatch;

    private boolean isRead;
    public boolean isGroupNews;
    public boolean show;
    public String archivecount;
    public boolean isRelativeNews;
    /**
     * The first of this class's own fields in the Parcel, written straight after the parent's
     * data.
     */
    public boolean isItemVisible;
    public GottalentModel gottalent;

    public SearchNewsDataModel searchHotWord;
    public SearchNewsDataModel searchShortCuts;
    public List<SearchModel> searchHisTory;
    public SearchModel searchResult;
    public List<NewsGsonModel> account_list, account_list_hot;

    public List<MatchEntity> getMatchEntities() {
        return matchEntities;
    }

    public void setMatchEntities(List<MatchEntity> matchEntities) {
        this.matchEntities = matchEntities;
    }

    /**
     * Every field keeps its default except itemType, which is -1, and show_comments, which is
     * true, from their initialisers.
     */
    public NewsGsonModel() {
    }

    /**
     * Because equals and hashCode use only id, an instance built this way matches any row with the
     * same id in indexOf, contains, remove or HashSet lookups.
     */
    public NewsGsonModel(String id) {
        this.id = id;
    }

    public void setCircle(List<CoterieModel> circles) {
        this.circles = circles;
    }

    public NewsMenuModel getTopics() {
        return topics;
    }

    public void setTopics(NewsMenuModel topics) {
        this.topics = topics;
    }

    public NewsMenuModel getMenus() {
        return menus;
    }

    public void setMenus(NewsMenuModel menus) {
        this.menus = menus;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public boolean isRead() {
        return isRead;
    }

    public boolean showTeamDiver() {
        return showTeamDiver;
    }

    public void setShowTeamDiver(boolean showTeamDiver) {
        this.showTeamDiver = showTeamDiver;
    }

    public boolean isDZType() {
        return isDZType;
    }

    public void setDZType(boolean DZType) {
        isDZType = DZType;
    }

    public HashMap<String, String> getStat_data() {
        return stat_data;
    }

    public void setStat_data(HashMap<String, String> stat_data) {
        this.stat_data = stat_data;
    }

    public String getUrl1() {
        return url1;
    }

    public void setUrl1(String url1) {
        this.url1 = url1;
    }

    public String getCurrent_url() {
        return current_url;
    }

    public void setCurrent_url(String current_url) {
        this.current_url = current_url;
    }

    /**
     * True only when collection_type is exactly gif and sub_items is set. For example,
     * collection_type gif with a null sub_items gives false. The isEmpty test returns early for a
     * null collection_type before equals is called on it.
     */
    public boolean isGifGallery() {
        return !TextUtils.isEmpty(collection_type) && collection_type.equals("gif") && sub_items != null;
    }

    /**
     * Reads type, not the isQuestion field that setQuestion writes. Only the exact text ask gives
     * true, and a null type gives false because equals is called on the literal.
     */
    public boolean isQuestion() {
        return "ask".equals(type);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean is_playing() {
        return is_playing;
    }

    public void setIs_playing(boolean is_playing) {
        this.is_playing = is_playing;
    }

    public boolean is_ad() {
        return is_ad;
    }

    public void setIs_ad(boolean is_ad) {
        this.is_ad = is_ad;
    }

    /**
     * Overrides the parent accessor with this class's own scheme field, which setScheme also
     * writes.
     */
    @Override
    public String getScheme() {
        return scheme;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public NewsSubscriptionDataAcountModel getAccount() {
        return account;
    }

    public void setAccount(NewsSubscriptionDataAcountModel account) {
        this.account = account;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getSlide_thumb() {
        return slide_thumb;
    }

    public void setSlide_thumb(String slide_thumb) {
        this.slide_thumb = slide_thumb;
    }

    public boolean is_video() {
        return is_video;
    }

    public void setIs_video(boolean is_video) {
        this.is_video = is_video;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public TopicGsonModel getTopic() {
        return topic;
    }

    public CoverGsonModel getCover() {
        return cover;
    }

    public void setCover(CoverGsonModel cover) {
        this.cover = cover;
    }

    public AlbumGsonModel getAlbum() {
        return album;
    }

    public List<NewsQuestionModel> getData() {
        return data;
    }

    public void setData(List<NewsQuestionModel> data) {
        this.data = data;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns this class's id, the same field equals and hashCode use.
     */
    @Override
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CommentEntity> getHot_comments() {
        return hot_comments;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getComments_total() {
        return comments_total;
    }

    public void setComments_total(String comments_total) {
        this.comments_total = comments_total;
    }

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isRedirect() {
        return redirect;
    }

    public void setRedirect(boolean redirect) {
        this.redirect = redirect;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    /**
     * Parent code that asks for the thumb through this override receives this class's field.
     */
    @Override
    public String getThumb() {
        return thumb;
    }

    @Override
    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getRead_time() {
        return read_time;
    }

    public void setRead_time(String read_time) {
        this.read_time = read_time;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getPublished_at() {
        return published_at;
    }

    public void setPublished_at(String published_at) {
        this.published_at = published_at;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Parent code that asks for the title through this override receives this class's field.
     */
    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns ignore, which is independent of the ingore field.
     */
    public String getIgnore() {
        return ignore;
    }

    public void setIgnore(String ignore) {
        this.ignore = ignore;
    }

    /**
     * Writes mAdType, which has no getter here and is read directly or carried through the Parcel.
     */
    public void setAdType(int adType) {
        mAdType = adType;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String[] getExtend() {
        return extend;
    }

    public void setExtend(String[] extend) {
        this.extend = extend;
    }

    public String getLabel_color() {
        return label_color;
    }

    public void setLabel_color(String label_color) {
        this.label_color = label_color;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    public boolean isFeed() {
        return isFeed;
    }

    public void setFeed(boolean feed) {
        isFeed = feed;
    }

    public String getMedal_url() {
        return medal_url;
    }

    public void setMedal_url(String medal_url) {
        this.medal_url = medal_url;
    }

    /**
     * Returns the isAd field, which is distinct from is_ad returned by is_ad().
     */
    public boolean isAd() {
        return isAd;
    }

    public boolean isQuestionSet() {
        return isQuestionSet;
    }

    public boolean isRefreshTip() {
        return isRefreshTip;
    }

    public void setRefreshTip(boolean refreshTip) {
        isRefreshTip = refreshTip;
    }

    public boolean isRefreshSplit() {
        return isRefreshSplit;
    }

    public void setRefreshSplit(boolean refreshSplit) {
        isRefreshSplit = refreshSplit;
    }

    public boolean isSplitBefore() {
        return splitBefore;
    }

    public void setSplitBefore(boolean splitBefore) {
        this.splitBefore = splitBefore;
    }

    public boolean isSplitAfter() {
        return splitAfter;
    }

    public void setSplitAfter(boolean splitAfter) {
        this.splitAfter = splitAfter;
    }

    /**
     * Paired with setVideo_info, both backed by this class's private video_info field.
     */
    @Override
    public NewsVideoEntity getVideo_info() {
        return video_info;
    }

    @Override
    public void setVideo_info(NewsVideoEntity video_info) {
        this.video_info = video_info;
    }

    /**
     * Scans extend for promote and returns on the first match. For example, extend {video,
     * promote} gives true, while null, an empty array or {hot} gives false.
     */
    public boolean isPromote() {
        if (null == this.extend || this.extend.length < 1) {
            return false;
        }

        for (String e1 : this.extend) {
            if ("promote".equals(e1)) {
                return true;
            }
        }

        return false;
    }

    public VoteInfoModel getVote_info() {
        return vote_info;
    }

    public String getHead_logo() {
        return head_logo;
    }

    public String getHead_title() {
        return head_title;
    }

    /** Neither a head logo nor a head title: the head row stays hidden. */
    public boolean isHeadLogoTileEmpty() {
        return TextUtils.isEmpty(head_logo) && TextUtils.isEmpty(head_title);
    }

    /**
     * True only for articleType 1. Every other value, including the default 0, gives false.
     */
    public boolean isRelated() {
        return articleType == 1;
    }

    /**
     * Same scan as isPromote, for the tag recommend. For example, {recommend} gives true and
     * {recommended} gives false, because the match is exact.
     */
    public boolean isRecommend() {
        if (null == this.extend || this.extend.length < 1) {
            return false;
        }

        for (String e1 : this.extend) {
            if ("recommend".equals(e1)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Writes mAdsModel, which is parceled with the class loader of AdsModel.
     */
    public void setAdsModel(AdsModel model) {
        mAdsModel = model;
    }

    public MicroFeedEntity getMini_top_content() {
        return mini_top_content;
    }

    public void setMini_top_content(MicroFeedEntity mini_top_content) {
        this.mini_top_content = mini_top_content;
    }

    /**
     * Depends only on extend and ignores the isHot field that setHot writes. For example, extend
     * {hot} gives true even when the field is false.
     */
    public boolean isHot() {
        if (null == this.extend || this.extend.length < 1) {
            return false;
        }

        for (String e1 : this.extend) {
            if ("hot".equals(e1)) {
                return true;
            }
        }

        return false;
    }

    public String getHotDate() {
        return hotDate;
    }

    public void setHotDate(String hotDate) {
        this.hotDate = hotDate;
    }

    public String getIndex_pos() {
        return index_pos;
    }

    public void setIndex_pos(String index_pos) {
        this.index_pos = index_pos;
    }

    /**
     * The JSONField flags keep fastjson from treating this derived check as a property when it
     * writes or reads JSON, so it never adds a key or collides with the album field.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean isAlbum() {
        if (null == this.extend || this.extend.length < 1) {
            return false;
        }

        for (String e1 : this.extend) {
            if ("album".equals(e1)) {
                return true;
            }
        }
        return false;
    }

    public void setAlbum(AlbumGsonModel album) {
        this.album = album;
    }

    /**
     * The same scan for the tag cover, kept out of fastjson's property handling for the same
     * reason as isAlbum.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean isCover() {
        if (null == this.extend || this.extend.length < 1) {
            return false;
        }

        for (String e1 : this.extend) {
            if ("cover".equals(e1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the isQuestion field, which isQuestion() does not read.
     */
    public void setQuestion(boolean question) {
        isQuestion = question;
    }

    public void setQuestionSet(boolean questionSet) {
        isQuestionSet = questionSet;
    }

    /**
     * True for any non-empty hotDate. null and an empty hotDate both give false.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean isHotDate() {
        return !TextUtils.isEmpty(hotDate);
    }

    /**
     * The isEmpty test returns false for a null or empty channel before the comparison. An exact
     * scover is required.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean isScover() {
        if (TextUtils.isEmpty(channel)) return false;
        return NEWS_CHANNEL_SCOVER.equals(channel);
    }

    /**
     * True only when channel equals the mini-top text. It does not look at mini_top_content.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean isMicroFeed() {
        if (TextUtils.isEmpty(channel)) return false;
        return NEWS_TYPE_MINI_TOP.equals(channel);
    }

    /**
     * Calls equals on the constant, so a null channel gives false without a separate empty test.
     */
    public boolean isGroupFoot() {
        return NEWS_TYPE_GROUP_MORE.equals(channel);
    }

    /**
     * True only for the exact channel text feed. It is independent of the isFeed flag that
     * isFeed() returns.
     */
    public boolean isChannelFeed() {
        if (TextUtils.isEmpty(channel)) {
            return false;
        }

        return NewsGsonModel.NEWS_TYPE_FEED.equals(channel);
    }

    /**
     * Calls equals on the constant, so a null channel gives false.
     */
    public boolean isGroup() {
        return NEWS_TYPE_GROUP.equals(channel);
    }

    @JSONField(serialize = false, deserialize = false)
    public boolean isCcover() {
        if (TextUtils.isEmpty(channel)) return false;
        return NEWS_CHANNEL_COLURM.equals(channel);
    }

    @Override
    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /**
     * Returns the primitive top boxed, so the result is never null.
     */
    @JSONField(serialize = false, deserialize = false)
    public Boolean isTop() {
        return top;
    }

    /**
     * Unboxes its argument into top, so passing null throws NullPointerException. The boolean
     * overload takes primitives without that risk.
     */
    public void setTop(Boolean top) {
        this.top = top;
    }

    /**
     * True whenever topic is non-null, whatever the topic's own content.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean isTopic() {
        return topic != null;
    }

    public void setTopic(TopicGsonModel topic) {
        this.topic = topic;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    /**
     * Overrides the initial true. The value survives parceling because it is written to the
     * Parcel.
     */
    public void setShow_comments(boolean show_comments) {
        this.show_comments = show_comments;
    }

    /** 1 when the user has praised this item. */
    public int is_up() {
        return is_up;
    }

    /**
     * Writes is_up, which is parceled as an int.
     */
    public void set_up(int is_up) {
        this.is_up = is_up;
    }

    /**
     * Setting 0 lets getSortTimestamp derive the value from published_at again on its next call.
     */
    public void setSort_timestamp(long sort_timestamp) {
        this.sort_timestamp = sort_timestamp;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setIs_redirect_h5(boolean is_redirect_h5) {
        this.is_redirect_h5 = is_redirect_h5;
    }

    /**
     * Derives sort_timestamp only while it is still 0 and published_at is non-empty, then keeps
     * the result, so later calls skip parsing. Integer division truncates: a parse result of 90500
     * gives 90. If the parsed value is below 1000, the result is again 0, and the next call parses
     * once more. An empty published_at returns 0.
     */
    public long getSortTimestamp() {
        if (sort_timestamp == 0 && !TextUtils.isEmpty(published_at)) {
            // published_at parsed to milliseconds, stored in seconds
            sort_timestamp = (DateUtil.parseMillis(published_at) / 1000);
        }
        return sort_timestamp;
    }

    /**
     * A subclass instance with the same id counts as equal, because the test is instanceof.
     * TextUtils.equals treats two null ids as equal, so all rows without an id are equal to one
     * another.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof NewsGsonModel)) {
            return false;
        }

        return TextUtils.equals(((NewsGsonModel) obj).id, id);
    }

    /**
     * Kept in step with equals: equal ids give equal hashes, and every row with a null id hashes
     * to 0.
     */
    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    /**
     * 文章自动刷新时提示语
     */
    public String getHead_tip() {
        return head_tip;
    }

    public void setHead_tip(String head_tip) {
        this.head_tip = head_tip;
    }

    /**
     * Prints many fields, nested models through their own toString, so large nested lists give
     * long output. stat_data prints as nothing when null, instead of the word null.
     */
    @Override
    public String toString() {
        return "NewsGsonModel{" +
                "id='" + id + '\'' +
                ", head_tip='" + head_tip + '\'' +
                ", comments_total='" + comments_total + '\'' +
                ", comment_content='" + comment_content + '\'' +
                ", comment='" + comment + '\'' +
                ", redirect=" + redirect +
                ", description='" + description + '\'' +
                ", share='" + share + '\'' +
                ", thumb='" + thumb + '\'' +
                ", read_time='" + read_time + '\'' +
                ", day='" + day + '\'' +
                ", published_at='" + published_at + '\'' +
                ", channel='" + channel + '\'' +
                ", api='" + api + '\'' +
                ", label='" + label + '\'' +
                ", top=" + top +
                ", is_ad=" + is_ad +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", url1='" + url1 + '\'' +
                ", current_url='" + current_url + '\'' +
                ", ingore='" + ingore + '\'' +
                ", extend=" + Arrays.toString(extend) +
                ", label_color='" + label_color + '\'' +
                ", ad_id='" + ad_id + '\'' +
                ", scheme='" + scheme + '\'' +
                ", topic=" + topic +
                ", cover=" + cover +
                ", album=" + album +
                ", data=" + data +
                ", matchEntities=" + matchEntities +
                ", share_title='" + share_title + '\'' +
                ", slide_thumb='" + slide_thumb + '\'' +
                ", is_video=" + is_video +
                ", user_id='" + user_id + '\'' +
                ", account=" + account +
                ", hotDate='" + hotDate + '\'' +
                ", index_pos='" + index_pos + '\'' +
                ", mAdType=" + mAdType +
                ", index=" + index +
                ", viewType=" + viewType +
                ", is_playing=" + is_playing +
                ", author=" + author +
                ", top_color='" + top_color + '\'' +
                ", ignore='" + ignore + '\'' +
                ", collection_type='" + collection_type + '\'' +
                ", sub_items=" + sub_items +
                ", position=" + position +
                ", pos=" + pos +
                ", isHot=" + isHot +
                ", isAd=" + isAd +
                ", isQuestion=" + isQuestion +
                ", isQuestionSet=" + isQuestionSet +
                ", isFeed=" + isFeed +
                ", isRefreshTip=" + isRefreshTip +
                ", isRefreshSplit=" + isRefreshSplit +
                ", splitBefore=" + splitBefore +
                ", splitAfter=" + splitAfter +
                ", show_comments=" + show_comments +
                ", sort_timestamp=" + sort_timestamp +
                ", jump_title='" + jump_title + '\'' +
                ", jump_scheme='" + jump_scheme + '\'' +
                ", jump_url='" + jump_url + '\'' +
                ", icon='" + icon + '\'' +
                ", name='" + name + '\'' +
                ", intro='" + intro + '\'' +
                ", level='" + level + '\'' +
                ", medal_url='" + medal_url + '\'' +
                ", un_read='" + un_read + '\'' +
                ", hotToDayModel=" + hotToDayModel +
                ", report=" + report +
                ", menus=" + menus +
                ", talk=" + talk +
                ", topic_tags=" + topic_tags +
                ", hot_comments=" + hot_comments +
                ", topics=" + topics +
                ", video_info=" + video_info +
                ", itemType=" + itemType +
                ", titleType=" + titleType +
                ", type='" + type + '\'' +
                ", co='" + co + '\'' +
                ", answer_total='" + answer_total + '\'' +
                ", answer=" + answer +
                ", imp='" + imp + '\'' +
                ", imp_mon_arr=" + imp_mon_arr +
                ", click_mon_arr=" + click_mon_arr +
                ", mAdsModel=" + mAdsModel +
                ", mini_top_content=" + mini_top_content +
                ", share_data=" + share_data +
                ", template='" + template + '\'' +
                ", is_redirect_h5=" + is_redirect_h5 +
                ", add_in_menu=" + add_in_menu +
                ", is_up=" + is_up +
                ", topic_create=" + topic_create +
                ", click_from='" + click_from + '\'' +
                ", rela_recommend=" + rela_recommend +
                ", stat_data=" + (stat_data != null ? stat_data.toString() : "") +
                ", isDZType=" + isDZType +
                '}';
    }

    /**
     * 0 declares that the parceled content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the parent's data first, then this class's fields in a fixed sequence that the Parcel
     * constructor reads back one for one. Any change to a write's position, type or presence must
     * be matched there, or every later read shifts onto the wrong data. Nested rows of this class
     * are written recursively.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must come first, because the Parcel constructor calls super(in) before reading anything
        // of its own.
        super.writeToParcel(dest, flags);
        // Each boolean is one byte, 1 for true and 0 for false, read back as nonzero.
        dest.writeByte(this.isItemVisible ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_battle_report ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_super_match_news ? (byte) 1 : (byte) 0);
        dest.writeString(this.id);
        dest.writeString(this.head_tip);
        dest.writeString(this.comments_total);
        dest.writeString(this.comment_content);
        dest.writeString(this.comment);
        dest.writeByte(this.redirect ? (byte) 1 : (byte) 0);
        dest.writeString(this.description);
        dest.writeString(this.share);
        dest.writeString(this.thumb);
        dest.writeString(this.read_time);
        dest.writeString(this.day);
        dest.writeString(this.published_at);
        dest.writeString(this.channel);
        dest.writeString(this.api);
        dest.writeString(this.label);
        dest.writeByte(this.top ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_ad ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.url1);
        dest.writeString(this.current_url);
        dest.writeString(this.ingore);
        // A null array is written as a marker, and createStringArray returns null for it.
        dest.writeStringArray(this.extend);
        dest.writeString(this.label_color);
        dest.writeString(this.ad_id);
        dest.writeString(this.scheme);
        // writeParcelable records the object's class along with its data, and a null is written as
        // a marker that readParcelable turns back into null.
        dest.writeParcelable(this.topic, flags);
        dest.writeParcelable(this.cover, flags);
        dest.writeParcelable(this.album, flags);
        // writeTypedList writes the size and then each element, or a marker for null that
        // createTypedArrayList reads back as null.
        dest.writeTypedList(this.data);
        dest.writeTypedList(this.matchEntities);
        dest.writeString(this.share_title);
        dest.writeString(this.slide_thumb);
        dest.writeByte(this.is_video ? (byte) 1 : (byte) 0);
        dest.writeString(this.user_id);
        dest.writeParcelable(this.account, flags);
        dest.writeString(this.hotDate);
        dest.writeString(this.index_pos);
        dest.writeInt(this.mAdType);
        dest.writeInt(this.index);
        dest.writeInt(this.viewType);
        dest.writeByte(this.is_playing ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.author, flags);
        dest.writeString(this.top_color);
        dest.writeString(this.ignore);
        dest.writeString(this.collection_type);
        dest.writeParcelable(this.sub_items, flags);
        // Recursive: each nested row runs this same method, including its own nested lists.
        dest.writeTypedList(this.group_list);
        dest.writeInt(this.position);
        dest.writeInt(this.pos);
        dest.writeByte(this.isHot ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAd ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isQuestion ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isQuestionSet ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFeed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRefreshTip ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRefreshSplit ? (byte) 1 : (byte) 0);
        dest.writeByte(this.splitBefore ? (byte) 1 : (byte) 0);
        dest.writeByte(this.splitAfter ? (byte) 1 : (byte) 0);
        dest.writeByte(this.show_comments ? (byte) 1 : (byte) 0);
        // The cached value is carried, so a derived timestamp is not parsed again after
        // rebuilding.
        dest.writeLong(this.sort_timestamp);
        dest.writeLong(this.lasttime);
        dest.writeString(this.jump_title);
        dest.writeString(this.jump_scheme);
        dest.writeString(this.jump_url);
        dest.writeString(this.icon);
        dest.writeString(this.name);
        dest.writeString(this.intro);
        dest.writeString(this.level);
        dest.writeString(this.medal_url);
        dest.writeString(this.un_read);
        dest.writeTypedList(this.hotToDayModel);
        // report is written through writeParcelable, so it recurses into the same method.
        dest.writeParcelable(this.report, flags);
        dest.writeParcelable(this.menus, flags);
        dest.writeParcelable(this.talk, flags);
        dest.writeByte(this.is_follow ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.topic_tags);
        dest.writeTypedList(this.hot_comments);
        dest.writeParcelable(this.vote_info, flags);
        dest.writeString(this.head_logo);
        dest.writeString(this.head_title);
        dest.writeTypedList(this.discuss_comments_left);
        dest.writeTypedList(this.discuss_comments_right);
        dest.writeString(this.hotCommentsCardState);
        dest.writeByte(this.looper ? (byte) 1 : (byte) 0);
        dest.writeString(this.rank_img);
        dest.writeString(this.topic_id);
        dest.writeTypedList(this.circles);
        dest.writeParcelable(this.topics, flags);
        dest.writeParcelable(this.video_info, flags);
        dest.writeParcelable(this.quora_set, flags);
        dest.writeTypedList(this.quora);
        dest.writeInt(this.itemType);
        dest.writeInt(this.articleType);
        dest.writeInt(this.titleType);
        dest.writeString(this.type);
        dest.writeString(this.co);
        dest.writeString(this.answer_total);
        dest.writeParcelable(this.answer, flags);
        dest.writeString(this.imp);
        // Writes the string lists element by element, and they come back as ArrayList.
        dest.writeStringList(this.imp_mon_arr);
        dest.writeStringList(this.click_mon_arr);
        dest.writeParcelable(this.mAdsModel, flags);
        dest.writeParcelable(this.mini_top_content, flags);
        dest.writeParcelable(this.share_data, flags);
        dest.writeString(this.template);
        dest.writeByte(this.is_redirect_h5 ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.add_in_menu, flags);
        dest.writeInt(this.is_up);
        dest.writeParcelable(this.topic_create, flags);
        dest.writeString(this.click_from);
        dest.writeParcelable(this.rela_recommend, flags);
        // Java serialization of the HashMap of strings. A null map comes back null.
        dest.writeSerializable(this.stat_data);
        dest.writeByte(this.isDZType ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showTeamDiver ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.superMatch, flags);
        dest.writeByte(this.isRead ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isGroupNews ? (byte) 1 : (byte) 0);
        dest.writeByte(this.show ? (byte) 1 : (byte) 0);
        dest.writeString(this.archivecount);
        dest.writeByte(this.isRelativeNews ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.gottalent, flags);
        dest.writeParcelable(this.searchHotWord, flags);
        dest.writeParcelable(this.searchShortCuts, flags);
        dest.writeTypedList(this.searchHisTory);
        dest.writeParcelable(this.searchResult, flags);
        dest.writeTypedList(this.account_list);
        dest.writeTypedList(this.account_list_hot);
        // The final slot. A new field added here needs its read appended at the end of the Parcel
        // constructor so that both sequences stay identical.
        dest.writeString(this.head_scheme);
    }

    /**
     * Used by CREATOR. Field initialisers run before these reads, so itemType and show_comments
     * end up with the parceled values, not -1 and true.
     */
    protected NewsGsonModel(Parcel in) {
        // Consumes the parent's data, which writeToParcel wrote first.
        super(in);
        // Any nonzero byte reads as true.
        this.isItemVisible = in.readByte() != 0;
        this.is_battle_report = in.readByte() != 0;
        this.is_super_match_news = in.readByte() != 0;
        this.id = in.readString();
        this.head_tip = in.readString();
        this.comments_total = in.readString();
        this.comment_content = in.readString();
        this.comment = in.readString();
        this.redirect = in.readByte() != 0;
        this.description = in.readString();
        this.share = in.readString();
        this.thumb = in.readString();
        this.read_time = in.readString();
        this.day = in.readString();
        this.published_at = in.readString();
        this.channel = in.readString();
        this.api = in.readString();
        this.label = in.readString();
        this.top = in.readByte() != 0;
        this.is_ad = in.readByte() != 0;
        this.title = in.readString();
        this.url = in.readString();
        this.url1 = in.readString();
        this.current_url = in.readString();
        this.ingore = in.readString();
        // Returns null when a null array was written.
        this.extend = in.createStringArray();
        this.label_color = in.readString();
        this.ad_id = in.readString();
        this.scheme = in.readString();
        // readParcelable needs a class loader that can find the written class. Each read uses the
        // loader of the field's declared type.
        this.topic = in.readParcelable(TopicGsonModel.class.getClassLoader());
        this.cover = in.readParcelable(CoverGsonModel.class.getClassLoader());
        this.album = in.readParcelable(AlbumGsonModel.class.getClassLoader());
        // createTypedArrayList uses the element CREATOR to rebuild each element, and returns null
        // if a null list was written.
        this.data = in.createTypedArrayList(NewsQuestionModel.CREATOR);
        this.matchEntities = in.createTypedArrayList(MatchEntity.CREATOR);
        this.share_title = in.readString();
        this.slide_thumb = in.readString();
        this.is_video = in.readByte() != 0;
        this.user_id = in.readString();
        this.account = in.readParcelable(NewsSubscriptionDataAcountModel.class.getClassLoader());
        this.hotDate = in.readString();
        this.index_pos = in.readString();
        this.mAdType = in.readInt();
        this.index = in.readInt();
        this.viewType = in.readInt();
        this.is_playing = in.readByte() != 0;
        this.author = in.readParcelable(UserEntity.class.getClassLoader());
        this.top_color = in.readString();
        this.ignore = in.readString();
        this.collection_type = in.readString();
        this.sub_items = in.readParcelable(NewsGifModel.class.getClassLoader());
        // Rebuilt through this class's own CREATOR, which in turn runs this constructor for each
        // nested row.
        this.group_list = in.createTypedArrayList(NewsGsonModel.CREATOR);
        this.position = in.readInt();
        this.pos = in.readInt();
        this.isHot = in.readByte() != 0;
        this.isAd = in.readByte() != 0;
        this.isQuestion = in.readByte() != 0;
        this.isQuestionSet = in.readByte() != 0;
        this.isFeed = in.readByte() != 0;
        this.isRefreshTip = in.readByte() != 0;
        this.isRefreshSplit = in.readByte() != 0;
        this.splitBefore = in.readByte() != 0;
        this.splitAfter = in.readByte() != 0;
        this.show_comments = in.readByte() != 0;
        this.sort_timestamp = in.readLong();
        this.lasttime = in.readLong();
        this.jump_title = in.readString();
        this.jump_scheme = in.readString();
        this.jump_url = in.readString();
        this.icon = in.readString();
        this.name = in.readString();
        this.intro = in.readString();
        this.level = in.readString();
        this.medal_url = in.readString();
        this.un_read = in.readString();
        this.hotToDayModel = in.createTypedArrayList(NewsGsonModel.CREATOR);
        this.report = in.readParcelable(NewsGsonModel.class.getClassLoader());
        this.menus = in.readParcelable(NewsMenuModel.class.getClassLoader());
        this.talk = in.readParcelable(TalkEntity.class.getClassLoader());
        this.is_follow = in.readByte() != 0;
        this.topic_tags = in.createTypedArrayList(TopicTagModel.CREATOR);
        this.hot_comments = in.createTypedArrayList(CommentEntity.CREATOR);
        this.vote_info = in.readParcelable(VoteInfoModel.class.getClassLoader());
        this.head_logo = in.readString();
        this.head_title = in.readString();
        this.discuss_comments_left = in.createTypedArrayList(CommentEntity.CREATOR);
        this.discuss_comments_right = in.createTypedArrayList(CommentEntity.CREATOR);
        this.hotCommentsCardState = in.readString();
        this.looper = in.readByte() != 0;
        this.rank_img = in.readString();
        this.topic_id = in.readString();
        this.circles = in.createTypedArrayList(CoterieModel.CREATOR);
        this.topics = in.readParcelable(NewsMenuModel.class.getClassLoader());
        this.video_info = in.readParcelable(NewsVideoEntity.class.getClassLoader());
        this.quora_set = in.readParcelable(NewsGsonModel.class.getClassLoader());
        this.quora = in.createTypedArrayList(NewsGsonModel.CREATOR);
        this.itemType = in.readInt();
        this.articleType = in.readInt();
        this.titleType = in.readInt();
        this.type = in.readString();
        this.co = in.readString();
        this.answer_total = in.readString();
        this.answer = in.readParcelable(NewsAnswerModel.class.getClassLoader());
        this.imp = in.readString();
        this.imp_mon_arr = in.createStringArrayList();
        this.click_mon_arr = in.createStringArrayList();
        this.mAdsModel = in.readParcelable(AdsModel.class.getClassLoader());
        this.mini_top_content = in.readParcelable(MicroFeedEntity.class.getClassLoader());
        this.share_data = in.readParcelable(TalkEntity.ShareDataEntity.class.getClassLoader());
        this.template = in.readString();
        this.is_redirect_h5 = in.readByte() != 0;
        this.add_in_menu = in.readParcelable(HotTopicModel.class.getClassLoader());
        this.is_up = in.readInt();
        this.topic_create = in.readParcelable(TopicCreateModel.class.getClassLoader());
        this.click_from = in.readString();
        this.rela_recommend = in.readParcelable(NewsRecommendModel.class.getClassLoader());
        // Unchecked cast: the data must hold the HashMap that writeToParcel stored in this slot.
        this.stat_data = (HashMap<String, String>) in.readSerializable();
        this.isDZType = in.readByte() != 0;
        this.showTeamDiver = in.readByte() != 0;
        this.superMatch = in.readParcelable(SuperMatchModel.class.getClassLoader());
        this.isRead = in.readByte() != 0;
        this.isGroupNews = in.readByte() != 0;
        this.show = in.readByte() != 0;
        this.archivecount = in.readString();
        this.isRelativeNews = in.readByte() != 0;
        this.gottalent = in.readParcelable(GottalentModel.class.getClassLoader());
        this.searchHotWord = in.readParcelable(SearchNewsDataModel.class.getClassLoader());
        this.searchShortCuts = in.readParcelable(SearchNewsDataModel.class.getClassLoader());
        this.searchHisTory = in.createTypedArrayList(SearchModel.CREATOR);
        this.searchResult = in.readParcelable(SearchModel.class.getClassLoader());
        this.account_list = in.createTypedArrayList(NewsGsonModel.CREATOR);
        this.account_list_hot = in.createTypedArrayList(NewsGsonModel.CREATOR);
        // Reads the last slot that writeToParcel writes, head_scheme.
        this.head_scheme = in.readString();
    }

    /**
     * Required by Parcelable, and used directly by createTypedArrayList for the nested lists of
     * this class.
     */
    public static final Parcelable.Creator<NewsGsonModel> CREATOR = new Parcelable.Creator<NewsGsonModel>() {
        @Override
        public NewsGsonModel createFromParcel(Parcel source) {
            return new NewsGsonModel(source);
        }

        @Override
        public NewsGsonModel[] newArray(int size) {
            return new NewsGsonModel[size];
        }
    };

    /**
     * Row kinds as int constants. Each value is distinct, so they can serve as switch labels, but
     * they are declared out of numeric order, so the value and not the position identifies a kind.
     * A new kind needs a value not already used here.
     */
    public interface NewsType {
        /**
         * 头部 gallery
         */
        int HEAD_GALLERY = 1;
        /**
         * 普通新闻item
         */
        int DEFAULT = 2;
        /**
         * 专辑类型的item
         */
        int ALBUM = 3;
        /**
         * 封面类型的item
         */
        int COVER = 4;
        /**
         * 话题类型的item
         */
        int TOPIC = 5;

        /**
         * gif gallery
         */
        int GIF_GALLERY = 6;

        /**
         * QUESTION and QUESTION_SET follow GIF_GALLERY in sequence, as 7 and 8.
         */
        int QUESTION = 7;

        int QUESTION_SET = 8;

        int TYPE_PIC_TXT = 9;

        int TYPE_BIG_PIC_TXT = 10;

        int TYPE_THREE_PIC_TXT = 11;

        int TYPE_BANNER = 12;

        int TYPE_PIC_TXT_DOWNLOAD = 13;

        int TYPE_BIG_PIC_TXT_DOWNLOAD = 14;

        /**
         * 微评
         */
        int TYPE_MINI_TOP = 15;

        /**
         * feed流刷新分割线
         */
        int REFRESH_SPLIT = 16;

        /**
         * 专题
         */
        int TYPE_SPECIAL = 29;
        /**
         * 热点日期
         */
        int TYPE_HOT_DATE = 30;
        /**
         * 热点标题
         */
        int TYPE_HOT_TOPIC = 31;
        /**
         * ads广告
         */
        int TYPE_ADS = 21;
        /**
         * menu相关
         */
        int TYPE_MENU = 22;

        /**
         * 话题相关的
         */
        int TYPE_TOPIC = 23;
        /**
         * The TYPE_DAREN pair, 51 and 52, sits among the values in the twenties, so a range check
         * on neighbouring declarations would be wrong.
         */
        int TYPE_DAREN = 51;
        int TYPE_DAREN_SETTLEDIN = 52;
        /**
         * 赛事数据块
         */
        int TYPE_MATCH = 24;
        /**
         * 无图类型
         */
        int TYPE_NO_THUMB = 25;
        /**
         * 对话的相关界面
         */
        int TYPE_TALK_IMAGE = 26;
        /**
         * TYPE_TALK_TEXT and TYPE_TALK_VIDEO continue the talk kinds after TYPE_TALK_IMAGE, as 27
         * and 28.
         */
        int TYPE_TALK_TEXT = 27;
        int TYPE_TALK_VIDEO = 28;

        /**
         * feed相关类型
         */
        int TYPE_FEED = 41;
        /**
         * These continue from TYPE_FEED, 41, in sequence up to TYPE_RELATED_NORMAL, 44.
         */
        int TYPE_PUBLISH = 42;
        int TYPE_RELATED_RECOMMEND = 43;
        int TYPE_RELATED_NORMAL = 44;

        /**
         * TYPE_GROUP_SET takes 45, right after the related kinds.
         */
        int TYPE_GROUP_SET = 45;

        int TYPE_SUPER_MATCH = 46;
        int TYPE_SUPER_MATCH_NEWS = 47;
        /**
         * Declared next to the super-match kinds, but 50 comes after the home-team values 48 and
         * 49.
         */
        int TYPE_SUPER_MATCH_BATTLE_REPORT = 50;

        int TYPE_HOMETEAM_TITLE = 48;
        int TYPE_HOMETEAM_MORE = 49;

        /**
         * 搜索
         */
        int TYPE_SEARCH_HISTORY = 53;
        /**
         * The search kinds run in sequence from 53 to 64.
         */
        int TYPE_SEARCH_HOTWORD = 54;
        int TYPE_SEARCH_SHORTCUT = 55;
        int TYPE_SEARCH_TITLE = 56;
        int TYPE_SEARCH_PLAYER = 57;
        int TYPE_SEARCH_TEAM = 58;
        int TYPE_SEARCH_USER = 59;
        int TYPE_SEARCH_TOPIC = 60;
        int TYPE_SEARCH_PRODUCT = 61;
        int TYPE_SEARCH_GROUP = 62;
        int TYPE_SEARCH_FEED = 63;
        int TYPE_SEARCH_NEWS = 64;

        /**
         * 动态
         */
        int TYPE_FEED_TITLE = 65;
        /**
         * The feed kinds continue from TYPE_FEED_TITLE, 65, in sequence up to TYPE_FEED_LOGIN, 70.
         */
        int TYPE_FEED_RECOMMEND = 66;
        int TYPE_FEED_MY_FLOLLOW = 67;
        int TYPE_FEED_ALL_FOLLOW = 68;
        int TYPE_FEED_MY_FEED = 69;
        int TYPE_FEED_LOGIN = 70;


    }

    /**
     * A number space separate from NewsType: the same number means different kinds in each, for
     * example TYPE_BANNER is 12 in NewsType and 6 here. The itemType field holds these values and
     * starts at -1, which matches none of them.
     */
    public interface ItemType {
        public int VIDEO_LIST = 0;      // 视频列表
        public int MENUS = 1;
        public int TYPE_VIDEO_WITH_TITLE = 2;
        public int TYPE_VIDEO_DOWNLOAD_1 = 3;
        public int TYPE_VIDEO_WITH_SUMMARY = 4;   //带摘要的视频
        public int TYPE_VIDEO_DOWNLOAD_2 = 5;
        public int TYPE_BANNER = 6;
        public int TYPE_THREE_PIC_TXT = 7;
        /**
         * Declared before TYPE_BIG_PIC_TXT, but its value, 11, is the highest here. The values 0
         * to 11 are each used once.
         */
        public int TYPE_BIG_PIC_TXT_DOWNLOAD = 11;
        public int TYPE_BIG_PIC_TXT = 8;
        public int TYPE_PIC_TXT = 9;
        public int TYPE_PIC_TXT_DOWNLOAD = 10;
    }

}
