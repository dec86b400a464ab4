/*
 * Binding for item_gift_chat_lottery with no view fields: it keeps only the root and offers the
 * usual ways to get it, by inflating the layout or by binding to a view already inflated from it.
 * The overloads without a component pass DataBindingUtil's default component on, and the
 * deprecated ones call ViewDataBinding with R.layout.item_gift_chat_lottery.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renvato.core.R;

/**
 * Binding of item_gift_chat_lottery, the gift lottery entry of the chat.
 */
public abstract class ItemGiftChatLotteryBinding extends ViewDataBinding {
    /**
     * A subclass passes the root and its count of observed fields; there are no views to hand
     * over.
     */
    protected ItemGiftChatLotteryBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ItemGiftChatLotteryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // DataBindingUtil's default component is null unless one was set with setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemGiftChatLotteryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemGiftChatLotteryBinding>inflateInternal(inflater, R.layout.item_gift_chat_lottery, root, attachToRoot, component);
    }

    @NonNull
    public static ItemGiftChatLotteryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemGiftChatLotteryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and attachToRoot false, the root comes back unattached and without a
        // parent's layout params.
        return ViewDataBinding.<ItemGiftChatLotteryBinding>inflateInternal(inflater, R.layout.item_gift_chat_lottery, null, false, component);
    }

    public static ItemGiftChatLotteryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemGiftChatLotteryBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemGiftChatLotteryBinding) bind(component, view, R.layout.item_gift_chat_lottery);
    }
}
