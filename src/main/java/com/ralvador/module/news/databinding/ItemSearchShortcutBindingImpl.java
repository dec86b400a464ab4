/*
 * Looks up the views of item_search_shortcut once, at construction, and tracks a single dirty bit;
 * with no variables or expressions, a rebind only clears that bit. invalidateAll,
 * hasPendingBindings and executeBindings share mDirtyFlags and each touches it under this object's
 * lock.
 */
package com.ralvador.module.news.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralvador.module.news.R;

public class ItemSearchShortcutBindingImpl extends ItemSearchShortcutBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot 1 of the bindings array holds linear; slot 0 is the root, as the constructor's casts
    // show.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.linear, 1);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout rootLayout;

  /**
   * Starts with every bit set, so hasPendingBindings reports true before the first rebind.
   */
  private long mDirtyFlags = -1L;

  public ItemSearchShortcutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ItemSearchShortcutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[1]
        );
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    // mapBindings has already located the views, so the root's tag is cleared for other use.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules a rebind, after which executeBindings only resets the
    // flag.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1L;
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
      // No variables exist here, so the arguments are ignored and true is returned for any id.
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
