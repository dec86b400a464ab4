/*
 * Calls the article screen's plugins the way its page script does, then checks what each one does
 * to the screen: toasts, a picture gallery, a user refresh, sign-out, a notification dialog and a
 * task toast. openArticle answers the article info request on the test server and launches
 * NewsDetailActivity for article 91001. pageCalls finds the WebView inside webview_layout, takes
 * the bridge object registered under WebviewWrapper.BRIDGE_NAME and invokes its call(action, json)
 * by reflection, then idles the main looper. Both helpers are public and static because other
 * tests in this package reuse them.
 */
package com.ralvador.news.web.plugins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralvador.core.ImageLoader;
import com.ralvador.core.UserManager;
import com.ralvador.news.NewsDetailActivity;
import com.ralvador.news.ShowPicActivity;
import com.ralvador.news.db.AppContentProvider;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.service.AppService;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.NotificationSettingDialog;
import com.ralvador.news.web.base.WebviewWrapper;
import com.renvato.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import standin.ApiServer;
import standin.ServerTest;

/** The article page's script calls the plugins its screen registered (NewsBridge.call(action, json)); they act on the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "standin")
public class WebBridgePluginsTest extends ServerTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = openArticle(server);
    }

    /** The article page as a link opens it. */
    public static Activity openArticle(ApiServer server) {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.init(app);
        ImageLoader.init(app, app.getCacheDir());
        // The answer is registered before the activity is built, so it is ready whenever the
        // screen asks for article 91001.
        server.answer("/articles/info/91001", 200, "{\"id\":\"91001\",\"title\":\"Derby\"}");
        // NEWS_ID_KEY is put as a long, and 91001L matches the path answered above.
        Intent intent = new Intent(app, NewsDetailActivity.class).putExtra("NEWS_ID_KEY", 91001L);
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    }

    /** What the page's script does: NewsBridge.call(action, json). */
    public static void pageCalls(Activity article, String action, String json) throws Exception {
        // Assumes the page WebView is the first child of webview_layout.
        WebView page = (WebView) ((ViewGroup) article.findViewById(R.id.webview_layout)).getChildAt(0);
        Object bridge = shadowOf(page).getJavascriptInterface(WebviewWrapper.BRIDGE_NAME);
        // The method is looked up by name because the bridge's type is not referenced here;
        // setAccessible lets the call go through even when that class is not public.
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, action, json);
        // Plugins may post their work to the main thread, and idling runs it so the assertions see
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showToastShowsThePageMessage() throws Exception {
        pageCalls(activity, "showToast", "{\"message\":\"Saved to favourites\"}");
        assertEquals("Saved to favourites", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showToastShowsNothingWithoutAMessageOrOnceThePageCloses() throws Exception {
        // Resetting first stops a toast from an earlier test from breaking the null check.
        ShadowToast.reset();
        // "text" is not the key the plugin reads, so this call shows no toast.
        pageCalls(activity, "showToast", "{\"text\":\"x\"}");
        activity.finish();
        // This call carries a valid message, but it comes after finish(), so it must also show
        // nothing.
        pageCalls(activity, "showToast", "{\"message\":\"late\"}");
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void singleGalleryOpensThePicturesAtTheIndex() throws Exception {
        // img_arr is itself a JSON string holding an array, which is why its quotes are escaped
        // twice. Index 1 becomes the "num" extra.
        pageCalls(activity, "singleGallery", "{\"img_arr\":\"[\\\"https://img.example/a.jpg\\\",\\\"https://img.example/b.jpg\\\"]\",\"index\":1}");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowPicActivity.class.getName(), started.getComponent().getClassName());
        assertArrayEquals(new String[]{"https://img.example/a.jpg", "https://img.example/b.jpg"},
                started.getStringArrayExtra("fileName"));
        // The default of -1 makes a missing "num" extra fail the check.
        assertEquals(1, started.getIntExtra("num", -1));
    }

    @Test
    public void userRefreshAsksTheAppServiceForTheUser() throws Exception {
        pageCalls(activity, "userRefresh", "{}");
        boolean asked = false;
        // Other services may start as well, so the loop drains them all and passes if any one has
        // the update-user action.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            asked |= AppService.ACTION_UPDATE_USERINFO.equals(next.getAction());
        }
        assertTrue(asked);
    }

    @Test
    public void userKickOutSignsTheUserOut() throws Exception {
        Robolectric.setupContentProvider(AppContentProvider.class, "com.ralvador.news");
        UserEntity user = new UserEntity();
        user.setId(7);
        user.setAccess_token("tok-7");
        UserManager.getInstance().saveUser(user);
        pageCalls(activity, "userKickOut", "{}");
        // getUser returning null shows the saved user 7 was signed out.
        assertNull(UserManager.getInstance().getUser());
    }

    @Test
    public void showPushDialogAsksToTurnOnNotifications() throws Exception {
        // Only the title is checked; desc and status reach the dialog but are not asserted.
        pageCalls(activity, "showPushDialog", "{\"status\":true,\"title\":\"Stay informed\",\"desc\":\"Goals as they happen\"}");
        NotificationSettingDialog dialog = (NotificationSettingDialog) ShadowDialog.getLatestDialog();
        assertEquals("Stay informed", ((TextView) dialog.findViewById(R.id.notification_setting_title)).getText().toString());
    }

    @Test
    public void showTaskToastShowsTheTasksMessageAndAward() throws Exception {
        pageCalls(activity, "showTaskToast", "{\"message\":\"Article read\",\"gold\":\"+10 coins\",\"last_num\":2}");
        // The task toast uses a custom view, so its message and award are read from that view by
        // id.
        android.view.View toast = ShadowToast.getLatestToast().getView();
        assertEquals("Article read", ((TextView) toast.findViewById(R.id.task_toast_message)).getText().toString());
        assertEquals("+10 coins", ((TextView) toast.findViewById(R.id.task_toast_award)).getText().toString());
    }
}
