/*
 * Serves responses from the samples/api folder for the whole class. The test opens a question page
 * by id and waits for its content to show the user keeperfan. It then taps the first row of view
 * type 2 and builds the SolutionDetailActivity from the intent that tap started. Finally it waits
 * for the four-entry list and checks its last comment, the answer text and the title bar.
 */
package com.ralvador.news.ui.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.module.news.R;
import com.ralvador.news.adapter.SolutionDetailAdapter;
import com.ralvador.news.start.StartApp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import standin.ApiServer;
import standin.MainLooper;

/** An answer tapped on the question page opens with its comments (samples/api). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class SolutionDetailActivityTest {
    /**
     * Static, so one server instance serves every test in the class; it is set up once in
     * startServer and reset once after all of them.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(new File("samples/api"));
    }

    @AfterClass
    public static void forget() {
        server.reset();
    }

    @Test
    public void anAnswerTappedOnTheQuestionPageOpensWithItsComments() throws Exception {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class)
                .putExtra(QuestionActivity.EXTRA_QUESTION_ID, "3000000001");
        // The question is chosen only by this id; what the page then shows comes from the files
        // under samples/api.
        QuestionActivity question = Robolectric.buildActivity(QuestionActivity.class, intent).setup().get();
        RecyclerView list = question.findViewById(R.id.list);
        MainLooper.await(() -> StartApp.describe(question).contains("keeperfan"));
        // The scan stops at the first row whose view type is 2, taken here as an answer row; the
        // rows before it depend on the sample data.
        int row = 0;
        while (list.getAdapter().getItemViewType(row) != 2) row++;
        list.findViewHolderForAdapterPosition(row).itemView.performClick();

        // Under Robolectric the tap only records the started intent, so the detail activity is
        // built here from that intent by hand.
        Intent answer = shadowOf(question).getNextStartedActivity();
        SolutionDetailActivity activity = Robolectric.buildActivity(SolutionDetailActivity.class, answer).setup().get();
        SolutionDetailAdapter adapter = (SolutionDetailAdapter) ((RecyclerView) activity.findViewById(R.id.list)).getAdapter();
        // The detail data loads asynchronously; index 3 below is the last of the four entries.
        MainLooper.await(() -> adapter.getDataList().size() == 4);
        assertEquals("Agreed, he earned it.", adapter.getDataList().get(3).getContent());
        assertTrue(StartApp.describe(activity).contains("saved two one-on-ones"));
        assertEquals("Answer", ((android.widget.TextView) activity.findViewById(R.id.view_titlebar_title)).getText().toString());
    }
}
