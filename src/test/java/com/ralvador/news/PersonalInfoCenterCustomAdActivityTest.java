/*
 * Before each test, setUp registers the content provider, initialises AppUtils, CoreApp and the
 * image loader, and saves signed-in user 8. Two tests answer the background list with two items.
 * The first taps the second item and the save view, then checks that the save request carried that
 * item's id and that the activity finished with its url as the result. The second checks layout:
 * the grid holds both items and ends above the save view. The third builds and recreates the page
 * without answers and counts its fragments.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.core.CoreApp;
import com.ralvador.core.UserManager;
import com.ralvador.news.db.AppContentProvider;
import com.ralvador.news.entity.ProfileUser;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** The personal page background picker: the server's backgrounds in the tab, a pick saved to the server hands it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "standin")
public class PersonalInfoCenterCustomAdActivityTest extends ServerTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Registered under the authority com.ralvador.news, so app code that queries that
        // authority reaches AppContentProvider inside the test.
        Robolectric.setupContentProvider(AppContentProvider.class, "com.ralvador.news");
        AppUtils.init(app);
        CoreApp.init(app);
        com.ralvador.core.ImageLoader.init(app, app.getCacheDir());
        // The user id 8 matches the profile.id each test passes to the page.
        UserEntity user = new UserEntity();
        user.setId(8);
        user.setAccess_token("tok-8");
        UserManager.getInstance().saveUser(user);
    }

    @Test
    public void aPickedBackgroundIsSavedAndHandedBack() throws Exception {
        server.answer("/v3/user/background/list", 200, "{\"data\":{\"list\":[{\"id\":\"1\",\"name\":\"Blue\",\"url\":\"http://img.example/1.png\"},"
                + "{\"id\":\"2\",\"name\":\"Red\",\"url\":\"http://img.example/2.png\"}]}}");
        server.answer("/v3/user/background/save", 200, "{\"code\":0}");
        ProfileUser profile = new ProfileUser();
        profile.id = "8";
        // ProfileUser goes in under the extra key profileUser, with its id set to the signed-in
        // user's.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalInfoCenterCustomAdActivity.class).putExtra("profileUser", profile);
        PersonalInfoCenterCustomAdActivity activity = Robolectric.buildActivity(PersonalInfoCenterCustomAdActivity.class, intent).setup().visible().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // The adapter count reaches 2 once both answered backgrounds are bound.
        MainLooper.await(() -> grid.getAdapter().getItemCount() == 2);

        // The grid is measured and laid out at 1080 by 1920 by hand so that position 1 has a bound
        // view holder. Without a layout, findViewHolderForAdapterPosition can return null and the
        // click would throw.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // tv_know is the save view, whose text "Save" the next test checks; tapping it sends the
        // save request.
        activity.findViewById(R.id.tv_know).performClick();
        MainLooper.await(activity::isFinishing);

        // The body must be exactly publish_id=2: position 1 is the second answered item, whose id
        // is "2".
        assertEquals("publish_id=2", server.written("/v3/user/background/save"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the url of that same second item, so the caller can show the picked
        // background.
        assertEquals("http://img.example/2.png", shadowOf(activity).getResultIntent().getStringExtra("url"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBackgroundsFillTheRoomAboveTheSaveButton() throws Exception {
        server.answer("/v3/user/background/list", 200, "{\"data\":{\"list\":[{\"id\":\"1\",\"name\":\"Blue\",\"url\":\"http://img.example/1.png\"},"
                + "{\"id\":\"2\",\"name\":\"Red\",\"url\":\"http://img.example/2.png\"}]}}");
        ProfileUser profile = new ProfileUser();
        profile.id = "8";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalInfoCenterCustomAdActivity.class).putExtra("profileUser", profile);
        PersonalInfoCenterCustomAdActivity activity = Robolectric.buildActivity(PersonalInfoCenterCustomAdActivity.class, intent).setup().visible().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        MainLooper.await(() -> grid.getAdapter().getItemCount() == 2);
        // Idles the main looper after the items arrive, so pending layout passes run before sizes
        // and positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView save = activity.findViewById(R.id.tv_know);

        assertEquals("Save", save.getText().toString());
        assertEquals(2, grid.getChildCount());
        // Both tops are window coordinates from top(), so the grid's bottom (top plus height) must
        // not pass the save view's top even though the two have different parents.
        assertTrue("grid " + grid.getHeight(), grid.getHeight() > 0 && top(grid) + grid.getHeight() <= top(save));
    }

    @Test
    public void aRecreatedPageKeepsOneBackgroundList() {
        ProfileUser profile = new ProfileUser();
        profile.id = "8";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalInfoCenterCustomAdActivity.class).putExtra("profileUser", profile);
        // recreate destroys and rebuilds the activity, and restored fragments come back alongside
        // any the new instance adds; the test requires exactly one.
        PersonalInfoCenterCustomAdActivity activity = Robolectric.buildActivity(PersonalInfoCenterCustomAdActivity.class, intent).setup().recreate().get();

        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }

    /**
     * Returns the view's y position in its window (at[1]; at[0] is x), so views with different
     * parents can be compared.
     */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }
}
