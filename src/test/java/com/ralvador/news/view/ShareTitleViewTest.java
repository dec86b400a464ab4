/*
 * Builds the share header on the application context and binds a ranking model with a label set,
 * season 2025 and the number 3. It checks which layouts show and the exact top text. It also
 * checks the prefix of the bottom text and the resource the banner image was created from.
 */
package com.ralvador.news.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.news.model.gson.RankingGsonModel;
import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The share-image header of a standings image: season and competition, the standings banner. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareTitleViewTest {

    @Test
    public void rankingImageShowsTheSeasonAndTheStandingsBanner() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        ShareTitleView view = new ShareTitleView(RuntimeEnvironment.getApplication());
        RankingGsonModel model = new RankingGsonModel();
        model.label = "Premier League";

        // With 3 as the last argument, the text layout shows and the big match layout hides; no
        // other number is tried here.
        view.setData(model, "2025", 3);

        assertEquals(View.VISIBLE, view.findViewById(R.id.txt_layout).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.match_layout_big).getVisibility());
        // The top text is the season, a fixed word and then the label, with no spaces: 2025 and
        // Premier League give the string asserted.
        assertEquals("2025赛季Premier League", ((TextView) view.findViewById(R.id.top_txt)).getText().toString());
        // Only a fixed prefix of the bottom text is compared.
        assertTrue(((TextView) view.findViewById(R.id.bottom_txt)).getText().toString().startsWith("截至"));
        ImageView banner = (ImageView) view.findViewById(R.id.top_title_img);
        // Robolectric's drawable shadow records the resource id a drawable was loaded from, and
        // that id identifies the banner picture.
        assertEquals(R.drawable.share_rank, shadowOf(banner.getDrawable()).getCreatedFromResId());
    }
}
