/*
 * Opens the followed-accounts bottom sheet from models that carry only a user id, and checks its
 * ViewPager and tab indicator. The open helper builds the models and always starts the sheet on
 * the last account. It shows the sheet through the activity's fragment manager and idles the main
 * looper, so the dialog and its view exist before any assertion.
 */
package com.ralvador.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ralvador.module.news.R;
import com.ralvador.news.model.gson.NewsGsonModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import standin.ServerTest;

/** The followed-accounts sheet: one page per account, opened at the tapped one; with one account the tab strip is hidden. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class FeedAccountFragmentTest extends ServerTest {
    private static FeedAccountFragment open(String... userIds) {
        // The image loader is set up inside the helper, so each test has it before the sheet is
        // created.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        ArrayList<NewsGsonModel> ids = new ArrayList<>();
        for (String id : userIds) {
            NewsGsonModel model = new NewsGsonModel();
            model.user_id = id;
            ids.add(model);
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The start index is the last position, so three ids open at index 2 and one id at index
        // 0.
        FeedAccountFragment sheet = FeedAccountFragment.Companion.getInstance(ids, userIds.length - 1);
        sheet.show(activity.getSupportFragmentManager(), "accounts");
        // DialogFragment.show commits its transaction asynchronously; idling the main looper runs
        // it so that getDialog and getView are filled in.
        shadowOf(Looper.getMainLooper()).idle();
        return sheet;
    }

    @Test
    public void opensOnTheTappedAccountWithAPagePerAccount() {
        FeedAccountFragment sheet = open("5", "6", "7");
        assertTrue(sheet.getDialog().isShowing());
        ViewPager pager = sheet.getView().findViewById(R.id.viewpager);
        // There is one page per id, so three ids give three pages, and the current item matches
        // the start index of 2.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, sheet.getView().findViewById(R.id.magic_indicator).getVisibility());
    }

    @Test
    public void aSingleAccountHidesTheTabs() {
        FeedAccountFragment sheet = open("5");
        assertEquals(View.GONE, sheet.getView().findViewById(R.id.magic_indicator).getVisibility());
    }
}
