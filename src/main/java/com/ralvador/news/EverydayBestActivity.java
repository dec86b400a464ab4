/*
 * Shows a paged list of daily featured topics from a JSON endpoint. Each page is flattened into
 * date header rows (type 0) and thread rows (type 1) for the RecyclerView adapter. onCreate builds
 * the views and requests the first page. Pull-to-refresh reloads from the start, and scrolling to
 * the last row fetches the page whose URL the previous answer put in mNext. The refresh and scroll
 * paths check and set isRequesting, and both callbacks clear it; mLastTime carries the last header
 * date across pages. Tapping a thread row opens its detail screen through the router.
 */
package com.ralvador.news;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.group.ThreadInfoActivity;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.adapter.EverydayBestAdapter;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.EverydayBestEntity;
import com.ralvador.news.entity.EverydayBestListEntity;
import com.ralvador.news.entity.ThreadEntity;
import router.SchemeRouter;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.EmptyView;
import com.alvoro.core.Logger;
import com.github.mzule.activityrouter.annotation.Router;

import java.util.ArrayList;
import java.util.List;

@Router
public class EverydayBestActivity extends BaseActivity {
    public final static String TAG = "EverydayBestActivity";
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mListView;
    private EmptyView mEmptyView;
    private DeprecatedTitleView mTitleView;
    private EverydayBestAdapter mAdapter;
    /**
     * Set by the refresh and scroll listeners before they request, and cleared at the end of both
     * the success and error callbacks, so a second swipe or scroll is ignored while one is
     * pending.
     */
    private boolean isRequesting;
    /**
     * URL of the next page, copied from the last answer that had topics; when it is empty, scroll
     * paging stops and the footer goes to state 3.
     */
    private String mNext;
    /**
     * Date of the last header row added. Because it survives between pages, a date that continues
     * onto the next page gets no second header. Example: page 1 ends on date A and page 2 starts
     * on A, so no header is added for A.
     */
    private String mLastTime="";
    private CommonLinearLayoutManager layoutManager;

    private DeprecatedTitleView.TitleViewListener mTitleViewListener = new DeprecatedTitleView.TitleViewListenerAdapter() {
        @Override
        public void onLeftClick() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_everyday_best);
        setupView();
        requestData(true);
    }

    private void setupView() {
        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mListView = (RecyclerView) findViewById(R.id.listView);
        mEmptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);
        mTitleView.setTitle(getString(R.string.everyday_best_title));
        mTitleView.setLeftButton(R.drawable.icon_back_white);
        mTitleView.setTitleViewListener(mTitleViewListener);
        layoutManager = new CommonLinearLayoutManager(context);
        mListView.setLayoutManager(layoutManager);
        mAdapter = new EverydayBestAdapter(context,onItemListener,new ArrayList<EverydayBestListEntity>());
        mAdapter.setLoadMoreEnable(true);
        // The footer states this class uses are 0 when more pages may follow, 2 while a next-page
        // request runs, and 3 when mNext is empty.
        mAdapter.setLoadMoreState(0);
        mListView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe during a pending request only hides the spinner, so no second request
                // starts.
                if(isRequesting){
                    mRefreshLayout.setRefreshing(false);
                    return;
                }
                isRequesting = true;
                // Cleared so that the first item of the fresh list gets a header again, even if
                // its date matches the old list's last date.
                mLastTime="";
                requestData(true);
            }
        });
        mListView.setOnScrollListener(mOnScrollListener);
    }

    /**
     * With clear true it requests the fixed first-page endpoint; with false it requests mNext. The
     * flag is passed on to setData and also decides whether the empty view is updated.
     */
    private void requestData(final boolean clear){
        String url;
        if(clear){
            url = ApiConfig.ApiEndpoints.apiBaseUrl+"/topics/editor";
        }else{
            // The scroll listener starts this only when mNext is non-empty.
            url = mNext;
        }
        Logger.log(TAG, ApiConfig.ApiEndpoints.apiBaseUrl+"/topics/editor");
        addRequest(new GsonRequest<>(url, EverydayBestEntity.class, getHeader(), new Listeners.ResponseListener<EverydayBestEntity>() {
            @Override
            public void onResponse(EverydayBestEntity response) {
                if(null != response){
                    List<EverydayBestListEntity> newData = new ArrayList<>();
                    if(null != response && null != response.getData() && null != response.getData().getTopic()){
                        // mNext only changes when the answer has data and a topic list, so an
                        // answer without them keeps the old next-page URL.
                        mNext = response.getData().getNext();
                        List<EverydayBestEntity.TopicBeanX> entities = response.getData().getTopic();
                        for(int i = 0;i<entities.size();i++){
                            EverydayBestListEntity timeEntity = new EverydayBestListEntity();
                            EverydayBestEntity.TopicBeanX item = entities.get(i);
                            // A header is added only for a non-empty date that differs from the
                            // previous one. Example: items dated A, A, B give header A, A's
                            // threads, A's threads, header B, B's threads.
                            if(!TextUtils.isEmpty(item.getDate()) && !item.getDate().equals(mLastTime)){
                                timeEntity.setType(0);
                                timeEntity.setTime(item.getDate());
                                newData.add(timeEntity);
                                mLastTime = item.getDate();
                            }
                            // Every thread of the item follows its header as a type-1 row.
                            for(ThreadEntity threadEntity : item.getTopic()){
                                EverydayBestListEntity threadListEntity = new EverydayBestListEntity();
                                threadListEntity.setType(1);
                                threadListEntity.setEntity(threadEntity);
                                newData.add(threadListEntity);
                            }
                        }
                        // Stored on the response so the block below reads it; when data or topic
                        // is missing it is not set here.
                        response.setNewData(newData);
                    }
                }
                if(null != response && null != response.getNewData()){
                    List<EverydayBestListEntity> entities = response.getNewData();
                    mAdapter.setData(entities,clear);
                    // The empty view is only reconsidered for a first-page load, so an appended
                    // page never shows or hides it.
                    if(clear){
                        mRefreshLayout.setRefreshing(false);
                        if(mAdapter.getItemCount()==0){
                            mEmptyView.onEmpty(getString(R.string.no_daily_post));
                        }else{
                            mEmptyView.show(false);
                        }
                    }
                }
                // The spinner stops, also after an answer without topics. The footer goes to state 3
                // when there is no next page, and back to 0 otherwise.
                mRefreshLayout.setRefreshing(false);
                if(TextUtils.isEmpty(mNext)){
                    mAdapter.setLoadMoreState(3);
                }else{
                    mAdapter.setLoadMoreState(0);
                }
                mAdapter.notifyDataSetChanged();
                // Cleared last, after the footer is updated, so the next swipe or scroll can
                // request again.
                isRequesting = false;
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Once the activity is finishing the views are not touched.
                if(isFinishing()){
                    return;
                }
                if (NetworkUtils.isNetworkError(error)) {
                    // With rows already on screen, a network failure only shows a toast. On an
                    // empty list, a full error view appears whose retry shows loading and reloads
                    // the first page.
                    if (mAdapter.getItemCount() > 0) {
                        ToastUtil.show(context, getString(R.string.communicating_failed));
                    } else {
                        AppUtils.showErrorView(context, getString(R.string.error_retry), new EmptyViewErrorManager(mEmptyView) {
                                    @Override
                                    public void onRefresh() {
                                        mEmptyView.show(true);
                                        mEmptyView.showLoading(true);
                                        requestData(true);
                                    }
                                }
                                , R.drawable.no_network);
                    }
                } else {
                    // Other failures show the server's message when the parsed error has one,
                    // otherwise a generic text, and show the empty view if there are no rows.
                    ErrorEntity entity = AppUtils.parseErrorEntity(error);
                    ToastUtil.show(context, entity != null && !TextUtils.isEmpty(entity.getMessage()) ? entity.getMessage() : getString(R.string.request_fail));
                    if (mAdapter.getItemCount() == 0) {
                        mEmptyView.onEmpty(getString(R.string.no_daily_post));
                    }
                }
                mRefreshLayout.setRefreshing(false);
                // Same footer rule as the success path: 3 with no next page, otherwise 0.
                mAdapter.setLoadMoreState(TextUtils.isEmpty(mNext) ? 3 : 0);
                mAdapter.notifyDataSetChanged();
                isRequesting = false;
            }
        }));
    }

    private View.OnClickListener onItemListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The row is found from the tapped view's adapter position; only thread rows (type 1)
            // with a non-empty id open a screen.
            EverydayBestListEntity entity = mAdapter.getItem(mListView.getChildAdapterPosition(v));
            if(null != entity && entity.type == 1){
                ThreadEntity threadEntity = entity.getEntity();
                if(null != threadEntity && !TextUtils.isEmpty(threadEntity.getId())){
                    Intent intent = new Intent(EverydayBestActivity.this, ThreadInfoActivity.class);
                    intent.putExtra("tid", threadEntity.getId());
                    PageEntryPoseModel.ofClick();
                    // The thread id travels as the "tid" extra, with this screen's scheme passed
                    // along.
                    SchemeRouter.open(EverydayBestActivity.this,intent, getScheme());
                }
            }
        }
    };

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !isRequesting) {
                // The next page loads once the last row is fully in view after scrolling stops.
                // Example: 20 rows with the last visible position 19 gives 19 + 1 == 20, so it
                // loads if mNext is set.
                if (mAdapter.getItemCount() == layoutManager.findLastVisibleItemPosition() + 1 && !TextUtils.isEmpty(mNext)) {
                    isRequesting = true;
                    mAdapter.setLoadMoreEnable(true);
                    // The footer switches to state 2 and the adapter is refreshed before the
                    // request, so the loading footer shows while it runs.
                    mAdapter.setLoadMoreState(2);
                    mAdapter.notifyDataSetChanged();
                    requestData(false);
                }
            }
        }
    };

    @Override
    public String getScheme(){
        // Route path for this screen, also used when opening a thread from it.
        return super.getScheme("main/group/dailyelite", null);
    }
}
