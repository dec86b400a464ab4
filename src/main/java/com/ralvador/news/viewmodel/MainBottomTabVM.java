package com.ralvador.news.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ralvador.event.FollowRefreshEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * State of the main screen's bottom tab bar, shared by MainActivity and its tab fragments: the
 * selected tab, the bar's background alpha, the news tab's refresh look and follow refreshes.
 */
public class MainBottomTabVM extends ViewModel {
    private final MutableLiveData<Integer> mTab = new MutableLiveData<>();
    private final MutableLiveData<Float> mAlpha = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mRefreshStatus = new MutableLiveData<>();
    private final MutableLiveData<FollowRefreshEvent> mFollowRefresh = new MutableLiveData<>();
    /**
     * Tab index of each fragment class recorded by recordTab.
     */
    private final Map<String, Integer> mTabs = new HashMap<>();

    public MutableLiveData<Integer> getTabLiveData() {
        return mTab;
    }

    public MutableLiveData<Float> getAlpha() {
        return mAlpha;
    }

    public MutableLiveData<Boolean> getRefreshStatus() {
        return mRefreshStatus;
    }

    public MutableLiveData<FollowRefreshEvent> getFollowRefreshData() {
        return mFollowRefresh;
    }

    public void recordTab(String fragmentName, int index) {
        mTabs.put(fragmentName, index);
    }

    /**
     * Taken only from a fragment recorded for the tab that is selected now.
     */
    public void setRefreshStatus(String fragmentName, boolean status) {
        Integer index = mTabs.get(fragmentName);
        if (index != null && index.equals(mTab.getValue())) {
            mRefreshStatus.setValue(status);
        }
    }
}
