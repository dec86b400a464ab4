/*
 * Checks the avatar frame screen. With a signed-in user saved, the screen fetches member settings
 * and shows one row per frame group in the outer RecyclerView, with each group's frames in a
 * nested RecyclerView. The save button stays disabled until a frame is tapped. setUp registers the
 * content provider and initialises AppUtils, CoreApp and ImageLoader before the screen loads.
 */
package com.ralvador.usercenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.core.CoreApp;
import com.ralvador.core.UserManager;
import com.ralvador.news.db.AppContentProvider;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.usercenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** The avatar frame centre lists the server's frame groups; picking a frame allows saving it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "standin")
public class UserVipSettingActivityTest extends ServerTest {
    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(AppContentProvider.class, "com.ralvador.news");
        AppUtils.init(app);
        CoreApp.init(app);
        com.ralvador.core.ImageLoader.init(app, app.getCacheDir());
    }

    @Test
    public void serverGroupsShowAndPickingAFrameAllowsSaving() throws Exception {
        UserEntity user = new UserEntity();
        user.setId(3);
        user.setUsername("fan");
        user.setAccess_token("tok-3");
        UserManager.getInstance().saveUser(user);
        // The answer holds one group, titled Club frames, with two frames, so the outer list
        // should have one item and the inner list two children.
        server.answer("/v3/useract/app/advipdata/getMemberSettings", 200,
                "{\"code\":0,\"data\":{\"contour_groups\":[{\"title\":\"Club frames\",\"contourlist\":["
                        + "{\"contour_id\":1,\"contour_title\":\"Silver\",\"contour_img\":\"http://img/silver.png\"},"
                        + "{\"contour_id\":2,\"contour_title\":\"Gold\",\"contour_img\":\"http://img/gold.png\"}]}]}}");

        UserVipSettingActivity activity = Robolectric.buildActivity(UserVipSettingActivity.class).setup().get();
        RecyclerView groups = activity.findViewById(R.id.recycler);
        // The wait needs both an adapter item and a laid-out child, because getChildAt(0) below
        // needs the row's view to exist, not just its data.
        MainLooper.await(() -> groups.getAdapter().getItemCount() > 0 && groups.getChildCount() > 0);

        assertEquals(1, groups.getAdapter().getItemCount());
        assertEquals("Club frames", ((TextView) groups.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // No frame is picked yet, so saving starts disabled.
        assertFalse(activity.findViewById(R.id.button).isEnabled());
        RecyclerView frames = groups.getChildAt(0).findViewById(R.id.subRecyclerView);
        MainLooper.await(() -> frames.getChildCount() == 2);
        // Taps the second frame, Gold; picking it must enable the button.
        frames.getChildAt(1).performClick();
        assertTrue(activity.findViewById(R.id.button).isEnabled());
    }
}
