/*
 * Holds three lists of channel entries, grouped as news, videos and ranking, plus an update
 * string, with a plain getter and setter for each field.
 */
package com.ralvador.news.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance works only if ChannelInfoEntity and the list types used are
 * serializable too.
 */
public class ChannelListEntity implements Serializable {
    private List<ChannelInfoEntity> news;
    private List<ChannelInfoEntity> videos;
    private List<ChannelInfoEntity> ranking;
    private String update;

    public List<ChannelInfoEntity> getNews() {
        return news;
    }

    public void setNews(List<ChannelInfoEntity> news) {
        this.news = news;
    }

    public List<ChannelInfoEntity> getVideos() {
        return videos;
    }

    public void setVideos(List<ChannelInfoEntity> videos) {
        this.videos = videos;
    }

    public List<ChannelInfoEntity> getRanking() {
        return ranking;
    }

    public void setRanking(List<ChannelInfoEntity> ranking) {
        this.ranking = ranking;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }
}
