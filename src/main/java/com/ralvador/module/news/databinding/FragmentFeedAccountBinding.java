/*
 * Gives typed access to the close ImageView, the MagicIndicator and the ViewPager of the
 * fragment_feed_account layout, and offers static factories to inflate that layout or attach to an
 * existing view. All overloads end in ViewDataBinding with R.layout.fragment_feed_account. The
 * subclass passes the three views to the protected constructor. Code outside the binding does the
 * wiring, such as linking the indicator to the pager.
 */
package com.ralvador.module.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.ralvador.module.news.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binding of fragment_feed_account, the account tabs sheet: close button, tab indicator and pager.
 */
public abstract class FragmentFeedAccountBinding extends ViewDataBinding {
    @NonNull
    public final ImageView close;

    /**
     * Tab indicator from the MagicIndicator library; it does not track the pager by itself and
     * must be given the ViewPager's scroll and selection events.
     */
    @NonNull
    public final MagicIndicator magicIndicator;

    /**
     * A ViewPager from AndroidX; its adapter is set outside the binding.
     */
    @NonNull
    public final ViewPager viewpager;

    /**
     * The subclass calls this with the three views already located; _localFieldCount is the number
     * of observable fields the base tracks.
     */
    protected FragmentFeedAccountBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView close, MagicIndicator magicIndicator, ViewPager viewpager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.close = close;
        this.magicIndicator = magicIndicator;
        this.viewpager = viewpager;
    }

    @NonNull
    public static FragmentFeedAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Uses the default component from DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentFeedAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // attachToRoot decides whether root receives the inflated views or only provides layout
        // parameters, as in Fragment.onCreateView, where it must be false.
        return ViewDataBinding.<FragmentFeedAccountBinding>inflateInternal(inflater, R.layout.fragment_feed_account, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentFeedAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentFeedAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the root's layout parameters are not resolved against a
        // container.
        return ViewDataBinding.<FragmentFeedAccountBinding>inflateInternal(inflater, R.layout.fragment_feed_account, null, false, component);
    }

    public static FragmentFeedAccountBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentFeedAccountBinding bind(@NonNull View view, @Nullable Object component) {
        // Returns this binding type only when view was inflated from fragment_feed_account; the
        // base lookup is keyed on that layout id.
        return (FragmentFeedAccountBinding) bind(component, view, R.layout.fragment_feed_account);
    }
}
