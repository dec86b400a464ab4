/*
 * Holds direct references to the eleven views of the item_main_waterfall_style layout, and offers
 * static factories that either bind a view that was already inflated or inflate that layout. Every
 * factory ends in one library call, bind or inflateInternal, with
 * R.layout.item_main_waterfall_style. The shorter forms only add DataBindingUtil's default
 * component and, for inflateView, a null parent. The view fields are final and are set once by the
 * constructor, so a binding keeps pointing at the views it was created with.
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

import com.ralvador.news.view.CommonWaterfallItemView;
import com.ralvador.news.view.UnifyImageView;
import com.renvato.core.R;

public abstract class ItemMainWaterfallStyleBinding extends ViewDataBinding {

    @NonNull

    public final CommonWaterfallItemView itemContainer;

    @NonNull
    public final UnifyImageView contourImage;

    @NonNull
    public final UnifyImageView authorIcon;

    @NonNull
    public final TextView authorName;

    @NonNull
    public final UnifyImageView commentIcon;

    @NonNull
    public final TextView commentNum;

    @NonNull
    public final TextView defaultTitle;

    @NonNull
    public final UnifyImageView picture;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final ImageView videoIcon;

    @NonNull
    public final TextView videoTimeView;

/**
 * The argument order is fixed because a subclass passes its mapped views in exactly this order.
 * Inserting or reordering a parameter therefore shifts later fields onto the wrong views.
 * _localFieldCount goes unchanged to ViewDataBinding as the number of observed fields.
 */
protected ItemMainWaterfallStyleBinding(Object _bindingComponent, View _root, int _localFieldCount
, CommonWaterfallItemView itemContainer 
, UnifyImageView contourImage 
, UnifyImageView authorIcon 
, TextView authorName 
, UnifyImageView commentIcon 
, TextView commentNum 
, TextView defaultTitle 
, UnifyImageView picture 
, TextView titleView 
, ImageView videoIcon 
, TextView videoTimeView 
) {
    super(_bindingComponent, _root, _localFieldCount);
          this.itemContainer = itemContainer;
          this.contourImage = contourImage;
          this.authorIcon = authorIcon;
          this.authorName = authorName;
          this.commentIcon = commentIcon;
          this.commentNum = commentNum;
          this.defaultTitle = defaultTitle;
          this.picture = picture;
          this.titleView = titleView;
          this.videoIcon = videoIcon;
          this.videoTimeView = videoTimeView;
  }
/**
 * Binds a view that was already inflated from item_main_waterfall_style. The cast in
 * bindWithComponent assumes the library returns this binding type for that layout id.
 */
public static ItemMainWaterfallStyleBinding bindView(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }
@Deprecated
  public static ItemMainWaterfallStyleBinding bindWithComponent(@NonNull View view,
      @Nullable Object _bindingComponent) {
    return (ItemMainWaterfallStyleBinding)bind(_bindingComponent, view, R.layout.item_main_waterfall_style );
  }
@NonNull
  public static ItemMainWaterfallStyleBinding inflateView(@NonNull LayoutInflater inflater) {
    return inflateViewNoParent(inflater, DataBindingUtil.getDefaultComponent());
  }
/**
 * When root is given, it supplies layout parameters for the inflated view. attachToRoot decides
 * whether the view is also added to root right away or left for the caller to add.
 */
@NonNull
  public static ItemMainWaterfallStyleBinding inflateViewAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateViewWithComponent(inflater, root, attachToRoot , DataBindingUtil.getDefaultComponent());
  }
@Deprecated
  @NonNull
  public static ItemMainWaterfallStyleBinding inflateViewWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object _bindingComponent) {
    return (ItemMainWaterfallStyleBinding) inflateInternal(inflater,R.layout.item_main_waterfall_style
 , root, attachToRoot, _bindingComponent);
  }
/**
 * Inflating with a null parent means no container's layout parameters are applied to the root
 * until the caller adds it somewhere.
 */
@Deprecated
  @NonNull
  
  public static ItemMainWaterfallStyleBinding inflateViewNoParent(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    return (ItemMainWaterfallStyleBinding) inflateInternal(inflater,R.layout.item_main_waterfall_style
 , null, false, _bindingComponent);
  }
}
