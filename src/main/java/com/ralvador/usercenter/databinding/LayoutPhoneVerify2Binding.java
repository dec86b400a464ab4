/*
 * Declares the typed view holder for layout_phone_verify2, the phone form that dialog_verify_phone
 * includes. Its final fields hold the country code label, the number and code inputs, the clear
 * image and the send button, and the protected constructor sets them once. The form can be
 * inflated on its own through the inflate overloads, which call inflateInternal with
 * R.layout.layout_phone_verify2, or attached to an existing view through bind. When it is
 * included, the outer binding creates it and exposes it as its layoutPhoneVerify2 field.
 */
package com.ralvador.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ralvador.usercenter.R;

/**
 * Binding of layout_phone_verify2, the phone number form: country code, number with its clear button,
 * the code field and the button that sends the code.
 */
public abstract class LayoutPhoneVerify2Binding extends ViewDataBinding {
    @NonNull
    public final TextView area;

    @NonNull
    public final EditText phone;

    @NonNull
    public final ImageView clean;

    @NonNull
    public final EditText verifyCode;

    @NonNull
    public final TextView verify;

    /**
     * The view order follows the implementation's slots 1 to 5, and swapping two views of the same
     * type would still compile but wire up the wrong views.
     */
    protected LayoutPhoneVerify2Binding(Object _bindingComponent, View _root, int _localFieldCount, TextView area, EditText phone, ImageView clean, EditText verifyCode, TextView verify) {
        super(_bindingComponent, _root, _localFieldCount);
        this.area = area;
        this.phone = phone;
        this.clean = clean;
        this.verifyCode = verifyCode;
        this.verify = verify;
    }

    @NonNull
    public static LayoutPhoneVerify2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutPhoneVerify2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutPhoneVerify2Binding>inflateInternal(inflater, R.layout.layout_phone_verify2, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutPhoneVerify2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutPhoneVerify2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and attachToRoot false, so the form comes back detached.
        return ViewDataBinding.<LayoutPhoneVerify2Binding>inflateInternal(inflater, R.layout.layout_phone_verify2, null, false, component);
    }

    public static LayoutPhoneVerify2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutPhoneVerify2Binding bind(@NonNull View view, @Nullable Object component) {
        // Only a view inflated from layout_phone_verify2 passes the cast.
        return (LayoutPhoneVerify2Binding) bind(component, view, R.layout.layout_phone_verify2);
    }
}
