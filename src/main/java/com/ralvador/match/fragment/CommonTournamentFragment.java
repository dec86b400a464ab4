package com.ralvador.match.fragment;

import android.os.Bundle;

import com.ralvador.news.adapter.TournamentNewAdapter;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.model.db.TabsDbModel;

import java.util.List;

/**
 * One tab of a tournament page, opened with the tab's model and the match id: the tab's matches
 * from the address the model names, listed, paged and opened as the Matches tab's list does.
 */
public class CommonTournamentFragment extends BaseTournamentFragment {

    private TabsDbModel mModel;
    private long mMatchId;

    public static CommonTournamentFragment newInstance(TabsDbModel model, long matchId) {
        CommonTournamentFragment fragment = new CommonTournamentFragment();
        Bundle args = new Bundle();
        args.putParcelable("model", model);
        args.putLong("match_id", matchId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mModel = getArguments().getParcelable("model");
            mMatchId = getArguments().getLong("match_id");
            if (mModel != null) {
                mTabId = mModel.id;
            }
        }
    }

    @Override
    protected TournamentNewAdapter createAdapter(List<MatchEntity> matches) {
        return mModel == null ? super.createAdapter(matches)
                : new TournamentNewAdapter(getActivity(), matches, this, mModel.type, mModel);
    }

    @Override
    protected long getJumpMatchId() {
        return mMatchId;
    }

    @Override
    protected String getInitialUrl() {
        return mModel == null ? super.getInitialUrl() : mModel.api;
    }
}
