/*
 * Supplies a ViewPager with one fragment per tab, choosing a live-chat, gift-chat or web-video
 * fragment from each tab model's type string. instantiateItem and destroyItem queue add, attach,
 * remove and detach operations on one shared FragmentTransaction, and finishUpdate commits and
 * flushes it; the pager calls finishUpdate after each batch of those calls. Created fragments are
 * kept by position in a SparseArray, and the newest gift-chat fragment is kept in its own field,
 * so processBack can hand a back press to the visible page. Tags of the form
 * "android:switcher:<containerId>:<position>" let a fragment still held by the manager be
 * reattached instead of rebuilt.
 */
package com.ralvador.match.adapter;

import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.match.TournamentDetailActivity;
import com.ralvador.match.fragment.MatchGiftLiveChatFragment;
import com.ralvador.match.fragment.MatchLiveChatFragment;
import com.ralvador.match.fragment.TournamentVideoFragment;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.MatchModel;
import com.ralvador.news.model.TabsModel;

import java.util.List;

public class TournamentTabAdapter extends PagerAdapter {
    private SparseArray<Fragment> mFragments;
    private List<TabsModel> data;
    private final FragmentManager mFragmentManager;
    /**
     * Pending operations shared by instantiateItem and destroyItem; it is null whenever nothing is
     * queued.
     */
    private FragmentTransaction mCurTransaction = null;
    private Fragment mCurrentPrimaryItem = null;
    private int mType;
    private ViewPager mViewPager;
    private String mReferer;
    private MatchModel mMatchModel;
    private boolean mFromAnchor;
    private TournamentDetailActivity.CollapseHeaderState mCollapseHeaderState;
    /**
     * Set when a gift-chat fragment is instantiated and cleared when position 1 is destroyed;
     * processBack reads it only while page 1 is current.
     */
    private MatchGiftLiveChatFragment mMatchLiveChatFragment;

    public TournamentTabAdapter(ViewPager viewPager, FragmentManager fm, List<TabsModel> data, int type, String referer, MatchModel matchModel, boolean fromAnchor, TournamentDetailActivity.CollapseHeaderState collapseHeaderState) {
        mFragmentManager = fm;
        this.data = data;
        // getCount runs here before mType is assigned, so isProgram is false and the capacity is
        // the data size, or 0 when data is null.
        mFragments = new SparseArray<>(getCount());
        mType = type;
        mViewPager = viewPager;
        mReferer = referer;
        mMatchModel = matchModel;
        mFromAnchor = fromAnchor;
        mCollapseHeaderState = collapseHeaderState;
    }

    public void setData(List<TabsModel> data) {
        this.data = data;
    }

    public MatchGiftLiveChatFragment getGiftChatFragment() {
        return mMatchLiveChatFragment;
    }

    /**
     * Only a change of primary page does anything: the old fragment loses its menu and visible
     * hint, and the new one gains them. A null object, from a tab with no fragment, clears the
     * primary item.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // commitAllowingStateLoss still commits after the activity has saved its state, and
        // executePendingTransactions runs the queued operations at once instead of on a later pass
        // of the main loop.
        if (mCurTransaction != null) {
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A tab of a type getItem does not know has no page (a null object).
        return object != null && ((Fragment) object).getView() == view;
    }

    /**
     * No adapter state is saved, so after a restore the pages are looked up again by tag in
     * instantiateItem.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * The id is the position, so a tag names a page slot; a fragment found under that tag is
     * reused whatever tab now sits at that position.
     */
    public long getItemId(int position) {
        return position;
    }

    private String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * Returns true when the visible page consumes the back press: on page 2 this happens only if
     * that page is a TournamentVideoFragment whose back() returns true, and on page 1 only if the
     * gift-chat fragment's onBack() returns true.
     */
    public boolean processBack() {
        if (mViewPager.getCurrentItem() == 2 && getFragment(2) != null && getFragment(2) instanceof TournamentVideoFragment && ((TournamentVideoFragment) getFragment(2)).back()) {
            return true;
        } else if (mViewPager.getCurrentItem() == 1 && mMatchLiveChatFragment != null && mMatchLiveChatFragment.onBack()) {
            return true;
        }
        return false;
    }

    public Fragment getItem(int position) {
        if (data == null) return null;
        BaseFragment fragment;
        String type = data.get(position).getType();
        TabsModel model = data.get(position);
        // For example, with mFromAnchor true the tab is "anchor" even when mType is 3, so the id
        // below is match_id. Only "program" selects relate_id.
        String tab = mFromAnchor ? "anchor" : (isProgram() ? "program" : "match");

        String id = TextUtils.equals(tab, "program") ? mMatchModel.relate_id : mMatchModel.match_id;
        // The header height passed on is the current height, or the full header height when the
        // current value is 0. An unrecognised type yields null.
        switch (model.getType()) {
            case "live_chat":
                fragment = MatchLiveChatFragment.newInstance(id, isProgram() ? "program" : "match", mReferer,
                        mCollapseHeaderState.currentHeaderHeight == 0 ? mCollapseHeaderState.headerHeight : mCollapseHeaderState.currentHeaderHeight,
                        mCollapseHeaderState.tabHeight, mCollapseHeaderState.expandedOffset, mCollapseHeaderState.collapsedOffset, mFromAnchor);
                break;
            case "chat":
                fragment = MatchGiftLiveChatFragment.newInstance(id, tab, mReferer,
                        mCollapseHeaderState.currentHeaderHeight == 0 ? mCollapseHeaderState.headerHeight : mCollapseHeaderState.currentHeaderHeight,
                        mCollapseHeaderState.tabHeight, mCollapseHeaderState.expandedOffset, mCollapseHeaderState.collapsedOffset, mMatchModel, type);
                break;
            case "h5":
                fragment = TournamentVideoFragment.newInstance(model.getUrl(), mReferer,
                        mCollapseHeaderState.currentHeaderHeight == 0 ? mCollapseHeaderState.headerHeight : mCollapseHeaderState.currentHeaderHeight,
                        mCollapseHeaderState.expandedOffset, mCollapseHeaderState.collapsedOffset, model.getTab(), System.currentTimeMillis());
                // The current time is passed to each new video fragment, so every rebuilt page
                // receives a different value.
                break;
            default:
                fragment = null;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // In program mode only the first tab is shown, whatever the size of data.
        return isProgram() ? 1 : (data == null ? 0 : data.size());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return data == null ? null : data.get(position).getTitle();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        final long itemId = getItemId(position);
        String name = makeFragmentName(container.getId(), itemId);
        // A fragment that was detached earlier, such as a chat page, is still registered under
        // this tag and is reattached with its state.
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            mCurTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            // A tab with no fragment gets no page. The transaction may already have been started
            // and is committed in finishUpdate.
            if (fragment == null) return null;
            mCurTransaction.add(container.getId(), fragment, makeFragmentName(container.getId(), itemId));
        }
        // Pages other than the primary one start hidden; setPrimaryItem reveals them later.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        if (fragment == null) return null;
        mFragments.put(position, fragment);
        if (fragment instanceof MatchGiftLiveChatFragment) {
            mMatchLiveChatFragment = (MatchGiftLiveChatFragment) fragment;
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup parent, int position, Object object) {
        // A null object comes from a tab that never had a fragment, so nothing is queued.
        if (object == null) {
            return;
        }
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        //聊天室fragment只detach，不走destroy生命周期
        String type = data.get(position).getType();
        if (!"chat".equals(type)) {
            mCurTransaction.remove((Fragment) object);
        } else {
            mCurTransaction.detach((Fragment) object);
        }
        // The slot stays in the array with a null value, so getFragment returns null for it.
        mFragments.put(position, null);
        if (position == 1) {
            mMatchLiveChatFragment = null;
        }
    }

    Fragment getFragment(int position) {
        // In program mode only position 0 passes this check.
        if (position < 0 || position >= getCount()) return null;
        return mFragments.get(position);
    }

    public SparseArray<Fragment> getFragments() {
        return mFragments;
    }

    private boolean isProgram() {
        return mType == 3;
    }
}
