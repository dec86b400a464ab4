/*
 * Serves as a base fragment that keeps its visibility as a bit mask in LiveData, logs its
 * lifecycle, tags its network requests and carries a referral chain between pages. The mask joins
 * four causes: hidden, user-visible hint off, parent invisible and paused. A value of 0 means
 * visible. onResume rebuilds the mask from the framework state, and the hide and hint callbacks
 * flip single bits and push the result down to child BaseFragments. Front pages arrive through the
 * "multi_refer" argument or from the host activity; startActivity passes them on with this page's
 * name appended, and getHeader puts them into request headers.
 */
package com.ralvador.news.fragment;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.http.HttpClient2;
import com.ralvador.library.perseus.compat.Request;
import com.ralvador.news.BaseApplication;
import com.ralvador.library.scheme.SchemeUtils;
import com.ralvador.news.PageEntryPoseModel;
import com.ralvador.news.StatPage;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.CoreUtils;
import com.alvoro.core.Logger;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Stack;

@NBSInstrumented
public abstract class BaseFragment extends Fragment implements StatPage {
    /**
     * These four flags are combined with OR. For example, a fragment that is hidden and paused
     * holds 1 | 8 = 9, and only 0 counts as visible.
     */
    public static final int FRAGMENT_HIDDEN_STATE = 1; // fragment 设置成 hide 状态
    public static final int USER_INVISIBLE_STATE = 2; // 用户不可见( setUserVisibleHint 为 false )
    public static final int PARENT_INVISIBLE_STATE = 4; // 父 fragment 不可见
    public static final int LIFE_CIRCLE_PAUSE_STATE = 8; // fragment 声明周期处于 pause 状态
    public NBSTraceUnit _nbs_trace;
    protected Handler mMainHandler = new Handler();
    protected String mRequestTag;
    // onCreate 是否已执行
    protected boolean mIsCreate;
    protected String TAG = getClass().getSimpleName();
    public String mPreRefer;
    public String mScheme;
    protected String mTabId;
    private PageEntryPoseModel mPose;
    /**
     * This stays null until the first onResume, and until then onHiddenChanged and
     * setUserVisibleHint ignore their changes.
     */
    protected MutableLiveData<Integer> mFragmentVisibleState = new MutableLiveData<>();
    private ArrayList<String> mFrontPages;
    private String mBusinessId = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.i(TAG, "onAttach");
    }

    /**
     * If the pose is read before onCreate, it falls back to the "auto" action here as well.
     */
    public PageEntryPoseModel getPose() {
        if (mPose == null) {
            mPose = PageEntryPoseModel.ofAction("auto");
        }
        return mPose;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        Logger.d("lihua", "Fragment onCreate " + getClass().getName());
        mIsCreate = true;
        mRequestTag = initRequestTag();
        mPose = (PageEntryPoseModel) CoreUtils.getSerializable(getArguments(), "pose");
        if (mPose == null) {
            mPose = PageEntryPoseModel.ofAction("auto");
        }

        //多级引荐
        FragmentActivity activity = getActivity();

        // Without arguments the chain is left unset here, and onActivityCreated can still take it
        // from the activity.
        if (getArguments() != null) {
            mPreRefer = getArguments().getString("msg_refer");
            ArrayList<String> multiRefer = (ArrayList<String>) CoreUtils.getSerializable(getArguments(), "multi_refer");

            if (CoreUtils.isEmpty(multiRefer) && activity instanceof StatPage) {
                multiRefer = ((StatPage) activity).getFrontPages();
            }

            setFrontPages(multiRefer);
        }

        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.ralvador.news.fragment.BaseFragment", container);
        // The container is dereferenced, so this path requires a non-null parent view group.
        container.setVisibility(View.VISIBLE);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.ralvador.news.fragment.BaseFragment");
        return view;
    }

    /**
     * A non-empty referer replaces the whole chain with that single entry; a null or empty one
     * keeps the current chain.
     */
    public void setPose(PageEntryPoseModel pose, String referer) {
        mPose = pose;
        if (!TextUtils.isEmpty(referer)) {
            ArrayList<String> refers = new ArrayList<>();
            refers.add(referer);
            setFrontPages(refers);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        // A StatPage activity supplies its chain only when onCreate set no front pages.
        if (activity instanceof StatPage && CoreUtils.isEmpty(getFrontPages())) {
            setFrontPages(((StatPage) activity).getFrontPages());
        }

        Logger.i(TAG, "onActivityCreated");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.ralvador.news.fragment.BaseFragment");
        super.onStart();
        Logger.i(TAG, "onStart");
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.ralvador.news.fragment.BaseFragment");
    }

    @Override
    public void onResume() {
        Tracker.onResume(this);
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.ralvador.news.fragment.BaseFragment");
        super.onResume();
        Logger.i(TAG, "onResume");
        // Each bit is rebuilt from the current framework state, and then the pause bit is cleared.
        // For example, on a first resume with the hint off, not hidden and with visible parents,
        // the value goes 8 → 8 → 10 → 10 → 2, so the fragment is still not visible.
        int value = mFragmentVisibleState.getValue() == null ? LIFE_CIRCLE_PAUSE_STATE : mFragmentVisibleState.getValue();
        value = getParentHiddenState() ? (value | PARENT_INVISIBLE_STATE) : (value & (~PARENT_INVISIBLE_STATE));
        value = getUserVisibleHint() ? (value & (~USER_INVISIBLE_STATE)) : (value | USER_INVISIBLE_STATE);
        value = isHidden() ? (value | FRAGMENT_HIDDEN_STATE) : (value & ~FRAGMENT_HIDDEN_STATE);
        value = value & ~LIFE_CIRCLE_PAUSE_STATE;
        mFragmentVisibleState.setValue(value);
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.ralvador.news.fragment.BaseFragment");
    }

    @Override
    public void onPause() {
        Tracker.onPause(this);
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        Logger.i(TAG, "onPause");
        int value = mFragmentVisibleState.getValue() == null ? LIFE_CIRCLE_PAUSE_STATE : mFragmentVisibleState.getValue();
        // Setting the pause bit makes isFragmentVisible false for as long as the fragment is
        // paused.
        mFragmentVisibleState.setValue(value | LIFE_CIRCLE_PAUSE_STATE);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.i(TAG, "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.i(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i(TAG, "onDestroy");

        // Requests are cancelled under the same tag in both queues: HttpClient2 requests and those
        // added to the application queue through the Volley overload.
        if (!TextUtils.isEmpty(mRequestTag)) {
            HttpClient2.getInstance().cancelByTag(mRequestTag);
            if (BaseApplication.getInstance() != null) {
                BaseApplication.getInstance().cancelPendingRequests(mRequestTag);
            }
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.i(TAG, "onDetach");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.i(TAG, "onSaveInstanceState");
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Logger.i(TAG, "onViewStateRestored");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    @CallSuper
    public void onHiddenChanged(boolean hidden) {
        Tracker.onHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
        Logger.i(TAG, "onHiddenChanged");
        Integer value = mFragmentVisibleState.getValue();
        // The change is ignored before the first onResume; onResume will read isHidden() then
        // anyway.
        if (value == null) {
            return;
        }
        if (hidden) {
            mFragmentVisibleState.setValue(value | FRAGMENT_HIDDEN_STATE);
        } else {
            mFragmentVisibleState.setValue(value & ~FRAGMENT_HIDDEN_STATE);
        }
        // Children are told only if the parent chain and the user hint would otherwise let this
        // fragment show, because only then does hiding it change what they display.
        boolean visible = !getParentHiddenState() && getUserVisibleHint();
        if (visible) {
            notifyChildHiddenChange(hidden);
        }
    }

    private void notifyChildHiddenChange(boolean hidden) {
        // Child fragments are reached only while this fragment is added and not detached.
        if (isDetached() || !isAdded()) {
            return;
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        List<Fragment> fragments = childFragmentManager.getFragments();
        if (fragments == null || fragments.isEmpty()) {
            return;
        }
        for (Fragment childFragment : fragments) {
            if (childFragment instanceof BaseFragment) {
                BaseFragment childBaseFragment = (BaseFragment) childFragment;
                childBaseFragment.onParentFragmentHiddenChanged(hidden);
            }
        }
    }

    @CallSuper
    public void onParentFragmentHiddenChanged(boolean hidden) {
        // Defaults to the pause bit if no value exists yet, so a child that was never resumed
        // stays invisible.
        int value = mFragmentVisibleState.getValue() == null ? LIFE_CIRCLE_PAUSE_STATE : mFragmentVisibleState.getValue();
        if (hidden) {
            mFragmentVisibleState.setValue(value | PARENT_INVISIBLE_STATE);
        } else {
            mFragmentVisibleState.setValue(value & ~PARENT_INVISIBLE_STATE);
        }
        // The change is passed down using this fragment's overall visibility, so children hear
        // "hidden" whenever any bit here is set, and the update recurses through the whole
        // subtree.
        boolean visible = mFragmentVisibleState.getValue() == 0;
        notifyChildHiddenChange(!visible);
    }

    /**
     * Collects ancestors up to the root and then checks them from the root downward. It stops at
     * the first one that is hidden or has its user hint off. For example, with a visible
     * grandparent and a hidden parent, it returns true.
     */
    public boolean getParentHiddenState() {
        boolean parentHidden = false;
        Fragment parentFragment = getParentFragment();
        Stack<Fragment> fragments = new Stack<>();
        while (parentFragment != null) {
            fragments.push(parentFragment);
            parentFragment = parentFragment.getParentFragment();
        }
        while (!fragments.empty()) {
            Fragment currentUserVisibleFragment = fragments.pop();
            parentHidden = currentUserVisibleFragment.isHidden() || !currentUserVisibleFragment.getUserVisibleHint();
            if (parentHidden) {
                break;
            }
        }
        return parentHidden;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Tracker.setUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        Integer value = mFragmentVisibleState.getValue();
        if (value == null) {
            return;
        }
        if (!isVisibleToUser) {
            mFragmentVisibleState.setValue(value | USER_INVISIBLE_STATE);
        } else {
            mFragmentVisibleState.setValue(value & ~USER_INVISIBLE_STATE);
        }
        // Mirrors onHiddenChanged: children are told only if neither an ancestor nor this
        // fragment's own hidden flag already hides them.
        boolean visible = !getParentHiddenState() && !isHidden();
        if (visible) {
            notifyChildHiddenChange(!isVisibleToUser);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.i(TAG, "onLowMemory");
    }

    public boolean isFragmentDetached() {
        // Also true while no activity is attached, so it covers the time before attach as well as
        // after detach.
        return isDetached() || getActivity() == null;
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        Logger.i(TAG, "onInflate");
    }

    public void handleMessage(Message msg) {
    }

    //http request

    @Override
    public void addRequest(Request request) {
        // Uses mRequestTag, which is set in onCreate, so the request is cancelled in onDestroy.
        HttpClient2.getInstance().add(request, mRequestTag);
    }

    public void addRequest(Request request, String tag) {
        // A request with a custom tag is cancelled in onDestroy only if that tag equals
        // mRequestTag.
        HttpClient2.getInstance().add(request, tag);
    }

    /** Runs a Volley request under this fragment's tag, so that onDestroy cancels it. */
    public void addRequest(com.android.volley.Request<?> request) {
        BaseApplication.getInstance().addToRequestQueue(request, mRequestTag);
    }

    public void cancelRequests() {
        cancelRequests(mRequestTag);
    }

    public void cancelRequests(String tag) {
        // Cancels only HttpClient2 requests, and does nothing for a null or empty tag.
        if (!TextUtils.isEmpty(tag)) HttpClient2.getInstance().cancelByTag(tag);
    }

    public String initRequestTag() {
        // Subclasses can override this to choose the tag that onCreate stores. By default it is
        // the class name, shared by every instance of the class.
        return getRequestTag();
    }

    @Override
    public String getRequestTag() {
        return getClass().getName();
    }

    public String getUniqueRequestTag() {
        // Appends a random int from 0 to Integer.MAX_VALUE - 1 directly after the class name with
        // no separator, for example "...FooFragment12345".
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getName());
        sb.append(new Random().nextInt(Integer.MAX_VALUE));
        return sb.toString();
    }

    @Override
    public String getScheme() {
        return null;
    }

    public String getScheme(String scheme, String id) {
        return SchemeUtils.buildScheme(scheme, id);
    }

    @Override
    public String getPreRefer() {
        return mPreRefer;
    }

    public void setPreRefer(String mPreRefer) {
        this.mPreRefer = mPreRefer;
    }

    @Override
    public Map<String, String> getHeader() {
        // The map built from the activity gains the referer, the referral chain, the page name and
        // the pose fields.
        Map<String, String> map = AppUtils.buildHeaders(getActivity());
        map.put("Referer", getPreRefer());

        map.put("dqd_referer", getMultiReferer());
        map.put("page", getPageSpecificName());
        PageEntryPoseModel pose = getPose();
        PageEntryPoseModel.putInto(pose, map);
        Logger.v("stat-pose", "Open page by pose：" + AppUtils.poseToString(pose));
        return map;
    }

    /**
     * 返回当前fragment 是否可见
     */
    public boolean isFragmentVisible() {
        // Null, before the first resume, counts as not visible, and so does any set bit.
        return mFragmentVisibleState.getValue() != null && mFragmentVisibleState.getValue() == 0;
    }

    public void setBusinessId(String businessId) {
        mBusinessId = businessId;
    }

    /** The page's readable name for its reports. */
    public String getPageName() {
        return getPageGenericName();
    }

    /** The kind of page its reports name (a tab page names its tab's type); none by default. */
    public String getPageType() {
        return null;
    }

    /** The page's position among its siblings (a tab page's index); 0 by default. */
    public int getPosition() {
        return 0;
    }

    @Override
    public String getPageSpecificName() {
        // With the default empty generic name, a business id of "42" yields "/42".
        return TextUtils.isEmpty(mBusinessId) ? getPageGenericName() : getPageGenericName() + "/" + mBusinessId;
    }

    @Override
    public String getPageGenericName() {
        return "";
    }

    public void setFrontPages(ArrayList<String> frontPages) {
        mFrontPages = frontPages;
    }

    @Override
    public ArrayList<String> getFrontPages() {
        return mFrontPages;
    }

    @Override
    public String getFrontPage() {
        return CoreUtils.orDefault(CoreUtils.getFirst(mFrontPages), "");
    }

    public final String getMultiReferer() {
        getFrontPages();
        String frontPage = getFrontPage();
        // Returns the chain's front page, or an empty string when there is none.
        return TextUtils.isEmpty(frontPage) ? "" : frontPage;
    }

    public StatPage getMyself() {
        return this;
    }

    @Override
    public void startActivity(Intent intent) {
        // The chain is copied so that appending this page's name does not change this fragment's
        // own list. For example, [A] becomes [A, thisPage] for the started activity.
        ArrayList<String> refers = getFrontPages() != null ? new ArrayList<>(getFrontPages()) : null;
        if (refers == null) {
            refers = new ArrayList<>();
        }
        refers.add(getPageSpecificName());

        intent.putExtra("multi_refer", refers);

        // A caller-supplied "msg_refer" is kept. Otherwise getScheme() is used, which is null
        // unless a subclass overrides it.
        if (!intent.hasExtra("msg_refer")) {
            intent.putExtra("msg_refer", getScheme());
        }
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Builds the same referral extras as startActivity before launching for a result.
        ArrayList<String> refers = getFrontPages() != null ? new ArrayList<>(getFrontPages()) : null;
        if (refers == null) {
            refers = new ArrayList<>();
        }
        refers.add(getPageSpecificName());

        intent.putExtra("multi_refer", refers);

        if (!intent.hasExtra("msg_refer")) {
            intent.putExtra("msg_refer", getScheme());
        }

        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void addLifeCycleObserve(LifecycleObserver observer) {
        // The observer follows this fragment's lifecycle, not the host activity's.
        getLifecycle().addObserver(observer);
    }

    @Override
    public void removeLifeCycleObserve(LifecycleObserver observer) {
        getLifecycle().removeObserver(observer);
    }
}
