/*
 * Shows one user's timeline, either posts or replies depending on the type argument, in a
 * RecyclerView with pull-to-refresh and paged loading, and opens a matching screen when an item is
 * tapped. newInstance packs the user and type into arguments, onCreate unpacks them, and
 * onCreateView builds the list over the shared data list and fires the first request. request with
 * type 0 replaces the list and with type 1 appends to it. The next-page URL from the last response
 * drives onLoadMore. listRectTop, recorded by a layout listener or set from outside, decides
 * whether scrolling turns pull-to-refresh off.
 */
package com.ralvador.news.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.group.ThreadInfoActivity;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.ExternalInfoActivity;
import com.ralvador.news.NewsDetailActivity;
import com.ralvador.news.PersonalInfoCenterActivity;
import com.ralvador.news.R;
import com.ralvador.news.SubCommentActivity;
import com.ralvador.news.adapter.PersonalInfoCenterAdapter;
import com.ralvador.news.entity.PersonalTimeLineEntity;
import com.ralvador.news.entity.ProfileUser;
import com.ralvador.news.entity.TimeLineListEntity;
import router.SchemeRouter;
import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.XListView;
import com.alvoro.core.Logger;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that also acts as the list's refresh and load-more listener; the lifecycle overrides
 * wrap the superclass calls with instrumentation begin and end calls.
 */
@NBSInstrumented
public class PersonalNewsFragment extends BaseFragment implements XListView.OnXListViewListener {
    /**
     * Event type values: POST selects the post empty message when the list is empty, and REPLY is
     * also matched against an item's type when routing clicks.
     */
    public static final String REPLY = "reply";
    public static final String POST = "post";

    PersonalInfoCenterAdapter mAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    private EmptyView mEmptyView;
    RecyclerView mListView;
    CommonLinearLayoutManager layoutManager;
    private ProfileUser mProfileUser;
    private String mType;
    /**
     * Screen top of the refresh layout; 0 means not yet measured, and while it is 0 the scroll
     * callbacks never disable refresh.
     */
    int listRectTop;
    Rect mRect = new Rect();
    public NBSTraceUnit _nbs_trace;

    /**
     * Packs the arguments under the keys onCreate reads; msg_refer is stored too but is not read
     * anywhere in this class.
     */
    public static PersonalNewsFragment newInstance(ProfileUser profileUser, String type, String msgRefer) {
        PersonalNewsFragment fragment = new PersonalNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ProfileUser", profileUser);
        bundle.putString("type", type);
        bundle.putString("msg_refer", msgRefer);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // Without arguments mProfileUser stays null, and onCreateView calls mProfileUser.getId()
        // when it builds the first URL, so the fragment needs to be created through newInstance
        // with a non-null user.
        if (getArguments() != null) {
            mProfileUser = (ProfileUser) getArguments().getSerializable("ProfileUser");
            mType = getArguments().getString("type");
        }
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.ralvador.news.fragment.PersonalNewsFragment", container);
        View mContentView = inflater.inflate(R.layout.fragment_personal_news, container, false);
        mListView = (RecyclerView) mContentView.findViewById(R.id.personal_info_list);
        mEmptyView = (EmptyView) mContentView.findViewById(R.id.view_list_empty_layout);
        // The adapter is built over the data list that request fills, and over the click listener
        // and scheme used for navigation.
        mAdapter = new PersonalInfoCenterAdapter(getActivity(), data, mProfileUser,  listener, getScheme());
        layoutManager = new CommonLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(mAdapter);

        swipeRefreshLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the first page as type 0, so the current list is cleared on success; for
                // user id 42 and type post the path ends in /users/timeline/42?event=post.
                request(ApiConfig.ApiEndpoints.baseUrl + "/users/timeline/" + mProfileUser.getId() + "?event=" + mType, 0);
            }
        });
        // Records the refresh layout's top on screen in listRectTop. The listener is removed when
        // the layout leaves the window, added again when it returns, and removed in onDestroy.
        swipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        // On re-attach the listener is removed before being added so the observer never holds it
        // twice.
        swipeRefreshLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
                v.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
            }
        });

        mListView.setOnScrollListener(new CommonScrollListener() {

            @Override
            protected void onScrollDown() {
                // Scrolling in either direction turns refresh off once a top has been recorded;
                // onScrollIdle then decides whether it comes back.
                if (listRectTop != 0) {
                    swipeRefreshLayout.setEnabled(false);
                }
            }

            @Override
            protected void onScrollUp() {
                if (listRectTop != 0) {
                    swipeRefreshLayout.setEnabled(false);
                }
            }

            @Override
            protected void onScrollIdle() {
                // Refresh is re-enabled only when the first visible item is position 0. Every other
                // position leaves it disabled.
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else if (layoutManager.findLastVisibleItemPosition() < 5) {
                    swipeRefreshLayout.setEnabled(false);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });

        // Starts the first page load as the view is created; the empty view gets bottom padding of
        // a third of the display height, for example 640 pixels on a 1920-pixel display.
        request(ApiConfig.ApiEndpoints.baseUrl + "/users/timeline/" + mProfileUser.getId() + "?event=" + mType, 0);
        mEmptyView.showBottom(true);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mEmptyView.setPadding(0,0,0,wm.getDefaultDisplay().getHeight()/3);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.ralvador.news.fragment.PersonalNewsFragment");
        return mContentView;
    }

    @Override
    public void onDestroy() {
        // A ViewTreeObserver that is no longer alive throws when it is used, so removal happens
        // only on a live observer.
        if(swipeRefreshLayout != null && swipeRefreshLayout.getViewTreeObserver() != null
                && swipeRefreshLayout.getViewTreeObserver().isAlive()){
            swipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
        }
        super.onDestroy();
    }


    /**
     * Lets a caller set the recorded top directly; unlike the layout listener, this can also lower
     * it.
     */
    public void setListRectTop(int listRectTop) {
        this.listRectTop = listRectTop;
    }

    /**
     * Finds the tapped item from the view's adapter position and picks a target: the item's own
     * scheme wins, otherwise its type chooses among topic, article, reply and comment screens. A
     * missing nested object leaves the intent null and the tap does nothing. The finally block
     * closes the click instrumentation even if routing throws.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            try {
                TimeLineListEntity entity = null;
                entity = mAdapter.getItem(mListView.getChildAdapterPosition(v));
                if (entity != null) {
                    Intent intent = null;
                    if (entity.scheme != null) {
                        intent = SchemeRouter.getIntent(getContext(), entity.scheme);
                    } else if ("topic".equals(entity.type)) {
                        if (entity.topic != null) {
                            intent = new Intent(getActivity(), ThreadInfoActivity.class);
                            intent.putExtra("tid", String.valueOf(entity.topic.id));
                        }
                    } else if ("article".equals(entity.type)) {
                        if (entity.article != null) {
                            if (!TextUtils.isEmpty(entity.article.scheme)) {
                                intent = SchemeRouter.getIntent(getActivity(), entity.article.scheme);
                            } else {
                                // Articles without their own scheme open the detail screen by id,
                                // with the tap time passed as the navigation start.
                                intent = NewsDetailActivity.getIntent(getActivity(), new NewsExtraModel.Builder().newsId(entity.article.id).navigationStartTime(System.currentTimeMillis()).build());

                            }
                        }
                    } else if (REPLY.equals(entity.type)) {
                        // A reply is opened only when its topic is present, since the thread
                        // screen needs the topic id and also gets the reply id to jump to.
                        if (entity.reply != null && entity.reply.topic != null) {
                            intent = new Intent(getActivity(), ThreadInfoActivity.class);
                            intent.putExtra("relocate_reply_id", String.valueOf(entity.reply.id));
                            intent.putExtra("tid", String.valueOf(entity.reply.topic.id));
                        }
                    } else if ("comment".equals(entity.type)) {
                        if (entity.comment != null) {
                            if ("article".equalsIgnoreCase(entity.comment.type)) {
                                if (entity.comment.article != null) {
                                    // Comments on articles open the sub-comment screen by
                                    // location_id when it is non-empty, otherwise by the comment
                                    // id.
                                    if (TextUtils.isEmpty(entity.comment.location_id)) {
                                        intent = SubCommentActivity.getIntent(getActivity(), entity.comment.getComment_id());
                                    } else {
                                        intent = SubCommentActivity.getIntent(getActivity(), entity.comment.location_id);
                                    }

                                }
                            } else if ("weibo".equalsIgnoreCase(entity.comment.type)) {
                                if (entity.comment.weibo != null) {
                                    // The comment type is passed in its original case, since only
                                    // the comparison ignores case; the id is the linked external
                                    // item's id.
                                    intent = ExternalInfoActivity.getIntent(getActivity(), entity.comment.type, String.valueOf(entity.comment.weibo.id));
                                }
                            } else if ("twitter".equalsIgnoreCase(entity.comment.type)) {
                                if (entity.comment.twitter != null) {
                                    intent = ExternalInfoActivity.getIntent(getActivity(), entity.comment.type, String.valueOf(entity.comment.twitter.id));
                                }
                            } else if ("instagram".equalsIgnoreCase(entity.comment.type)) {
                                if (entity.comment.instagram != null) {
                                    intent = ExternalInfoActivity.getIntent(getActivity(), entity.comment.type, String.valueOf(entity.comment.instagram.id));
                                }
                            }
                        }
                    }
                    if (intent != null) {
                        // Launches through the router with this fragment's scheme, which getScheme
                        // takes from the host activity when it can.
                        SchemeRouter.startWithScheme(getActivity(), intent, getScheme());
                    }
                }
            } finally {
                NBSActionInstrumentation.onClickEventExit();
            }
        }
    };

    /**
     * Before onCreateView runs there is no adapter; the stored user is then handed to the adapter
     * when onCreateView builds it.
     */
    public void updateProfileUser(ProfileUser profileUser) {
        mProfileUser = profileUser;
        if(mAdapter!=null) {
            mAdapter.updateProfileUser(mProfileUser);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onRefresh() {
        // Same first-page reload as the swipe gesture, for the list view's refresh callback.
        request(ApiConfig.ApiEndpoints.baseUrl + "/users/timeline/" + mProfileUser.getId() + "?event=" + mType, 0);
    }

    @Override
    public void onLoadMore() {
        // Loads only when the last response carried a non-empty next URL, which is requested as
        // given and appended as type 1.
        if(mPersonalTimeLineEntity!=null&&!TextUtils.isEmpty(mPersonalTimeLineEntity.getNext())){
            request(mPersonalTimeLineEntity.getNext(), 1);
        }
    }

    private PersonalTimeLineEntity mPersonalTimeLineEntity;

    private List<TimeLineListEntity> data = new ArrayList<>();
    boolean isLoading = false;
    /**
     * The listener holds the fragment weakly, so the observer it is registered on does not keep
     * the fragment reachable.
     */
    private MyOnGlobalLayoutListener mOnGlobalLayoutListener = new MyOnGlobalLayoutListener(this);
    private static class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
        private WeakReference<PersonalNewsFragment> mRef;
        public MyOnGlobalLayoutListener(PersonalNewsFragment fragment) {
            mRef = new WeakReference<>(fragment);
        }

        @Override
        public void onGlobalLayout() {
            // Keeps the largest top seen: with listRectTop 0 and a visible top of 300 it becomes
            // 300, and a later top of 250 leaves it at 300.
            if(mRef!=null && mRef.get()!=null){
                Rect r = new Rect();
                mRef.get().swipeRefreshLayout.getGlobalVisibleRect(r);
                if (mRef.get().listRectTop < r.top) {
                    mRef.get().listRectTop = r.top;
                }
            }
        }
    }

    /**
     * Sends a timeline request for the given URL; type 0 means first page or refresh and type 1
     * means next page, and the callbacks below branch on it for list clearing and spinner
     * handling.
     */
    private void request(String api, final int type) {
        GsonRequest<PersonalTimeLineEntity> gsonRequest = new GsonRequest<>(api, PersonalTimeLineEntity.class,
                getHeader(), new Listeners.ResponseListener<PersonalTimeLineEntity>() {
            @Override
            public void onResponse(PersonalTimeLineEntity timeLineEntity) {
                // Responses arriving after the fragment is detached are dropped before they touch
                // views.
                if(isFragmentDetached()){
                    return;
                }
                mPersonalTimeLineEntity = timeLineEntity;
                // Only a non-empty timeline changes the list, and type 0 clears it first. The
                // profile id and username are then taken from the response and passed to the
                // adapter.
                if (mPersonalTimeLineEntity != null && mPersonalTimeLineEntity.timeline != null && !mPersonalTimeLineEntity.timeline.isEmpty()) {
                    if (type == 0) {
                        data.clear();
                    }
                    data.addAll(mPersonalTimeLineEntity.timeline);
                    mProfileUser.setId(String.valueOf(mPersonalTimeLineEntity.id));
                    mProfileUser.setUsername(mPersonalTimeLineEntity.username);
                    mAdapter.updateProfileUser(mProfileUser);
                } else {
                    mEmptyView.show(true);
                }
                // Load-more stays enabled either way; state 2 is set when a next URL exists and
                // state 3 when it does not.
                if(mPersonalTimeLineEntity!=null && !TextUtils.isEmpty(mPersonalTimeLineEntity.next)){
                    mAdapter.setLoadMoreEnable(true);
                    mAdapter.setLoadMoreState(2);
                }else{
                    mAdapter.setLoadMoreEnable(true);
                    mAdapter.setLoadMoreState(3);
                }
                mAdapter.notifyDataSetChanged();
                // A first-page load ends the refresh spinner, while a page load clears isLoading.
                if(type == 0){
                    swipeRefreshLayout.setRefreshing(false);
                }else {
                    isLoading = false;
                }

                // The empty message depends on mType, with POST giving the post text and any other
                // value the reply text; mType has to be non-null for this call.
                if(mAdapter.getItemCount() <= 0){
                    mEmptyView.onEmpty(mType.equals(POST) ? getString(R.string.user_post) : getString(R.string.user_reply));
                } else {
                    mEmptyView.show(false);
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error is logged before the detached check, so it is recorded even when the
                // views are gone.
                Logger.error(TAG, error.getMessage());
                if(isFragmentDetached()){
                    return;
                }
                // The failure view is shown for both request types; a failed page load also resets
                // load-more from the last successful response, using state 2 if it had a next URL
                // and 3 otherwise.
                mEmptyView.onFailed(getString(R.string.request_fail));
                if(type == 0){
                    swipeRefreshLayout.setRefreshing(false);
                }else {
                    isLoading = false;
                    if(mPersonalTimeLineEntity!=null && !TextUtils.isEmpty(mPersonalTimeLineEntity.next)) {
                        mAdapter.setLoadMoreEnable(true);
                        mAdapter.setLoadMoreState(2);
                    }else{
                        mAdapter.setLoadMoreEnable(true);
                        mAdapter.setLoadMoreState(3);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        addRequest(gsonRequest);
    }

    @Override
    public String getScheme() {
        // Uses the host's scheme when the host is PersonalInfoCenterActivity, otherwise the base
        // class's scheme.
        return getActivity()instanceof PersonalInfoCenterActivity ? ((PersonalInfoCenterActivity) getActivity()).getScheme() : super.getScheme();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.ralvador.news.fragment.PersonalNewsFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.ralvador.news.fragment.PersonalNewsFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.ralvador.news.fragment.PersonalNewsFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.ralvador.news.fragment.PersonalNewsFragment");
    }
}
