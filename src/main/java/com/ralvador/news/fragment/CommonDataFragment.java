/*
 * Shows one competition's data page, whose layout depends on the JSON it receives. The page is
 * described by a parcelled RankingGsonModel that holds an id, tabs and season details. Each tab,
 * refresh or sidebar click goes through request(), which sends a cached GsonRequest. Its answer
 * goes to parseResponse, which turns the "template" field into a DataUIModel type code;
 * handleResponse then binds that code to one of several list adapters, or to a left sidebar of
 * ranking types that starts a second request. The fields mUrl and mResponse keep the last URL and
 * raw body for pull to refresh and for the group/knockout switch. A separate season request caches
 * a list for a choice dialog, and a share path merges header, knockout row and footer into a saved
 * image announced on EventBus.
 */
package com.ralvador.news.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ralvador.library.perseus.compat.Response;
import com.ralvador.library.perseus.compat.VolleyError;
import android.os.AsyncTask;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.lib.LibConfig;
import com.ralvador.news.R;
import com.ralvador.news.SocialShareActivity;
import com.ralvador.data.adapter.EuroScoreAdapter;
import com.ralvador.data.adapter.FifaDataAdapter;
import com.ralvador.news.adapter.data.RankingAdapter;
import com.ralvador.news.adapter.data.RankingTypeAdapter;
import com.ralvador.news.adapter.data.StatisticDataAdapter;
import com.ralvador.data.adapter.TeamScheduleAdapter;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.data.viewholder.ScheduleTitleViewHolder;
import com.ralvador.news.model.data.AggregateDataModel;
import com.ralvador.news.model.data.ContentAggregateModel;
import com.ralvador.news.model.data.ContentGroupDataModel;
import com.ralvador.news.model.data.ContentGroupModel;
import com.ralvador.news.model.data.ContentMatchModel;
import com.ralvador.news.model.data.DataModel;
import com.ralvador.news.model.data.DataScheduleModel;
import com.ralvador.news.model.data.DataTemplateModel;
import com.ralvador.news.model.data.DataUIModel;
import com.ralvador.news.model.data.EuroScoreModel;
import com.ralvador.news.model.data.EuroScoreTemplateModel;
import com.ralvador.news.model.data.EuroScoreUIModel;
import com.ralvador.news.model.data.FifaModel;
import com.ralvador.news.model.data.FifaTemplateModel;
import com.ralvador.news.model.data.FifaUIModel;
import com.ralvador.news.model.data.RankingTabModel;
import com.ralvador.news.model.data.RankingTypeModel;
import com.ralvador.news.model.data.RoundsTemplateModel;
import com.ralvador.news.model.data.RoundsUIModel;
import com.ralvador.news.model.data.StatisticDataModel;
import com.ralvador.news.model.data.StatisticTemplateModel;
import com.ralvador.news.model.data.StatisticUIModel;
import com.ralvador.news.model.gson.RankingGsonModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.RefreshHelper;
import com.ralvador.data.view.DataScheduleChooseDialog;
import com.ralvador.news.dialog.DataSeasonChooseDialog;
import com.ralvador.news.view.DataTabButtonLayout;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.event.ImageSaveEvent;
import com.alvoro.core.Logger;
import com.ralvador.news.util.ScreenShotUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle order matters: onCreate restores the model, onCreateView registers with RefreshHelper,
 * and onActivityCreated wires the views and sends the first request. onDestroy undoes both
 * registrations.
 */
public class CommonDataFragment extends BaseFragment {

    private CommonLinearLayoutManager mLinearLayoutManager;
    private ViewStub mViewStub;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EmptyView mEmptyView;
    private DataTabButtonLayout mTitleLayout;
    /**
     * Competition entry with id, sub_tabs and season. It stays null when neither the arguments nor
     * the saved state carry it.
     */
    private RankingGsonModel mRankingGsonModel;
    private RecyclerView mTypeRecyclerView, mRecyclerView;
    private LinearLayout mShareLayoutBottom, mShareLayoutTitle;
    private TextView mShareTitleView;
    private ImageView mShareLogo;

    /**
     * Pixel widths. The sidebar takes a fifth of the screen, and the content takes the rest only
     * while the sidebar shows; for example, a 1080 px screen gives 216 and 864.
     */
    private int mTypeRecyclerViewWidth, mContentRecyclerViewWidth, mScreenWidth;
    /**
     * URL of the last request that answered or failed; pull to refresh repeats it.
     */
    private String mUrl;
    /**
     * Raw body of the last answer, parsed again by the change button without a new request.
     */
    private String mResponse;

    private Button mSeasonBtn;
    /**
     * Season label shown on the share header. It starts as the current year and is replaced by the
     * season chosen in the dialog.
     */
    private String mSeasonTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscription spans the whole
        // fragment lifetime.
        EventBus.getDefault().register(this);
        // Saved state wins over the arguments. Both bundles use the key COMMON_DATA, written by
        // getInstance and onSaveInstanceState.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            mRankingGsonModel = (RankingGsonModel) savedInstanceState.getParcelable("COMMON_DATA");
            // The numeric id is turned into a string for the business id.
            setBusinessId(mRankingGsonModel.id + "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration lets needRefresh and onLeave, called from the visibility, resume and pause
        // hooks, track this fragment.
        RefreshHelper.getInstance().register(this);
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_common_data, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Widths are fixed once per view creation; showTypeRecyclerView later moves the content
        // width between these two values.
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mTypeRecyclerViewWidth = mScreenWidth / 5;
        mContentRecyclerViewWidth = mScreenWidth;

        // With no view there is nothing to bind, so the host activity is closed and setup stops;
        // an exception from finish is only logged.
        if (getView() == null) {
            try {
                getActivity().finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        mShareLayoutTitle = (LinearLayout) getView().findViewById(R.id.layout_share_top);
        mShareLayoutBottom = (LinearLayout) getView().findViewById(R.id.layout_share_bottom);
        mShareTitleView = (TextView) getView().findViewById(R.id.share_title);
        mShareLogo = (ImageView) getView().findViewById(R.id.share_logo);
        mSeasonBtn = (Button) getView().findViewById(R.id.season);
        mEmptyView = (EmptyView) getView().findViewById(R.id.view_list_empty_layout);
        mEmptyView.setEmptyBackground(R.color.lib_color_bg5);
        mEmptyView.getTextView().setTextColor(this.getResources().getColor(R.color.lib_color_font6));
        // Without sub tabs there is no URL to load, so only the empty message is shown. The list,
        // refresh layout and sidebar stub fields stay unset in that case.
        if (null == mRankingGsonModel || mRankingGsonModel.sub_tabs == null || mRankingGsonModel.sub_tabs.isEmpty()) {
            mEmptyView.onEmpty(getString(R.string.no_data));
            return;
        }
        mTitleLayout = (DataTabButtonLayout) getView().findViewById(R.id.common_data_title_layout);
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
        // Vertical and not reversed; the same manager type is used for the sidebar.
        mLinearLayoutManager = new CommonLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_layout);
        // Pull to refresh repeats the last URL as a type 2 request, which keeps the rows on
        // screen.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRealRefresh();
            }
        });
        // The sidebar is a ViewStub and is inflated only when a ranking_types answer first needs
        // it.
        mViewStub = (ViewStub) getView().findViewById(R.id.type_recycler_view);
        mEmptyView.showLoading(true);

        // Must be set before setShareTitle, which compares it with the current-season label.
        mSeasonTime = AppUtils.getCurrentYear();
        setShareTitle();
        // The season button shows only when the model has a season with a non-empty URL; with no
        // title it falls back to the current year formatted as yyyy.
        if (mRankingGsonModel.season != null) {
            if (!TextUtils.isEmpty(mRankingGsonModel.season.url)) {
                if (!TextUtils.isEmpty(mRankingGsonModel.season.title)) {
                    mSeasonBtn.setText(mRankingGsonModel.season.title);
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.getDefault());
                    String year = sdf.format(new Date(System.currentTimeMillis()));
                    mSeasonBtn.setText(year);
                }

                // Prefetch without a dialog, so a later tap can open the choice dialog at once
                // from the cached list.
                requestSeason(mRankingGsonModel.season.url, false);
                mSeasonBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mRankingGsonModel != null && mRankingGsonModel.season != null) {
                            requestSeason(mRankingGsonModel.season.url, true);
                        }
                    }
                });
            } else {
                mSeasonBtn.setVisibility(View.GONE);
            }
        } else {
            mSeasonBtn.setVisibility(View.GONE);
        }

        // A season saved for this competition id replaces the button text; with none saved the
        // text stays. mSeasonTime is not changed by this.
        Map savedSeasons = PreferenceUtils.getDataSeasons(getActivity());
        if (savedSeasons != null) {
            String s = (String) savedSeasons.get(mRankingGsonModel.getId() + "");
            if (TextUtils.isEmpty(s)) {
                s = mSeasonBtn.getText().toString();
            }
            mSeasonBtn.setText(s);
        }

        initTitleLayout();

        // A URL saved for this competition id wins over the first sub tab. Either way it is loaded
        // as type 0, which hides the sidebar.
        Map map = PreferenceUtils.getDataUrls(getActivity());
        if (map == null || TextUtils.isEmpty((String) map.get(mRankingGsonModel.getId() + ""))) {
            request(mRankingGsonModel.sub_tabs.get(0).url, 0);
        } else {
            request((String) map.get(mRankingGsonModel.getId() + ""), 0);
        }
    }

    /**
     * Only the exact string "2018" counts; any other label, including the default current year,
     * gives false.
     */
    private boolean isCurrentSeason() {
        if ("2018".equals(mSeasonTime)) {
            return true;
        }
        return false;
    }

    /**
     * For the current season the title is a background image with no text or logo. For other
     * seasons the image is removed, the logo shows and the season is formatted into the title
     * text.
     */
    private void setShareTitle() {
        if (isCurrentSeason()) {
            mShareLogo.setVisibility(View.GONE);
            mShareTitleView.setText("");
            mShareTitleView.setBackgroundResource(R.drawable.icon_share_data_top);
        } else {
            mShareTitleView.setBackground(null);
            mShareLogo.setVisibility(View.VISIBLE);
            mShareTitleView.setText(String.format("%s世界杯淘汰赛对阵图", mSeasonTime));
        }
    }

    /**
     * With no URL yet, either because nothing has answered or because a request is still running,
     * refresh only stops the spinner.
     */
    private void onRealRefresh() {
        if (!TextUtils.isEmpty(mUrl)) {
            request(mUrl, 2);
        } else if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops a pending analytics post so it cannot run after the fragment is gone.
        mMainHandler.removeCallbacks(mPointRunnable);
        RefreshHelper.getInstance().unregister(this);
    }

    /**
     * Builds the fragment with the model under the key that onCreate reads back.
     */
    public static CommonDataFragment getInstance(RankingGsonModel data) {
        CommonDataFragment fragment = new CommonDataFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("COMMON_DATA", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the model across recreation; onCreate prefers this bundle over the arguments.
        outState.putParcelable("COMMON_DATA", mRankingGsonModel);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, the tab analytics event is scheduled after LibConfig.POINT_DELAY,
        // and data reloads if RefreshHelper asks. Leaving before the delay removes the post, so a
        // quick swipe past the tab sends no event.
        if (isVisibleToUser) {
            mMainHandler.postDelayed(mPointRunnable, LibConfig.POINT_DELAY);
            if (RefreshHelper.getInstance().needRefresh(this)) {
                RefreshHelper.log("刷新---数据");
                onRealRefresh();
            }
        } else {
            mMainHandler.removeCallbacks(mPointRunnable);
            RefreshHelper.getInstance().onLeave(this);
        }
    }

    /**
     * Sends a "change_tab" event with module, level, tab id and value 1 to Sensors Analytics. It
     * sends nothing when no model was restored.
     */
    private Runnable mPointRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRankingGsonModel != null) {
                JSONObject properties = new JSONObject();
                try {
                    properties.put("module", "data");
                    properties.put("level", "1");
                    properties.put("tab_id", String.valueOf(mRankingGsonModel.id));
                    properties.put("value", 1);
                    SensorsDataAPI.sharedInstance().track("change_tab", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void initTitleLayout() {
        // The listener is set before setupView, so tab clicks made right after the layout is built
        // already reach mTitleClickListener.
        mTitleLayout.setListener(mTitleClickListener);
        mTitleLayout.setupView(mRankingGsonModel);
        mTitleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Every two-argument request resets state2 to 1, so the group/knockout switch state lasts only
     * until the next load. The type codes are: 0 for a tab change (sidebar hidden), 1 for a
     * sidebar item or retry (sidebar kept), and 2 for a refresh (rows kept).
     */
    private void request(String url, int type) {
        state2 = 1;
        request(url, type, true);
    }

    /**
     * showLoadingView only decides whether earlier requests are cancelled. handleResponse passes
     * false when the sidebar starts its first item's request, so that request does not cancel
     * others.
     */
    private void request(final String url, final int type, boolean showLoadingView) {

        // A refresh keeps the current rows visible and relies on the swipe spinner instead of the
        // loading view.
        if (type != 2) {
            mEmptyView.show(true);
            mEmptyView.showLoading(true);
        }
        // mUrl stays null until a response or a failure lands. A pull to refresh during a load
        // therefore only stops the spinner and does not repeat an unfinished URL.
        mUrl = null;
        // There are four callbacks: network answer, cached answer, not modified, and error. The
        // cached path passes cached=true, so handleResponse neither blanks the page nor stops the
        // spinner before the network answer arrives.
        GsonRequest<String> request = new GsonRequest<String>(url, String.class, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Every callback returns early once the fragment has no activity, since the views
                // and resources it would touch may be gone.
                if (getActivity() == null) {
                    return;
                }
                // The URL is stored only once an answer lands; refresh and the change button then
                // work on this URL and body.
                mUrl = url;
                mResponse = response;
                DataUIModel dataUIModel = parseResponse(response);
                handleResponse(dataUIModel, false);
                // Marks the fragment as left once data is current, so RefreshHelper can judge
                // staleness later.
                RefreshHelper.getInstance().onLeave(CommonDataFragment.this);
            }
        }, new Response.OnCacheListener<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() == null) {
                    return;
                }
                mUrl = url;
                mResponse = response;
                DataUIModel dataUIModel = parseResponse(response);
                handleResponse(dataUIModel, true);
                RefreshHelper.getInstance().onLeave(CommonDataFragment.this);
            }
        }, new Response.OnNotModifyListener() {
            // A not-modified answer changes nothing and leaves mUrl null until the next request.
            @Override
            public void onResponse() {
                if (getActivity() == null) {
                    return;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                // Stored even on failure, so pull to refresh can retry the same URL.
                mUrl = url;
                // When rows are already shown, they are kept, a toast appears only if the tab is
                // visible, and the spinner stops. Otherwise the empty view shows one of three
                // messages: no network, a 5xx server error with retry, or a generic retry error
                // when a message could be parsed.
                if (isRecyclerViewHasData()) {
                    if (getUserVisibleHint()) {
                        AppUtils.showToast(getContext(), getResources().getString(R.string.request_fail));
                    }
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    if (!AppUtils.isNetworkAvailable(getContext())) {
                        mEmptyView.showNothingData(getString(R.string.network_disable), R.drawable.icon_order_empter);
                    } else {
                        // Only status codes 500 to 599 count as server errors; for example, 503
                        // takes this branch and 404 falls to the parsed-message branch.
                        if (error.networkResponse != null && error.networkResponse.getStatusCode() >= 500 && error.networkResponse.getStatusCode() < 600) {
                            AppUtils.showError(getContext(), getString(R.string.error_server_error_retry), new EmptyViewErrorManager(mEmptyView) {
                                @Override
                                public void onRefresh() {
                                    mEmptyView.show(true);
                                    mEmptyView.showLoading(true);
                                    // A retry is sent as type 1, so the sidebar stays while the
                                    // list is cleared and reloaded.
                                    request(url, 1);
                                }
                            }, R.drawable.no_network);
                        } else {
                            final String message = AppUtils.parseErrorMessage(error);
                            if (!TextUtils.isEmpty(message)) {
                                AppUtils.showError(getContext(), getString(R.string.error_retry), new EmptyViewErrorManager(mEmptyView) {
                                    @Override
                                    public void onRefresh() {
                                        mEmptyView.show(true);
                                        mEmptyView.showLoading(true);
                                        request(url, 1);
                                    }
                                }, R.drawable.no_network);
                            } else {
                                // An error with no parseable message is shown as plain no data,
                                // with no retry action.
                                mEmptyView.onEmpty(getString(R.string.no_data));
                            }
                        }
                    }
                }
            }
        });
        // Cancels earlier requests, presumably those under the fragment's tag, so a slow old
        // answer cannot overwrite the new page.
        if (showLoadingView)
            cancelRequests();
        // Only non-refresh loads empty the list and turn on cache read and write. A refresh leaves
        // the rows and the cache flags as GsonRequest defaults them.
        if (type != 2) {
            clearRecyclerViewData();
            request.setCacheReadEnabled(true);
            request.setCacheEnabled(true);
        }
        // A tab change starts without the sidebar; a ranking_types answer shows it again.
        if (type == 0) {
            showTypeRecyclerView(false);
        }
        request.setHeaders(AppUtils.getOAuthMap(getActivity()));
        addRequest(request);
    }

    /**
     * On show, the stub is inflated once and given a fixed width of a fifth of the screen. The
     * refresh layout and empty view are then shifted right by that width and narrowed to the rest.
     * On hide, which only acts when the sidebar is visible, the sidebar's data is cleared and both
     * views return to full width with no margin.
     */
    private void showTypeRecyclerView(boolean showTypeRecyclerView) {
        if (showTypeRecyclerView) {
            if (mTypeRecyclerView == null) {
                mTypeRecyclerView = (RecyclerView) mViewStub.inflate();
                CommonLinearLayoutManager layoutManager = new CommonLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                // Auto-measure is off because the sidebar width is set directly on its layout
                // params just below.
                layoutManager.setAutoMeasureEnabled(false);
                mTypeRecyclerView.setLayoutManager(layoutManager);
                mTypeRecyclerView.getLayoutParams().width = mTypeRecyclerViewWidth;
            }
            if (mTypeRecyclerView.getVisibility() != View.VISIBLE)
                mTypeRecyclerView.setVisibility(View.VISIBLE);
            mContentRecyclerViewWidth = mScreenWidth - mTypeRecyclerViewWidth;
            RelativeLayout.LayoutParams swipeRefreshLayoutParams = (RelativeLayout.LayoutParams) mSwipeRefreshLayout.getLayoutParams();
            swipeRefreshLayoutParams.width = mContentRecyclerViewWidth;
            swipeRefreshLayoutParams.leftMargin = mTypeRecyclerViewWidth;
            RelativeLayout.LayoutParams emptyViewParams = (RelativeLayout.LayoutParams) mEmptyView.getLayoutParams();
            emptyViewParams.width = mContentRecyclerViewWidth;
            emptyViewParams.leftMargin = mTypeRecyclerViewWidth;
        } else {
            if (mTypeRecyclerView != null && mTypeRecyclerView.getVisibility() == View.VISIBLE) {
                if (mTypeRecyclerView.getAdapter() != null && mTypeRecyclerView.getAdapter() instanceof DataListener) {
                    ((DataListener) mTypeRecyclerView.getAdapter()).clearData();
                }
                mContentRecyclerViewWidth = mScreenWidth;
                mTypeRecyclerView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams swipeRefreshLayoutParams = (RelativeLayout.LayoutParams) mSwipeRefreshLayout.getLayoutParams();
                swipeRefreshLayoutParams.width = mContentRecyclerViewWidth;
                swipeRefreshLayoutParams.leftMargin = 0;
                RelativeLayout.LayoutParams emptyViewParams = (RelativeLayout.LayoutParams) mEmptyView.getLayoutParams();
                emptyViewParams.width = mContentRecyclerViewWidth;
                emptyViewParams.leftMargin = 0;
            }
        }
    }

    private void clearRecyclerViewData() {
        // Only adapters that implement DataListener are emptied. The recycled pool is dropped so
        // old rows are not reused; the item cache size stays 0 afterwards, since nothing in this
        // class raises it again.
        if (mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter() instanceof DataListener) {
            ((DataListener) mRecyclerView.getAdapter()).clearData();
            mRecyclerView.getRecycledViewPool().clear();
            mRecyclerView.setItemViewCacheSize(0);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Used by the error and empty paths to decide whether existing rows should stay on screen.
     */
    private boolean isRecyclerViewHasData() {
        return (mRecyclerView != null && mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter().getItemCount() > 0);
    }

    /**
     * Passed to StatisticDataAdapter, which receives whether the content list shares the screen
     * with the sidebar.
     */
    private boolean isSidebarVisible() {
        return mTypeRecyclerView != null && mTypeRecyclerView.getVisibility() == View.VISIBLE;
    }

    /**
     * The RankingAdapter last bound. getPositionByType reads it, and a tab click sets it to null.
     */
    private RankingAdapter mAdapter = null;
    /**
     * Set the first time a knockout round is moved to the front; reset on a tab, season or
     * schedule choice.
     */
    private boolean init;
    /**
     * True when the last rounds parse moved a knockout round to the front. It decides whether the
     * group header carries state2 and whether knockout rows may be dropped.
     */
    private boolean mShowChange;

    /**
     * Type codes come from parseResponse: 1 point ranking, 2 person and 7 team statistics, 3
     * schedule, 5 FIFA, 6 euro score, and 4 the sidebar of ranking types. Each branch reuses the
     * list's adapter when it is already of that class and otherwise creates and sets a new one.
     */
    private void handleResponse(DataUIModel model, boolean cached) {
        // The share header and footer are shown only briefly for a capture and are hidden again by
        // every new result.
        mShareLayoutTitle.setVisibility(View.GONE);
        mShareLayoutBottom.setVisibility(View.GONE);
        // A parse failure gives null here, which shows the no-data message at once.
        if (model == null || model.type == 0) {
            mEmptyView.onEmpty(getString(R.string.no_data));
            return;
        }
        boolean hasData = false;
        if (model.type == 1 && null != model.rankingModel && !model.rankingModel.isEmpty()) {
            if (mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter() instanceof RankingAdapter) {
                mAdapter = (RankingAdapter) mRecyclerView.getAdapter();
            } else {
                mAdapter = null;
            }
            if (null == mAdapter) {
                mAdapter = new RankingAdapter(getContext(), model.rankingModel, mContentRecyclerViewWidth, getScheme());
                mRecyclerView.setAdapter(mAdapter);
                // The change/share listener is attached only when the adapter is created; a reused
                // adapter keeps its listener.
                mAdapter.setOnChangeClickListener(new OnChangeBtnClick());
            } else {
                mAdapter.setData(model.rankingModel, mContentRecyclerViewWidth);
                mAdapter.notifyDataSetChanged();
            }
            hasData = true;
            mEmptyView.show(false);
        } else if ((model.type == 2 || model.type == 7) && null != model.personModel && !model.personModel.isEmpty()) {
            StatisticDataAdapter adapter = null;
            if (mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter() instanceof StatisticDataAdapter) {
                adapter = (StatisticDataAdapter) mRecyclerView.getAdapter();
            }
            if (null == adapter) {
                // A new statistics adapter learns whether the sidebar is visible; a reused one is
                // given only the rows, width and type.
                adapter = new StatisticDataAdapter(getContext(), model.personModel, mContentRecyclerViewWidth, isSidebarVisible(), model.type, getScheme());
                mRecyclerView.setAdapter(adapter);
            } else {
                adapter.setData(model.personModel, mContentRecyclerViewWidth, model.type);
                adapter.notifyDataSetChanged();
            }
            hasData = true;
            mEmptyView.show(false);
        } else if (model.type == 3 && null != model.rankingModel && !model.rankingModel.isEmpty()) {
            if (model.rankingModel.size() == 1 && (model.rankingModel.get(0) == null || model.rankingModel.get(0).type == 1)) {
                // only a round title without matches: nothing to show
            } else {
                TeamScheduleAdapter adapter = null;
                if (mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter() instanceof TeamScheduleAdapter) {
                    adapter = (TeamScheduleAdapter) mRecyclerView.getAdapter();
                }
                if (null == adapter) {
                    // mListener lets the schedule title reload a round in place or open the round
                    // choice dialog.
                    adapter = new TeamScheduleAdapter(getContext(), mListener, model.rankingModel, mContentRecyclerViewWidth, getScheme());

                    mRecyclerView.setAdapter(adapter);
                } else {
                    adapter.setData(model.rankingModel, mContentRecyclerViewWidth);
                    adapter.notifyDataSetChanged();
                }
                hasData = true;
                mEmptyView.show(false);
            }
        } else if (model.type == 5 && null != model.fifaModel && !model.fifaModel.isEmpty()) {
            FifaDataAdapter adapter = null;
            if (mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter() instanceof FifaDataAdapter) {
                adapter = (FifaDataAdapter) mRecyclerView.getAdapter();
            }
            if (null == adapter) {
                adapter = new FifaDataAdapter(getContext(), model.fifaModel, mContentRecyclerViewWidth, getScheme());
                mRecyclerView.setAdapter(adapter);
            } else {
                adapter.setData(model.fifaModel, mContentRecyclerViewWidth);
                adapter.notifyDataSetChanged();
            }
            hasData = true;
            mEmptyView.show(false);
        } else if (model.type == 6 && null != model.euroScoreModel && !model.euroScoreModel.isEmpty()) {
            EuroScoreAdapter adapter = null;
            if (mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter() instanceof EuroScoreAdapter) {
                adapter = (EuroScoreAdapter) mRecyclerView.getAdapter();
            }
            if (null == adapter) {
                adapter = new EuroScoreAdapter(getContext(), model.euroScoreModel, mContentRecyclerViewWidth, getScheme());
                mRecyclerView.setAdapter(adapter);
            } else {
                adapter.setData(model.euroScoreModel, mContentRecyclerViewWidth);
                adapter.notifyDataSetChanged();
            }
            hasData = true;
            mEmptyView.show(false);
        } else if (model.type == 4 && null != model.rankingTypeModel && !model.rankingTypeModel.isEmpty()) {
            // The sidebar branch never hides the empty view; the follow-up request for the first
            // type handles loading and empty states for the content list.
            showTypeRecyclerView(true);
            RankingTypeAdapter adapter = null;
            if (mTypeRecyclerView.getAdapter() != null && mTypeRecyclerView.getAdapter() instanceof RankingTypeAdapter) {
                adapter = (RankingTypeAdapter) mTypeRecyclerView.getAdapter();
                // An identical sidebar list triggers no request and keeps the content. When the
                // list differs and its first entry differs too, that entry is loaded into the
                // content list; then the sidebar data is replaced either way.
                if (!adapter.isDateTheSame(model.rankingTypeModel)) {
                    if (!adapter.isFirstDateTheSame(model.rankingTypeModel)) {
                        RankingTypeModel typeModel = model.rankingTypeModel.get(0);
                        if (null != typeModel && !TextUtils.isEmpty(typeModel.url)) {
                            // Sent with showLoadingView false, so earlier requests are not
                            // cancelled.
                            request(typeModel.url, 1, false);
                        } else if (getUserVisibleHint()) {
                            AppUtils.showToast(getContext(), getResources().getString(R.string.request_fail));
                        }
                    }
                    adapter.setData(model.rankingTypeModel);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // A newly built sidebar always loads its first entry. A missing or empty URL gives
                // only a failure toast, and only when the tab is visible.
                RankingTypeModel typeModel = model.rankingTypeModel.get(0);
                if (null != typeModel && !TextUtils.isEmpty(typeModel.url)) {
                    request(typeModel.url, 1, false);
                } else if (getUserVisibleHint()) {
                    AppUtils.showToast(getContext(), getResources().getString(R.string.request_fail));
                }
                adapter = new RankingTypeAdapter(getContext(), model.rankingTypeModel, mOnRankingTypeClickListener);
                mTypeRecyclerView.setAdapter(adapter);
            }
            hasData = true;
        }

        // A cached answer never blanks the page, since the network answer may still fill it.
        if (!hasData && !cached && !isRecyclerViewHasData()) {
            mEmptyView.onEmpty(getString(R.string.no_data));
        }
        // Only a network answer stops the spinner; a cached answer arrives first and would stop it
        // too early.
        if (!cached) {
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    private void requestSeason(String url, final boolean showProgress) {
        // A cached non-empty season list skips the request; a visible request opens the dialog at
        // once.
        if (mSeasonList != null) {
            if (mSeasonList.size() > 0) {
                if (showProgress) {
                    showSeasonDialog(mSeasonList);
                }
                return;
            }
        }

        // requesting marks a visible request; cancelling the progress dialog clears it, so a late
        // answer only fills the cache.
        if (showProgress) {
            requesting.set(true);
            showProgressDialog();
        }

        GsonRequest<List<RankingGsonModel>> request = new GsonRequest<List<RankingGsonModel>>(0, url, new TypeReference<List<RankingGsonModel>>() {}, new Response.Listener<List<RankingGsonModel>>() {
            @Override
            public void onResponse(List<RankingGsonModel> seasonList) {
                // Results are ignored after the fragment detaches or loses its activity.
                if (getActivity() != null && !isDetached()) {
                    if (seasonList != null && seasonList.size() > 0) {
                        // The list is cached only when non-empty; an empty or null answer shows a
                        // failure toast and leaves the cache as it was.
                        mSeasonList = seasonList;
                        // getAndSet opens the dialog at most once per visible request, and not at
                        // all after a cancel.
                        if (showProgress && requesting.getAndSet(false)) {
                            showSeasonDialog(mSeasonList);
                        }
                    } else {
                        AppUtils.showToast((Context) getActivity(), getString(R.string.request_message_fail));
                    }
                    // The progress dialog is dismissed on every attached answer, including the
                    // empty-list case.
                    dissProgressDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                dissProgressDialog();
                try {
                    // A server message is shown when one can be parsed; otherwise the default
                    // failure text is shown. Any exception while parsing is only logged.
                    ErrorEntity retError = AppUtils.parseVolleyError(error);
                    String message = null;
                    if (retError != null && !TextUtils.isEmpty(retError.getMessage())) {
                        message = retError.getMessage();
                    }
                    if (TextUtils.isEmpty(message)) {
                        message = getString(R.string.request_message_fail);
                    }
                    AppUtils.showToast((Context) getActivity(), message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        request.setHeaders(AppUtils.getOAuthMap(getActivity()));
        // The season request gets its own unique tag and is sent with OAuth headers, like the page
        // requests.
        addRequest(request, getUniqueRequestTag());
    }

    /**
     * Season list cached after the first non-empty answer. Nothing in this class clears it, so
     * later taps reuse it.
     */
    List<RankingGsonModel> mSeasonList;

    private DataUIModel parseResponse(String response) {
        // State 2 is the default view, in which a knockout round moved to the front is left out.
        return parseResponse(response, 2);
    }

    /**
     * The "template" field picks the parser and type code. state reaches only the
     * team_point_ranking parser. A fastjson parse error gives null, and a template matching none
     * of the names returns the new model with its type left unset.
     */
    private DataUIModel parseResponse(String response, int state) {
        try {
            DataUIModel model = null;
            DataTemplateModel templateModel = JSON.parseObject(response, DataTemplateModel.class);
            model = new DataUIModel();
            if ("team_point_ranking".equals(templateModel.template)) {
                model.setRankingModel(parseRoundsData(templateModel.content, state));
                model.setType(1);
            } else if ("schedule".equals(templateModel.template)) {
                model.setRankingModel(parseSchedule(templateModel.content));
                model.setType(3);
            } else if ("person_ranking".equals(templateModel.template)) {
                model.setPersonModel(parsePersonData(templateModel.content, 0));
                model.setType(2);
            } else if ("team_statistic_ranking".equals(templateModel.template)) {
                model.setPersonModel(parsePersonData(templateModel.content, 1));
                model.setType(7);
            } else if ("ranking_types".equals(templateModel.template)) {
                model.setRankingTypeModel(parseRankingType(templateModel.content));
                model.setType(4);
            } else if ("fifa_team".equals(templateModel.template)) {
                model.setFifaModel(parseFifa(templateModel.content));
                model.setType(5);
            } else if ("euro_score".equals(templateModel.template)) {
                model.setEuroScoreModel(parseEuroScore(templateModel.content));
                model.setType(6);
            }
            return model;
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each round has its own template and a content field that is itself JSON, flattened here into
     * rows. It returns null when content or template is empty and an empty list for an unknown
     * template. A parse error inside a branch is logged and keeps any rows already added.
     */
    private List<RoundsUIModel> parseRoundsData(RoundsTemplateModel.RoundsModel model) {
        List<RoundsUIModel> list;
        RoundsUIModel rounds;
        if (model == null || TextUtils.isEmpty(model.content) || TextUtils.isEmpty(model.template)) {
            return null;
        }
        list = new ArrayList();
        // Aggregate rounds: a title row, then three rows for each valid entry, namely its total
        // and its two matches.
        if ("team_point_ranking_aggregate".equals(model.template)) {
            try {
                ContentAggregateModel templateModel = JSON.parseObject(model.content, ContentAggregateModel.class);
                if (templateModel != null && templateModel.isVilid()) {
                    rounds = new RoundsUIModel(templateModel.name, 0, 0);
                    list.add(rounds);

                    for (AggregateDataModel dataModel : templateModel.data) {
                        if (null != dataModel && dataModel.isVilid()) {
                            rounds = new RoundsUIModel(dataModel.total, 1, 1, 1);
                            list.add(rounds);
                            rounds = new RoundsUIModel(dataModel.match1, 1, 0, 0);
                            list.add(rounds);
                            rounds = new RoundsUIModel(dataModel.match2, 1, 0, 0);
                            list.add(rounds);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("team_point_ranking_match".equals(model.template)) {
            try {
                ContentMatchModel templateModel = JSON.parseObject(model.content, ContentMatchModel.class);
                if (templateModel != null && templateModel.isVilid()) {

                    rounds = new RoundsUIModel(templateModel.name, 0, 0);
                    list.add(rounds);

                    for (DataModel dataModel : templateModel.data) {
                        if (null == dataModel) {
                            continue;
                        }
                        rounds = new RoundsUIModel(dataModel, 1, 0);
                        list.add(rounds);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("team_point_ranking_knockout".equals(model.template)) {
            try {
                ContentMatchModel templateModel = JSON.parseObject(model.content, ContentMatchModel.class);
                if (templateModel != null && templateModel.isVilid()) {

                    rounds = new RoundsUIModel(5, 0, templateModel.data);
                    list.add(rounds);
                    rounds = new RoundsUIModel("", 6);
                    list.add(rounds);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("team_point_ranking_regular".equals(model.template)) {
            try {
                ContentMatchModel templateModel = JSON.parseObject(model.content, ContentMatchModel.class);
                if (templateModel != null && templateModel.isVilid()) {

                    if (!TextUtils.isEmpty(templateModel.name)) {
                        rounds = new RoundsUIModel(templateModel.name, 0, 1);
                        list.add(rounds);
                    }

                    rounds = new RoundsUIModel(templateModel.name, 4, 1);
                    list.add(rounds);
                    // top and end are used only when both are non-empty. If the second parse
                    // fails, top keeps its value and end stays 0.
                    int top = 0, end = 0;
                    try {
                        if (!TextUtils.isEmpty(templateModel.top) && !TextUtils.isEmpty(templateModel.end)) {
                            top = Integer.parseInt(templateModel.top);
                            end = Integer.parseInt(templateModel.end);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    RoundsUIModel s;
                    int i = 0, size = templateModel.data.size();
                    // the first "top" rows and the last "end" rows get their own level marks
                    for (DataModel dataModel : templateModel.data) {
                        if (null == dataModel) {
                            continue;
                        }
                        rounds = new RoundsUIModel(dataModel, 2);
                        s = rounds;
                        // Example with 10 rows, top 2 and end 3: rows 0 to 1 get -1; rows 2 to 6
                        // get 0, since 10-6=4>3; rows 7 to 9 get 1. Skipped null rows still count
                        // in size but not in i.
                        if (i < top) {
                            s.setMatchLevelType(-1);
                        } else if (size - i > end) {
                            s.setMatchLevelType(0);
                        } else {
                            s.setMatchLevelType(1);
                        }
                        list.add(rounds);
                        i++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("team_point_ranking_group".equals(model.template)) {
            try {
                ContentGroupModel templateModel = JSON.parseObject(model.content, ContentGroupModel.class);
                if (templateModel != null && templateModel.isVilid()) {

                    if (mShowChange) {
                        rounds = new RoundsUIModel(templateModel.name, 0, 0, state2);
                    } else {
                        rounds = new RoundsUIModel(templateModel.name, 0, 0);
                    }
                    list.add(rounds);

                    for (ContentGroupDataModel dataModels : templateModel.data) {
                        if (null == dataModels || !dataModels.isVilid()) {
                            continue;
                        }
                        rounds = new RoundsUIModel(dataModels.name, 0, 1);
                        list.add(rounds);
                        rounds = new RoundsUIModel(dataModels.header, 4);
                        list.add(rounds);

                        int top = 0, end = 0;
                        try {
                            if (!TextUtils.isEmpty(dataModels.top) && !TextUtils.isEmpty(dataModels.end)) {
                                top = Integer.parseInt(dataModels.top);
                                end = Integer.parseInt(dataModels.end);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        RoundsUIModel s;
                        int i = 0, size = dataModels.data.size();
                        for (DataModel dataModel : dataModels.data) {
                            s = rounds = new RoundsUIModel(dataModel, 2);
                            if (i < top) {
                                s.setMatchLevelType(-1);
                            } else if (size - i > end) {
                                s.setMatchLevelType(0);
                            } else {
                                s.setMatchLevelType(1);
                            }
                            list.add(s);
                            i++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Set to 2 or 1 by the change button and reset to 1 by every two-argument request.
     */
    int state2 = 1;

    /**
     * Parses the team_point_ranking content, with its rounds array and optional description, into
     * rows. state 1 keeps a moved knockout round and any other value drops it. It returns null on
     * a fastjson error and an empty list for a null model.
     */
    private List<RoundsUIModel> parseRoundsData(String response, int state) {
        List<RoundsUIModel> list;
        try {
            RoundsTemplateModel templateModel = JSON.parseObject(response, RoundsTemplateModel.class);
            list = new ArrayList();
            if (templateModel == null) {
                return list;
            }
            if (null != templateModel.rounds && !templateModel.rounds.isEmpty()) {
                // Reset on every parse, so it reflects only the current body.
                mShowChange = false;
                boolean show = true;
                int i = 0;
                // a knockout round that is not first gets moved to the front
                for (RoundsTemplateModel.RoundsModel model : templateModel.rounds) {
                    if (model != null && "team_point_ranking_knockout".equals(model.template) && i != 0) {
                        // The loop stops right after changing the list, so the for-each iterator
                        // is never advanced over the changed list.
                        templateModel.rounds.remove(model);
                        templateModel.rounds.add(0, model);
                        mShowChange = true;
                        if (!init) {
                            init = true;
                            show = false;
                        }
                        break;
                    }
                    i++;
                }
                for (RoundsTemplateModel.RoundsModel roundsModel : templateModel.rounds) {
                    List<RoundsUIModel> s = parseRoundsData(roundsModel);
                    if (s == null || s.isEmpty()) continue;
                    Logger.d("TAG", "-----&&&> " + state + ", !show = " + (!show));

                    // When a knockout was moved and state is not 1, its rows are left out and only
                    // the other rounds show. The change button passes state 1 to bring them back
                    // at the top.
                    if ("team_point_ranking_knockout".equals(roundsModel.template) && state != 1 && mShowChange) {
                        Logger.d("TAG", "-----&&&> 真他妈进来了");

                        continue;
                    }
                    list.addAll(s);
                }
            }
            // A non-empty description is added as a final type 3 row.
            String des = templateModel.description;
            if (!TextUtils.isEmpty(des)) {
                RoundsUIModel rounds = new RoundsUIModel(des, 3);
                list.add(rounds);
            }
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    /**
     * type 0, person ranking, gives row kind 2; type 1, team statistics, gives kind 3. The header
     * row comes first, and the first top non-null rows get flag 1. For example, with top 3, rows 0
     * to 2 are flagged and the rest get 0. Invalid input or any exception gives null.
     */
    private List<StatisticUIModel> parsePersonData(String response, int type) {
        List<StatisticUIModel> list;
        try {
            StatisticTemplateModel templateModel = JSON.parseObject(response, StatisticTemplateModel.class);
            if (templateModel != null && templateModel.isVilid()) {
                list = new ArrayList();
                list.add(new StatisticUIModel(templateModel.header, type == 0 ? 2 : 3));
                int top = 0;
                try {
                    if (!TextUtils.isEmpty(templateModel.top)) {
                        top = Integer.parseInt(templateModel.top);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int i = 0;
                for (StatisticDataModel statisticDataModels : templateModel.data) {
                    if (statisticDataModels != null) {
                        list.add(new StatisticUIModel(statisticDataModels, type == 0 ? 2 : 3, i < top ? 1 : 0));
                        i++;
                    }
                }
                return list;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A header row for the rounds, then one row per match with no null check. Invalid input or any
     * exception gives null.
     */
    private List<RoundsUIModel> parseSchedule(String response) {
        try {
            DataScheduleModel model = JSON.parseObject(response, DataScheduleModel.class);
            if (model != null && model.isVilid()) {
                List<RoundsUIModel> data = new ArrayList<>();
                RoundsUIModel roundsUIModel = new RoundsUIModel(model.rounds, 1, 1);
                data.add(roundsUIModel);
                for (DataModel dataModel : model.matches) {
                    roundsUIModel = new RoundsUIModel(dataModel, 1, 0);
                    data.add(roundsUIModel);
                }
                return data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the "data" array from the content object; any failure, including a missing object,
     * gives null.
     */
    private List<RankingTypeModel> parseRankingType(String response) {
        List<RankingTypeModel> data;
        try {
            com.alibaba.fastjson.JSONObject object = JSON.parseObject(response);
            String mData = object.getString("data");
            data = JSON.parseArray(mData, RankingTypeModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    /**
     * A header row, then one row per non-null team. A null model or any exception, such as a
     * missing data array, gives null.
     */
    private List<FifaUIModel> parseFifa(String response) {
        try {
            FifaTemplateModel model = JSON.parseObject(response, FifaTemplateModel.class);
            if (model != null) {
                List<FifaUIModel> list = new ArrayList<>();
                FifaUIModel header = new FifaUIModel(model.header);
                list.add(header);
                for (FifaModel data : model.data) {
                    if (data != null) {
                        FifaUIModel body = new FifaUIModel(data);
                        list.add(body);
                    }
                }
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same shape as parseFifa: a header row, then the non-null entries, and null on a null model
     * or any exception.
     */
    private List<EuroScoreUIModel> parseEuroScore(String response) {
        try {
            EuroScoreTemplateModel model = JSON.parseObject(response, EuroScoreTemplateModel.class);
            if (model != null) {
                List<EuroScoreUIModel> list = new ArrayList<>();
                EuroScoreUIModel header = new EuroScoreUIModel(model.header);
                list.add(header);
                for (EuroScoreModel data : model.data) {
                    if (data != null) {
                        EuroScoreUIModel body = new EuroScoreUIModel(data);
                        list.add(body);
                    }
                }
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A title click reloads that round as a refresh, with the spinner and the rows kept; the
     * choose action opens the round dialog.
     */
    private ScheduleTitleViewHolder.OnScheduleTitleClickListener mListener = new ScheduleTitleViewHolder.OnScheduleTitleClickListener() {
        @Override
        public void onClicked(View view, String url) {
            mSwipeRefreshLayout.setRefreshing(true);
            request(url, 2);
        }

        @Override
        public void onChooseClicked(View view, List<DataScheduleModel.ScheduleRoundsModel> list) {
            showChooseDialog(list);
        }
    };

    /**
     * Confirming a round resets init and loads it as a refresh with the spinner on, so the current
     * rows stay until the answer.
     */
    private void showChooseDialog(List<DataScheduleModel.ScheduleRoundsModel> list) {
        if (getActivity() != null) {
            DataScheduleChooseDialog dialog = new DataScheduleChooseDialog(getActivity(), list) {
                @Override
                public void onConfirm(String url) {
                    init = false;
                    request(url, 2);
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            };
            dialog.show();
        }
    }

    /**
     * The dialog opens with the button's current text as the selected season.
     */
    private void showSeasonDialog(List<RankingGsonModel> seasonList) {
        if (getActivity() != null) {
            DataSeasonChooseDialog dialog = new DataSeasonChooseDialog(getActivity(), seasonList, mSeasonBtn.getText().toString()) {
                @Override
                public void onConfirm(String season, List<RankingTabModel> tabModelList) {
                    // Only a season with at least one tab and a non-null first tab reloads. Its
                    // first tab is requested as a tab change, and the title layout is rebuilt with
                    // those tabs, and the spinner is turned on.
                    if (tabModelList != null && tabModelList.size() > 0 && tabModelList.get(0) != null) {
                        init = false;
                        request(tabModelList.get(0).url, 0);
                        // The title layout is rebuilt from the chosen season's tabs;
                        // mRankingGsonModel itself is not replaced.
                        mTitleLayout.setupView(mRankingGsonModel, tabModelList);
                        mSeasonBtn.setText(season);
                        mSeasonTime = season;
                        // The share title is updated only for a non-empty season label.
                        if (!TextUtils.isEmpty(mSeasonTime)) {
                            setShareTitle();
                        }
                        mSwipeRefreshLayout.setRefreshing(true);
                    }
                }
            };
            dialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same refresh check as in setUserVisibleHint, for a return to the foreground.
        if (RefreshHelper.getInstance().needRefresh(this)) {
            RefreshHelper.log("刷新---数据");
            onRealRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen marks the fragment for RefreshHelper's staleness check.
        RefreshHelper.getInstance().onLeave(this);
    }

    /**
     * Implemented by adapters that clearRecyclerViewData and the sidebar hide path can empty.
     */
    public interface DataListener {
        void clearData();
    }

    /**
     * A sidebar item loads as type 1, which cancels other requests and clears the list but keeps
     * the sidebar.
     */
    private RankingTypeAdapter.OnRankingTypeClickListener mOnRankingTypeClickListener = new RankingTypeAdapter.OnRankingTypeClickListener() {
        @Override
        public void onClick(View view, String url) {
            request(url, 1);
        }
    };

    /**
     * Created once on first use; it ignores outside touches, so only a back-press cancel reaches
     * onCancelListener.
     */
    private ProgressDialog dialog;

    private void showProgressDialog() {
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity());
            dialog.setOnCancelListener(onCancelListener);
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void dissProgressDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * True only between a visible season request and its answer or a cancel.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);
    private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancel acts only while a visible season request is pending: it cancels requests and
            // installs a fresh request tag.
            if (requesting.get()) {
                cancelRequests();
                mRequestTag = initRequestTag();
                requesting.set(false);
            }
        }
    };

    @Override
    public String initRequestTag() {
        return getUniqueRequestTag();
    }

    /**
     * EventBus 2 registration rejects a subscriber without a public onEvent method. This empty
     * handler keeps the register call in onCreate valid.
     */
    public void onEvent(BaseNewsFragment.BaseNewsBottomEvent se) {
    }

    @Override
    public String getScheme() {
        // Uses the competition id, or an empty string when no model was restored.
        return super.getScheme("main/data/league", mRankingGsonModel != null ? mRankingGsonModel.getCompetition_id() + "" : "");
    }

    @Override
    public String getPageGenericName() {
        return "/rankdata";
    }

    private DataTabButtonLayout.OnDataTabClickListener mTitleClickListener = new DataTabButtonLayout.OnDataTabClickListener() {
        @Override
        public void onClicked(String url) {
            // Empty URLs are ignored. Otherwise the cached adapter reference and init are reset
            // and the tab loads as a type 0 change.
            if (!TextUtils.isEmpty(url)) {
                mAdapter = null;
                init = false;
                request(url, 0);
            }
        }
    };

    /**
     * Returns the adapter position of the first row with the given type, or -1 when there is no
     * RankingAdapter, no data or no match. Null rows still advance the index.
     */
    private int getPositionByType(int type) {
        if (mAdapter != null) {
            List<RoundsUIModel> list = mAdapter.getData();
            if (list != null && !list.isEmpty()) {
                int index = 0;
                for (RoundsUIModel model : list) {
                    if (model != null) {
                        if (model.type == type) {
                            return index;
                        }
                    }
                    index++;
                }
            }
        }
        return -1;
    }

    /**
     * Position 0 shares the knockout bracket as an image; position 1 switches between the group
     * view and the knockout view.
     */
    private class OnChangeBtnClick implements RankingAdapter.OnChangeBtClickListener {
        @Override
        public void onChangeClickListener(final int pos) {
            if (pos == 0) {
                // The header and footer are made visible only so they can be captured; the next
                // handleResponse hides them again.
                mShareLayoutTitle.setVisibility(View.VISIBLE);
                mShareLayoutBottom.setVisibility(View.VISIBLE);
                SocialShareActivity.startShare(getActivity(), getString(R.string.product_share_title), "", null, null, "article_pic", "0", getString(R.string.product_share_title), true);
                // Capture waits 300 ms so the views just made visible can lay out. It is skipped
                // if the fragment has detached or no knockout row exists.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (!isDetached()) {
                            int index = getPositionByType(5);
                            if (index >= 0) {
                                createShareRemarkImage2(loadBitmapFromView(index));
                            }
                        }
                    }
                }, 300);
            } else if (pos == 1) {
                // No knockout row on screen: state2 becomes 2 and state 1 parsing brings the
                // knockout to the top. Otherwise state2 becomes 1 and state 2 parsing drops it, so
                // each tap toggles.
                if (getPositionByType(5) < 0) {
                    state2 = 2;
                    handleResponse(parseResponse(mResponse, 1), false);
                } else {
                    state2 = 1;
                    handleResponse(parseResponse(mResponse, 2), false);
                }
            }
        }
    }

    /**
     * Returns null when the row has no holder, for example when it has scrolled off screen.
     * Otherwise it draws the row at its current size into a new ARGB_8888 bitmap, offset by its
     * scroll.
     */
    private Bitmap loadBitmapFromView(int index) {
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(index);
        Bitmap bitmap = null;
        if (holder == null || holder.itemView == null)
            return bitmap;
        View view = holder.itemView;
        bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Stacks the header capture, the row image and the footer capture from top to bottom, then
     * saves the result.
     */
    private void createShareRemarkImage2(Bitmap toolBitmap) {
        Bitmap title = ScreenShotUtil.takeScreenShot(mShareLayoutTitle);
        Bitmap bottom = ScreenShotUtil.takeScreenShot(mShareLayoutBottom);
        Bitmap bitmap = ScreenShotUtil.mergeVertical(title, toolBitmap);
        Bitmap b = ScreenShotUtil.mergeVertical(bitmap, bottom);
        savePicture(b);
    }

    /**
     * Saving runs off the main thread and recycles the bitmap afterwards; the path is then posted
     * as an ImageSaveEvent from the main thread.
     */
    private void savePicture(final Bitmap bitmap) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... params) {
                String imagePath = ScreenShotUtil.savePicture(getActivity(), bitmap);
                if (bitmap != null && !bitmap.isRecycled())
                    bitmap.recycle();
                return imagePath;
            }

            @Override
            protected void onPostExecute(String imagePath) {
                super.onPostExecute(imagePath);
                ImageSaveEvent event = new ImageSaveEvent();
                event.filePath = imagePath;
                EventBus.getDefault().post(event);
            }
        }.execute();
    }

}
