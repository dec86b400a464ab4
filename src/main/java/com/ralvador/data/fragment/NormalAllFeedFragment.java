/*
 * Hosts two child feeds for one id and source, a general feed and a video list, in one frame and
 * shows one at a time. onCreateView creates both children, shows the general feed, gives both
 * children one shared TabAnimator and registers with EventBus; onDestroyView unregisters.
 * mCurrentPosition is set only by showFragmentSelect and decides which child receives visibility
 * changes, both from setUserVisibleHint and from VisibilityEvent. The remaining overrides derive
 * tracking strings from the host activity, the parent fragment and the source.
 */
package com.ralvador.data.fragment;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.data.CoachInfoActivity;
import com.ralvador.data.PlayerInfoActivity;
import com.ralvador.data.R;
import com.ralvador.data.TeamInfoActivity;
import com.ralvador.news.event.VisibilityEvent;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.util.anim.TabAnimator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import de.greenrobot.event.EventBus;

public class NormalAllFeedFragment extends BaseFragment {

    private NormalFeedFragment mNormalFeedFragment;
    private VideoListFragment mVideoListFragment;
    private String mSource, mId;
    private TextView mTabA, mTabB;
    /**
     * 0 selects the general feed and any other value the video list; both visibility paths read
     * it.
     */
    private int mCurrentPosition = 0;
    private String mComeFrom;

    public NormalAllFeedFragment() {

    }

    /**
     * Arguments go into a Bundle so they survive re-creation; hasAds is stored, but onCreate does
     * not read it.
     */
    public static NormalAllFeedFragment newInstance(String id, String source, boolean hasAds, String comeFrom) {
        NormalAllFeedFragment fragment = new NormalAllFeedFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("source", source);
        args.putBoolean("hasAds", hasAds);
        args.putString("comeFrom", comeFrom);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the no-arg constructor and no arguments, id, source and comeFrom stay null and are
        // passed to the children as null.
        if (getArguments() != null) {
            mId = getArguments().getString("id");
            setBusinessId(mId);
            mSource = getArguments().getString("source");
            mComeFrom = getArguments().getString("comeFrom", null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View containerView = inflater.inflate(R.layout.fragment_normal_all_feed, container, false);

        mTabA = (TextView) containerView.findViewById(R.id.tab_a_name);
        mTabB = (TextView) containerView.findViewById(R.id.tab_b_name);

        mTabA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Highlight and shown child are changed together so the highlighted tab and
                // mCurrentPosition agree.
                setSelected(0);
                showFragmentSelect(0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mTabB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                setSelected(1);
                showFragmentSelect(1);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mTabA.setText("全部");
        mTabB.setText("视频");

        setSelected(0);

        // the tabs are kept hidden
        mTabA.setVisibility(View.GONE);
        mTabB.setVisibility(View.GONE);

        FragmentManager fragmentManager = getChildFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Argument order differs between the two factories: source before id here, and id before
        // source for the video list.
        mNormalFeedFragment = NormalFeedFragment.newInstance(mSource, mId, true, true, mComeFrom);
        mVideoListFragment = VideoListFragment.getInstance(mId, mSource, mComeFrom);

        // Both children are added to the same frame. The showFragmentSelect call below then
        // replaces whatever the frame holds with the general feed alone.
        transaction.add(R.id.frame_layout, mVideoListFragment);
        transaction.add(R.id.frame_layout, mNormalFeedFragment);
        transaction.commit();

        showFragmentSelect(0);


        //小组件显示delegate
        TabAnimator mTabAnimator = new TabAnimator(getActivity(), containerView.findViewById(R.id.tab_container));
        // One animator instance is shared, so both children drive the same tab container.
        mNormalFeedFragment.setTabAnimator(mTabAnimator);
        mVideoListFragment.setTabAnimator(mTabAnimator);

        // Registration happens once per created view and is paired with the unregister in
        // onDestroyView, so events stop once the view is gone.
        EventBus.getDefault().register(this);
        return containerView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * EventBus delivers this on the main thread for each posted VisibilityEvent. Only the child at
     * mCurrentPosition is told, so the hidden child's hint is left as it was.
     */
    public void onEventMainThread(VisibilityEvent event) {
        if (event.visible) {
            if (mCurrentPosition == 0) {
                mNormalFeedFragment.setUserVisibleHint(true);
            } else {
                mVideoListFragment.setUserVisibleHint(true);
            }
        } else {
            if (mCurrentPosition == 0) {
                mNormalFeedFragment.setUserVisibleHint(false);
            } else {
                mVideoListFragment.setUserVisibleHint(false);
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreateView has built the children; in that case only this
        // fragment's own hint is recorded.
        if (mNormalFeedFragment == null || mVideoListFragment == null) {
            return;
        }
        if (isVisibleToUser) {
            if (mCurrentPosition == 0) {
                mNormalFeedFragment.setUserVisibleHint(true);
            } else {
                mVideoListFragment.setUserVisibleHint(true);
            }
        } else {
            if (mCurrentPosition == 0) {
                mNormalFeedFragment.setUserVisibleHint(false);
            } else {
                mVideoListFragment.setUserVisibleHint(false);
            }
        }
    }


    private void setSelected(int position) {
        if (position == 0) {
            mTabB.setSelected(false);
            mTabA.setSelected(true);
        } else {
            mTabA.setSelected(false);
            mTabB.setSelected(true);
        }
    }

    /**
     * replace removes every fragment in frame_layout and adds the chosen one, so each switch
     * leaves only that child attached; each switch is committed as its own transaction.
     */
    private void showFragmentSelect(int position) {
        mCurrentPosition = position;
        FragmentManager fragmentManager1 = getChildFragmentManager();
        final FragmentTransaction transaction1 = fragmentManager1.beginTransaction();
        if (position == 0) {
            transaction1.replace(R.id.frame_layout, mNormalFeedFragment);
        } else {
            transaction1.replace(R.id.frame_layout, mVideoListFragment);
        }
        transaction1.commit();
    }

    @Override
    public String getPreRefer() {
        // When nested in another BaseFragment, the parent's scheme is reported as the referrer;
        // otherwise the base behaviour applies.
        if (null != getParentFragment() && getParentFragment() instanceof BaseFragment) {
            return ((BaseFragment) getParentFragment()).getScheme();
        }
        return super.getPreRefer();
    }

    @Override
    public String getScheme() {
        // Inside team, player or coach info screens the base scheme is kept; every other host
        // reports the fixed scheme hometeam.
        if (getActivity() instanceof TeamInfoActivity || getActivity() instanceof PlayerInfoActivity || getActivity() instanceof CoachInfoActivity) {
            return super.getScheme();
        } else {
            return "hometeam";
        }
    }

    @Override
    public String getPageGenericName() {
        // Example: source "player" gives /player/timeline, while a null or unknown source gives an
        // empty name.
        if (TextUtils.equals(mSource, "team")) {
            return "/hometeam/timeline";
        } else if (TextUtils.equals(mSource, "player")) {
            return "/player/timeline";
        } else if (TextUtils.equals(mSource, "coach")) {
            return "/coach/timeline";
        }
        return "";

    }
}
