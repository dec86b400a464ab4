/*
 * Shows the score list and keeps it live. onCreateView reads the tag and scheme, builds the list
 * and bottom-bar adapters and loads the matches into mMatches. showMatches turns mMatches into
 * rows with buildRows, applying the filter kept in CommonScoreFragment.sFilters under the tag.
 * startRealtime runs only while the fragment is resumed, not hidden and has mShowLottery set. It
 * creates a LotteryQueue with this fragment as callback and loop listener, then posts mPlayingTask
 * to poll /playing every PLAYING_INTERVAL. New events are deduplicated by eventKey and enqueued;
 * handleMessage updates rows and the bottom bar, and periodRefresh hides the bar. stopRealtime,
 * called on pause, hide and view destruction, drops the queue and the dedupe set.
 */
package com.ralvador.lottery.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alvoro.core.DateUtil;
import com.google.gson.reflect.TypeToken;
import com.ralvador.core.view.DoubleClickable;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Response;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.lottery.LotteryQueue;
import com.ralvador.lottery.R;
import com.ralvador.lottery.WebLotteryLoopListener;
import com.ralvador.lottery.adapter.BottomScoreAdapter;
import com.ralvador.lottery.adapter.CommonScoreAdapter;
import com.ralvador.lottery.view.ScoreFilterDialog;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.lottery.FilterDateModel;
import com.ralvador.news.model.lottery.MatchPlayingEntity;
import com.ralvador.news.model.lottery.ScoreDetailModel;
import com.ralvador.news.model.lottery.ScoreListModel;
import com.ralvador.news.util.AppConfig;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.stickly.PinnedHeaderItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The realtime score list: the matches of the page's scheme (GET {@code <server>/<scheme path>},
 * a {@link ScoreListModel}), under a pinned header per day, filtered by lottery (all, betting,
 * single, lottery) through {@link ScoreFilterDialog}. While the page shows, the goals and red
 * cards of the playing matches (GET {@code <server>/<scheme path>/playing}) update their rows one
 * at a time through {@link LotteryQueue} and are shown in the bottom score bar.
 */
public class BaseLotteryFragment extends BaseFragment implements LotteryQueue.OnQueuePollCallback,
        WebLotteryLoopListener, DoubleClickable {

    /**
     * Told after each showMatches whether any match was loaded at all, before filtering.
     */
    public interface FilterListener {
        void filterStatus(boolean show);
    }

    /** The lottery filter the adapter shows a number of: 0..2 one lottery, 3 all matches. */
    static final int FILTER_ALL = 3;
    /**
     * Milliseconds between starts of /playing requests; the next one is scheduled without waiting
     * for the previous answer.
     */
    static final long PLAYING_INTERVAL = 10_000L;
    /**
     * Milliseconds the bottom bar stays after the newest goal or red card; each new one pushes the
     * deadline again.
     */
    static final long BOTTOM_SHOW_TIME = 6_000L;

    private FilterListener mFilterListener;
    /**
     * Starts true, so the page polls even if the host never calls setShowLottery.
     */
    private boolean mShowLottery = true;
    /**
     * Keys the filter choice in sFilters and is given to the adapter as its tab id.
     */
    private String mTag;
    private String mScheme;

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private EmptyView mEmptyView;
    private RecyclerView mBottomView;
    private CommonScoreAdapter mAdapter;
    private BottomScoreAdapter mBottomAdapter;

    private final List<ScoreDetailModel> mMatches = new ArrayList<>();
    /**
     * Keys of events already enqueued in this realtime session. They are cleared with the queue,
     * so after a restart the events still listed by /playing are queued again.
     */
    private final Set<String> mHandledEvents = new HashSet<>();
    private LotteryQueue mQueue;
    /**
     * Wall-clock time in ms from which periodRefresh hides the bottom bar.
     */
    private long mBottomHideTime;
    /**
     * True between onResume and onPause; calls to startRealtime from elsewhere do nothing while
     * the fragment is paused.
     */
    private boolean mResumed;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mPlayingTask = new Runnable() {
        @Override
        public void run() {
            // Requests and then reschedules itself; startRealtime and stopRealtime remove pending
            // posts, so only one chain runs.
            requestPlaying();
            mHandler.postDelayed(this, PLAYING_INTERVAL);
        }
    };

    /**
     * Values go through the arguments bundle so that a re-created fragment reads them again in
     * onCreateView.
     */
    public static BaseLotteryFragment newInstance(String tag, String scheme) {
        BaseLotteryFragment fragment = new BaseLotteryFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putString("scheme", scheme);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments both stay null; getApiUrl and getScheme then fall back to the default
        // score scheme.
        if (getArguments() != null) {
            mTag = getArguments().getString("tag");
            mScheme = getArguments().getString("scheme");
        }
        View root = inflater.inflate(R.layout.fragment_base_lottery, container, false);
        mRefreshLayout = root.findViewById(R.id.refresh_layout);
        mRecyclerView = root.findViewById(R.id.recycler_view);
        mEmptyView = root.findViewById(R.id.empty_view);
        mBottomView = root.findViewById(R.id.bottom_score_list);

        mAdapter = new CommonScoreAdapter(getActivity(), new ArrayList<ScoreDetailModel>(), getScheme());
        mAdapter.setTabId(mTag);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Rows of type TITLE_DATE stay pinned at the top while their day scrolls; clicks on the
        // pinned header are off.
        mRecyclerView.addItemDecoration(new PinnedHeaderItemDecoration.Builder(ScoreDetailModel.ViewType.TITLE_DATE)
                .disableHeaderClick(true).create());
        mRecyclerView.setAdapter(mAdapter);

        mBottomAdapter = new BottomScoreAdapter(getActivity(), new ArrayList<MatchPlayingEntity>());
        mBottomView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBottomView.setAdapter(mBottomAdapter);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestScores();
            }
        });
        // The first load starts while the view is built; polling waits for onResume.
        mEmptyView.onLoading();
        requestScores();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before startRealtime, which checks it.
        mResumed = true;
        startRealtime();
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        stopRealtime();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopRealtime();
        } else {
            startRealtime();
        }
    }

    @Override
    public void onDestroyView() {
        // Stopped first, so the self-reposting poll and the queue don't outlive the views they
        // update.
        stopRealtime();
        super.onDestroyView();
    }

    public void setFilterListener(FilterListener listener) {
        mFilterListener = listener;
    }

    /**
     * Whether the score page is the one shown by its host (the Matches tab's lottery button): only
     * then do the playing matches update.
     */
    public void setShowLottery(boolean showLottery) {
        mShowLottery = showLottery;
        if (showLottery) {
            startRealtime();
        } else {
            stopRealtime();
        }
    }

    /**
     * Opens the lottery filter; the choice is kept for the page's tag while the main screen lives
     * (CommonScoreFragment).
     */
    public void showPopupWindow(View anchor) {
        if (getActivity() == null) {
            return;
        }
        // Kept final so that onConfirm can map the chosen model back to its wheel row.
        final List<FilterDateModel> models = filterModels();
        new ScoreFilterDialog(getActivity(), models) {
            @Override
            public void onConfirm(FilterDateModel model) {
                // A model not found gives −1, which is treated like row 0, "all".
                int index = models.indexOf(model);
                // Wheel row 0 is "all"; rows 1..3 are the lotteries 0..2 (as FilterActivity maps its tabs).
                setFilterIndex(index <= 0 ? FILTER_ALL : index - 1);
            }
        }.show();
    }

    /**
     * Reloads and restarts polling; startRealtime still requires resumed, not hidden and
     * mShowLottery.
     */
    public void onFragmentShow() {
        requestScores();
        startRealtime();
    }

    @Override
    public void onDoubleClick() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Wheel order all, betting, single, lottery; showPopupWindow maps rows by this order.
     */
    List<FilterDateModel> filterModels() {
        List<FilterDateModel> models = new ArrayList<>();
        int[] names = {R.string.lib_filter_title_all, R.string.lib_filter_title_betting,
                R.string.lib_filter_title_single, R.string.lib_filter_title_lottery};
        for (int name : names) {
            FilterDateModel model = new FilterDateModel();
            model.name = getString(name);
            models.add(model);
        }
        return models;
    }

    /**
     * Stored as a string in the shared map: "1" gives 1, and a missing or non-numeric value gives
     * FILTER_ALL.
     */
    int getFilterIndex() {
        String value = CommonScoreFragment.sFilters.get(mTag);
        try {
            return value == null ? FILTER_ALL : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return FILTER_ALL;
        }
    }

    /**
     * Rebuilds the rows from mMatches at once, without a new request.
     */
    void setFilterIndex(int index) {
        CommonScoreFragment.sFilters.put(mTag, String.valueOf(index));
        showMatches();
    }

    String getApiUrl() {
        String scheme = TextUtils.isEmpty(mScheme) ? "ralvador://v1/score" : mScheme;
        return AppConfig.ServerConfig.baseUrl + "/" + scheme.substring(scheme.indexOf("://") + 3);
    }

    private void requestScores() {
        addRequest(new GsonRequest<ScoreListModel>(getApiUrl(), ScoreListModel.class, getHeader(),
                new Response.Listener<ScoreListModel>() {
                    @Override
                    public void onResponse(ScoreListModel response) {
                        // The answer may arrive after the fragment has lost its activity or before
                        // the views exist; it is then dropped.
                        if (getActivity() == null || mAdapter == null) {
                            return;
                        }
                        mRefreshLayout.setRefreshing(false);
                        // Each answer replaces all matches; an answer without matches leaves the
                        // list empty and shows the empty view.
                        mMatches.clear();
                        if (response != null && response.getData() != null && response.getData().getMatches() != null) {
                            mMatches.addAll(response.getData().getMatches());
                        }
                        showMatches();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() == null || mAdapter == null) {
                            return;
                        }
                        mRefreshLayout.setRefreshing(false);
                        // A failure is shown only when nothing is listed; rows already shown stay.
                        if (mAdapter.getItemCount() == 0) {
                            mEmptyView.onFailed(getString(R.string.please_connect_network));
                        }
                    }
                }));
    }

    /**
     * The matches of the chosen lottery, under a date row for each local day they start on.
     */
    void showMatches() {
        if (mAdapter == null) {
            return;
        }
        // Read on every call, so a choice stored for this tag elsewhere applies on the next
        // rebuild.
        int filter = getFilterIndex();
        List<ScoreDetailModel> rows = buildRows(mMatches, filter);
        mAdapter.bindData(rows, filter);
        if (rows.isEmpty()) {
            mEmptyView.onEmpty();
        } else {
            mEmptyView.show(false);
        }
        if (mFilterListener != null) {
            // Reports loaded matches, not shown rows, so a filter that hides every match still
            // reports true.
            mFilterListener.filterStatus(!mMatches.isEmpty());
        }
    }

    static List<ScoreDetailModel> buildRows(List<ScoreDetailModel> matches, int filter) {
        List<ScoreDetailModel> rows = new ArrayList<>();
        String lastDay = null;
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        for (ScoreDetailModel model : matches) {
            // Only NORMAL models pass, so date rows never enter the input; the header rows are
            // rebuilt on every call.
            if (model == null || model.getView_type() != ScoreDetailModel.ViewType.NORMAL) {
                continue;
            }
            // For filters 0..2 a match stays only if it has at least three lottery tags and the
            // one at the filter index is non-empty. Tags ["a", "", "b"] are dropped by filter 1
            // and kept by filter 2. FILTER_ALL or any other value keeps everything.
            if (filter >= 0 && filter < FILTER_ALL && (model.getLottery_tags() == null
                    || model.getLottery_tags().size() < FILTER_ALL
                    || TextUtils.isEmpty(model.getLottery_tags().get(filter)))) {
                continue;
            }
            long start = DateUtil.parseMillis(model.getStart_play());
            // A start time that parses to a negative value gets no day; the match goes under the
            // previous header, or none if it comes first.
            String day = start < 0 ? null : dayFormat.format(new Date(start));
            // A header is added only when the day differs from the previous match's. Days in the
            // order D1, D2, D1 give three headers, so one header per day needs input sorted by
            // start.
            if (day != null && !day.equals(lastDay)) {
                ScoreDetailModel title = new ScoreDetailModel();
                title.setView_type(ScoreDetailModel.ViewType.TITLE_DATE);
                title.setDate_title(day);
                // "date_" plus the day gives each header its own id, distinct from real match ids.
                title.setMatch_id("date_" + day);
                rows.add(title);
                lastDay = day;
            }
            model.setCategory2();
            // Its index in rows, counting the headers before it.
            model.setRealPosition(rows.size());
            rows.add(model);
        }
        return rows;
    }

    private void startRealtime() {
        if (mAdapter == null || !mShowLottery || isHidden() || !mResumed) {
            return;
        }
        if (mQueue == null) {
            mQueue = new LotteryQueue();
            mQueue.setCallback(this);
            mQueue.setLoopListener(this);
        }
        // Removing before posting means repeated starts, such as onResume followed by
        // onFragmentShow, leave a single polling chain.
        mHandler.removeCallbacks(mPlayingTask);
        mHandler.post(mPlayingTask);
    }

    private void stopRealtime() {
        mHandler.removeCallbacks(mPlayingTask);
        if (mQueue != null) {
            mQueue.clear();
            // With the queue null, late /playing answers are ignored.
            mQueue = null;
            mHandledEvents.clear();
        }
    }

    private void requestPlaying() {
        addRequest(new GsonRequest<PlayingListModel>(getApiUrl() + "/playing", new TypeToken<PlayingListModel>() {
        }, getHeader(), new Response.Listener<PlayingListModel>() {
            @Override
            public void onResponse(PlayingListModel response) {
                if (mQueue == null || response == null || response.data == null) {
                    return;
                }
                List<MatchPlayingEntity> fresh = new ArrayList<>();
                for (MatchPlayingEntity entity : response.data) {
                    // add() is false for a key seen before, so each event enters the queue once
                    // per session.
                    if (entity != null && mHandledEvents.add(eventKey(entity))) {
                        fresh.add(entity);
                    }
                }
                if (!fresh.isEmpty()) {
                    mQueue.enqueue(fresh);
                }
            }
        }, new Response.ErrorListener() {
            // Failures are ignored; the next tick retries.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }));
    }

    static String eventKey(MatchPlayingEntity entity) {
        // Prefers the id; otherwise "<match_id>/<type>/<timestamp>". Null parts appear as "null",
        // so two events without id, match, type and time share one key.
        return entity.getId() != null ? entity.getId()
                : entity.getMatch_id() + "/" + entity.getType() + "/" + entity.getTimestamp();
    }

    @Override
    public void handleMessage(MatchPlayingEntity match) {
        // Only the first NORMAL row with the same match id is updated; an event for an unlisted
        // match is dropped.
        List<ScoreDetailModel> rows = getListData();
        if (rows == null) {
            return;
        }
        for (int i = 0; i < rows.size(); i++) {
            ScoreDetailModel model = rows.get(i);
            if (model.getView_type() == ScoreDetailModel.ViewType.NORMAL
                    && TextUtils.equals(model.getMatch_id(), match.getMatch_id())) {
                handleMessage(match, i);
                return;
            }
        }
    }

    /**
     * Updates the row's score and state; a goal or red card also shows in the bottom bar, newest
     * first, with the team it concerns lit.
     */
    @Override
    public void handleMessage(MatchPlayingEntity match, int position) {
        ScoreDetailModel model = mAdapter.getItem(position);
        if (model == null) {
            return;
        }
        // The row takes the event's score, state and target team before being redrawn.
        model.setScoreModel(match);
        model.setTarget_team(match.getTarget_team());
        model.setCategory2();
        mAdapter.notifyItemChanged(position);
        // Only goals and red cards reach the bar; other events only update their row.
        if (MatchPlayingEntity.TYPE_G.equals(match.getType()) || MatchPlayingEntity.TYPE_RC.equals(match.getType())) {
            // Team names missing from the event are filled from the row.
            if (model.getTeam_A() != null && TextUtils.isEmpty(match.getTeam_A_name())) {
                match.setTeam_A_name(model.getTeam_A().getName());
            }
            if (model.getTeam_B() != null && TextUtils.isEmpty(match.getTeam_B_name())) {
                match.setTeam_B_name(model.getTeam_B().getName());
            }
            if (TextUtils.isEmpty(match.getMinute())) {
                match.setMinute(match.getPlaying_time());
            }
            // New first, then the old ones, cut to three: the bar [B, A] with a new C becomes [C,
            // B, A], and then D gives [D, C, B].
            List<MatchPlayingEntity> shown = new ArrayList<>();
            shown.add(match);
            if (mBottomAdapter.getEntities() != null) {
                shown.addAll(mBottomAdapter.getEntities());
            }
            mBottomAdapter.setEntities(shown.size() > 3 ? new ArrayList<>(shown.subList(0, 3)) : shown);
            mBottomAdapter.notifyDataSetChanged();
            mBottomView.setVisibility(View.VISIBLE);
            // Every shown event moves the deadline to BOTTOM_SHOW_TIME from now.
            mBottomHideTime = System.currentTimeMillis() + BOTTOM_SHOW_TIME;
        }
    }

    @Override
    public List<ScoreDetailModel> getListData() {
        // The adapter's current rows, including the date headers; handleMessage(match) searches
        // these.
        return mAdapter == null ? null : mAdapter.getData();
    }

    /** Each tick of the queue: the bottom bar goes once its events have shown long enough. */
    @Override
    public void periodRefresh() {
        // Checked only on queue ticks, so the bar can stay up to one tick past its deadline.
        if (mBottomView != null && mBottomView.getVisibility() == View.VISIBLE
                && System.currentTimeMillis() >= mBottomHideTime) {
            mBottomView.setVisibility(View.GONE);
            mBottomAdapter.setEntities(new ArrayList<MatchPlayingEntity>());
            mBottomAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getScheme() {
        // The same fallback as getApiUrl.
        return TextUtils.isEmpty(mScheme) ? "ralvador://v1/score" : mScheme;
    }

    @Override
    public String getPageGenericName() {
        // A fixed name, the same for every tag and scheme.
        return "/lottery/score";
    }

    /** The playing matches' latest events: {"data": [MatchPlayingEntity, ...]}. */
    static class PlayingListModel {
        /**
         * Gson fills this field from the JSON key "data", so the field name must match that key.
         */
        List<MatchPlayingEntity> data;
    }
}
