package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ServerTest;

/** The plain web screen opens a page of the server and shows the page's title in its bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class SimpleWebActivityTest extends ServerTest {
    @Test
    public void opensTheServerPageAndShowsItsTitle() {
        String page = server.url() + "/h5/service_protocol.html";
        SimpleWebActivity activity = Robolectric.buildActivity(SimpleWebActivity.class,
                SimpleWebActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), page, null)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        WebView web = WebActivityTest.findWebView(activity.getWindow().getDecorView());
        // the app's own host gets ?lang=… (LangUtil.fixUrl) once ApiConfig reads the server setting
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(page));
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Service protocol");
        assertEquals("Service protocol", ((TextView) activity.findViewById(R.id.view_titlebar_title)).getText().toString());
    }
}
