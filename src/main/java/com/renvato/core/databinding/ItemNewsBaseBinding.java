/*
 * Exposes the views of the item_news_base layout together with a bindable news model that a
 * concrete binding renders into them. setNews is abstract, so storing the model and scheduling a
 * rebind are left to that binding, while getNews simply returns whatever was last stored. The
 * static factories either bind an existing view or inflate R.layout.item_news_base. They fill in
 * DataBindingUtil's default component and, for inflateView, a null parent before the single
 * library call.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.ads.sdk.base.AdsRelativeLayout;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.view.UnifyImageView;
import com.example.base_module.ui.IconFontTextView;
import com.renvato.core.R;

public abstract class ItemNewsBaseBinding extends ViewDataBinding {

    /**
     * Null until a model is stored, and getNews returns this field as is, so callers must handle
     * null.
     */
    @Bindable
    protected NewsGsonModel news;

    @NonNull

    public final View divider;

    @NonNull
    public final AdsRelativeLayout rootLayout;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final View bottomLineView;

    @NonNull
    public final UnifyImageView pictureView;

    @NonNull
    public final IconFontTextView iconTextView;

    @NonNull
    public final ImageView videoCoverView;

    @NonNull
    public final ImageView videoIconView;

    @NonNull
    public final TextView textView;

    @NonNull
    public final RelativeLayout relativeLayout;

/**
 * Takes ten view parameters in a fixed order that the concrete binding's casts must follow. In
 * ItemNewsBaseBindingImpl, rootLayout receives slot 0, the layout's own root, rather than a child
 * view.
 */
protected ItemNewsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
, View divider 
, AdsRelativeLayout rootLayout 
, LinearLayout linearLayout 
, View bottomLineView 
, UnifyImageView pictureView 
, IconFontTextView iconTextView 
, ImageView videoCoverView 
, ImageView videoIconView 
, TextView textView 
, RelativeLayout relativeLayout 
) {
    super(_bindingComponent, _root, _localFieldCount);
          this.divider = divider;
          this.rootLayout = rootLayout;
          this.linearLayout = linearLayout;
          this.bottomLineView = bottomLineView;
          this.pictureView = pictureView;
          this.iconTextView = iconTextView;
          this.videoCoverView = videoCoverView;
          this.videoIconView = videoIconView;
          this.textView = textView;
          this.relativeLayout = relativeLayout;
  }
/**
 * ItemNewsBaseBindingImpl stores the model in news, raises its dirty bit and requests a rebind.
 * setVariable routes the news id here as well.
 */
public abstract void setNews(@Nullable NewsGsonModel news);
@Nullable
  public NewsGsonModel getNews() {
    return news;
  }
/**
 * Binds a view that was already inflated from item_news_base. The cast assumes the library returns
 * this binding type for that layout id.
 */
public static ItemNewsBaseBinding bindView(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }
@Deprecated
  public static ItemNewsBaseBinding bindWithComponent(@NonNull View view,
      @Nullable Object _bindingComponent) {
    return (ItemNewsBaseBinding)bind(_bindingComponent, view, R.layout.item_news_base );
  }
@NonNull
  public static ItemNewsBaseBinding inflateView(@NonNull LayoutInflater inflater) {
    return inflateViewNoParent(inflater, DataBindingUtil.getDefaultComponent());
  }
@NonNull
  public static ItemNewsBaseBinding inflateViewAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateViewWithComponent(inflater, root, attachToRoot , DataBindingUtil.getDefaultComponent());
  }
@Deprecated
  @NonNull
  public static ItemNewsBaseBinding inflateViewWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object _bindingComponent) {
    return (ItemNewsBaseBinding) inflateInternal(inflater,R.layout.item_news_base
 , root, attachToRoot, _bindingComponent);
  }
/**
 * Inflating with no parent means the root's layout parameters are not applied until the caller
 * adds it to a container.
 */
@Deprecated
  @NonNull
  
  public static ItemNewsBaseBinding inflateViewNoParent(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    return (ItemNewsBaseBinding) inflateInternal(inflater,R.layout.item_news_base
 , null, false, _bindingComponent);
  }
}
