/*
 * Concrete binding for item_daren_userlist, which nests the follow-button layout's binding. A
 * static include table and id table let mapBindings fill a seven-slot array, where slot 1 holds
 * the child binding and slots 2 to 6 hold plain views. The child is observed as local field 0, and
 * invalidation, pending checks, lifecycle owner and binding passes are all forwarded to it. The
 * parent's dirty flags use bit 0x1 for a child change and bit 0x2 for a full invalidation.
 */
package com.ralvador.module.news.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralvador.module.news.BR;
import com.ralvador.module.news.R;

public class ItemDarenUserlistBindingImpl extends ItemDarenUserlistBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots: root 0, the include 1, then head, linear, username, gender and location 2
        // to 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // Registers that the view in slot 0 contains an include of daren_follow_button whose
        // binding goes into slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"daren_follow_button"},
            new int[] {1},
            new int[] {com.ralvador.module.news.R.layout.daren_follow_button});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.head, 2);
        sViewsWithIds.put(R.id.linear, 3);
        sViewsWithIds.put(R.id.username, 4);
        sViewsWithIds.put(R.id.gender, 5);
        sViewsWithIds.put(R.id.location, 6);
    }

    public ItemDarenUserlistBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemDarenUserlistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 here is the number of observed local fields, namely the follow-button binding.
        // Example: bindings[5] is gender and bindings[4] is username, passed in the parent's
        // parameter order.
        super(bindingComponent, root, 1
            , (com.ralvador.module.news.databinding.DarenFollowButtonBinding) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (com.ralvador.news.view.UnifyImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.ralvador.news.view.MarkTextView) bindings[4]
            );
        // Makes this binding the follow button's container, so its changes can reach onFieldChange
        // here.
        setContainedBinding(this.followButton);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2. Bit 0x1 is set by onFollowButtonChanged.
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so both layouts get rebound on the next pass.
        followButton.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts even when this binding's own flags are clear.
        if (followButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // No variable is stored for any id, and true is returned regardless.
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included layout follows the same lifecycle as this one.
        followButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the follow-button binding, and no other field ids exist.
            case 0 :
                return onFollowButtonChanged((com.ralvador.module.news.databinding.DarenFollowButtonBinding) object, fieldId);
        }
        return false;
    }
    private boolean onFollowButtonChanged(com.ralvador.module.news.databinding.DarenFollowButtonBinding FollowButton, int fieldId) {
        // Only a change to the whole child (BR._all) marks this binding dirty. Other field ids
        // return false.
        if (fieldId == BR._all) {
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
            // Flags are cleared first, then the child's own pending bindings run.
            mDirtyFlags = 0;
        }
        executeBindingsOn(followButton);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
