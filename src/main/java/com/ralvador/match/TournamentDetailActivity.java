package com.ralvador.match;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.match.adapter.TournamentTabAdapter;
import com.ralvador.match.view.LiveVideoListDialog;
import com.ralvador.match.view.MatchTitleView;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.model.MatchDetailModel;
import com.ralvador.news.model.MatchLiveModel;
import com.ralvador.news.model.MatchModel;
import com.ralvador.news.model.MatchTabsModel;
import com.ralvador.news.model.TabsModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.LiveVideoLayout;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * A match's page, opened with the match id and the page type (3: a program, by its relate id):
 * loads the match (its sample, live sources and tabs), shows the match head, the tabs the
 * TournamentTabAdapter builds (live commentary, chat room, web pages), lists the live sources
 * behind the head's live key and plays the one chosen; a web tab's link switches the tab
 * (TabSwitchEvent) or plays a video (VideoPlayEvent).
 */
public class TournamentDetailActivity extends BaseActivity {
    public static final String EXTRA_MATCH_ID = "match_id";
    public static final String EXTRA_TYPE = "type";

    private long mMatchId;
    private int mType;
    private MatchDetailModel mDetail;
    private MatchTitleView mTitleView;
    private LiveVideoLayout mLiveVideoLayout;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private TournamentTabAdapter mTabAdapter;
    private List<TabsModel> mTabs;
    /** The source playing now (its row in the source list), -1 before one is chosen. */
    private int mPlayingIndex = -1;
    private final CollapseHeaderState mCollapseHeaderState = new CollapseHeaderState();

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
        setContentView(R.layout.activity_tournament_detail);
        // A link or a start command may hand the id over as an int.
        Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get(EXTRA_MATCH_ID);
        // The score list and the match lottery row open route /match/TournamentDetail with TOURNAMENT_ID_KEY.
        if (id == null && getIntent().getExtras() != null) {
            id = getIntent().getExtras().get("TOURNAMENT_ID_KEY");
        }
        mMatchId = id instanceof Number ? ((Number) id).longValue() : 0L;
        mType = getIntent().getIntExtra(EXTRA_TYPE, 0);
        mTitleView = findViewById(R.id.match_title_view);
        mLiveVideoLayout = findViewById(R.id.live_video_layout);
        mViewPager = findViewById(R.id.tournament_pager);
        mTabLayout = findViewById(R.id.tournament_tabs);
        findViewById(R.id.tournament_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleView.initShow(mType, getScheme(), mMatchId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLiveSources();
            }
        });
        EventBus.getDefault().register(this);
        requestDetail();
    }

    /** The match's detail: its sample, live sources and tabs. */
    private String getDetailUrl() {
        return ApiConfig.Host.API_URL + "/data/v1/detail/match/" + mMatchId + (isProgram() ? "?type=program" : "");
    }

    private boolean isProgram() {
        return mType == 3;
    }

    private void requestDetail() {
        addRequest(new GsonRequest<>(getDetailUrl(), MatchDetailModel.class, AppUtils.commonHeaders(this),
                new Listeners.ResponseListener<MatchDetailModel>() {
                    @Override
                    public void onResponse(MatchDetailModel response) {
                        if (!isFinishing() && response != null) {
                            showDetail(response);
                        }
                    }
                }, new Listeners.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isFinishing()) {
                            ToastUtil.showToast(TournamentDetailActivity.this, getString(R.string.chat_load_failed));
                        }
                    }
                }));
    }

    private MatchModel getMatch() {
        if (mDetail == null) {
            return null;
        }
        return mDetail.getMatchSample() != null ? mDetail.getMatchSample() : mDetail.sample;
    }

    private void showDetail(MatchDetailModel detail) {
        mDetail = detail;
        MatchModel match = getMatch();
        if (match == null) {
            match = new MatchModel();
            match.match_id = String.valueOf(mMatchId);
            match.relate_id = String.valueOf(mMatchId);
        }
        mTitleView.showTitleViews(match, detail.getVideo(), detail.getMatchLiving());
        mTitleView.post(new Runnable() {
            @Override
            public void run() {
                mCollapseHeaderState.headerHeight = findViewById(R.id.tournament_header).getHeight();
                mCollapseHeaderState.tabHeight = mTabLayout.getHeight();
            }
        });
        MatchTabsModel tabs = detail.getTabs();
        mTabs = tabs.getList();
        mTabAdapter = new TournamentTabAdapter(mViewPager, getSupportFragmentManager(), mTabs, mType, getScheme(),
                match, false, mCollapseHeaderState);
        mViewPager.setOffscreenPageLimit(mTabAdapter.getCount());
        mViewPager.setAdapter(mTabAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        selectTab(tabs.getTabs_default());
    }

    /** Shows the tab whose name ("chat", "matchinfo" ...) is given; an unknown name changes nothing. */
    private boolean selectTab(String tab) {
        if (mTabs == null || TextUtils.isEmpty(tab)) {
            return false;
        }
        for (int i = 0; i < mTabAdapter.getCount(); i++) {
            if (tab.equals(mTabs.get(i).getTab())) {
                mViewPager.setCurrentItem(i, false);
                return true;
            }
        }
        return false;
    }

    /** The match's live sources (the head's live key); the one chosen plays in the head. */
    private void showLiveSources() {
        if (mDetail == null) {
            return;
        }
        LiveVideoListDialog dialog = new LiveVideoListDialog(this, mPlayingIndex) {
            @Override
            public void onItemClicked(View v, MatchLiveModel entity, int position) {
                mPlayingIndex = position;
                playLive(entity);
            }
        };
        dialog.show();
        MatchModel match = getMatch();
        dialog.setData(mDetail.getMatchLiving(), null, match == null ? null : match.noZhiboSource);
    }

    /** Plays the source in the head: its stream (decrypted by MatchLiveModel) under its title. */
    void playLive(MatchLiveModel live) {
        if (live == null || TextUtils.isEmpty(live.getResource())) {
            return;
        }
        mLiveVideoLayout.setVisibility(View.VISIBLE);
        mLiveVideoLayout.startPlay(live, live.getTitle());
        mLiveVideoLayout.showUrl(live.getTitle());
    }

    public void onEventMainThread(TabSwitchEvent event) {
        selectTab(event.tab);
    }

    public void onEventMainThread(VideoPlayEvent event) {
        MatchLiveModel live = new MatchLiveModel();
        live.setResource(event.src);
        live.setUrl(event.url);
        live.setTitle(event.id);
        playLive(live);
    }

    @Override
    public void onBackPressed() {
        if (mTabAdapter != null && mTabAdapter.processBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLiveVideoLayout.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        mLiveVideoLayout.release();
        super.onDestroy();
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
