/*
 * Lists refunds page by page. onCreate sets up the title, an inline adapter over mItems and a
 * scroll listener, then loads the first page. request() is the only loader: the first URL and
 * every later next URL go through it. mLoading and mNext are shared between the scroll listener
 * and the response callbacks. mLoading keeps the scroll path to one request at a time, and each
 * answer appends rows and replaces the next URL.
 */
package com.ralvador.lottery.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Response;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.lottery.R;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.entity.RefundListEntity;
import com.ralvador.news.util.AppConfig;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The refunds of the plans the user bought (GET {@code <lottery server>refund/getList}, a
 * {@link RefundListEntity}): one row per refund with its plan, expert, match and amount; the
 * answer's {@code next} gives the following page when the list is scrolled to its end.
 */
public class RefundDetailActivity extends BaseActivity {

    /**
     * Rows of every page loaded, in arrival order; they are only ever appended, so a page
     * delivered twice would be listed twice.
     */
    private final List<RefundListEntity.RefundItemEntity> mItems = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private EmptyView mEmptyView;
    /**
     * Next-page URL from the latest answer; null or empty means there is nothing more to load.
     */
    private String mNext;
    /**
     * True from the start of a request until either listener runs; the scroll listener starts no
     * new request meanwhile.
     */
    private boolean mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_detail);
        // mTitleView comes from BaseActivity and may be absent from this layout, hence the check.
        if (mTitleView != null) {
            mTitleView.setTitle(getString(R.string.title_refund_detail));
            mTitleView.setLeftButton(R.drawable.return_btn_style);
            mTitleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {
                @Override
                public void onLeftClicked() {
                    finish();
                }
            });
        }
        mEmptyView = findViewById(R.id.empty_view);
        RecyclerView list = findViewById(R.id.recycler_view);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        list.setLayoutManager(manager);
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // ViewHolder is abstract, hence the empty anonymous subclass. Rows look their
                // views up with findViewById on every bind.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_refund_detail, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // The entity's strings are shown as they come, with no formatting.
                RefundListEntity.RefundItemEntity item = mItems.get(position);
                View view = holder.itemView;
                ((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
                ((TextView) view.findViewById(R.id.price)).setText(item.getRefund_price());
                ((TextView) view.findViewById(R.id.expert_name)).setText(item.getRefund_expert_name());
                ((TextView) view.findViewById(R.id.match_num)).setText(item.getRefund_match_num());
                ((TextView) view.findViewById(R.id.time)).setText(item.getRefund_time());
            }

            @Override
            public int getItemCount() {
                return mItems.size();
            }
        };
        list.setAdapter(mAdapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Checked only when the scroll state changes, and it loads when the last visible
                // row is the last item (20 rows and last visible 19). With no rows both sides are
                // −1 (RecyclerView.NO_POSITION), so a non-empty mNext still loads.
                if (!mLoading && !TextUtils.isEmpty(mNext) && manager.findLastVisibleItemPosition() == mItems.size() - 1) {
                    request(mNext);
                }
            }
        });
        mEmptyView.onLoading();
        // The first page uses a fixed path; later pages use the server's next value exactly as
        // given.
        request(AppConfig.ApiUrls.lotteryBaseUrl + "refund/getList");
    }

    private void request(final String url) {
        mLoading = true;
        addRequest(new GsonRequest<RefundListEntity>(url, RefundListEntity.class, getHeader(), new Response.Listener<RefundListEntity>() {
            @Override
            public void onResponse(RefundListEntity response) {
                // Reset first, so that a later scroll can load again whatever this answer
                // contains.
                mLoading = false;
                if (isFinishing()) {
                    return;
                }
                RefundListEntity.Data data = response == null ? null : response.getData();
                // Replaced on every answer; an answer without data ends the paging.
                mNext = data == null ? null : data.getNext();
                if (data != null && data.getList() != null) {
                    mItems.addAll(data.getList());
                }
                // Full rebind, because the range just appended is not tracked.
                mAdapter.notifyDataSetChanged();
                // The empty view shows only when no page has brought any row; otherwise it is
                // hidden.
                if (mItems.isEmpty()) {
                    mEmptyView.onEmpty();
                } else {
                    mEmptyView.show(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mLoading = false;
                // A failure is shown only while nothing is listed. A failed later page keeps the
                // rows and leaves mNext unchanged, so the next scroll retries the same URL.
                if (!isFinishing() && mItems.isEmpty()) {
                    mEmptyView.onFailed(getString(R.string.request_fail));
                }
            }
        }));
    }

    /**
     * The scheme that identifies this page to BaseActivity.
     */
    @Override
    public String getScheme() {
        return "ralvador://v1/lottery/refund";
    }
}
