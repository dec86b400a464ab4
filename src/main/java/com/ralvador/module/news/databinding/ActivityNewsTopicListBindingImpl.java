/*
 * Builds ActivityNewsTopicListBinding from an inflated news topic layout. mapBindings fills a
 * 23-slot array, with slot 0 as the CoordinatorLayout root and slots 1 to 22 coming from the id
 * table. The private constructor casts those slots into the parent's order and wraps slot 6 in a
 * ViewStubProxy. setVariable accepts only the view model id. executeBindings clears the dirty
 * flags and then runs the stub's binding when one exists.
 */
package com.ralvador.module.news.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.ralvador.module.news.BR;
import com.ralvador.module.news.R;
import com.ralvador.news.viewmodel.TopicViewModel;

public class ActivityNewsTopicListBindingImpl extends ActivityNewsTopicListBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Each id's value is its slot in the array. For example, backView maps to 15, and the
    // constructor passes slot 15 first as the back ImageView.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.empty_view, 1);
    sViewsWithIds.put(R.id.news_topic_appbar, 2);
    sViewsWithIds.put(R.id.news_topic_collapsing_toolbar, 3);
    sViewsWithIds.put(R.id.news_topic_header, 4);
    sViewsWithIds.put(R.id.sdv_news_topic_bg, 5);
    sViewsWithIds.put(R.id.stub_super_topic, 6);
    sViewsWithIds.put(R.id.tv_news_topic_name, 7);
    sViewsWithIds.put(R.id.tv_news_topic_read, 8);
    sViewsWithIds.put(R.id.tv_send, 9);
    sViewsWithIds.put(R.id.ll_news_topic_desc, 10);
    sViewsWithIds.put(R.id.tv_news_topic_desc, 11);
    sViewsWithIds.put(R.id.mTopicNormalSetView, 12);
    sViewsWithIds.put(R.id.news_topic_toolbar, 13);
    sViewsWithIds.put(R.id.news_topic_title_bar, 14);
    sViewsWithIds.put(R.id.backView, 15);
    sViewsWithIds.put(R.id.view_titlebar_title_img, 16);
    sViewsWithIds.put(R.id.news_topic_toolbar_title, 17);
    sViewsWithIds.put(R.id.open_more, 18);
    sViewsWithIds.put(R.id.mFragmentLayout, 19);
    sViewsWithIds.put(R.id.ll_action, 20);
    sViewsWithIds.put(R.id.iv_publish, 21);
    sViewsWithIds.put(R.id.iv_refresh, 22);
  }

  public ActivityNewsTopicListBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 23 is the array length: the root plus the twenty-two ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
  }

  private ActivityNewsTopicListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The parent's parameter order differs from the slot order: slot 15 goes first and slot 0 goes
    // ninth as newsTopicContent. Slot 6 is wrapped rather than cast, because a ViewStub is
    // replaced on inflation and the proxy keeps track of what replaces it.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[15]
        , (android.view.View) bindings[1]
        , (android.widget.ImageView) bindings[21]
        , (android.widget.ImageView) bindings[22]
        , (android.widget.LinearLayout) bindings[20]
        , (android.widget.LinearLayout) bindings[10]
        , (android.widget.FrameLayout) bindings[19]
        , (com.ralvador.news.view.topic.TopicNormalSetView) bindings[12]
        , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
        , (com.google.android.material.appbar.AppBarLayout) bindings[2]
        , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[3]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[4]
        , (android.widget.FrameLayout) bindings[14]
        , (androidx.appcompat.widget.Toolbar) bindings[13]
        , (android.widget.TextView) bindings[17]
        , (android.widget.ImageView) bindings[18]
        , (com.ralvador.news.view.UnifyImageView) bindings[5]
        , new ViewStubProxy((android.view.ViewStub) bindings[6])
        , (android.widget.TextView) bindings[11]
        , (com.example.base_module.ui.IconFontTextView) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.ImageView) bindings[16]
        );
    // The root's tag is cleared once mapped, before setRootTag links the root to this binding.
    this.newsTopicContent.setTag(null);
    // Gives the proxy this binding, so a binding created when the stub inflates is linked back to
    // it as its containing binding.
    this.stubSuperTopic.setContainingBinding(this);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 1 is set. hasPendingBindings reports true while any bit is set.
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
    // Only BR.viewModel is accepted, and other ids return false. A value of another class fails
    // the cast with ClassCastException.
    if (BR.viewModel == variableId) {
      setViewModel((com.ralvador.news.viewmodel.TopicViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable TopicViewModel ViewModel) {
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
        // The flags are cleared before the stub's binding runs, so this binding no longer reports
        // pending work.
        mDirtyFlags = 0;
    }
    // the stub only has a binding once it has been inflated
    if (stubSuperTopic.getBinding() != null) {
        // executeBindingsOn runs the stub's binding from within this pass, so its views are
        // brought up to date together with this layout.
        executeBindingsOn(stubSuperTopic.getBinding());
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
