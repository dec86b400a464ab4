/*
 * Maps the item_super_match view tree into a ten-slot array at construction, passes the views to
 * the parent in its parameter order, registers the binding on the root and marks it dirty. No
 * variables are declared, so executeBindings writes nothing and only clears the one dirty bit.
 * invalidateAll, hasPendingBindings and executeBindings all access that bit under this object's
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

public class ItemSuperMatchBindingImpl extends ItemSuperMatchBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slots 1 to 9 hold the tagged children; slot 0 is the root, which the constructor casts to
    // rootLayout.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.super_match_layout, 1);
    sViewsWithIds.put(R.id.super_match_bg_img, 2);
    sViewsWithIds.put(R.id.match_module, 3);
    sViewsWithIds.put(R.id.news_module, 4);
    sViewsWithIds.put(R.id.live_module, 5);
    sViewsWithIds.put(R.id.gif_module, 6);
    sViewsWithIds.put(R.id.input_module, 7);
    sViewsWithIds.put(R.id.danmaku, 8);
    sViewsWithIds.put(R.id.divider1, 9);
  }

  /**
   * Starts with all bits set; invalidateAll narrows it to 1L.
   */
  private long mDirtyFlags = -1L;

  public ItemSuperMatchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Ten slots: the root plus the nine ids registered above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private ItemSuperMatchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the parameter order of the parent constructor, so the indices
    // appear out of sequence.
    super(bindingComponent, root, 0
        , (com.ralvador.news.view.danmaku.DanmakuView) bindings[8]
        , (android.view.View) bindings[9]
        , (com.ralvador.news.view.GifModuleView) bindings[6]
        , (com.ralvador.news.view.InputModuleView) bindings[7]
        , (com.ralvador.news.view.LiveModuleView) bindings[5]
        , (com.ralvador.news.view.MatchModuleView) bindings[3]
        , (com.ralvador.news.view.NewsModuleView) bindings[4]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.RelativeLayout) bindings[1]
        );
    // rootLayout is the root view from slot 0, so this clears the root's tag once mapBindings is
    // done with it.
    this.rootLayout.setTag(null);
    setRootTag(root);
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
    // true is returned for any variable id, and the value is not stored.
    boolean variableSet = true;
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
