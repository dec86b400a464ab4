/*
 * Runs the news tab fragment and the DQDAds request API against an ApiServer that serves files
 * under samples/api, with per-path answers set by each test. The first test points a tab at the
 * server, attaches the fragment to a real activity and polls the rendered text for the sample ad's
 * title. The second loads the same slot twice, first from a good answer and then from a server
 * error, and expects the ad from the first answer both times.
 */
package com.ralvador.ads.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ralvador.core.ImageLoader;
import com.ralvador.news.fragment.NewsLatest2Fragment;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.ApiServer;

/** A news tab's ad slot loads the app's own ad from the ad server and shows it among the articles. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class FeedAdSlotTest {
    /**
     * Started once for the class and shared by both tests, which reset it before setting their own
     * answers.
     */
    private static ApiServer server;

    private static String sampleAds;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(new File("samples/api"));
        // The sample ad answer as UTF-8 text, so tests can serve it again after a reset.
        sampleAds = new String(java.nio.file.Files.readAllBytes(new File("samples/api/ads/plat/v4.json").toPath()), "UTF-8");
    }

    /**
     * Polls for up to five seconds, draining the main looper between checks so posted callbacks
     * run; on timeout it returns quietly and leaves the verdict to the caller's assert.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Collects the text of every TextView under view, depth first, into out; other leaf views add
     * nothing.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void theTabShowsTheServersAd() throws Exception {
        server.reset();
        server.answer("/ads/plat/v4", 200, sampleAds);
        server.answer("/data/index", 200, "[]");
        server.answer("/tab/headlines", 200, "{\"data\":{\"articles\":["
                + "{\"id\":1,\"title\":\"First article\",\"extend\":[\"cover\"]},"
                + "{\"id\":2,\"title\":\"Second article\",\"extend\":[\"cover\"]},"
                + "{\"id\":3,\"title\":\"Third article\",\"extend\":[\"cover\"]}]}}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImageLoader.init(activity, activity.getCacheDir());
        TabsDbModel tab = new TabsDbModel();
        tab.id = "1";
        tab.label = "Headlines";
        tab.api = server.url() + "/tab/headlines";
        NewsLatest2Fragment page = NewsLatest2Fragment.newInstance(tab, 0);
        page.setUserVisibleHint(true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        List<String> shown = new ArrayList<>();
        await(() -> {
            // Cleared on each poll so the list holds only what the view shows now.
            shown.clear();
            texts(page.getView(), shown);
            return shown.contains("Season tickets on sale now");
        });
        // The collected texts form the failure message, showing what was on screen.
        assertTrue(shown.toString(), shown.contains("Season tickets on sale now"));
    }

    /**
     * Turns the callback-based DQDAds.request into a blocking call; success and error both set the
     * flag, so an error returns an empty list instead of waiting out the five seconds.
     */
    private static List<AdsModel> load() throws Exception {
        final List<AdsModel> got = new ArrayList<>();
        // A one-element array, because the anonymous listener can change an element but cannot
        // reassign a captured local.
        final boolean[] answered = {false};
        DQDAds.request(new DQDAds.AdsResponse() {
            @Override
            public void onSuccess(List<AdsModel> list) {
                got.addAll(list);
                answered[0] = true;
            }

            @Override
            public void onError() {
                answered[0] = true;
            }
        }, "slot", new AdsRequestModel("tab", "2", "1"));
        await(() -> answered[0]);
        return got;
    }

    @Test
    public void whenTheAdServerFailsTheAdsKeptFromItsLastAnswerShow() throws Exception {
        server.reset();
        server.answer("/ads/plat/v4", 200, sampleAds);
        DQDAds.init(RuntimeEnvironment.getApplication());
        List<AdsModel> fresh = load();
        assertEquals(1, fresh.size());
        assertEquals("Season tickets on sale now", fresh.get(0).ad_source.title);
        assertEquals(1, fresh.get(0).position);

        // The same path now fails with 500, and the ad still comes back with the aid from the
        // first answer.
        server.answer("/ads/plat/v4", 500, "{}");
        List<AdsModel> kept = load();
        assertEquals(1, kept.size());
        assertEquals("sample-ad-1", kept.get(0).aid);
    }
}
