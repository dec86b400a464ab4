/*
 * Drives CreateThreadActivity and CreateThreadCommentActivity under Robolectric against an
 * ApiServer that is started once for the class from samples/api. Each posting test builds the
 * activity from an Intent and types into the rich text editor's current EditText. It then calls
 * create(), waits with MainLooper.await until the activity is finishing, and reads back the
 * URL-decoded body the server received on the create path. Emoji tests first replay AppService's
 * default emoji unpack through unpackBuiltInEmoji or runTheStartedUnpack. They then open the panel
 * by clicking the expression tool and use the GridView at child 1 of the enter tools view.
 */
package com.ralvador.news.ui.base.create.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.GridView;

import com.ralvador.news.db.DatabaseHelper;
import com.ralvador.news.preload.DataPreloader;
import com.ralvador.news.service.AppService;
import com.ralvador.news.ui.base.create.thread.comment.CreateThreadCommentActivity;
import com.renvato.core.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.ApiServer;
import standin.MainLooper;

/** Writing a thread in a circle and a comment on a thread, each posted to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class CreateThreadActivityTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Answers are read from files under samples/api, a path relative to the working directory
        // of the test run.
        server = ApiServer.start(new File("samples/api"));
    }

    @AfterClass
    public static void forget() {
        // Runs once after the last test of the class and resets the same server object rather than
        // replacing it.
        server.reset();
    }

    @Before
    public void setUp() {
        // Runs before each test so the activities find ImageLoader set up with the application's
        // cache directory.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    @Test
    public void aNewThreadIsPostedToItsCircle() throws Exception {
        // The groupId extra 360141 is the same id the create path read back below ends with.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateThreadActivity.class).putExtra("groupId", "360141");
        CreateThreadActivity activity = Robolectric.buildActivity(CreateThreadActivity.class, intent).setup().get();
        // With title and text still empty, this create() produces the toast checked next, and the
        // test goes on with the same activity.
        activity.create();
        assertEquals("Give the thread a title and some text", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.thread_title)).setText("Derby thoughts");
        // The body is typed into the rich editor's current EditText rather than a view found by
        // id.
        activity.getRichTextEditorView().getCurrentEditText().setText("We win this one.");
        activity.create();
        // The post completes asynchronously, so the test polls the main looper until isFinishing()
        // turns true before reading the server.
        MainLooper.await(activity::isFinishing);

        // The written body is URL-decoded before matching, so that a space in "Derby thoughts"
        // sent as "+" or "%20" compares as a space.
        String posted = java.net.URLDecoder.decode(server.written("/groups/create_topic/360141"), "UTF-8");
        assertTrue(posted.contains("Derby thoughts"));
        assertTrue(posted.contains("We win this one."));
        // Result code 1 is the value the activity sets after this post; the test reads it through
        // the shadow.
        assertEquals(1, shadowOf(activity).getResultCode());
    }

    @Test
    public void theTitleBarsCancelClosesTheComposer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateThreadActivity.class).putExtra("groupId", "360141");
        CreateThreadActivity activity = Robolectric.buildActivity(CreateThreadActivity.class, intent).setup().get();
        // The title bar's left layout holds the cancel control as its first child, and the test
        // checks its text before clicking it.
        android.view.ViewGroup left = activity.findViewById(R.id.view_titlebar_left_layout);
        assertEquals("Cancel", ((android.widget.TextView) left.getChildAt(0)).getText().toString());
        left.getChildAt(0).performClick();
        // No looper idle is needed: the click finishes the activity synchronously.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCommentIsPostedAsAReplyToTheThread() throws Exception {
        // The type and id extras line up with the path checked below, where "/topics/" and "123"
        // give "/topics/create_reply/123".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateThreadCommentActivity.class)
                .putExtra("id", "123").putExtra("type", "/topics/");
        CreateThreadCommentActivity activity = Robolectric.buildActivity(CreateThreadCommentActivity.class, intent).setup().get();
        activity.getRichTextEditorView().getCurrentEditText().setText("Count me in.");
        activity.create();
        MainLooper.await(activity::isFinishing);

        String posted = server.written("/topics/create_reply/123");
        assertTrue(java.net.URLDecoder.decode(posted, "UTF-8").contains("Count me in."));
        assertEquals(1, shadowOf(activity).getResultCode());
    }

    /** The background service unpacks the built-in emoji set, started as the app starts it at its start, and reads it for the texts. */
    public static void unpackBuiltInEmoji() throws Exception {
        // Starting the service only records the Intent in Robolectric, so runTheStartedUnpack must
        // run it by hand.
        AppService.startParseDefaultEmojiPackage(RuntimeEnvironment.getApplication());
        runTheStartedUnpack();
    }

    /** Runs the emoji unpack the app started, as the system runs its service, until the set is read. */
    static void runTheStartedUnpack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainLooper.await(() -> {
            // Each getNextStartedService call removes one recorded Intent, so the loop drains
            // every pending start and ends on null.
            for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
                // Only the two emoji actions are run; any other started service is taken off the
                // queue and dropped.
                if ("ACTION_PARSE_DEFAULT_EMOJI".equals(intent.getAction()) || "INIT_EXPRESSION_PARSER".equals(intent.getAction())) {
                    // Builds a fresh AppService per Intent and calls onCreate, then onStartCommand
                    // with flags 0 and startId 1.
                    Robolectric.buildService(AppService.class, intent).create().startCommand(0, 1);
                }
            }
            // The wait ends when the database returns a list for package -1000 and the preloader's
            // file for "[Red circle]" exists. A null local path becomes the string "null", which
            // names no existing file, so the lambda runs again and drains anything started in the
            // meantime.
            return DatabaseHelper.queryEmojiListByPackageId(app, -1000) != null
                    && new File(String.valueOf(DataPreloader.instance.getLocalPath("[Red circle]"))).exists();
        });
    }

    @Test
    public void theEmojiPanelHoldsTheBuiltInSetAndATapWritesTheEmoji() throws Exception {
        // The set is unpacked before the activity is built, so the panel is filled from a finished
        // set; the last test covers the opposite order.
        unpackBuiltInEmoji();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateThreadActivity.class).putExtra("groupId", "360141");
        CreateThreadActivity activity = Robolectric.buildActivity(CreateThreadActivity.class, intent).setup().get();
        activity.findViewById(R.id.item_enter_tool_expression).performClick();
        // After the expression tool is clicked, the emoji grid is child 1 of the enter tools view.
        GridView grid = (GridView) activity.getEnterToolsView().getChildAt(1);
        // The built-in set gives seven grid entries.
        assertEquals(7, grid.getAdapter().getCount());
        // Tapping position 0 writes the text "[Red circle]" and puts one ImageSpan over it, as the
        // next two asserts check.
        grid.performItemClick(null, 0, 0);
        Editable text = activity.getRichTextEditorView().getCurrentEditText().getText();
        assertEquals("[Red circle]", text.toString());
        assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
    }

    @Test
    public void theEmojiPanelsDeleteTakesTheWholeEmoji() throws Exception {
        unpackBuiltInEmoji();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateThreadActivity.class).putExtra("groupId", "360141");
        CreateThreadActivity activity = Robolectric.buildActivity(CreateThreadActivity.class, intent).setup().get();
        EditText edit = activity.getRichTextEditorView().getCurrentEditText();
        edit.setText("Goal ");
        // Places the caret after the trailing space of "Goal ", which is five characters long.
        edit.setSelection(5);
        activity.findViewById(R.id.item_enter_tool_expression).performClick();
        GridView grid = (GridView) activity.getEnterToolsView().getChildAt(1);
        grid.performItemClick(null, 0, 0);
        // Position 6, the last of the seven entries, deletes backwards. It removes the whole "[Red
        // circle]" at once rather than its last character, which leaves "Goal ".
        grid.performItemClick(null, 6, 6);
        assertEquals("Goal ", edit.getText().toString());
    }

    /** Opened first, with no main screen before it: its emoji panel holds the set the app unpacks at its start, unpacked after the panel was first filled. */
    @Test
    @Config(application = com.ralvador.news.BaseApplication.class)
    public void openedFirstItsEmojiPanelHoldsTheBuiltInSet() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateThreadActivity.class).putExtra("groupId", "360141");
        CreateThreadActivity activity = Robolectric.buildActivity(CreateThreadActivity.class, intent).setup().get();
        // The unpack runs only after setup, so the panel was first filled with no set; the assert
        // checks that the later set reaches it.
        runTheStartedUnpack();
        activity.findViewById(R.id.item_enter_tool_expression).performClick();
        assertEquals(7, ((GridView) activity.getEnterToolsView().getChildAt(1)).getAdapter().getCount());
    }
}
