/*
 * Holds one row of a match score list as a Parcelable: home and away team stats, competition info,
 * kickoff and status, odds and tags, and either a match, a date header or an ad, chosen by
 * view_type. Live updates work in two steps: isUnusual decides whether an incoming
 * MatchPlayingEntity changes a row that is already in the list, and setScoreModel copies its
 * scores, cards and status into the row. setCategory and setCategory2 then sort the row into the
 * letter codes of Category, and compareTo orders rows by kickoff text and then by sort_num. The
 * Parcel constructors and writeToParcel methods must read and write the same fields in the same
 * order. Two rows are equal when they have the same match_id.
 */
package com.ralvador.news.model.lottery

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.ralvador.ext.toSafeLong
import com.ralvador.ads.sdk.model.AdsModel
import com.ralvador.news.entity.MatchExpertLiveInfoEntity
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.AppUtils
import com.alvoro.core.DateHelper
import com.alvoro.core.StringUtils

/**
 * Equality and hashCode use only match_id, so a refreshed copy of a match finds the older row in
 * collections. Two rows whose match_id is null, such as date headers, also count as equal.
 */
public class ScoreDetailModel : Parcelable, Comparable<ScoreDetailModel?> {
    /**
     * 球队基本信息对象
     */
    public class TeamAEntity : Parcelable {
        var id // 球队id
                : String? = null
        var name // 球队名称
                : String? = null
        var logo // 球队Logo图标
                : String? = null
        var rank // 球队排名
                : String? = null
        var rc // 红牌数目
                : String? = null
        var yc // 黄牌数目
                : String? = null
        var ps // 点球数目
                : String? = null
        var ags // 点球进球数目
                : String? = null
        var ets // 加时比分
                : String? = null
        var fs // 全场比分
                : String? = null
        var hts // 半场比分
                : String? = null
        var corners // 角球数
                : String? = null

        public constructor();
        /**
         * TeamAEntity serves both team_A and team_B. Fields are read in exactly the order
         * writeToParcel writes them, so any new field must go at the same position in both
         * methods.
         */
        protected constructor(`in`: Parcel) {
            id = `in`.readString()
            name = `in`.readString()
            logo = `in`.readString()
            rank = `in`.readString()
            rc = `in`.readString()
            yc = `in`.readString()
            ps = `in`.readString()
            ags = `in`.readString()
            ets = `in`.readString()
            fs = `in`.readString()
            hts = `in`.readString()
            corners = `in`.readString()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(name)
            dest.writeString(logo)
            dest.writeString(rank)
            dest.writeString(rc)
            dest.writeString(yc)
            dest.writeString(ps)
            dest.writeString(ags)
            dest.writeString(ets)
            dest.writeString(fs)
            dest.writeString(hts)
            dest.writeString(corners)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<TeamAEntity> {
            override fun createFromParcel(parcel: Parcel): TeamAEntity {
                return TeamAEntity(parcel)
            }

            override fun newArray(size: Int): Array<TeamAEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * 赛事信息对象
     */
    public class CompetitionEntity : Parcelable {
        var id // 赛事ID
                : String? = null
        var color // 赛事颜色
                : String? = null
        var name // 赛事名称
                : String? = null
        var sort // 顺序
                : Int = 0
        var match_num // 赛事轮次
                : List<String?>? = null
        var check // 是否关注该赛事
                : Int = 0
        /**
         * isOvertime reads this as a number of minutes and passes 5 as the fallback for parseInt.
         */
        var delay_minute // 赛事可以延迟的时间
                : String? = null
        var sortLetters // 名称首字母
                : String? = null
        var cmp_type // 赛事类型（"LEAGUE":联赛；"CUP":杯赛）
                : String? = null

        public constructor();
        /**
         * The read order mirrors writeToParcel. match_num pairs writeStringList with
         * createStringArrayList, so a list written as null comes back as null.
         */
        protected constructor(`in`: Parcel) {
            id = `in`.readString()
            color = `in`.readString()
            name = `in`.readString()
            sort = `in`.readInt()
            match_num = `in`.createStringArrayList()
            check = `in`.readInt()
            delay_minute = `in`.readString()
            sortLetters = `in`.readString()
            cmp_type = `in`.readString()
        }

        /**
         * Copies each field one by one. match_num is assigned by reference, so the copy and the
         * source share the same list object.
         */
        constructor(entity: CompetitionEntity) {
            id = entity.id
            color = entity.color
            check = entity.check
            sort = entity.sort
            name = entity.name
            match_num = entity.match_num
            sortLetters = entity.sortLetters
            delay_minute = entity.delay_minute
            cmp_type = entity.cmp_type
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(color)
            dest.writeString(name)
            dest.writeInt(sort)
            dest.writeStringList(match_num)
            dest.writeInt(check)
            dest.writeString(delay_minute)
            dest.writeString(sortLetters)
            dest.writeString(cmp_type)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<CompetitionEntity> {
            override fun createFromParcel(parcel: Parcel): CompetitionEntity {
                return CompetitionEntity(parcel)
            }

            override fun newArray(size: Int): Array<CompetitionEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * 标签属性
     */
    public class TagsEntity : Parcelable {
        var tag // 标签名称
                : String? = null
        var tag_color // 标签颜色
                : String? = null

        public constructor();
        protected constructor(`in`: Parcel) {
            tag = `in`.readString()
            tag_color = `in`.readString()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(tag)
            dest.writeString(tag_color)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<TagsEntity> {
            override fun createFromParcel(parcel: Parcel): TagsEntity {
                return TagsEntity(parcel)
            }

            override fun newArray(size: Int): Array<TagsEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * This is parcelled near the end, after isReportedShow, and is not touched by the category or
     * update methods.
     */
    var realPosition =
        -1 //记录当前对象在列表中的真实位置
    var match_id //比赛id
            : String? = null
    var team_A //主队
            : TeamAEntity? = null
    var team_B //客队
            : TeamAEntity? = null
    var competition //赛事对象
            : CompetitionEntity? = null
    var date_utc //界面展示的比赛日期
            : String? = null
    var time_utc //比赛时间（用于列表上面比赛时间展示） 格式:HH:mm
            : String? = null
    var dateContent
            : String? = null
    var start_play //开赛时间
            : String? = null
    var status //比赛的状态标识： "Fixture" 未开赛，Playing 进行中，Played 已完成,Postponed 推迟,Cancelled 取消,Suspended 中断,Uncertain 待定
            : String? = null
    var minute //进行时间(进行中，前端刷新)
            : String? = null
    /**
     * Written and read as a long in the parcel. It is never assigned by the update methods here.
     */
    var minute2: Long = 0
    var minute_extra //比赛附加时间,下半场补时出现
            : String? = null
    var period //半场状态（全场阶段状态  1:上半场  2:下半场  3:加时赛  4:点球）
            : String? = null
    var tags: List<TagsEntity?>? = null
    var lottery_tags: List<String?>? = null
    var odds //当前赔率
            : String? = null
    var odd_tip //赔率是否_升_降_平[UP,DOWN,FLAT] 3级
            : String? = null
    var bg_change //整个color block背景是否变色 并配上样式 .state3  0：正常 1：变色 3：正常背景， 4：亮灰色闪烁
            = 0
    var sort_num // 同一开赛时间下的赛事顺序
            = 0
    var target_team //选中队伍 0：主队  1：客队
            = 0
    /**
     * setScoreModel overwrites this from the entity's text timestamp through parseLong.
     */
    var timestamp //接口请求毫秒时间戳
            : Long = 0
    /**
     * Holds a ViewType constant. TITLE_DATE forces category "a", and TYPE_ADS rows are skipped by
     * isCurrentItem.
     */
    var view_type //view_type 记录日期类型 TYPE_TITLE_DATE
            = 0
    var date_title //日期类型 （用于标题）
            : String? = null
    /**
     * Filled by setCategory from view_type, follow state and status. It is not recomputed on its
     * own when those fields change.
     */
    var category // 分类a"DATE_TOP"(日期置顶), b"FAV"(关注), c"PLAYING"(进行中), d"FIXTURE(未开赛)", e"PLAYED"(已完赛), f(其他)
            : String? = null
    var category2 // 分类  a"DATE_TOP"(日期置顶), c"PLAYING"(进行中), d"FIXTURE"(未开赛), e"PLAYED"(已完赛), f(其他)
            : String? = null
    var living_flag //用于标识赛程是否需要显示竞足直播，1显示，其他不显示
            : String? = null
    var adsModel: AdsModel? = null //广告
    var isReportedShow = false //广告数据上报标识
    var match_expert_live_info //专家竞猜直播
            : MatchExpertLiveInfoEntity? = null

    var match_expert_live_infos: List<MatchExpertLiveInfoEntity?>? = null//预约专家竞猜赛事


    /**
     * Row kinds stored in view_type.
     */
    public interface ViewType {
        public companion object {
            const val NORMAL = 0
            const val TITLE_DATE = 1
            const val TYPE_ADS = 2
        }
    }

    /**
     * Single-letter bucket codes, "a" to "f", that setCategory and setCategory2 assign to category
     * and category2.
     */
    public interface Category {
        public companion object {
            const val DATE_PINNED = "a"
            const val FAV = "b"
            const val PLAYING = "c"
            const val FIXTURE = "d"
            const val PLAYED = "e"
            const val UN_PLAY = "f"
        }
    }

    public constructor();
    /**
     * Used for non-match rows such as a date header, e.g. (ViewType.TITLE_DATE, title). match_id,
     * teams and status stay null.
     */
    public constructor(viewType: Int, dateTitle: String?) {
        view_type = viewType
        date_title = dateTitle
    }

    /**
     * The field order here must match writeToParcel exactly. isReportedShow comes back from a
     * byte, where any nonzero value means true.
     */
    protected constructor(`in`: Parcel) {
        match_id = `in`.readString()
        team_A = `in`.readParcelable(TeamAEntity::class.java.classLoader)
        team_B = `in`.readParcelable(TeamAEntity::class.java.classLoader)
        competition = `in`.readParcelable(CompetitionEntity::class.java.classLoader)
        date_utc = `in`.readString()
        time_utc = `in`.readString()
        dateContent = `in`.readString()
        start_play = `in`.readString()
        status = `in`.readString()
        minute = `in`.readString()
        minute2 = `in`.readLong()
        minute_extra = `in`.readString()
        period = `in`.readString()
        tags = `in`.createTypedArrayList(TagsEntity.CREATOR)
        lottery_tags = `in`.createStringArrayList()
        odds = `in`.readString()
        odd_tip = `in`.readString()
        bg_change = `in`.readInt()
        sort_num = `in`.readInt()
        target_team = `in`.readInt()
        timestamp = `in`.readLong()
        view_type = `in`.readInt()
        date_title = `in`.readString()
        category = `in`.readString()
        category2 = `in`.readString()
        living_flag = `in`.readString()
        adsModel = `in`.readParcelable(AdsModel::class.java.classLoader)
        isReportedShow = `in`.readByte().toInt() != 0
        realPosition = `in`.readInt()
        match_expert_live_info =
            `in`.readParcelable(MatchExpertLiveInfoEntity::class.java.classLoader)
        match_expert_live_infos =
            `in`.createTypedArrayList<MatchExpertLiveInfoEntity>(MatchExpertLiveInfoEntity.CREATOR)
    }

    /**
     * TextUtils.equals treats two null ids as equal. For other types, super.equals compares
     * references, which gives false.
     */
    public override fun equals(other: Any?): Boolean {
        if (other is ScoreDetailModel) {
            return TextUtils.equals(other.match_id, match_id)
        }
        return super.equals(other)
    }

    /**
     * A null match_id hashes to 0, which agrees with equals treating two null ids as equal.
     */
    public override fun hashCode(): Int {
        return match_id?.hashCode() ?: 0
    }

    /**
     * 是否为置顶关注的比赛
     */
    fun isAtTop(matchId: String?): Boolean {
        // A match is pinned only when it is followed and the lottery setting allows pinning. The
        // id string is converted with toSafeLong before the follow lookup.
        return AppUtils.isMatchFollowed(matchId.toSafeLong())
            && CREATOR.isAttentionTop()
    }

    /**
     * 当前是否在原来的列表中，用来更新顺带改变状态
     */
    fun isCurrentItem(list: List<ScoreDetailModel>): Boolean {
        // An empty list yields false at once.
        if (StringUtils.isEmpty(list)) {
            return false
        }
        for (model in list) {
            // Ad rows are skipped, so an ad entry never counts as this match even if it carries
            // the same match_id.
            if (model != null && model.view_type != ViewType.TYPE_ADS && TextUtils.equals(
                    model.match_id,
                    match_id
                )
            ) {
                return true
            }
        }
        return false
    }

    /**
     * 是否推迟了
     */
    fun isMatchLate(): Boolean {
        // This is true only for rows still marked Fixture whose start has passed by more than the
        // allowed delay. With no competition the delay is 5 minutes (300000 ms). With delay_minute
        // "10" it is 600000 ms, so a Fixture 11 minutes past start_play counts as late.
        return TextUtils.equals(status, STATUS_FIXTURE) && isOvertime
    }

    /**
     * 是否超过开赛时间允许的延迟（默认5分钟）
     */
    val isOvertime: Boolean
        get() = System.currentTimeMillis() - DateHelper
            .parseMillis(start_play) > (if(competition == null) 5 * 60 * 1000L else  (StringUtils
            .parseInt(
                competition?.delay_minute,
                5
            ) * 60 * 1000).toLong())

    /**
     * 比分接口模型对象变化
     */
    fun isUnusual(matchPlayingEntity: MatchPlayingEntity, list: List<ScoreDetailModel>): Boolean {
        // Updates for matches not in the list are never unusual.
        if (!isCurrentItem(list)) {
            return false
        }
        val isStatusChange =
            !TextUtils.equals(matchPlayingEntity.status, status)
        // This check uses the stored row's start_play and competition, not the entity's. If both
        // are "Fixture" and the start was 6 minutes ago with no competition, the result is true
        // even though the status is unchanged.
        if (TextUtils.equals(
                matchPlayingEntity.status,
                STATUS_FIXTURE
            ) && isOvertime
        ) {
            return true
        }

        // Otherwise only a status change counts. For example, stored "Fixture" and incoming
        // "Playing" gives true, while both "Playing" gives false.
        return isStatusChange
    }

    /**
     * 设置类型
     */
    fun setCategory() {
        // The order of checks matters. A date header always gets "a", and a pinned followed match
        // gets "b" whatever its status. A Fixture that is late matches neither Playing nor Played,
        // so it falls to "f". Postponed, Cancelled, Suspended and Uncertain also end in "f".
        category = if (view_type == ViewType.TITLE_DATE) {
            Category.DATE_PINNED
        } else if (isAtTop(match_id)) {
            Category.FAV
        } else if (TextUtils.equals(status, STATUS_FIXTURE) && !isMatchLate()) {
            Category.FIXTURE
        } else if (TextUtils.equals(status, STATUS_PLAYING)) {
            Category.PLAYING
        } else if (TextUtils.equals(status, STATUS_PLAYED)) {
            Category.PLAYED
        } else {
            Category.UN_PLAY
        }
    }

    /**
     * 设置类型2
     */
    fun setCategory2() {
        // This is the same decision as setCategory without the followed/pinned step, so no row
        // ever gets "b" here.
        category2 = if (view_type == ViewType.TITLE_DATE) {
            Category.DATE_PINNED
        } else if (TextUtils.equals(status, STATUS_FIXTURE) && !isMatchLate()) {
            Category.FIXTURE
        } else if (TextUtils.equals(status, STATUS_PLAYING)) {
            Category.PLAYING
        } else if (TextUtils.equals(status, STATUS_PLAYED)) {
            Category.PLAYED
        } else {
            Category.UN_PLAY
        }
    }

    /**
     * 实时比分更新详情
     */
    fun setScoreModel(matchPlayingEntity: MatchPlayingEntity) {
        // Team objects are created on demand so the score fields always have a target. id, name,
        // logo and rank of an existing team are left as they are.
        if (team_A == null) {
            team_A = TeamAEntity()
        }
        // Each value is copied as is, so a null in the entity clears the stored value.
        team_A?.corners = matchPlayingEntity.corners_A
        team_A?.fs = matchPlayingEntity.fs_A
        team_A?.hts = matchPlayingEntity.hts_A
        team_A?.ets = matchPlayingEntity.ets_A
        team_A?.ps = matchPlayingEntity.ps_A
        team_A?.ags = matchPlayingEntity.ags_A
        team_A?.yc = matchPlayingEntity.yc_A
        team_A?.rc = matchPlayingEntity.rc_A
        if (team_B == null) {
            team_B = TeamAEntity()
        }
        team_B?.corners = matchPlayingEntity.corners_B
        team_B?.fs = matchPlayingEntity.fs_B
        team_B?.hts = matchPlayingEntity.hts_B
        team_B?.ets = matchPlayingEntity.ets_B
        team_B?.ps = matchPlayingEntity.ps_B
        team_B?.ags = matchPlayingEntity.ags_B
        team_B?.yc = matchPlayingEntity.yc_B
        team_B?.rc = matchPlayingEntity.rc_B
        // category and category2 are not recomputed here. They keep whatever the last setCategory
        // calls produced until those are run again.
        status = matchPlayingEntity.status
        minute = matchPlayingEntity.playing_time
        minute_extra = matchPlayingEntity.minute_extra
        period = matchPlayingEntity.minute_period
        timestamp = StringUtils.parseLong(matchPlayingEntity.timestamp)
        odd_tip = matchPlayingEntity.odd_tip
        match_expert_live_info = matchPlayingEntity.match_expert_live_info
    }

    /**
     * This writes the same fields, in the same order, that the Parcel constructor reads.
     * isReportedShow is stored as the byte 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(match_id)
        dest.writeParcelable(team_A, flags)
        dest.writeParcelable(team_B, flags)
        dest.writeParcelable(competition, flags)
        dest.writeString(date_utc)
        dest.writeString(time_utc)
        dest.writeString(dateContent)
        dest.writeString(start_play)
        dest.writeString(status)
        dest.writeString(minute)
        dest.writeLong(minute2)
        dest.writeString(minute_extra)
        dest.writeString(period)
        dest.writeTypedList(tags)
        dest.writeStringList(lottery_tags)
        dest.writeString(odds)
        dest.writeString(odd_tip)
        dest.writeInt(bg_change)
        dest.writeInt(sort_num)
        dest.writeInt(target_team)
        dest.writeLong(timestamp)
        dest.writeInt(view_type)
        dest.writeString(date_title)
        dest.writeString(category)
        dest.writeString(category2)
        dest.writeString(living_flag)
        dest.writeParcelable(adsModel, flags)
        dest.writeByte((if (isReportedShow) 1 else 0).toByte())
        dest.writeInt(realPosition)
        dest.writeParcelable(match_expert_live_info, flags)
        dest.writeTypedList(match_expert_live_infos)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Orders by start_play as text, then by sort_num numerically when the start times are
     * equal. A null other yields -1; an empty start_play sorts before a non-empty one, and two
     * empty ones compare equal.
     */
    override fun compareTo(other: ScoreDetailModel?): Int {
        if (other == null) {
            return -1
        }
        val thisEmpty = TextUtils.isEmpty(start_play)
        val otherEmpty = TextUtils.isEmpty(other.start_play)
        if (thisEmpty || otherEmpty) {
            return if (thisEmpty == otherEmpty) 0 else if (thisEmpty) -1 else 1
        }
        return if (TextUtils.equals(start_play, other.start_play)) {
            // Equal kickoff strings fall back to sort_num. For example, both "20:00" with sort_num
            // 2 and 5 gives a negative result.
            sort_num.compareTo(other.sort_num)
        } else {
            // The non-null assertions cannot fail because empty and null values returned earlier.
            // Text order matches time order only when every start_play uses the same fixed-width
            // format.
            start_play!!.compareTo((other.start_play)!!)
        }
    }

    public companion object CREATOR : Parcelable.Creator<ScoreDetailModel> {
        /**
         * Only Fixture, Playing and Played are tested by the category methods. Every other status
         * lands in Category.UN_PLAY.
         */
        const val STATUS_FIXTURE = "Fixture" //未开赛
        const val STATUS_PLAYING = "Playing" //进行中
        const val STATUS_PLAYED = "Played" //已完赛
        const val STATUS_POST_PONED = "Postponed" //推迟
        const val STATUS_CANCELLED = "Cancelled" //取消
        const val STATUS_SUPENDED = "Suspended" //中断
        const val STATUS_UNCERTAIN = "Uncertain" //待定

        /**
         * 是否可以有置顶
         */
        fun isAttentionTop(): Boolean {
            // A missing config counts as enabled, so pinning of followed matches is on by default.
            val config = AppSettings.getLotterySettingConfig()
            return config == null || config.is_attention_top_open()
        }

        public override fun createFromParcel(parcel: Parcel): ScoreDetailModel {
            return ScoreDetailModel(parcel)
        }

        public override fun newArray(size: Int): Array<ScoreDetailModel?> {
            return arrayOfNulls(size)
        }
    }
}
