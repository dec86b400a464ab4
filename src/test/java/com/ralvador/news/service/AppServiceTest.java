/*
 * Runs AppService's work synchronously. A static starter only queues an intent; the test takes
 * that intent from the application shadow and hands it to onHandleIntent on a service that
 * Robolectric builds. The emoji tests first store a package and its emoji rows through
 * DatabaseHelper, backed by the provider registered in setUp. They then check whether the rows
 * survive and count the EmojiDownLoadDoneEvents the test receives on EventBus. The registration
 * test swaps the BaseApplication instance by reflection, so that request URLs are recorded instead
 * of being sent.
 */
package com.ralvador.news.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.ralvador.news.BaseApplication;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.db.AppContentProvider;
import com.ralvador.news.db.DatabaseHelper;
import com.ralvador.news.model.EmojiModel;
import com.ralvador.news.model.EmojiPackagesModel;
import com.ralvador.news.util.ExpressionParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The background service's emoji check: packages whose pictures are gone are dropped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppServiceTest {
    private Application context;
    /**
     * Counts the done events. EventBus calls onEvent for each one because setUp registers this
     * test instance.
     */
    private int doneEvents;

    public void onEvent(ExpressionParser.EmojiDownLoadDoneEvent event) {
        doneEvents++;
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Registers the provider under the authority "com.ralvador.news", so that DatabaseHelper's
        // inserts and queries reach it.
        Robolectric.setupContentProvider(AppContentProvider.class, "com.ralvador.news");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering here keeps the default bus from holding this instance, so it does not
        // count events posted during later tests.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stores one package row with retry -1 and type 0, plus one emoji per name, with alias
     * "[name]" and a path under the folder. No files are created here, so each test decides which
     * pictures exist on disk.
     */
    private void addPackage(int id, File folder, String... files) throws Exception {
        EmojiPackagesModel pkg = new EmojiPackagesModel();
        pkg.id = id;
        pkg.retry = -1;
        pkg.type = 0;
        DatabaseHelper.insertEmojiPackages(context, Arrays.asList(pkg));
        List<EmojiModel> emojis = new ArrayList<>();
        for (String name : files) {
            EmojiModel emoji = new EmojiModel();
            emoji.pkgId = id;
            emoji.alias = "[" + name + "]";
            emoji.filename = new File(folder, name).getPath();
            emojis.add(emoji);
        }
        DatabaseHelper.insertEmojiInfoList(context, emojis);
    }

    /**
     * startCheckExpressions only queues the intent; the check itself runs only when onHandleIntent
     * is called with it.
     */
    private void runCheck() {
        AppService.startCheckExpressions(context);
        Intent intent = shadowOf(context).getNextStartedService();
        Robolectric.setupService(AppService.class).onHandleIntent(intent);
    }

    @Test
    public void aPackageWhoseFolderIsGoneIsDroppedAndPanelsAreTold() throws Exception {
        // The folder is never created, so both pictures are missing.
        addPackage(5, new File(context.getFilesDir(), "gone"), "a.png", "b.png");

        runCheck();

        // The query for a dropped package is expected to return null rather than an empty list,
        // and exactly one done event is expected to be posted.
        assertNull(DatabaseHelper.queryEmojiListByPackageId(context, 5));
        assertEquals(1, doneEvents);
    }

    @Test
    public void aPackageMissingFewerThanHalfItsPicturesIsKept() throws Exception {
        File folder = new File(context.getFilesDir(), "emoji6");
        assertTrue(folder.mkdirs());
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            assertTrue(new File(folder, name).createNewFile());
        }
        // Three of the four pictures exist. One missing out of four is fewer than half, so the
        // package and all four of its rows are kept and no event is posted.
        addPackage(6, folder, "a.png", "b.png", "c.png", "missing.png");

        runCheck();

        assertEquals(4, DatabaseHelper.queryEmojiListByPackageId(context, 6).size());
        assertEquals(0, doneEvents);
    }

    @Test
    public void aOnePicturePackageWithItsPictureIsKept() throws Exception {
        File folder = new File(context.getFilesDir(), "emoji8");
        assertTrue(folder.mkdirs());
        assertTrue(new File(folder, "a.png").createNewFile());
        // With no picture missing, a package of one picture is kept.
        addPackage(8, folder, "a.png");

        runCheck();

        assertEquals(1, DatabaseHelper.queryEmojiListByPackageId(context, 8).size());
        assertEquals(0, doneEvents);
    }

    @Test
    public void aPackageMissingHalfItsPicturesIsDropped() throws Exception {
        File folder = new File(context.getFilesDir(), "emoji7");
        assertTrue(folder.mkdirs());
        assertTrue(new File(folder, "a.png").createNewFile());
        // Only one of the three pictures exists. Two missing out of three is at least half, so the
        // package is dropped.
        addPackage(7, folder, "a.png", "gone1.png", "gone2.png");

        runCheck();

        assertNull(DatabaseHelper.queryEmojiListByPackageId(context, 7));
        assertEquals(1, doneEvents);
    }

    @Test
    public void aDeviceRegistrationPostsToTheRegistrationPath() throws Exception {
        final List<String> urls = new ArrayList<>();
        // add() records the URL and returns without calling super, so the queue never dispatches
        // anything and the network lambda is never used.
        final RequestQueue queue = new RequestQueue(new NoCache(), request -> null) {
            @Override
            public <T> Request<T> add(Request<T> request) {
                urls.add(request.getUrl());
                return request;
            }
        };
        // Replaces the private static instance with one whose request queue records URLs. The
        // finally block restores the original even if the service throws, so later tests see the
        // real instance.
        Field instance = BaseApplication.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        Object kept = instance.get(null);
        instance.set(null, new BaseApplication() {
            @Override
            public RequestQueue getRequestQueue() {
                return queue;
            }
        });
        try {
            AppService.startRegisterDevice(context, "push-1", 1);
            Robolectric.setupService(AppService.class).onHandleIntent(shadowOf(context).getNextStartedService());
        } finally {
            instance.set(null, kept);
        }
        // Exactly one request is expected, and it must go to the registration path.
        assertEquals(Arrays.asList(Urls.SERVER_PATH + "/device/registration"), urls);
    }
}
