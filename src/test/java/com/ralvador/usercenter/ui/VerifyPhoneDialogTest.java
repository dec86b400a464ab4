/*
 * Robolectric tests of the phone-binding screen; setUp prepares the content provider, AppUtils and
 * CoreApp. The binding test saves a signed-in user and registers a successful sms/verify answer
 * carrying a phone number. It then fills in the phone and code, confirms, and waits for the screen
 * to finish. The other tests check that the area opens the country picker and that four buttons
 * get a non-zero size after layout.
 */
package com.ralvador.usercenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;

import com.ralvador.core.CoreApp;
import com.ralvador.core.UserManager;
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

import standin.MainLooper;
import standin.ServerTest;

/** Binding a phone: the code is checked by the server's sms/verify endpoint and the number it answers is kept on the user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "standin")
public class VerifyPhoneDialogTest extends ServerTest {
    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(AppContentProvider.class, "com.ralvador.news");
        AppUtils.init(app);
        CoreApp.init(app);
    }

    @Test
    public void verifiedCodeBindsTheServersNumber() throws Exception {
        UserEntity user = new UserEntity();
        user.setId(5);
        user.setUsername("reader5");
        user.setAccess_token("tok-5");
        UserManager.getInstance().saveUser(user);
        // The answer has success set to true and a user phone; the number saved below must come
        // from this answer.
        server.answer("/v2/sms/verify", 200, "{\"success\":true,\"user\":{\"phone\":\"13800000000\"}}");

        VerifyPhoneDialog activity = Robolectric.buildActivity(VerifyPhoneDialog.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.verify_code)).setText("1234");
        activity.findViewById(R.id.loginBtn).performClick();
        // Finishing marks the end of the round trip, so the request body and the saved user are
        // checked only after it.
        MainLooper.await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // contains is used rather than equals, because the body may hold other fields besides the
        // code.
        assertTrue(server.written("/v2/sms/verify").contains("code=1234"));
        // The number is read from the user that UserManager now holds, showing the answer's phone
        // was stored on that user.
        assertEquals("13800000000", UserManager.getInstance().getUser().getPhone_number());
    }

    @Test
    public void tappingTheAreaOpensTheCountryPicker() {
        VerifyPhoneDialog activity = Robolectric.buildActivity(VerifyPhoneDialog.class).setup().get();
        activity.findViewById(R.id.area).performClick();
        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.ralvador.news.CountryCodeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theCloseCleanGetCodeAndConfirmButtonsHaveRoomToTap() {
        VerifyPhoneDialog activity = Robolectric.buildActivity(VerifyPhoneDialog.class).setup().get();
        // Idles the main looper so pending layout passes run before sizes are read. A view that
        // has not been laid out reports 0 by 0.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int id : new int[] {R.id.close, R.id.clean, R.id.verify, R.id.loginBtn}) {
            android.view.View button = activity.findViewById(id);
            assertTrue(button.getWidth() + "x" + button.getHeight(), button.getWidth() > 0 && button.getHeight() > 0);
        }
    }
}
