/*
 * Defines the typed binding for layout_topit_tag_no_margin_bottom. It exposes the root
 * tagContainer and stores a nullable NewsGsonModel that a subclass pushes into nested layouts
 * through setNewsModel. The static inflate overloads pass the layout id to
 * ViewDataBinding.inflateInternal, using the default component where none is given. bind attaches
 * the binding to a view that already exists.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.model.gson.NewsGsonModel;
import com.renvato.core.R;

public abstract class LayoutTopitTagNoMarginBottomBinding extends ViewDataBinding {

	@NonNull
	public final LinearLayout tagContainer;
	/**
	 * Stays null until setNewsModel runs, so getNewsModel can return null.
	 */
	@Bindable
	protected NewsGsonModel newsModel;

	/**
	 * tagContainer comes from the subclass, already resolved from slot 0 of the mapped bindings.
	 */
	protected LayoutTopitTagNoMarginBottomBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout tagContainer) {
		super(bindingComponent, root, localFieldCount);
		this.tagContainer = tagContainer;
	}

	public abstract void setNewsModel(@Nullable NewsGsonModel newsModel);

	@Nullable
	public NewsGsonModel getNewsModel() {
		return newsModel;
	}

	@NonNull
	public static LayoutTopitTagNoMarginBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static LayoutTopitTagNoMarginBottomBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static LayoutTopitTagNoMarginBottomBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		// Inflates detached with no parent. The caller adds the root to a container later.
		return ViewDataBinding.<LayoutTopitTagNoMarginBottomBinding>inflateInternal(inflater, R.layout.layout_topit_tag_no_margin_bottom, null, false, component);
	}

	@Deprecated
	@NonNull
	public static LayoutTopitTagNoMarginBottomBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		// attachToRoot only takes effect when root is non-null; with a parent and true, the
		// inflated view is added to it at once.
		return ViewDataBinding.<LayoutTopitTagNoMarginBottomBinding>inflateInternal(inflater, R.layout.layout_topit_tag_no_margin_bottom, root, attachToRoot, component);
	}

	/**
	 * Looks up the binding for a view that was inflated from this same layout.
	 */
	public static LayoutTopitTagNoMarginBottomBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static LayoutTopitTagNoMarginBottomBinding bind(@NonNull View view, @Nullable Object component) {
		return (LayoutTopitTagNoMarginBottomBinding)bind(component, view, R.layout.layout_topit_tag_no_margin_bottom);
	}
}
