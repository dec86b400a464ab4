/*
 * Drives TouristLoginDialog through a visitor sign-in against the server inherited from
 * ServerTest. signIn sets the answer for PATH, builds a model with one choice of type
 * "tourist_login", shows the dialog, taps btn2 and waits for the dialog to close. One test feeds a
 * success answer and checks that UserManager then holds the user named in it. The other feeds a
 * refusal and checks that no user is held.
 */
package com.ralvador.news.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import com.ralvador.core.CoreApp;
import com.ralvador.core.UserManager;
import com.ralvador.news.db.AppContentProvider;
import com.ralvador.news.model.TouristModel;
import com.ralvador.news.util.AppUtils;
import com.renvato.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import standin.MainLooper;
import standin.ServerTest;

/** Visitor sign-in: the dialog posts to the server's visitorLogin endpoint and keeps the user it answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "standin")
public class TouristLoginDialogTest extends ServerTest {
    /**
     * Path the inherited server is told to answer; the dialog's request has to reach this path to
     * get the canned answer.
     */
    private static final String PATH = "/v2/user/visitorLogin";

    @Before
    public void setUp() {
        // Before every test the content provider is registered under authority
        // "com.ralvador.news", and AppUtils and CoreApp are initialised with the test application,
        // all before any dialog is built.
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(AppContentProvider.class, "com.ralvador.news");
        AppUtils.init(app);
        CoreApp.init(app);
    }

    private TouristLoginDialog signIn(String answer) throws Exception {
        // The answer is set before the dialog exists, so the request sent by the tap gets it.
        server.answer(PATH, 200, answer);
        TouristModel.DataModel visitor = new TouristModel.DataModel();
        visitor.setTitle("Visitor");
        // "tourist_login" is the choice btn2 acts on here; TouristLoginRouteTest gives the type
        // "login" instead.
        visitor.setType("tourist_login");
        TouristModel model = new TouristModel();
        model.setTitle("Sign in");
        model.setData(Collections.singletonList(visitor));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TouristLoginDialog dialog = new TouristLoginDialog(activity, model);
        dialog.show();
        dialog.findViewById(R.id.btn2).performClick();
        // Both tests expect the dialog to close, so this wait ends on a success and on a refusal
        // alike.
        MainLooper.await(() -> !dialog.isShowing());
        return dialog;
    }

    @Test
    public void visitorAnswerSignsTheUserIn() throws Exception {
        // success is sent as the string "true", not a JSON boolean; the user carries id 9,
        // username visitor9 and a token.
        TouristLoginDialog dialog = signIn("{\"success\":\"true\",\"user\":{\"id\":9,\"username\":\"visitor9\",\"access_token\":\"t9\"}}");

        assertFalse(dialog.isShowing());
        assertEquals("visitor9", UserManager.getInstance().getUser().getUsername());
    }

    @Test
    public void refusedAnswerLeavesNobodySignedIn() throws Exception {
        TouristLoginDialog dialog = signIn("{\"success\":\"false\"}");

        assertFalse(dialog.isShowing());
        // After a refusal UserManager holds no user at all, not an empty one.
        assertNull(UserManager.getInstance().getUser());
    }
}
