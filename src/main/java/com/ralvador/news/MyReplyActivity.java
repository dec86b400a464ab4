/*
 * Loads the signed-in user's reply timeline page by page. onRefresh starts from the first-page
 * URL, and onLoadMore follows the next link kept from the last answer. Both go through request,
 * whose single handler either replaces or extends mData depending on mFirstPage. The adapter holds
 * the same mData list, so each change needs only a notify. Without a current user nothing is
 * requested.
 */
package com.ralvador.news;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.adapter.MyReplyAdapter;
import com.ralvador.news.databinding.ActivityMyReplyBinding;
import com.ralvador.news.db.UserDao;
import com.ralvador.news.entity.PersonalTimeLineEntity;
import com.ralvador.news.entity.TimeLineListEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's replies (route v1/mymessage/myreply): the user's reply timeline as
 * MyReplyFragment loads it (/users/timeline/{id}?event=reply, later pages from the answer's next link),
 * listed by MyReplyAdapter under the title bar, with pull-to-refresh and load-more.
 */
public class MyReplyActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, XListView.OnXListViewListener {
    private ActivityMyReplyBinding mBinding;
    /**
     * This list is shared by reference with the adapter, so it is changed in place and never
     * reassigned.
     */
    private final List<TimeLineListEntity> mData = new ArrayList<>();
    private MyReplyAdapter mAdapter;
    private UserEntity mUserEntity;
    /**
     * Tells the shared response handler whether to clear before appending; it is set just before
     * each request.
     */
    private boolean mFirstPage = true;
    /**
     * Next-page URL from the last successful answer; null or empty means no more pages.
     */
    private String next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityMyReplyBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        DeprecatedTitleView titleView = findViewById(R.id.titlebar_layout);
        titleView.setTitle(getString(R.string.my_reply));
        titleView.setLeftButton(R.drawable.return_btn_style);
        titleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        mUserEntity = UserDao.getCurrentUser(getApplicationContext());
        mAdapter = new MyReplyAdapter(this, mData, mUserEntity);
        mBinding.listView.setAdapter(mAdapter);
        // XListView's own pull-to-refresh is turned off: SwipeRefreshLayout does the refreshing,
        // and XListView only loads more.
        mBinding.listView.setPullRefreshEnable(false);
        mBinding.listView.setXListViewListener(this);
        mBinding.swipeRefreshLayout.setOnRefreshListener(this);
        // The first load takes the same path as a pull, so it also checks for a user.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // With no signed-in user the spinner is stopped and the list stays empty.
        if (mUserEntity == null) {
            mBinding.swipeRefreshLayout.setRefreshing(false);
            return;
        }
        mFirstPage = true;
        request(ApiConfig.Api.baseUrl + "/users/timeline/" + mUserEntity.getId() + "?event=reply");
    }

    @Override
    public void onLoadMore() {
        if (!TextUtils.isEmpty(next)) {
            mFirstPage = false;
            request(next);
        }
    }

    private void request(String url) {
        addRequest(new GsonRequest<PersonalTimeLineEntity>(url, PersonalTimeLineEntity.class, getHeader(),
                new Listeners.ResponseListener<PersonalTimeLineEntity>() {
                    @Override
                    public void onResponse(PersonalTimeLineEntity entity) {
                        if (isFinishing()) {
                            return;
                        }
                        // Even a null answer overwrites next, clearing it, which stops further
                        // load-more.
                        next = entity == null ? null : entity.next;
                        // An answer without a timeline keeps the current rows; a refresh with no
                        // timeline does not clear the list.
                        if (entity != null && entity.timeline != null) {
                            if (mFirstPage) {
                                mData.clear();
                            }
                            mData.addAll(entity.timeline);
                            mAdapter.notifyDataSetChanged();
                        }
                        mBinding.listView.stopLoadMore();
                        mBinding.swipeRefreshLayout.setRefreshing(false);
                        // With no next link the footer is retained rather than shown.
                        mBinding.listView.setPullLoadEnable(TextUtils.isEmpty(next) ? XListView.FOOTER_RETAIN : XListView.FOOTER_SHOW);
                    }
                }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (isFinishing()) {
                    return;
                }
                // An error only stops the indicators; next and mData are unchanged, so a later
                // load-more retries the same link.
                mBinding.listView.stopLoadMore();
                mBinding.swipeRefreshLayout.setRefreshing(false);
            }
        }));
    }
}
