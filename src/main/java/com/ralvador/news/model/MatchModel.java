/*
 * Holds one fixture as shown in schedule and live views: the two teams as paired A and B fields,
 * competition data, status and clock strings, programme and stream info, basketball counters and a
 * list of MatchPlanTag labels. Most fields are public and also have plain getters and setters; the
 * few methods with logic are status and type checks against fixed strings. The object crosses
 * component boundaries as a Parcelable, with writeToParcel and the Parcel constructor walking the
 * same long field sequence, which differs from declaration order. MatchPlanTag is a nested
 * Parcelable written inside that sequence as a typed list.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MatchModel implements Parcelable {

    //赛程状态
    public static final String FLAG_STATUS_PLAYED = "Played";//完赛
    /**
     * status is compared against these exact, case-sensitive words; only Playing and Played have
     * helper checks in this class.
     */
    public static final String FLAG_STATUS_PLAYING = "Playing";//进行中
    public static final String FLAG_STATUS_SUSPENDED = "Suspended";//中断
    public static final String FLAG_STATUS_FIXTURE = "Fixture";//未赛
    public static final String FLAG_STATUS_CANCELLED = "Cancelled";//取消
    public static final String FLAG_STATUS_POSTPONED = "Postponed";//延期
    public static final String FLAG_STATUS_UNCERTAIN = "Uncertain";//待定

    /**
     * 赛事状态
     */
    public String status;
    public String match_id;
    /**
     * Clock values are strings copied as they come; nothing here parses or validates them.
     */
    public String minute;//比赛进行时间
    private String minute_extra;
    /**
     * The only int among the identifiers; match and team ids are strings.
     */
    public int competition_id;
    public String start_play;//比赛开始时间
    /** Link of the competition's page (not parcelled). */
    public String competition_scheme;
    /**
     * Parcelled as one byte right after start_play.
     */
    public boolean suretime;//是否是正式比赛时间
    /**
     * Side A and side B are paired throughout (ids, names, logos, fs, ps, ranks, rank links,
     * timeouts, fouls); home_team_id, not the letter, tells which side is home.
     */
    public String team_A_id;
    public String team_B_id;
    public String team_A_name;
    public String team_B_name;
    public String team_A_logo;
    public String team_B_logo;
    public String fs_A;
    public String fs_B;
    public String ps_A;
    public String ps_B;
    public String team_A_rank;
    public String team_B_rank;
    public String team_a_rank_scheme;
    public String team_b_rank_scheme;
    public String competition_name;

    private String match_title;
    public String gameweek;
    /**
     * Parcelled with writeLong, so the full 64-bit value survives.
     */
    public long timestamp;
    public String noZhiboSource;
    public String relate_type;//直播类型
    public String relate_id;
    public String program_logo;
    public String program_background;//背景图
    public String program_bk;
    public String program_name;
    public String program_summary;
    public String competition_bk_logo;
    /**
     * May be null; after a parcel round trip a non-null list comes back as a new ArrayList of new
     * MatchPlanTag objects.
     */
    public List<MatchPlanTag> match_plan_tag;
    public String time_utc;
    public String end_utc;
    public boolean webLivingFlag;//是否是网页直播
    public String online_num;//直播间人数
    public String favorite;//是否喜爱
    public String report;//赛后报道item标示
    /**
     * Public flag parcelled like the rest as one byte, so it survives being passed to another
     * component.
     */
    public boolean isRefresh;
    public String match_plan_num;//赛程编号

    //面板默认直播信息
    private String playing_time;
    private String stream;
    private String living_type;
    private String target;
    private String type;
    private String url;
    public String home_team_id;//主队在该场比赛的位置（"A"或者"B"）
    private int sign_status;//0:无签约播报 1:直播间签约播报 2:详情页签约播报
    private String minute_period;//上下半场
    private String score_info;
    /**
     * isBkb reads this field; any value other than "bkb" makes isBkb false.
     */
    public String cmp_type;//该值通常是斯诺克


    /**
     * Basketball counters kept as ints, so unset values read 0 rather than null.
     */
    public int default_timeouts ;
    public int timeoutsA ;
    public int timeoutsB ;
    public int fouls_A ;
    public int fouls_B ;

    /**
     * Stored and parcelled as an int, so values other than 0 and 1 pass through unchanged.
     */
    public int intermission ;//节间休息 0:无 1：有

    /** A basketball match. */
    public boolean isBkb() {
        // Exact, case-sensitive match on "bkb" with the constant first, so a null cmp_type gives
        // false instead of throwing.
        return "bkb".equals(cmp_type);
    }

    public int getDefault_timeouts() {
        return default_timeouts;
    }

    /**
     * Returns the int as text, e.g. timeoutsA = 3 gives "3" and an unset field gives "0", never
     * null; getDefault_timeouts, by contrast, returns the raw int.
     */
    public String getTimeouts_A() {
        return String.valueOf(timeoutsA);
    }

    public String getTimeouts_B() {
        return String.valueOf(timeoutsB);
    }

    public String getTeam_A_rank() {
        return team_A_rank;
    }

    public void setTeam_A_rank(String team_A_rank) {
        this.team_A_rank = team_A_rank;
    }

    public String getTeam_B_rank() {
        return team_B_rank;
    }

    public void setTeam_B_rank(String team_B_rank) {
        this.team_B_rank = team_B_rank;
    }

    public String getLiving_type() {
        return living_type;
    }

    public void setLiving_type(String living_type) {
        this.living_type = living_type;
    }

    /**
     * 该字段通常为篮球赛事
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getMinute_period() {
        return minute_period;
    }

    public void setMinute_period(String minute_period) {
        this.minute_period = minute_period;
    }

    public String getScore_info() {
        return score_info;
    }

    public void setScore_info(String score_info) {
        this.score_info = score_info;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 该字段通常为篮球赛事
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMatch_plan_num() {
        return match_plan_num;
    }

    public void setMatch_plan_num(String match_plan_num) {
        this.match_plan_num = match_plan_num;
    }

    public MatchModel() {
    }

    public String getNoZhiboSource() {
        return noZhiboSource;
    }

    public void setNoZhiboSource(String noZhiboSource) {
        this.noZhiboSource = noZhiboSource;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Null-safe and case-sensitive: status "playing" or null gives false; only the exact
     * FLAG_STATUS_PLAYING value gives true.
     */
    public boolean isPlaying() {
        return FLAG_STATUS_PLAYING.equals(status);
    }

    /**
     * Same rule as isPlaying; Suspended, Fixture and the other states all give false here.
     */
    public boolean isPlayed() {
        return FLAG_STATUS_PLAYED.equals(status);
    }

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    /**
     * minute_extra has no public field, so this getter and its setter are the only way in from
     * outside.
     */
    public String getMinute_extra() {
        return minute_extra;
    }

    public void setMinute_extra(String minute_extra) {
        this.minute_extra = minute_extra;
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

    public boolean isSuretime() {
        return suretime;
    }

    public void setSuretime(boolean suretime) {
        this.suretime = suretime;
    }

    public String getTeam_A_id() {
        return team_A_id;
    }

    public void setTeam_A_id(String team_A_id) {
        this.team_A_id = team_A_id;
    }

    public String getTeam_B_id() {
        return team_B_id;
    }

    public void setTeam_B_id(String team_B_id) {
        this.team_B_id = team_B_id;
    }

    public String getTeam_A_name() {
        return team_A_name;
    }

    public void setTeam_A_name(String team_A_name) {
        this.team_A_name = team_A_name;
    }

    public String getTeam_B_name() {
        return team_B_name;
    }

    public void setTeam_B_name(String team_B_name) {
        this.team_B_name = team_B_name;
    }

    public String getTeam_A_logo() {
        return team_A_logo;
    }

    public void setTeam_A_logo(String team_A_logo) {
        this.team_A_logo = team_A_logo;
    }

    public String getTeam_B_logo() {
        return team_B_logo;
    }

    public void setTeam_B_logo(String team_B_logo) {
        this.team_B_logo = team_B_logo;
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

    public String getPs_A() {
        return ps_A;
    }

    public void setPs_A(String ps_A) {
        this.ps_A = ps_A;
    }

    public String getPs_B() {
        return ps_B;
    }

    public void setPs_B(String ps_B) {
        this.ps_B = ps_B;
    }

    public String getCompetition_name() {
        return competition_name;
    }

    public void setCompetition_name(String competition_name) {
        this.competition_name = competition_name;
    }

    /**
     * match_title is private, unlike most team and competition fields, so reads and writes go
     * through this pair.
     */
    public String getMatch_title() {
        return match_title;
    }

    public void setMatch_title(String match_title) {
        this.match_title = match_title;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public List<MatchPlanTag> getMatch_plan_tag() {
        return match_plan_tag;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setMatch_plan_tag(List<MatchPlanTag> match_plan_tag) {
        this.match_plan_tag = match_plan_tag;
    }

    /**
     * Returns the stored int as is; nothing here limits it to the 0, 1, 2 codes listed on the
     * field.
     */
    public int getSign_status() {
        return sign_status;
    }

    public void setSign_status(int sign_status) {
        this.sign_status = sign_status;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format and does not follow declaration order (intermission
        // comes before match_plan_tag, url and match_plan_num come last), so the Parcel
        // constructor must read in this exact order; a change on one side alone shifts every later
        // value.
        dest.writeString(this.status);
        dest.writeString(this.match_id);
        dest.writeString(this.minute);
        dest.writeString(this.minute_extra);
        dest.writeInt(this.competition_id);
        dest.writeString(this.start_play);
        // Booleans go out as one byte, 1 or 0.
        dest.writeByte(this.suretime ? (byte) 1 : (byte) 0);
        dest.writeString(this.team_A_id);
        dest.writeString(this.team_B_id);
        dest.writeString(this.team_A_name);
        dest.writeString(this.team_B_name);
        dest.writeString(this.team_A_logo);
        dest.writeString(this.team_B_logo);
        dest.writeString(this.fs_A);
        dest.writeString(this.fs_B);
        dest.writeString(this.ps_A);
        dest.writeString(this.ps_B);
        dest.writeString(this.team_A_rank);
        dest.writeString(this.team_B_rank);
        dest.writeString(this.team_a_rank_scheme);
        dest.writeString(this.team_b_rank_scheme);
        dest.writeString(this.competition_name);
        dest.writeString(this.match_title);
        dest.writeString(this.gameweek);
        dest.writeLong(this.timestamp);
        dest.writeString(this.noZhiboSource);
        dest.writeString(this.relate_type);
        dest.writeString(this.relate_id);
        dest.writeString(this.program_logo);
        dest.writeString(this.program_background);
        dest.writeString(this.program_bk);
        dest.writeString(this.program_name);
        dest.writeString(this.program_summary);
        dest.writeString(this.time_utc);
        dest.writeString(this.end_utc);
        dest.writeByte(this.webLivingFlag ? (byte) 1 : (byte) 0);
        dest.writeString(this.online_num);
        dest.writeString(this.favorite);
        dest.writeInt(this.intermission);
        // writeTypedList writes a count, then each MatchPlanTag through its own writeToParcel; a
        // null list is written as count -1, which createTypedArrayList turns back into null.
        dest.writeTypedList(this.match_plan_tag);
        dest.writeString(this.report);
        // The private live-panel fields (stream, target, type, living_type, playing_time) are
        // parcelled here as a block, not beside their declarations.
        dest.writeString(this.stream);
        dest.writeString(this.target);
        dest.writeString(this.type);
        dest.writeString(this.living_type);
        dest.writeString(this.playing_time);
        dest.writeString(this.competition_bk_logo);
        dest.writeString(this.minute_period);
        dest.writeInt(this.sign_status);
        dest.writeByte(this.isRefresh ? (byte) 1 : (byte) 0);
        dest.writeString(this.cmp_type);
        dest.writeString(this.home_team_id);
        // The basketball ints go out as default_timeouts, fouls_A, fouls_B, timeoutsA, timeoutsB,
        // unlike their declaration order.
        dest.writeInt(this.default_timeouts);
        dest.writeInt(this.fouls_A);
        dest.writeInt(this.fouls_B);
        dest.writeInt(this.timeoutsA);
        dest.writeInt(this.timeoutsB);
        dest.writeString(this.score_info);
        dest.writeString(this.url);
        dest.writeString(this.match_plan_num);
    }

    /**
     * Called through CREATOR; rebuilds the object by reading exactly what writeToParcel wrote, so
     * competition_scheme, never written, is null on the copy.
     */
    protected MatchModel(Parcel in) {
        this.status = in.readString();
        this.match_id = in.readString();
        this.minute = in.readString();
        this.minute_extra = in.readString();
        this.competition_id = in.readInt();
        this.start_play = in.readString();
        this.suretime = in.readByte() != 0;
        this.team_A_id = in.readString();
        this.team_B_id = in.readString();
        this.team_A_name = in.readString();
        this.team_B_name = in.readString();
        this.team_A_logo = in.readString();
        this.team_B_logo = in.readString();
        this.fs_A = in.readString();
        this.fs_B = in.readString();
        this.ps_A = in.readString();
        this.ps_B = in.readString();
        this.team_A_rank = in.readString();
        this.team_B_rank = in.readString();
        this.team_a_rank_scheme = in.readString();
        this.team_b_rank_scheme = in.readString();
        this.competition_name = in.readString();
        this.match_title = in.readString();
        this.gameweek = in.readString();
        this.timestamp = in.readLong();
        this.noZhiboSource = in.readString();
        this.relate_type = in.readString();
        this.relate_id = in.readString();
        this.program_logo = in.readString();
        this.program_background = in.readString();
        this.program_bk = in.readString();
        this.program_name = in.readString();
        this.program_summary = in.readString();
        this.time_utc = in.readString();
        this.end_utc = in.readString();
        this.webLivingFlag = in.readByte() != 0;
        this.online_num = in.readString();
        this.favorite = in.readString();
        this.intermission = in.readInt();
        // Needs MatchPlanTag.CREATOR to build each element; the count written before the list
        // decides how many are read.
        this.match_plan_tag = in.createTypedArrayList(MatchPlanTag.CREATOR);
        this.report = in.readString();
        this.stream = in.readString();
        this.target = in.readString();
        this.type = in.readString();
        this.living_type = in.readString();
        this.playing_time = in.readString();
        this.competition_bk_logo = in.readString();
        this.minute_period = in.readString();
        this.sign_status = in.readInt();
        // Any non-zero byte reads as true, matching the 1 or 0 bytes written.
        this.isRefresh = in.readByte() != 0;
        this.cmp_type = in.readString();
        this.home_team_id = in.readString();
        // Read in the same fouls-before-timeouts order as written; swapping two of these int reads
        // would not fail but would silently swap the counts.
        this.default_timeouts = in.readInt();
        this.fouls_A = in.readInt();
        this.fouls_B = in.readInt();
        this.timeoutsA = in.readInt();
        this.timeoutsB = in.readInt();
        this.score_info = in.readString();
        this.url = in.readString();
        this.match_plan_num = in.readString();
    }

    /**
     * The Android framework looks up this exact name to unparcel a MatchModel; newArray returns an
     * array of nulls of the given size.
     */
    public static final Creator<MatchModel> CREATOR = new Creator<MatchModel>() {
        @Override
        public MatchModel createFromParcel(Parcel source) {
            return new MatchModel(source);
        }

        @Override
        public MatchModel[] newArray(int size) {
            return new MatchModel[size];
        }
    };

    /**
     * One label attached to a match: text, colour string, logo link and a second tag string, all
     * public and nullable. Its four strings are written and read in a fixed order of their own,
     * nested inside MatchModel's parcel through writeTypedList and createTypedArrayList.
     */
    public static class MatchPlanTag implements Parcelable {

        public String tag;
        public String tag_color;
        public String logo;
        public String dqd_tag;

        /**
         * Leaves all four strings null.
         */
        public MatchPlanTag(){}

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // tag, tag_color, logo, dqd_tag. Reading them in any other order swaps the strings.
            dest.writeString(this.tag);
            dest.writeString(this.tag_color);
            dest.writeString(this.logo);
            dest.writeString(this.dqd_tag);
        }

        /**
         * Reads the four strings in write order; called by CREATOR for each list element.
         */
        protected MatchPlanTag(Parcel in) {
            this.tag = in.readString();
            this.tag_color = in.readString();
            this.logo = in.readString();
            this.dqd_tag = in.readString();
        }

        /**
         * Passed to createTypedArrayList by MatchModel's Parcel constructor to rebuild each tag.
         */
        public static final Creator<MatchPlanTag> CREATOR = new Creator<MatchPlanTag>() {
            @Override
            public MatchPlanTag createFromParcel(Parcel source) {
                return new MatchPlanTag(source);
            }

            @Override
            public MatchPlanTag[] newArray(int size) {
                return new MatchPlanTag[size];
            }
        };
    }
 
}
