/*
 * Connects the goods list item binding to its twelve id-mapped views and a private LinearLayout
 * root, without any data expressions. The constructor asks mapBindings to collect the views into
 * slots given by sViewsWithIds and then hands them to the parent in its parameter order. The dirty
 * mask only marks whether a pass is due. executeBindings just clears the mask, so
 * hasPendingBindings turns false after the first pass and true again only after invalidateAll.
 */
package com.renvato.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvato.core.R;

public class SearchListviewItemGoodsBindingImpl extends SearchListviewItemGoodsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot numbers decide which view each field gets; for example, R.id.tv_price fills slot 5,
    // which becomes price, and R.id.tv_price2 fills slot 11, which becomes price2.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.diver, 1);
    sViewsWithIds.put(R.id.rl_product, 2);
    sViewsWithIds.put(R.id.rl_icon, 3);
    sViewsWithIds.put(R.id.icon, 4);
    sViewsWithIds.put(R.id.tv_price, 5);
    sViewsWithIds.put(R.id.tv_title, 6);
    sViewsWithIds.put(R.id.tv_sales_volume, 7);
    sViewsWithIds.put(R.id.rl_product2, 8);
    sViewsWithIds.put(R.id.rl_icon2, 9);
    sViewsWithIds.put(R.id.icon2, 10);
    sViewsWithIds.put(R.id.tv_price2, 11);
    sViewsWithIds.put(R.id.tv_title2, 12);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;

  private long mDirtyFlags = -1L;

  public SearchListviewItemGoodsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 13 is the array size: the root in slot 0 plus the twelve ids mapped above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  private SearchListviewItemGoodsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Field names differ from the ids: product comes from rl_product (slot 2), iconLayout from
    // rl_icon (slot 3) and salesVolume from tv_sales_volume (slot 7).
    super(bindingComponent, root, 0
        , (android.view.View) bindings[1]
        , (com.ralvador.news.view.UnifyImageView) bindings[4]
        , (com.ralvador.news.view.UnifyImageView) bindings[10]
        , (android.widget.RelativeLayout) bindings[3]
        , (android.widget.RelativeLayout) bindings[9]
        , (android.widget.RelativeLayout) bindings[2]
        , (android.widget.RelativeLayout) bindings[8]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[12]
        );
    // The root keeps its own slot 0 and is not one of the public fields.
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single bit is enough because nothing is computed; it only marks that a pass is due.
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
