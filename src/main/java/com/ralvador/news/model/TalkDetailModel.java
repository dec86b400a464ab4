/*
 * Holds one talk as a plain bean filled through setters, with no parceling or logic of its own. It
 * groups the post text, its author, three counters, share data and the video to play.
 */
package com.ralvador.news.model;

import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.gson.talk.TalkEntity;

/** A talk (short video post) with its author and counters. */
public class TalkDetailModel {

    /**
     * Identifies the talk and is stored as a string, not a number.
     */
    private String id;
    private String content;
    private UserEntity author;
    /**
     * The up, share and comment counts are kept as strings, so a caller must parse them before
     * doing arithmetic and must cope with a null or non-numeric value.
     */
    private String up_total;
    private String share_total;
    private String comments_total;
    private TalkEntity.ShareDataEntity share_data;
    /**
     * The player's video entity for the talk, null until set.
     */
    private NewsVideoEntity video_info;

    public TalkDetailModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public UserEntity getAuthor() {
        return author;
    }

    public void setAuthor(UserEntity author) {
        this.author = author;
    }

    public String getUp_total() {
        return up_total;
    }

    public void setUp_total(String up_total) {
        this.up_total = up_total;
    }

    public String getShare_total() {
        return share_total;
    }

    public void setShare_total(String share_total) {
        this.share_total = share_total;
    }

    public String getComments_total() {
        return comments_total;
    }

    public void setComments_total(String comments_total) {
        this.comments_total = comments_total;
    }

    public TalkEntity.ShareDataEntity getShare_data() {
        return share_data;
    }

    public void setShare_data(TalkEntity.ShareDataEntity share_data) {
        this.share_data = share_data;
    }

    public NewsVideoEntity getVideo_info() {
        return video_info;
    }

    public void setVideo_info(NewsVideoEntity video_info) {
        this.video_info = video_info;
    }
}
