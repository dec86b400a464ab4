/*
 * Tests the news module's data bindings in four ways: inflating by layout id, writing a bound
 * variable with executePendingBindings, deferred rebinding on the main looper once the root is
 * attached, and bind's refusal of a plain view. Inflation uses an AppCompat-themed inflater
 * prepared before each test, and score models are built by a small helper. The score text is read
 * by position inside the root, not by id.
 */
package com.ralvador.module.news.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.ralvador.module.news.BR;
import com.ralvador.module.news.R;
import com.ralvador.news.model.PlayerScoreMatchModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Bindings of the news module, inflated through DataBindingUtil and the module's mapper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ModuleNewsBindingTest {
    /**
     * Rebuilt before every test around the application context with the AppCompat Light theme.
     */
    private LayoutInflater inflater;

    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light));
    }

    /**
     * Each team is itself a PlayerScoreMatchModel holding only its score. The outer model holds
     * just the two teams.
     */
    private static PlayerScoreMatchModel match(String scoreA, String scoreB) {
        PlayerScoreMatchModel match = new PlayerScoreMatchModel();
        match.team_A = new PlayerScoreMatchModel();
        match.team_A.score = scoreA;
        match.team_B = new PlayerScoreMatchModel();
        match.team_B.score = scoreB;
        return match;
    }

    /**
     * The casts assume the root is a ViewGroup whose second child is a TextView; reordering the
     * layout breaks every score assertion.
     */
    private static TextView scoreText(ScoreCommentCenterTitleBinding binding) {
        // the score is the middle view, between the two team logos
        return (TextView) ((ViewGroup) binding.getRoot()).getChildAt(1);
    }

    @Test
    public void inflateGivesTheLayoutsBindingWithEveryView() {
        // Inflating by layout id goes through the module's mapper, which is what yields the Impl
        // class checked next.
        ItemRecomendBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_recomend, null, false);

        assertTrue(binding instanceof ItemRecomendBindingImpl);
        assertNotNull(binding.closeView);
        assertNotNull(binding.listContainer);
        // the root keeps its binding: binding the inflated view again gives the same object
        assertSame(binding, DataBindingUtil.bind(binding.getRoot()));
    }

    @Test
    public void executePendingBindingsWritesTheVariableToItsView() {
        ScoreCommentCenterTitleBinding binding = ScoreCommentCenterTitleBinding.inflate(inflater);

        // Scores "2" and "1" render as "2 - 1" only after executePendingBindings; the setter alone
        // does not write the view.
        binding.setPlayerScoreMatch(match("2", "1"));
        binding.executePendingBindings();

        assertEquals("2 - 1", scoreText(binding).getText().toString());
        // setVariable returns true only for a variable the binding knows. BR.model reaches the
        // same slot as setPlayerScoreMatch, since the text changes to "0 - 3".
        assertTrue(binding.setVariable(BR.model, match("0", "3")));
        binding.executePendingBindings();
        assertEquals("0 - 3", scoreText(binding).getText().toString());
    }

    @Test
    public void changeIsBoundOnTheMainLooperOnceTheRootIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        ScoreCommentCenterTitleBinding binding = ScoreCommentCenterTitleBinding.inflate(activity.getLayoutInflater());
        // Attaching the root to the activity window lets the binding schedule its rebind on the
        // main looper instead of waiting for executePendingBindings.
        activity.setContentView(binding.getRoot());
        List<Integer> changed = new ArrayList<>();
        binding.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                changed.add(propertyId);
            }
        });

        // Setting the match fires exactly one property change, for BR.model. The view text is not
        // yet written, so a binding remains pending.
        binding.setPlayerScoreMatch(match("4", "4"));

        assertEquals(1, changed.size());
        assertEquals(BR.model, (int) changed.get(0));
        assertTrue(binding.hasPendingBindings());
        // Idling runs the posted rebind, which writes "4 - 4" and clears the pending state.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4 - 4", scoreText(binding).getText().toString());
        assertEquals(false, binding.hasPendingBindings());
    }

    @Test(expected = IllegalArgumentException.class)
    public void bindRefusesAViewThatIsNoBindingLayout() {
        // A plain View has no binding behind it, so bind throws IllegalArgumentException.
        DataBindingUtil.bind(new View(RuntimeEnvironment.getApplication()));
    }
}
