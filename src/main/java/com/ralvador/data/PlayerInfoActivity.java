package com.ralvador.data;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.news.model.PlayerInfoModel;
import com.ralvador.news.util.ApiConfig;

/**
 * A player's page, opened with the player id ("playerId"): the player's head and tabs from
 * /data/v1/sample/person/{id}, the answer the followed-items strip and the replies screen read.
 */
@Route(path = "/data/PlayerInfo")
public class PlayerInfoActivity extends InfoPageActivity {

    @Override
    protected String idExtra() {
        return "playerId";
    }

    @Override
    protected String source() {
        return PlayerInfoModel.TYPE_SOURCE;
    }

    @Override
    protected String followPath() {
        return "person";
    }

    @Override
    protected void request() {
        addRequest(new GsonRequest<PlayerInfoModel>(ApiConfig.Urls.apiHost + "/data/v1/sample/person/" + mId + "?version=" + ApiConfig.AppState.version,
                PlayerInfoModel.class, getHeader(), model -> {
            if (model == null) {
                showRequestFailed(R.string.failed_request_player_info);
            } else {
                showPerson(model);
            }
        }, error -> showRequestFailed(R.string.failed_request_player_info)));
    }
}
