/*
 * Shows a paged list of question items under an optional user-info header row, backed by an
 * AskAdapter2 and loaded over the network. Pull-to-refresh, the error view's refresh button and
 * the first setup call onRefresh, which fetches the tab's API URL and rebuilds the list. Scrolling
 * to the last item while idle calls onLoadMore, which fetches mNextUrl and appends to the list.
 * The isLoading flag is shared by the scroll and swipe listeners and is cleared only by
 * hideLoading, so each listener waits until the current request ends. Idle scrolls also report the
 * ids of the visible items for exposure analytics.
 */
package com.ralvador.news.ui.ask;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.module.news.R;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.QuestionEntity;
import com.ralvador.news.entity.QuestionItemEntity;
import com.ralvador.news.fragment.BaseNewsFragment;
import com.ralvador.news.fragment.NewsFragment;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.ui.ask.adapter.AskAdapter2;
import com.ralvador.news.util.AnalyticsHelper;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.util.UserHelper.AnalyticsTracker;
import com.ralvador.news.util.UserHelper.StatBuilder;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.XListView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class QuestionFragment extends NewsFragment implements View.OnClickListener, XListView.OnXListViewListener {
    private AskAdapter2 mAdapter;
    private CommonLinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private EmptyView mEmptyView;
    private View mView;
    /**
     * Next-page URL from the last successful response; when it is empty, load-more stops and the
     * adapter is put in load-more state 3.
     */
    private String mNextUrl;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Stops a second scroll or swipe request while one is running; only hideLoading sets it back
     * to false.
     */
    private boolean isLoading = false;

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Hides the network-error state before retrying; this listener is attached to the refresh
        // button only after a failed first-page request.
        if (v.getId() == R.id.refresh) {
            mEmptyView.showNetworkNotGoodStatus(false);
            onRefresh();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public static QuestionFragment newInstance(TabsDbModel tabsDbModel, int mTabPosition) {
        QuestionFragment fragment = new QuestionFragment();
        Bundle args = getBundle(tabsDbModel, mTabPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.collapse_answer_fragment;
    }

    @Override
    public void setListener() {
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!isLoading) {
                    // The last adapter item is visible exactly when the last visible position plus
                    // one equals the item count, e.g. 20 items with position 19 showing; the state
                    // is also set to 2 here so the adapter redraws before the request starts.
                    if (mAdapter.getItemCount() == mLayoutManager.findLastVisibleItemPosition() + 1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        isLoading = true;
                        mAdapter.setLoadMoreEnable(true);
                        mAdapter.setLoadMoreState(2);
                        mAdapter.notifyDataSetChanged();
                        onLoadMore();
                    }
                }
                if(RecyclerView.SCROLL_STATE_IDLE== newState){
                    int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                    // When the list is empty both positions are RecyclerView.NO_POSITION (-1), so
                    // getArticleIds returns null.
                    AnalyticsHelper.reportExposure(getArticleIds(firstVisibleItem, lastVisibleItem, mAdapter.getData()), "question","" + mModel.id);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i1) {
                super.onScrolled(recyclerView, i, i1);

                // Pull-to-refresh is only enabled while the first item is fully visible, so
                // pulling down in the middle of the list scrolls the list and does not start a
                // refresh.
                mSwipeRefreshLayout.setEnabled(mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);

            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Calls onRefresh first and then sets isLoading; a later swipe is ignored until
                // hideLoading runs.
                if (!isLoading) {
                    QuestionFragment.this.onRefresh();
                    isLoading = true;
                    reportRefresh();
                }
            }
        });

    }

    @Override
    public void initView(View view) {
        mView = view;
        mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
        // This same list object is handed to the adapter; handleData adds rows through
        // mAdapter.getData().
        mQuestionItemEntities = new ArrayList<>();
        mAdapter = new AskAdapter2(getContext(), mQuestionItemEntities, mTabId, mOnItemClickListener);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        mLayoutManager = new CommonLinearLayoutManager(getContext(), CommonLinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupView();
    }

    @Override
    public void onDestroy() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.clearAnimation();
        }
        super.onDestroy();
    }

    public void setupView() {
        // Starts the first page load; it runs from onActivityCreated, after initView has created
        // the adapter and views that the request callbacks use.
        onRefresh();
    }

    /**
     * Returns null if the list is null, first is below 0, last is not below the list size, or
     * last is before first. subList excludes last: first=1, last=4 joins the ids at indices 1, 2
     * and 3 with commas. first == last gives an empty string.
     */
    public String getArticleIds(int first, int last, List<QuestionItemEntity> entityList) {
        if (entityList == null || entityList.size() <= last || last < first || first < 0) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        List<QuestionItemEntity> showList = entityList.subList(first, last);
        int size = showList.size();
        for (int i = 0; i < size; i++) {
            if (showList.get(i) == null) {
                continue;
            }
            if (i == size - 1) {
                stringBuilder.append(showList.get(i).getId());
            } else {
                stringBuilder.append(showList.get(i).getId()).append(",");
            }
        }
        return stringBuilder.toString();
    }

    private void requestSolutionData(final boolean isLoadMore) {
        String url = "";
        // A load-more with no next URL makes no request: it clears the loading state and sets
        // state 3 at once.
        if (isLoadMore) {
            if (!TextUtils.isEmpty(mNextUrl)) {
                url = mNextUrl;
            } else {
                hideLoading();
                mAdapter.setLoadMoreState(3);
                mAdapter.notifyDataSetChanged();
                return;
            }
        } else {
            url = mModel.getApi();
        }
        GsonRequest request = new GsonRequest<>(url, QuestionEntity.class, getHeader(), new Listeners.ResponseListener<QuestionEntity>() {
            @Override
            public void onResponse(QuestionEntity result) {
                hideLoading();
                if (result != null && result.getData() != null) {
                    QuestionEntity data = result.getData();
                    // mNextUrl must be stored before handleData, which uses it to choose between
                    // load-more state 3 and 0.
                    mNextUrl = data.getNext();
                    mScheme = data.getScheme();
                    handleData(data, isLoadMore);
                } else {
                    // A response with no data keeps the current list and only resets the load-more
                    // state to 0.
                    ToastUtil.showToast(getString(R.string.request_wrong));
                    mAdapter.setLoadMoreState(0);
                    mAdapter.notifyDataSetChanged();
                }
            }

        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                // Load-more failures never switch to the empty page, so the rows already shown
                // stay visible.
                if (NetworkUtils.isNetworkError(error) && !isLoadMore) {// 网络异常，展示空页面
                    mEmptyView.showNetworkNotGoodStatus(true);
                    mView.findViewById(R.id.refresh).setOnClickListener(QuestionFragment.this);
                } else {
                    ErrorEntity entity = AppUtils.getErrorEntity(error);
                    // Uses the server's error message when AppUtils parses one with non-empty
                    // text, and otherwise the generic request_fail string.
                    ToastUtil.showToast(getContext(), entity != null && !TextUtils.isEmpty(entity.getMessage()) ? entity.getMessage() : getString(R.string.request_fail));
                    mAdapter.setLoadMoreState(0);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        addRequest(request);
    }

    private void hideLoading() {
        // Called on every outcome (success, empty result, error, and no next page), so the spinner
        // and isLoading never remain set after a request ends.
        mEmptyView.show(false);
        mSwipeRefreshLayout.setRefreshing(false);
        isLoading = false;
    }


    private void handleData(QuestionEntity data, boolean isLoadMore) {
        List<QuestionItemEntity> dataList = mAdapter.getData();
        // On a refresh the rows are cleared and rebuilt; a header row of view type 6 is added
        // first only if the response has user_info.
        if (!isLoadMore) {
            mAdapter.clearData();
            QuestionItemEntity questionItemEntity = new QuestionItemEntity();
            QuestionEntity questionEntity = data.getUser_info();
            if (questionEntity != null) {
                questionItemEntity.setViewType(6);
                questionItemEntity.setUsername(questionEntity.getUsername());
                questionItemEntity.setAnswer_total(questionEntity.getAnswer_total());
                questionItemEntity.setUp_total(questionEntity.getUp_total());
                questionItemEntity.setMedal_desc(questionEntity.getMedal_desc());
                questionItemEntity.setComment(questionEntity.getComment());
                questionItemEntity.setMedal_scheme(questionEntity.getMedal_scheme());
                dataList.add(questionItemEntity);
            }
        }
        List<QuestionItemEntity> list = data.getList();
        if (list != null && list.size() > 0) {
            for (QuestionItemEntity entity : list) {
                // Every fetched item is given view type 2 and appended after the existing rows.
                entity.setViewType(2);
                dataList.add(entity);
            }
        }
        if (TextUtils.isEmpty(mNextUrl)) {
            mAdapter.setLoadMoreState(3);
        } else {
            mAdapter.setLoadMoreState(0);
        }
        mAdapter.notifyDataSetChanged();
    }

    private List<QuestionItemEntity> mQuestionItemEntities;
    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Finds the clicked row's position in the adapter; if getItem returns null the click
            // is dropped, and onClickEventExit is still called on that path so each enter call is
            // paired with an exit.
            int position = mRecyclerView.getChildAdapterPosition(v);
            QuestionItemEntity entity = mAdapter.getItem(position);
            if (entity == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            AnalyticsHelper.reportClick("" + entity.getId(), "" + mModel.getId(), "question","common");
            // Sends the same click to a second tracker, including the tab id and the row position.
            AnalyticsTracker.track(StatBuilder.from(getMyself()).build().withPosition(position), "community_click", "ask_tab_page", mTabId, "item_ask", entity.getId(), position);

            Intent intent = QuestionActivity.getIntent(QuestionFragment.this.getContext(), entity.getId());
            startActivity(intent);
            NBSActionInstrumentation.onClickEventExit();
        }
    };


    public void onEvent(BaseNewsFragment.BaseNewsHiddenEvent event) {
        if (event.hidden) {
            // When the fragment is reported hidden, releaseAds(true) is called.
            releaseAds(true);
        }
    }

    @Override
    public void onRefresh() {
        requestSolutionData(false);
    }

    @Override
    public void onLoadMore() {
        requestSolutionData(true);
    }

    @Override
    public String getPageGenericName() {
        return "/home/qa";
    }
}
