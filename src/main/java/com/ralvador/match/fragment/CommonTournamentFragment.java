package com.ralvador.match.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.view.EmptyView;

/**
 * One data tab of a tournament page (standings, scorers ...), opened with the tab's model and the
 * match id. Nothing feeds it rows, so it shows its empty state, as BaseTournamentFragment does.
 */
public class CommonTournamentFragment extends BaseFragment {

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EmptyView emptyView = new EmptyView(inflater.getContext());
        emptyView.onEmpty();
        return emptyView;
    }
}
