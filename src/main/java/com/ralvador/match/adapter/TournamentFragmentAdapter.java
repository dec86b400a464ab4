/*
 * Supplies the tournament tab pages to a ViewPager. Each TabsDbModel becomes a common fragment
 * when it has no sub tabs, and a sub-tab fragment when it does. Fragments created in getItem are
 * also kept as soft references keyed by position, and destroyItem drops them, so getFragment and
 * getFragments see only pages that currently exist and have not been collected.
 */
package com.ralvador.match.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.ralvador.match.fragment.CommonTournamentFragment;
import com.ralvador.match.fragment.HasSubTournamentFragment;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.model.gson.TabsGsonModel;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TournamentFragmentAdapter extends FragmentStatePagerAdapter {

    private ArrayList<TabsDbModel> data;
    private long mMatchId;

    /**
     * Keys are pager positions, not list indexes. Values are soft, so an entry can read as null
     * once the fragment has been reclaimed.
     */
    private SparseArray<SoftReference<? extends BaseFragment>>
            mPageReferenceMap = new SparseArray<SoftReference<? extends BaseFragment>>();

    public TournamentFragmentAdapter(FragmentManager fm,ArrayList<TabsDbModel> data,long matchId) {
        super(fm);
        this.data = data;
        this.mMatchId = matchId;
    }

    @Override
    public BaseFragment getItem(int position) {
        BaseFragment fragment = null;
        // Returns null when there is no data for the position, and caches nothing in that case.
        if (data == null || data.isEmpty() || data.get(position) == null) {
            return null;
        }

        TabsGsonModel tabsGsonModel = data.get(position);
        if (tabsGsonModel.tabs == null || tabsGsonModel.tabs.isEmpty()) {
            fragment = (BaseFragment) CommonTournamentFragment.newInstance(data.get(position),mMatchId);
            mPageReferenceMap.put(position, new SoftReference<BaseFragment>(fragment));
        } else {
            // Rewrites the sub tabs in place. A blank or "0" sub_id takes the sub tab's own id,
            // then id is set to the parent's id. Parent "10" with sub tab id "3" and sub_id "0"
            // becomes sub_id "3" and id "10". Running this again leaves the same values.
            Iterator<TabsGsonModel> iterator = tabsGsonModel.tabs.iterator();
            while (iterator.hasNext()) {
                TabsGsonModel subTab = iterator.next();
                if (subTab == null) {
                    continue;
                }
                if (android.text.TextUtils.isEmpty(subTab.sub_id) || "0".equals(subTab.sub_id)) {
                    subTab.sub_id = subTab.id;
                }
                subTab.id = tabsGsonModel.id;
            }
            fragment = (BaseFragment) HasSubTournamentFragment.Companion.create(data.get(position),mMatchId);
            mPageReferenceMap.put(position, new SoftReference<BaseFragment>(fragment));
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * data must be non-null here, unlike in getCount and getItem.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return data.get(position).label;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Removing the cache entry keeps getFragment from returning a fragment the pager has
        // already destroyed.
        mPageReferenceMap.remove(position);
    }

    /**
     * Returns the fragment for the indicated position, if one exists.
     */
    public BaseFragment getFragment(int position) {
        SoftReference<? extends BaseFragment> ref = mPageReferenceMap.get(position);
        if (ref != null && ref.get() != null)
            return ref.get();
        return null;
    }

    /**
     * Looks up keys 0 through size-1. The list is returned only if each of those positions is
     * cached and still reachable; with positions {2, 3} cached, key 0 is missing and the result is
     * null.
     */
    public List<BaseFragment> getFragments() {
        List<BaseFragment> fragments = new ArrayList<>();
        for (int i = 0, count = mPageReferenceMap.size(); i < count; i++) {
            SoftReference<? extends BaseFragment> value = mPageReferenceMap.get(i);
            if (value == null || value.get() == null) {
                return null;
            }
            fragments.add(value.get());
        }
        return fragments;
    }
}
