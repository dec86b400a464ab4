/*
 * Inflates dialog_verify_phone through DataBindingUtil and checks that its included phone form
 * gets its own LayoutPhoneVerify2BindingImpl. The form's views are bound, its root hangs directly
 * under the outer root, and getBinding finds the same form object from that root. Executing the
 * outer binding's pending work also clears the form's.
 */
package com.ralvador.usercenter.databinding;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.ralvador.usercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The verify-phone page: its binding holds the binding of the included phone form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserCenterBindingTest {

    @Test
    public void includedLayoutGetsItsOwnBinding() {
        // Inflated with no parent and without attaching, so the outer root is the top of the tree.
        DialogVerifyPhoneBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(RuntimeEnvironment.getApplication()), R.layout.dialog_verify_phone, null, false);

        LayoutPhoneVerify2Binding form = binding.layoutPhoneVerify2;
        assertTrue(form instanceof LayoutPhoneVerify2BindingImpl);
        assertNotNull(form.phone);
        assertNotNull(form.verifyCode);
        assertSame(binding.getRoot(), form.getRoot().getParent());
        // The included root is tagged with its binding, so getBinding returns the same object
        // rather than a new one.
        assertSame(form, DataBindingUtil.getBinding(form.getRoot()));
        assertNotNull(binding.loginBtn);

        // A fresh binding starts with bindings pending; executing them on the outer binding runs
        // the included form's as well.
        assertTrue(form.hasPendingBindings());
        binding.executePendingBindings();
        assertFalse(form.hasPendingBindings());
    }
}
