package com.ralvador.data;

import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.news.model.PlayerInfoModel;
import com.ralvador.news.util.ApiConfig;

/**
 * A coach's page, opened with the coach id ("coachId"): a coach is a person, so the head and tabs
 * come from /data/v1/sample/person/{id} as a player's do.
 */
public class CoachInfoActivity extends InfoPageActivity {

    @Override
    protected String idExtra() {
        return "coachId";
    }

    @Override
    protected String source() {
        return "coach";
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
                showRequestFailed(R.string.failed_request_coach_info);
            } else {
                showPerson(model);
            }
        }, error -> showRequestFailed(R.string.failed_request_coach_info)));
    }
}
