/*
 * Fills ActivityHotTopicListBinding from an inflated hot-topic layout. mapBindings collects eleven
 * views into an array, and the private constructor hands them to the parent in the parent's
 * parameter order. setVariable routes the viewModel id to setViewModel. The dirty flags start with
 * every bit set; invalidateAll narrows them to 0x2 and executeBindings clears them, and
 * hasPendingBindings looks only at these flags.
 */
package com.ralvador.module.news.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralvador.module.news.BR;
import com.ralvador.module.news.R;
import com.ralvador.news.viewmodel.HotTopicListViewModel;

public class ActivityHotTopicListBindingImpl extends ActivityHotTopicListBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // These ids fill slots 2 to 10. Slot 0 is the root, and slot 1 is absent from this table, so
    // mapBindings fills it from that view's binding tag instead of an id.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.hot_topic_back, 2);
    sViewsWithIds.put(R.id.activity_topic_topic_appbar, 3);
    sViewsWithIds.put(R.id.activity_hot_topic_collapsing_toolbar, 4);
    sViewsWithIds.put(R.id.activity_hot_topic_header, 5);
    sViewsWithIds.put(R.id.sdv_hot_topic_bg, 6);
    sViewsWithIds.put(R.id.activity_news_topic_toolbar, 7);
    sViewsWithIds.put(R.id.activity_hot_topic_toolbar_title, 8);
    sViewsWithIds.put(R.id.tv_hot_topic_title, 9);
    sViewsWithIds.put(R.id.mrv_hot_topic, 10);
  }

  public ActivityHotTopicListBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 11 is the array length: the root, the tagged view in slot 1 and the nine ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private ActivityHotTopicListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 1 becomes activityNewsTopicFragment and slot 0, the root, becomes linContent. Slot 8,
    // mapped from activity_hot_topic_toolbar_title, becomes activityNewsTopicToolbarTitle.
    super(bindingComponent, root, 0
        , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[4]
        , (android.widget.RelativeLayout) bindings[5]
        , (android.widget.FrameLayout) bindings[1]
        , (android.widget.TextView) bindings[8]
        , (androidx.appcompat.widget.Toolbar) bindings[7]
        , (com.google.android.material.appbar.AppBarLayout) bindings[3]
        , (android.view.View) bindings[2]
        , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
        , (com.ralvador.news.view.MyRecyclerView) bindings[10]
        , (com.ralvador.news.view.UnifyImageView) bindings[6]
        , (android.widget.TextView) bindings[9]
        );
    // Both views were found through their binding tags, and the tags are cleared here once they
    // have been mapped.
    this.activityNewsTopicFragment.setTag(null);
    this.linContent.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 1 is set. hasPendingBindings stays true while any bit remains set.
        mDirtyFlags = 0x2L;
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
    // Only BR.viewModel is accepted. Any other id returns false so the caller learns the variable
    // is not part of this layout. A value of the wrong class throws ClassCastException at the
    // cast.
    if (BR.viewModel == variableId) {
      setViewModel((com.ralvador.news.viewmodel.HotTopicListViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable HotTopicListViewModel ViewModel) {
    // The model is only stored: no flag is set and no rebind is requested by this call.
    this.mViewModel = ViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Clearing the flags is the whole pass, and no view is updated from the view model here.
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
