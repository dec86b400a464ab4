/*
 * Shows a user's followers in a pull-to-refresh RecyclerView with paged loading, and lets the
 * viewer follow or unfollow each row. The user id comes from the fragment arguments, and
 * onCreateView builds the list and starts the first refresh. Refreshes and scroll-driven page
 * loads both go through request, whose callbacks share data, followListModel, isLoading and
 * refreshCount. Tapping a row opens that user's profile. Follow taps come from FollowerAdapter
 * into requestFollow, which posts the change and patches the row in place. An event-bus
 * subscription held from onCreate to onDestroy refreshes the list when an event names this user.
 */
package com.ralvador.news.fragment;

import android.content.Context;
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

import com.alibaba.fastjson.JSON;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.service.AppService;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.core.view.recyclerview.DividerDecoration;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.PostRequest;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.PersonalInfoCenterActivity;
import com.ralvador.news.R;
import com.ralvador.news.adapter.RelationshipAdapter;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.FollowListModel;
import com.ralvador.news.model.RelationshipModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.CommentIntentHelper;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.XListView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class PersonalFollowerFragment extends BaseFragment {
    private static final String tag = "PersonalFollowerFragment";
    public NBSTraceUnit _nbs_trace;
    RecyclerView mListView;
    SwipeRefreshLayout swipeRefreshLayout;
    EmptyView mEmptyView;
    RelationshipAdapter adapter;
    CommonLinearLayoutManager layoutManager;
    private ProgressDialog dialog;
    Rect mRect = new Rect();

    /**
     * Finds the tapped row from the clicked view's adapter position and opens that user's profile,
     * doing nothing if the model is null; the instrumentation exit sits in finally so an exception
     * cannot leave the enter call unpaired.
     */
    private View.OnClickListener itemlistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            try {
                RelationshipModel mRelationshipModel = adapter.getItem(mListView.getChildAdapterPosition(v));
                if (mRelationshipModel != null) {
                    CommentIntentHelper.startUserProfile(getActivity(),mRelationshipModel.username,String.valueOf(mRelationshipModel.id),mRelationshipModel.avatar, getScheme());
                }
            } finally {
                NBSActionInstrumentation.onClickEventExit();
            }
        }

    };

    /**
     * Keeps listRectTop at the highest top edge seen for the swipe layout's on-screen rectangle,
     * so the value only grows; the fragment is held weakly so registration on the view tree does
     * not keep it reachable, and nothing happens once it is gone.
     */
    private static class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private WeakReference<PersonalFollowerFragment> mRef;

        public MyOnGlobalLayoutListener(PersonalFollowerFragment fragment) {
            mRef = new WeakReference<PersonalFollowerFragment>(fragment);
        }

        @Override
        public void onGlobalLayout() {
            if (mRef != null && mRef.get() != null) {
                Rect rect = new Rect();
                mRef.get().swipeRefreshLayout.getGlobalVisibleRect(rect);
                if (mRef.get().listRectTop < rect.top) {
                    mRef.get().listRectTop = rect.top;
                }
            }
        }
    }


    /**
     * Rows given to the adapter; a refresh response clears it and every accepted page appends to
     * it.
     */
    private List<RelationshipModel> data = new ArrayList<>();
    /**
     * Set when a request is queued and cleared when its callback accepts a result; the scroll
     * listener asks for no page while it is set.
     */
    boolean isLoading = false;
    /**
     * Advanced only by refreshes; each request captures it so its callbacks can tell whether a
     * newer refresh has started since.
     */
    int refreshCount;
    /**
     * Last accepted page response; its next link drives onLoadMore and rebuilds the footer after a
     * failed page load.
     */
    FollowListModel followListModel;
    int listRectTop;
    /**
     * 用户id
     */
    private String id;
    /**
     * 新建实例
     *
     * @param id       用户id
     * @param refer    来源
     * @return PersonalFollowerFragment
     */
    public static PersonalFollowerFragment newInstance(String id, String refer) {
        // Of these arguments, only ID is read back in this class, in onCreate.
        PersonalFollowerFragment fragment = new PersonalFollowerFragment();
        Bundle args = new Bundle();
        args.putString("ID", id);
        args.putString("msg_refer",refer);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Undone in onDestroy; in between, onEventMainThread receives user id events.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            id = getArguments().getString("ID");
        }
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    /**
     * One instance kept for the fragment's lifetime so the same object can later be removed from
     * whichever observer it was added to.
     */
    private MyOnGlobalLayoutListener mOnGlobalLayoutListener = new MyOnGlobalLayoutListener(this);
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(),"com.ralvador.news.fragment.PersonalFollowerFragment",container);
        View view = inflater.inflate(R.layout.fragment_personal_follower, container,false);
        mListView = (RecyclerView) view.findViewById(R.id.personal_info_list);
        mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
        // The adapter gets this fragment so its follow taps can reach requestFollow.
        adapter = new FollowerAdapter(this,getActivity(), data, itemlistener);
        layoutManager = new CommonLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(adapter);
        mListView.addItemDecoration(new DividerDecoration(getActivity(), LinearLayoutManager.VERTICAL, 0.5f, getResources().getColor(R.color.lib_color_divider)));
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onXListViewListener.onRefresh();
            }
        });
        swipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        // The listener is removed when the layout leaves the window and added again when it returns.
        swipeRefreshLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removing before adding keeps the listener registered only once, since
                // onCreateView has already added it before the first attach.
                v.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
                v.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
            }
        });
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Asks for a page when the last visible position is the adapter's last item;
                // onLoadMore sends nothing without a next link, so scrolling to the end of the
                // last page sends no request.
                if(layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount()-1) {
                    if (!isLoading) {
                        onXListViewListener.onLoadMore();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        onXListViewListener.onRefresh(); // 刚进来时获取一次数据
        mEmptyView.showBottom(true);
        // Bottom padding is a third of the display height, e.g. a 1920 px display gives 640 px.
        int height = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        mEmptyView.setPadding(0, 0, 0, height/3);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(),"com.ralvador.news.fragment.PersonalFollowerFragment");
        return view;
    }

    public void setListRectTop(int listRectTop) {

    }

    /**
     * Refresh always fetches the first page for this fragment's user id; load more follows the
     * next link of the last accepted response and is skipped when it is missing or empty.
     */
    XListView.OnXListViewListener onXListViewListener = new XListView.OnXListViewListener() {
        @Override
        public void onRefresh() {
            request(ApiConfig.Hosts.API_BASE + "/user/followers/" + id, 0);
        }

        @Override
        public void onLoadMore() {
            if (followListModel != null && !TextUtils.isEmpty(followListModel.next)) {
                request(followListModel.next, 1);
            }
        }
    };

    // type 0 刷新, 1 加载下一页
    private void request(String url, final int type) {
        // Only refreshes move the counter, so a page load started before a later refresh is
        // dropped: it captures 2, the refresh moves the counter to 3, and its response fails the
        // check. Refresh results pass by type alone.
        if (type == 0) {
            refreshCount++;
        }
        final int count = refreshCount;
        isLoading = true;
        GsonRequest<FollowListModel> request = new GsonRequest<FollowListModel>(url, FollowListModel.class,getHeader(), new Listeners.ResponseListener<FollowListModel>() {
            @Override
            public void onResponse(FollowListModel response) {
                // Results arriving after isFragmentDetached reports true are ignored.
                if(!isFragmentDetached() && (type == 0 || count == refreshCount)) {
                    followListModel = response;
                    // Rows are cleared and the total is posted whenever a refresh returns a
                    // response, so an empty refresh leaves no previous rows on screen.
                    if (type == 0 && response != null) {
                        data.clear();
                        EventBus.getDefault().post(new PersonalInfoCenterActivity.CountChangedEvent(1,response.total));
                    }
                    // A null or empty page adds nothing and keeps the rows already listed.
                    if (response != null && response.data != null && !response.data.isEmpty()) {
                        data.addAll(response.data);
                    }
                    if(type == 0){
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    isLoading = false;
                    // The footer gets state 3 when there is no further page and state 2 when a
                    // next link exists; loading more stays enabled either way.
                    if (response == null || TextUtils.isEmpty(response.next)) {
                        adapter.setLoadMoreEnable(true);
                        adapter.setLoadMoreState(3);
                    } else {
                        adapter.setLoadMoreEnable(true);
                        adapter.setLoadMoreState(2);
                    }
                    adapter.notifyDataSetChanged();
                    // The no-followers text shows only when the adapter reports no items after
                    // this update.
                    if (adapter.getItemCount() <= 0) {
                        mEmptyView.show(true);
                        mEmptyView.onFailed(getString(R.string.user_follower_empty));
                    } else {
                        mEmptyView.show(false);
                    }
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The same stale-request check applies to errors. The failure text is set only
                // when nothing is listed, and a failed refresh just stops the spinner, keeping
                // earlier rows and the earlier next link.
                if(getActivity() != null && !isDetached() && (type == 0 || count == refreshCount)) {
                    if(adapter.getItemCount() <= 0){
                        mEmptyView.onFailed(getString(R.string.load_failed));
                    }
                    isLoading = false;
                    if(type == 0){
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        // A failed page load leaves followListModel unchanged, so the footer is
                        // rebuilt from the last good page's link and the same page can be asked
                        // for again.
                        if(followListModel == null || TextUtils.isEmpty(followListModel.next)){
                            adapter.setLoadMoreEnable(true);
                            adapter.setLoadMoreState(3);
                        } else {
                            adapter.setLoadMoreEnable(true);
                            adapter.setLoadMoreState(2);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        addRequest(request);
    }

    @Override
    public void onDestroy() {
        // Drops the event-bus registration and the layout listener, skipping the listener when no
        // view was made or its observer is no longer alive.
        EventBus.getDefault().unregister(this);
        if (swipeRefreshLayout != null && swipeRefreshLayout.getViewTreeObserver() != null
                && swipeRefreshLayout.getViewTreeObserver().isAlive()) {
            swipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
        }
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 关注/取消关注
     *
     * @param mRelationshipModel 关注实体
     */
    final void requestFollow(final RelationshipModel mRelationshipModel) {
        // Chooses unfollow when the current relation counts as following and follow otherwise, so
        // each tap toggles; e.g. a followed user with id 42 gives /user/unfollow/42.
        String url = ApiConfig.Hosts.API_BASE + "/user/" + (AppUtils.isFollowing(mRelationshipModel.relation)? "unfollow" : "follow") + "/" + mRelationshipModel.id;

        PostRequest request = new PostRequest(0, url,
                new Listeners.ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if(!isFragmentDetached()) {
                            // Each callback closes the progress dialog shown at the end of
                            // requestFollow.
                            if (dialog != null) {
                                dialog.cancel();
                            }
                            if (!TextUtils.isEmpty(response)) {
                                try {
                                    JSONObject object = NBSJSONObjectInstrumentation.init(response);
                                    // A non-empty relation in the reply is the only success path.
                                    // A missing field, an empty value or malformed JSON falls
                                    // through to the failure toast, while an empty reply body only
                                    // closes the dialog.
                                    if (object.has("relation")) {
                                        /*是否需要同步所有的关注状态*/
                                        if(AppUtils.needSyncFollow(getActivity(), AppUtils.isFollowing(mRelationshipModel.relation)?1:0)){
                                            // needSyncFollow above gets 1 if the relation before
                                            // this request was following and 0 otherwise, because
                                            // the row is updated only further down.
                                            AppService.sendCheckUserFollow(getActivity());
                                        }

                                        String str = object.getString("relation");
                                        if (!TextUtils.isEmpty(str)) {
                                            mRelationshipModel.setRelation(str);
                                            // The follower count follows the new relation, e.g. 10
                                            // becomes 11 after a follow and returns to 10 after an
                                            // unfollow.
                                            if(AppUtils.isFollowing(mRelationshipModel.relation)) {
                                                mRelationshipModel.followers_total++;
                                            } else {
                                                mRelationshipModel.followers_total--;
                                            }
                                            adapter.notifyDataSetChanged();
                                            return;
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                ToastUtil.show(getActivity(), getActivity().getString(R.string.threadl_failed));
                            }
                        }
                    }
                }, new Listeners.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(!isFragmentDetached()) {
                            if (dialog != null) {
                                dialog.cancel();
                            }
                            String errorStr = getString(R.string.threadl_failed);
                            // The generic failure text is replaced by the error body's message
                            // when it parses to an entity with a non-empty message; any parse
                            // exception keeps the generic text.
                            if (error.networkResponse != null && error.networkResponse.getData() != null) {
                                try {
                                    ErrorEntity errorEntity = JSON.parseObject(new String(error.networkResponse.getData()),ErrorEntity.class);
                                    if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                                        errorStr = errorEntity.getMessage();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            ToastUtil.show(getActivity(), errorStr);
                        }
                    }
                });

        request.setHeaders(getHeader());
        addRequest(request);
        // One dialog is created on first use and reused for later follow taps; it is made
        // non-cancelable so the user cannot dismiss it while the request is pending.
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity());
        }
        dialog.show();
        dialog.setCancelable(false);
    }


    @SuppressWarnings("unused")
    public void onEventMainThread(PersonalInfoCenterActivity.UserIdEvent event) {
        // Only an event whose user id equals this fragment's non-empty id starts a refresh.
        if(!TextUtils.isEmpty(id) && id.equals(event.userId)){
            onXListViewListener.onRefresh();
        }
    }

    @Override
    public String getScheme() {
        // Uses the hosting activity's scheme when the host is the personal info center, otherwise
        // the base fragment's.
        if(getActivity() instanceof PersonalInfoCenterActivity) {
            return ((PersonalInfoCenterActivity) getActivity()).getScheme();
        }
        return super.getScheme();
    }
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(),"com.ralvador.news.fragment.PersonalFollowerFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),"com.ralvador.news.fragment.PersonalFollowerFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(),"com.ralvador.news.fragment.PersonalFollowerFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(),"com.ralvador.news.fragment.PersonalFollowerFragment");
    }
}
