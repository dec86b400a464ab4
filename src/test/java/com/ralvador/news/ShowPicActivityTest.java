package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.github.piasy.biv.view.BigImageView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import standin.ApiServer;
import standin.MainLooper;

/** The picture viewer opened on two of the server's pictures, at the second. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class ShowPicActivityTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(new File("samples/api"));
    }

    @Test
    public void holdsAPageForEachPicture() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ShowPicActivity.showPictures(caller, new String[]{server.url() + "/img/pictures/pitch.png", server.url() + "/img/pictures/shirt.png"}, 1);
        ShowPicActivity viewer = Robolectric.buildActivity(ShowPicActivity.class, shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        ViewPager pager = viewer.findViewById(R.id.pager);
        MainLooper.await(() -> pager.getChildCount() == 2 && picture(pager, 0) != null && picture(pager, 1) != null);

        assertNotNull(picture(pager, 0));
        assertNotNull(picture(pager, 1));
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.pageNum)).getText().toString());
        pager.setCurrentItem(0);
        assertEquals("1/2", ((TextView) viewer.findViewById(R.id.pageNum)).getText().toString());
    }

    private static File picture(ViewPager pager, int page) {
        return page < pager.getChildCount() ? ((BigImageView) pager.getChildAt(page)).getCurrentImageFile() : null;
    }
}
