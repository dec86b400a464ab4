/*
 * Holds several lists of tab models (news, list, video, match_tab, ranking, ranking_new, lottery)
 * plus a few scalar settings, and moves them between Android components as a Parcelable. Callers
 * can reach the fields directly or through getters and setters. Nothing here validates or fills
 * the fields except the two integer defaults. writeToParcel and the Parcel constructor must walk
 * the same fourteen values in the same order. The nested RankingTabGsonModel goes into that stream
 * as one nested Parcelable.
 */
package com.ralvador.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvador.news.model.lottery.LotteryTabModel;

import java.util.ArrayList;
import java.util.List;

public class MenusGsonModel implements Parcelable {

    public List<TabsGsonModel> news;
    public List<TabsGsonModel> list;
    public List<VideoGsonModel> video;
    private List<TabsGsonModel> match_tab;
    public List<RankingTabModel> ranking;
    public List<RankingGsonModel> ranking_new;
    public RankingTabGsonModel data;
    private String default_index;
    private String online_test;
    private int big_image_slide;
    public List<LotteryTabModel> lottery_match_tab;
    /**
     * max_launch starts at 30 and change_channel at 1 for any instance built by the no-argument
     * constructor. The Parcel constructor replaces both with whatever was written, so a parcelled
     * copy keeps the sender's values rather than these defaults.
     */
    public int max_launch = 30;

    public int change_channel = 1;

    public List<RankingGsonModel> getRanking_new() {
        return ranking_new;
    }

    public void setRanking_new(List<RankingGsonModel> ranking_new) {
        this.ranking_new = ranking_new;
    }


    public List<TabsGsonModel> getNews() {
        return news;
    }

    public void setNews(List<TabsGsonModel> news) {
        this.news = news;
    }

    public List<RankingTabModel> getRanking() {
        return ranking;
    }

    public void setRanking(List<RankingTabModel> ranking) {
        this.ranking = ranking;
    }


    public List<VideoGsonModel> getVideo() {
        return video;
    }

    public void setVideo(List<VideoGsonModel> video) {
        this.video = video;
    }


    public List<TabsGsonModel> getMatch_tab() {
        return match_tab;
    }

    public void setMatch_tab(List<TabsGsonModel> match_tab) {
        this.match_tab = match_tab;
    }

    public List<TabsGsonModel> getList() {
        return list;
    }

    public void setList(List<TabsGsonModel> list) {
        this.list = list;
    }

    public RankingTabGsonModel getData() {
        return data;
    }

    public void setData(RankingTabGsonModel data) {
        this.data = data;
    }

    public String getDefault_index() {
        return default_index;
    }

    public void setDefault_index(String default_index) {
        this.default_index = default_index;
    }

    public String getOnline_test() {
        return online_test;
    }

    public void setOnline_test(String online_test) {
        this.online_test = online_test;
    }

    public int getBig_image_slide() {
        return big_image_slide;
    }

    public void setBig_image_slide(int big_image_slide) {
        this.big_image_slide = big_image_slide;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format, and the Parcel constructor reads back in exactly this
        // sequence. Adding, removing or moving a field means changing both places together;
        // otherwise every later value is read into the wrong field. A null list is written as a
        // length of -1 and comes back as null.
        dest.writeTypedList(this.news);
        dest.writeTypedList(this.list);
        dest.writeTypedList(this.lottery_match_tab);
        dest.writeTypedList(this.ranking);
        dest.writeTypedList(this.ranking_new);
        dest.writeParcelable(this.data, flags);
        dest.writeString(this.default_index);
        dest.writeString(this.online_test);
        dest.writeInt(this.big_image_slide);
        dest.writeTypedList(this.video);
        dest.writeTypedList(this.match_tab);
        dest.writeString(this.tingyun_test_id);
        dest.writeInt(this.max_launch);
        dest.writeInt(this.change_channel);
    }

    public MenusGsonModel() {
    }

    /**
     * Rebuilds an instance from the stream produced by writeToParcel. For example, the third value
     * is lottery_match_tab, read with LotteryTabModel.CREATOR to match the third write. Each list
     * element type must supply its own CREATOR.
     */
    protected MenusGsonModel(Parcel in) {
        this.news = in.createTypedArrayList(TabsGsonModel.CREATOR);
        this.list = in.createTypedArrayList(TabsGsonModel.CREATOR);
        this.lottery_match_tab = in.createTypedArrayList(LotteryTabModel.CREATOR);
        this.ranking = in.createTypedArrayList(RankingTabModel.CREATOR);
        this.ranking_new = in.createTypedArrayList(RankingGsonModel.CREATOR);
        // data is read with RankingTabGsonModel's class loader, so the nested object is rebuilt
        // through its own CREATOR.
        this.data = in.readParcelable(RankingTabGsonModel.class.getClassLoader());
        this.default_index = in.readString();
        this.online_test = in.readString();
        this.big_image_slide = in.readInt();
        this.video = in.createTypedArrayList(VideoGsonModel.CREATOR);
        this.match_tab = in.createTypedArrayList(TabsGsonModel.CREATOR);
        this.tingyun_test_id = in.readString();
        this.max_launch = in.readInt();
        this.change_channel = in.readInt();
    }

    /**
     * Android calls this to rebuild instances and arrays from a Parcel, for example when the model
     * travels in an Intent or Bundle.
     */
    public static final Creator<MenusGsonModel> CREATOR = new Creator<MenusGsonModel>() {
        @Override
        public MenusGsonModel createFromParcel(Parcel source) {
            return new MenusGsonModel(source);
        }

        @Override
        public MenusGsonModel[] newArray(int size) {
            return new MenusGsonModel[size];
        }
    };

    /**
     * Pairs a list of RankingTabModel with a list of Integer share values and parcels both itself,
     * so it can sit inside MenusGsonModel.data.
     */
    public static class RankingTabGsonModel implements Parcelable {
        public List<RankingTabModel> list;
        public List<Integer> share;

        public RankingTabGsonModel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // list is written as a typed list through RankingTabModel, while share is written as a
            // generic list of boxed Integers.
            dest.writeTypedList(this.list);
            dest.writeList(this.share);
        }

        protected RankingTabGsonModel(Parcel in) {
            this.list = in.createTypedArrayList(RankingTabModel.CREATOR);
            // share always gets a fresh list before reading. If null was written, it comes back as
            // an empty list rather than null, unlike the typed list above.
            this.share = new ArrayList<Integer>();
            in.readList(this.share, Integer.class.getClassLoader());
        }

        public static final Creator<RankingTabGsonModel> CREATOR = new Creator<RankingTabGsonModel>() {
            @Override
            public RankingTabGsonModel createFromParcel(Parcel source) {
                return new RankingTabGsonModel(source);
            }

            @Override
            public RankingTabGsonModel[] newArray(int size) {
                return new RankingTabGsonModel[size];
            }
        };
    }

    /**
     * Although declared last, this is the twelfth value in the parcel stream, between match_tab
     * and max_launch.
     */
    public String tingyun_test_id;
}
