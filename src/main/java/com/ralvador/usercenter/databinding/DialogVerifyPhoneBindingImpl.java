/*
 * Fills DialogVerifyPhoneBinding from the inflated tree and brings the included phone form into
 * its rebind cycle. mapBindings uses the includes table and the id table to fill a seven-slot
 * array: the root at 0, five views by id at 1 to 5, and the form's own binding at 6. Every
 * invalidate, pending check, lifecycle owner change and execute pass is forwarded to that nested
 * binding. The outer layout binds nothing itself, but the form is refreshed whenever the outer
 * binding is.
 */
package com.ralvador.usercenter.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.ralvador.usercenter.R;

/**
 * Implementation of DialogVerifyPhoneBinding. The views are found by id; the phone form is the binding
 * of the included layout_phone_verify2. The layout binds no variables.
 */
public class DialogVerifyPhoneBindingImpl extends DialogVerifyPhoneBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The phone form (slot 6) is included directly under the root (slot 0).
        sIncludes = new IncludedLayouts(7);
        // The first 0 is the slot of the parent view that holds the include, the string is the
        // include's tag name, 6 is the slot the nested binding lands in, and the layout id tells
        // mapBindings which binding to create there.
        sIncludes.setIncludes(0, new String[]{"layout_phone_verify2"}, new int[]{6},
                new int[]{R.layout.layout_phone_verify2});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.root_layout, 1);
        // R.id.close goes to slot 2, which the constructor passes on as the back field.
        sViewsWithIds.put(R.id.close, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.sub_title, 4);
        sViewsWithIds.put(R.id.loginBtn, 5);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Bit 0x1 means invalidateAll; the layout has no variables.
     */
    private long mDirtyFlags = -1L;

    public DialogVerifyPhoneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 covers slots 0 to 6: the root, the five views found by id and the included form.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private DialogVerifyPhoneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (android.widget.LinearLayout) bindings[1],
                (android.widget.ImageView) bindings[2],
                (android.widget.TextView) bindings[3],
                (android.widget.TextView) bindings[4],
                (android.widget.TextView) bindings[5],
                (LayoutPhoneVerify2Binding) bindings[6]);
        // Registering the form as a contained binding makes any rebind the form requests go
        // through this binding rather than being scheduled on its own.
        setContainedBinding(this.layoutPhoneVerify2);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // The nested form is invalidated too, so a full invalidate reaches its views.
        layoutPhoneVerify2.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The outer flag can be clear while the form still has work waiting, and either case
        // counts as pending.
        if (layoutPhoneVerify2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that any lifecycle-aware bindings in the form follow the same owner as the
        // outer layout.
        layoutPhoneVerify2.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables: every id is unknown.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The layout binds no expressions; the included form's pending bindings run in this pass.
        executeBindingsOn(layoutPhoneVerify2);
    }
}
