/*
 * Registers a two-question answer on /v1/ask/list and points a tab's api at that URL. It then adds
 * a QuestionFragment for that tab to a bare activity and waits until the list adapter holds both
 * questions, in the server's order.
 */
package com.ralvador.news.ui.ask;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.module.news.R;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.ui.ask.adapter.AskAdapter2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** The ask tab lists the server's questions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class QuestionFragmentTest extends ServerTest {

    @Test
    public void listsTheServersQuestions() throws Exception {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        // An empty next with two list entries gives exactly one page of two questions.
        server.answer("/v1/ask/list", 200, "{\"data\":{\"next\":\"\",\"list\":["
                + "{\"id\":\"1\",\"title\":\"Who wins the derby?\"},{\"id\":\"2\",\"title\":\"Best keeper?\"}]}}");
        TabsDbModel tab = new TabsDbModel();
        tab.api = server.url() + "/v1/ask/list";
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QuestionFragment fragment = QuestionFragment.newInstance(tab, 0);
        // commitNow attaches the fragment synchronously, so getView below already returns its
        // inflated layout.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.list);
        AskAdapter2 adapter = (AskAdapter2) list.getAdapter();
        // The questions arrive after the request completes, so the test waits for the adapter
        // rather than asserting at once.
        MainLooper.await(() -> adapter.getData().size() == 2);

        assertEquals(2, adapter.getData().size());
        assertEquals("Best keeper?", adapter.getData().get(1).getTitle());
    }
}
