package com.ralvador.match;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ralvador.news.BaseActivity;

/**
 * A match's page, opened with the match id and the tab type to show first; shows the match it was
 * opened for.
 */
public class TournamentDetailActivity extends BaseActivity {
    public static final String EXTRA_MATCH_ID = "match_id";
    public static final String EXTRA_TYPE = "type";

    public static Intent getIntent(Context context, long matchId) {
        return getIntent(context, matchId, 0);
    }

    public static Intent getIntent(Context context, long matchId, int type) {
        Intent intent = new Intent(context, TournamentDetailActivity.class);
        intent.putExtra(EXTRA_MATCH_ID, matchId);
        intent.putExtra(EXTRA_TYPE, type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("Match " + getIntent().getLongExtra(EXTRA_MATCH_ID, 0L));
        setContentView(title);
    }

    /** The live chat of a match page reached its room; this screen shows no chat state of its own. */
    public void onLiveChatConnectSuccess() {
    }

    /** The collapsing header's sizes (px) that the tab pages lay out under. */
    public static class CollapseHeaderState {
        public int headerHeight;
        public int currentHeaderHeight;
        public int tabHeight;
        public int expandedOffset;
        public int collapsedOffset;
    }

    /** Asks the match screen to show the tab a page link names (a "tab://" address). */
    public static class TabSwitchEvent {
        public final String tab;

        public TabSwitchEvent(String tab) {
            this.tab = tab;
        }
    }

    /** Asks the match screen to play a video a page chose. */
    public static class VideoPlayEvent {
        public final String id;
        public final String src;
        public final String url;

        public VideoPlayEvent(String id, String src, String url) {
            this.id = id;
            this.src = src;
            this.url = url;
        }
    }

    /** A page of the match screen: told the collapsing header's height and the padding to keep above its list. */
    public interface TournamentFragmentInterface {
        void setCollapsingHeight(int collapsingHeight, int padding);

        void changePadding(int padding);
    }
}
