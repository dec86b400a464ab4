/*
 * Gives typed access to the title of one row in the chat room list and the inflate and bind entry
 * points for that row's layout. The overloads without a component forward with DataBindingUtil's
 * default component; those taking one resolve the binding through ViewDataBinding by the
 * item_chat_room_list layout id.
 */
package com.ralvador.match.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ralvador.match.R;

/**
 * Binding of item_chat_room_list, one chat room of the room picker: its title.
 */
public abstract class ItemChatRoomListBinding extends ViewDataBinding {
    @NonNull
    public final TextView title;

    /**
     * The title view arrives already found; the field is final, so it cannot be replaced later.
     */
    protected ItemChatRoomListBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
    }

    @NonNull
    public static ItemChatRoomListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemChatRoomListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Given a parent and attachToRoot false, the row takes its layout params from the parent
        // but is not added to it.
        return ViewDataBinding.<ItemChatRoomListBinding>inflateInternal(inflater, R.layout.item_chat_room_list, root, attachToRoot, component);
    }

    @NonNull
    public static ItemChatRoomListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemChatRoomListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemChatRoomListBinding>inflateInternal(inflater, R.layout.item_chat_room_list, null, false, component);
    }

    public static ItemChatRoomListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemChatRoomListBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id picks which binding is built, so the cast holds only for a view inflated
        // from item_chat_room_list.
        return (ItemChatRoomListBinding) bind(component, view, R.layout.item_chat_room_list);
    }
}
