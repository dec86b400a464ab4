/*
 * Maps the item_feed_follow layout's views into the base binding's fields and binds no data. The
 * dirty flag only marks that one pass is pending after construction. executeBindings clears that
 * flag and writes nothing.
 */
package com.renvato.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.view.UnifyImageView;
import com.renvato.core.R;

public class ItemFeedFollowBindingImpl extends ItemFeedFollowBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots 1 to 4 are found by id, and slot 0 is the outer root. mapBindings is sized to 5 to
    // hold them.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rootview, 1);
    sViewsWithIds.put(R.id.icon, 2);
    sViewsWithIds.put(R.id.red, 3);
    sViewsWithIds.put(R.id.name, 4);
  }

  private long mDirtyFlags = -1L;

  @NonNull
  private final LinearLayout mboundView0;

  public ItemFeedFollowBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ItemFeedFollowBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Argument order follows the base constructor: icon from slot 2, name from slot 4, red from
    // slot 3, rootView from slot 1.
    super(bindingComponent, root, 0, (UnifyImageView) bindings[2],
        (TextView) bindings[4], (View) bindings[3],
        (RelativeLayout) bindings[1]);
    // The outer LinearLayout root. It has no public field; getRoot() reaches it.
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // The single bit just records that a pass is pending. No data depends on it.
      mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
      return false;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observed fields (local field count 0), so every field change is ignored.
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Nothing to bind. Clearing the flag makes hasPendingBindings report false after the first
      // pass.
      mDirtyFlags = 0;
    }
  }
}
