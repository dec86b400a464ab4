/*
 * Gathers what a match detail screen holds and carries it between Android components as a Parcel:
 * the match sample, SK, odds, formation, analysis and guess, lottery, live entries, a video model,
 * tab configuration and share info. getTabs supplies a default tab list when none was set. It
 * builds that list once and caches it in the tabs field, so getTab and later getTabs calls see the
 * same object. isFreeSourceEnable and hasZhiboSource turn raw fields into flags. MatchShareInfo is
 * a nested Parcelable holding the strings used for sharing.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralvador.news.util.ApiConfig;

import java.util.ArrayList;
import java.util.List;

public class MatchDetailModel implements Parcelable {

    public MatchModel matchSample;
    public MatchSKModel matchSK;
    public MatchOddsModel matchOdds;
    public MatchFormationModel matchFormation;
    public MatchAnalysisModel matchAnalysis;
    public MatchLotteryModel matchLottery;
    public List<MatchLiveModel> matchLiving;
    private MatchAnalysisModel matchGuess;
    public List<MatchLiveModel> living;
    public MatchModel sample;
    public boolean is_open;
    /**
     * Defaults to 0, which isFreeSourceEnable reads as false.
     */
    public int commitLiveSource = 0;
    /**
     * Starts as an empty string, but the Parcel constructor assigns whatever readString returns,
     * which is null if null was written.
     */
    public String TVList = "";

    public MatchModel getVideo() {
        return video;
    }

    public void setVideo(MatchModel video) {
        this.video = video;
    }

    private String match_plan_num;
    public MatchChatLiveModel live_expert_info;
    private MatchTabsModel tabs;
    private MatchModel video;
    public MatchShareInfo match_share_infos;

    public MatchDetailModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, including matchGuess
     * between matchAnalysis and matchLottery and tabs near the end. Any change to one method needs
     * the same change to the other.
     */
    protected MatchDetailModel(Parcel in) {
        matchSample = in.readParcelable(MatchModel.class.getClassLoader());
        matchSK = in.readParcelable(MatchSKModel.class.getClassLoader());
        matchOdds = in.readParcelable(MatchOddsModel.class.getClassLoader());
        matchFormation = in.readParcelable(MatchFormationModel.class.getClassLoader());
        matchAnalysis = in.readParcelable(MatchAnalysisModel.class.getClassLoader());
        matchGuess = in.readParcelable(MatchAnalysisModel.class.getClassLoader());
        matchLottery = in.readParcelable(MatchLotteryModel.class.getClassLoader());
        matchLiving = in.createTypedArrayList(MatchLiveModel.CREATOR);
        sample = in.readParcelable(MatchModel.class.getClassLoader());
        video = in.readParcelable(MatchModel.class.getClassLoader());
        living = in.createTypedArrayList(MatchLiveModel.CREATOR);
        is_open = in.readByte() != 0;
        match_plan_num = in.readString();
        commitLiveSource = in.readInt();
        TVList = in.readString();
        tabs = in.readParcelable(MatchTabsModel.class.getClassLoader());
        match_share_infos = in.readParcelable(MatchShareInfo.class.getClassLoader());
    }

    /**
     * Maps the int to a flag: 1 gives true, while 0 or 2 give false.
     */
    public boolean isFreeSourceEnable() {
        return commitLiveSource == 1 ? true : false;
    }

    public MatchModel getMatchSample() {
        return matchSample;
    }

    public void setMatchSample(MatchModel matchSample) {
        this.matchSample = matchSample;
    }

    public MatchSKModel getMatchSK() {
        return matchSK;
    }

    public void setMatchSK(MatchSKModel matchSK) {
        this.matchSK = matchSK;
    }

    public MatchFormationModel getMatchFormation() {
        return matchFormation;
    }

    public void setMatchFormation(MatchFormationModel matchFormation) {
        this.matchFormation = matchFormation;
    }

    public MatchAnalysisModel getMatchAnalysis() {
        return matchAnalysis;
    }

    public void setMatchAnalysis(MatchAnalysisModel matchAnalysis) {
        this.matchAnalysis = matchAnalysis;
    }

    public MatchAnalysisModel getMatchGuess() {
        return matchGuess;
    }

    public void setMatchGuess(MatchAnalysisModel matchGuess) {
        this.matchGuess = matchGuess;
    }

    public List<MatchLiveModel> getMatchLiving() {
        return matchLiving;
    }

    public void setMatchLiving(List<MatchLiveModel> matchLiving) {
        this.matchLiving = matchLiving;
    }

    public MatchOddsModel getMatchOdds() {
        return matchOdds;
    }

    public void setMatchOdds(MatchOddsModel matchOdds) {
        this.matchOdds = matchOdds;
    }

    public boolean is_open() {
        return is_open;
    }

    public void setIs_open(boolean is_open) {
        this.is_open = is_open;
    }

    public String getMatch_plan_num() {
        return match_plan_num;
    }

    public void setMatch_plan_num(String match_plan_num) {
        this.match_plan_num = match_plan_num;
    }

    public MatchShareInfo getMatch_share_infos() {
        return match_share_infos;
    }

    public void setMatch_share_infos(MatchShareInfo match_share_infos) {
        this.match_share_infos = match_share_infos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(matchSample, flags);
        dest.writeParcelable(matchSK, flags);
        dest.writeParcelable(matchOdds, flags);
        dest.writeParcelable(matchFormation, flags);
        dest.writeParcelable(matchAnalysis, flags);
        dest.writeParcelable(matchGuess, flags);
        dest.writeParcelable(matchLottery, flags);
        dest.writeTypedList(matchLiving);
        dest.writeParcelable(sample, flags);
        dest.writeParcelable(video, flags);
        dest.writeTypedList(living);
        dest.writeByte(is_open ? (byte) 1 : (byte) 0);
        dest.writeString(match_plan_num);
        dest.writeInt(commitLiveSource);
        dest.writeString(TVList);
        dest.writeParcelable(tabs, flags);
        dest.writeParcelable(match_share_infos, flags);
    }

    /**
     * True only when matchSample exists and its noZhiboSource is neither null nor empty. A null
     * matchSample gives false instead of throwing.
     */
    public boolean hasZhiboSource() {
        return matchSample != null && !TextUtils.isEmpty(matchSample.noZhiboSource);
    }

    /**
     * Android uses this to rebuild a MatchDetailModel, handing the work to the Parcel constructor
     * that restores every parceled field.
     */
    public static final Creator<MatchDetailModel> CREATOR = new Creator<MatchDetailModel>() {
        @Override
        public MatchDetailModel createFromParcel(Parcel in) {
            return new MatchDetailModel(in);
        }

        @Override
        public MatchDetailModel[] newArray(int size) {
            return new MatchDetailModel[size];
        }
    };

    /**
     * Builds a default MatchTabsModel when none was set through setTabs or a parcel, then stores
     * it in tabs so it is built only once. The default opens on the chat tab and lists live_chat,
     * then chat. An h5 matchinfo tab is added only if matchSample is non-null at that moment.
     * Because the result is cached, a tabs object built while matchSample was null never gains the
     * h5 tab later unless setTabs(null) clears it.
     */
    public MatchTabsModel getTabs() {
        if (null == tabs) {
            tabs = new MatchTabsModel();
            tabs.setTabs_default("chat");
            List<TabsModel> list = new ArrayList<>();
            TabsModel liveChat = new TabsModel();
            liveChat.setType("live_chat");
            liveChat.setTitle("直播君");
            liveChat.setTab("live_chat");
            list.add(liveChat);
            TabsModel model = new TabsModel();
            model.setType("chat");
            model.setTitle("聊天室");
            model.setTab("chat");
            list.add(model);
            if (null != matchSample) {
                TabsModel model2 = new TabsModel();
                model2.setType("h5");
                model2.setTitle("赛况");
                model2.setTab("matchinfo");
                // The URL is webBaseUrl plus the overview page path, with matchSample.relate_id as
                // the id value; for relate_id 42 it ends in overview.html?id=42.
                model2.setUrl(ApiConfig.ApiEndpoints.webBaseUrl + "webapp/overview/overview.html?id=" + matchSample.relate_id);
                list.add(model2);
            }
            tabs.setList(list);
        }
        return tabs;
    }

    /**
     * Returns the raw field with no default, so it stays null until getTabs, setTabs or the parcel
     * fills it.
     */
    public MatchTabsModel getTab() {
        return tabs;
    }

    public void setTabs(MatchTabsModel tabs) {
        this.tabs = tabs;
    }

    /*detail 分享信息*/
    public static class MatchShareInfo implements Parcelable {
        /**
         * Title, content, url and thumbnail url, written by writeToParcel and read by the Parcel
         * constructor in that same order. Null values come back as null.
         */
        private String title;
        private String content;
        private String url;
        private String share_thumb_url;

        public MatchShareInfo() {
        }

        protected MatchShareInfo(Parcel in) {
            title = in.readString();
            content = in.readString();
            url = in.readString();
            share_thumb_url = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(content);
            dest.writeString(url);
            dest.writeString(share_thumb_url);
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

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getShare_thumb_url() {
            return share_thumb_url;
        }

        public void setShare_thumb_url(String share_thumb_url) {
            this.share_thumb_url = share_thumb_url;
        }

        /**
         * Rebuilds MatchShareInfo from a Parcel; MatchDetailModel reads it back through
         * readParcelable with this class's loader.
         */
        public static final Creator<MatchShareInfo> CREATOR = new Creator<MatchShareInfo>() {
            @Override
            public MatchShareInfo createFromParcel(Parcel in) {
                return new MatchShareInfo(in);
            }

            @Override
            public MatchShareInfo[] newArray(int size) {
                return new MatchShareInfo[size];
            }
        };
    }
}
