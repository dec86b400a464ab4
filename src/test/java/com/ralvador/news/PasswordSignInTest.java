/*
 * Five tests on the sign-in screens, each setting its own answers on the inherited server. The
 * first checks that LoginActivity's button starts LoginInfoActivity. The second and third fill the
 * name and password form and tap it against a 401 answer and a 200 answer. The fourth points
 * ApiServer at samples/api, and the last taps the nickname screen's button with no name. The
 * success test chains the screens: it builds the form from the intent the sign-in screen started,
 * then feeds the intent the form starts back into the sign-in screen's controller through
 * newIntent.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvador.core.UserManager;
import com.ralvador.usercenter.model.QQReturnEntity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import standin.ApiServer;
import standin.MainLooper;
import standin.ServerTest;

/** Signing in with a name and password: the buttons of the sign-in, password and nickname screens act on a tap, and a sign-in keeps the user's flags and closes the sign-in screen; on samples/api it signs in the sample user. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class PasswordSignInTest extends ServerTest {
    @Test
    public void loginButtonOpensThePasswordForm() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.loginBtn).performClick();

        // getNextStartedActivity returns the intent recorded by startActivity without launching
        // anything. It is null if nothing was started, in which case getComponent would throw.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginInfoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginSendsTheNameAndPassword() throws Exception {
        // A 401 carrying a message lets the test compare the error text the form shows with that
        // message.
        server.answer("/v2/user/login", 401, "{\"message\":\"Wrong username or password\"}");
        LoginInfoActivity activity = Robolectric.buildActivity(LoginInfoActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.nick_name)).setText("raywinters");
        ((EditText) activity.findViewById(R.id.password)).setText("offside-trap");
        activity.findViewById(R.id.loginBtn).performClick();
        TextView error = activity.findViewById(R.id.error_desc);
        MainLooper.await(() -> "Wrong username or password".contentEquals(error.getText()));

        // The recorded request body for the path; only the username part is checked, not the
        // password.
        String sent = server.written("/v2/user/login");
        assertNotNull(sent);
        assertTrue(sent, sent.contains("username=raywinters"));
        assertEquals("Wrong username or password", error.getText().toString());
    }

    @Test
    public void signingInClosesTheSignInScreenBehindTheForm() throws Exception {
        // The answer carries user_pay_type 2, which is checked below through
        // AppUtils.getUserPayType once the form has finished.
        server.answer("/v2/user/login", 200, "{\"user\":{\"id\":2000000031,\"username\":\"raywinters\",\"access_token\":\"tok\",\"isView\":true,\"user_pay_type\":2}}");
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.loginBtn).performClick();
        // Built from the intent LoginActivity recorded, so the form receives the same extras a
        // real tap would give it.
        LoginInfoActivity form = Robolectric.buildActivity(LoginInfoActivity.class, shadowOf(login.get()).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.nick_name)).setText("raywinters");
        ((EditText) form.findViewById(R.id.password)).setText("offside-trap");
        form.findViewById(R.id.loginBtn).performClick();
        // The form finishes only after the 200 answer has been handled, so the assertions below
        // run after the sign-in.
        MainLooper.await(form::isFinishing);

        Intent back = shadowOf(form).getNextStartedActivity();
        assertEquals(2, com.ralvador.news.util.AppUtils.getUserPayType());
        PackageManager pm = form.getPackageManager();
        // Both the activity the form starts and the usercenter LoginActivity must be declared
        // singleTask. With singleTask, an intent aimed at a running instance arrives through
        // onNewIntent, which login.newIntent reproduces below.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, pm.getActivityInfo(back.getComponent(), 0).launchMode);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, pm.getActivityInfo(new ComponentName(form, com.ralvador.usercenter.ui.LoginActivity.class), 0).launchMode);
        // Delivers the form's intent to the sign-in screen that is still alive, which is expected
        // to finish on receiving it.
        login.newIntent(back);
        assertTrue(login.get().isFinishing());
    }

    @Test
    public void signingInOnTheSampleDataSignsInItsUser() throws Exception {
        // Points ApiServer at the sample data for this test only; the finally block calls start
        // again with null whether or not the assertions pass.
        ApiServer.start(new File("samples/api"));
        try {
            LoginInfoActivity form = Robolectric.buildActivity(LoginInfoActivity.class).setup().get();
            ((EditText) form.findViewById(R.id.nick_name)).setText("raywinters");
            ((EditText) form.findViewById(R.id.password)).setText("offside-trap");
            form.findViewById(R.id.loginBtn).performClick();
            MainLooper.await(form::isFinishing);

            // The signed-in user's name must come from the sample data's answer, since this test
            // sets no answer of its own.
            assertEquals("raywinters", UserManager.getInstance().getUser().getUsername());
        } finally {
            ApiServer.start(null);
        }
    }

    @Test
    public void nicknameWithoutANameSaysOneIsNeeded() {
        // An empty QQReturnEntity is wrapped in a Bundle under "social", and that Bundle is put
        // under the extra "social". This gives the nickname screen social data whose fields are
        // left at their defaults.
        QQReturnEntity social = new QQReturnEntity();
        Bundle bundle = new Bundle();
        bundle.putSerializable("social", social);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeNickNameActivity.class).putExtra("social", bundle);
        ChangeNickNameActivity activity = Robolectric.buildActivity(ChangeNickNameActivity.class, intent).setup().get();
        activity.findViewById(R.id.loginBtn).performClick();

        // The error text must equal the hint_nickname string when the button is tapped with no
        // name entered.
        assertEquals(activity.getString(R.string.hint_nickname), ((TextView) activity.findViewById(R.id.error_desc)).getText().toString());
    }
}
