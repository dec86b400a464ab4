/*
 * Maps the fragment_community_main view tree into 13 slots, hands them to the abstract parent as
 * typed fields, and runs the binding cycle. The layout declares no variables. Its dirty flags only
 * record a requested full rebind (0x2) or a teamFollowId change reported by the included gallery
 * binding (0x1). invalidateAll sets work and schedules a rebind. executeBindings clears the flags,
 * then executes the gallery binding and the empty-stub binding if that stub has been inflated.
 * Pending state counts this binding's flags or any pending work in the gallery.
 */
package com.ralvador.module.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralvador.module.news.BR;
import com.renvato.core.R;

public class FragmentCommunityMainBindingImpl extends FragmentCommunityMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The array has 13 slots, matching the count given to mapBindings; the include lives
        // inside slot 1 (mboundView1) and its binding fills slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(1, 
            new String[] {"item_news_team_follow2_gallery"},
            new int[] {2},
            new int[] { R.layout.item_news_team_follow2_gallery});
        // Slot 0 is the root and slots 1 and 2 are the include, so the mapped ids begin at 3. For
        // example, news_topic_header takes slot 8, which becomes topicHeaderLayout, and mTabLayout
        // takes slot 9, which becomes tabLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.ralvador.module.news.R.id.swipe_refresh_layout, 3);
        sViewsWithIds.put(com.ralvador.module.news.R.id.header_ad, 4);
        sViewsWithIds.put(com.ralvador.module.news.R.id.main_content, 5);
        sViewsWithIds.put(com.ralvador.module.news.R.id.news_topic_appbar, 6);
        sViewsWithIds.put(com.ralvador.module.news.R.id.news_topic_collapsing_toolbar, 7);
        sViewsWithIds.put(com.ralvador.module.news.R.id.news_topic_header, 8);
        sViewsWithIds.put(com.ralvador.module.news.R.id.mTabLayout, 9);
        sViewsWithIds.put(com.ralvador.module.news.R.id.mDivider, 10);
        sViewsWithIds.put(com.ralvador.module.news.R.id.mViewPager, 11);
        sViewsWithIds.put(com.ralvador.module.news.R.id.vs_empty, 12);
    }
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView1;

    public FragmentCommunityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array must be fully populated before the private constructor, because the super call
        // takes the views as arguments.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentCommunityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 is the gallery slot that onFieldChange knows as id 0. A cast that
        // does not match the view in its slot throws ClassCastException at construction.
        super(bindingComponent, root, 1
            , (com.ralvador.news.twolevel.AdsTwoLevelHeader) bindings[4]
            , (android.view.View) bindings[10]
            , (com.renvato.core.databinding.ItemNewsTeamFollow2GalleryBinding) bindings[2]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[9]
            , (androidx.viewpager2.widget.ViewPager2) bindings[11]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[5]
            , (com.google.android.material.appbar.AppBarLayout) bindings[6]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[7]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[8]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.ralvador.library.ui.view.refresh.SmartRefreshLayout) bindings[3]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[12])
            );
        // Makes this binding the container of the gallery binding.
        setContainedBinding(this.teamFollowGallery);
        this.mboundView1 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[1];
        // Removes the lookup markers left on these views by the mapping step.
        this.mboundView1.setTag(null);
        this.rootLayout.setTag(null);
        // Lets the stub's later binding be linked here so executeBindings can find it.
        this.emptyStub.setContainingBinding(this);
        // Records this binding on the root so bind on that view returns it.
        setRootTag(root);
        // Overwrites the all-ones starting flags with 0x2 and requests the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment wipes a pending 0x1 bit; the gallery is invalidated on its
                // own just below.
                mDirtyFlags = 0x2L;
        }
        teamFollowGallery.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Same lock as the flag writers; the gallery query happens after the lock is released.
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
        // Passed on so the included layout observes with the same lifecycle owner.
        super.setLifecycleOwner(lifecycleOwner);
        teamFollowGallery.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only id 0 exists; every other id returns false and requests nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeTeamFollow((com.renvato.core.databinding.ItemNewsTeamFollow2GalleryBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTeamFollow(com.renvato.core.databinding.ItemNewsTeamFollow2GalleryBinding TeamFollow, int fieldId) {
        // Only a teamFollowId change matters: bit 0x1 is set and true is returned so the base
        // class schedules a rebind; any other field id is ignored.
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
            // Clearing first means a change raised while the child bindings execute leaves fresh
            // flags instead of being erased.
            mDirtyFlags = 0;
        }
        androidx.databinding.ViewDataBinding.executeBindingsOn(teamFollowGallery);
        // Null until the stub has been inflated; before that there is nothing to bind.
        if (emptyStub.getBinding() != null) {
            androidx.databinding.ViewDataBinding.executeBindingsOn(emptyStub.getBinding());
        }
    }
    // bit 0x1: included gallery binding changed, bit 0x2: full rebind requested
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
