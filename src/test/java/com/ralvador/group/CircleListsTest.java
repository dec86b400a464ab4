/*
 * Drives the circle screens against an ApiServer started once from samples/api. Screens are opened
 * the way the program opens them: links go through Routers.open or ARouter, and the intent
 * recorded on the application's shadow is used to build the activity. Lists are laid out at 1080
 * by 4000 before a row is found by adapter position and clicked. Taps are checked through the next
 * started intent, through server.written for the request path, or through events caught by an
 * Events subscriber registered on the default EventBus. Tests that save a user log out afterwards,
 * and each test registering Events unregisters it after its wait.
 */
package com.ralvador.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mzule.activityrouter.router.Routers;
import com.ralvador.group.adapter.GroupAdapter;
import com.ralvador.group.adapter.ThreadListAdapter;
import com.ralvador.news.event.CoterieEvent;
import com.ralvador.news.event.InviteCallbackEvent;
import com.ralvador.news.model.gson.CoterieModel;

import org.junit.AfterClass;
import org.junit.Before;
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

import de.greenrobot.event.EventBus;
import standin.ApiServer;
import standin.MainLooper;

/**
 * The circle screens against samples/api: a circle's thread list by its link, the circles' home
 * (main/group/grouplist), a circle's invitation page and its follow button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class CircleListsTest {
    /**
     * Started once in startServer and shared by every test of the class.
     */
    private static ApiServer server;

    /** Keeps what the screens post. */
    public static class Events {
        final List<Object> received = new ArrayList<>();

        public void onEvent(InviteCallbackEvent event) {
            received.add(event);
        }

        public void onEvent(CoterieEvent event) {
            received.add(event);
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(new File("samples/api"));
    }

    @AfterClass
    public static void forget() {
        server.reset();
    }

    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    /**
     * Measures and lays out 4000 px tall, taller than a phone screen, so that rows further down
     * the list also get views.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    @Test
    public void theTopicLinkShowsTheCircleAndItsThreadsAndATapOpensTheThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Routers.open returns true here when the link was matched. The activity it started is
        // read back and built from that same intent, so it gets the router's extras.
        assertTrue(Routers.open(app, "ralvador://v1/group/topiclist/360141"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        ThreadListActivity activity = Robolectric.buildActivity(ThreadListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // Waits for both more than four list items and the circle's name in the head.
        MainLooper.await(() -> list.getAdapter().getItemCount() > 4
                && "North Stand".contentEquals(((TextView) activity.findViewById(R.id.thread_name)).getText()));

        ThreadListAdapter adapter = (ThreadListAdapter) list.getAdapter();
        assertEquals(4, adapter.getItemViewType(0));   // the pinned rules
        assertEquals(1, adapter.getItemViewType(1));   // the experts' row
        assertEquals(2, adapter.getItemViewType(2));   // tabs and sort
        // Position 3 is the first thread after the three fixed rows, and its id is "123".
        assertEquals("123", adapter.getItem(3).getId());
        assertEquals("North Stand", ((TextView) activity.findViewById(R.id.thread_name)).getText().toString());

        layout(list);
        // findViewHolderForAdapterPosition finds only views made by layout, hence the layout call
        // first.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent thread = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThreadInfoActivity.class.getName(), thread.getComponent().getClassName());
        // The thread id is passed under the extra "tid".
        assertEquals("123", thread.getStringExtra("tid"));

        // a signed-in user follows the circle from its head
        com.ralvador.news.entity.UserEntity user = new com.ralvador.news.entity.UserEntity();
        user.setId(7);
        user.setUsername("player");
        com.ralvador.core.UserManager.getInstance().saveUser(user);
        TextView follow = activity.findViewById(R.id.follow_btn);
        follow.performClick();
        // The follow request is answered asynchronously, so this waits until the button shows the
        // core module's "followed" string.
        MainLooper.await(() -> activity.getString(com.renvato.core.R.string.follow_button_followed).contentEquals(follow.getText()));
        com.ralvador.core.UserManager.getInstance().logout();
        // A non-null server.written for the follow path is taken as proof that the request was
        // sent.
        assertTrue(server.written("/v3/group/follow/360141") != null);
    }

    @Test
    public void theGroupListLinkOpensTheCirclesHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Routers.open(app, "ralvador://main/group/grouplist"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NewGroupListActivity.class.getName(), intent.getComponent().getClassName());

        NewGroupListActivity activity = Robolectric.buildActivity(NewGroupListActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().getFragments().get(0).requireView();
        // hot circles, my circles' title and two circles, the recommended threads' title and two threads
        MainLooper.await(() -> list.getAdapter().getItemCount() >= 7);
        GroupAdapter adapter = (GroupAdapter) list.getAdapter();
        // Checks the view types at positions 0 and 2 and at the last position.
        assertEquals(16, adapter.getItemViewType(0));
        assertEquals(3, adapter.getItemViewType(2));
        assertEquals(7, adapter.getItemViewType(adapter.getCount() - 1));
    }

    @Test
    public void theCirclesHomeKeepsOneListWhenRecreated() throws Exception {
        // recreate() destroys and rebuilds the activity. The single fragment asserted next means
        // the restored list was not added a second time.
        NewGroupListActivity activity = Robolectric.buildActivity(NewGroupListActivity.class).setup().recreate().get();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void theHomeGroupTabsMoreCellOpensTheListOfAllCircles() throws Exception {
        // the news home's "group" tab page, as NewsAdapter makes it
        androidx.fragment.app.FragmentActivity home = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, com.ralvador.group.fragment.BaseGroupFragment.newInstance(0, 2)).commitNow();
        RecyclerView list = (RecyclerView) home.getSupportFragmentManager().getFragments().get(0).requireView();
        // hot circles, my circles' title, the two circles and the "see more" cell (a circle row, type 3), whichever
        // of the three requests answers first
        MainLooper.await(() -> list.getAdapter().getItemCount() >= 5 && list.getAdapter().getItemViewType(4) == 3);
        layout(list);
        // The cell is taken from position 4 after layout, the row whose type was awaited above.
        View more = list.findViewHolderForAdapterPosition(4).itemView;
        // The "see more" cell is told apart from circle rows of the same type by this label text.
        assertEquals("查看更多", ((TextView) more.findViewById(R.id.group_focus_child_text)).getText().toString());
        more.performClick();
        Intent all = shadowOf(home).getNextStartedActivity();
        assertEquals(NewGroupListActivity.class.getName(), all.getComponent().getClassName());
    }

    @Test
    public void theChatLinkOpensTheCirclesRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Routers.open(app, "ralvador://v1/group/circlechat/360141"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The circle id from the link's last path segment arrives as an int extra named
        // "coterieId".
        assertEquals(360141, intent.getIntExtra("coterieId", 0));
        CoterieChatActivity activity = Robolectric.buildActivity(CoterieChatActivity.class, intent).setup().get();
        androidx.fragment.app.Fragment room = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(room instanceof com.ralvador.match.fragment.MatchLiveChatFragment);
        // The chat room receives the id back as a string and the type "circle".
        assertEquals("360141", room.requireArguments().getString("id"));
        assertEquals("circle", room.requireArguments().getString("type"));
        // the link carries only the id: the title is the circle's name
        com.ralvador.library.ui.view.SimpleBackTitleView title = activity.findViewById(R.id.simple_title_view);
        MainLooper.await(() -> "North Stand".contentEquals(title.getTextView().getText()));
        assertEquals("North Stand", title.getTextView().getText().toString());
    }

    @Test
    public void supportingAnInvitedCircleTellsTheList() throws Exception {
        Events events = new Events();
        // Registered before the screen exists, so no event posted during the tap is missed.
        EventBus.getDefault().register(events);
        CoterieModel circle = new CoterieModel();
        circle.id = 88;
        circle.title = "New circle";
        circle.invite_total = 10;
        // With 3 of 10 supporters, one support tap should read 4 of 10 afterwards.
        circle.support_total = 3;
        // opened as the game's circle list opens an invited circle
        com.ralvador.core.RouteRegister.register();
        com.alibaba.android.arouter.launcher.ARouter.init(RuntimeEnvironment.getApplication());
        com.ralvador.news.H5VideoFullScreenActivityTest.routeFromThisApp();
        // The circle travels as a Parcelable under "extra_entity".
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/group/GroupInvite").withParcelable("extra_entity", circle).navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GroupInviteActivity.class.getName(), intent.getComponent().getClassName());
        GroupInviteActivity activity = Robolectric.buildActivity(GroupInviteActivity.class, intent).setup().get();
        assertEquals("3 of 10 supporters", ((TextView) activity.findViewById(R.id.progress_text)).getText().toString());

        activity.findViewById(R.id.follow_btn).performClick();
        // The support request is answered asynchronously, and the wait ends when the first event
        // arrives.
        MainLooper.await(() -> !events.received.isEmpty());
        EventBus.getDefault().unregister(events);

        // The first event is cast to InviteCallbackEvent, so the support's event must be the first
        // one posted.
        InviteCallbackEvent event = (InviteCallbackEvent) events.received.get(0);
        assertEquals(88, event.id);
        assertTrue(event.success);
        assertEquals("4 of 10 supporters", ((TextView) activity.findViewById(R.id.progress_text)).getText().toString());
        assertTrue(server.written("/v3/group/circle/support/88") != null);
    }

    @Test
    public void aRefusedFollowLeavesTheCircleUnfollowed() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        // The follow path answers 500, so the request fails.
        server.answer("/v3/group/follow/360141", 500, "{}");
        CoterieModel circle = new CoterieModel();
        circle.id = 360141;
        // Calls the follow helper directly, with no screen, on a circle whose following flag
        // starts unset.
        com.ralvador.news.CoterieFollowHelper.instance.toggleFollow(RuntimeEnvironment.getApplication(), circle);
        MainLooper.await(() -> !events.received.isEmpty());
        EventBus.getDefault().unregister(events);

        CoterieEvent event = (CoterieEvent) events.received.get(0);
        assertEquals(1, event.type);
        assertEquals(false, event.success);
        // A refused follow leaves following false on the circle object passed in.
        assertEquals(false, circle.following);
    }
}
