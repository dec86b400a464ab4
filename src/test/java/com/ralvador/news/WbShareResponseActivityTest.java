/*
 * Passes an error code and message to the share answer screen as intent extras, then records what
 * the screen reports to the callback set on NewsShareManager. answer installs a callback that
 * appends ok:, cancel: or fail: entries to told, then creates the activity. tearDown clears the
 * callback, since the manager is reached through getInstance and would otherwise keep this test's
 * callback for later tests.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.ralvador.news.share.NewsShareManager;
import com.ralvador.news.share.ShareCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The Weibo answer screen tells the share under way how it ended, then closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WbShareResponseActivityTest {
    /**
     * Records each callback call in order; its string form shows both what was reported and how
     * many times.
     */
    private final List<String> told = new ArrayList<>();

    @After
    public void tearDown() {
        NewsShareManager.getInstance().setCallback(null);
    }

    private WbShareResponseActivity answer(int code, String message) {
        // The callback is installed before the activity is created, because create() alone must
        // deliver the report.
        NewsShareManager.getInstance().setCallback(new ShareCallback() {
            @Override
            public void onShareSuccess(String platform) {
                told.add("ok:" + platform);
            }

            @Override
            public void onShareCancel(String platform) {
                told.add("cancel:" + platform);
            }

            @Override
            public void onShareFail(String platform, String msg) {
                told.add("fail:" + msg);
            }
        });
        // The code and message travel under the _weibo_resp_errcode and _weibo_resp_errstr extras
        // that the screen reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WbShareResponseActivity.class)
                .putExtra("_weibo_resp_errcode", code)
                .putExtra("_weibo_resp_errstr", message);
        // Only create() runs, so the checks reflect what happens in onCreate.
        return Robolectric.buildActivity(WbShareResponseActivity.class, intent).create().get();
    }

    @Test
    public void sharedAnswerIsASuccess() {
        WbShareResponseActivity activity = answer(0, null);
        // Code 0 reports success exactly once, for platform weibo, and the screen is finishing.
        assertEquals("[ok:weibo]", told.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedAnswerPassesTheMessageOn() {
        // Code 2 reports failure with the message passed through unchanged.
        answer(2, "quota");
        assertEquals("[fail:quota]", told.toString());
    }
}
