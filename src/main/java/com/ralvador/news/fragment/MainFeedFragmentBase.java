/*
 * Hosts the home-team tab by putting one child fragment in frame_layout according to
 * MainFeedViewModel's feed data, with -1 as the code that shows a retryable error on the empty
 * view. The loading status drives the empty view, and the edit status toggles the title's edit
 * button. Observers are set up in onCreate, views are bound in onCreateView, and the first refresh
 * starts in onActivityCreated. It is registered on the EventBus from onCreate to onDestroy and
 * refreshes on DataRefreshEvent and on PageStateEvent state 2.
 */
package com.ralvador.news.fragment;

import androidx.databinding.DataBindingUtil;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.event.DataRefreshEvent;
import com.ralvador.flutter_lib.hybrid.FlutterAppFragment;
import com.ralvador.library.mvvm.ViewModelHelper;
import com.ralvador.news.R;
import com.ralvador.news.databinding.MainFeedFragmentBinding;
import com.ralvador.news.event.PageStateEvent;
import com.ralvador.news.event.FragmentVisibilityEvent;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.viewmodel.MainFeedViewModel;

import de.greenrobot.event.EventBus;

/**
 * 主队tab基础Fragment
 *
 * <p>
 * 1. 无数据时，fragment为 FlutterAppFragment
 * <p>
 * 2. 有数据时，fragment为MainFeedFragment
 */
public class MainFeedFragmentBase extends BaseFragment {

    /**
     * Set by the feed observer: true when the null-data branch picked the Flutter fragment, false
     * when a MainFeedFragment is shown.
     */
    private boolean isFlutterViewShow;
    private FragmentManager mFragmentManager;
    private EmptyView mEmpty;
    private MainFeedViewModel mViewModel;
    private BaseFragment mFragment;
    private View mFeedEditView;

    public boolean isFlutterViewShow()
    {
        return isFlutterViewShow;
    }



    public static MainFeedFragmentBase newInstance() {
        return new MainFeedFragmentBase();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mFragmentManager = getChildFragmentManager();
        mViewModel = ViewModelHelper.of(this).get(MainFeedViewModel.class);
        // The observers use mFeedEditView and mEmpty, which are assigned only in onCreateView; the
        // first refresh waits until onActivityCreated so that both exist.
        mViewModel.getEditStatus().observe(this, integer -> {
            // The value 1 shows the edit button, and any other non-null value hides it.
            if (integer !=null) mFeedEditView.setVisibility(integer == 1 ? View.VISIBLE : View.GONE);
        });
        mViewModel.getLoadingStatus().observe(this, integer -> {
            if (integer != null) {
                if (integer == 1) {
                    // The value 1 shows the loading state, and any other non-null value hides the
                    // empty view.
                    mEmpty.onLoading();
                } else {
                    mEmpty.show(false);
                }
            }
        });
        mViewModel.getFeedData().observe(this, data -> {
            if (data == null) {
                isFlutterViewShow = true;
                showFragment(FlutterAppFragment.getInstance("teamAllTitleGone"));
            } else if(data.getCode() != -1){
                isFlutterViewShow = false;
                // A MainFeedFragment already in place is refilled through updateData instead of
                // being replaced by a new instance.
                if (mFragment instanceof MainFeedFragment) {
                    ((MainFeedFragment) mFragment).updateData(data);
                } else {
                    showFragment(MainFeedFragment.newInstance(data));
                }
            } else {
                // Code -1 shows a no-network error on the empty view whose retry calls
                // refresh(true).
                AppUtils.showError(getContext(), getString(R.string.error_retry), new EmptyViewErrorManager(mEmpty) {
                    @Override
                    public void onRefresh() {
                        mViewModel.refresh(true);
                    }
                }, R.drawable.no_network);
            }
        });
    }

    MainFeedFragmentBinding mDataBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDataBinding = DataBindingUtil.inflate(inflater,R.layout.fragment_main_feed,container,false);
        View root = mDataBinding.getRoot();
        setupTitleView(root);
        mEmpty = root.findViewById(R.id.empty_layout);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel.refresh(true);
    }

    private void setupTitleView(View root) {
        TextView title = root.findViewById(R.id.lib_title_text);
        ImageView logo = root.findViewById(R.id.lib_title_logo);
        logo.setVisibility(View.GONE);
        title.setVisibility(View.VISIBLE);
        title.setText("主队");
        mFeedEditView = root.findViewById(R.id.lib_title_feed_edit);
        mFeedEditView.setOnClickListener((v) -> ARouter.getInstance().build("/flutter2/Path").withString("initParams", "teamMyFollow").navigation());
    }

    private void showFragment(BaseFragment f) {
        // Showing the fragment that is already current is a no-op. Otherwise the old one is
        // hidden, and the new one is added to frame_layout only if not yet added.
        // commitAllowingStateLoss lets the swap go through even after state has been saved.
        if (mFragment == f) return;
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (mFragment != null) {
            ft.hide(mFragment);
        }
        mFragment = f;
        if (!f.isAdded()) {
            ft.add(R.id.frame_layout, f).show(f).commitAllowingStateLoss();
        } else {
            ft.show(f).commitAllowingStateLoss();
        }
    }


    public void onEventMainThread(DataRefreshEvent event) {
        mViewModel.refresh(true);
    }

    public void onEventMainThread(PageStateEvent event) {
        // A state-2 event refreshes only while the empty view is not showing.
        if (event.state == 2 && !mEmpty.isShowing()) {
            mViewModel.refresh(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Broadcasts the visibility as the inverse of hidden.
        EventBus.getDefault().post(new FragmentVisibilityEvent(!hidden));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
