/*
 * Holds one row of a match list: a match with its scores, odds, live-room and expert data, or a
 * non-match row such as a program, ad or header, told apart by relate_type. Most values are kept
 * as the strings that arrive, with a few typed helpers on top. getMatch_id parses the id, the
 * status checks compare against MatchModel flags, and getSortTimestamp derives a sort key from
 * start_play and caches it. The object travels through Android's Parcelable, where writeToParcel
 * and the Parcel constructor must handle fields in exactly the same order, and it can also be
 * Java-serialized. parse copies a subset of fields into a MatchModel.
 */
package com.ralvador.news.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.news.model.MatchModel;
import com.alvoro.core.CoreUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Equality and hashing depend only on match_id, so hash-based collections treat two rows with the
 * same id text as one. Each instance field is written by writeToParcel and read back by the Parcel
 * constructor, so a field added here must be added to both, at the same position.
 */
public class MatchEntity implements Parcelable, Serializable {


    /**
     * String row kinds stored in relate_type; isProgram is the check in this class that tests one
     * of them, PROGRAM.
     */
    public static final String MATCH = "match";
    public static final String HEAD = "head";
    public static final String LOTTERY = "lottery";
    public static final String AD = "ad";
    public static final String PROGRAM = "program";
    public static final String OWN_MATCH = "own_match";
    public static final String ANCHOR = "anchor";
    /**
     * Integer codes kept next to the string kinds; none of the methods here read them, so their
     * meaning is set by the code that compares viewType or position against them.
     */
    public static final int TYPE_PROGRAM = 3;
    public static final int SECTION = 1;// 新轮次
    public static final int UP_SETION = 2;// 老轮次
    public static final int TYPE_MATCH = 4;//比赛
    /**
     * Parcelable needs this static CREATOR so the framework can rebuild instances;
     * createFromParcel hands off to the protected Parcel constructor, which reads the fields in
     * writeToParcel's order.
     */
    public static final Creator<MatchEntity> CREATOR = new Creator<MatchEntity>() {
        @Override
        public MatchEntity createFromParcel(Parcel in) {
            return new MatchEntity(in);
        }

        @Override
        public MatchEntity[] newArray(int size) {
            return new MatchEntity[size];
        }
    };
    public String team_A_name;
    private String date_utc;
    public String program_name;
    public String program_logo;
    public String program_summary;
    /**
     * Held as a long, so an unset id is 0; parse turns it into the text "0" rather than null.
     */
    public long relate_id;
    public String url;
    @MatchType
    public String relate_type; // 競賽自己的關聯：型別
    private String competition_name;
    public String program_background;
    public String online_num;
    public boolean animationLivingFlag;//直播比分動畫特效開關
    public String team_B_logo;
    public String team_A_logo;
    /**
     * Sort key in seconds since the epoch. A value of 0 means it is not known yet, and
     * getSortTimestamp then fills it in from start_play.
     */
    public long sort_timestamp;
    public int position;
    private String favorite;
    public int intermission;
    /**
     * Starts at -1 instead of Java's default 0 and keeps that value until setRealPosition is
     * called; it is parceled like the other fields.
     */
    public int realPosition = -1;
    public String team_B_name;
    public String competition_color;
    public String hdp;// 让球值
    public String home;// 主队赔率
    public String draw;// 平赔率
    public String away;// 客队返钯
    public String over;// 大球赔率
    public String under;//小球赔率
    public String zc_tag;// 0-普通赛程
    public String hts_A;// 主队半场得分
    public String hts_B;// 客队半场得分
    public String rank_A;//主队排名
    public String rank_B;//客队排名
    public String corner_A;//主队角球数
    public String corner_B;//客队角球数
    public String yc_A;//主队黄牌数
    public String yc_B;//客队黄牌数
    public String rc_B;//客队红牌数
    public String rc_A;//主队红牌数
    public String bk_logo;
    public String competition_id;
    /**
     * Kept as text. getMatch_id parses it to a long, getMatch_id_2 returns the text unchanged, and
     * equals and hashCode compare only this string.
     */
    private String match_id; // 自己的id
    private String team_A_id;
    private String fs_A; // 主队總分
    private String fs_B;
    private String ps_A; // 主隊全場得分
    private String ps_B;
    private String score_info;// 加时赛VS点球大战比分
    private String cmp_type;
    private String scheme;
    public AdsModel mAdsModel;
    @MatchType
    private int viewType;// 區分topic裏邊的比赛和推薦位上的比赛
    private String team_B_id;
    private String status; // 0未開賽，1，比賽中，2，中場,3，加時賽，4，點球大戰，5 結束, 6取消, 7待定，8腰斩，9 推遲
    private String start_play;
    private String playing_time; // 現在進行的時間，如果是加時則是+1，+2
    private long timestamp; // 用来联播倒计时的(s)
    private String minute_period; //滚动条当前时间
    private String ets_A;//点球大战的分数
    private String ets_B;
    private String ags_A;//加时的分数
    private String ags_B;
    private String minute_extra;
    private String match_title; // 标题
    private String TVList;
    private String videoFlag;
    private String webLivingFlag;
    private String existsAlarm;
    private String requestDate;
    private String content;
    private String gameweek;
    private String score_color;
    /**
     * 0代表确定过日期，1代表没有确定过日期
     */
    private String suretime = "1";
    /**
     * Copied into MatchModel by parse, together with match_plan_tag.
     */
    private String match_plan_num;
    private boolean isReportShow;
    private List<MatchModel.MatchPlanTag> match_plan_tag;
    public String odd_tip;// 非足球比赛进行中的赔率提示
    public MatchExpertLiveInfoEntity match_expert_live_info;// 专家竞猜直播
    public List<MatchExpertLiveInfoEntity> match_expert_live_infos;// 预约专家竞猜赛事
    private ExpertsHitEntity ball_prediction;
    private UserEntity user;
    private String online_number;
    private String live_label;
    private String live_label_color;
    private String live_label_url;
    private String live_cover;
    private String anchor_scheme;
    private String live_scheme; // link of the match's live room
    /**
     * Parceled with writeTypedList, so its element type must be MatchModel.MatchPlanTag with a
     * CREATOR.
     */
    private List<MatchModel.MatchPlanTag> match_living; // live tags of the match
    private String show_type; // "0": the plan tag is shown, "1": the live tag
    /**
     * After unparcelling, these two lists are non-null, because the Parcel constructor creates
     * empty lists before reading into them.
     */
    private List<PersonEntity> team_A_events;
    private List<PersonEntity> team_B_events;
    private PersonEntity archive;
    private String live_font_color;
    private String live_bg_color;

    public String getCmp_type() {
        return cmp_type;
    }

    public void setCmp_type(String cmp_type) {
        this.cmp_type = cmp_type;
    }

    /**
     * Leaves every field at its default except suretime, which starts as "1", and realPosition,
     * which starts at -1, from their initializers.
     */
    public MatchEntity() {
        super();
    }

    /**
     * Stores the numeric id as its decimal text. For example, 42L becomes "42", which getMatch_id
     * parses back to 42 and equals compares as a string.
     */
    public MatchEntity(long match_id) {
        super();
        this.match_id = String.valueOf(match_id);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Parcel has no field names,
     * so swapping or skipping a single read shifts every later value into the wrong field, or into
     * the wrong type.
     */
    protected MatchEntity(Parcel in) {
        relate_type = in.readString();
        viewType = in.readInt();
        relate_id = in.readLong();
        match_id = in.readString();
        team_A_name = in.readString();
        team_A_id = in.readString();
        team_B_name = in.readString();
        team_B_id = in.readString();
        status = in.readString();
        fs_A = in.readString();
        fs_B = in.readString();
        ps_A = in.readString();
        ps_B = in.readString();
        start_play = in.readString();
        playing_time = in.readString();
        cmp_type = in.readString();
        timestamp = in.readLong();
        minute_extra = in.readString();
        competition_name = in.readString();
        match_title = in.readString();
        TVList = in.readString();
        videoFlag = in.readString();
        webLivingFlag = in.readString();
        favorite = in.readString();
        existsAlarm = in.readString();
        requestDate = in.readString();
        content = in.readString();
        gameweek = in.readString();
        suretime = in.readString();
        date_utc = in.readString();
        // Booleans travel as one byte, and any non-zero byte reads back as true, matching the 1 or
        // 0 written out.
        animationLivingFlag = in.readByte() != 0;
        minute_period = in.readString();
        ets_A = in.readString();
        ets_B = in.readString();
        ags_A = in.readString();
        ags_B = in.readString();
        program_summary = in.readString();
        program_logo = in.readString();
        program_name = in.readString();
        program_background = in.readString();
        online_num = in.readString();
        team_B_logo = in.readString();
        team_A_logo = in.readString();
        url = in.readString();
        score_color = in.readString();
        position = in.readInt();
        scheme = in.readString();
        // The AdsModel class loader is passed so the nested Parcelable's class can be found when
        // unparcelling; a null model written out reads back as null.
        mAdsModel = in.readParcelable(AdsModel.class.getClassLoader());
        intermission = in.readInt();
        realPosition = in.readInt();
        sort_timestamp = in.readLong();
        match_plan_num = in.readString();
        isReportShow = in.readByte() != 0;
        // Uses the CREATOR of MatchPlanTag to rebuild each element; a null list written by
        // writeTypedList comes back as null, not as an empty list.
        match_plan_tag = in.createTypedArrayList(MatchModel.MatchPlanTag.CREATOR);
        // Read with Java serialization because writeToParcel stores ball_prediction with
        // writeSerializable; the cast must match that type.
        ball_prediction = (ExpertsHitEntity) in.readSerializable();
        user = in.readParcelable(UserEntity.class.getClassLoader());
        online_number = in.readString();
        live_label = in.readString();
        live_label_color = in.readString();
        live_label_url = in.readString();
        live_cover = in.readString();
        anchor_scheme = in.readString();
        // Each list is created first because readList appends into an existing list, and
        // PersonEntity's loader lets its elements be rebuilt.
        team_A_events = new ArrayList<>();
        in.readList(team_A_events, PersonEntity.class.getClassLoader());
        team_B_events = new ArrayList<>();
        in.readList(team_B_events, PersonEntity.class.getClassLoader());
        archive = (PersonEntity) in.readSerializable();
        score_info = in.readString();
        live_font_color = in.readString();
        live_bg_color = in.readString();
        competition_id = in.readString();
        bk_logo =  in.readString();
        rank_A = in.readString();
        rank_B = in.readString();
        corner_A = in.readString();
        corner_B = in.readString();
        yc_A = in.readString();
        yc_B = in.readString();
        rc_B = in.readString();
        rc_A = in.readString();
        hts_A = in.readString();
        hts_B = in.readString();
        zc_tag = in.readString();
        home = in.readString();
        draw = in.readString();
        away = in.readString();
        over = in.readString();
        hdp = in.readString();
        under = in.readString();
        competition_color = in.readString();
        odd_tip = in.readString();
        match_expert_live_info = in.readParcelable(MatchExpertLiveInfoEntity.class.getClassLoader());
        match_expert_live_infos = in.createTypedArrayList(MatchExpertLiveInfoEntity.CREATOR);
        live_scheme = in.readString();
        match_living = in.createTypedArrayList(MatchModel.MatchPlanTag.CREATOR);
        show_type = in.readString();
    }

    /**
     * Builds a non-match row, such as a head, ad or program entry, where relate_type tells the
     * kind and content carries its payload; all match fields keep their defaults.
     */
    public MatchEntity(@MatchType String relate_type, String content) {
        super();
        this.relate_type = relate_type;
        this.content = content;
    }

    public boolean isAnimationLivingFlag() {
        return animationLivingFlag;
    }

    public void setAnimationLivingFlag(boolean animationLivingFlag) {
        this.animationLivingFlag = animationLivingFlag;
    }

    public String getMinute_period() {
        return minute_period;
    }

    public void setMinute_period(String minute_period) {
        this.minute_period = minute_period;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getEts_A() {
        return ets_A;
    }

    public void setEts_A(String ets_A) {
        this.ets_A = ets_A;
    }

    public String getEts_B() {
        return ets_B;
    }

    public void setEts_B(String ets_B) {
        this.ets_B = ets_B;
    }

    public String getAgs_A() {
        return ags_A;
    }

    public void setAgs_A(String ags_A) {
        this.ags_A = ags_A;
    }

    public String getAgs_B() {
        return ags_B;
    }

    public void setAgs_B(String ags_B) {
        this.ags_B = ags_B;
    }

    public String getScore_info() {
        return score_info;
    }

    public void setScore_info(String score_info) {
        this.score_info = score_info;
    }

    public String getMatch_plan_num() {
        return match_plan_num;
    }

    public void setMatch_plan_num(String match_plan_num) {
        this.match_plan_num = match_plan_num;
    }

    /**
     * Converts to a MatchModel and returns null for a null input. Only ids, names, scores, timing,
     * status, program fields, logos, favorite, online count and plan data are copied, so odds,
     * live labels, events and ads are not carried over.
     */
    public static MatchModel parse(MatchEntity matchEntity) {
        if (matchEntity == null) {
            return null;
        }
        MatchModel matchModel = new MatchModel();
        matchModel.setMatch_id(matchEntity.match_id);
        matchModel.setCompetition_name(matchEntity.competition_name);
        matchModel.gameweek = matchEntity.gameweek;
        // Null and empty score texts both become "", so the model never receives a null score from
        // here. For example, fs_A null gives "" and fs_A "2" stays "2".
        matchModel.setFs_A(!TextUtils.isEmpty(matchEntity.fs_A)? matchEntity.fs_A :"");
        matchModel.setFs_B(!TextUtils.isEmpty(matchEntity.fs_B)? matchEntity.fs_B :"");
        matchModel.setPs_A(!TextUtils.isEmpty(matchEntity.ps_A)? matchEntity.ps_A :"");
        matchModel.setPs_B(!TextUtils.isEmpty(matchEntity.ps_B)? matchEntity.ps_B :"");
        // Only null is replaced here; an empty playing_time is passed through as it is.
        matchModel.setMinute(matchEntity.playing_time != null ? matchEntity.playing_time : "");
        matchModel.setStart_play(matchEntity.start_play);
        matchModel.setStatus(matchEntity.status);
        matchModel.setTeam_A_id(matchEntity.team_A_id);
        matchModel.setTeam_A_name(matchEntity.team_A_name);
        matchModel.setTeam_B_id(matchEntity.team_B_id);
        matchModel.setTeam_B_name(matchEntity.team_B_name);
        // The model gets a boolean that is true only for the text "0", which the field's doc marks
        // as a confirmed date. The default "1", null or any other value gives false.
        matchModel.setSuretime("0".equals(matchEntity.suretime));
        matchModel.program_background = matchEntity.program_background;
        matchModel.program_logo = matchEntity.program_logo;
        matchModel.program_name = matchEntity.program_name;
        matchModel.program_summary = matchEntity.program_summary;
        matchModel.competition_name = matchEntity.competition_name;
        matchModel.favorite = matchEntity.favorite;
        matchModel.online_num = matchEntity.online_num;
        matchModel.relate_type = matchEntity.relate_type;
        // String.valueOf on the long always gives text, so an unset relate_id arrives as "0".
        matchModel.relate_id = String.valueOf(matchEntity.relate_id);
        matchModel.match_id = matchEntity.match_id;
        matchModel.team_A_logo = matchEntity.team_A_logo;
        matchModel.team_B_logo = matchEntity.team_B_logo;
        matchModel.match_plan_num = matchEntity.getMatch_plan_num();
        matchModel.match_plan_tag = matchEntity.getMatch_plan_tag();
        return matchModel;
    }

    public void setRelate_type(@MatchType String relate_type) {
        this.relate_type = relate_type;
    }

    public boolean isReportShow() {
        return isReportShow;
    }

    public void setReportShow(boolean reportShow) {
        isReportShow = reportShow;
    }

    /**
     * True only when relate_type equals PROGRAM; a null relate_type gives false because the
     * constant is the receiver of equals.
     */
    public boolean isProgram() {
        return PROGRAM.equals(relate_type);
    }

    public String getProgramTitle() {
        return program_name;
    }

    /**
     * Each status check calls equals on the MatchModel constant, so a null status makes all of
     * them return false instead of throwing.
     */
    public boolean isPlaying() {
        return MatchModel.FLAG_STATUS_PLAYING.equals(status);
    }

    public boolean isPlayed() {
        return MatchModel.FLAG_STATUS_PLAYED.equals(status);
    }

    /** Not yet kicked off. */
    public boolean isFixture() {
        return MatchModel.FLAG_STATUS_FIXTURE.equals(status);
    }

    /** The id as the server sends it (text), which the live match module compares. */
    public String getMatch_id_2() {
        return match_id;
    }

    public boolean isUnCertain() {
        return MatchModel.FLAG_STATUS_UNCERTAIN.equals(status);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public @MatchType
    String getRelate_type() {
        return relate_type;
    }

    /**
     * A null or empty id gives 0L without calling the parser. Otherwise the text goes to
     * CoreUtils.parseLong, so "42" gives 42.
     */
    public long getMatch_id() {
        return !TextUtils.isEmpty(match_id) ? CoreUtils.parseLong(match_id) : 0L;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTeam_A_name() {
        return team_A_name;
    }

    public void setTeam_A_name(String team_A_name) {
        this.team_A_name = team_A_name;
    }

    public String getTeam_A_id() {
        return team_A_id;
    }

    public String getMatch_title() {
        return match_title;
    }

    public void setMatch_title(String match_title) {
        this.match_title = match_title;
    }

    public void setTeam_A_id(String team_A_id) {
        this.team_A_id = team_A_id;
    }

    public String getTeam_B_name() {
        return team_B_name;
    }

    public void setTeam_B_name(String team_B_name) {
        this.team_B_name = team_B_name;
    }

    @MatchType
    public int getViewType() {
        return viewType;
    }

    public void setViewType(@MatchType int viewType) {
        this.viewType = viewType;
    }

    public String getTeam_B_id() {
        return team_B_id;
    }

    public void setTeam_B_id(String team_B_id) {
        this.team_B_id = team_B_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFs_A() {
        return fs_A;
    }

    public void setFs_A(String fs_A) {
        this.fs_A = fs_A;
    }

    public String getFs_B() {
        return fs_B;
    }

    public void setFs_B(String fs_B) {
        this.fs_B = fs_B;
    }

    public String getPs_B() {
        return ps_B;
    }

    public void setPs_B(String ps_B) {
        this.ps_B = ps_B;
    }

    public String getPs_A() {
        return ps_A;
    }

    public void setPs_A(String ps_A) {
        this.ps_A = ps_A;
    }

    public String getStart_play() {
        return start_play;
    }

    public void setStart_play(String start_play) {
        this.start_play = start_play;
    }

    public String getPlaying_time() {
        return playing_time;
    }

    public void setPlaying_time(String playing_time) {
        this.playing_time = playing_time;
    }

    public String getMinute_extra() {
        return minute_extra;
    }

    public void setMinute_extra(String minute_extra) {
        this.minute_extra = minute_extra;
    }

    public String getCompetition_name() {
        return competition_name;
    }

    public void setCompetition_name(String competition_name) {
        this.competition_name = competition_name;
    }

    public String getTVList() {
        return TVList;
    }

    public void setTVList(String TVList) {
        this.TVList = TVList;
    }

    public String getVideoFlag() {
        return videoFlag;
    }

    public void setVideoFlag(String videoFlag) {
        this.videoFlag = videoFlag;
    }

    /**
     * Returns the raw favorite text, the same value as getFavorite, with no boolean conversion
     * despite the is prefix.
     */
    public String isFavorite() {
        return favorite;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    /**
     * Returns the raw existsAlarm text, the same value as getExistsAlarm.
     */
    public String isExistsAlarm() {
        return existsAlarm;
    }

    public String getWebLivingFlag() {
        return webLivingFlag;
    }

    public void setWebLivingFlag(String webLivingFlag) {
        this.webLivingFlag = webLivingFlag;
    }

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getExistsAlarm() {
        return existsAlarm;
    }

    public void setExistsAlarm(String existsAlarm) {
        this.existsAlarm = existsAlarm;
    }

    public String getGameweek() {
        return gameweek;
    }

    public void setGameweek(String gameweek) {
        this.gameweek = gameweek;
    }

    public String getSuretime() {
        return suretime;
    }

    public void setSuretime(String suretime) {
        this.suretime = suretime;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setAdsModel(AdsModel adsModel) {
        this.mAdsModel = adsModel;
    }

    public String getScore_color() {
        return score_color;
    }

    public void setScore_color(String score_color) {
        this.score_color = score_color;
    }

    public int getIntermission() {
        return intermission;
    }

    public void setIntermission(int intermission) {
        this.intermission = intermission;
    }

    public List<MatchModel.MatchPlanTag> getMatch_plan_tag() {
        return match_plan_tag;
    }

    public void setMatch_plan_tag(List<MatchModel.MatchPlanTag> match_plan_tag) {
        this.match_plan_tag = match_plan_tag;
    }

    public long getRelate_id() {
        return relate_id;
    }

    public void setRelate_id(long relate_id) {
        this.relate_id = relate_id;
    }

    public String getProgram_summary() {
        return program_summary;
    }

    public void setProgram_summary(String program_summary) {
        this.program_summary = program_summary;
    }

    public String getProgram_logo() {
        return program_logo;
    }

    public void setProgram_logo(String program_logo) {
        this.program_logo = program_logo;
    }

    public String getProgram_name() {
        return program_name;
    }

    public void setProgram_name(String program_name) {
        this.program_name = program_name;
    }

    public String getProgram_background() {
        return program_background;
    }

    public void setProgram_background(String program_background) {
        this.program_background = program_background;
    }

    public String getOnline_num() {
        return online_num;
    }

    public void setOnline_num(String online_num) {
        this.online_num = online_num;
    }

    public String getTeam_B_logo() {
        return team_B_logo;
    }

    public void setTeam_B_logo(String team_B_logo) {
        this.team_B_logo = team_B_logo;
    }

    public String getTeam_A_logo() {
        return team_A_logo;
    }

    public void setTeam_A_logo(String team_A_logo) {
        this.team_A_logo = team_A_logo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public AdsModel getmAdsModel() {
        return mAdsModel;
    }

    public void setmAdsModel(AdsModel mAdsModel) {
        this.mAdsModel = mAdsModel;
    }

    public int getRealPosition() {
        return realPosition;
    }

    public void setRealPosition(int realPosition) {
        this.realPosition = realPosition;
    }

    /**
     * Plain getter with no fallback: it can return 0 where getSortTimestamp would derive a value
     * from start_play.
     */
    public long getSort_timestamp() {
        return sort_timestamp;
    }

    public void setSort_timestamp(long sort_timestamp) {
        this.sort_timestamp = sort_timestamp;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public String getOnline_number() {
        return online_number;
    }

    public void setOnline_number(String online_number) {
        this.online_number = online_number;
    }

    public String getLive_label() {
        return live_label;
    }

    public void setLive_label(String live_label) {
        this.live_label = live_label;
    }

    public String getLive_label_color() {
        return live_label_color;
    }

    public void setLive_label_color(String live_label_color) {
        this.live_label_color = live_label_color;
    }

    public String getLive_label_url() {
        return live_label_url;
    }

    public void setLive_label_url(String live_label_url) {
        this.live_label_url = live_label_url;
    }

    public String getLive_cover() {
        return live_cover;
    }

    public void setLive_cover(String live_cover) {
        this.live_cover = live_cover;
    }

    public String getAnchor_scheme() {
        return anchor_scheme;
    }

    public String getLive_scheme() {
        return live_scheme;
    }

    public List<MatchModel.MatchPlanTag> getMatch_living() {
        return match_living;
    }

    public String getShow_type() {
        return show_type;
    }

    public void setAnchor_scheme(String anchor_scheme) {
        this.anchor_scheme = anchor_scheme;
    }

    public List<PersonEntity> getTeam_A_events() {
        return team_A_events;
    }

    public void setTeam_A_events(List<PersonEntity> team_A_events) {
        this.team_A_events = team_A_events;
    }

    public List<PersonEntity> getTeam_B_events() {
        return team_B_events;
    }

    public void setTeam_B_events(List<PersonEntity> team_B_events) {
        this.team_B_events = team_B_events;
    }

    public PersonEntity getArchive() {
        return archive;
    }

    public void setArchive(PersonEntity archive) {
        this.archive = archive;
    }

    /**
     * Computes the sort key lazily. If sort_timestamp is still 0 and start_play has text, it
     * parses start_play and stores the result in the field, so later calls and parceling reuse it.
     * A stored value other than 0 is returned without looking at start_play.
     */
    public long getSortTimestamp(){
        if(sort_timestamp == 0 && !TextUtils.isEmpty(start_play)){
            // A new formatter is built on each call that needs one, since SimpleDateFormat keeps
            // mutable parse state. The start_play text must match this exact pattern.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // start_play is read as UTC. For example, "1970-01-01 00:01:40" parses to 100000 ms,
            // and dividing by 1000 stores 100 seconds.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            try {
                sort_timestamp = sdf.parse(start_play).getTime() /1000;
            } catch (ParseException e) {
                // On a parse failure the field stays 0, so the next call tries to parse start_play
                // again.
                e.printStackTrace();
            }

        }
        return sort_timestamp;
    }

    public String getLive_font_color() {
        return live_font_color;
    }

    public void setLive_font_color(String live_font_color) {
        this.live_font_color = live_font_color;
    }

    public String getLive_bg_color() {
        return live_bg_color;
    }

    public void setLive_bg_color(String live_bg_color) {
        this.live_bg_color = live_bg_color;
    }

    /**
     * A String argument is compared with match_id directly, so an entity with id "42" equals "42".
     * A MatchEntity argument matches only when its match_id is non-null and the same text, which
     * means an entity whose id is null is not equal even to itself. Any other argument type gives
     * false.
     */
    @Override
    public boolean equals(Object o) {
        if(o==null)
            return false;
        boolean isSame = false;
        if(o instanceof String) {
            isSame = ((String)o).equals(match_id);

        } else if (o instanceof MatchEntity && ((MatchEntity)o).match_id != null) {
            isSame = ((MatchEntity)o).match_id.equals(match_id);
        }
        return isSame;
    }

    @Override
    public int hashCode() {
        return match_id != null ? match_id.hashCode() : 0;
    }

    public ExpertsHitEntity getBall_prediction() {
        return ball_prediction;
    }

    public void setBall_prediction(ExpertsHitEntity ball_prediction) {
        this.ball_prediction = ball_prediction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(relate_type);
        dest.writeInt(viewType);
        dest.writeLong(relate_id);
        dest.writeString(match_id);
        dest.writeString(team_A_name);
        dest.writeString(team_A_id);
        dest.writeString(team_B_name);
        dest.writeString(team_B_id);
        dest.writeString(status);
        dest.writeString(fs_A);
        dest.writeString(fs_B);
        dest.writeString(ps_A);
        dest.writeString(ps_B);
        dest.writeString(start_play);
        dest.writeString(playing_time);
        dest.writeString(cmp_type);
        dest.writeLong(timestamp);
        dest.writeString(minute_extra);
        dest.writeString(competition_name);
        dest.writeString(match_title);
        dest.writeString(TVList);
        dest.writeString(videoFlag);
        dest.writeString(webLivingFlag);
        dest.writeString(favorite);
        dest.writeString(existsAlarm);
        dest.writeString(requestDate);
        dest.writeString(content);
        dest.writeString(gameweek);
        dest.writeString(suretime);
        dest.writeString(date_utc);
        dest.writeByte(animationLivingFlag ? (byte) 1 : (byte) 0);
        dest.writeString(minute_period);
        dest.writeString(ets_A);
        dest.writeString(ets_B);
        dest.writeString(ags_A);
        dest.writeString(ags_B);
        dest.writeString(program_summary);
        dest.writeString(program_logo);
        dest.writeString(program_name);
        dest.writeString(program_background);
        dest.writeString(online_num);
        dest.writeString(team_B_logo);
        dest.writeString(team_A_logo);
        dest.writeString(url);
        dest.writeString(score_color);
        dest.writeInt(position);
        dest.writeString(scheme);
        // writeParcelable also writes the class name, or a null marker when the model is null,
        // which is why the reading side needs a class loader.
        dest.writeParcelable(mAdsModel, flags);
        dest.writeInt(intermission);
        dest.writeInt(realPosition);
        dest.writeLong(sort_timestamp);
        dest.writeString(match_plan_num);
        dest.writeByte(isReportShow ? (byte) 1 : (byte) 0);
        dest.writeTypedList(match_plan_tag);
        dest.writeSerializable(ball_prediction);
        dest.writeParcelable(user, flags);
        dest.writeString(online_number);
        dest.writeString(live_label);
        dest.writeString(live_label_color);
        dest.writeString(live_label_url);
        dest.writeString(live_cover);
        dest.writeString(anchor_scheme);
        // writeList writes each element together with its type, so the PersonEntity class loader
        // must be given to readList when reading back.
        dest.writeList(team_A_events);
        dest.writeList(team_B_events);
        dest.writeSerializable(archive);
        dest.writeString(score_info);
        dest.writeString(live_font_color);
        dest.writeString(live_bg_color);
        dest.writeString(competition_id);
        dest.writeString(bk_logo);
        dest.writeString(rank_A);
        dest.writeString(rank_B);
        dest.writeString(corner_A);
        dest.writeString(corner_B);
        dest.writeString(yc_A);
        dest.writeString(yc_B);
        dest.writeString(rc_B);
        dest.writeString(rc_A);
        dest.writeString(hts_A);
        dest.writeString(hts_B);
        dest.writeString(zc_tag);
        dest.writeString(home);
        dest.writeString(draw);
        dest.writeString(away);
        dest.writeString(over);
        dest.writeString(hdp);
        dest.writeString(under);
        dest.writeString(competition_color);
        dest.writeString(odd_tip);
        dest.writeParcelable(match_expert_live_info, flags);
        dest.writeTypedList(match_expert_live_infos);
        dest.writeString(live_scheme);
        dest.writeTypedList(match_living);
        dest.writeString(show_type);
    }

    /**
     * Annotation with no elements, placed on the String relate_type and on the int viewType. It
     * also carries the LIVING code as a constant.
     */
    public @interface MatchType {
        int LIVING = 1;// 比赛中
    }

    /**
     * Text and link pair held in ball_prediction. It implements Serializable because writeToParcel
     * stores it with writeSerializable instead of as a Parcelable.
     */
    public class ExpertsHitEntity implements Serializable {
        public String text;
        public String url;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
