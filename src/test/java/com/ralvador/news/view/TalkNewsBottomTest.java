/*
 * Checks the talk item's bottom bar after setData: it starts with the "Comment" label and a hidden
 * share button. A praise tap counts only once, raising both the shown count and the model's
 * up_total. A comment tap hands the given position back to the comment callback.
 */
package com.ralvador.news.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.model.gson.talk.TalkEntity;
import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TalkNewsBottomTest {

    @Test
    public void praiseCountsOnceAndCommentTapIsReported() {
        TalkNewsBottom bottom = new TalkNewsBottom(RuntimeEnvironment.getApplication());
        NewsGsonModel model = new NewsGsonModel();
        model.talk = new TalkEntity();
        // One-element arrays let the anonymous callbacks change counters that the test reads
        // afterwards; comments starts at -1 so a callback that never runs can't pass as position
        // 0.
        final int[] praises = {0};
        final int[] comments = {-1};
        // Among these arguments, "12" is the starting praise count and 4 is the position the
        // comment callback must report.
        bottom.setData(RuntimeEnvironment.getApplication(), model, "7", 0, "12", "0", null, 4,
                new TalkNewsBottom.PraiseCallBack() {
                    @Override
                    public void onClick(int position, boolean praise, NewsGsonModel m) {
                        praises[0]++;
                    }
                },
                new TalkNewsBottom.CommentCallBack() {
                    @Override
                    public void onClick(int position, NewsGsonModel m) {
                        comments[0] = position;
                    }
                }, null, null);
        TextView count = bottom.findViewById(R.id.talk_bottom_praise_count);
        TextView comment = bottom.findViewById(R.id.talk_bottom_comment_count);
        assertEquals("Comment", comment.getText().toString());
        assertEquals(View.GONE, bottom.findViewById(R.id.talk_bottom_share).getVisibility());

        // Two taps but one callback: the second praise tap must be ignored, so the count goes from
        // 12 to 13 once and never reaches 14.
        count.performClick();
        count.performClick();
        assertEquals(1, praises[0]);
        assertEquals("13", count.getText().toString());
        assertEquals("13", model.talk.up_total);

        comment.performClick();
        assertEquals(4, comments[0]);
    }
}
