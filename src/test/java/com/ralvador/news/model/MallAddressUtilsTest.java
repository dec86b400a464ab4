/*
 * Runs MallAddressUtils.requestDelete against a local server whose answers are set per path, then
 * checks the local address rows and the listener. setUp points the mall base URL at the server,
 * empties the table, seeds rows 7 and 8 and registers a listener that records deleted ids. Each
 * request ends in a toast, so each test waits for that toast before asserting. On success only the
 * requested row goes and the listener hears its id; a success:false reply or an error status keeps
 * every row and shows a generic failure text or the reply's message.
 */
package com.ralvador.news.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.ralvador.mall.model.AddressModel;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.db.AppContentProvider;
import com.ralvador.news.db.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.ServerTest;

/** Deleting a delivery address: on the server first, then in the local address table. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class MallAddressUtilsTest extends ServerTest {
    private Context context;
    /**
     * A fresh list per test, because JUnit creates a new instance for each one.
     */
    private final List<String> deleted = new ArrayList<>();

    @Before
    public void setUp() {
        Urls.MALL_MAIN = server.url() + "/";
        context = RuntimeEnvironment.getApplication();
        // Clearing first means localIds sees only the two rows seeded on the next line.
        MallAddressUtils.getInstance().deleteAllAddress(context);
        DatabaseHelper.insertMallAddress(context, Arrays.asList(address("7"), address("8")));
        // Set again in every setUp so deletions are recorded in this instance's list.
        MallAddressUtils.getInstance().setAdddressListener(deleted::add);
    }

    private static AddressModel address(String id) {
        AddressModel model = new AddressModel();
        model.id = id;
        model.recipient_name = "Lee";
        return model;
    }

    private List<String> localIds() {
        List<String> ids = new ArrayList<>();
        // try-with-resources closes the cursor even if reading the rows throws.
        try (Cursor cursor = context.getContentResolver().query(AppContentProvider.MallAddress.CONTENT_URI, null, null, null, null)) {
            for (AddressModel m : DatabaseHelper.queryMallAddress(cursor)) {
                ids.add(m.id);
            }
        }
        return ids;
    }

    /**
     * Polls for up to 5000 ms, idling the main looper every 10 ms, until a toast exists; on
     * timeout it returns quietly, so a missing toast shows up as a failed assertion afterwards.
     */
    private static void awaitToast() throws Exception {
        Callable<Boolean> done = () -> ShadowToast.getLatestToast() != null;
        long end = System.currentTimeMillis() + 5000;
        while (!done.call() && System.currentTimeMillis() < end) {
            // Idling runs whatever was posted to the main thread, so work queued there can finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void serverSuccessRemovesTheLocalRowAndTellsTheListener() throws Exception {
        server.answer("/address/7", 200, "{\"success\":true}");

        MallAddressUtils.getInstance().requestDelete(context, "7");
        awaitToast();

        assertEquals(Arrays.asList("8"), localIds());
        assertEquals(Arrays.asList("7"), deleted);
        assertEquals(context.getString(com.renvato.core.R.string.delete_address_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedOrFailedDeleteKeepsTheRowAndShowsWhy() throws Exception {
        server.answer("/address/7", 200, "{\"success\":false}");
        MallAddressUtils.getInstance().requestDelete(context, "7");
        awaitToast();
        assertEquals(context.getString(com.renvato.core.R.string.request_fail), ShadowToast.getTextOfLatestToast());

        // Without this reset the first toast would still be the latest, and awaitToast would
        // return before the second request finished.
        ShadowToast.reset();
        server.answer("/address/8", 403, "{\"message\":\"Address in use\"}");
        MallAddressUtils.getInstance().requestDelete(context, "8");
        awaitToast();
        assertEquals("Address in use", ShadowToast.getTextOfLatestToast());

        // Both rows remain after success:false for 7 and a 403 for 8, and the listener got
        // nothing.
        assertEquals(Arrays.asList("7", "8"), localIds());
        assertEquals(0, deleted.size());
        assertNull(server.written("/address/9"));
    }
}
