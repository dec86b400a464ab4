/*
 * Shows the user's message notifications in a paged list fetched from the server, under a
 * customer-service row with last message, time and unread badge. The first page is requested when
 * the view is created and again on swipe refresh; each response replaces or extends mNotifyList
 * and keeps the next-page URL that onLoadMore follows. The service row is filled from
 * CustomServerUtil in onStart and kept current by EventBus change events, which rely on the
 * registration in onCreate being paired with the unregistration in onDestroy. mPageNum serves only
 * to tell a first page from later ones.
 */
package com.ralvador.news.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.GsonRequest;
import com.ralvador.news.BaseApplication;
import com.ralvador.news.R;
import com.ralvador.news.WebActivity;
import com.ralvador.news.adapter.UserinfoNotifyAdapter;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.managers.AppSchemeHelper;
import com.ralvador.news.model.gson.MsgnotifyGsonModel;
import com.ralvador.news.model.gson.MsgnotifyListGsonModel;
import com.ralvador.news.ui.mall.CustomServerActivity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.CustomServerUtil;
import com.ralvador.core.ParseText;
import com.ralvador.news.view.BadgeView;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.PullLoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MallMessageFragment extends BaseFragment implements PullLoadMoreListView.OnXListViewListener,
        View.OnTouchListener, AdapterView.OnItemClickListener,View.OnClickListener {


    /**
     * Key under which ParseText records this list's last refresh time.
     */
    private final String REFRESH_TIME = "comment_refresh_time";

    private EmptyView mEmptyView;
    private PullLoadMoreListView mXListView;
    private SwipeRefreshLayout mRefresh;
    /**
     * Next-page URL from the last response that carried rows; onLoadMore requests it as is.
     */
    private String nextUrl;
    /**
     * 1 marks a first-page request, whose response replaces the list; any higher value makes the
     * response append.
     */
    private int mPageNum = 1;
    private List<MsgnotifyGsonModel> mNotifyList = new ArrayList<MsgnotifyGsonModel>();
    private UserinfoNotifyAdapter mAdapter;
    private ArrayList<MsgnotifyGsonModel> data = new ArrayList<>();

    private LinearLayout mLlServer;
    private ImageView mIvServerIcon;
    private RelativeLayout mFlIcon;
    private TextView mTvServerTime;
    private TextView mTvServerMsg;
    private TextView mTvType;
    private GestureDetector mGestureDetector;
    /**
     * Overrides no callbacks, so the detector fed from onTouch keeps the default
     * SimpleOnGestureListener behaviour.
     */
    protected GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
     };
    private Context mContext;
    private BadgeView mServerBadge;

    public static MallMessageFragment newInstance() {
        MallMessageFragment fragment = new MallMessageFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mGestureDetector = new GestureDetector(mContext, mSimpleOnGestureListener);
        // Created before the view so initView can attach it; a first-page response later swaps in
        // a new adapter.
        mAdapter = new UserinfoNotifyAdapter(mContext, mNotifyList);
        // Registers onEvent for CustomServerChangeEvent delivery; onDestroy unregisters it.
        EventBus.getDefault().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_message_list, null);
        initView(view);
        mXListView.setPullLoadEnable(2);
        mPageNum = 1;
        new ParseText().recordRefreshTime(mXListView, REFRESH_TIME);
        // Requested on every view creation; the response replaces the list because mPageNum was
        // just reset to 1.
        requestNotifyNew(Urls.SERVER_PATH + "/users/mix_messages?type=2");

        return view;
    }

    private void initView(View view) {
        mIvServerIcon = (ImageView) view.findViewById(R.id.iv_icon);
        mTvType = (TextView) view.findViewById(R.id.tv_type);
        mTvServerMsg = (TextView) view.findViewById(R.id.tv_msg);
        mTvServerTime = (TextView) view.findViewById(R.id.tv_time);

        mXListView = (PullLoadMoreListView) view.findViewById(R.id.lv_list);
        mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
        mRefresh = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh);
        mLlServer = (LinearLayout) view.findViewById(R.id.ll_server);
        mFlIcon = (RelativeLayout) view.findViewById(R.id.fl_icon);

        mXListView.setEmptyView(mEmptyView);
        mXListView.setXListViewListener(this);
        mXListView.setPullLoadEnable(2);
        mXListView.setFooterReady(true);
        mXListView.setOnTouchListener(this);
        mXListView.setAdapter(mAdapter);
        mXListView.setOnItemClickListener(this);
        mXListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Swipe refresh is enabled only while the first row is the top visible one, so
                // pulling down mid-list scrolls instead of refreshing.
                mRefresh.setEnabled(firstVisibleItem == 0);
            }
        });
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
         @Override
        public void onRefresh() {
            mXListView.setPullLoadEnable(2);
            mPageNum = 1;
            new ParseText().recordRefreshTime(mXListView, REFRESH_TIME);
            requestNotifyNew(Urls.SERVER_PATH + "/users/mix_messages?type=2");
        }
        });
        // Badge attached to the icon container; refreshService and onEvent show or hide it.
        mServerBadge = new BadgeView(mContext, mFlIcon);
        mServerBadge.setBadgePosition(2);
        mServerBadge.setBadgeMargin(0);

        mLlServer.setOnClickListener(this);
    }




    @Override
    public void onLoadMore() {
        // Increments once; any value above 1 makes the response append.
        mPageNum = ++mPageNum;
        // Follows the URL from the previous response instead of building a page parameter.
        requestNotifyNew(nextUrl);

    }

    @Override
    public void onStart() {
        super.onStart();
        // 显示客服信息
        refreshService();
    }

    private void refreshService() {
        Map<String, String> map = CustomServerUtil.getIntance(mContext).getLastMessage();
        // With no stored service message the row keeps whatever it showed before.
        if (map == null) {
            return;
        }
        mTvServerMsg.setText(TextUtils.isEmpty(map.get("lastContent")) ? "" : map.get("lastContent"));
        String unReadCount = map.get("unReadCount");
        // The badge is hidden when the count is missing or "0"; otherwise it shows the string as
        // stored.
        if (TextUtils.isEmpty(unReadCount) || "0".equals(unReadCount)) {
            mServerBadge.hide();
        } else {
            mServerBadge.setText(unReadCount + "");
            mServerBadge.show();
        }
        // The time string is read as milliseconds since the epoch; empty or "0" gives blank text,
        // and text that isn't a number makes Long.parseLong throw NumberFormatException.
        mTvServerTime.setText(TextUtils.isEmpty(map.get("time")) || map.get("time").equals("0") ? "" : formatTime(Long.parseLong(map.get("time"))));
    }

    private String formatTime(long time) {
        // Formatted in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(time));
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes the event, so the list's own touch handling runs only when the
        // detector reports it unhandled.
        return mGestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The click position is used unshifted as the adapter index.
        MsgnotifyGsonModel model = mAdapter.getItem(i);
        if (!TextUtils.isEmpty(model.url)) {
            Intent intent = null;
            // Any url starting with "http", https included, opens in WebActivity; other values go
            // through AppSchemeHelper, and a null intent does nothing.
            if (model.url.startsWith("http")) {
                intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", model.url);
            } else {
                intent = AppSchemeHelper.dealScheme(mContext, model.url, null, true);
            }
            if (intent != null) {
                startActivity(intent);
            }
        }

    }



    private void requestNotifyNew(String url) {
        GsonRequest<MsgnotifyListGsonModel> request = new GsonRequest<MsgnotifyListGsonModel>
                (url, MsgnotifyListGsonModel.class,
                        AppUtils.getOAuthMap(mContext),
                        new Response.Listener<MsgnotifyListGsonModel>() {
                            @Override
                            public void onResponse(MsgnotifyListGsonModel response) {
                                // A null response leaves the list and indicators as they were.
                                if (response == null) return;
                                if (response.getData() != null && response.getData().size() > 0) {
                                    if (mPageNum == 1) {
                                        mNotifyList.clear();
                                        // The list reference is replaced by the response's list
                                        // and a new adapter is built on it, so later pages append
                                        // into that list object.
                                        mNotifyList = response.getData();
                                        mAdapter = new UserinfoNotifyAdapter(mContext, mNotifyList);
                                        mXListView.setAdapter(mAdapter);
                                        mXListView.stopRefresh();
                                        mRefresh.setRefreshing(false);
                                    } else {
                                        mNotifyList.addAll(response.getData());
                                        mXListView.stopLoadMore();
                                    }

                                    // A non-empty next URL is kept for onLoadMore and sets footer
                                    // state 1; otherwise the footer goes to state 2.
                                    if (!TextUtils.isEmpty(response.getNext())) {
                                        nextUrl = response.getNext();
                                        mXListView.setPullLoadEnable(1);

                                    } else {
                                        mXListView.setPullLoadEnable(2);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    // No rows: the refresh indicators stop and the footer goes to
                                    // state 3.
                                    mXListView.stopRefresh();
                                    mXListView.setPullLoadEnable(3);
                                    mRefresh.setRefreshing(false);

                                }
                                // The empty message appears whenever the adapter ends up with no
                                // rows, including after an empty first page.
                                if (mAdapter.getCount() < 1) {
                                    mEmptyView.onEmpty(getString(R.string.user_notify_message_empty));
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Errors stop both indicators and call onEmpty without checking whether
                        // rows are already shown.
                        mXListView.stopRefresh();
                        mXListView.stopLoadMore();
                        mEmptyView.onEmpty();
                        mRefresh.setRefreshing(false);

                    }
                });
        addRequest(request);
    }

    /**
     * EventBus entry point for service changes; unlike refreshService it keeps the old text when
     * the message is empty and reads the unread count as an int.
     */
    public void onEvent(CustomServerUtil.CustomServerChangeEvent event) {
        if (!TextUtils.isEmpty(event.lastMessage)) {
            mTvServerMsg.setText(event.lastMessage);
        }
        if (event.unReadCount > 0) {
            mServerBadge.setText(event.unReadCount + "");
            mServerBadge.show();
        } else {
            mServerBadge.hide();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mXListView is null when no view was ever created, and the check keeps the indicator
        // calls from running then.
        if (mXListView != null) {
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
            mRefresh.setRefreshing(false);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            // Opens the chat screen when the service row is tapped, the only view wired to this
            // listener.
            case R.id.ll_server:
                Intent intent = new Intent(mContext, CustomServerActivity.class);
                mContext.startActivity(intent);
                //友盟统计
                MobclickAgent.onEvent(BaseApplication.getInstance(),"sidebar_my_message_chat_click");
                break;
        }

    }
}
