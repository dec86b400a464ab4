/*
 * Drives ExpertRankingActivity and HistoryRecordActivity under Robolectric and checks what each
 * screen builds from the extras it is opened with. One ApiServer, started once for the class from
 * samples/api, answers the pages' requests, and ImageLoader is set up before every test. PK mode
 * (isJumpPK) and fan mode (groupId) are read back through the view pager's adapter, its tab names
 * and the activity's page name. The history test first waits for the server's count to reach the
 * badge, then posts ArenaCountEvents on the default EventBus and idles the main looper before each
 * check.
 */
package com.ralvador.group;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.core.view.FlingLeftViewPager;
import com.ralvador.group.fragment.FansRankingCircleBossFragment;
import com.ralvador.group.fragment.FansRankingDayFragment;
import com.ralvador.group.fragment.PkRankingFragment;
import com.ralvador.news.view.TabItemLayout;
import com.ralvador.news.view.UserInfoBadgeView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import de.greenrobot.event.EventBus;
import standin.ApiServer;

import java.io.File;

/** The group ranking and history screens: their tabs and pages by the way they are opened. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class ExpertRankingActivityTest {
    /**
     * Static, so one server serves every test of the class; it is started before the first test
     * and reset after the last.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The relative path is resolved against the JVM's working directory, so the tests must run
        // from the module root.
        server = ApiServer.start(new File("samples/api"));
    }

    @AfterClass
    public static void forget() {
        // Runs once, after every test of this class has finished.
        server.reset();
    }

    /** The pages' rows hold Fresco views: their lists fill when another class's server answers. */
    @Before
    public void setUp() {
        // Runs before each test, because every screen built here can load images in its rows.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    /**
     * Builds an explicit intent for the given screen; each caller adds the extras that choose the
     * mode.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void pkModeShowsTheThreeSidesOfThePkRanking() {
        // setup() carries the activity through create, start and resume and makes it visible, so
        // its views can be found and read.
        ExpertRankingActivity activity = Robolectric.buildActivity(ExpertRankingActivity.class,
                intent(ExpertRankingActivity.class).putExtra("isJumpPK", true)).setup().get();

        DeprecatedTitleView title = activity.findViewById(R.id.titlebar_layout);
        assertEquals(activity.getString(R.string.ranking_list), title.getTitle().getText().toString());
        TabItemLayout tabs = activity.findViewById(R.id.tab_layout);
        // Tabs and pager pages share indices, so index 1 is the middle of the three PK pages.
        assertEquals(activity.getString(R.string.attack_ranking), tabs.getTabItem(1).getTabName());
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) ((FlingLeftViewPager) activity.findViewById(R.id.view_pager)).getAdapter();
        assertEquals(3, pages.getCount());
        // getItem builds the fragment for that position; the middle PK page gets "type" = "guest"
        // in its arguments.
        assertEquals("guest", ((PkRankingFragment) pages.getItem(1)).getArguments().getString("type"));
        // The page name follows the mode: "/circle/pkrank" here and "/circle/tarentomain" in fan
        // mode.
        assertEquals("/circle/pkrank", activity.getPageGenericName());
    }

    @Test
    public void fanModeGivesEveryPageTheGroup() {
        // Only a groupId is given and no isJumpPK, which selects fan mode.
        ExpertRankingActivity activity = Robolectric.buildActivity(ExpertRankingActivity.class,
                intent(ExpertRankingActivity.class).putExtra("groupId", "42")).setup().get();

        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) ((FlingLeftViewPager) activity.findViewById(R.id.view_pager)).getAdapter();
        assertEquals(ExpertRankingActivity.FANS_RANKING_WEEK, ((FansRankingDayFragment) pages.getItem(1)).getArguments().getInt("type"));
        assertEquals("42", ((FansRankingCircleBossFragment) pages.getItem(2)).getArguments().getString("groupId"));
        assertEquals("/circle/tarentomain", activity.getPageGenericName());
    }

    @Test
    public void historyArenaCountShowsACappedBadgeAndZeroHidesIt() throws Exception {
        // The controller is kept so the activity can be destroyed at the end of the test.
        ActivityController<HistoryRecordActivity> screen = Robolectric.buildActivity(HistoryRecordActivity.class,
                intent(HistoryRecordActivity.class).putExtra(HistoryRecordActivity.EXTRA_GROUP_ID, "7")).setup();
        HistoryRecordActivity activity = screen.get();
        TabItemLayout tabs = activity.findViewById(R.id.tab_layout);
        // the arena tab's first page posts the server's unread count (samples/api: 2)
        standin.MainLooper.await(() -> "2".equals(findBadge(tabs).getText().toString()));

        // 12345 is over the cap, so the badge is expected to read "9999".
        EventBus.getDefault().post(new HistoryRecordActivity.ArenaCountEvent(12345));
        // Runs whatever the post queued on the main looper before the badge is read.
        ShadowLooper.idleMainLooper();
        UserInfoBadgeView badge = findBadge(tabs);
        assertEquals("9999", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        EventBus.getDefault().post(new HistoryRecordActivity.ArenaCountEvent(0));
        ShadowLooper.idleMainLooper();
        // A count of zero hides the badge instead of showing "0"; the same view instance is
        // checked.
        assertEquals(View.GONE, badge.getVisibility());
        screen.destroy();
    }

    /**
     * Depth-first search that checks the root itself first and returns the first badge found in
     * child order, or null when there is none.
     */
    private static UserInfoBadgeView findBadge(View root) {
        if (root instanceof UserInfoBadgeView) {
            return (UserInfoBadgeView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                UserInfoBadgeView found = findBadge(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
