/*
 * Tests signing in to another app with this account. The authorize screen is built from an intent
 * carrying the asking app's package, name and id; clicking btn_login queries the oauth2/user path,
 * and the screen finishes after starting an intent back to the asker. A granted answer returns the
 * success code with the answer's data in the model extra, and a refused one returns the failure
 * code and no model. A separate hand-over screen, opened with no signed-in user, starts the login
 * screen with a login flag and finishes.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.ralvador.news.util.ApiConfig.AuthExtraKeys;
import com.ralvador.usercenter.ui.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import standin.MainLooper;
import standin.ServerTest;

/**
 * Signing in to another app with this account: the authorize screen asks the server's oauth2/user
 * endpoint and hands the answer back to the asking app's entry screen; the hand-over screen sends a
 * signed-out user to the login screen first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class DqdAuthActivityTest extends ServerTest {
    /**
     * One path serves both the canned answer and the check on what the screen wrote.
     */
    private static final String PATH = "/oauth2/user";

    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    /**
     * The package name picks the return target, and the app id is expected in the request body as
     * app_id=p1.
     */
    private static Intent askingApp() {
        return new Intent(RuntimeEnvironment.getApplication(), DqdAuthActivity.class)
                .putExtra(AuthExtraKeys.packageNameKey(), "com.example.partner")
                .putExtra(AuthExtraKeys.appNameKey(), "Partner")
                .putExtra(AuthExtraKeys.appIdKey(), "p1");
    }

    /**
     * Registers the answer, clicks sign-in, waits until the screen finishes and returns the intent
     * it started. Because of this, the outcome tests differ only in the JSON they feed.
     */
    private static Intent authorize(String answer) throws Exception {
        server.answer(PATH, 200, answer);
        DqdAuthActivity activity = Robolectric.buildActivity(DqdAuthActivity.class, askingApp()).setup().get();
        activity.findViewById(R.id.btn_login).performClick();
        MainLooper.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theSignInButtonSaysWhatItDoes() {
        DqdAuthActivity activity = Robolectric.buildActivity(DqdAuthActivity.class, askingApp()).setup().get();

        // The button's text must equal the sdk_lottery_auth_login string.
        assertEquals(activity.getString(R.string.sdk_lottery_auth_login), ((android.widget.Button) activity.findViewById(R.id.btn_login)).getText().toString());
    }

    @Test
    public void grantedAnswerGoesBackToTheAskingApp() throws Exception {
        Intent back = authorize("{\"code\":0,\"data\":{\"code\":\"abc\",\"state\":\"s\"}}");

        // The return target is the asker's package joined with DqdEntryActivity, e.g.
        // com.example.partner gives com.example.partner.DqdEntryActivity.
        assertEquals("com.example.partner.DqdEntryActivity", back.getComponent().getClassName());
        // 99 is only the fallback read when the code extra is absent.
        assertEquals(AuthExtraKeys.successCode(), back.getIntExtra(AuthExtraKeys.codeKey(), 99));
        assertTrue(back.getStringExtra(AuthExtraKeys.modelKey()).contains("abc"));
        // The app id from the asking intent reaches the server in the written body.
        assertTrue(server.written(PATH).contains("app_id=p1"));
    }

    @Test
    public void refusedAnswerReportsFailure() throws Exception {
        // A code of 401 and no data must count as a refusal.
        Intent back = authorize("{\"code\":401}");

        assertEquals(AuthExtraKeys.failureCode(), back.getIntExtra(AuthExtraKeys.codeKey(), 99));
        // A refusal carries no model extra at all.
        assertEquals(null, back.getStringExtra(AuthExtraKeys.modelKey()));
    }

    @Test
    public void signedOutUserIsSentToLogin() {
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), DqdLoginActivity.class)
                .putExtra(AuthExtraKeys.packageNameKey(), "com.example.partner");
        DqdLoginActivity activity = Robolectric.buildActivity(DqdLoginActivity.class, ask).setup().get();

        // The login intent is already recorded after setup, so the redirect happens on creation
        // with no click.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login intent must carry the login flag set to true.
        assertTrue(next.getBooleanExtra(AuthExtraKeys.loginFlagKey(), false));
        assertTrue(activity.isFinishing());
    }
}
