/*
 * Binds a full-screen video layout to typed view references and has no variables. The public
 * constructor lets mapBindings walk the inflated tree into an eight-slot array. The private
 * constructor casts those slots into the parent's fields. A single dirty-flag field then records
 * whether a rebind is pending between invalidateAll and executeBindings.
 */
package com.ralvador.match.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvador.match.R;

public class LotteryVideoFullLayoutBindingImpl extends LotteryVideoFullLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry maps a layout id to its slot in the bindings array. Slot 0 is kept for the
        // root, so these seven ids fill slots 1 to 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.live_video_frame, 1);
        sViewsWithIds.put(R.id.live_float_touch_view, 2);
        sViewsWithIds.put(R.id.live_float_view, 3);
        sViewsWithIds.put(R.id.live_back, 4);
        sViewsWithIds.put(R.id.expert_layout, 5);
        sViewsWithIds.put(R.id.lottery_expert_name, 6);
        sViewsWithIds.put(R.id.full_screen_iv, 7);
    }
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public LotteryVideoFullLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 given to mapBindings is the array length: one slot for the root plus the seven
        // mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LotteryVideoFullLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent constructor's parameter order, not the slot order. For
        // example, slot 5 (expert_layout) is passed first as a LinearLayout and slot 1 is passed
        // sixth as a FrameLayout.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[6]
            );
        // Slot 0 is the root view, kept here as a FrameLayout.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // The root's tag is cleared once it has been mapped, and then setRootTag links the root
        // view to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only bit 0 is set, so hasPendingBindings reports true until executeBindings resets
            // the flags to zero.
            mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            // No variable id is checked: any id returns true and nothing is stored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flags is the whole binding pass, and no view is written here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
