/*
 * Passes one news model to two included child bindings, comment at slot 1 and tag at slot 2, which
 * are nested in the container at slot 0. Two dirty bits in mDirtyFlags drive the work: 0x1 is set
 * by setNewsModel and 0x2 by invalidateAll. executeBindings swaps the flags to zero under the lock
 * and forwards the model when either bit is set. It then executes the children, comment first and
 * tag second, the same order that invalidation and the pending check use.
 */
package com.renvato.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.ralvador.news.model.gson.NewsGsonModel;
import com.renvato.core.R;
import com.renvato.core.BindingIds;

public class LayoutTopitTagNoMarginBottomBindingImpl extends LayoutTopitTagNoMarginBottomBinding  {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	static {
		// The root occupies slot 0, and the comment and tag includes occupy slots 1 and 2 under
		// it.
		sIncludes = new ViewDataBinding.IncludedLayouts(3);
		sIncludes.setIncludes(0,
				new String[] {"topic_comment_layout", "topic_tag_layout"},
				new int[] {1, 2},
				new int[] {R.layout.topic_comment_layout,
						R.layout.topic_tag_layout});
		// Null here means no extra views are looked up by id, so only these three slots get
		// filled.
		sViewsWithIds = null;
	}
	// included layouts
	@Nullable
	private final TopicCommentLayoutBinding topicCommentBinding;
	@Nullable
	private final TopicTagLayoutBinding topicTagBinding;

	/**
	 * All bits set at first, then narrowed to 0x2 when the constructor calls invalidateAll.
	 */
	private long mDirtyFlags = -1L;

	public LayoutTopitTagNoMarginBottomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
	}
	private LayoutTopitTagNoMarginBottomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
				, (LinearLayout) bindings[0]
				);
		// Removes the tag that mapBindings relied on to find the container.
		this.tagContainer.setTag(null);
		this.topicCommentBinding = (TopicCommentLayoutBinding) bindings[1];
		// Registers this binding as the child's container, so a rebind requested by the child is
		// routed upward.
		setContainedBinding(this.topicCommentBinding);
		this.topicTagBinding = (TopicTagLayoutBinding) bindings[2];
		setContainedBinding(this.topicTagBinding);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			mDirtyFlags = 0x2L;
		}
		// A full refresh has to reach the included layouts, or their own views would keep old
		// values.
		topicCommentBinding.invalidateAll();
		topicTagBinding.invalidateAll();
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		// The answer is true when either child still has work, even if this binding's flags are
		// already zero.
		if (topicCommentBinding.hasPendingBindings()) {
			return true;
		}
		if (topicTagBinding.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		// Any other id is ignored and reported as unhandled by returning false.
		if (BindingIds.newsModel == variableId) {
			setNewsModel((NewsGsonModel) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setNewsModel(@Nullable NewsGsonModel NewsModel) {
		// Null is allowed and reaches both children as null. Setting the field before the flag
		// means a rebind that follows reads the new value.
		this.newsModel = NewsModel;
		synchronized(this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(BindingIds.newsModel);
		super.requestRebind();
	}

	@Override
	public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
		super.setLifecycleOwner(lifecycleOwner);
		topicCommentBinding.setLifecycleOwner(lifecycleOwner);
		topicTagBinding.setLifecycleOwner(lifecycleOwner);
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		NewsGsonModel newsModel = this.newsModel;

		// Either dirty bit forwards the model. For example, with flags 0x2 after invalidateAll,
		// 0x2 & 0x3 is nonzero, so both children are reset to the current model.
		if ((dirtyFlags & 0x3L) != 0) {
				this.topicCommentBinding.setNews(newsModel);
				this.topicTagBinding.setNews(newsModel);
		}
		// Executed unconditionally, so edits pending only in a child are applied in this pass.
		executeBindingsOn(topicCommentBinding);
		executeBindingsOn(topicTagBinding);
	}
}
