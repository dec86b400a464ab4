package com.ralvador.news.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralvador.news.model.ReserveModel;
import com.ralvador.news.util.AppSettings;
import com.renvato.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Confirming the reserve dialog keeps the reserve with the mobile-data choice the user ticked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReserveDownloadDialogTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppSettings.putObject("reserve_list", null);
    }

    @Test
    public void confirmKeepsTheReserve() {
        ReserveModel model = new ReserveModel("{\"package_name\":\"com.example.game\",\"reserve\":{\"show_wireless_select\":true,\"default_selected\":false}}");
        ReserveDownloadDialog dialog = new ReserveDownloadDialog(activity, model);
        dialog.show();
        dialog.findViewById(R.id.checkbox).performClick();
        dialog.findViewById(R.id.confirm).performClick();

        assertFalse(dialog.isShowing());
        ReserveModel kept = AppSettings.getReserveList(activity).getModelByPackageName("com.example.game");
        assertEquals("com.example.game", kept.getPackageName());
        assertTrue(kept.getWirelessEnable());
    }
}
