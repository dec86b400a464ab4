/*
 * Locates the views of item_feed_follow_more by id and hands them to the base binding, with no
 * data to bind. A single dirty bit marks the first pass as pending, and executeBindings only
 * clears it.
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

public class ItemFeedFollowMoreBindingImpl extends ItemFeedFollowMoreBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Ids map to slots 1 to 4, and slot 0 is the outer root. The constructor's casts depend on
    // these indices.
    sViewsWithIds.put(R.id.rootview, 1);
    sViewsWithIds.put(R.id.icon, 2);
    sViewsWithIds.put(R.id.red, 3);
    sViewsWithIds.put(R.id.name, 4);
  }

  private long mDirtyFlags = -1L;

  @NonNull
  private final LinearLayout mboundView0;

  public ItemFeedFollowMoreBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Five slots cover the root plus the four views listed in the static block.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ItemFeedFollowMoreBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The constructor passes icon, name, red and rootView, taken from slots 2, 4, 3 and 1.
    super(bindingComponent, root, 0, (UnifyImageView) bindings[2],
        (TextView) bindings[4], (View) bindings[3],
        (RelativeLayout) bindings[1]);
    // The outer LinearLayout root, kept only here and reachable through getRoot().
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Marks a pending pass. No model fields are read from this bit.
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
    // The local field count is 0, so there is never an observed field to react to.
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    // Only clears the pending bit. The views are filled by callers, not by this binding.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
