package com.ralvador.news.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralvador.news.start.StartApp;
import com.renvato.core.R;

import com.ralvador.core.UserManager;
import com.ralvador.news.entity.UserEntity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** The Cordova page screen opened by its link loads the page, and its plugins answer the page's calls. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"standin", "com.ralvador.news.start"})
public class CordovaActivityTest extends ServerTest {

    @Test
    public void theLinkOpensThePageAndItsRequestGoesThroughTheApp() throws Exception {
        String page = server.url() + "/pages/vote";
        // Uri.encode escapes the colon and slashes of the page url, so the whole url travels in
        // one path segment of the link.
        CordovaActivity screen = (CordovaActivity) StartApp.launch(
                StartApp.startIntent("ralvador://v1/other/cordova/" + Uri.encode(page), ""));
        SystemWebView web = screen.findViewById(R.id.cordova_webview);
        // The web view's last loaded url must be exactly the decoded page url.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        screen.getCordovaWebView().getPluginManager().exec("DQCDVPluginHtmlRequest", "request", "cb1",
                "[{\"url\":\"" + server.url() + "/v1/vote\",\"method\":\"POST\",\"params\":{\"choice\":\"2\"}}]");
        // The request is not finished when exec returns, so the test waits until the server has
        // recorded a body for /v1/vote.
        MainLooper.await(() -> server.written("/v1/vote") != null);
        // The params object is expected to arrive in the written body as the form field choice=2.
        assertTrue(server.written("/v1/vote").contains("choice=2"));
    }

    @Test
    public void theTitleBarSharesWhatThePageSetAndBackCloses() throws Exception {
        CordovaActivity screen = (CordovaActivity) StartApp.launch(
                StartApp.startIntent("ralvador://v1/other/cordova/" + Uri.encode(server.url() + "/pages/vote"), ""));
        screen.getCordovaWebView().getPluginManager().exec("DQCDVPluginShare", "setShareInfo", "cb2",
                "[{\"title\":\"Vote now\",\"url\":\"https://example.com/vote\"}]");
        View titleBar = screen.findViewById(R.id.simple_title_view2);
        titleBar.findViewById(R.id.iv_share).performClick();
        // The share icon starts an activity whose extras carry the title and url the page set.
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals("Vote now", share.getStringExtra("title"));
        assertEquals("https://example.com/vote", share.getStringExtra("url"));

        titleBar.findViewById(R.id.lib_title_web_back).performClick();
        // isFinishing becomes true once finish has been called, which the back button must do.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thePagesTitleShowsInTheTitleBar() throws Exception {
        CordovaActivity screen = (CordovaActivity) StartApp.launch(
                StartApp.startIntent("ralvador://v1/other/cordova/" + Uri.encode(server.url() + "/pages/vote"), ""));
        screen.getCordovaWebView().getPluginManager().exec("DQCDVPluginNavigation", "setTitle", "cb4", "[\"Fan vote\"]");
        String shown = StartApp.describe(screen);
        assertTrue(shown, shown.contains("Fan vote"));
    }

    @Test
    public void thePageLearnsWhoIsSignedInOrThatNobodyIs() throws Exception {
        CordovaActivity screen = (CordovaActivity) StartApp.launch(
                StartApp.startIntent("ralvador://v1/other/cordova/" + Uri.encode(server.url() + "/pages/me"), ""));
        CordovaPlugin userInfo = screen.getCordovaWebView().getPluginManager().getPlugin("DQCDVPluginUserInfo");
        PluginResult[] answer = new PluginResult[1];
        // Captures the plugin's result instead of sending it to the web view, so its status and
        // message can be read. Each execute overwrites answer[0].
        CallbackContext page = new CallbackContext("cb3", screen.getCordovaWebView()) {
            @Override
            public void sendPluginResult(PluginResult result) {
                answer[0] = result;
            }
        };
        userInfo.execute("getUserInfo", new JSONArray(), page);
        // With no user saved, the plugin answers ERROR.
        assertEquals(PluginResult.Status.ERROR.ordinal(), answer[0].getStatus());

        // Saves the sample user as the signed-in user. The OK answer's JSON message must then
        // carry that user's access_token.
        UserManager.getInstance().saveUser((UserEntity) StartApp.readTyped("samples/extras/user.json"));
        userInfo.execute("getUserInfo", new JSONArray(), page);
        assertEquals(PluginResult.Status.OK.ordinal(), answer[0].getStatus());
        assertEquals("tok-2000000007", new JSONObject(answer[0].getMessage()).getString("access_token"));
    }
}
