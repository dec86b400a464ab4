/*
 * Tests the scan screen in two modes. When a web page's bridge dispatches openScanner, the page
 * starts the screen for a result. The test then decodes a code by calling onDecoded on the scan
 * view inside qr_view, hands the scanner's result back to the page, and checks the bridge callback
 * got the text. Opened on its own, the screen sends a "code:" value to sign-in when no user is
 * saved and other text to QrErrorsActivity. With a saved user it shows a dialog whose approve
 * button leads to the server calls answered by the inherited server.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.JsonObject;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.ralvador.core.UserManager;
import com.ralvador.news.db.AppContentProvider;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.fragment.WebFragment;
import com.ralvador.news.web.base.IPageInterface;
import com.ralvador.usercenter.ui.LoginActivity;
import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.MainLooper;
import standin.ServerTest;

/**
 * A page's openScanner call opens the scan screen for a result; the code it decodes goes back to the page. Opened on
 * its own, the screen approves a web sign-in code with the server, or hands other codes on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class CaptureXActivityTest extends ServerTest {

    /** The web page's screen, as a plugin sees it. */
    public static IPageInterface pageOf(Activity activity) {
        // Each of the three methods forwards straight to the given activity, which serves as both
        // activity and context.
        return new IPageInterface() {
            public Activity getActivity() {
                return activity;
            }

            public android.content.Context getContext() {
                return activity;
            }

            public void startActivity(Intent intent) {
                activity.startActivity(intent);
            }
        };
    }

    /** The app's web page screen opened on a page, as a link opens it. */
    public static WebActivity openPage(String url) throws Exception {
        H5VideoFullScreenActivityTest.routeFromThisApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", url);
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // Idling the main looper runs work posted during setup, such as pending fragment work,
        // before bridgeOf searches the fragments.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** The page's bridge web view, whose dispatch is the page's call of a native handler. */
    public static BridgeWebView bridgeOf(WebActivity page) {
        // Returns the web view of the first WebFragment found, and fails with AssertionError if
        // the page holds none.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WebFragment) {
                return ((WebFragment) fragment).getWebViewWrapper().getWebView();
            }
        }
        throw new AssertionError("no web page");
    }

    private static CaptureXActivity scan(Intent intent, String code) {
        CaptureXActivity scanner = Robolectric.buildActivity(CaptureXActivity.class, intent).setup().get();
        FrameLayout frame = scanner.findViewById(R.id.qr_view);
        ((RemoteView) frame.getChildAt(0)).onDecoded(new HmsScan(code));
        return scanner;
    }

    @Test
    public void aCodeScannedForThePageGoesBackToThePage() throws Exception {
        WebActivity page = openPage("https://pages.example/scan.html");
        List<String> answers = new ArrayList<>();
        // answers::add collects every reply the native handler sends back through the bridge
        // callback.
        bridgeOf(page).dispatch("openScanner", new JsonObject(), answers::add);

        // Read as a start-for-result, which a plain getNextStartedActivity would not report with
        // its request.
        ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(CaptureXActivity.class.getName(), opened.intent.getComponent().getClassName());
        CaptureXActivity scanner = scan(opened.intent, "ralvador://v1/news/1");
        assertTrue(scanner.isFinishing());

        // Delivers the scanner's result code and intent to the page, as the system would when the
        // scanner closes.
        shadowOf(page).receiveResult(opened.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // Exactly one answer is expected, equal to the decoded text.
        assertEquals(Collections.singletonList("ralvador://v1/news/1"), answers);
    }

    @Test
    public void onTheScanScreenItselfASignInCodeAsksASignedOutUserToSignInAndOtherTextShowsTheErrorPage() {
        Intent own = new Intent(RuntimeEnvironment.getApplication(), CaptureXActivity.class);
        // The started intents are read from the application's shadow, not the scanner's.
        scan(own, "code:abc");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // The same intent builds a second, separate scanner instance.
        scan(own, "just some text");
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QrErrorsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("just some text", next.getStringExtra("result"));
    }

    @Test
    public void aSignedInUserScanningAWebSignInCodeApprovesItWithTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The provider, AppUtils.init and saveUser all run before the scan, so the screen finds a
        // saved user and takes the signed-in path.
        Robolectric.setupContentProvider(AppContentProvider.class, "com.ralvador.news");
        AppUtils.init(app);
        UserEntity user = new UserEntity();
        user.id = 3;
        UserManager.getInstance().saveUser(user);
        // Both server paths get a success answer before scanning; the auth path ends in the text
        // after "code:".
        server.answer("/qrcode/auth/abc", 200, "{\"success\":true}");
        server.answer("/qrcode/confirm", 200, "{\"success\":true}");
        try {
            CaptureXActivity scanner = scan(new Intent(app, CaptureXActivity.class), "code:abc");
            View approve = ShadowDialog.getLatestDialog().findViewById(R.id.btn_login_web);
            // The button is awaited instead of clicked at once, because it only becomes visible
            // later in the flow.
            MainLooper.await(() -> approve.getVisibility() == View.VISIBLE);
            approve.performClick();
            MainLooper.await(scanner::isFinishing);
            assertEquals(app.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        } finally {
            // Logging out in finally keeps the saved user from leaking into other tests, even when
            // an assertion fails.
            UserManager.getInstance().logout();
        }
    }
}
