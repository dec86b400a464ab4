/*
 * Each test gives the ServerTest server a status and JSON body for one path, opens a screen, and
 * waits on the main looper until the expected text appears. It then compares the texts gathered
 * from the screen's views against values taken from that body.
 */
package com.ralvador.lottery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.news.LotteryCaseDetailActivity;
import com.ralvador.news.view.EmptyView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.MainLooper;
import standin.ServerTest;

/** The expert lottery screens against the stand-in server: the plan list, a plan's detail, the refunds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin", qualifiers = "w400dp-h2000dp")
public class ExpertLotteryScreensTest extends ServerTest {

    /**
     * The image loader is set up before every test, ahead of building any screen.
     */
    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    /**
     * Collects texts depth-first, in child order. A TextView adds its own text; any other
     * ViewGroup adds what its children collect, and other views add nothing.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void thePlanListShowsTheExpertsPlansAndAPlanOpensItsDetail() throws Exception {
        // The body has one plan with id p9 and status "1", plus one match; the test later looks
        // for these values on screen.
        server.answer("/plan/getAll", 200, "{\"code\":\"0\",\"data\":{\"next\":\"\",\"list\":[{\"expertInfo\":{\"expertId\":\"e1\",\"expertName\":\"老王\"},"
                + "\"planInfo\":{\"planId\":\"p9\",\"summary\":\"主胜稳胆\",\"status\":\"1\"},\"matchInfo\":[{\"matchNumber\":\"周三001\",\"teamA\":\"阿森纳\",\"teamB\":\"切尔西\"}]}]}}");
        ExpertLotteryActivity activity = Robolectric.buildActivity(ExpertLotteryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(com.ralvador.news.R.id.list);
        // The response arrives asynchronously, so the test waits until the plan's summary is on
        // screen before checking anything.
        MainLooper.await(() -> texts(list).contains("主胜稳胆"));

        // "Free" does not appear in the body, so that text comes from the screen itself for this
        // plan. The other five strings all come from the body.
        assertTrue(texts(list).toString(), texts(list).containsAll(Arrays.asList("老王", "主胜稳胆", "周三001", "阿森纳", "切尔西", "Free")));
        // Tapping the first row must start LotteryCaseDetailActivity with the plan's id, p9, under
        // the plan_id extra.
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LotteryCaseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p9", next.getStringExtra("plan_id"));
    }

    @Test
    public void theRecommendedExpertsShowEveryExpert() throws Exception {
        // The experts.win array names three experts, and all three must appear in the list
        // alongside the plan.
        server.answer("/plan/getAll", 200, "{\"code\":\"0\",\"data\":{\"next\":\"\",\"experts\":{\"win\":[{\"id\":\"e1\",\"name\":\"老王\"},"
                + "{\"id\":\"e2\",\"name\":\"红单王\"},{\"id\":\"e3\",\"name\":\"北单张\"}]},\"list\":[{\"expertInfo\":{\"expertId\":\"e1\",\"expertName\":\"老王\"},"
                + "\"planInfo\":{\"planId\":\"p9\",\"summary\":\"主胜稳胆\",\"status\":\"1\"},\"matchInfo\":[{\"matchNumber\":\"周三001\",\"teamA\":\"阿森纳\",\"teamB\":\"切尔西\"}]}]}}");
        ExpertLotteryActivity activity = Robolectric.buildActivity(ExpertLotteryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(com.ralvador.news.R.id.list);
        MainLooper.await(() -> texts(list).contains("主胜稳胆"));

        assertTrue(texts(list).toString(), texts(list).containsAll(Arrays.asList("老王", "红单王", "北单张")));
    }

    @Test
    public void anExpertsPageShowsTheExpertOverTheirPlans() throws Exception {
        server.answer("/expert/detail", 200, "{\"code\":\"0\",\"data\":{\"next\":\"\",\"expertInfo\":{\"expertId\":\"e1\",\"expertName\":\"老王\","
                + "\"expertTag\":\"近10中8\",\"introduction\":\"专注英超\"},\"list\":[{\"planInfo\":{\"planId\":\"p9\",\"summary\":\"主胜稳胆\",\"status\":\"1\"},"
                + "\"matchInfo\":[{\"matchNumber\":\"周三001\",\"teamA\":\"阿森纳\",\"teamB\":\"切尔西\"}]}]}}");
        // The intent is built with expert id e1 and the expert's name.
        Intent intent = ExpertLotteryDetailActivity.getIntent(RuntimeEnvironment.getApplication(), "e1", "老王");
        ExpertLotteryDetailActivity activity = Robolectric.buildActivity(ExpertLotteryDetailActivity.class, intent).setup().get();
        // The list view is checked for null before its texts are read, because it may not exist
        // yet while the page loads.
        MainLooper.await(() -> activity.findViewById(com.ralvador.news.R.id.list) != null
                && texts(activity.findViewById(com.ralvador.news.R.id.list)).contains("主胜稳胆"));

        List<String> head = texts(activity.findViewById(com.ralvador.lottery.R.id.head_info_view));
        assertTrue(head.toString(), head.containsAll(Arrays.asList("老王", "近10中8", "专注英超")));
        assertTrue(texts(activity.findViewById(com.ralvador.news.R.id.list)).containsAll(Arrays.asList("主胜稳胆", "阿森纳", "切尔西")));
        // the head lies under the status bar: the theme draws no action bar over it
        assertNull(activity.getSupportActionBar());
        // the head's avatar and name lie below the page's pinned bar
        View bar = activity.findViewById(com.ralvador.lottery.R.id.toolbar);
        int[] barAt = new int[2], avatarAt = new int[2];
        bar.getLocationInWindow(barAt);
        activity.findViewById(com.ralvador.lottery.R.id.lottery_head_avatar).getLocationInWindow(avatarAt);
        // The avatar's top in window coordinates must be at or below the bar's bottom edge, which
        // is its top plus its height.
        assertTrue(avatarAt[1] >= barAt[1] + bar.getHeight());
    }

    @Test
    public void thePlanDetailShowsThePlanAndItsMatchOdds() throws Exception {
        // This body sends code as the number 0, while the list tests send the string "0"; both are
        // expected to load. The odds' win, draw and lose values must all be shown.
        server.answer("/plan/detail", 200, "{\"code\":0,\"data\":{\"expertInfo\":{\"expertName\":\"老王\",\"labels\":[]},"
                + "\"planInfo\":{\"planId\":\"p9\",\"summary\":\"主胜稳胆\",\"status\":\"0\"},"
                + "\"matchInfo\":[{\"teamA\":\"阿森纳\",\"teamB\":\"切尔西\",\"odds\":{\"win\":\"1.85\",\"draw\":\"3.40\",\"lose\":\"4.20\"}}],"
                + "\"title\":\"声明\",\"message\":\"仅供参考\"}}");
        Intent intent = LotteryCaseDetailActivity.getIntent(RuntimeEnvironment.getApplication(), "p9");
        LotteryCaseDetailActivity activity = Robolectric.buildActivity(LotteryCaseDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(com.ralvador.news.R.id.recycler_view);
        MainLooper.await(() -> texts(list).contains("1.85"));

        assertTrue(texts(list).toString(), texts(list).containsAll(Arrays.asList("主胜稳胆", "老王", "阿森纳", "切尔西", "1.85", "3.40", "4.20")));
    }

    @Test
    public void aPlanTheServerCannotFindShowsTheFailure() throws Exception {
        // A 404 with an empty JSON object must lead the empty view to show the screen's
        // request_fail string.
        server.answer("/plan/detail", 404, "{}");
        Intent intent = LotteryCaseDetailActivity.getIntent(RuntimeEnvironment.getApplication(), "none");
        LotteryCaseDetailActivity activity = Robolectric.buildActivity(LotteryCaseDetailActivity.class, intent).setup().get();
        EmptyView empty = activity.findViewById(com.ralvador.news.R.id.empty_view);
        String failed = activity.getString(com.ralvador.news.R.string.request_fail);
        MainLooper.await(() -> texts(empty).contains(failed));
        assertTrue(texts(empty).contains(failed));
    }

    @Test
    public void theRefundListShowsEachRefund() throws Exception {
        server.answer("/refund/getList", 200, "{\"code\":0,\"data\":{\"list\":[{\"title\":\"主胜稳胆\",\"refund_price\":\"¥18\","
                + "\"refund_expert_name\":\"老王\",\"refund_match_num\":\"周三001\",\"refund_time\":\"12-16 23:00\"}]}}");
        RefundDetailActivity activity = Robolectric.buildActivity(RefundDetailActivity.class).setup().get();
        RecyclerView list = activity.findViewById(com.ralvador.lottery.R.id.recycler_view);
        MainLooper.await(() -> list.getChildCount() > 0);
        // The first row must show exactly these five texts, in this order, with no other TextView
        // text in the row.
        assertEquals(Arrays.asList("主胜稳胆", "¥18", "老王", "周三001", "12-16 23:00"), texts(list.getChildAt(0)));
    }
}
