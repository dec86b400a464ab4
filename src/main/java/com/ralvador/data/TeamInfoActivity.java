package com.ralvador.data;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralvador.data.adapter.TeamInfoGridAdapter;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.news.model.TeamBaseInfoModel;
import com.ralvador.news.model.TeamInfoModel;
import com.ralvador.news.util.ApiConfig;

/**
 * A team's page, opened with the team id ("teamId"): from /data/v1/sample/team/{id} the team's
 * head (base_info), the grid of its facts (list, each a key and value that may link somewhere)
 * and its tabs.
 */
@Route(path = "/data/TeamInfo")
public class TeamInfoActivity extends InfoPageActivity {

    @Override
    protected String idExtra() {
        return "teamId";
    }

    @Override
    protected String source() {
        return "team";
    }

    @Override
    protected String followPath() {
        return "team";
    }

    @Override
    protected void request() {
        addRequest(new GsonRequest<TeamBaseInfoModel>(ApiConfig.Urls.apiHost + "/data/v1/sample/team/" + mId + "?version=" + ApiConfig.AppState.version,
                TeamBaseInfoModel.class, getHeader(), entity -> {
            if (entity == null) {
                showRequestFailed(R.string.request_fail);
                return;
            }
            TeamInfoModel team = entity.base_info;
            if (team != null) {
                showHeader(team.getTeam_name(), team.getTeam_en_name(), team.getTeam_logo());
            }
            if (entity.list != null && !entity.list.isEmpty()) {
                mInfoGrid.setAdapter(new TeamInfoGridAdapter(this, entity.list));
                mInfoGrid.setVisibility(View.VISIBLE);
            }
            showTabs(entity.tabs);
        }, error -> showRequestFailed(R.string.request_fail)));
    }
}
