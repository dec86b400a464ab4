package com.ralvador.match.fragment;

import android.os.Bundle;

import com.ralvador.news.model.MatchModel;

/**
 * A match screen's web ("h5") tab: the roll-ball web page at the tab's address, under the match head. Its
 * arguments name the page (address, referer), the tab it is (its name and when it was made) and the head it
 * lies under (height and offsets, as the screen's CollapseHeaderState holds them; an anchor's page also its
 * match). A video the page plays goes to the screen (VideoPlayEvent) and plays in its head; a "tab://" link
 * switches the screen's tab (TabSwitchEvent) and, the page being one of those tabs, leaves it open.
 */
public class TournamentVideoFragment extends MatchRollBallFragment {

    public static TournamentVideoFragment newInstance(String url, String referer, int headerHeight, int expandedOffset,
                                                      int collapsedOffset, String tab, long time) {
        TournamentVideoFragment fragment = new TournamentVideoFragment();
        fragment.setArguments(arguments(url, referer, headerHeight, expandedOffset, collapsedOffset, tab, time));
        return fragment;
    }

    public static TournamentVideoFragment newInstance(String url, String referer, int headerHeight, int expandedOffset,
                                                      boolean fromAnchor, String tab, long time, MatchModel matchModel) {
        TournamentVideoFragment fragment = new TournamentVideoFragment();
        Bundle args = arguments(url, referer, headerHeight, expandedOffset, 0, tab, time);
        args.putBoolean("from_anchor", fromAnchor);
        args.putParcelable("match", matchModel);
        fragment.setArguments(args);
        return fragment;
    }

    private static Bundle arguments(String url, String referer, int headerHeight, int expandedOffset,
                                    int collapsedOffset, String tab, long time) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("msg_refer", referer);
        args.putInt("header_height", headerHeight);
        args.putInt("expanded_offset", expandedOffset);
        args.putInt("collapsed_offset", collapsedOffset);
        args.putString("tab", tab);
        args.putLong("time", time);
        return args;
    }

    /** The page is itself a tab of the match screen: a tab link switches the tab and the screen stays. */
    @Override
    protected boolean closesOnTabLink() {
        return false;
    }
}
