/*
 * Plain data holders for a game feed response: a code, a message and a Data body with the
 * next-page URL, a live field, tag entries and articles. LiveModel keeps a live program's fields
 * as strings and turns them into a MatchEntity through parse.
 */
package com.ralvador.game.model;

import android.text.TextUtils;

import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.alvoro.core.CoreUtils;

import java.util.List;

public class GameFeedWrapperModel {

    public int code;
    public String message;
    public Data data;

    /**
     * Returns null both when data is missing and when it has no next value, so callers cannot tell
     * those apart.
     */
    public String getNextApiUrl() {
        return data != null ? data.next : null;
    }

    public static final class Data {

        public String next;
        public String live;
        public List<TagModel> tags;
        public List<NewsGsonModel> articles;
    }

    public static class TagModel {
        public String icon;
        public int type;
        public String scheme;
        public String title;
        public String comment;
    }

    public static class LiveModel {

        public String end_play;
        public String status;
        public String online_num;
        public String program_background;
        public String program_summary;
        public String program_logo;
        public String start_play;
        public String competition_id;
        public String relate_type;
        public String relate_id;
        public String program_name;
        public String webLivingFlag;

        /**
         * The status checks compare exact, case-sensitive strings; TextUtils.equals treats a null
         * status as unequal, so all three return false for null.
         */
        public boolean isPlaying() {
            return TextUtils.equals(status, "Playing");
        }

        public boolean isAboutToPlay() {
            return TextUtils.equals(status, "Fixture");
        }

        public boolean isPlayed() {
            return TextUtils.equals(status, "Played");
        }

        /**
         * Copies field by field; relate_id goes through CoreUtils.parseId, and program_summary
         * fills both the content and program_summary.
         */
        public static MatchEntity parse(LiveModel playingModel) {
            MatchEntity entity = new MatchEntity();
            entity.setStatus(playingModel.status);
            entity.online_num = playingModel.online_num;
            entity.setContent(playingModel.program_summary);
            entity.program_background = playingModel.program_background;
            entity.program_summary = playingModel.program_summary;
            entity.program_logo = playingModel.program_logo;
            entity.program_name = playingModel.program_name;
            entity.setStart_play(playingModel.start_play);
            entity.relate_type = playingModel.relate_type;
            entity.relate_id = CoreUtils.parseId(playingModel.relate_id);
            entity.setWebLivingFlag(playingModel.webLivingFlag);
            return entity;
        }
    }
}
