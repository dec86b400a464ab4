/*
 * Maps the inflated fragment_community2_main tree into a 13-slot array and passes the slots to the
 * abstract parent as typed fields. It then drives the binding cycle. The layout declares no
 * variables, so the dirty flags only track a requested full rebind and a change reported by the
 * included gallery binding. invalidateAll marks work and schedules a rebind. executeBindings
 * clears the flags and pushes execution down to the gallery binding and, once inflated, to the
 * empty-stub binding. hasPendingBindings checks this binding's flags first, then the gallery's.
 */
package com.ralvador.module.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralvador.module.news.BR;
import com.renvato.core.R;

public class FragmentCommunity2MainBindingImpl extends FragmentCommunity2MainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 13 is the total slot count and must match the count passed to mapBindings; the include
        // sits inside slot 1, the LinearLayoutCompat kept as mboundView1, and its binding lands in
        // slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(1, 
            new String[] {"item_news_team_follow2_gallery"},
            new int[] {2},
            new int[] { R.layout.item_news_team_follow2_gallery});
        // Maps each view id to its slot; slot 0 is the root and slots 1 and 2 belong to the
        // include, so ids start at 3. For example, mTabLayout goes to slot 8, which the private
        // constructor casts to MagicIndicator and passes as tabLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.ralvador.module.news.R.id.swipe_refresh_layout, 3);
        sViewsWithIds.put(com.ralvador.module.news.R.id.header_ad, 4);
        sViewsWithIds.put(com.ralvador.module.news.R.id.main_content, 5);
        sViewsWithIds.put(com.ralvador.module.news.R.id.news_topic_appbar, 6);
        sViewsWithIds.put(com.ralvador.module.news.R.id.news_topic_collapsing_toolbar, 7);
        sViewsWithIds.put(com.ralvador.module.news.R.id.mTabLayout, 8);
        sViewsWithIds.put(com.ralvador.module.news.R.id.mWaterfallIcon, 9);
        sViewsWithIds.put(com.ralvador.module.news.R.id.mDivider, 10);
        sViewsWithIds.put(com.ralvador.module.news.R.id.mViewPager, 11);
        sViewsWithIds.put(com.ralvador.module.news.R.id.vs_empty, 12);
    }
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView1;

    public FragmentCommunity2MainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills the array before the private constructor runs,
        // because the super call needs the views as arguments.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentCommunity2MainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: one slot, which onFieldChange handles as id 0 for the
        // gallery binding. Each cast must match the view type in its slot, or construction fails
        // with ClassCastException.
        super(bindingComponent, root, 1
            , (com.ralvador.news.twolevel.AdsTwoLevelHeader) bindings[4]
            , (android.view.View) bindings[10]
            , (com.renvato.core.databinding.ItemNewsTeamFollow2GalleryBinding) bindings[2]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[8]
            , (androidx.viewpager2.widget.ViewPager2) bindings[11]
            , (android.widget.ImageView) bindings[9]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[5]
            , (com.google.android.material.appbar.AppBarLayout) bindings[6]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.ralvador.library.ui.view.refresh.SmartRefreshLayout) bindings[3]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[12])
            );
        // Registers this binding as the container of the gallery binding.
        setContainedBinding(this.teamFollowGallery);
        this.mboundView1 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[1];
        // Clearing the tags removes the markers that were used to find these views during mapping.
        this.mboundView1.setTag(null);
        this.rootLayout.setTag(null);
        // Links the stub's future binding to this one, so executeBindings can reach it after
        // inflation.
        this.emptyStub.setContainingBinding(this);
        // Stores this binding on the root view, so a later bind on that view can return it.
        setRootTag(root);
        // Replaces the all-ones initial flags with the full-rebind bit and schedules the first
        // binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops a pending gallery bit; the gallery is
                // invalidated directly below instead.
                mDirtyFlags = 0x2L;
        }
        teamFollowGallery.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the writers use; the gallery is checked outside that
        // lock.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (teamFollowGallery.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarded so the included layout shares the same lifecycle owner.
        super.setLifecycleOwner(lifecycleOwner);
        teamFollowGallery.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only slot, so any other id returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeTeamFollow((com.renvato.core.databinding.ItemNewsTeamFollow2GalleryBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTeamFollow(com.renvato.core.databinding.ItemNewsTeamFollow2GalleryBinding TeamFollow, int fieldId) {
        // Only a teamFollowId change counts. It sets bit 0x1, and returning true tells the base
        // class a rebind is needed.
        if (fieldId == BR.teamFollowId) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared before the child passes run, so a change reported during those
            // passes marks new work instead of being lost.
            mDirtyFlags = 0;
        }
        androidx.databinding.ViewDataBinding.executeBindingsOn(teamFollowGallery);
        // getBinding stays null until the stub is inflated, so the empty view is bound only once
        // it exists.
        if (emptyStub.getBinding() != null) {
            androidx.databinding.ViewDataBinding.executeBindingsOn(emptyStub.getBinding());
        }
    }
    // bit 0x1: included gallery binding changed, bit 0x2: full rebind requested
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
