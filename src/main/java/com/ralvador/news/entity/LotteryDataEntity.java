/*
 * One class serves every level of a nested structure: a list wrapper (next, tip_status and list),
 * expert data, plan data, labels and match data. Each nested level is again a LotteryDataEntity,
 * held either singly (expertInfo, planInfo) or in lists (list, labels, matchInfo). Separate
 * display fields (viewType, hideLine and the refund messages) ride on the same objects. The
 * ViewType, State and MatchState constants group the codes used with these fields. writeToParcel
 * and the Parcel constructor walk the whole tree in the same fixed order, with the nested entries
 * rebuilt through CREATOR.
 */
package com.ralvador.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 专家方案Entity
 */
public class LotteryDataEntity implements Parcelable {

    private String next;
    private String tip_status;
    /**
     * Child entries of this same class; when the object is sent in a parcel the whole subtree is
     * written with it.
     */
    private List<LotteryDataEntity> list;

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /**
     * Held as a separate ExpertDataEntity, so it is parcelled with that class's own loader and not
     * through this class's CREATOR.
     */
    public ExpertDataEntity getExperts() {
        return experts;
    }

    public void setExperts(ExpertDataEntity experts) {
        this.experts = experts;
    }

    private String scheme;
    private ExpertDataEntity experts;


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String type;

    public String getMatchStatusString() {
        return matchStatusString;
    }

    public void setMatchStatusString(String matchStatusString) {
        this.matchStatusString = matchStatusString;
    }

    private String matchStatusString;
    private String result_type;//方案结果值




    public String getResult_type() {
        return result_type;
    }

    public void setResult_type(String result_type) {
        this.result_type = result_type;
    }

    public boolean isHasRefund() {
        return hasRefund;
    }

    public void setHasRefund(boolean hasRefund) {
        this.hasRefund = hasRefund;
    }

    public boolean isCanRefund() {
        return canRefund;
    }


    public void setCanRefund(boolean canRefund) {
        this.canRefund = canRefund;
    }

    /**
     * Refund flags default to false and are parcelled as single bytes.
     */
    private boolean canRefund;//可以退款
    private boolean hasRefund;

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public List<LotteryDataEntity> getList() {
        return list;
    }

    public void setList(List<LotteryDataEntity> list) {
        this.list = list;
    }

    //--expertInfo start--
    private LotteryDataEntity expertInfo;
    private String expertId;
    private String headPortrait;
    private String expertName;
    private String expertTag;
    private String score;
    private String score_color;
    private String introduction;

    /**
     * Returns the nested expert entry, a separate instance of this class, so its expert fields
     * live on that object rather than on this one; null until set.
     */
    public LotteryDataEntity getExpertInfo() {
        return expertInfo;
    }

    public void setExpertInfo(LotteryDataEntity expertInfo) {
        this.expertInfo = expertInfo;
    }

    public String getExpertId() {
        return expertId;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getExpertName() {
        return expertName;
    }

    public void setExpertName(String expertName) {
        this.expertName = expertName;
    }

    public String getExpertTag() {
        return expertTag;
    }

    public void setExpertTag(String expertTag) {
        this.expertTag = expertTag;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }


    public String getScore_color() {
        return score_color;
    }

    public void setScore_color(String score_color) {
        this.score_color = score_color;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    //--expertInfo end--

    //--planInfo start--

    private String copywriter;
    /**
     * Label entries are instances of this class too, so each can carry its own tag and tag_color.
     */
    private List<LotteryDataEntity> labels;
    private String tag;
    private String tag_color;
    /**
     * Nested plan entry of the same class, parcelled with writeParcelable like expertInfo.
     */
    private LotteryDataEntity planInfo;
    private String planId;
    private String summary;
    private String createTime;
    private String status;
    private String red;
    /**
     * Price values are kept as strings, as received, with no numeric parsing here.
     */
    private String price;

    private String full_price;



    private String matchStatus;
    private String matchColor;
    private String matchLabel;




    private String plan_type;

    private String plan_color;

    public String getPlan_type() {
        return plan_type;
    }

    public String getPlan_color() {
        return plan_color;
    }


    public void setPlan_type(String plan_type) {
        this.plan_type = plan_type;
    }

    public void setPlan_color(String plan_color) {
        this.plan_color = plan_color;
    }



    public String getCopywriter() {
        return copywriter;
    }

    public void setCopywriter(String copywriter) {
        this.copywriter = copywriter;
    }

    public List<LotteryDataEntity> getLabels() {
        return labels;
    }

    public void setLabels(List<LotteryDataEntity> labels) {
        this.labels = labels;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag_color() {
        return tag_color;
    }

    public void setTag_color(String tag_color) {
        this.tag_color = tag_color;
    }

    /**
     * Null when no plan entry was set or none came through the parcel.
     */
    public LotteryDataEntity getPlanInfo() {
        return planInfo;
    }

    public void setPlanInfo(LotteryDataEntity planInfo) {
        this.planInfo = planInfo;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRed() {
        return red;
    }

    public void setRed(String red) {
        this.red = red;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFull_price() {
        return full_price;
    }

    public void setFull_price(String full_price) {
        this.full_price = full_price;
    }

    public String getMatchStatus() {
        return matchStatus;
    }

    public void setMatchStatus(String matchStatus) {
        this.matchStatus = matchStatus;
    }

    public String getMatchColor() {
        return matchColor;
    }

    public void setMatchColor(String matchColor) {
        this.matchColor = matchColor;
    }

    public String getMatchLabel() {
        return matchLabel;
    }

    public void setMatchLabel(String matchLabel) {
        this.matchLabel = matchLabel;
    }
    //--planInfo end--


    //--matchInfo start--
    private List<LotteryDataEntity> matchInfo;
    private String matchId;
    private String matchNumber;
    private String matchTag;
    private String teamA;
    private String teamB;
    private String matchTime;
    private String matchResult;
    private String win;
    private String lose;

    /**
     * Match rows are a list of this same class, each filling the matchId through lose fields.
     */
    public List<LotteryDataEntity> getMatchInfo() {
        return matchInfo;
    }

    public void setMatchInfo(List<LotteryDataEntity> matchInfo) {
        this.matchInfo = matchInfo;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getMatchNumber() {
        return matchNumber;
    }

    public void setMatchNumber(String matchNumber) {
        this.matchNumber = matchNumber;
    }

    public String getMatchTag() {
        return matchTag;
    }

    public void setMatchTag(String matchTag) {
        this.matchTag = matchTag;
    }

    public String getTeamA() {
        return teamA;
    }

    public void setTeamA(String teamA) {
        this.teamA = teamA;
    }

    public String getTeamB() {
        return teamB;
    }

    public void setTeamB(String teamB) {
        this.teamB = teamB;
    }

    public String getMatchTime() {
        return matchTime;
    }

    public void setMatchTime(String matchTime) {
        this.matchTime = matchTime;
    }

    public String getMatchResult() {
        return matchResult;
    }

    public void setMatchResult(String matchResult) {
        this.matchResult = matchResult;
    }

    public String getWin() {
        return win;
    }

    public void setWin(String win) {
        this.win = win;
    }

    public String getLose() {
        return lose;
    }

    public void setLose(String lose) {
        this.lose = lose;
    }

    //--matchInfo end--

    public String getTip_status() {
        return tip_status;
    }

    public void setTip_status(String tip_status) {
        this.tip_status = tip_status;
    }



    private boolean hideLine;
    /**
     * Meant to hold one of the ViewType codes; an int field starts at 0, which is COMMON_TYPE.
     */
    private int viewType; //自定义类型
    private String showRefundMsg; //未中奖提示
    private String showRefundDetailMsg;//未中奖提示详情

    public boolean isHideLine() {
        return hideLine;
    }

    public void setHideLine(boolean hideLine) {
        this.hideLine = hideLine;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getShowRefundMsg() {
        return showRefundMsg;
    }

    public void setShowRefundMsg(String showRefundMsg) {
        this.showRefundMsg = showRefundMsg;
    }

    public String getShowRefundDetailMsg() {
        return showRefundDetailMsg;
    }

    public void setShowRefundDetailMsg(String showRefundDetailMsg) {
        this.showRefundDetailMsg = showRefundDetailMsg;
    }

    /**
     * Int codes 0 to 5 for the viewType field, grouped in an interface so they read as
     * LotteryDataEntity.ViewType.X.
     */
    public interface ViewType {
        int COMMON_TYPE = 0;//0 通用类型
        int EXPORT_DETAIL_TYPE = 1; //我要跟单-专家详情
        int EXPORT_DETAIL_INTRODUCE = 2; //我要跟单-专家详情--专家介绍
        int TOAST = 3; //toast
        int EXPERTS_TYPE = 4; //专家list
        int COMMON_TITLE = 5;
    }


    /**
     * Int codes 0 to 5, kept apart from the status field, which is a String.
     */
    public interface State {
        int PAYED = 0;
        int FREE = 1;
        int PAY_BEFORE = 2;
        int CHECK = 3;
        int FREE_FIRST = 4;
        int MATCH_END = 5;
    }

    /**
     * These codes are strings, so they must be compared with equals and not with ==.
     */
    public interface MatchState {
        String MATCH_BEFORE = "0";
        String MATCHING = "1";
        String MATCH_END = "2";
    }

    public LotteryDataEntity() {
    }

    @Override
    public int describeContents() {
        // Zero says the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is a contract with the constructor below; every field added,
        // removed or moved has to change on both sides at the same position.
        dest.writeString(this.next);
        dest.writeString(this.tip_status);
        // writeTypedList writes a null list as a marker that createTypedArrayList turns back into
        // null, so null lists survive the round trip.
        dest.writeTypedList(this.list);
        // writeParcelable writes the class name and then the contents, so a null entry is stored
        // as null and comes back null.
        dest.writeParcelable(this.expertInfo, flags);
        dest.writeString(this.expertId);
        dest.writeString(this.headPortrait);
        dest.writeString(this.expertName);
        dest.writeString(this.expertTag);
        dest.writeString(this.score);
        dest.writeString(this.score_color);
        dest.writeString(this.introduction);
        dest.writeString(this.copywriter);
        dest.writeTypedList(this.labels);
        dest.writeString(this.tag);
        dest.writeString(this.tag_color);
        dest.writeParcelable(this.planInfo, flags);
        dest.writeString(this.planId);
        dest.writeString(this.summary);
        dest.writeString(this.createTime);
        dest.writeString(this.status);
        dest.writeString(this.red);
        dest.writeString(this.price);
        dest.writeString(this.full_price);
        dest.writeString(this.matchStatus);
        dest.writeString(this.matchColor);
        dest.writeString(this.matchLabel);
        // Booleans take one byte each, 1 or 0, read back with a != 0 test.
        dest.writeByte(this.canRefund ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasRefund ? (byte) 1 : (byte) 0);
        dest.writeString(this.showRefundMsg);
        dest.writeString(this.showRefundDetailMsg);
        dest.writeString(this.plan_type);
        dest.writeString(this.plan_color);
        dest.writeString(this.scheme);
        dest.writeString(this.type);
        dest.writeString(this.matchStatusString);
        dest.writeString(this.result_type);

        // The match block starts after result_type in both methods, with a blank line in each to
        // show the matching break.
        dest.writeTypedList(this.matchInfo);
        dest.writeString(this.matchId);
        dest.writeString(this.matchNumber);
        dest.writeString(this.matchTag);
        dest.writeString(this.teamA);
        dest.writeString(this.teamB);
        dest.writeString(this.matchTime);
        dest.writeString(this.matchResult);
        dest.writeString(this.win);
        dest.writeString(this.lose);
        dest.writeByte(this.hideLine ? (byte) 1 : (byte) 0);
        // Written with the same flags; read back using ExpertDataEntity's class loader.
        dest.writeParcelable(this.experts, flags);
        // viewType is written last, so the constructor must end with readInt.
        dest.writeInt(this.viewType);
    }

    /**
     * Rebuilds the object by reading each value in writeToParcel's order; one missing or extra
     * read shifts every field after it.
     */
    protected LotteryDataEntity(Parcel in) {
        this.next = in.readString();
        this.tip_status = in.readString();
        // Each child is rebuilt through this class's own CREATOR, so deep nesting leads to nested
        // constructor calls.
        this.list = in.createTypedArrayList(LotteryDataEntity.CREATOR);
        // The class loader lets readParcelable resolve the class name that writeParcelable stored.
        this.expertInfo = in.readParcelable(LotteryDataEntity.class.getClassLoader());
        this.expertId = in.readString();
        this.headPortrait = in.readString();
        this.expertName = in.readString();
        this.expertTag = in.readString();
        this.score = in.readString();
        this.score_color = in.readString();
        this.introduction = in.readString();
        this.copywriter = in.readString();
        this.labels = in.createTypedArrayList(LotteryDataEntity.CREATOR);
        this.tag = in.readString();
        this.tag_color = in.readString();
        this.planInfo = in.readParcelable(LotteryDataEntity.class.getClassLoader());
        this.planId = in.readString();
        this.summary = in.readString();
        this.createTime = in.readString();
        this.status = in.readString();
        this.red = in.readString();
        this.price = in.readString();
        this.full_price = in.readString();
        this.matchStatus = in.readString();
        this.matchColor = in.readString();
        this.matchLabel = in.readString();
        this.canRefund = in.readByte() != 0;
        this.hasRefund = in.readByte() != 0;
        this.showRefundMsg = in.readString();
        this.showRefundDetailMsg = in.readString();
        this.plan_type = in.readString();
        this.plan_color = in.readString();
        this.scheme = in.readString();
        this.type = in.readString();
        this.matchStatusString = in.readString();
        this.result_type = in.readString();

        this.matchInfo = in.createTypedArrayList(LotteryDataEntity.CREATOR);
        this.matchId = in.readString();
        this.matchNumber = in.readString();
        this.matchTag = in.readString();
        this.teamA = in.readString();
        this.teamB = in.readString();
        this.matchTime = in.readString();
        this.matchResult = in.readString();
        this.win = in.readString();
        this.lose = in.readString();
        this.hideLine = in.readByte() != 0;
        // Uses ExpertDataEntity's loader because this field holds that type.
        this.experts = in.readParcelable(ExpertDataEntity.class.getClassLoader());
        this.viewType = in.readInt();
    }

    /**
     * Android uses this field to rebuild parcelled objects, and the constructor also uses it to
     * rebuild the nested lists.
     */
    public static final Creator<LotteryDataEntity> CREATOR = new Creator<LotteryDataEntity>() {
        @Override
        public LotteryDataEntity createFromParcel(Parcel source) {
            return new LotteryDataEntity(source);
        }

        @Override
        public LotteryDataEntity[] newArray(int size) {
            return new LotteryDataEntity[size];
        }
    };
}
