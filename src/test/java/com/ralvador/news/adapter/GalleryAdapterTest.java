/*
 * Puts one highlight clip into GalleryAdapter after the adapter is already attached to a laid-out
 * RecyclerView, then checks the bound row and what a tap on it starts. setData is followed by
 * idling the main looper so the list rebinds before the holder at position 0 is looked up. The
 * tap's intent is read from the activity's shadow, and its NewsExtraModel extra is unpacked.
 */
package com.ralvador.news.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.ralvador.news.NewsDetailActivity;
import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.model.NewsGifModel;
import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The highlights gallery of the news list: each clip shows its minute and title and opens its article. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GalleryAdapterTest {

    @Test
    public void aClipShowsItsMinuteAndTitleAndATapOpensItsArticle() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        // No assertion is made on the "7" given here, and only the clip's own id is checked in the
        // opened article.
        GalleryAdapter adapter = new GalleryAdapter(activity, "7");
        list.setAdapter(adapter);

        NewsGifModel.ArchivesEntity clip = new NewsGifModel.ArchivesEntity();
        clip.id = "31";
        clip.title = "Header from the corner";
        clip.time = "45";
        List<NewsGifModel.ArchivesEntity> clips = new ArrayList<>();
        clips.add(clip);
        // setData comes after setAdapter, so the row can only appear through the adapter's change
        // notification once the looper runs.
        adapter.setData(clips);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // The minute is shown with an apostrophe appended, so a time of "45" becomes "45'".
        assertEquals("45'", ((TextView) row.itemView.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("Header from the corner", ((TextView) row.itemView.findViewById(R.id.tv_describe)).getText().toString());

        // The click target is layout_gif inside the row, not the row view itself.
        row.itemView.findViewById(R.id.layout_gif).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The article is read back from the EXTRA_NEWS extra, and the clip's id "31" must arrive
        // as its news id.
        NewsExtraModel extra = opened.getParcelableExtra(NewsDetailActivity.EXTRA_NEWS);
        assertEquals("31", extra.getNewsId());
    }
}
