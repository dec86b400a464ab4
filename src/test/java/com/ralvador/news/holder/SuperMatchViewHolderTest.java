/*
 * Builds a real super-match card from its layout under Robolectric and binds it twice through one
 * holder. The first bind has an empty match list and the second has a single match, and the test
 * then checks that the card's root is visible. The order of the two binds is the point: the second
 * bind must undo what the first did to the same views.
 */
package com.ralvador.news.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ralvador.module.news.R;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.model.SuperMatchModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

/** The feed's super-match card as the news list holds it: a row without matches hides the card, and the next row with a match shows it again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SuperMatchViewHolderTest {

    @Test
    public void aCardBoundWithoutMatchesShowsAgainWhenReboundWithAMatch() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Passing the FrameLayout as parent with attachToRoot false gives the inflated root its
        // layout params without adding it to any view.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_super_match, new FrameLayout(activity), false);
        SuperMatchViewHolder holder = new SuperMatchViewHolder(view, null);

        SuperMatchModel empty = new SuperMatchModel();
        empty.match = new ArrayList<>();
        // An empty list, not a null one, is the no-match case this first bind goes through.
        holder.bind(1L, null, empty, null, false);
        SuperMatchModel model = new SuperMatchModel();
        MatchEntity match = new MatchEntity();
        match.setMatch_id("71");
        match.team_A_name = "Home FC";
        match.team_B_name = "Away United";
        model.match = Collections.singletonList(match);
        holder.bind(1L, null, model, null, false);

        assertEquals(View.VISIBLE, holder.dataBinding.rootLayout.getVisibility());
        // Besides being visible, the match module must still sit directly inside the root layout
        // after the rebind.
        assertSame(holder.dataBinding.rootLayout, holder.dataBinding.matchModule.getParent());
    }
}
