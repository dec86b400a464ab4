/*
 * Shows a paged list of notification messages from the mix_messages endpoint with type=2, above a
 * chat row that shows the last customer-service message, its time and an unread badge. Page one
 * loads when the view is created and again on swipe refresh. Later pages follow the next URL the
 * server returned, and mPageNum decides whether a response replaces mNotifyList or extends it. The
 * chat row is refilled from MallMessageManager on every onStart and updated live by EventBus
 * MessageEvent posts, which relies on registering in onCreate and unregistering in onDestroy.
 * Tapping an item opens its url scheme; tapping the chat row opens customer service.
 */
package com.ralvador.mall.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.ParseText;
import com.ralvador.news.view.PullLoadMoreListView;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.message.MallMessageManager;
import com.ralvador.mall.ui.adapter.MallUserinfoNotifyAdapter;
import com.ralvador.mall.ui.base.BaseMallFragment;
import com.ralvador.mall.ui.view.MallEmptyView;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.model.gson.MsgnotifyGsonModel;
import com.ralvador.news.model.gson.MsgnotifyListGsonModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.view.BadgeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 消息列表
 *
 */
@NBSInstrumented
public class MallMessageFragment extends BaseMallFragment implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, PullLoadMoreListView.OnXListViewListener {

    private TextView mTvServerMsg;
    private TextView mTvServerTime;
    private PullLoadMoreListView mXListView;
    private SwipeRefreshLayout mRefresh;
    private MallEmptyView mEmptyView;
    private BadgeView mServerBadge;
    private Context mContext;
    private GestureDetector mGestureDetector;
    private MallUserinfoNotifyAdapter mAdapter;
    /**
     * Set only when a response has data and a non-empty next value; onLoadMore requests it exactly
     * as stored, so it stays null until such a response arrives.
     */
    private String nextUrl;
    /**
     * Key given to ParseText.saveRefreshTime each time page one is requested.
     */
    private final String REFRESH_TIME = "comment_refresh_time";

    public static MallMessageFragment newInstance() {
        return new MallMessageFragment();
    }

    /**
     * Overrides nothing, so the detector built from it runs SimpleOnGestureListener's default
     * callbacks, and onTouch reports the detector's result for every list touch.
     */
    protected GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
    };
    /**
     * Value 1 means the next response replaces the list; onLoadMore increments it before
     * requesting nextUrl, and both page-one paths reset it to 1.
     */
    private int mPageNum = 1;
    /**
     * Backing list the adapter is built on; a page-one response swaps in the response's own list,
     * while later pages append to whichever list is current.
     */
    private List<MsgnotifyGsonModel> mNotifyList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mGestureDetector = new GestureDetector(mContext, mSimpleOnGestureListener);
        // The adapter is built here, before onCreateView, because initView attaches this instance
        // to the list view.
        mAdapter = new MallUserinfoNotifyAdapter(mContext, mNotifyList);
        // Registration lasts until onDestroy, so onEvent can update the chat row while the
        // fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall_message_list;
    }

    @Override
    protected void onCreateView(View view) {
        super.onCreateView(view);
        initView(view);
        // Same steps as the swipe-refresh listener: load-more code 2 (also used when no next page
        // exists), page one, record the refresh time, then request the first page.
        mXListView.setPullLoadEnable(2);
        mPageNum = 1;
        new ParseText().saveRefreshTime(mXListView, REFRESH_TIME);
        requestNotifyNew(ApiConfig.Urls.apiBase + "/users/mix_messages?type=2");
    }

    private void initView(View view) {
        mTvServerMsg = (TextView) view.findViewById(R.id.tv_msg);
        mTvServerTime = (TextView) view.findViewById(R.id.tv_time);
        mXListView = (PullLoadMoreListView) view.findViewById(R.id.lv_list);
        mEmptyView = (MallEmptyView) view.findViewById(R.id.view_list_empty_layout);
        mRefresh = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh);
        LinearLayout llServer = (LinearLayout) view.findViewById(R.id.ll_server);
        RelativeLayout flIcon = (RelativeLayout) view.findViewById(R.id.fl_icon);
        mXListView.setEmptyView(mEmptyView);
        mXListView.setXListViewListener(this);
        mXListView.setPullLoadEnable(2);
        mXListView.setFooterReady(true);
        mXListView.setOnTouchListener(this);
        mXListView.setAdapter(mAdapter);
        mXListView.setOnItemClickListener(this);
        mXListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {

            }

            @Override
            public void onScroll(AbsListView paramAbsListView, int paramInt1,
                                 int paramInt2, int paramInt3) {
                // Swipe refresh is enabled only while the first visible item is position 0, so
                // pulling down mid-list scrolls the list instead of refreshing.
                mRefresh.setEnabled(paramInt1 == 0);
            }
        });
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mXListView.setPullLoadEnable(2);
                mPageNum = 1;
                new ParseText().saveRefreshTime(mXListView, REFRESH_TIME);
                requestNotifyNew(ApiConfig.Urls.apiBase + "/users/mix_messages?type=2");
            }
        });
        mServerBadge = new BadgeView(mContext, flIcon);
        mServerBadge.setBadgePosition(2);
        mServerBadge.setBadgeMargin(0);
        llServer.setOnClickListener(this);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request so the response is appended rather than replacing the
        // list.
        mPageNum++;
        requestNotifyNew(nextUrl);
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshService();
    }

    private void refreshService() {
        Map<String, String> lastMessage = MallMessageManager.getInstance(mContext).getInfo();
        // getInfo may return null, in which case the chat row keeps its current text, badge and
        // time.
        if (lastMessage != null) {
            String lastMsg = lastMessage.get("lastContent");
            mTvServerMsg.setText(TextUtils.isEmpty(lastMsg) ? "点击聊天" : lastMsg);
            String unReadMsg = lastMessage.get("unReadCount");
            // The badge shows only for a non-empty count other than "0": "3" shows 3, while "0" or
            // "" hides it.
            if (!TextUtils.isEmpty(unReadMsg) && !"0".equals(unReadMsg)) {
                mServerBadge.setText("" + unReadMsg);
                mServerBadge.show();
            } else {
                mServerBadge.hide();
            }

            // An empty time or "0" gives a blank label; any other value must parse as a long and
            // is treated as epoch milliseconds.
            mTvServerTime.setText(TextUtils.isEmpty(lastMessage.get("time")) || lastMessage.get("time").equals("0") ? "" : formatTime(Long.parseLong(lastMessage.get("time"))));
        }
    }

    private String formatTime(long time) {
        // Formats in the device's default locale and time zone, for example "2-digit minutes after
        // a 24-hour hour" as in yyyy-MM-dd HH:mm.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(new Date(time));
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        return mGestureDetector.onTouchEvent(paramMotionEvent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Tracker.onItemClick(parent, view, position, id);
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        MsgnotifyGsonModel item = mAdapter.getItem(position);
        // Items with an empty or null url do nothing on tap.
        if (!TextUtils.isEmpty(item.url)) {
            MallUtils.openScheme((Context) getActivity(), item.url);
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    private void requestNotifyNew(String url) {
        addRequest(new GsonRequest<>(url, MsgnotifyListGsonModel.class, getHeader(), new Listeners.ResponseListener<MsgnotifyListGsonModel>() {
            @Override
            public void onResponse(MsgnotifyListGsonModel response) {
                handleNotifyResponse(response);
            }

            public void handleNotifyResponse(final MsgnotifyListGsonModel hlr) {
                // Responses that arrive after the fragment is detached, or with a null body, are
                // dropped without touching views.
                if (isFragmentDetached() || hlr == null) return;
                if (hlr.getData() != null && hlr.getData().size() > 0) {
                    if (mPageNum == 1) {
                        mNotifyList.clear();
                        // mNotifyList now points to the response's list; the clear above emptied
                        // only the previous list.
                        mNotifyList = hlr.getData();
                        // The old adapter was constructed with the previous list, so a new adapter
                        // is built on the new list and set on the view.
                        mAdapter = new MallUserinfoNotifyAdapter(mContext, mNotifyList);
                        mXListView.setAdapter(mAdapter);
                        mXListView.stopRefresh();
                        mRefresh.setRefreshing(false);
                    } else {
                        // Appends to the list the current adapter was built with;
                        // notifyDataSetChanged below redraws it.
                        mNotifyList.addAll(hlr.getData());
                        mXListView.stopLoadMore();
                    }
                    if (!TextUtils.isEmpty(hlr.getNext())) {
                        nextUrl = hlr.getNext();
                        // Load-more code 1 when a next page exists, 2 when the server gave none.
                        mXListView.setPullLoadEnable(1);
                    } else {
                        mXListView.setPullLoadEnable(2);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    mXListView.stopRefresh();
                    // An empty or missing data list on any page sets code 3 and ends the refresh
                    // indicators, while already loaded items stay.
                    mXListView.setPullLoadEnable(3);
                    mRefresh.setRefreshing(false);
                }
                // The empty message appears only when the adapter holds nothing, for example when
                // page one is empty; an empty later page leaves the earlier items showing.
                if (mAdapter.getCount() < 1) {
                    mEmptyView.onEmpty(getString(R.string.user_notify_message_empty));
                }
            }

        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFragmentDetached()) {
                    return;
                }
                // Ends both indicators whichever page failed, and calls onEmpty without a message.
                mXListView.stopRefresh();
                mXListView.stopLoadMore();
                mEmptyView.onEmpty();
                mRefresh.setRefreshing(false);
            }
        }));
    }

    /**
     * Called by EventBus for each MessageEvent: empty content keeps the previous text, and a count
     * of 0 or less hides the badge, while 5 shows "5".
     */
    public void onEvent(MallMessageManager.MessageEvent event) {
        if (!TextUtils.isEmpty(event.content)) {
            mTvServerMsg.setText(event.content);
        }
        if (event.count > 0) {
            mServerBadge.setText("" + event.count);
            mServerBadge.show();
        } else {
            mServerBadge.hide();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mXListView is null if the view was never created; mRefresh is set in the same initView,
        // so it is non-null whenever this check passes.
        if (mXListView != null) {
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
            mRefresh.setRefreshing(false);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.ll_server) {
            // Opens customer service with code 3 and null extras, then logs the chat-click
            // analytics event.
            MallUtils.openCustomServer(getActivity(), 3, null, null);
            MobclickAgent.onEvent(AppContextHolder.getContext(), "sidebar_my_message_chat_click");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
