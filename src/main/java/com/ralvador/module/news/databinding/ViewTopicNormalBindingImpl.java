/*
 * Concrete binding for view_topic_normal that maps the inflated views into the abstract fields and
 * keeps a dirty-flag mask guarded by the binding's own lock. setSubject and invalidateAll set bits
 * and request a rebind, and executeBindings later takes the mask, reads the subject's title and
 * writes it into the title view.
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
import com.ralvador.news.model.TopicModel;

public class ViewTopicNormalBindingImpl extends ViewTopicNormalBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Views found by id rather than by binding tag, each with its slot in the bindings array.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.tv_reply_sort, 2);
    sViewsWithIds.put(R.id.mSubjectsLayout, 3);
  }

  /**
   * 0x1 marks the subject as changed and 0x2 asks for a full rebind; starting with every bit set
   * keeps everything dirty until the constructor's invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public ViewTopicNormalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: 0 is the root TopicNormalView, 1 the tagged title view, and 2 and 3 the
    // id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ViewTopicNormalBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (com.ralvador.news.view.topic.TopicNormalView) bindings[0]
        );
    this.titleView.setTag(null);
    this.topicView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigned rather than ORed, so a pending subject bit is dropped, but the 0x3 mask in
        // executeBindings still rebinds the title.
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
    if (BR.subject == variableId) {
      setSubject((com.ralvador.news.model.TopicModel.SubjectsBean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setSubject(@Nullable TopicModel.SubjectsBean Subject) {
    this.subject = Subject;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.subject);
    super.requestRebind();
  }

  /**
   * No observable fields are registered, so a field change never triggers a rebind.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the mask under the lock means a change made during binding sets fresh
      // bits and causes another pass rather than being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String javaLangStringMSubjectTitle = null;
    com.ralvador.news.model.TopicModel.SubjectsBean Subject = this.subject;

    if ((dirtyFlags & 0x3L) != 0) {



        if (Subject != null) {
          // read Subject.title
          javaLangStringMSubjectTitle = Subject.getTitle();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, javaLangStringMSubjectTitle);
    }
  }
  /* flag mapping
      flag 0 (0x1L): subject
      flag 1 (0x2L): null
    flag mapping end*/
}
