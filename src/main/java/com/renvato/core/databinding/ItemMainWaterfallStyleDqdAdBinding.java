/*
 * Holds direct references to the six views of the item_main_waterfall_style_dqd_ad layout, with
 * static factories that bind an existing view or inflate that layout. The short factories add
 * DataBindingUtil's default component and, for inflateView, a null parent. They then delegate to
 * bindWithComponent, inflateViewWithComponent or inflateViewNoParent, each of which makes the
 * single library call and casts its result to this type.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.view.DQDADWaterfallItemView;
import com.ralvador.news.view.UnifyImageView;
import com.renvato.core.R;

public abstract class ItemMainWaterfallStyleDqdAdBinding extends ViewDataBinding {

    @NonNull

    public final DQDADWaterfallItemView adItemView;

    @NonNull
    public final UnifyImageView picture;

    @NonNull
    public final ImageView shadowView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final AppCompatTextView topicButton;

    @NonNull
    public final TextView topicNumView;

/**
 * The parameter order must match the order in which a subclass passes its mapped views. titleView
 * and topicNumView are both TextViews, so swapping them here would still compile yet put each
 * field on the other view.
 */
protected ItemMainWaterfallStyleDqdAdBinding(Object _bindingComponent, View _root, int _localFieldCount
, DQDADWaterfallItemView adItemView 
, UnifyImageView picture 
, ImageView shadowView 
, TextView titleView 
, AppCompatTextView topicButton 
, TextView topicNumView 
) {
    super(_bindingComponent, _root, _localFieldCount);
          this.adItemView = adItemView;
          this.picture = picture;
          this.shadowView = shadowView;
          this.titleView = titleView;
          this.topicButton = topicButton;
          this.topicNumView = topicNumView;
  }
/**
 * Expects a view inflated from item_main_waterfall_style_dqd_ad. The cast relies on the library
 * returning this binding type for that layout.
 */
public static ItemMainWaterfallStyleDqdAdBinding bindView(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }
@Deprecated
  public static ItemMainWaterfallStyleDqdAdBinding bindWithComponent(@NonNull View view,
      @Nullable Object _bindingComponent) {
    return (ItemMainWaterfallStyleDqdAdBinding)bind(_bindingComponent, view, R.layout.item_main_waterfall_style_dqd_ad );
  }
@NonNull
  public static ItemMainWaterfallStyleDqdAdBinding inflateView(@NonNull LayoutInflater inflater) {
    return inflateViewNoParent(inflater, DataBindingUtil.getDefaultComponent());
  }
/**
 * When root is given, it supplies layout parameters for the inflated view. attachToRoot decides
 * whether the view is also added to root immediately.
 */
@NonNull
  public static ItemMainWaterfallStyleDqdAdBinding inflateViewAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateViewWithComponent(inflater, root, attachToRoot , DataBindingUtil.getDefaultComponent());
  }
@Deprecated
  @NonNull
  public static ItemMainWaterfallStyleDqdAdBinding inflateViewWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object _bindingComponent) {
    return (ItemMainWaterfallStyleDqdAdBinding) inflateInternal(inflater,R.layout.item_main_waterfall_style_dqd_ad
 , root, attachToRoot, _bindingComponent);
  }
@Deprecated
  @NonNull
  
  public static ItemMainWaterfallStyleDqdAdBinding inflateViewNoParent(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    return (ItemMainWaterfallStyleDqdAdBinding) inflateInternal(inflater,R.layout.item_main_waterfall_style_dqd_ad
 , null, false, _bindingComponent);
  }
}
