package com.ralvador.news.web.plugins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ralvador.news.ShowPicActivity;
import com.ralvador.news.service.AppService;
import com.ralvador.news.web.base.PluginContext;
import com.ralvador.news.web.base.PluginRegistry;
import com.ralvador.news.web.base.WebviewWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/** A page calls plugins through its JS bridge (NewsBridge.call(action, json)); they act on the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebBridgePluginsTest {

    private Activity activity;
    private WebView webView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new WebView(activity);
        activity.setContentView(webView);
        WebviewWrapper wrapper = new WebviewWrapper(webView, new FrameLayout(activity), activity, null);
        PluginContext context = wrapper.getPluginContext();
        wrapper.setPlugins(new PluginRegistry(wrapper, context)
                .register(new ShowToastPlugin(wrapper, context))
                .register(new SingleGalleryPlugin(wrapper, context))
                .register(new UserRefreshPlugin(wrapper, context)));
    }

    /** What the page's script does: NewsBridge.call(action, json). */
    private void pageCalls(String action, String json) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface(WebviewWrapper.BRIDGE_NAME);
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, action, json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showToastShowsThePageMessage() throws Exception {
        pageCalls("showToast", "{\"message\":\"Saved to favourites\"}");
        assertEquals("Saved to favourites", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showToastShowsNothingWithoutAMessageOrOnceThePageCloses() throws Exception {
        pageCalls("showToast", "{\"text\":\"x\"}");
        activity.finish();
        pageCalls("showToast", "{\"message\":\"late\"}");
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void singleGalleryOpensThePicturesAtTheIndex() throws Exception {
        pageCalls("singleGallery", "{\"img_arr\":\"[\\\"https://img.example/a.jpg\\\",\\\"https://img.example/b.jpg\\\"]\",\"index\":1}");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowPicActivity.class.getName(), started.getComponent().getClassName());
        assertArrayEquals(new String[]{"https://img.example/a.jpg", "https://img.example/b.jpg"},
                started.getStringArrayExtra("fileName"));
        assertEquals(1, started.getIntExtra("num", -1));
    }

    @Test
    public void userRefreshAsksTheAppServiceForTheUser() throws Exception {
        pageCalls("userRefresh", "{}");
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AppService.ACTION_UPDATE_USERINFO, service.getAction());
    }
}
