/*
 * Builds MainTitleView inside a Robolectric activity from its three complex-title layouts and
 * drives it through taps and show calls. The listener records each callback in calls, so the tests
 * compare the exact sequence. The badge test stores an app config through ConnectionUtils and
 * reads it back to see the effect of a tap. The score test saves the show_score preference before
 * building a second view.
 */
package com.ralvador.library.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.news.model.ConfigModel;
import com.ralvador.news.util.ConnectionUtils;
import com.ralvador.news.util.PreferenceUtils;
import com.renvato.core.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import q.rorbin.badgeview.QBadgeView;

/** The main title bar: tab taps reach the listener and move the selection, the game tab's badge follows the stored app config, the match title, the score switch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MainTitleViewTest {

    /**
     * JUnit creates a new instance for each test method, so each test starts with a fresh list.
     */
    private final List<String> calls = new ArrayList<>();

    private final MainTitleView.OnMainTitleViewListener listener = new MainTitleView.OnMainTitleViewListener() {
        @Override public void onFeedEditClicked() { calls.add("edit"); }
        @Override public void onNewsTabClicked() { calls.add("news"); }
        @Override public void onMallTabClicked() { calls.add("mall"); }
        @Override public void onGameTabClicked() { calls.add("game"); }
        @Override public void onHeadClicked() { calls.add("head"); }
        @Override public void onTitleClick() { calls.add("title"); }
    };

    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    /**
     * Each call builds a new activity and view; the three attributes name the layouts for the
     * view's left, center and right parts.
     */
    private static MainTitleView titleView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MainTitleView view = new MainTitleView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.lib_title_complex_left, "@layout/lib_main_title_left")
                .addAttribute(R.attr.lib_title_complex_center, "@layout/lib_main_title_center")
                .addAttribute(R.attr.lib_title_complex_right, "@layout/lib_main_title_right")
                .build());
        activity.setContentView(view);
        return view;
    }

    /**
     * Selection is read from the button inside each tab, not from the tab itself.
     */
    private static boolean selected(MainTitleView view, int button) {
        return view.findViewById(button).isSelected();
    }

    @Test
    public void tabTapsReachTheListenerAndMoveTheSelection() {
        MainTitleView view = titleView();
        // Tapped before any listener is set.
        view.findViewById(R.id.lib_main_title_tab_mall).performClick();
        assertTrue(calls.isEmpty());
        assertTrue(selected(view, R.id.lib_main_title_tab_btn_news)); // no listener: nothing changes

        view.setListener(listener);
        // The head and the left logo both report "head", and tapping the view itself reports
        // "title".
        view.findViewById(R.id.lib_main_title_tab_mall).performClick();
        view.findViewById(R.id.lib_main_title_head).performClick();
        view.findViewById(R.id.lib_main_title_left_logo).performClick();
        view.findViewById(R.id.lib_title_feed_edit).performClick();
        view.performClick();
        assertEquals(List.of("mall", "head", "head", "edit", "title"), calls);
        // The selected tab's image is shown and the others' images are made invisible, checked
        // here for mall and news.
        assertTrue(selected(view, R.id.lib_main_title_tab_btn_mall));
        assertFalse(selected(view, R.id.lib_main_title_tab_btn_news));
        assertEquals(View.VISIBLE, view.findViewById(R.id.lib_main_title_tab_img_mall).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.lib_main_title_tab_img_news).getVisibility());
    }

    /** The badge the stand-in hangs beside the tab, or null. */
    private static QBadgeView badgeOf(View tab) {
        // The badge is looked for as the second child of the tab's parent; any other view in that
        // place counts as no badge.
        View next = ((ViewGroup) tab.getParent()).getChildAt(1);
        return next instanceof QBadgeView ? (QBadgeView) next : null;
    }

    @Test
    public void gameTabBadgeFollowsTheStoredConfigAndATapDismissesItForGood() {
        MainTitleView view = titleView();
        view.setListener(listener);
        View gameTab = view.findViewById(R.id.lib_main_title_tab_game);
        view.showGameTab(true);
        assertEquals(View.VISIBLE, gameTab.getVisibility());
        assertNull(badgeOf(gameTab)); // no stored app config: no badge

        // An empty ConfigModel stored under app_config_info is enough for the news layout to show
        // the badge.
        ConnectionUtils.saveObject("app_config_info", new ConfigModel());
        view.showNews();
        QBadgeView badge = badgeOf(gameTab);
        assertEquals(View.VISIBLE, badge.getVisibility());

        view.showFeed(false); // hidden for now only: the news layout brings it back
        assertEquals(View.GONE, badge.getVisibility());
        view.showNews();
        assertEquals(View.VISIBLE, badgeOf(gameTab).getVisibility());

        // The tap reports "game", selects the game tab, hides the badge, and writes
        // score_update_time_hide back to the stored config.
        gameTab.performClick();
        assertEquals(List.of("game"), calls);
        assertTrue(selected(view, R.id.lib_main_title_tab_btn_game));
        assertEquals(View.GONE, badgeOf(gameTab).getVisibility());
        assertTrue(ConnectionUtils.loadObject("app_config_info", ConfigModel.class).score_update_time_hide);
        // With the flag stored, a later layout keeps the badge hidden.
        view.showLottery();
        assertEquals(View.GONE, badgeOf(gameTab).getVisibility());
    }

    @Test
    public void matchTitleShowsTheTextAndHidesTheRightSide() {
        MainTitleView view = titleView();
        view.showMatch("Premier League");
        TextView title = view.findViewById(R.id.lib_title_text);
        assertEquals("Premier League", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        // mCenterView and mRightView are read directly, which works because the test shares the
        // view's package.
        assertEquals(View.VISIBLE, view.mCenterView.getVisibility());
        assertEquals(View.INVISIBLE, view.mRightView.getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.lib_main_title_left_logo).getVisibility());
    }

    @Test
    public void scoreTabButtonFollowsTheShowScoreSetting() {
        // With no stored setting, the game button is visible.
        assertEquals(View.VISIBLE, titleView().findViewById(R.id.lib_main_title_tab_btn_game).getVisibility());
        PreferenceUtils.saveValue("show_score", "0");
        // A fresh view is built after saving, and it is this view whose button must be hidden.
        MainTitleView view = titleView();
        TextView score = view.findViewById(R.id.lib_main_title_tab_btn_game);
        assertEquals(View.GONE, score.getVisibility());
        // The hidden button's text is still the match_score string.
        assertEquals(view.getContext().getString(R.string.match_score), score.getText().toString());
    }
}
