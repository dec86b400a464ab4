/*
 * Launches FilterActivity with a ScoreCacheModel of four competition lists in its intent, then
 * works the first tab's FilterAllFragment. Picking a competition and confirming finishes the
 * activity with RESULT_OK. The result intent carries a map of picked ids to names and the cache
 * with check flags updated. A second test recreates the activity before confirming and expects all
 * four lists to come back.
 */
package com.ralvador.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.lottery.activity.FilterActivity;
import com.ralvador.lottery.fragment.FilterAllFragment;
import com.ralvador.news.model.lottery.ScoreCacheModel;
import com.ralvador.news.model.lottery.ScoreDetailModel;
import com.ralvador.news.model.lottery.ScoreListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Map;

/** The score filter: a competition picked on the first tab comes back with the confirmed result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FilterActivityTest {

    /**
     * The cache is built so that each list's single hot competition is identifiable by id. That
     * lets the test find the right fragment and check which entry was marked.
     */
    @Test
    public void aPickedCompetitionIsReturnedOnConfirm() {
        ScoreCacheModel cache = new ScoreCacheModel();
        // Lists i = 0 to 3 each hold one hot competition with id "c" + i and name "League " + i,
        // plus an empty other list. So list 3 holds c3, named "League 3".
        for (int i = 0; i < 4; i++) {
            ScoreDetailModel.CompetitionEntity league = new ScoreDetailModel.CompetitionEntity();
            league.setId("c" + i);
            league.setName("League " + i);
            ScoreListModel.CompetitionsEntity list = new ScoreListModel.CompetitionsEntity();
            list.hot = new ArrayList<>();
            list.hot.add(league);
            list.other = new ArrayList<>();
            cache.getCompetitionsEntities().add(list);
        }
        // The cache reaches the activity only through the SCORE_CACHE_MODEL extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class)
                .putExtra(FilterActivity.SCORE_CACHE_MODEL, cache);
        FilterActivity activity = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();

        // The first tab ("all") shows the fourth list.
        Fragment first = null;
        // Several FilterAllFragments may be attached. The one whose first hot id is c3 is taken;
        // if more than one matches, the last match is kept.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FilterAllFragment && ((FilterAllFragment) f).getData().hot.get(0).getId().equals("c3")) {
                first = f;
            }
        }
        RecyclerView list = first.getView().findViewById(R.id.filter_list);
        // RecyclerView creates view holders only after measure and layout. Without these calls,
        // findViewHolderForAdapterPosition below would find no holder for row 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Row 0's first item is the only hot competition in this list, c3, so tapping it picks
        // League 3.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fiv_filter_item_1).performClick();
        first.getView().findViewById(R.id.filter_confirm).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // filter_ids maps a competition id to its name, so the single pick shows up as c3 mapped
        // to "League 3".
        Map<?, ?> ids = (Map<?, ?>) result.getSerializableExtra("filter_ids");
        assertEquals("League 3", ids.get("c3"));
        ScoreCacheModel returned = result.getParcelableExtra("cache_models");
        assertEquals(4, returned.getCompetitionsEntities().size());
        // Only the picked entry gets check 1. The entry from list 0, which was not touched, stays
        // at 0, and all four lists are still present.
        assertEquals(1, returned.getCompetitionsEntities().get(3).hot.get(0).getCheck());
        assertEquals(0, returned.getCompetitionsEntities().get(0).hot.get(0).getCheck());
    }

    /**
     * Same launch with four empty lists, but the activity is recreated before the confirm. The
     * confirm must still return every list in the cache.
     */
    @Test
    public void aConfirmAfterTheScreenIsRecreatedReturnsEveryList() {
        ScoreCacheModel cache = new ScoreCacheModel();
        for (int i = 0; i < 4; i++) {
            ScoreListModel.CompetitionsEntity list = new ScoreListModel.CompetitionsEntity();
            list.hot = new ArrayList<>();
            list.other = new ArrayList<>();
            cache.getCompetitionsEntities().add(list);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class)
                .putExtra(FilterActivity.SCORE_CACHE_MODEL, cache);
        ActivityController<FilterActivity> controller = Robolectric.buildActivity(FilterActivity.class, intent).setup();
        // recreate tears down the activity and builds a new one, so the fragments checked below
        // belong to the new instance.
        FilterActivity activity = controller.recreate().get();

        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // After recreation, only a fragment that has a view can be clicked. If several
            // qualify, the last one is kept.
            if (f instanceof FilterAllFragment && f.getView() != null) {
                shown = f;
            }
        }
        shown.getView().findViewById(R.id.filter_confirm).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ScoreCacheModel returned = shadowOf(activity).getResultIntent().getParcelableExtra("cache_models");
        assertEquals(4, returned.getCompetitionsEntities().size());
    }
}
