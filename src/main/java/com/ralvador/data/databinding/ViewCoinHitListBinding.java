/*
 * Declares the view handles for the view_coin_hit_list layout and static factories that inflate it
 * or wrap an existing view. Inflating goes through ViewDataBinding.inflateInternal and wrapping
 * through ViewDataBinding.bind, each keyed by the layout id so the module's mapper returns the
 * concrete subclass. Overloads without a component use DataBindingUtil's default.
 */
package com.ralvador.data.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.data.R;

public abstract class ViewCoinHitListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView header;

  @NonNull
  public final TextView hit;

  @NonNull
  public final View line;

  @NonNull
  public final TextView list;

  @NonNull
  public final TextView name;

  /**
   * ranking, ranking1 and ranking2 are three separate TextViews; their slots in the Impl are 3, 2
   * and 4.
   */
  @NonNull
  public final TextView ranking;

  @NonNull
  public final TextView ranking1;

  @NonNull
  public final TextView ranking2;

  @NonNull
  public final View rankingBg;

  /**
   * Views are assigned positionally, so subclasses must pass them in field order.
   */
  protected ViewCoinHitListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView header, TextView hit, View line, TextView list, TextView name, TextView ranking,
      TextView ranking1, TextView ranking2, View rankingBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.hit = hit;
    this.line = line;
    this.list = list;
    this.name = name;
    this.ranking = ranking;
    this.ranking1 = ranking1;
    this.ranking2 = ranking2;
    this.rankingBg = rankingBg;
  }

  @NonNull
  public static ViewCoinHitListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewCoinHitListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the returned root is not attached.
    return (ViewCoinHitListBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.view_coin_hit_list, null, false, component);
  }

  public static ViewCoinHitListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewCoinHitListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root before returning.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewCoinHitListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must carry the view_coin_hit_list tag; otherwise the mapper throws and nothing is
    // returned.
    return (ViewCoinHitListBinding) ViewDataBinding.bind(component, view,
        R.layout.view_coin_hit_list);
  }

  @Deprecated
  @NonNull
  public static ViewCoinHitListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ViewCoinHitListBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.view_coin_hit_list, root, attachToRoot, component);
  }
}
