/*
 * Serves sample pictures from the samples/api folder through a local ApiServer that is started
 * once for the class. ShowPicActivity is opened the way a caller would open it, from the intent
 * that showPictures started. openAtTheSecond waits on the main looper until the pager holds two
 * BigImageView pages, each with a loaded image file. The tests then check the page counter, the
 * saved file and the shared path, and that a start position past the end opens at the first
 * picture.
 */
package com.ralvador.news;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.github.piasy.biv.view.BigImageView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.ApiServer;
import standin.MainLooper;

/** The picture viewer opened on two of the server's pictures, at the second. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class ShowPicActivityTest {
    /**
     * Shared by every test in the class and assigned once in startServer before any test runs.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(new File("samples/api"));
    }

    /** The viewer at the second of two pictures, once both have loaded. */
    private static ShowPicActivity openAtTheSecond() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 1 asks for the second of the two pictures; both URLs point into the server's
        // img/pictures path.
        ShowPicActivity.showPictures(caller, new String[]{server.url() + "/img/pictures/pitch.png", server.url() + "/img/pictures/shirt.png"}, 1);
        // visible() attaches the window so that the pager lays out and creates the page views that
        // picture() reads.
        ShowPicActivity viewer = Robolectric.buildActivity(ShowPicActivity.class, shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        ViewPager pager = viewer.findViewById(R.id.pager);
        // Loading is asynchronous, so the wait ends only when both pages exist and each reports a
        // current image file; the assertions that follow never see a half-loaded viewer.
        MainLooper.await(() -> pager.getChildCount() == 2 && picture(pager, 0) != null && picture(pager, 1) != null);
        return viewer;
    }

    @Test
    public void holdsAPageForEachPicture() throws Exception {
        ShowPicActivity viewer = openAtTheSecond();
        ViewPager pager = viewer.findViewById(R.id.pager);

        assertNotNull(picture(pager, 0));
        assertNotNull(picture(pager, 1));
        // The counter is position plus one over the count, so index 1 of 2 shows 2/2.
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.pageNum)).getText().toString());
        // The counter is checked right after the move with no looper wait, so the page change must
        // update it at once.
        pager.setCurrentItem(0);
        assertEquals("1/2", ((TextView) viewer.findViewById(R.id.pageNum)).getText().toString());
    }

    @Test
    public void saveWritesTheShownPictureAndShareHandsItOn() throws Exception {
        // Granted before the viewer opens, so the save runs with the media read permission already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ShowPicActivity viewer = openAtTheSecond();

        viewer.findViewById(R.id.saveBtn).performClick();
        // The toast starts with this string and the rest is the written file's path, which is
        // recovered by cutting off the prefix.
        String savedTo = viewer.getString(R.string.savepic_to);
        String toast = String.valueOf(ShadowToast.getTextOfLatestToast());
        assertTrue(toast, toast.startsWith(savedTo));
        // The saved bytes must equal the sample file for shirt.png, the picture shown at index 1.
        assertArrayEquals(Files.readAllBytes(Paths.get("samples/api/img/pictures/shirt.png")), Files.readAllBytes(Paths.get(toast.substring(savedTo.length()))));
        viewer.findViewById(R.id.shareBtn).performClick();
        // Sharing finishes asynchronously; peek leaves the started intent in place so
        // getNextStartedActivity can take it next.
        MainLooper.await(() -> shadowOf(viewer).peekNextStartedActivity() != null);
        // The share intent carries the path of a non-empty file in its imageFilePath extra.
        assertTrue(new File(shadowOf(viewer).getNextStartedActivity().getStringExtra("imageFilePath")).length() > 0);
    }

    @Test
    public void aPositionPastTheEndOpensAtTheFirstPicture() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ShowPicActivity.showPictures(caller, new String[]{server.url() + "/img/pictures/pitch.png", server.url() + "/img/pictures/shirt.png"}, 5);
        // Without visible() only the counter and the current index are read, and setup alone sets
        // both.
        ShowPicActivity viewer = Robolectric.buildActivity(ShowPicActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();

        // Position 5 with two pictures falls back to index 0, which the counter shows as 1/2.
        assertEquals("1/2", ((TextView) viewer.findViewById(R.id.pageNum)).getText().toString());
        assertEquals(0, ((ViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
    }

    private static File picture(ViewPager pager, int page) {
        // Returns null for a page the pager has not created yet, so the await condition can poll
        // without an index error while the pager fills.
        return page < pager.getChildCount() ? ((BigImageView) pager.getChildAt(page)).getCurrentImageFile() : null;
    }
}
