/*
 * Tests the match card in news_show2. programCard inflates the layout, binds a program-type match
 * with the given status, and runs the pending bindings at once so the views can be checked. The
 * title shows the program name. A playing match gets the lib_color_bg3 title colour, while an
 * uncertain one uses v7_font_color7. The status label is visible for uncertain and played matches
 * and hidden for playing and fixture ones.
 */
package com.renvato.core.databinding;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.model.MatchModel;
import com.renvato.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The program card of a match: its title colour and status label follow the match status. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewsShow2BindingTest {
    private Context context;
    private LayoutInflater inflater;

    @Before
    public void setUp() {
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light);
        inflater = LayoutInflater.from(context);
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    private NewsShow2Binding programCard(String status) {
        // Each call inflates a fresh layout, so the cards in one test share no views.
        NewsShow2Binding binding = new NewsShow2BindingImpl(null, inflater.inflate(R.layout.news_show2, null, false));
        MatchEntity match = new MatchEntity();
        // The PROGRAM relate type makes the card show program_name as its title.
        match.relate_type = MatchEntity.PROGRAM;
        match.program_name = "Match of the Day";
        match.setStatus(status);
        binding.setMatch(match);
        // Without this, the views would keep their inflated values when the asserts run.
        binding.executePendingBindings();
        return binding;
    }

    @Test
    public void playingMatchShowsTheProgramTitleHighlighted() {
        NewsShow2Binding playing = programCard(MatchModel.FLAG_STATUS_PLAYING);

        assertEquals("Match of the Day", playing.titleView.getText().toString());
        assertEquals(context.getColor(R.color.lib_color_bg3), playing.titleView.getCurrentTextColor());
        assertEquals(View.GONE, playing.uncertainView.getVisibility());
    }

    @Test
    public void statusLabelShowsForUncertainAndPlayedMatchesOnly() {
        NewsShow2Binding uncertain = programCard(MatchModel.FLAG_STATUS_UNCERTAIN);
        assertEquals(context.getColor(R.color.v7_font_color7), uncertain.titleView.getCurrentTextColor());
        assertEquals(View.VISIBLE, uncertain.uncertainView.getVisibility());

        assertEquals(View.VISIBLE, programCard(MatchModel.FLAG_STATUS_PLAYED).uncertainView.getVisibility());
        assertEquals(View.GONE, programCard(MatchModel.FLAG_STATUS_FIXTURE).uncertainView.getVisibility());
    }
}
