/*
 * Binds a news entity to a questions view set as an activity's content. It then collects every
 * TextView text under the recycler view to see which question titles were drawn. show holds the
 * shared steps: loader setup, a fresh activity, setData with fixed arguments and one main-looper
 * idle. The cases are three questions of which only the first two appear with the header visible,
 * an entity without a set that hides the header, and a set with a null second entry that still
 * shows the first.
 */
package com.ralvador.news.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.ralvador.news.model.NewsQuestionModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The question gallery of the news list: the first two questions of a tab's question set. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QuestionsViewTest {

    /**
     * Only the title is set, and the tests match rows by this text.
     */
    private static NewsQuestionModel question(String title) {
        NewsQuestionModel model = new NewsQuestionModel();
        model.setTitle(title);
        return model;
    }

    /**
     * Walks the tree depth first, adding the text of each TextView and descending into each
     * ViewGroup. Other views add nothing. The output keeps tree order, duplicates included.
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

    private static QuestionsView show(NewsGsonModel entity) {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QuestionsView view = new QuestionsView(activity);
        activity.setContentView(view);
        // The arguments 7, 0 and true are the same in every case, and no assert depends on them.
        view.setData(entity, 7, 0, true);
        // Runs work posted to the main looper, so layout and binding have happened before any
        // texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void showsTheFirstTwoQuestionsOfTheSet() {
        NewsGsonModel entity = new NewsGsonModel();
        // The question set is itself a NewsGsonModel, and its data list holds the questions.
        entity.quora_set = new NewsGsonModel();
        entity.quora_set.setData(new ArrayList<>(Arrays.asList(
                question("Who wins the derby?"), question("Best keeper?"), question("Third question"))));
        QuestionsView view = show(entity);

        List<String> shown = new ArrayList<>();
        texts(view.findViewById(R.id.recyclerView), shown);
        // The collected texts are the failure message, so a failing run shows what was drawn.
        assertTrue(shown.toString(), shown.contains("Who wins the derby?"));
        assertTrue(shown.toString(), shown.contains("Best keeper?"));
        // Of the three titles in the set, the third must not be among the bound rows.
        assertFalse(shown.toString(), shown.contains("Third question"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.title_layout).getVisibility());
    }

    @Test
    public void aSetWithoutQuestionsHidesTheHeader() {
        // A bare model has no quora_set, which is the case that hides the header.
        QuestionsView view = show(new NewsGsonModel());
        assertEquals(View.GONE, view.findViewById(R.id.title_layout).getVisibility());
    }

    @Test
    public void aNullEntryInTheSetStillShowsTheOthers() {
        NewsGsonModel entity = new NewsGsonModel();
        entity.quora_set = new NewsGsonModel();
        // The list contains a null. Binding must not throw on it, or the first title would never
        // be checked.
        entity.quora_set.setData(new ArrayList<>(Arrays.asList(question("Who wins the derby?"), null)));
        QuestionsView view = show(entity);

        List<String> shown = new ArrayList<>();
        texts(view.findViewById(R.id.recyclerView), shown);
        assertTrue(shown.toString(), shown.contains("Who wins the derby?"));
    }
}
