/*
 * Shows one lottery plan. The plan id comes from the launching intent and is requested once in
 * onCreate, then again whenever the adapter's countdown calls onFinish. Each answer goes through
 * buildRows into a flat list of typed rows, which replaces the adapter's data wholesale. The empty
 * view starts in its loading state, then shows empty or failed, or hides once rows exist.
 * buildRows is static and reads only its argument.
 */
package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Response;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.lottery.adapter.LotteryCaseDetailAdapter;
import com.ralvador.news.entity.LotteryCaseDetailEntity;
import com.ralvador.news.model.LotteryDetailItemModel;
import com.ralvador.news.util.AppConfig;
import com.ralvador.news.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * An expert's lottery plan (GET {@code <lottery server>plan/detail?plan_id=}, a
 * {@link LotteryCaseDetailEntity}): its head (plan and expert), each match with the odds, the
 * reasons, the lottery recharge row and the provider's statement, in {@link LotteryCaseDetailAdapter}.
 */
public class LotteryCaseDetailActivity extends BaseActivity implements LotteryCaseDetailAdapter.TimeClockListener {

    /**
     * Key written by getIntent and read in onCreate; both must use this same constant.
     */
    private static final String EXTRA_PLAN_ID = "plan_id";

    private String mPlanId;
    private LotteryCaseDetailAdapter mAdapter;
    private EmptyView mEmptyView;

    public static Intent getIntent(Context context, String planId) {
        Intent intent = new Intent(context, LotteryCaseDetailActivity.class);
        intent.putExtra(EXTRA_PLAN_ID, planId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_case_detail);
        mPlanId = getIntent().getStringExtra(EXTRA_PLAN_ID);
        // mTitleView comes from BaseActivity, and the title bar is set up only when it is present.
        if (mTitleView != null) {
            mTitleView.setTitle(getString(R.string.lottery_case_detail_title));
            mTitleView.setLeftButton(R.drawable.return_btn_style);
            mTitleView.setTitleViewListener(new com.ralvador.news.view.TitleView.BaseTitleViewListener() {
                @Override
                public void onLeftClicked() {
                    finish();
                }
            });
        }
        RecyclerView list = findViewById(R.id.recycler_view);
        mEmptyView = findViewById(R.id.empty_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed twice; it implements the adapter's TimeClockListener, whose
        // onFinish reloads the plan.
        mAdapter = new LotteryCaseDetailAdapter(this, this, getScheme(), mPlanId);
        list.setAdapter(mAdapter);
        // The loading state is shown before the first request, and the answer handler replaces it.
        mEmptyView.onLoading();
        request();
    }

    private void request() {
        addRequest(new GsonRequest<LotteryCaseDetailEntity>(AppConfig.ApiUrls.lotteryBaseUrl + "plan/detail?plan_id=" + mPlanId,
                LotteryCaseDetailEntity.class, getHeader(), new Response.Listener<LotteryCaseDetailEntity>() {
            @Override
            public void onResponse(LotteryCaseDetailEntity response) {
                // Answers that arrive after the activity started finishing are dropped, so no
                // views are touched.
                if (isFinishing()) {
                    return;
                }
                // A null response or null data still yields a list, just an empty one, so the
                // empty branch below handles it.
                List<LotteryDetailItemModel> rows = buildRows(response == null ? null : response.getData());
                mAdapter.setData(rows);
                // A full redraw is needed because both the row count and the row types can change
                // between loads.
                mAdapter.notifyDataSetChanged();
                if (rows.isEmpty()) {
                    mEmptyView.onEmpty();
                } else {
                    mEmptyView.show(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure only shows the message, so rows from an earlier successful load (for
                // example before an onFinish reload) stay in the adapter.
                if (!isFinishing()) {
                    mEmptyView.onFailed(getString(R.string.request_fail));
                }
            }
        }));
    }

    /** The plan's rows in the adapter's order: head, matches, reasons, recharge, statement. */
    static List<LotteryDetailItemModel> buildRows(LotteryCaseDetailEntity.Data data) {
        List<LotteryDetailItemModel> rows = new ArrayList<>();
        // Without plan info no rows are built at all, even if matches exist, so the page shows its
        // empty state.
        if (data == null || data.getPlanInfo() == null) {
            return rows;
        }
        LotteryDetailItemModel head = new LotteryDetailItemModel(LotteryDetailItemModel.TYPE_TITLE);
        head.setPlanInfo(data.getPlanInfo());
        head.setExpertInfoEntity(data.getExpertInfo());
        rows.add(head);
        // Each match gets its own row, and each row also carries the plan. For example, 2 matches
        // plus recharge info and a message give head, match, match, reason, recharge, footer: 6
        // rows.
        if (data.getMatchInfo() != null) {
            for (LotteryCaseDetailEntity.MatchInfo match : data.getMatchInfo()) {
                LotteryDetailItemModel row = new LotteryDetailItemModel(LotteryDetailItemModel.TYPE_MATCH);
                row.setMatchInfo(match);
                row.setPlanInfo(data.getPlanInfo());
                rows.add(row);
            }
        }
        // Whenever a plan exists, exactly one reason row is added, even with no matches.
        LotteryDetailItemModel reason = new LotteryDetailItemModel(LotteryDetailItemModel.TYPE_REASON);
        reason.setPlanInfo(data.getPlanInfo());
        rows.add(reason);
        if (data.getLotteryRechargeInfo() != null) {
            LotteryDetailItemModel recharge = new LotteryDetailItemModel(LotteryDetailItemModel.TYPE_RECHARGE);
            recharge.setLotteryRechargeInfo(data.getLotteryRechargeInfo());
            rows.add(recharge);
        }
        // The footer appears if either the provider or the message is present, and the data's
        // title travels with the message.
        if (data.getProviderInfo() != null || data.getMessage() != null) {
            LotteryDetailItemModel footer = new LotteryDetailItemModel(LotteryDetailItemModel.TYPE_FOOTER);
            footer.setProviderInfo(data.getProviderInfo());
            footer.setMessage(data.getTitle(), data.getMessage());
            rows.add(footer);
        }
        return rows;
    }

    /** The plan's sale countdown ended: its state is asked again. */
    @Override
    public void onFinish() {
        // The empty view is not put back into loading, so the current rows stay visible until the
        // new answer replaces them.
        request();
    }

    @Override
    public String getScheme() {
        // The same plan id also went to the adapter as its scheme in onCreate.
        return "ralvador://v1/lottery/plan/" + mPlanId;
    }
}
