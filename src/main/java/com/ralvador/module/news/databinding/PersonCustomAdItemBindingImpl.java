/*
 * Binds one UserCenterCustomData item to the person_custom_ad_item views. The item's selected flag
 * chooses the title background, the title text and whether the overlay frame shows.
 * setCustomAdData, or setVariable with BR.model, stores the item, sets dirty bit 0x1 and requests
 * a rebind. executeBindings later takes and clears the flags under the object lock and applies the
 * computed values. Bit 0x2, set by invalidateAll, forces a full pass even when no item has been
 * set.
 */
package com.ralvador.module.news.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.ralvador.module.news.BR;
import com.ralvador.module.news.R;
import com.ralvador.news.model.UserCenterCustomAdModel;

public class PersonCustomAdItemBindingImpl extends PersonCustomAdItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 3 and 4 come from these ids. Slots 0 to 2, the root, overlay and title, are filled
        // by mapBindings without an entry here.
        sViewsWithIds.put(R.id.mImageView, 3);
        sViewsWithIds.put(R.id.mSelectIcon, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.FrameLayout selectedOverlay;

    public PersonCustomAdItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: root 0, overlay 1, title 2, image 3, icon 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PersonCustomAdItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.ralvador.news.view.UnifyImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.title.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.selectedOverlay = (android.widget.FrameLayout) bindings[1];
        this.selectedOverlay.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate bit, separate from the setter's 0x1. Either one satisfies
                // the 0x3 mask in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.model is accepted, and any other id makes the method return false. An object
        // that is not a UserCenterCustomData fails the cast.
        if (BR.model == variableId) {
            setCustomAdData((com.ralvador.news.model.UserCenterCustomAdModel.UserCenterCustomData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCustomAdData(@Nullable com.ralvador.news.model.UserCenterCustomAdModel.UserCenterCustomData CustomAdData) {
        this.mCustomAdData = CustomAdData;
        synchronized(this) {
            // OR-ing keeps a pending 0x2 from invalidateAll, so a full pass queued before the item
            // arrives is not lost.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners on this binding that the BR.model property changed. The views
        // themselves update only in the pass that requestRebind schedules.
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and zeroing under the lock means a setter call during this pass sets a
        // fresh bit and schedules another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int titleBackgroundColor = 0;
        String customAdDataName = null;
        UserCenterCustomAdModel.UserCenterCustomData customAdData = mCustomAdData;
        int selectedOverlayVisibility = 0;
        String titleText = null;
        boolean customAdDataSelected = false;

        // A null item leaves customAdDataSelected false, so null is rendered as the unselected
        // case.
        if ((dirtyFlags & 0x3L) != 0) {
            if (customAdData != null) {
                customAdDataSelected = customAdData.selected;
            }
            // mark which side of the selected-dependent expressions is in use
            if (customAdDataSelected) {
                // These bits exist only in the local copy. 0x8, 0x20 and 0x80 mark the selected
                // branch, and 0x4, 0x10 and 0x40 mark the unselected one. Of these, only 0x10 is
                // read later.
                dirtyFlags |= 0x8L | 0x20L | 0x80L;
            }
            else {
                dirtyFlags |= 0x4L | 0x10L | 0x40L;
            }

            // A selected item gets a transparent title background and a VISIBLE overlay. An
            // unselected or null item gets transparent_50 and GONE.
            titleBackgroundColor = getColorFromResource(title, customAdDataSelected ? R.color.transparent : R.color.transparent_50);
            selectedOverlayVisibility = customAdDataSelected ? View.VISIBLE : View.GONE;
        }
        // the name is only needed when the item is not selected
        if ((dirtyFlags & 0x10L) != 0 && customAdData != null) {
            customAdDataName = customAdData.name;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A selected item shows the default_center_bg string. An unselected item named
            // "Sports" shows "Sports". A null item or a null name leaves the text null.
            titleText = customAdDataSelected ? title.getResources().getString(R.string.default_center_bg) : customAdDataName;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // All three view updates share one mask check, so a pass with neither 0x1 nor 0x2 set
            // leaves every view untouched.
            ViewBindingAdapter.setBackground(this.title, Converters.convertColorToDrawable(titleBackgroundColor));
            TextViewBindingAdapter.setText(this.title, titleText);
            this.selectedOverlay.setVisibility(selectedOverlayVisibility);
        }
    }

    /**
     * The initializer sets all bits, and the constructor's invalidateAll replaces the value with
     * 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
