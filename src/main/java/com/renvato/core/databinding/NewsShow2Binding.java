/*
 * Defines the typed binding for the news_show2 layout, with six public view references and one
 * bindable MatchEntity. A subclass implements setMatch to format the match into those views. Views
 * reach the constructor in a fixed order that differs from the field order, so a subclass must
 * pass them by position as declared. The inflate and bind overloads all resolve to
 * R.layout.news_show2, using the default binding component when the caller passes none.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.view.UnifyImageView;
import com.renvato.core.R;

public abstract class NewsShow2Binding extends ViewDataBinding {

	@NonNull
	public final TextView uncertainView;
	@NonNull
	public final LinearLayout contentLayout;
	@NonNull
	public final TextView summaryView;
	@NonNull
	public final TextView extraView;
	@NonNull
	public final TextView titleView;
	@NonNull
	public final UnifyImageView logoImage;
	/**
	 * Null until setMatch runs. The subclass treats a null match as empty rather than failing.
	 */
	@Bindable
	protected MatchEntity match;

	/**
	 * Arguments go uncertain, summary, extra, title, logo, content. Swapping two of the TextViews
	 * would still compile but show text in the wrong view.
	 */
	protected NewsShow2Binding(Object bindingComponent, View root, int localFieldCount, TextView uncertainView, TextView summaryView, TextView extraView, TextView titleView, UnifyImageView logoImage, LinearLayout contentLayout) {
		super(bindingComponent, root, localFieldCount);
		this.uncertainView = uncertainView;
		this.summaryView = summaryView;
		this.extraView = extraView;
		this.titleView = titleView;
		this.logoImage = logoImage;
		this.contentLayout = contentLayout;
	}

	public abstract void setMatch(@Nullable MatchEntity match);

	@Nullable
	public MatchEntity getMatch() {
		return match;
	}

	@NonNull
	public static NewsShow2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static NewsShow2Binding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static NewsShow2Binding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		// Builds the view tree without a parent and without attaching it.
		return ViewDataBinding.<NewsShow2Binding>inflateInternal(inflater, R.layout.news_show2, null, false, component);
	}

	@Deprecated
	@NonNull
	public static NewsShow2Binding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		// With a non-null root and attachToRoot true, the inflated view is added to root right
		// away.
		return ViewDataBinding.<NewsShow2Binding>inflateInternal(inflater, R.layout.news_show2, root, attachToRoot, component);
	}

	/**
	 * The view passed in must be the root of a news_show2 inflation.
	 */
	public static NewsShow2Binding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static NewsShow2Binding bind(@NonNull View view, @Nullable Object component) {
		return (NewsShow2Binding)bind(component, view, R.layout.news_show2);
	}
}
