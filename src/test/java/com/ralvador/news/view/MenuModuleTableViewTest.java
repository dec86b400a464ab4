/*
 * Checks that MenuModuleTableView.setupView adds one child per list entry, using one module of
 * type "div" and one null entry.
 */
package com.ralvador.news.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ralvador.news.model.ModuleModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuModuleTableViewTest {

    @Test
    public void aNullModuleStillGetsARow() {
        // ImageLoader is initialised with the app cache directory before the table is created.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        MenuModuleTableView table = new MenuModuleTableView(RuntimeEnvironment.getApplication());
        ModuleModel div = new ModuleModel();
        div.type = "div";
        List<ModuleModel> data = new ArrayList<>();
        data.add(div);
        data.add(null);

        // The click listener does nothing, because only the number of children is checked.
        table.setupView(data, (view, model) -> { });

        // Two entries give two children, so the null entry still gets a row.
        assertEquals(2, table.getChildCount());
    }
}
