/*
 * Defines the typed binding for the hot-comment layout. It holds the root LinearLayout and one
 * bindable NewsGsonModel, and a subclass implements setNewsModel to pass the model on to child
 * views. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.layout_news_hotcomment, and the default binding component is filled in when the caller
 * gives none. bind wraps a view that was already inflated from that layout.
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

public abstract class LayoutNewsHotcommentBinding extends ViewDataBinding {

	@NonNull
	public final LinearLayout hotCommentContainer;
	/**
	 * Only the subclass's setNewsModel writes this field. getNewsModel reads it back and returns
	 * null until a model has been set.
	 */
	@Bindable
	protected NewsGsonModel newsModel;

	/**
	 * The subclass locates the container in its mapped view array before calling this constructor,
	 * so here it is only stored.
	 */
	protected LayoutNewsHotcommentBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout hotCommentContainer) {
		super(bindingComponent, root, localFieldCount);
		this.hotCommentContainer = hotCommentContainer;
	}

	public abstract void setNewsModel(@Nullable NewsGsonModel newsModel);

	@Nullable
	public NewsGsonModel getNewsModel() {
		return newsModel;
	}

	@NonNull
	public static LayoutNewsHotcommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static LayoutNewsHotcommentBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static LayoutNewsHotcommentBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		// No parent is given, so the root gets no layout params from a container until the caller
		// adds it somewhere.
		return ViewDataBinding.<LayoutNewsHotcommentBinding>inflateInternal(inflater, R.layout.layout_news_hotcomment, null, false, component);
	}

	@Deprecated
	@NonNull
	public static LayoutNewsHotcommentBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		return ViewDataBinding.<LayoutNewsHotcommentBinding>inflateInternal(inflater, R.layout.layout_news_hotcomment, root, attachToRoot, component);
	}

	/**
	 * The view must come from layout_news_hotcomment, because that layout id decides which binding
	 * class is built.
	 */
	public static LayoutNewsHotcommentBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static LayoutNewsHotcommentBinding bind(@NonNull View view, @Nullable Object component) {
		return (LayoutNewsHotcommentBinding)bind(component, view, R.layout.layout_news_hotcomment);
	}
}
