/*
 * Runs the mall's tab pager on BaseTabFragment, with indicator badges for tabs 0 to 3 that start
 * at zero. Tab 3's badge follows NotifyCenter counts for keys "7", "1", "8" and "9". An optional
 * default position passed to newInstance is applied after a short delay. Each page change logs an
 * analytics event and asks a CartTitleHost activity to switch its title. onEditClicked toggles the
 * cart fragment on tab 2. EventBus and NotifyCenter subscriptions made in onCreateView are removed
 * in onDestroyView, so each recreated view subscribes once.
 */
package com.ralvador.mall.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.core.AppContextHolder;
import com.ralvador.core.NotifyCenter;
import com.ralvador.mall.data.invoice.CouponStore;
import com.ralvador.mall.model.MallConfigModel;
import com.ralvador.mall.ui.MallSecondaryPageActivity;
import com.ralvador.mall.ui.base.BaseTabFragment;
import com.ralvador.mall.ui.base.TabFragmentEntry;
import com.alvoro.core.CoreUtils;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Map;

@NBSInstrumented
public class MallPagerFragment extends BaseTabFragment {

    public NBSTraceUnit _nbs_trace;
    /**
     * Last position reported by onPageChanged, starting at 0; onEditClicked acts only when it is
     * 2.
     */
    private int currentPosition = 0;

    public static MallPagerFragment newInstance(int defaultPosition) {
        Bundle arguments = new Bundle();
        // Read back in onCreateView with a default of 0.
        arguments.putInt("default-position", defaultPosition);
        MallPagerFragment fragment = new MallPagerFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.ralvador.mall.ui.fragment.MallPagerFragment", container);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        EventBus.getDefault().register(this);
        // All four badges are reset each time the view is created, before NotifyCenter supplies
        // counts.
        mIndicator.setNotify(0, 0);
        mIndicator.setNotify(1, 0);
        mIndicator.setNotify(2, 0);
        mIndicator.setNotify(3, 0);

        ArrayList<String> keys = CoreUtils.toArrayList(
                "7",
                "1",
                "8",
                "9");
        // Only the combined countValue is shown, on tab 3's badge; the per-key map is not read.
        NotifyCenter.getInstance().subscribe(this, keys, new NotifyCenter.Callback() {
            @Override
            public void onCountsChanged(Map<String, Integer> map, int countValue) {
                mIndicator.setNotify(3, countValue);
            }
        });

        final int defaultPosition = CoreUtils.getInt(getArguments(), "default-position", 0);
        // 0 is the default tab, so only a positive value triggers a switch, posted with a delay of
        // 3 through CoreUtils.postDelayed.
        if (defaultPosition > 0) {
            CoreUtils.postDelayed(this, new Runnable() {
                @Override
                public void run() {
                    // The view may be gone by the time the runnable runs, so the switch happens
                    // only if the fragment is still alive.
                    if (CoreUtils.isFragmentAlive(MallPagerFragment.this)) {
                        setCurrentItem(defaultPosition);
                    }
                }
            }, 3);
        }

        MallConfigModel mallConfigModel = CouponStore.getConfig();
        // The bubble timestamp is saved only when a config exists and its
        // promotion_bubble_updated_at is non-empty.
        if (mallConfigModel != null && !TextUtils.isEmpty(mallConfigModel.promotion_bubble_updated_at)) {
            CouponStore.saveBubbleUpdatedAt(mallConfigModel.promotion_bubble_updated_at);
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.ralvador.mall.ui.fragment.MallPagerFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Paired with the subscribe in onCreateView; without it, callbacks would keep writing to
        // the destroyed view's indicator.
        NotifyCenter.getInstance().unsubscribe(this);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.ralvador.mall.ui.fragment.MallPagerFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.ralvador.mall.ui.fragment.MallPagerFragment");
    }

    /**
     * Empty handler; EventBus 2 register requires the class to have at least one public onEvent
     * method, which this provides.
     */
    public void onEvent(MallSecondaryPageActivity.MallEvent event) {
    }

    @Override
    protected void onPageChanged(int position) {
        currentPosition = position;
        // Event names count from 1, so position 2 logs mall_tab_click_3.
        MobclickAgent.onEvent(AppContextHolder.getContext(), "mall_tab_click_" + (position + 1));
        // The title changes only when the host activity implements CartTitleHost, and positions
        // other than 0 to 3 change none.
        if (getActivity() instanceof CartTitleHost) {
            CartTitleHost host = (CartTitleHost) getActivity();
            if (position == 0) {
                host.showTitleForMallHome();
            } else if (position == 1) {
                host.showTitleForMallCategory();
            } else if (position == 2) {
                host.showTitleForMallCart();
            } else if (position == 3) {
                host.showTitleForCenter();
            }
        }
    }

    @Override
    protected void onPageReselect(int position) {

    }

    public void onEditClicked() {
        if (currentPosition == 2) {
            // The cast below assumes tab 2 holds a MallCartFragment and runs only when its entry
            // exists and its fragment is alive.
            TabFragmentEntry entry = CoreUtils.getEntry(mFragments, 2);
            if (CoreUtils.isNotNull(entry) && CoreUtils.isFragmentAlive(entry.fragment)) {
                ((MallCartFragment) mFragments.get(2).fragment).toggleMode();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The NBS calls in this and the other lifecycle methods bracket the super calls so the
        // tracing agent can time each phase.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.ralvador.mall.ui.fragment.MallPagerFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.ralvador.mall.ui.fragment.MallPagerFragment");
    }
}
