/*
 * Checks how ReservesDialog changes the reserve saved in AppSettings. Showing the not-enough-space
 * prompt adds one retry, and confirm takes it back while opening storage settings. Showing the
 * install prompt for a reserve without install texts removes it from the list.
 */
package com.ralvador.news.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import com.ralvador.core.CoreApp;
import com.ralvador.news.model.ReserveListModel;
import com.ralvador.news.model.ReserveModel;
import com.ralvador.news.model.TitleDescDialogModel;
import com.ralvador.news.util.AppSettings;
import com.renvato.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The reserve prompts keep the reserve's retry count in the settings, and drop a reserve handed to the installer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReservesDialogTest {
    private Activity activity;

    @Before
    public void setUp() {
        CoreApp.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The reserve has only a package name and space texts; no install texts are set.
     */
    private static ReserveModel reserve() {
        ReserveModel model = new ReserveModel();
        model.setPackageName("com.example.game");
        TitleDescDialogModel space = new TitleDescDialogModel();
        space.setTitle("No room");
        space.setDesc("Free some space");
        model.setSpace(space);
        return model;
    }

    /**
     * Returns the saved reserve for the package, or null when the list or the entry is absent.
     */
    private static ReserveModel stored() {
        ReserveListModel list = AppSettings.getObject("reserve_list", ReserveListModel.class);
        return list == null ? null : list.getModelByPackageName("com.example.game");
    }

    @Test
    public void spacePromptCountsARetryThatGoingToStorageSettingsGivesBack() {
        ReservesDialog dialog = new ReservesDialog(activity, reserve(), ReserveType.SPACE_NOT_ENOUGH);
        dialog.show();
        // Showing alone saves the reserve with a retry count of 1.
        assertEquals(1, stored().getDownloadRetryCount());

        dialog.findViewById(R.id.confirm).performClick();
        // Confirm lowers the count to 0, launches the memory card settings action and closes the
        // dialog.
        assertEquals(0, stored().getDownloadRetryCount());
        assertEquals(Settings.ACTION_MEMORY_CARD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void installPromptWithoutTextsDropsTheReserve() {
        ReserveModel model = reserve();
        // The reserve is saved first so the install prompt has an entry to remove.
        AppSettings.AppSettingsHolder.save(activity, model);
        ReservesDialog dialog = new ReservesDialog(activity, model, ReserveType.INSTALL);
        dialog.show();

        // The entry is already gone right after show.
        assertNull(stored());
    }
}
