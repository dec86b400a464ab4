/*
 * Drives VerifyDialog through its name and number fields and its submit view, against server
 * answers registered for the real-name path. setUp initialises the app helpers, stores a verify
 * state of 1 and shows the dialog on a fresh Activity. The tests then check what was written to
 * the server, which toast appeared, whether the dialog is still open and whether the stored state
 * moved to 0.
 */
package com.ralvador.core.prompt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.ralvador.news.util.AppSettings;
import com.ralvador.news.util.AppUtils;
import com.renvato.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import standin.MainLooper;
import standin.ServerTest;

/** The real-name dialog checks the ID number and sends name and number to the server; a success is kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class VerifyDialogTest extends ServerTest {
    /**
     * One path used both to register the answer and to read back what was written.
     */
    private static final String VERIFY = "/v3/user/user/realNameAuthentication";
    private Activity activity;
    private VerifyDialog dialog;

    @Before
    public void setUp() {
        AppUtils.init(RuntimeEnvironment.getApplication());
        com.ralvador.core.CoreApp.init(RuntimeEnvironment.getApplication());
        // The starting value the tests compare against: a success leaves 0, while a refusal keeps
        // 1.
        AppSettings.setVerifyState(RuntimeEnvironment.getApplication(), 1);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new VerifyDialog(activity, new HashMap<String, String>());
        dialog.show();
    }

    /**
     * Fills both fields and clicks tv_vertify, the same steps a user takes.
     */
    private void submit(String name, String number) {
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_number)).setText(number);
        dialog.findViewById(R.id.tv_vertify).performClick();
    }

    @Test
    public void aVerifiedNumberIsSentAndKept() throws Exception {
        server.answer(VERIFY, 200, "{\"code\":0,\"message\":\"\"}");
        // An 18-digit number passes the length check and is sent.
        submit("Li Lei", "110101199001011234");
        // The reply arrives after the click returns, so the test waits until the dialog has
        // closed.
        MainLooper.await(() -> !dialog.isShowing());

        // The number is sent as the id_card form field.
        assertTrue(server.written(VERIFY).contains("id_card=110101199001011234"));
        assertEquals(activity.getString(R.string.str_vertify_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppSettings.getVerifyState(activity));
        // A success closes only the dialog, not the host activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRefusalWithoutMessageIsNotKeptAsVerified() throws Exception {
        // Code 1 with an empty message leads the dialog to the generic request_fail text.
        server.answer(VERIFY, 200, "{\"code\":1,\"message\":\"\"}");
        submit("Li Lei", "110101199001011234");
        // Waits for any toast, as the dialog stays open on this path.
        MainLooper.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(activity.getString(R.string.request_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(1, AppSettings.getVerifyState(activity));
    }

    @Test
    public void aNumberOfWrongLengthIsNotSent() {
        // A 5-digit number fails the length check, so the dialog shows the error toast and sends
        // nothing.
        submit("Li Lei", "12345");
        assertEquals(activity.getString(R.string.addaddress_input_idno_error), ShadowToast.getTextOfLatestToast());
        assertNull(server.written(VERIFY));
        assertTrue(dialog.isShowing());
    }
}
