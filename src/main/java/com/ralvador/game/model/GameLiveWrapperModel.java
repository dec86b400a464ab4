/*
 * Converts a paged live-program response into the older MatchListEntity shape. Programs come
 * grouped by day in list; parseToOldFormat flattens the groups into one matchList in order and
 * keeps the next and prev cursors.
 */
package com.ralvador.game.model;

import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.entity.MatchListEntity;
import com.alvoro.core.CoreUtils;

import java.util.ArrayList;
import java.util.List;

public class GameLiveWrapperModel {

    public String next;
    public String prev;
    public List<LiveInfo> list;

    /**
     * Returns null for a null model. When CoreUtils.isNotEmpty rejects list, matchList is left
     * unset rather than empty; two days holding 3 and 2 programs give a matchList of 5, with the
     * day labels dropped.
     */
    public static MatchListEntity parseToOldFormat(GameLiveWrapperModel model) {
        if (model == null)
            return null;
        MatchListEntity entity = new MatchListEntity();
        entity.next = model.next;
        entity.prev = model.prev;
        if (CoreUtils.isNotEmpty(model.list)) {
            entity.matchList = new ArrayList<>();
            for (LiveInfo info : model.list) {
                for (GameLiveModel liveModel : info.live) {
                    MatchEntity matchEntity = GameLiveWrapperModel.parse(liveModel);
                    entity.matchList.add(matchEntity);
                }
            }
        }
        return entity;
    }

    /**
     * start_play fills both playing_time and start_play, and program_name also becomes the
     * competition name.
     */
    private static MatchEntity parse(GameLiveModel model) {
        MatchEntity entity = new MatchEntity();
        entity.relate_id = model.relate_id;
        entity.relate_type = model.relate_type;
        entity.setCompetition_name(model.program_name);
        entity.setContent(model.program_summary);
        entity.setPlaying_time(model.start_play);
        entity.setStatus(model.status);
        entity.setStart_play(model.start_play);
        entity.program_logo = model.program_logo;
        entity.program_background = model.program_background;
        entity.program_name = model.program_name;
        entity.program_summary = model.program_summary;
        entity.online_num = model.online_num;
        entity.setWebLivingFlag(model.webLivingFlag);
        return entity;
    }

    public static class LiveInfo {

        public String day;
        public List<GameLiveModel> live;
    }
}
