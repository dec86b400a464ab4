/*
 * Maps the article picture layout's views into fields and binds no data. mapBindings places the
 * root LinearLayout at slot 0 and the four public views at slots 1 to 4 by id, and the constructor
 * passes those four to the parent in its argument order. With nothing to bind, mDirtyFlags only
 * records whether invalidateAll has run since the last executeBindings, and executeBindings simply
 * clears it.
 */
package com.renvato.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.view.UnifyImageView;
import com.renvato.core.R;

public class NormalArticlePicViewBindingImpl extends NormalArticlePicViewBinding  {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	static {
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		// The slot numbers decide where each view lands in the bindings array: iv_bg at 1, title
		// at 2, content at 3 and pic_share_code at 4.
		sViewsWithIds.put(R.id.iv_bg, 1);
		sViewsWithIds.put(R.id.title, 2);
		sViewsWithIds.put(R.id.content, 3);
		sViewsWithIds.put(R.id.pic_share_code, 4);
	}
	// views
	@NonNull
	private final LinearLayout rootLayout;

	private long mDirtyFlags = -1L;

	public NormalArticlePicViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
	}
	private NormalArticlePicViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
				, (TextView) bindings[3]
				, (UnifyImageView) bindings[1]
				, (ImageView) bindings[4]
				, (TextView) bindings[2]
				);
		// The root is kept privately with its lookup tag cleared, because no other code here uses
		// it.
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			// 0x1 is the only flag; both the constructor and later full refreshes set it.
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
		return false;
	}

	@Override
	protected void executeBindings() {
		synchronized(this) {
			// Clears the flag and touches no view, so hasPendingBindings returns false until
			// invalidateAll runs again.
			mDirtyFlags = 0;
		}
	}
}
