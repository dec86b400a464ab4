package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.ralvador.news.web.base.IPageInterface;
import com.ralvador.news.web.plugins.OpenScannerPlugin;
import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A page's openScanner call opens the scan screen for a result; the code it decodes goes back to the page's screen. */
@RunWith(RobolectricTestRunner.class)
public class CaptureXActivityTest {

    /** The web page's screen, as a plugin sees it. */
    public static IPageInterface pageOf(Activity activity) {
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

    @Test
    public void aCodeScannedForThePageGoesBackAsTheResult() throws Exception {
        H5VideoFullScreenActivityTest.routeFromThisApp();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new OpenScannerPlugin(null, pageOf(page)).onHandle("openScanner", null, null);

        ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(OpenScannerPlugin.REQUEST_CODE_SCAN, opened.requestCode);
        assertEquals(CaptureXActivity.class.getName(), opened.intent.getComponent().getClassName());
        CaptureXActivity scanner = Robolectric.buildActivity(CaptureXActivity.class, opened.intent).setup().get();

        FrameLayout frame = scanner.findViewById(R.id.qr_view);
        ((RemoteView) frame.getChildAt(0)).onDecoded(new HmsScan("ralvador://v1/news/1"));

        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Intent result = shadowOf(scanner).getResultIntent();
        assertEquals("ralvador://v1/news/1", result.getStringExtra(OpenScannerPlugin.EXTRA_SCAN_RESULT));
    }
}
