/*
 * Builds two rows of games: one holds two games, the other only a first game. They go through
 * VerticalGameTopAdapter into the view, which is then started. The test checks one child per row,
 * that flipping is running, that the first row's second title shows its game's pattern, and that
 * the half row hides its second layout.
 */
package com.ralvador.news.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.ralvador.core.ImageLoader;
import com.ralvador.news.R;
import com.ralvador.news.adapter.VerticalGameTopAdapter;
import com.ralvador.news.entity.GameCenterEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The game centre's top strip shows one row per pair of games and turns them once started. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerticalGameTopViewTest {

    /**
     * Every game gets the same value and icon; only the pattern differs, and it is what the second
     * title is expected to show.
     */
    private static GameCenterEntity.NewsInfoEntity game(String pattern) {
        GameCenterEntity.NewsInfoEntity game = new GameCenterEntity.NewsInfoEntity();
        game.setPattern(pattern);
        game.setValue("1");
        game.setIcon("https://img.example/g.png");
        return game;
    }

    @Test
    public void rowsShowTheirGamesAndHideAMissingSecondOne() {
        Application app = RuntimeEnvironment.getApplication();
        // ImageLoader is set up with the app cache directory before the adapter is set, so it is
        // ready when the rows are bound.
        ImageLoader.init(app, app.getCacheDir());
        GameCenterEntity.NewsInfoEntityTwo full = new GameCenterEntity.NewsInfoEntityTwo();
        full.setNewsInfoEntity1(game("A"));
        full.setNewsInfoEntity2(game("B played"));
        // half has no second game, so its row must hide layout2 rather than show an empty slot.
        GameCenterEntity.NewsInfoEntityTwo half = new GameCenterEntity.NewsInfoEntityTwo();
        half.setNewsInfoEntity1(game("C"));

        VerticalGameTopView view = new VerticalGameTopView(app);
        view.setAdapter(new VerticalGameTopAdapter(Arrays.asList(full, half)));
        view.start();

        assertEquals(2, view.getChildCount());
        assertTrue(view.isFlipping());
        View first = view.getChildAt(0);
        assertEquals("B played", ((android.widget.TextView) first.findViewById(R.id.tv_title2)).getText().toString());
        assertEquals(View.GONE, view.getChildAt(1).findViewById(R.id.layout2).getVisibility());
    }
}
