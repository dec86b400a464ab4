/*
 * Assembles a topic grid view by hand instead of inflating it. An ExpandGridView and a divider are
 * added with the ids the view looks for, and onFinishInflate is called directly. A menu with a
 * single item whose scheme is an https link is then bound. Clicking the first cell must start the
 * web activity class that ActivityClasses reports, with the link in the url extra.
 */
package com.ralvador.news.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralvador.news.model.NewsMenuModel;
import com.ralvador.news.util.ActivityClasses;
import com.ralvador.news.view.expression.ExpandGridView;
import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The topic grid of a news menu: a cell with a web link opens it in the web page screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewsTopicGridViewTest {

    @Test
    public void aWebLinkCellOpensTheWebPage() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsTopicGridView view = new NewsTopicGridView(activity);
        ExpandGridView grid = new ExpandGridView(activity);
        // Both ids come from the core R class. They are set, and the children added, before
        // onFinishInflate is called by hand, because no layout inflation runs here to do it.
        grid.setId(R.id.grid);
        view.addView(grid);
        View divider = new View(activity);
        divider.setId(R.id.divider);
        view.addView(divider);
        view.onFinishInflate();
        NewsMenuModel menu = new NewsMenuModel();
        NewsMenuModel.NewsMenuItemModel item = new NewsMenuModel.NewsMenuItemModel();
        item.setTitle("Transfers");
        item.setScheme("https://m.newsapp.example/transfers");
        menu.setItems(Collections.singletonList(item));

        // The second argument is null. The next line reads grid.getAdapter(), so setupView has to
        // put an adapter on the grid.
        view.setupView(menu, null);
        // The cell view is built fresh from the adapter, because the grid has never been measured
        // or laid out and so holds no child views. Position and id are both 0.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        // The start is read from the activity's shadow, since the grid was built with that
        // activity as its context.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityClasses.getWebActivityClass().getName(), opened.getComponent().getClassName());
        assertEquals("https://m.newsapp.example/transfers", opened.getStringExtra("url"));
    }
}
