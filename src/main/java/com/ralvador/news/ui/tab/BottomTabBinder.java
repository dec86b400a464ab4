package com.ralvador.news.ui.tab;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.ralvador.news.view.MainBottomView;
import com.ralvador.news.viewmodel.MainBottomTabVM;

/**
 * Joins the main screen's bottom bar (a MainBottomView) to its view model: taps go to the
 * listener, and the selected tab, background alpha and refresh look follow the view model.
 */
public class BottomTabBinder {

    public interface OnTabClickListener {
        /**
         * A tap on a tab, also on the one already selected.
         */
        void onTabClick(int position);
    }

    public void bind(LifecycleOwner owner, View bottomView, final OnTabClickListener listener, final MainBottomTabVM viewModel) {
        final MainBottomView bar = (MainBottomView) bottomView;
        bar.setMainBottomViewListener(new MainBottomView.MainBottomViewListener() {
            @Override
            public void onItemClicked(int position) {
                listener.onTabClick(position);
            }

            @Override
            public void onItemDoubleClicked(int position) {
                listener.onTabClick(position);
            }

            @Override
            public void onItemAlphaChanged(float alpha) {
                viewModel.getAlpha().setValue(alpha);
            }
        });
        viewModel.getTabLiveData().observe(owner, tab -> {
            if (tab != null && tab != bar.getCurrentPosition()) {
                bar.setSelectedItem(tab);
            }
        });
        viewModel.getAlpha().observe(owner, alpha -> {
            if (alpha != null) {
                bar.setBackgroundAlpha(alpha);
            }
        });
        viewModel.getRefreshStatus().observe(owner, refresh -> bar.setNewsItemRefreshStatus(refresh != null && refresh));
    }
}
