/*
 * Robolectric tests of the two-step account log-off. setUp registers the content provider,
 * initialises AppUtils and CoreApp, and saves a user with id 8 and a token, so each test starts
 * signed in. The first step asks the log-off-info endpoint for the bound phone and passes the
 * country code and hidden phone to the second step as extras. The second step requests a code,
 * sends it with the log-off call, and signs the user out on success. Answers are registered with
 * server.answer before the screens act, and what the screens sent is read back with
 * server.written.
 */
package com.ralvador.usercenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ralvador.core.CoreApp;
import com.ralvador.core.UserManager;
import com.ralvador.news.PrivateSettingActivity;
import com.ralvador.news.db.AppContentProvider;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.usercenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.MainLooper;
import standin.ServerTest;

/** Log-off from the privacy settings: a signed-in user's row opens the first step, which asks the server where the code goes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "standin")
public class LogOffPreActivityTest extends ServerTest {
    /**
     * The same path string both registers the canned answer and reads back the request the first
     * step sent.
     */
    private static final String LOGOFF_INFO = "/v3/user/user/logoffInfo";

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers AppContentProvider under this authority, so resolver calls to it during the
        // tests reach a real provider instance.
        Robolectric.setupContentProvider(AppContentProvider.class, "com.ralvador.news");
        AppUtils.init(app);
        CoreApp.init(app);
        // The saved user needs an id and an access token. The refusal test below relies on this
        // user still counting as logged in.
        UserEntity user = new UserEntity();
        user.setId(8);
        user.setAccess_token("tok-8");
        UserManager.getInstance().saveUser(user);
    }

    @Test
    public void theLogOffRowOpensTheFirstStepAndTheServersPhoneLeadsOn() throws Exception {
        PrivateSettingActivity settings = Robolectric.buildActivity(PrivateSettingActivity.class).setup().get();
        settings.findViewById(R.id.logoff).performClick();
        // getNextStartedActivity removes the intent from the queue, so it is read once here and
        // then reused as the second screen's starting intent.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LogOffPreActivity.class.getName(), next.getComponent().getClassName());

        // The answer is registered before the screen is built, so the tap's request finds it. It
        // carries code 0, a country code and a partly hidden phone.
        server.answer(LOGOFF_INFO, 200, "{\"code\":0,\"data\":{\"country_code\":\"86\",\"phone_part_hidden\":\"138****0000\"}}");
        LogOffPreActivity activity = Robolectric.buildActivity(LogOffPreActivity.class, next).setup().get();
        activity.findViewById(R.id.loginBtn).performClick();
        // peekNextStartedActivity leaves the intent queued, so the later getNextStartedActivity
        // still returns it.
        MainLooper.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertNotNull(server.written(LOGOFF_INFO));
        Intent logOff = shadowOf(activity).getNextStartedActivity();
        assertEquals(LogOffActivity.class.getName(), logOff.getComponent().getClassName());
        // The extras carry the server's values unchanged: hide_phone gets 138****0000 and
        // country_code gets 86.
        assertEquals("138****0000", logOff.getStringExtra("hide_phone"));
        assertEquals("86", logOff.getStringExtra("country_code"));
    }

    @Test
    public void aRefusedRequestTakesTheSpinnerDownAndKeepsTheUserOnTheFirstStep() throws Exception {
        // A non-zero code with a message is the refusal. The test expects the spinner dismissed
        // and no screen started.
        server.answer(LOGOFF_INFO, 200, "{\"code\":1,\"message\":\"no phone bound\"}");
        LogOffPreActivity activity = Robolectric.buildActivity(LogOffPreActivity.class).setup().get();
        activity.findViewById(R.id.loginBtn).performClick();
        // The latest dialog is taken to be the spinner the tap showed; the wait ends once it stops
        // showing.
        MainLooper.await(() -> !ShadowDialog.getLatestDialog().isShowing());

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // null means the refused request started no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theSecondStepSendsTheCodeWithTheLogOffAndSignsTheUserOut() throws Exception {
        server.answer("/v3/user/user/logoffCode", 200, "{\"code\":0}");
        server.answer("/v3/user/user/logoff", 200, "{\"code\":0}");
        // The extras are set directly, with the same keys the first step uses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogOffActivity.class)
                .putExtra("hide_phone", "138****0000").putExtra("country_code", "86");
        LogOffActivity activity = Robolectric.buildActivity(LogOffActivity.class, intent).setup().get();
        // The phone label joins a plus sign and the country code, then the hidden phone after a
        // space: 86 and 138****0000 give +86 138****0000.
        assertEquals("+86 138****0000", ((android.widget.TextView) activity.findViewById(R.id.phone)).getText().toString());

        activity.findViewById(R.id.send_code).performClick();
        // The code request must be sent before the code is typed and confirmed, so the two
        // requests reach the server in that order.
        MainLooper.await(() -> server.written("/v3/user/user/logoffCode") != null);
        ((android.widget.EditText) activity.findViewById(R.id.code)).setText("1234");
        activity.findViewById(R.id.confirm).performClick();
        MainLooper.await(activity::isFinishing);

        // The log-off body is exactly code=1234, so the typed code is the only form field sent.
        assertEquals("code=1234", server.written("/v3/user/user/logoff"));
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void aRefusedCodeShowsTheServersMessageAndKeepsTheUserSignedIn() throws Exception {
        // Code 3 with a message is a refusal. The screen must toast the message text and stay
        // open.
        server.answer("/v3/user/user/logoff", 200, "{\"code\":3,\"message\":\"wrong code\"}");
        // The activity is built without extras, so the hidden phone and country code are absent on
        // this screen.
        LogOffActivity activity = Robolectric.buildActivity(LogOffActivity.class).setup().get();
        ((android.widget.EditText) activity.findViewById(R.id.code)).setText("9");
        activity.findViewById(R.id.confirm).performClick();
        MainLooper.await(() -> "wrong code".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        assertFalse(activity.isFinishing());
        // The saved user must still count as logged in after the refused code.
        assertEquals(true, UserManager.getInstance().isLogin());
    }

    @Test
    public void bothStepsBackArrowsAndTheLogOffButtonHaveRoomToTap() {
        for (Class<? extends android.app.Activity> step : java.util.Arrays.asList(LogOffPreActivity.class, LogOffActivity.class)) {
            android.app.Activity activity = Robolectric.buildActivity(step).setup().get();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // The first step checks its back arrow and its button; the second step checks only its
            // back arrow.
            for (int id : step == LogOffPreActivity.class ? new int[] {R.id.back, R.id.loginBtn} : new int[] {R.id.back}) {
                android.view.View button = activity.findViewById(id);
                // The failure message names the step and the measured width by height, for example
                // LogOffActivity 0x48, showing which step has a collapsed view.
                assertTrue(step.getSimpleName() + " " + button.getWidth() + "x" + button.getHeight(), button.getWidth() > 0 && button.getHeight() > 0);
            }
        }
    }
}
