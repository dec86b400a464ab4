/*
 * Shows the related-video list under a video detail and handles following the author and the
 * reward flow. The host passes the entity through setData and the author id through addData.
 * showData turns the entity's relate_video list into adapter items, but only once both the views
 * and the entity exist, so it may run from setData or from setupView. Follow taps from the adapter
 * go to mFollowListener, which posts a follow or unfollow request when the user is logged in and
 * opens login otherwise. A payment result arrives by EventBus and sets a flag; the next onResume
 * moves the current user to the head of the reward list.
 */
package com.ralvador.news.fragment;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.pay.PayEvents;
import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.PostRequest;
import com.ralvador.module.news.R;
import com.ralvador.news.adapter.VideoInfoAdapter;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.MyRecyclerView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class VideoInfoFragment extends BaseFragment {

    /**
     * 请求支付积分
     */
    private static final int REQUEST_CODE_REWARD = 101;

    public NBSTraceUnit _nbs_trace;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MyRecyclerView mRecyclerView;
    private VideoInfoAdapter mAdapter;
    private View mParentView;
    private NewsVideoEntity mEntity;
    private EmptyView mEmptyView;
    /**
     * Read from the "id" argument; used as the reward page id and passed to the adapter.
     */
    private String mRewardId;
    private String mType;
    /**
     * Set only by addData; until then onFollow does nothing.
     */
    private String mAuthorId;
    /**
     * Set when a follow tap has to wait for login first.
     */
    private boolean isNeedFollow = false;
    /**
     * Set from the pay event and cleared by the first onResume that sees it true.
     */
    private boolean isPaySuccess;

    public static VideoInfoFragment newInstance(String rewardId, String type) {
        VideoInfoFragment videoInfoFragment = new VideoInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", rewardId);
        bundle.putString("type", type);
        videoInfoFragment.setArguments(bundle);
        return videoInfoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // Registered so onEvent receives PayResultEvent; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            mRewardId = getArguments().getString("id");
            mType = getArguments().getString("type");
        }
        // Field initializers run before onCreate, so both listeners are non-null here; the adapter
        // exists before any view does, so data added early still reaches it.
        mAdapter = new VideoInfoAdapter(getContext(), mFollowListener, mRewardClickListener, mRewardId, mType,getPreRefer());
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    private View.OnClickListener mRewardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The route is opened with the activity and REQUEST_CODE_REWARD, so the result goes to
            // that activity.
            ARouter.getInstance().build("/app/Reward")
                    .withString("id", mRewardId)
                    .navigation(getActivity(), REQUEST_CODE_REWARD);
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    private FollowListener mFollowListener = new FollowListener() {
        @Override
        public void onFollow(boolean isFollowed) {
            // Follow taps are ignored until addData has supplied an author id.
            if (TextUtils.isEmpty(mAuthorId))
                return;
            if (AppUtils.isLoggedIn(getContext())) {
                // isFollowed is the current state: true sends an unfollow, false sends a follow
                // with isClick true so a toast confirms it.
                if (isFollowed) {
                    requestUnFollow(getUnFollowUrl(mAuthorId));
                } else {
                    String url = getFollowUrl(false, mAuthorId);
                    requestFollow(url, true);
                }
            } else {
                // The flag is set before login opens, marking that a follow is waiting on login.
                isNeedFollow = true;
                login();
            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.ralvador.news.fragment.VideoInfoFragment", container);
        // Inflated with the container for layout params but not attached, as onCreateView
        // requires.
        mParentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_video_info, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.ralvador.news.fragment.VideoInfoFragment");
        return mParentView;
    }

    /**
     * Runs from onActivityCreated and needs mParentView from onCreateView; the loading state shows
     * until showData finishes.
     */
    public void setupView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) mParentView.findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = (MyRecyclerView) mParentView.findViewById(R.id.list);
        mEmptyView = (EmptyView) mParentView.findViewById(R.id.empty_layout);
        mEmptyView.onLoading();
        // Pull-to-refresh is turned off; this list is only filled from outside.
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setRefreshing(false);
        mRecyclerView.setLayoutManager(new CommonLinearLayoutManager(getContext()));
        mAdapter.setLoadMoreState(6);
        mRecyclerView.setAdapter(mAdapter);
        // Shows any entity that setData stored before the views existed.
        showData();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Safe to call before the views exist: showData returns early, and setupView calls it again
     * later.
     */
    public void setData(NewsVideoEntity entity) {
        this.mEntity = entity;
        showData();
    }

    public void showData() {
        // mEmptyView is non-null only after setupView, so this check also waits for the views.
        if (getActivity() == null || mEmptyView == null || mEntity == null) {
            return;
        }

        // Each related video becomes its own NewsVideoEntity of view type 43; for example, three
        // related videos give three list items.
        List<NewsVideoEntity> list = new ArrayList<>();
        //列表
        if (mEntity.getRelate_video() != null && mEntity.getRelate_video().getVideos() != null) {
            for (NewsVideoEntity.VideosBean head : mEntity.getRelate_video().getVideos()) {
                NewsVideoEntity videoEntity = new NewsVideoEntity();
                videoEntity.setViewType(43);
                videoEntity.setVideo(head);
                list.add(videoEntity);
            }
        }
        if (mAdapter != null)
            mAdapter.showData(list);
        // The loading or empty view is hidden even when the list is empty.
        mEmptyView.show(false);
    }

    /**
     * 得到列表数据
     */
    public void addData(List<NewsVideoEntity> list, String authorId) {
        // A null list adds nothing, but the author id is still stored.
        if (list != null) {
            if (mAdapter != null) {
                mAdapter.addData(list);
            }
        }
        // The author id is stored even when list is null, so follow taps work after any addData
        // call.
        mAuthorId = authorId;
    }

    public void showEmpty() {

    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.ralvador.news.fragment.VideoInfoFragment");
        super.onResume();
        // The flag is cleared first, so one payment causes one reorder.
        if (isPaySuccess) {
            isPaySuccess = false;
            // Without an entity or a reward list there is nothing to update.
            if (mEntity == null || mEntity.getList() == null) {
                NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                        "com.ralvador.news.fragment.VideoInfoFragment");
                return;
            }
            UserEntity user = AppUtils.getLoginUser(getContext());
            // If no user is logged in, a new blank UserEntity is inserted in the user's place.
            if (user == null) {
                user = new UserEntity();
            }
            List<UserEntity> userEntities = mEntity.getList();
            Iterator<UserEntity> iterator = userEntities.iterator();
            while (iterator.hasNext()) {
                UserEntity next = iterator.next();
                // Null entries and entries with id 0 are skipped; an entry with the current user's
                // id is removed through the iterator, which avoids a
                // ConcurrentModificationException. For example, [A(5), B(7)] with user 7 becomes
                // [user 7, A(5)].
                if (next == null || next.getId() == 0) continue;
                if (next.getId() == user.getId()) {
                    iterator.remove();
                }
            }
            userEntities.add(0, user);
            // The adapter re-reads the changed list from the entity to update the reward count.
            mAdapter.changeRewordNum(mEntity);
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.ralvador.news.fragment.VideoInfoFragment");
    }

    //-------------------------------支付成功就 要刷新列表 需要监听 支付回调------------
    // 支付成功 回调
    public void onEvent(PayEvents.PayResultEvent event) {
        // Only records the result; onResume applies it, and a null event is ignored.
        if (event != null) {
            isPaySuccess = event.success;
        }
    }

    /**
     * post的方式 实现用户的关注
     */
    private void requestFollow(String url, final boolean isClick) {
        PostRequest followRequest = new PostRequest(1, url,
                new Listeners.ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Responses that arrive after detach are dropped, since getString and
                        // getContext need an attached fragment.
                        if (isFragmentDetached()) return;
                        try {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response);
                            // Success requires rs to be true and then data.data.ret; if the nested
                            // data is missing, the method returns without a toast.
                            if (jsonObject.has("rs") && jsonObject.getBoolean("rs")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                if (null == data || !data.has("data"))
                                    return;
                                JSONObject dataLevel2 = data.getJSONObject("data");
                                if (dataLevel2.has("ret")) {
                                    // ret becomes the new follow state; the toast appears only for
                                    // user clicks.
                                    boolean isFollowed = dataLevel2.getBoolean("ret");
                                    mAdapter.setFollow(isFollowed);
                                    if (isClick) {
                                        ToastUtil.show(getContext(), isFollowed ? getString(R.string.coterie_has_followed) : getString(R.string.coterie_has_unfollow));
                                    }
                                }

                            } else {
                                ToastUtil.show(getContext(), getString(R.string.request_fail));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON is treated like a failed request.
                            ToastUtil.show(getContext(), getString(R.string.request_fail));
                        }

                    }
                }, new Listeners.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFragmentDetached()) return;
                ToastUtil.show(getContext(), getString(R.string.request_fail));
            }
        });

        // account_id is sent as a body parameter as well as in the URL query.
        Map<String, String> params = new HashMap<>();
        params.put("account_id", mAuthorId);
        followRequest.setParams(params);
        followRequest.setHeaders(getHeader());
        addRequest(followRequest);
    }

    private void requestUnFollow(String url) {
        PostRequest postRequest = new PostRequest(1, url,
                new Listeners.ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (isFragmentDetached()) return;
                        try {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response);
                            // Unfollow reads ret straight from data, one level less deep than
                            // follow; a missing data object throws and shows the failure toast.
                            JSONObject data = jsonObject.getJSONObject("data");
                            // When ret is false, nothing is shown and the follow state stays the
                            // same.
                            if (null != data && data.has("ret") && data.getBoolean("ret")) {
                                ToastUtil.show(getContext(), getString(R.string.coterie_has_unfollow));
                                mAdapter.setFollow(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.show(getContext(), getString(R.string.request_fail));
                        }
                    }
                }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFragmentDetached()) return;
                ToastUtil.show(getContext(), getString(R.string.request_fail));

            }
        });

        Map<String, String> params = new HashMap<>();
        params.put("account_id", mAuthorId);
        postRequest.setParams(params);
        postRequest.setHeaders(getHeader());
        addRequest(postRequest);
    }

    /**
     * For example, isFollow false and userId "42" give baseUrl +
     * "/v2/account/follow?account_id=42".
     */
    private String getFollowUrl(boolean isFollow, String userId) {
        // isFollow true checks the follow status; false performs a follow. Follow
        // and unfollow both use the main host.
        return ApiConfig.Endpoints.baseUrl + "/v2/account/" + (isFollow ? "is_follow" : "follow") + "?account_id=" + userId;
    }

    private String getUnFollowUrl(String userId) {
        // This path has no /v2 segment, unlike the follow URL.
        return ApiConfig.Endpoints.baseUrl + "/account/unfollow?account_id=" + userId;
    }

    private void login() {
        // The login screen is told not to jump on success, and mScheme is passed along as the
        // referrer.
        ARouter.getInstance()
                .build("/BnUserCenter/Login")
                .withBoolean("jump_when_success", false)
                .withString("msg_refer", mScheme)
                .navigation();
    }

    /**
     * 关注的回调
     */
    public interface FollowListener {
        /**
         * isFollowed is the state before the tap, not the state being requested.
         */
        void onFollow(boolean isFollowed);
    }

    @Override
    public void onPause() {
        // super.getClass() returns the same runtime class as getClass().
        NBSFragmentSession.getInstance().fragmentSessionPause(super.getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        // The tracing start and end calls wrap super.onStart.
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.ralvador.news.fragment.VideoInfoFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.ralvador.news.fragment.VideoInfoFragment");
    }
}
