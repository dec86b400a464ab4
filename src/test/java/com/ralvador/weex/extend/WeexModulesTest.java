package com.ralvador.weex.extend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.github.mzule.activityrouter.router.ExtraTypes;
import com.github.mzule.activityrouter.router.Routers;
import com.ralvador.news.WebActivity;
import com.ralvador.weex.extend.adapter.IWXVolleyHttpAdapter;
import com.ralvador.weex.extend.module.CustomEvent;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.MainLooper;
import standin.ServerTest;

/** The Weex HTTP adapter and event module, as the engine calls them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "standin")
public class WeexModulesTest extends ServerTest {

    /** Sends the request and waits for its last answer; each answer as "status body" when it came (the adapter reuses one response). */
    private static List<String> send(WXRequest request, final WXResponse[] last) throws Exception {
        // Filled on the main looper and read only after MainLooper.await, so no locking is needed.
        final List<String> finished = new ArrayList<>();
        new IWXVolleyHttpAdapter().sendRequest(request, new IWXHttpAdapter.OnHttpListener() {
            @Override
            public void onHttpStart() {
            }

            @Override
            public void onHttpFinish(WXResponse response) {
                // The caller reads the final response through this one-slot array, since a
                // callback cannot assign a local.
                last[0] = response;
                // The string is built right away because the adapter reuses one response object. A
                // null body counts as empty, which gives "304 " or "200 ".
                finished.add(response.statusCode + " " + (response.originalData == null ? "" : new String(response.originalData, StandardCharsets.UTF_8)));
            }
        });
        // A trailing 304 is only the kept copy, and the server's own answer follows it. Waiting
        // past it means the returned list holds every answer of the request.
        MainLooper.await(() -> !finished.isEmpty() && !finished.get(finished.size() - 1).startsWith("304"));
        return finished;
    }

    /**
     * A null method is passed as is, and the first test shows it still reaches the server's
     * answer.
     */
    private static WXRequest request(String url, String method) {
        WXRequest request = new WXRequest();
        request.url = url;
        request.method = method;
        return request;
    }

    @Test
    public void adapterAnswersWithTheServersBodyAndThenItsKeptCopyFirst() throws Exception {
        server.answer("/weex/page", 200, "{\"title\":\"Derby\"}");
        WXResponse[] last = new WXResponse[1];
        // On the first request nothing is kept yet, so the only answer is the server's 200.
        assertEquals(Collections.singletonList("200 {\"title\":\"Derby\"}"), send(request(server.url() + "/weex/page", null), last));
        // The repeated request answers twice, in order: the kept body marked 304, then the fresh
        // 200 from the server.
        assertEquals(java.util.Arrays.asList("304 {\"title\":\"Derby\"}", "200 {\"title\":\"Derby\"}"),
                send(request(server.url() + "/weex/page", null), last));
    }

    @Test
    public void adapterPostsTheParamsAndReportsTheServersErrorOrAMissingUrl() throws Exception {
        // The 500 body carries errCode, errMesg and message, and the asserts below show each one
        // landing in its own response field.
        server.answer("/weex/vote", 500, "{\"errCode\":40005,\"errMesg\":\"expired\",\"message\":\"Sign in again\"}");
        WXRequest post = request(server.url() + "/weex/vote", "POST");
        post.body = "choice=home";
        WXResponse[] last = new WXResponse[1];
        send(post, last);
        WXResponse error = last[0];
        // The server received the POST body exactly as set on the request.
        assertEquals("choice=home", server.written("/weex/vote"));
        assertEquals("40005", error.statusCode);
        assertEquals("expired", error.errorMsg);
        assertEquals("Sign in again", error.toastMsg);

        // With no URL, the adapter still answers, with status 404 and errorCode "-1".
        send(request(null, null), last);
        WXResponse noUrl = last[0];
        assertEquals("404", noUrl.statusCode);
        assertEquals("-1", noUrl.errorCode);
    }

    @Test
    public void adapterPostsThePagesBodyAndKeepsItsHeadersOutOfIt() throws Exception {
        server.answer("/weex/comment", 200, "{}");
        WXRequest post = request(server.url() + "/weex/comment", "POST");
        post.body = "{\"text\":\"Derby\"}";
        // paramMap adds an X-Page entry beside the body. The assert shows none of it is written
        // into the posted body.
        post.paramMap = Collections.singletonMap("X-Page", "comment");
        send(post, new WXResponse[1]);
        assertEquals("{\"text\":\"Derby\"}", server.written("/weex/comment"));
    }

    @Test
    public void eventModuleAnswersThePagesRequestAndOpensItsLink() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomEvent module = new CustomEvent();
        // The module is given an SDK instance over a real activity, so openOldRouter has an
        // activity to start from and to finish.
        module.mWXSDKInstance = new WXSDKInstance(activity);

        server.answer("/weex/h5", 200, "{\"list\":[1,2]}");
        final List<Object> answers = new ArrayList<>();
        // The page's request is a JSON string with method, url and optional param, and each answer
        // goes to the callback.
        module.htmlRequest("{\"method\":\"get\",\"url\":\"" + server.url() + "/weex/h5\",\"param\":{\"page\":\"1\"}}", answers::add);
        server.answer("/weex/down", 503, "{}");
        module.htmlRequest("{\"method\":\"get\",\"url\":\"" + server.url() + "/weex/down\"}", answers::add);
        // The two requests run at the same time, so their answers can come back in either order.
        MainLooper.await(() -> answers.size() == 2);
        // The successful answer is a fastjson JSONObject and the failed one an org.json
        // JSONObject, so each is picked out by its type, not its position.
        JSONObject ok = (JSONObject) answers.get(answers.get(0) instanceof JSONObject ? 0 : 1);
        org.json.JSONObject failed = (org.json.JSONObject) answers.get(answers.get(0) instanceof JSONObject ? 1 : 0);
        assertEquals(2, ok.getJSONObject("_responseWrapedByNative").getJSONArray("list").size());
        // Under _responseWrapedByNative, the success carries the server's list (2 items) and the
        // 503 failure carries code 1002.
        assertEquals(1002, failed.getJSONObject("_responseWrapedByNative").getInt("code"));

        // Gives the AppCore class a static application for this test through reflection.
        ReflectionHelpers.setStaticField(com.ralvador.core.AppCore.class, "application", RuntimeEnvironment.getApplication());
        // Maps the "url" route to WebActivity; the assert below shows an https scheme opens that
        // activity.
        Routers.map("url", WebActivity.class, null, new ExtraTypes());
        // isClose "1" also finishes the calling activity, as the last assert checks.
        module.openOldRouter("{\"scheme\":\"https://m.example.com/a\",\"isClose\":\"1\"}");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
