/*
 * Maps an inflated live preview layout into two slots, the root and the surface, and hands them to
 * ActivityLivePreviewBinding. It keeps a dirty flag that only invalidateAll and executeBindings
 * change.
 */
package com.ralvador.module.news.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralvador.module.news.R;

public class ActivityLivePreviewBindingImpl extends ActivityLivePreviewBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // preview_surface takes slot 1. Slot 0 is the root LinearLayout, which is why the array length
    // is 2.
    sViewsWithIds.put(R.id.preview_surface, 1);
  }

  public ActivityLivePreviewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ActivityLivePreviewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 1 is cast to SurfaceView and slot 0 to LinearLayout, matching the parent's parameter
    // order.
    super(bindingComponent, root, 0
        , (android.view.SurfaceView) bindings[1]
        , (android.widget.LinearLayout) bindings[0]
        );
    // The root was mapped through its tag, which is cleared before setRootTag links the root to
    // this binding.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // There are no variables here, yet true is returned for any id.
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Resetting the flag ends the pending state, and there are no views to update.
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
