package com.ralvador.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.github.mzule.activityrouter.router.RouterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Group route table (RouterMapping_Group) is loaded and its links open their screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GroupRoutesTest {

    /**
     * Wraps the link in a VIEW intent pinned to RouterActivity and runs the router through setup.
     * It returns the next intent the router started, or null if it started none.
     */
    private static Intent open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setClass(RuntimeEnvironment.getApplication(), RouterActivity.class);
        Activity router = Robolectric.buildActivity(RouterActivity.class, intent).setup().get();
        return shadowOf(router).getNextStartedActivity();
    }

    @Test
    public void challengeLinkOpensThePkCommentsWithTheGameId() {
        // The last path segment, 42, should arrive as the string extra "gameId".
        Intent opened = open("ralvador://v1/group/challenge/42");
        assertEquals(PKCommentsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("42", opened.getStringExtra("gameId"));

        // Building the target from the routed intent checks that the screen does not close
        // straight away on those extras.
        PKCommentsActivity screen = Robolectric.buildActivity(PKCommentsActivity.class, opened).setup().get();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void everyTableMapsTheTacticsLinkToTheTacticsBoard() {
        // The format is compared without scheme or leading slash. Every mapping that has it must
        // point to BattleArrayMasterEditActivity.
        for (com.github.mzule.activityrouter.router.Mapping mapping : com.github.mzule.activityrouter.router.Routers.getMappings()) {
            if ("v1/other/tacticsmanager".equals(mapping.getFormat())) {
                assertEquals(com.ralvador.news.BattleArrayMasterEditActivity.class, mapping.getActivity());
            }
        }
    }

    @Test
    public void arenaLinkAndThreadListOpenTheArenaOfTheThread() {
        Intent opened = open("ralvador://v1/group/article_pk/9");
        assertEquals(ArenaDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("9", opened.getStringExtra("id"));

        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // start(context, id, groupId) should put both values on the intent as the extras "id" and
        // "groupId".
        ArenaDetailActivity.start(list, "5", "77");
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(ArenaDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("5", started.getStringExtra("id"));
        assertEquals("77", started.getStringExtra("groupId"));
    }
}
