/*
 * Declares the view handles for the activity_coin_hit_list layout and the static factories that
 * create or attach a binding for it. Every factory ends in either ViewDataBinding.inflateInternal,
 * which inflates the layout, or ViewDataBinding.bind, which wraps an already inflated view. Both
 * pass the layout id so the module's mapper can pick the concrete subclass. Overloads without a
 * component fill in DataBindingUtil's default component.
 */
package com.ralvador.data.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.data.R;
import com.ralvador.news.view.UnifyImageView;

public abstract class ActivityCoinHitListBinding extends ViewDataBinding {
  @NonNull
  public final View bg;

  @NonNull
  public final TextView coinCount;

  @NonNull
  public final TextView coinTitle;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView desc1;

  @NonNull
  public final TextView desc2;

  @NonNull
  public final TextView donate;

  @NonNull
  public final View empty;

  @NonNull
  public final TextView getMore;

  /**
   * The giftBg, giftImg and giftTxt fields come in matching sets numbered 1 to 4; changing the
   * count means changing all three groups and the constructor.
   */
  @NonNull
  public final View giftBg1;

  @NonNull
  public final View giftBg2;

  @NonNull
  public final View giftBg3;

  @NonNull
  public final View giftBg4;

  @NonNull
  public final UnifyImageView giftImg1;

  @NonNull
  public final UnifyImageView giftImg2;

  @NonNull
  public final UnifyImageView giftImg3;

  @NonNull
  public final UnifyImageView giftImg4;

  @NonNull
  public final TextView giftTxt1;

  @NonNull
  public final TextView giftTxt2;

  @NonNull
  public final TextView giftTxt3;

  @NonNull
  public final TextView giftTxt4;

  @NonNull
  public final ImageView header;

  @NonNull
  public final View hitResultLayout;

  @NonNull
  public final UnifyImageView icon;

  @NonNull
  public final View line;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final TextView login;

  @NonNull
  public final TextView myCoin;

  @NonNull
  public final TextView name1;

  @NonNull
  public final TextView name2;

  @NonNull
  public final TextView ranking;

  /**
   * A ConstraintLayout Group, which applies visibility changes to every view it references.
   */
  @NonNull
  public final Group rankingGroup;

  /**
   * Assignment is positional, so subclasses must pass the views in exactly this parameter order.
   */
  protected ActivityCoinHitListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bg, TextView coinCount, TextView coinTitle, TextView desc, TextView desc1,
      TextView desc2, TextView donate, View empty, TextView getMore, View giftBg1, View giftBg2,
      View giftBg3, View giftBg4, UnifyImageView giftImg1, UnifyImageView giftImg2,
      UnifyImageView giftImg3, UnifyImageView giftImg4, TextView giftTxt1, TextView giftTxt2,
      TextView giftTxt3, TextView giftTxt4, ImageView header, View hitResultLayout,
      UnifyImageView icon, View line, View line1, View line2, TextView login, TextView myCoin,
      TextView name1, TextView name2, TextView ranking, Group rankingGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bg = bg;
    this.coinCount = coinCount;
    this.coinTitle = coinTitle;
    this.desc = desc;
    this.desc1 = desc1;
    this.desc2 = desc2;
    this.donate = donate;
    this.empty = empty;
    this.getMore = getMore;
    this.giftBg1 = giftBg1;
    this.giftBg2 = giftBg2;
    this.giftBg3 = giftBg3;
    this.giftBg4 = giftBg4;
    this.giftImg1 = giftImg1;
    this.giftImg2 = giftImg2;
    this.giftImg3 = giftImg3;
    this.giftImg4 = giftImg4;
    this.giftTxt1 = giftTxt1;
    this.giftTxt2 = giftTxt2;
    this.giftTxt3 = giftTxt3;
    this.giftTxt4 = giftTxt4;
    this.header = header;
    this.hitResultLayout = hitResultLayout;
    this.icon = icon;
    this.line = line;
    this.line1 = line1;
    this.line2 = line2;
    this.login = login;
    this.myCoin = myCoin;
    this.name1 = name1;
    this.name2 = name2;
    this.ranking = ranking;
    this.rankingGroup = rankingGroup;
  }

  @NonNull
  public static ActivityCoinHitListBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and attachToRoot false, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCoinHitListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent no parent applies the root's XML layout params, and the returned root is
    // not attached anywhere.
    return (ActivityCoinHitListBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.activity_coin_hit_list, null, false, component);
  }

  public static ActivityCoinHitListBinding bind(@NonNull View view) {
    // The view must carry this layout's tag; the mapper throws if the tag is missing or belongs to
    // another layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCoinHitListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated layout is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCoinHitListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the mapper returning ActivityCoinHitListBindingImpl for this layout id.
    return (ActivityCoinHitListBinding) ViewDataBinding.bind(component, view,
        R.layout.activity_coin_hit_list);
  }

  @Deprecated
  @NonNull
  public static ActivityCoinHitListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityCoinHitListBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.activity_coin_hit_list, root, attachToRoot, component);
  }
}
