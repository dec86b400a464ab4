/*
 * Shows the accounts that a given user follows, fetched page by page from the following endpoint
 * into a RecyclerView with swipe-to-refresh and a follow/unfollow button on each row.
 * onCreateView_aroundBody0 builds the views and starts the first load, and request applies each
 * page to the shared data list behind the adapter. refreshCount, followListModel and isLoading
 * together decide whether a further page may be fetched and whether a late response still counts.
 * requestFollow posts a follow or unfollow for one row and updates that row and the stored
 * following total from the returned relation. The ajc$ static parts and the NBS and Tracker calls
 * surround the lifecycle and click methods with join points and timing hooks, and the real work
 * runs inside them.
 */
package com.ralvador.news.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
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
import com.ralvador.news.db.UserDao;
import com.ralvador.news.entity.ErrorEntity;
import router.SchemeRouter;
import com.ralvador.news.model.FollowListModel;
import com.ralvador.news.model.RelationshipModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.CommentIntentHelper;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.XListView;
import com.ralvador.usercenter.ui.LoginActivity;
import com.alvoro.core.Logger;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class PersonalFollowedFragment extends BaseFragment {
    /**
     * Built once in ajc$preClinit from the onCreateView signature and used to make the join point
     * handed to FragmentAspectj on each view creation.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    /**
     * Log tag used when the follow response is written to Logger.
     */
    private static final String tag = "PersonalFollowedFragment";
    public NBSTraceUnit _nbs_trace;

    RecyclerView mListView;
    EmptyView mEmptyView;
    /**
     * Id of the user whose followed list is shown, read from the "ID" argument in onCreate and
     * appended to the first-page URL.
     */
    private String id;
    private ProgressDialog dialog;
    /**
     * Row click handler passed to the adapter; it opens the user center for the clicked account.
     */
    private View.OnClickListener itemlistener = new View.OnClickListener() {
        private JoinPoint.StaticPart ajc$tjp_0;

        {
            // Builds the static part for this listener's onClick once per listener instance, so
            // each click only creates the dynamic join point.
            Factory factory = new Factory("PersonalFollowedFragment.java", getClass());
            ajc$tjp_0 = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.ralvador.news.fragment.PersonalFollowedFragment$1",
                            "android.view.View", "v", "", "void"), 66);
        }

        @Override
        public void onClick(View v) {
            // Any Throwable from the body is rethrown by rethrow$ unchanged, neither wrapped nor
            // swallowed.
            try {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
                try {
                    // getChildAdapterPosition maps the clicked row view back to its adapter
                    // position, so v must be a direct child of mListView; a null item opens
                    // nothing.
                    RelationshipModel relationshipModel = adapter.getItem(mListView.getChildAdapterPosition(v));
                    if (null != relationshipModel)
                        CommentIntentHelper.openUserCenter(getActivity(), relationshipModel.username, String.valueOf(relationshipModel.id), relationshipModel.avatar, mScheme);
                } finally {
                    // Runs in finally so the click aspect and the exit hook still fire when
                    // opening the user center throws.
                    ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);
                    NBSActionInstrumentation.onClickEventExit();
                }
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        // The unchecked cast lets a checked Throwable leave onClick without a throws clause;
        // returning RuntimeException lets the caller write it after throw.
        private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    };

    /**
     * Rows handed to the adapter; request clears and appends to this list and then calls
     * notifyDataSetChanged so the changes reach the screen.
     */
    private List<RelationshipModel> data = new ArrayList<>();
    RelationshipAdapter adapter;
    CommonLinearLayoutManager layoutManager;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set before a further page is requested and cleared by whichever listener handles the
     * response, so the scroll listener does not start a second page fetch meanwhile.
     */
    boolean isLoading = false;
    /**
     * Counts refreshes; each page request captures its value so a page asked for before a newer
     * refresh can be told apart and dropped.
     */
    int refreshCount;
    /**
     * Last page applied; its next link is the URL of the following page, and an empty next means
     * there are no more pages.
     */
    FollowListModel followListModel;

    /**
     * Held by the view tree observer, which holds the fragment only weakly through this object.
     */
    private MyOnGlobalLayoutListener mOnGlobalLayoutListener = new MyOnGlobalLayoutListener(this);

    static {
        ajc$preClinit();
    }

    /**
     * Creates the static parts for onCreateView and setUserVisibleHint from their method
     * signatures; it runs in the static initializer before any instance exists.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("PersonalFollowedFragment.java", PersonalFollowedFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.ralvador.news.fragment.PersonalFollowedFragment",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState", "", "android.view.View"), 142);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setUserVisibleHint", "com.ralvador.news.fragment.PersonalFollowedFragment",
                        "boolean", "isVisibleToUser", "", "void"), 229);
    }

    public PersonalFollowedFragment() {
    }

    /**
     * The id goes under "ID" and the refer value under "msg_refer"; onCreate reads back only "ID".
     */
    public static PersonalFollowedFragment newInstance(String id, String refer) {
        PersonalFollowedFragment fragment = new PersonalFollowedFragment();
        Bundle args = new Bundle();
        args.putString("ID", id);
        args.putString("msg_refer", refer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and is closed after the arguments are read, so the
        // measured span covers both.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getString("ID");
        }
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),"com.ralvador.news.fragment.PersonalFollowedFragment", container);
            // The body in onCreateView_aroundBody0 runs through a closure passed to
            // FragmentAspectj, which returns the inflated view; the NBS begin and end calls time
            // it.
            View result = (View) FragmentAspectj.aspectOf().fragmentOnCreateViewMethod(new PersonalFollowedFragment$AjcClosure1(new Object[]{this, inflater, container, savedInstanceState, Factory.makeJP(ajc$tjp_0, this, this, new Object[]{inflater, container, savedInstanceState})}).linkClosureAndJoinPoint(69648));
            NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),"com.ralvador.news.fragment.PersonalFollowedFragment");
            return result;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Static body of onCreateView; it reaches every field through the fragment parameter, wires
     * the list, refresh and scroll listeners and then starts the first load.
     */
    static final View onCreateView_aroundBody0(PersonalFollowedFragment personalFollowedFragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        View view = inflater.inflate(R.layout.fragment_personal_followed, container, false);
        personalFollowedFragment.mListView = (RecyclerView) view.findViewById(R.id.personal_info_list);
        personalFollowedFragment.mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
        // Anonymous adapter over data; itemlistener handles row taps, and onFollow handles the
        // follow button.
        personalFollowedFragment.adapter = new RelationshipAdapter(personalFollowedFragment.getActivity(), personalFollowedFragment.data, personalFollowedFragment.itemlistener) {
            @Override
            public boolean isUnreadItem(int position) {
                return false;
            }

            // A logged-out user is sent to LoginActivity with jump_when_success false and no
            // request is made; otherwise the row's relation is toggled on the server.
            @Override
            public void onFollow(int position) {
                if (!AppUtils.isLogin(personalFollowedFragment.getActivity())) {
                    Intent intent = new Intent(personalFollowedFragment.getActivity(), LoginActivity.class);
                    intent.putExtra("jump_when_success", false);
                    SchemeRouter.startActivity(personalFollowedFragment.getContext(), intent, personalFollowedFragment.getScheme());
                    return;
                }

                personalFollowedFragment.requestFollow(personalFollowedFragment.adapter.getItem(position));
            }
        };
        // The layout manager is kept in a field because the scroll listener asks it for the item
        // count and the last visible position.
        personalFollowedFragment.layoutManager = new CommonLinearLayoutManager(personalFollowedFragment.getActivity(), 1, false);
        personalFollowedFragment.mListView.setLayoutManager(personalFollowedFragment.layoutManager);
        personalFollowedFragment.mListView.setAdapter(personalFollowedFragment.adapter);
        personalFollowedFragment.mListView.addItemDecoration(new DividerDecoration(personalFollowedFragment.getActivity(), 1, 0.5f, personalFollowedFragment.getResources().getColor(R.color.lib_color_divider)));
        personalFollowedFragment.swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // A swipe reloads the first page through the same listener used for the first load, so
        // both bump refreshCount.
        personalFollowedFragment.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                personalFollowedFragment.onXListViewListener.onRefresh();
            }
        });
        // Records the top of the refresh layout on screen after each layout pass; see
        // MyOnGlobalLayoutListener.
        personalFollowedFragment.swipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(personalFollowedFragment.mOnGlobalLayoutListener);
        // The listener is removed when the layout leaves the window and added again when it returns.
        personalFollowedFragment.swipeRefreshLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removing before adding keeps the listener registered once even if it was still
                // present on the observer.
                v.getViewTreeObserver().removeGlobalOnLayoutListener(personalFollowedFragment.mOnGlobalLayoutListener);
                v.getViewTreeObserver().addOnGlobalLayoutListener(personalFollowedFragment.mOnGlobalLayoutListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeGlobalOnLayoutListener(personalFollowedFragment.mOnGlobalLayoutListener);
            }
        });
        personalFollowedFragment.mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads ahead when fewer than five rows remain past the last visible one: with 20
                // items, a last visible position of 15 gives 20 < 20, false, and 16 gives 20 < 21,
                // true; a next link must exist and no page fetch may be running.
                if (personalFollowedFragment.layoutManager.getItemCount() < personalFollowedFragment.layoutManager.findLastVisibleItemPosition() + 5 && personalFollowedFragment.followListModel != null && !TextUtils.isEmpty(personalFollowedFragment.followListModel.next) && !personalFollowedFragment.isLoading) {
                    personalFollowedFragment.onXListViewListener.onLoadMore();
                }
            }
        });
        // The first page is requested during view creation, before the view is returned.
        personalFollowedFragment.onXListViewListener.onRefresh();
        personalFollowedFragment.mEmptyView.showBottom(true);
        // The bottom padding is one third of the display height, for example 640 px on a 1920 px
        // display.
        personalFollowedFragment.mEmptyView.setPadding(0, 0, 0, ((WindowManager) personalFollowedFragment.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() / 3);
        return view;
    }

    @Override
    public void onDestroy() {
        // Removes the layout listener only when the observer is still alive; a dead observer
        // throws on removal.
        if (!(swipeRefreshLayout == null || swipeRefreshLayout.getViewTreeObserver() == null || !swipeRefreshLayout.getViewTreeObserver().isAlive())) {
            swipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
        }
        super.onDestroy();
    }

    /**
     * Passes the hint to the superclass, then reports it to FragmentAspectj in finally with the
     * boolean boxed into the join point.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, Conversions.booleanObject(isVisibleToUser));
            try {
                super.setUserVisibleHint(isVisibleToUser);
            } finally {
                FragmentAspectj.aspectOf().setUserVisibleHintMethod(point);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Highest top coordinate on screen seen for the refresh layout; layout passes only raise it,
     * while setListRectTop can set any value.
     */
    int listRectTop;

    public void setListRectTop(int top) {
        listRectTop = top;
    }

    /**
     * Static nested class, so it holds no implicit reference to the fragment; the WeakReference
     * lets the fragment be collected while the observer still holds this listener.
     */
    private static class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private WeakReference<PersonalFollowedFragment> mRef;

        public MyOnGlobalLayoutListener(PersonalFollowedFragment fragment) {
            mRef = new WeakReference<>(fragment);
        }

        /**
         * Does nothing once the fragment is gone.
         */
        @Override
        public void onGlobalLayout() {
            if (mRef == null || mRef.get() == null) {
                return;
            }
            Rect visibleBounds = new Rect();
            mRef.get().swipeRefreshLayout.getGlobalVisibleRect(visibleBounds);
            // Only raises the stored top: with listRectTop 0 and a visible top of 300 it becomes
            // 300, and a later top of 250 leaves it at 300.
            if (mRef.get().listRectTop < visibleBounds.top) {
                mRef.get().listRectTop = visibleBounds.top;
            }
        }
    }

    ;

    /**
     * Used both as the refresh and load-more callback for the list and directly by the swipe
     * listener, the scroll listener and the first load.
     */
    XListView.OnXListViewListener onXListViewListener = new XListView.OnXListViewListener() {
        @Override
        public void onRefresh() {
            // A refresh always starts from the first-page URL built from the user id, with type 0.
            request(ApiConfig.Host.API_URL + "/user/following/" + id, 0);
        }

        @Override
        public void onLoadMore() {
            // A further page is fetched from the server-given next URL as is, and only when one is
            // present.
            if (followListModel != null && !TextUtils.isEmpty(followListModel.next)) {
                isLoading = true;
                request(followListModel.next, 1);
            }
        }
    };

    // type 0 reloads the list from the first page, 1 appends the next page;
    // load more state 0 means more pages follow, 3 means the end was reached
    private void request(String url, int type) {
        // Only a refresh starts a new generation; a page request reuses the current count.
        if (type == 0) {
            refreshCount++;
        }
        // Captured per request; page responses compare it with refreshCount when they arrive,
        // while refresh responses skip the check, so overlapping refreshes are each applied.
        final int count = refreshCount;
        addRequest(new GsonRequest(url, FollowListModel.class, getHeader(), new Listeners.ResponseListener<FollowListModel>() {
            @Override
            public void onResponse(FollowListModel response) {
                // Responses that arrive after the fragment has left its activity are dropped.
                // getString and the views need an attached fragment. A further page asked for
                // before the latest refresh is dropped too.
                if (getActivity() == null || isDetached() || (type != 0 && count != refreshCount))
                    return;
                followListModel = response;
                // A refresh replaces the rows, also with an empty page. A further page is appended.
                if (type == 0 && response != null) {
                    data.clear();
                    // Tells listeners the total number of followed accounts from the first page;
                    // the event is posted only on refresh, not for further pages.
                    EventBus.getDefault().post(new PersonalInfoCenterActivity.CountChangedEvent(0, response.total));
                }
                // A null or empty page adds no rows, but followListModel is still replaced, so a
                // null response ends paging.
                if (response != null && response.data != null && !response.data.isEmpty()) {
                    data.addAll(response.data);
                }
                if (type == 0) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                isLoading = false;
                // Load more stays enabled in both branches; only the state differs, by whether the
                // server sent a next link.
                if (response != null && !TextUtils.isEmpty(response.next)) {
                    adapter.setLoadMoreEnable(true);
                    adapter.setLoadMoreState(0);
                } else {
                    adapter.setLoadMoreEnable(true);
                    adapter.setLoadMoreState(3);
                }
                adapter.notifyDataSetChanged();
                // An empty list after the update shows the empty view with the no-followed
                // message; any row hides it.
                if (adapter.getItemCount() <= 0) {
                    mEmptyView.show(true);
                    mEmptyView.onFailed(getString(R.string.user_followed_empty));
                } else {
                    mEmptyView.show(false);
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Uses the same staleness rule as the success listener.
                if (getActivity() == null || isDetached() || (type != 0 && count != refreshCount))
                    return;
                // The load-failed message appears only when no rows are shown; existing rows stay
                // on screen after a failed request.
                if (adapter.getItemCount() <= 0) {
                    mEmptyView.onFailed(getString(R.string.load_failed));
                }
                isLoading = false;
                // A failed refresh only stops the spinner; a failed page restores the load-more
                // state from the last applied page, so its next link is retried by the next
                // scroll.
                if (type == 0) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    if (followListModel != null && !TextUtils.isEmpty(followListModel.next)) {
                        adapter.setLoadMoreEnable(true);
                        adapter.setLoadMoreState(0);
                    } else {
                        adapter.setLoadMoreEnable(true);
                        adapter.setLoadMoreState(3);
                    }
                }
            }
        }));
    }

    Rect mRect = new Rect();

    /**
     * Toggles the follow relation of one row: the endpoint is unfollow when the row is currently
     * followed and follow otherwise, followed by the account id.
     */
    final void requestFollow(final RelationshipModel model) {
        PostRequest request = new PostRequest(0, ApiConfig.Host.API_URL + "/user/" + (AppUtils.isFollowing(model.relation) ? "unfollow" : "follow") + "/" + model.id,
                new Listeners.ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Responses for a fragment no longer in its activity are ignored, leaving
                        // the dialog as it is.
                        if (getActivity() == null || isDetached())
                            return;
                        Logger.log(tag, "requestFollow:" + response);
                        // The dialog is closed before parsing; an empty response body closes it
                        // with no toast.
                        if (dialog != null) {
                            dialog.cancel();
                        }
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject object = NBSJSONObjectInstrumentation.init(response);
                                if (object.has("relation")) {
                                    // Passes 1 when the row was followed before this request and 0
                                    // otherwise, because model.relation is read before it is
                                    // updated.
                                    if (AppUtils.needSyncFollow(getActivity(), AppUtils.isFollowing(model.relation) ? 1 : 0))
                                        AppService.sendCheckUserFollow(getActivity());

                                    // A non-empty relation replaces the row's relation, and both
                                    // counters move by one: with followers_total 10 and
                                    // following_total 5, a follow gives 11 and 6, an unfollow 9
                                    // and 4.
                                    String relation = object.getString("relation");
                                    if (!TextUtils.isEmpty(relation)) {
                                        model.setRelation(relation);
                                        int followingTotal = AppUtils.getLoginUser(getActivity()).following_total;
                                        if (AppUtils.isFollowing(model.relation)) {
                                            model.followers_total++;
                                            followingTotal++;
                                        } else {
                                            model.followers_total--;
                                            followingTotal--;
                                        }
                                        // Stores the logged-in user's new following total, then
                                        // redraws the rows and returns, skipping the failure
                                        // toast.
                                        UserDao.updateFollowingTotal(getActivity(), followingTotal);
                                        adapter.notifyDataSetChanged();
                                        return;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Reached when the body is not valid JSON, lacks relation, or the
                            // relation is empty.
                            ToastUtil.show(getActivity(), getActivity().getString(R.string.threadl_failed));
                        }
                    }
                },
                new Listeners.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() == null || isDetached())
                            return;
                        if (dialog != null) {
                            dialog.cancel();
                        }
                        String errorMessage;
                        errorMessage = getString(R.string.threadl_failed);
                        // When the error carries a body, it is parsed as an ErrorEntity and its
                        // non-empty message replaces the default failure text; parse errors keep
                        // the default.
                        if (error.networkResponse != null && error.networkResponse.getData() != null) {
                            try {
                                // The body bytes are decoded with the platform default charset.
                                ErrorEntity entity = JSON.parseObject(new String(error.networkResponse.getData()), ErrorEntity.class);
                                if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
                                    errorMessage = entity.getMessage();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ToastUtil.show(getActivity(), errorMessage);
                    }
                });
        // Headers are set before the request is queued, then the dialog is shown while it runs.
        request.setHeaders(getHeader());
        addRequest(request);
        // The dialog is created on first use and reused for later follow requests.
        if (dialog == null)
            dialog = new ProgressDialog(getActivity());
        dialog.show();
        // Made non-cancelable so it only closes through the response or error listener.
        dialog.setCancelable(false);
    }

    @Override
    public String getScheme() {
        // Prefers the host activity's scheme when hosted by PersonalInfoCenterActivity; the login
        // redirect in onFollow uses it.
        if(getActivity() instanceof PersonalInfoCenterActivity) {
            return ((PersonalInfoCenterActivity)getActivity()).getScheme();
        }
        return super.getScheme();
    }

    /**
     * Called when the fragment is visible to the user and actively running. This is generally
     * tied to {@link Activity#onResume() Activity.onResume} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onResume() {
        String fragmentName=getClass().getName();
        NBSFragmentSession.fragmentSessionResumeBegin(fragmentName,"com.ralvador.news.fragment.PersonalFollowedFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(fragmentName,"com.ralvador.news.fragment.PersonalFollowedFragment");
    }
    /**
     * Called when the Fragment is visible to the user.  This is generally
     * tied to {@link Activity#onStart() Activity.onStart} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onStart() {
        String fragmentName=getClass().getName();
        NBSFragmentSession.getInstance().fragmentSessionStarted(fragmentName, "com.ralvador.news.fragment.PersonalFollowedFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(fragmentName,"com.ralvador.news.fragment.PersonalFollowedFragment");
    }

    /**
     * Called when the Fragment is no longer resumed.  This is generally
     * tied to {@link Activity#onPause() Activity.onPause} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onPause() {
        // Visibility is read before super.onPause and passed to the pause hook.
        boolean visible=isVisible();
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), visible);
        super.onPause();
    }

    /**
     * Same unchecked rethrow as the click listener's, used by onCreateView and setUserVisibleHint
     * to pass any Throwable on unchanged.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
