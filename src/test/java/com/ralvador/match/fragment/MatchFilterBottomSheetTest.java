/*
 * Shows MatchFilterBottomSheet on an activity that has an AppCompat theme. The first test unticks
 * basketball and expects three things: a post to "/data/tab_setting/set" carrying sport_types=1, a
 * stored MatchBlockModel that blocks basketball, and the refresh callback having run once the
 * sheet is dismissed. The second test checks that the sheet is still found under its tag after the
 * activity is recreated.
 */
package com.ralvador.match.fragment;

import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import com.ralvador.core.CoreApp;
import com.ralvador.match.R;
import com.ralvador.news.model.MatchBlockModel;
import com.ralvador.news.util.AppSettings;
import com.ralvador.news.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** The match filter sheet: unticking a sport blocks it on the server and keeps the block on the device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class MatchFilterBottomSheetTest extends ServerTest {

    @Before
    public void setUp() {
        CoreApp.init(RuntimeEnvironment.getApplication());
        AppUtils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void untickingBasketballBlocksItOnTheServer() throws Exception {
        // The setting call is answered with an empty JSON object.
        server.answer("/data/tab_setting/set", 200, "{}");
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set on the activity before setup, so it is in place before the sheet's
        // views are inflated.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        FragmentActivity activity = controller.setup().get();
        // A lambda can only capture effectively final locals, so a one-element array carries the
        // flag out of it.
        boolean[] refreshed = {false};
        MatchFilterBottomSheet sheet = new MatchFilterBottomSheet(() -> {
            refreshed[0] = true;
            // The callback is a Kotlin function returning Unit, so the Java lambda must return
            // Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
        sheet.showNow(activity.getSupportFragmentManager(), "filter");
        CheckBox basketball = sheet.requireView().findViewById(R.id.basket_check_box);
        // The box starts ticked, which shows basketball as not blocked before the change.
        assertTrue(basketball.isChecked());

        basketball.setChecked(false);
        // server.written stays null until something is posted to that path, so the wait ends at
        // the first post.
        MainLooper.await(() -> server.written("/data/tab_setting/set") != null);
        assertTrue(server.written("/data/tab_setting/set").contains("sport_types=1"));
        // The block is stored on the device asynchronously, so the stored model is polled for
        // separately.
        MainLooper.await(() -> AppSettings.getInstance().getMatchBlockModel(activity) != null);
        assertTrue(AppSettings.getInstance().getMatchBlockModel(activity).isBlock(MatchBlockModel.TYPE_BASKETBALL));
        sheet.dismissNow();
        // The flag is checked only after dismissNow, which is when the refresh callback is
        // expected to have run.
        assertTrue(refreshed[0]);
    }

    @Test
    public void theSheetComesBackWhenItsActivityIsRecreated() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        new MatchFilterBottomSheet(() -> kotlin.Unit.INSTANCE).showNow(controller.setup().get().getSupportFragmentManager(), "filter");

        // recreate tears the activity down and rebuilds it, so the sheet has to be restored by its
        // fragment manager under the "filter" tag.
        controller.recreate();

        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("filter") instanceof MatchFilterBottomSheet);
    }
}
