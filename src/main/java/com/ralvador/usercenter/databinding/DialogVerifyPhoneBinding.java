/*
 * Declares the typed view holder for dialog_verify_phone. It holds five plain views plus
 * layoutPhoneVerify2, the nested binding of the included phone form, all final and set once by the
 * protected constructor. Callers get it from the inflate overloads, which inflate
 * R.layout.dialog_verify_phone through inflateInternal, or from bind on a view already inflated
 * from that layout. The concrete subclass comes from the data binding library's mapping for the
 * layout id, and the overloads without a component pass DataBindingUtil.getDefaultComponent().
 */
package com.ralvador.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ralvador.usercenter.R;

/**
 * Binding of dialog_verify_phone, the page that binds or verifies the phone number: title and hint,
 * the included phone form and the confirm button.
 */
public abstract class DialogVerifyPhoneBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Although this field is named back, the implementation fills it from the view with id close.
     */
    @NonNull
    public final ImageView back;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subTitle;

    @NonNull
    public final TextView loginBtn;

    /** The binding of the included layout_phone_verify2 form. */
    @NonNull
    public final LayoutPhoneVerify2Binding layoutPhoneVerify2;

    /**
     * The argument order must match the casts the implementation applies to its bindings array,
     * slots 1 through 6.
     */
    protected DialogVerifyPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout, ImageView back, TextView title, TextView subTitle, TextView loginBtn, LayoutPhoneVerify2Binding layoutPhoneVerify2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.back = back;
        this.title = title;
        this.subTitle = subTitle;
        this.loginBtn = loginBtn;
        this.layoutPhoneVerify2 = layoutPhoneVerify2;
    }

    @NonNull
    public static DialogVerifyPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogVerifyPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogVerifyPhoneBinding>inflateInternal(inflater, R.layout.dialog_verify_phone, root, attachToRoot, component);
    }

    @NonNull
    public static DialogVerifyPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogVerifyPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates detached, with no parent and attachToRoot false.
        return ViewDataBinding.<DialogVerifyPhoneBinding>inflateInternal(inflater, R.layout.dialog_verify_phone, null, false, component);
    }

    public static DialogVerifyPhoneBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogVerifyPhoneBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for views inflated from dialog_verify_phone.
        return (DialogVerifyPhoneBinding) bind(component, view, R.layout.dialog_verify_phone);
    }
}
