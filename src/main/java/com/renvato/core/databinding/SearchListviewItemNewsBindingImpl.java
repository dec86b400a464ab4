/*
 * Connects the news list item binding to its ten id-mapped views and a private RelativeLayout
 * root, without any data expressions. mapBindings collects the views into the slots listed in
 * sViewsWithIds, and the constructor passes them to the parent in its parameter order. The dirty
 * mask only marks whether a binding pass is due. executeBindings clears it without touching any
 * view.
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

public class SearchListviewItemNewsBindingImpl extends SearchListviewItemNewsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot numbers decide which field each view lands in; for example, R.id.desc fills slot 9, the
    // first constructor argument, and R.id.diver fills slot 1, which becomes divider.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.diver, 1);
    sViewsWithIds.put(R.id.diver1, 2);
    sViewsWithIds.put(R.id.diver2, 3);
    sViewsWithIds.put(R.id.relative, 4);
    sViewsWithIds.put(R.id.image_layout, 5);
    sViewsWithIds.put(R.id.image, 6);
    sViewsWithIds.put(R.id.video_thumbnails, 7);
    sViewsWithIds.put(R.id.title, 8);
    sViewsWithIds.put(R.id.desc, 9);
    sViewsWithIds.put(R.id.time, 10);
  }
  // views
  @NonNull
  private final RelativeLayout mboundView0;

  private long mDirtyFlags = -1L;

  public SearchListviewItemNewsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 11 is the array size: the root in slot 0 plus the ten ids mapped above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private SearchListviewItemNewsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The argument order follows the parent's parameters, not the slot order, so slots 9, 1, 2, 3
    // come first here.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[9]
        , (android.view.View) bindings[1]
        , (android.view.View) bindings[2]
        , (android.view.View) bindings[3]
        , (com.ralvador.news.view.UnifyImageView) bindings[6]
        , (android.widget.RelativeLayout) bindings[5]
        , (android.widget.RelativeLayout) bindings[4]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[8]
        , (android.widget.ImageView) bindings[7]
        );
    // The root keeps slot 0 privately and is not one of the public fields.
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Marks a single pending pass; since nothing is computed, one bit is enough.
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
