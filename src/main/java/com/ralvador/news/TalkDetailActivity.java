/*
 * Two independent requests run on create. The talk itself goes into the adapter at position 0 and
 * puts the author's name in the title. The comments fill mComments, a list the adapter holds.
 * Comment pages either refresh or append; mNext drives load-more. mGeneration counts sort changes,
 * so an answer to a request made under an older sort is dropped.
 */
package com.ralvador.news;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.adapter.LoadMoreRecyclerViewAdapter;
import com.ralvador.news.adapter.TalkDetailAdapter;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.CommentNewListEntity;
import com.ralvador.news.entity.CommonDataEntity;
import com.ralvador.news.model.TalkDetailModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.TalkDetailHeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * The talk detail screen of route v2/talk/detail/:id; the link's id names the talk. The talk
 * (TalkDetailModel from /v2/talk/detail/{id}) heads TalkDetailAdapter's list, and its comments follow
 * as BaseCommentFragment loads a talk's (/v2/talk/{id}/comment?sort=down|up, later pages from the
 * answer's next link). The sort buttons reload the comments; the talk's video plays in the header
 * (TalkDetailVideoView2), and a tap on it opens the video's link.
 */
public class TalkDetailActivity extends BaseActivity implements TalkDetailAdapter.SquareDetailAdapterListener,
        TalkDetailHeaderView.HeaderClickListener {
    protected String mTalkId;
    private DeprecatedTitleView mTitleView;
    private TalkDetailAdapter mAdapter;
    /**
     * The adapter holds this exact list, so it is only cleared and filled in place.
     */
    private final List<CommentEntity> mComments = new ArrayList<>();
    /**
     * 0 requests "down" order; any other value requests "up".
     */
    private int mSort;
    private String mNext;
    /**
     * Incremented on each sort change and captured by every comments request when it is made.
     */
    private int mGeneration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTalkId = getIntent().getStringExtra("id");
        setContentView(R.layout.activity_talk_detail);
        mTitleView = findViewById(R.id.titlebar_layout);
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        RecyclerView list = findViewById(R.id.talk_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        mAdapter = new TalkDetailAdapter(this, this, this, null, null);
        mAdapter.setCommentList(mComments);
        list.setAdapter(mAdapter);
        // Load-more does nothing when there is no next link.
        mAdapter.setLoadMore(list, layoutManager, new LoadMoreRecyclerViewAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!TextUtils.isEmpty(mNext)) {
                    requestComments(mNext, false);
                }
            }
        });
        // Neither request waits for the other; the talk and the first comment page fill separate
        // parts of the adapter.
        requestTalk();
        requestComments(commentsUrl(), true);
    }

    private void requestTalk() {
        addRequest(new GsonRequest<TalkDetailModel>(ApiConfig.Endpoints.baseUrl + "/v2/talk/detail/" + mTalkId, TalkDetailModel.class,
                getHeader(), new Listeners.ResponseListener<TalkDetailModel>() {
            @Override
            public void onResponse(TalkDetailModel model) {
                // A null talk is ignored, and so is the talk's error answer, since its listener is
                // empty.
                if (isFinishing() || model == null) {
                    return;
                }
                if (model.getAuthor() != null) {
                    mTitleView.setTitle(model.getAuthor().getUsername());
                }
                mAdapter.setNewsSquareDetailModel(0, model);
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }));
    }

    private String commentsUrl() {
        // Example: mSort 1 gives ".../comment?sort=up&version=" followed by the app's version
        // name.
        return ApiConfig.Endpoints.baseUrl + "/v2/talk/" + mTalkId + "/comment?sort=" + (mSort == 0 ? "down" : "up")
                + "&version=" + AppUtils.getVersionName(this);
    }

    private void requestComments(String url, final boolean refresh) {
        // Example: a page-2 request leaves with generation 0, and the user then sorts, making it
        // 1. When page 2 answers, 0 != 1, so it is dropped instead of appending old-order comments
        // to the new list.
        final int generation = mGeneration;
        addRequest(new GsonRequest<CommonDataEntity>(url, CommonDataEntity.class, getHeader(), new Listeners.ResponseListener<CommonDataEntity>() {
            @Override
            public void onResponse(CommonDataEntity response) {
                CommentNewListEntity entity = response == null ? null : response.getData();
                if (isFinishing() || entity == null || generation != mGeneration) {
                    return;
                }
                if (refresh) {
                    // A refresh rebuilds the list: it clears it, then adds a row built with 3
                    // whose label carries the total, e.g. total 12 gives the all-comments text
                    // followed by "(12)".
                    mComments.clear();
                    mComments.add(new CommentEntity(3, getString(R.string.all_comments) + "(" + entity.getComment_total() + ")"));
                }
                if (entity.getComment_list() != null) {
                    mComments.addAll(entity.getComment_list());
                }
                mNext = entity.getNext();
                // The load-more state becomes 3 when no next link remains, and 0 otherwise.
                mAdapter.setLoadMoreState(TextUtils.isEmpty(mNext) ? 3 : 0);
                mAdapter.notifyDataSetChanged();
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // An error resets the load-more state to 0 and leaves mComments and mNext as they
                // were.
                mAdapter.setLoadMoreState(0);
            }
        }));
    }

    @Override
    public void onSort(int position) {
        mSort = position;
        // The generation is bumped and mNext cleared before the new request, so stale answers are
        // dropped and load-more cannot fetch the old sort's pages while the refresh is pending.
        mGeneration++;
        mNext = null;
        requestComments(commentsUrl(), true);
    }
}
