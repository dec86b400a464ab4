/*
 * Inflates the news title bar layout and attaches a MainTitleListener that records every checked
 * tab position. It calls initMainTitleView only after that, then taps the mall tab and then the
 * news tab. The asserted list holds mall as 1 followed by news as 0.
 */
package com.ralvador.news.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;

import com.ralvador.module.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The news title bar in its main form: the news and mall tabs on its right tell the listener which was checked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TitleViewTest {

    @Test
    public void theMainTitlesTabsTellTheListenerWhichWasChecked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TitleView title = (TitleView) LayoutInflater.from(activity).inflate(R.layout.news_titlebar, null);
        List<Integer> checked = new ArrayList<>();
        // The listener is set before initMainTitleView, so the exact list asserted below also
        // shows that setup checks no tab through the listener.
        title.setMainTitleListener(new TitleView.MainTitleListener() {
            @Override
            public void onHeadImageClick() {
            }

            @Override
            public void onTabChecked(int position) {
                checked.add(position);
            }
        });

        title.initMainTitleView();
        // Mall is tapped before news, so the expected [1, 0] also proves the calls are reported in
        // tap order.
        title.findViewById(R.id.rl_mall).performClick();
        title.findViewById(R.id.rl_news).performClick();

        assertEquals(Arrays.asList(1, 0), checked);
    }
}
