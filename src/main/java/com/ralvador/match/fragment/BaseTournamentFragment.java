/*
 * Lists matches page by page in a pinned-section list and lets each row be followed or opened. The
 * first request goes to getInitialUrl. Each answer is parsed into rows, with a date head before
 * each day, and into the prev and next addresses that the pull-down and the footer use later.
 * showPage then merges the rows into mMatchList, the list the adapter reads. mFirstPage and
 * mRequesting are shared between the request path and the refresh button: one request runs at a
 * time, and a true mFirstPage makes the next request replace the whole list. Subclasses change the
 * adapter, the first address and the match to scroll to.
 */
package com.ralvador.match.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvoro.core.DateUtil;
import com.ralvador.lib.FavSyncHelper;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.match.R;
import com.ralvador.news.adapter.TournamentNewAdapter;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.entity.MatchListEntity;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.FavModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PushNoticeUtils;
import com.ralvador.news.util.ShareHelper;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.MatchPinnedSectionListView;
import com.ralvador.news.view.MatchXListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The match list of the Matches tab, as GameTournamentFragment lists the game tab: the server's
 * "important" matches page by page ({"list": matches, "prev": url, "next": url}; pull down loads the
 * earlier page, the footer the later one), a date head before each day, the follow key on each
 * row, and a tap opens the match page.
 */
public class BaseTournamentFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, MatchXListView.OnMatchXListViewListener {

    public static final String TYPE_IMPORTANT = "important";

    /**
     * The adapter is built on this same list, so rows changed here show after
     * notifyDataSetChanged, and indexes here match adapter positions.
     */
    private final List<MatchEntity> mMatchList = new ArrayList<>();
    private TournamentNewAdapter mAdapter;
    private MatchPinnedSectionListView mListView;
    private EmptyView mEmptyView;
    private ImageView mRefreshView;
    /**
     * Addresses of the earlier and the later page; empty or null means there is no page that way.
     */
    private String mPrevUrl;
    private String mNextUrl;
    /** True until the first page answered: the next request goes to the first page's address. */
    private boolean mFirstPage = true;
    /**
     * Set while a request is in flight, so onRefresh and onLoadMore drop overlapping calls; an
     * answer or error on an attached fragment clears it.
     */
    private boolean mRequesting;

    public static BaseTournamentFragment newInstance(String tabId) {
        BaseTournamentFragment fragment = new BaseTournamentFragment();
        Bundle args = new Bundle();
        args.putString("id", tabId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTabId = getArguments().getString("id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tournament_common_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = createAdapter(mMatchList);
        mListView = view.findViewById(R.id.new_tourname_list);
        mEmptyView = view.findViewById(R.id.view_list_empty_layout);
        mListView.setEmptyView(mEmptyView);
        mListView.setXListViewListener(this);
        mListView.setRecyclerListener(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setFooterReady(true);
        mListView.setAdapter(mAdapter);
        // The footer stays hidden until the first page sets it from the next address.
        mListView.setPullLoadEnable(MatchXListView.FOOTER_HIDE);
        mRefreshView = view.findViewById(R.id.refreshMatch);
        mRefreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.refresh_route);
                rotate.setInterpolator(new LinearInterpolator());
                v.startAnimation(rotate);
                // If a request is already in flight, onRefresh does nothing, yet the flag stays
                // set, so the next request of either kind goes to the first address and replaces
                // the list.
                mFirstPage = true;
                onRefresh();
            }
        });
        mEmptyView.onLoading();
        mListView.refresh(this);
    }

    /** The list's adapter: the tab's matches, this page handling their follow keys. */
    protected TournamentNewAdapter createAdapter(List<MatchEntity> matches) {
        return new TournamentNewAdapter(getActivity(), matches, this, TYPE_IMPORTANT, mTabId);
    }

    /** The match the first page scrolls to (0: none). */
    protected long getJumpMatchId() {
        return 0;
    }

    /** The first page of the tab's matches. */
    protected String getInitialUrl() {
        return ApiConfig.Host.API_URL + Urls.LIVE_IMPORTANT + "?init=1";
    }

    @Override
    public void onRefresh() {
        if (!mRequesting) {
            requestMatchList(true);
        }
    }

    @Override
    public void onLoadMore() {
        if (!mRequesting) {
            requestMatchList(false);
        }
    }

    private void requestMatchList(final boolean isRefresh) {
        // Captured at send time, so the answer is handled as the kind of request that was sent,
        // even if the refresh button sets mFirstPage meanwhile.
        final boolean firstPage = mFirstPage;
        // Before any answer, both gestures use the initial address; after it, a pull-down uses
        // mPrevUrl and the footer uses mNextUrl.
        String url = firstPage ? getInitialUrl() : (isRefresh ? mPrevUrl : mNextUrl);
        // No address that way: a pull-down just ends its spinner, the footer shows its
        // no-more-data hint, and no request is sent.
        if (TextUtils.isEmpty(url)) {
            if (isRefresh) {
                mListView.stopRefresh();
            } else {
                mListView.setPullLoadEnable(MatchXListView.FOOTER_RETAIN, getString(R.string.xlistview_footer_hint_notdata));
            }
            return;
        }
        mRequesting = true;
        // The custom parser below turns the raw body into the entity, so the date heads are
        // already built when showPage runs.
        addRequest(new GsonRequest<>(0, url, MatchListEntity.class, getHeader(), null,
                new Listeners.ResponseListener<MatchListEntity>() {
                    @Override
                    public void onResponse(MatchListEntity response) {
                        if (getActivity() == null) {
                            return;
                        }
                        mRequesting = false;
                        showPage(response, isRefresh, firstPage);
                    }
                }, new Listeners.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() == null) {
                            return;
                        }
                        mRequesting = false;
                        mRefreshView.clearAnimation();
                        mListView.stopRefresh();
                        mListView.stopLoadMore();
                        // A failed page keeps the rows already shown; the failure message appears
                        // only when the list is empty.
                        if (mAdapter.getCount() <= 0) {
                            mEmptyView.onFailed(getString(R.string.no_data));
                        }
                    }
                }, new GsonRequest.ResponseParser<MatchListEntity>() {
                    @Override
                    public MatchListEntity onParse(byte[] data, okhttp3.Response response, okhttp3.MediaType contentType) {
                        return parsePage(new String(data));
                    }
                }));
    }

    /** The page's matches with a date head before each day, and its two paging addresses. */
    private MatchListEntity parsePage(String body) {
        JSONObject json = JSON.parseObject(body);
        MatchListEntity page = new MatchListEntity();
        // A body that parses to null gives an empty page with null prev and next, so showPage ends
        // paging in the requested direction, or both ways for the first page.
        if (json == null) {
            return page;
        }
        List<MatchEntity> matches = json.containsKey("list")
                ? JSON.parseArray(json.getString("list"), MatchEntity.class) : null;
        page.matchList = withDateHeads(matches);
        page.prev = AppUtils.getString(json, "prev");
        page.next = AppUtils.getString(json, "next");
        return page;
    }

    /**
     * Example: matches on days A, A, B give head A, m1, m2, head B, m3. Null matches are dropped,
     * and a match with no start time is kept without a head and leaves the current day unchanged.
     */
    private List<MatchEntity> withDateHeads(List<MatchEntity> matches) {
        List<MatchEntity> rows = new ArrayList<>();
        if (matches == null) {
            return rows;
        }
        String day = null;
        for (MatchEntity match : matches) {
            if (match == null) {
                continue;
            }
            if (!TextUtils.isEmpty(match.getStart_play())) {
                String local = DateUtil.toLocalTime(match.getStart_play());
                // The day key is the local time's text up to its first space; two matches share a
                // head only when these strings are equal.
                String matchDay = local.split(" ")[0];
                if (!matchDay.equals(day)) {
                    day = matchDay;
                    rows.add(new MatchEntity(MatchEntity.HEAD, DateUtil.formatDateHead(getActivity(), local)));
                }
            }
            rows.add(match);
        }
        return rows;
    }

    private void showPage(MatchListEntity page, boolean isRefresh, boolean firstPage) {
        mRefreshView.clearAnimation();
        // The first page replaces the list and both addresses. Later pages move only their own
        // edge: a pull-down replaces prev, and the footer replaces next.
        if (firstPage) {
            mFirstPage = false;
            mMatchList.clear();
            mPrevUrl = page.prev;
            mNextUrl = page.next;
        } else if (isRefresh) {
            mPrevUrl = page.prev;
        } else {
            mNextUrl = page.next;
        }
        List<MatchEntity> rows = page.matchList;
        if (rows != null && !rows.isEmpty()) {
            if (isRefresh) {
                // When prepending, if the list starts with a head whose first match falls on the
                // same day as the new page's last row, the old head goes, because the new page
                // already carries that day's head. For example, [head D, x] before [head D, y]
                // becomes [head D, x, y].
                if (mMatchList.size() > 1 && isHead(mMatchList.get(0))
                        && sameDay(rows.get(rows.size() - 1), mMatchList.get(1))) {
                    mMatchList.remove(0);
                }
                mMatchList.addAll(0, rows);
            } else {
                // When appending, a leading head on the new page is dropped when its first match
                // shares a day with the list's last row, so [.., head D, y] plus [head D, z] gives
                // [.., head D, y, z].
                if (rows.size() > 1 && !mMatchList.isEmpty() && isHead(rows.get(0))
                        && sameDay(rows.get(1), mMatchList.get(mMatchList.size() - 1))) {
                    rows.remove(0);
                }
                mMatchList.addAll(rows);
            }
        }
        mAdapter.notifyDataSetChanged();
        // Only the first page scrolls to the jump match, and the position is shifted by the list's
        // header views.
        if (firstPage && getJumpMatchId() != 0) {
            for (int i = 0; i < mMatchList.size(); i++) {
                if (mMatchList.get(i) != null && mMatchList.get(i).getMatch_id() == getJumpMatchId()) {
                    mListView.setSelection(i + mListView.getHeaderViewsCount());
                    break;
                }
            }
        }
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // Pull-down stays enabled only while an earlier page exists; the footer shows or retains
        // depending on whether a later one does.
        mListView.setPullRefreshEnable(!TextUtils.isEmpty(mPrevUrl));
        mListView.setPullLoadEnable(TextUtils.isEmpty(mNextUrl) ? MatchXListView.FOOTER_RETAIN : MatchXListView.FOOTER_SHOW);
        if (mMatchList.isEmpty()) {
            mEmptyView.onEmpty(getString(R.string.no_data));
        }
    }

    private boolean isHead(MatchEntity match) {
        return match != null && MatchEntity.HEAD.equals(match.relate_type);
    }

    private boolean sameDay(MatchEntity a, MatchEntity b) {
        String day = dayOf(a);
        // dayOf gives null for a null row, a head or a row with no start time, so such rows never
        // count as the same day.
        return day != null && day.equals(dayOf(b));
    }

    private String dayOf(MatchEntity match) {
        if (match == null || isHead(match) || TextUtils.isEmpty(match.getStart_play())) {
            return null;
        }
        return DateUtil.toLocalTime(match.getStart_play()).split(" ")[0];
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include the list's header views; subtracting them gives the adapter index, and
        // heads are not opened.
        int index = position - mListView.getHeaderViewsCount();
        if (index < 0 || index >= mAdapter.getCount()) {
            return;
        }
        MatchEntity match = mAdapter.getItem(index);
        if (match == null || MatchEntity.HEAD.equals(match.relate_type)) {
            return;
        }
        ShareHelper.openMatchDetail(match, getScheme(), match.bk_logo);
    }

    /** The follow key of a row (its tag is the row index): follows or unfollows the match. */
    @Override
    public void onClick(View v) {
        // The tag holds the row's index in mMatchList; a view without an Integer tag, or with an
        // index outside the list, is ignored.
        if (!(v.getTag() instanceof Integer)) {
            return;
        }
        int index = (Integer) v.getTag();
        if (index < 0 || index >= mMatchList.size() || mMatchList.get(index) == null) {
            return;
        }
        MatchEntity match = mMatchList.get(index);
        // A followed match is unfollowed in both AppUtils and FavSyncHelper; otherwise it is
        // followed in both and the push notice is shown.
        if (AppUtils.isMatchFollowed(match.relate_id)) {
            AppUtils.unfollowMatch(getActivity(), match.relate_id, match.relate_type);
            FavSyncHelper.removeFav(getActivity(), match.relate_id);
        } else {
            FavModel fav = new FavModel();
            fav.id = String.valueOf(match.relate_id);
            fav.type = match.relate_type;
            AppUtils.followMatch(getActivity(), match.relate_id, match.relate_type);
            FavSyncHelper.addFav(getActivity(), fav);
            PushNoticeUtils.show(getActivity(), getString(R.string.match_push));
        }
        // Redraws the rows so each follow key reflects the new state.
        mAdapter.notifyDataSetChanged();
    }

    /** A second tap on the match tab: back to the top of the list. */
    public void onDoubleClick() {
        if (mListView != null) {
            mListView.setSelection(0);
        }
    }

    public void setPageTabId(String tabId) {
        // Changes only the stored tab id; the adapter built earlier was given the previous value.
        mTabId = tabId;
    }

    @Override
    public String getPageGenericName() {
        return "/match";
    }
}
