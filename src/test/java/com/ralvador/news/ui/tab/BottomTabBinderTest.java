/*
 * Robolectric test that inflates the main bottom bar in a bare FragmentActivity and binds it with
 * BottomTabBinder to a MainBottomTabVM taken from that activity. Clicks are checked through the
 * tab indices passed to the callback and through the bar's current position. View model changes
 * are checked by setting the tab LiveData and the refresh status and then reading the bar. The
 * activity is fully set up before binding, so observers tied to it are active when values are set.
 */
package com.ralvador.news.ui.tab;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.ralvador.core.ImageLoader;
import com.ralvador.news.R;
import com.ralvador.news.view.MainBottomView;
import com.ralvador.news.viewmodel.MainBottomTabVM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen's bottom bar: taps reach the screen, and the selected tab and the news refresh look follow the view model. */
@RunWith(RobolectricTestRunner.class)
public class BottomTabBinderTest {

    @Test
    public void tapsAndViewModelDriveTheBar() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImageLoader.init(activity, activity.getCacheDir());
        // The bar is inflated with no parent, so it is outside the activity's window; performClick
        // still runs its listeners.
        MainBottomView bar = (MainBottomView) LayoutInflater.from(activity).inflate(R.layout.layout_main_tab_icons, null);
        MainBottomTabVM viewModel = new ViewModelProvider(activity).get(MainBottomTabVM.class);
        List<Integer> taps = new ArrayList<>();
        // taps::add records each tab index the bar reports.
        new BottomTabBinder().bind(activity, bar, taps::add, viewModel);

        bar.findViewById(R.id.game).performClick();
        bar.findViewById(R.id.game).performClick();
        // Two taps on the same tab are both reported, index 1 each time, and the bar moves to the
        // match position.
        assertEquals(Arrays.asList(1, 1), taps);
        assertEquals(MainBottomView.Position.POSITION_MATCH, bar.getCurrentPosition());

        viewModel.recordTab("news", 0);
        // setValue on the main thread reaches an active observer straight away, so the position
        // can be read on the next line.
        viewModel.getTabLiveData().setValue(0);
        assertEquals(MainBottomView.Position.POSITION_NEWS, bar.getCurrentPosition());
        viewModel.setRefreshStatus("news", true);
        TextView newsText = bar.findViewById(R.id.news).findViewById(R.id.tv_tab);
        // With refresh switched on for the news tab, its label shows the refresh text.
        assertEquals(activity.getString(R.string.tabbtn_refresh), newsText.getText().toString());

        viewModel.setRefreshStatus("other", false);
        // A refresh status for another tab key leaves the news label unchanged.
        assertEquals(activity.getString(R.string.tabbtn_refresh), newsText.getText().toString());
    }
}
