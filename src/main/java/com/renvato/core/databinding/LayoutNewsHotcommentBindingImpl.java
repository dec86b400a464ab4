/*
 * Connects a news model to two included layouts: the topic tag binding at slot 1 and the topic
 * comment binding at slot 2, both under the root container at slot 0. setNewsModel stores the
 * model, sets bit 0x1 in mDirtyFlags and requests a rebind. invalidateAll sets bit 0x2 and also
 * invalidates both children. executeBindings reads and clears the flags under the object lock,
 * hands the model to both children when either bit is set, then runs the children's pending
 * bindings in the same pass.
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

public class LayoutNewsHotcommentBindingImpl extends LayoutNewsHotcommentBinding  {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	static {
		// There are three slots, with both includes registered under the root at slot 0.
		sIncludes = new ViewDataBinding.IncludedLayouts(3);
		sIncludes.setIncludes(0,
				new String[] {"topic_tag_layout", "topic_comment_layout"},
				new int[] {1, 2},
				new int[] {R.layout.topic_tag_layout,
						R.layout.topic_comment_layout});
		sViewsWithIds = null;
	}
	// included layouts
	@Nullable
	private final TopicTagLayoutBinding topicTagBinding;
	@Nullable
	private final TopicCommentLayoutBinding topicCommentBinding;

	/**
	 * Starts with every bit set, and the constructor's invalidateAll then replaces that with 0x2.
	 */
	private long mDirtyFlags = -1L;

	public LayoutNewsHotcommentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
	}
	private LayoutNewsHotcommentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
				, (LinearLayout) bindings[0]
				);
		// Clears the lookup tag that mapBindings used to find this view.
		this.hotCommentContainer.setTag(null);
		this.topicTagBinding = (TopicTagLayoutBinding) bindings[1];
		// Makes this binding the container of the child, so rebind requests from the child go
		// through this binding.
		setContainedBinding(this.topicTagBinding);
		this.topicCommentBinding = (TopicCommentLayoutBinding) bindings[2];
		setContainedBinding(this.topicCommentBinding);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			mDirtyFlags = 0x2L;
		}
		// The children are invalidated as well; otherwise a full refresh would leave their views
		// stale.
		topicTagBinding.invalidateAll();
		topicCommentBinding.invalidateAll();
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		// Work pending only in a child still counts, because executeBindings is what runs the
		// children.
		if (topicTagBinding.hasPendingBindings()) {
			return true;
		}
		if (topicCommentBinding.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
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
		// The model is stored before the flag is set, so a rebind that runs right after already
		// sees it. Null is accepted and passed on to both children.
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
		topicTagBinding.setLifecycleOwner(lifecycleOwner);
		topicCommentBinding.setLifecycleOwner(lifecycleOwner);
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

		// Mask 0x3 covers a new model (0x1) and a full invalidate (0x2). For example, after
		// invalidateAll only 0x2 is set, yet the children still receive the current model.
		if ((dirtyFlags & 0x3L) != 0) {
				this.topicTagBinding.setNews(newsModel);
				this.topicCommentBinding.setNews(newsModel);
		}
		// Runs even when nothing was dirty here, so changes queued only inside a child still get
		// applied.
		executeBindingsOn(topicTagBinding);
		executeBindingsOn(topicCommentBinding);
	}
}
