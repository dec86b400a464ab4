/*
 * Drives FeedNewsListAdapter directly through getItemViewType and getView on a bare ListView that
 * is never attached to the activity. Each test replaces the adapter's list with one NewsGsonModel
 * built by the row helper, then reads the inflated row by view id. Two tests press the "my feed"
 * row's local video button and follow the permission flow the click starts. When storage is
 * readable the video list opens, and when the request goes through BridgeActivity and is refused,
 * no activity other than the system permission request is started. setUp runs before each test, so
 * the callback list and the adapter start empty every time.
 */
package com.ralvador.news.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvador.core.ImageLoader;
import com.ralvador.module.news.R;
import com.ralvador.news.IAppPage;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.ui.photo.VideoListActivity;
import com.ralvador.news.util.AppUtils;
import com.yanzhenjie.permission.bridge.BridgeActivity;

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

/** FeedNewsListAdapter: the mixed feed's rows, and the "my feed" row's upload buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedNewsListAdapterTest {
    /**
     * Collects each value the adapter hands to the callback given as its first constructor
     * argument, and the local video tests check what arrives here.
     */
    private final List<Integer> resources = new ArrayList<>();
    private Activity activity;
    private ListView listView;
    private FeedNewsListAdapter adapter;

    /**
     * A page with a fixed scheme and name whose startActivity drops its intent, so the intents the
     * tests read from the activity's shadow were not started through this page.
     */
    private static final IAppPage PAGE = new IAppPage() {
        @Override
        public String getScheme() {
            return "ralvador://feed";
        }

        @Override
        public String getPageSpecificName() {
            return "feed";
        }

        @Override
        public void startActivity(Intent intent) {
        }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.init(app);
        ImageLoader.init(app, app.getCacheDir());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        listView = new ListView(activity);
        // The adapter is given the collecting callback, the page, two nulls and the ListView it
        // fills.
        adapter = new FeedNewsListAdapter(resources::add, PAGE, null, null, listView);
    }

    /**
     * Sets only the item type, title and thumb, so every other field keeps its NewsGsonModel
     * default.
     */
    private static NewsGsonModel row(int itemType, String title, String thumb) {
        NewsGsonModel model = new NewsGsonModel();
        model.itemType = itemType;
        model.title = title;
        model.thumb = thumb;
        return model;
    }

    /**
     * Shows a one-row list of item type 15 with an author, checks that the author's fans_count
     * "12" is rendered as "12 fans", and returns the local video layout for a test to click.
     */
    private View localVideoButton() {
        NewsGsonModel myFeed = row(15, null, null);
        myFeed.author = new UserEntity();
        myFeed.author.setName("Editor");
        myFeed.author.fans_count = "12";
        adapter.setList(new ArrayList<>(Arrays.asList(myFeed)));
        View view = adapter.getView(0, null, listView);
        assertEquals("12 fans", ((TextView) view.findViewById(R.id.fans_count)).getText().toString());
        return view.findViewById(R.id.local_video_layout);
    }

    @Test
    public void localVideoOpensTheVideoListOnceStorageMayBeRead() {
        // With storage read already granted, the click is expected to go straight on to the video
        // list.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        localVideoButton().performClick();

        // Exactly one value, 2, must reach the callback in the granted case.
        assertEquals(Arrays.asList(2), resources);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void localVideoDoesNothingWhenReadingStorageIsRefused() {
        // No permission is granted in this test, so the click starts BridgeActivity instead.
        localVideoButton().performClick();

        Intent dialog = shadowOf(activity).getNextStartedActivity();
        assertEquals(BridgeActivity.class.getName(), dialog.getComponent().getClassName());
        // The bridge intent carries the permissions being asked for, and they are handed back
        // unchanged in the result below.
        String[] asked = dialog.getStringArrayExtra(BridgeActivity.KEY_PERMISSIONS);
        // The bridge activity is built from the captured intent and told the request was refused,
        // since -1 is PackageManager.PERMISSION_DENIED.
        Robolectric.buildActivity(BridgeActivity.class, dialog).setup().get()
                .onRequestPermissionsResult(1, asked, new int[]{-1});

        // After a refusal, nothing reaches the callback.
        assertTrue(resources.isEmpty());
        // Drains every remaining started intent. Each must be the platform permission request, so
        // VideoListActivity is never started.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // only the system permission dialog the bridge asked for
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next.getAction());
        }
    }

    @Test
    public void aFollowedAccountsRowShowsItsNameLatestTitleAndUnreadCount() {
        // This row puts the account name in view_username, the intro in desc, and the unread count
        // in the red badge, which must be visible.
        NewsGsonModel account = row(2, null, null);
        account.name = "Club TV";
        account.intro = "Interviews and training";
        account.un_read = "4";
        adapter.setList(new ArrayList<>(Arrays.asList(account)));

        View view = adapter.getView(0, null, listView);

        assertEquals("Club TV", ((TextView) view.findViewById(R.id.view_username)).getText().toString());
        assertEquals("Interviews and training", ((TextView) view.findViewById(R.id.desc)).getText().toString());
        assertEquals("4", ((TextView) view.findViewById(R.id.red)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.red).getVisibility());
    }

    @Test
    public void rowsTakeTheirLayoutFromTheModelsFlagsBeforeItsType() {
        // The album flag in extend outweighs item type 3 and selects view type 4.
        NewsGsonModel album = row(3, "Album", "http://img.example/a.jpg");
        album.extend = new String[]{"album"};
        assertEquals(4, adapter.getItemViewType(album));
        // An unknown type without a thumb gets the no-thumb row; with one, the plain news row.
        assertEquals(25, adapter.getItemViewType(row(9, "x", "")));
        assertEquals(3, adapter.getItemViewType(row(9, "x", "http://img.example/t.jpg")));
        // Type 8 maps to view type 8 even with an empty thumb, so the fallback to 25 does not
        // apply to it.
        assertEquals(8, adapter.getItemViewType(row(8, "x", "")));

        // A channel of "video" on a type 3 row makes the video thumbnail marker visible.
        NewsGsonModel video = row(3, "Derby report", "pics/derby.jpg");
        video.channel = "video";
        video.description = "Highlights";
        // With show_comments false the comment count is made INVISIBLE rather than GONE, so it
        // still takes up its space in the row.
        video.show_comments = false;
        adapter.setList(new ArrayList<>(Arrays.asList(video)));
        View news = adapter.getView(0, null, listView);
        assertEquals("Derby report", ((TextView) news.findViewById(R.id.news_item_title)).getText().toString());
        assertEquals("Highlights", ((TextView) news.findViewById(R.id.news_item_summary)).getText().toString());
        assertEquals(View.VISIBLE, news.findViewById(R.id.video_item_video_thumbnails).getVisibility());
        assertEquals(View.INVISIBLE, news.findViewById(R.id.comment_item_count).getVisibility());
    }

    @Test
    public void aLabelledRowWithoutAChannelShowsItsLabel() {
        // No channel is set, so the label field is what the row shows in news_item_label.
        NewsGsonModel news = row(3, "Transfer news", "http://img.example/t.jpg");
        news.label = "Exclusive";
        adapter.setList(new ArrayList<>(Arrays.asList(news)));

        View view = adapter.getView(0, null, listView);

        assertEquals("Exclusive", ((TextView) view.findViewById(R.id.news_item_label)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.news_item_label).getVisibility());
    }
}
