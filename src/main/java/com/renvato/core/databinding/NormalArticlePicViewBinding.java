/*
 * Defines a binding with no variables for normal_article_pic_view. It exposes the title and
 * content text views, a background image and a share-code image as public fields. No bindable data
 * is declared, so callers fill these views themselves. The inflate and bind overloads differ only
 * in whether a parent, an attach flag or a binding component is given, and the default component
 * fills in when one is omitted.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.view.UnifyImageView;
import com.renvato.core.R;

public abstract class NormalArticlePicViewBinding extends ViewDataBinding {

	@NonNull
	public final TextView contentView;
	@NonNull
	public final UnifyImageView backgroundImage;
	@NonNull
	public final ImageView shareCodeImage;
	@NonNull
	public final TextView titleView;

	/**
	 * Views arrive already resolved; the subclass takes them from the mapped array by slot.
	 */
	protected NormalArticlePicViewBinding(Object bindingComponent, View root, int localFieldCount, TextView contentView, UnifyImageView backgroundImage, ImageView shareCodeImage, TextView titleView) {
		super(bindingComponent, root, localFieldCount);
		this.contentView = contentView;
		this.backgroundImage = backgroundImage;
		this.shareCodeImage = shareCodeImage;
		this.titleView = titleView;
	}

	@NonNull
	public static NormalArticlePicViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static NormalArticlePicViewBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static NormalArticlePicViewBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		// Returns a detached root that has no parent layout params until the caller adds it.
		return ViewDataBinding.<NormalArticlePicViewBinding>inflateInternal(inflater, R.layout.normal_article_pic_view, null, false, component);
	}

	@Deprecated
	@NonNull
	public static NormalArticlePicViewBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		// attachToRoot only matters when root is non-null, and in that case the new view is added
		// to root immediately.
		return ViewDataBinding.<NormalArticlePicViewBinding>inflateInternal(inflater, R.layout.normal_article_pic_view, root, attachToRoot, component);
	}

	/**
	 * Works only on a view inflated from normal_article_pic_view, since that layout id selects the
	 * binding.
	 */
	public static NormalArticlePicViewBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static NormalArticlePicViewBinding bind(@NonNull View view, @Nullable Object component) {
		return (NormalArticlePicViewBinding)bind(component, view, R.layout.normal_article_pic_view);
	}
}
