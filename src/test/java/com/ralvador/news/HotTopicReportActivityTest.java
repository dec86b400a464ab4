/*
 * Covers two screens fed by the test server. HotTopicActivity is built after the topic endpoint is
 * answered. The test waits until its list has rows, then checks that the title and rows come from
 * the first topic only. ReportActivity, opened for id 42 through its own intent factory, must show
 * an error toast and post nothing when no reason is chosen. When a reason is chosen, it must post
 * the id and the reason and then finish. A last test checks that the report's title is centred in
 * its bar.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.ralvador.news.util.ApiConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.MainLooper;
import standin.ServerTest;

/** The hot-topic screen (v3/topic/hotTopic) and the report screen (report/:id) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class HotTopicReportActivityTest extends ServerTest {
    @Before
    public void setUp() {
        // The app's API base must already point at this class's server; otherwise every request
        // below would go elsewhere.
        assertEquals(server.url(), ApiConfig.SERVER);
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    @Test
    public void hotTopicShowsTheFirstTopicsTitleAndRows() throws Exception {
        // Two topics are sent and the second has an empty list, so a row count of 2 can only come
        // from the first topic's two rows.
        server.answer("/v3/talk/app/topic/getMoreHotTopic", 200, "{\"code\":0,\"data\":{\"topic_list\":["
                + "{\"title\":\"Derby week\",\"list\":[{\"content\":\"Who wins?\",\"tag_color\":\"#ff0000\"},"
                + "{\"content\":\"Best goal\",\"tag_color\":\"#00ff00\"}]},"
                + "{\"title\":\"Second\",\"list\":[]}]}}");
        HotTopicActivity activity = Robolectric.buildActivity(HotTopicActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.tv_hot_topic_title);
        RecyclerView list = activity.findViewById(R.id.mrv_hot_topic);
        // The list fills only after the response is handled, so the test waits before reading the
        // title.
        MainLooper.await(() -> list.getAdapter().getItemCount() > 0);

        assertEquals("Derby week", title.getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void reportWithoutReasonSendsNothing() throws Exception {
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class,
                ReportActivity.getIntent(RuntimeEnvironment.getApplication(), "42")).setup().get();
        // No reason button is clicked before the submit.
        activity.findViewById(R.id.report_submit).performClick();

        assertEquals(activity.getString(R.string.report_error_null), ShadowToast.getTextOfLatestToast());
        // written returns null when no body reached the path, which shows that no report was sent.
        assertNull(server.written("/v2/dqh/report/archive/42"));
        // The screen must stay open after a rejected submit.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void reportWithReasonPostsItAndCloses() throws Exception {
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class,
                ReportActivity.getIntent(RuntimeEnvironment.getApplication(), "42")).setup().get();
        // The radio_tort choice is expected to be sent as reason_id=3.
        activity.findViewById(R.id.radio_tort).performClick();
        activity.findViewById(R.id.report_submit).performClick();
        // Finishing marks the end of the submit, so the test waits on it before reading the posted
        // body.
        MainLooper.await(activity::isFinishing);

        String body = server.written("/v2/dqh/report/archive/42");
        assertTrue(body.contains("id=42") && body.contains("reason_id=3"));
        assertEquals(activity.getString(R.string.report_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theReportsTitleStandsInTheMiddleOfItsBar() {
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class,
                ReportActivity.getIntent(RuntimeEnvironment.getApplication(), "42")).setup().get();
        // Idling the main looper runs the pending layout so the title has its final position.
        shadowOf(Looper.getMainLooper()).idle();
        View bar = activity.findViewById(R.id.titlebar_layout);
        View title = activity.findViewById(R.id.view_titlebar_title);
        // Centred means that left plus right equals the bar's width. For example, in a bar 1080
        // wide a title at 440-640 gives 1080, which is off by 0. Up to 2 pixels of rounding is
        // allowed.
        assertTrue("title from " + title.getLeft(), Math.abs(title.getLeft() + title.getRight() - bar.getWidth()) <= 2);
    }
}
