/*
 * Hosts two child pages, a tournament page and a lottery page, in one container and switches
 * between them from two title buttons. onCreateView wires the buttons and title icons, then opens
 * the page named by the "default_page" argument through showTab. showMatch and showMatchLottery
 * share mFragment, the child now on top: each adds its own child the first time, and on later
 * switches it shows that child and hides the other, so the children are never removed here. Title
 * icons follow the page: the filter icon appears only with the lottery page, and mPPLive only with
 * the tournament page when a preference allows it.
 */
package com.ralvador.news.fragment;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ralvador.lottery.fragment.BaseLotteryFragment;
import com.ralvador.match.fragment.BaseTournamentFragment;
import com.ralvador.news.R;
import com.ralvador.news.util.PPLivePlayUtils;
import com.ralvador.news.util.PreferenceUtils;
import com.alvoro.core.CoreUtils;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class MainTabMatchFragment extends BaseFragment{
	public com.networkbench.agent.impl.instrumentation.NBSTraceUnit _nbs_trace;
	private Button mBtnMatchTab, mBtnMatchLotteryTab;
	/**
	 * The child now on top; null until the first showTab. Its type decides whether a switch has
	 * anything to do.
	 */
	BaseFragment mFragment;
	/**
	 * Created lazily by showMatchLottery, which is why every click handler null-checks it, e.g. a
	 * filter click before the lottery page was ever opened.
	 */
	BaseLotteryFragment mBaseLotteryFragmentForMatch;
	private BaseTournamentFragment mBaseTournamentFragment;
	private ImageView mLotteryFilter,mPPLive;
	
	/**
	 * "id" is stored only when non-empty, so a null or empty id leaves getString returning null in
	 * onCreateView; default_page 0 opens the tournament page and any other value the lottery page.
	 */
	public static MainTabMatchFragment newInstance(String id,int mDefaultTab) {
		MainTabMatchFragment fragment = new MainTabMatchFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("default_page", mDefaultTab);
		if (!TextUtils.isEmpty(id)) {
			bundle.putString("id", id);
		}
		fragment.setArguments(bundle);
		return fragment;
	}
	
	
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// Read before showTab runs below, so the first showMatch can pass mTabId to
		// BaseTournamentFragment.newInstance.
		if(getArguments()!=null) {
			mTabId = getArguments().getString("id");
		}

		View rootView = inflater.inflate(R.layout.fragment_main_tab_match,
				null);
		mBtnMatchTab = (Button) rootView
				.findViewById(R.id.main_title_tab_btn_match);
		mBtnMatchLotteryTab = (Button) rootView
				.findViewById(R.id.main_title_tab_btn_Lottery);
		mBtnMatchTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Records the tournament page as the chosen one, then switches pages and button
				// state, and tells an existing lottery child it is no longer showing.
				PreferenceUtils.setMatchTabSelected(getActivity(), true);
				// false keeps the tournament child's current tab instead of reapplying mTabId.
				showMatch(false);
				setMatchLotteryTab(true);
				if (mBaseLotteryFragmentForMatch != null) {
					mBaseLotteryFragmentForMatch.setShowLottery(false);
				}
			}
		});
		mBtnMatchLotteryTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirror of the tournament button: records the lottery choice and tells the
				// lottery child it is showing.
				PreferenceUtils.setMatchTabSelected(getActivity(), false);
				showMatchLottery();
				setMatchLotteryTab(false);
				if (mBaseLotteryFragmentForMatch != null) {
					mBaseLotteryFragmentForMatch.setShowLottery(true);
				}
			}
		});
		
		mLotteryFilter = (ImageView) rootView
				.findViewById(R.id.title_lottery_filter);
		mPPLive = (ImageView)rootView.findViewById(R.id.title_pp_live);
		mPPLive.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PPLivePlayUtils.toPPSportsListActivity(getActivity(), "toplist");
			}
		});
		
		mLotteryFilter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mBaseLotteryFragmentForMatch != null) {
					mBaseLotteryFragmentForMatch.showPopupWindow(v);
				}
			}
		});
		// Must run last: showTab selects the buttons and sets the icons assigned above, and would
		// hit null views if called earlier.
		showTab(CoreUtils.getInt(getArguments(), "default_page"));
		return rootView;
	}
	
	
	/**
	 * Lets the lottery child toggle the title filter icon; attached to the child each time one is
	 * created.
	 */
	private BaseLotteryFragment.FilterListener mFliterListener = new BaseLotteryFragment.FilterListener() {
		
		@Override
		public void filterStatus(boolean show) {
			setLotteryFilterView(show);
		}
	};

	final void showMatchLottery() {
		// A repeat call while the lottery page is already on top does nothing, so clicking the
		// selected tab issues no transaction.
		if (mFragment == null || !(mFragment instanceof BaseLotteryFragment)) {
			setLotteryFilterView(true);
			setPPLiveView(false);
			FragmentTransaction transaction = getChildFragmentManager()
					.beginTransaction();
			// Another page is showing: add the lottery child if it was never made, or else show it
			// and call onFragmentShow, then hide the current page. With nothing showing yet, only
			// the add is needed.
			if (mFragment != null) {
				if (mBaseLotteryFragmentForMatch == null) {
					mBaseLotteryFragmentForMatch = BaseLotteryFragment
							.newInstance("live_",
									"ralvador://v1/score");
					mBaseLotteryFragmentForMatch.setFilterListener(mFliterListener);
					transaction.add(R.id.fragment_container,
							mBaseLotteryFragmentForMatch);
				} else {
					transaction.show(mBaseLotteryFragmentForMatch);
					mBaseLotteryFragmentForMatch.onFragmentShow();
				}
				transaction.hide(mFragment);
			} else {
				mBaseLotteryFragmentForMatch = BaseLotteryFragment
						.newInstance("live_",
								"ralvador://v1/score");
				mBaseLotteryFragmentForMatch.setFilterListener(mFliterListener);
				transaction.add(R.id.fragment_container,
						mBaseLotteryFragmentForMatch);
			}

			mFragment = mBaseLotteryFragmentForMatch;
			// Commits even after the host saved its state; such a switch may be lost if the state
			// is later restored.
			transaction.commitAllowingStateLoss();
		}
	}

	final void showMatch(boolean single) {
		// Same three cases as showMatchLottery, for the tournament child.
		if (mFragment == null || !(mFragment instanceof BaseTournamentFragment)) {
			setLotteryFilterView(false);
			setPPLiveView(true);
			FragmentTransaction transaction = getChildFragmentManager()
					.beginTransaction();
			if(mFragment != null) {
				if(mBaseTournamentFragment == null) {
					mBaseTournamentFragment = BaseTournamentFragment.newInstance(mTabId);
					transaction.add(R.id.fragment_container, mBaseTournamentFragment);
				} else {
					// true reapplies mTabId to an existing tournament child; every call in this
					// file passes false.
					if (single) {
						mBaseTournamentFragment.setPageTabId(mTabId);
					}
					transaction.show(mBaseTournamentFragment);
				}
				transaction.hide(mFragment);
			} else {
				mBaseTournamentFragment = BaseTournamentFragment.newInstance(mTabId);
				transaction.add(R.id.fragment_container, mBaseTournamentFragment);
			}
			mFragment = mBaseTournamentFragment;
			transaction.commitAllowingStateLoss();
		}
	}






    /**
     * Updates a live tournament child and stores the id so a child created later starts on it too.
     */
    public void setPageTabId(String id) {
        if (mBaseTournamentFragment != null) {
            mBaseTournamentFragment.setPageTabId(id);

        }
        mTabId = id;
    }

	/**
	 * Only 0 means the tournament page; any other value, e.g. 1, 2 or -1, opens the lottery page.
	 */
	public void showTab(int index) {
		if (index==0) {
			setMatchLotteryTab(true);
			showMatch(false);
		} else {
			setMatchLotteryTab(false);
			showMatchLottery();
		}
	}

	/**
	 * Keeps exactly one of the two buttons in the selected state.
	 */
	final void setMatchLotteryTab(boolean btnMatch) {
		if (btnMatch) {
			mBtnMatchTab.setSelected(true);
			mBtnMatchLotteryTab.setSelected(false);
		} else {
			mBtnMatchTab.setSelected(false);
			mBtnMatchLotteryTab.setSelected(true);
		}
	}

	public void setLotteryFilterView(boolean isVisible) {
		// Null check covers calls that arrive before onCreateView has found the icon.
		if (mLotteryFilter != null) {
			mLotteryFilter.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}
	
	public void setPPLiveView(boolean isVisible){
		// Example: isVisible true but "is_show_pp_sports" stored as false gives GONE; the
		// preference counts as true when unset.
		boolean isShowPP = isVisible && PreferenceUtils.getBoolean("is_show_pp_sports", true);
		
		if(mPPLive != null){
			mPPLive.setVisibility(isShowPP ? View.VISIBLE : View.GONE);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Tracing calls bracket each super call: the begin marker before it, the end marker after.
		NBSTraceEngine.startTracingInFragment(this.getClass().getName());
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
	}
	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
		super.onPause();
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.ralvador.news.fragment.MainTabMatchFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.ralvador.news.fragment.MainTabMatchFragment");
	}
	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.ralvador.news.fragment.MainTabMatchFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.ralvador.news.fragment.MainTabMatchFragment");
	}
}
