/*
 * Drives the "app_reserve_install" page action through a bridge web view wired with the default
 * plugin set, and checks the two outcomes that depend on the saved reserve list. setUp clears that
 * list first, so each test starts with no reserved app. One test then expects a
 * ReserveDownloadDialog. The other saves a reservation for the same package beforehand and expects
 * only a toast. Calls go through WebViewWrapperTest.pageCalls, the same path a page script takes.
 */
package com.ralvador.news.web.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;


import com.ralvador.news.dialog.ReserveDownloadDialog;
import com.ralvador.news.model.ReserveModel;
import com.ralvador.news.util.AppSettings;
import com.ralvador.news.view.NestedJsBridgeWebView;
import com.ralvador.news.web.base.WebPluginFactory;
import com.ralvador.news.web.base.WebViewWrapper;
import com.ralvador.news.web.base.WebViewWrapperTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** A page's "app_reserve_install" call (a default plugin) asks to reserve the app, unless it is reserved already. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppReserveInstallPluginTest {
    private Activity activity;
    private NestedJsBridgeWebView web;

    @Before
    public void setUp() {
        // AppSettings values outlive a single test, so a leftover reservation from another test
        // would turn the dialog case into the toast case; clearing "reserve_list" prevents that.
        AppSettings.putObject("reserve_list", null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        web = new NestedJsBridgeWebView(activity);
        WebViewWrapper wrapper = new WebViewWrapper(web, new FrameLayout(activity), WebViewWrapperTest.pageOf(activity), null);
        // The factory has to be attached before any page call, and addDefaultPlugins is what
        // registers a handler for "app_reserve_install".
        wrapper.setPluginFactory(new WebPluginFactory(wrapper, wrapper.getPageHelper()).addDefaultPlugins());
    }

    private void pageCalls(String name, String json) throws Exception {
        WebViewWrapperTest.pageCalls(web, name, json);
    }

    @Test
    public void asksToReserveAnAppNotReservedYet() throws Exception {
        pageCalls("app_reserve_install", "{\"package_name\":\"com.example.game\"}");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReserveDownloadDialog);
    }

    @Test
    public void aReservedAppIsOnlyToldSo() throws Exception {
        // The saved model's package_name equals the one in the page payload; that match is what
        // makes the app count as already reserved.
        AppSettings.saveReserve(activity, new ReserveModel("{\"package_name\":\"com.example.game\"}"));
        pageCalls("app_reserve_install", "{\"package_name\":\"com.example.game\"}");
        // The toast text is compared literally, so any change to that string breaks this check.
        assertEquals("已成功预约", ShadowToast.getTextOfLatestToast());
    }
}
