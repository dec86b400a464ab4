/*
 * Connects the feed list item binding to its views without any data expressions. The constructor
 * finds views by id through sViewsWithIds, and the dirty mask only records whether a binding pass
 * is still due. executeBindings writes nothing to the views and only clears the mask.
 * hasPendingBindings is therefore true from construction until the first pass, and again after
 * each call to invalidateAll.
 */
package com.renvato.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvato.core.R;

public class SearchListviewItemFeedBindingImpl extends SearchListviewItemFeedBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Maps each view id to its slot in the bindings array; slot 0 is left for the root, which
    // mapBindings fills on its own.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.diver, 1);
    sViewsWithIds.put(R.id.image, 2);
    sViewsWithIds.put(R.id.name, 3);
    sViewsWithIds.put(R.id.medal, 4);
    sViewsWithIds.put(R.id.info, 5);
  }
  // views
  @NonNull
  private final RelativeLayout mboundView0;

  private long mDirtyFlags = -1L;

  public SearchListviewItemFeedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 is the array size: the root plus the five id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private SearchListviewItemFeedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast reads the slot given to that id above; for example, info comes from slot 5
    // (R.id.info) and name from slot 3 (R.id.name).
    super(bindingComponent, root, 0
        , (android.view.View) bindings[1]
        , (com.ralvador.news.view.UnifyImageView) bindings[2]
        , (android.widget.TextView) bindings[5]
        , (com.ralvador.news.view.UnifyImageView) bindings[4]
        , (android.widget.TextView) bindings[3]
        );
    // The root RelativeLayout is kept in a private field and not exposed, and its tag is cleared
    // like the other bound views.
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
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
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so every field change is ignored.
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There are no expressions to evaluate, so clearing the mask is all it takes to end the
      // pending state.
      mDirtyFlags = 0;
    }
  }
}
