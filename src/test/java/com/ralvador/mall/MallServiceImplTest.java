/*
 * Looks up the mall's service through ARouter by its path. It checks that the object returned is a
 * MallServiceImpl and that its getMessage answers null when no message has been received.
 */
package com.ralvador.mall;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.news.H5VideoFullScreenActivityTest;
import com.ralvador.service.MallServiceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ServerTest;

/** The mall's service is found by its route and answers with the customer-service conversation's last message (none yet). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class MallServiceImplTest extends ServerTest {

    @Test
    public void theRouteGivesTheMallServiceWithNoMessageBeforeOneArrives() throws Exception {
        // The app's routes must be known to ARouter before build(...).navigation() can resolve the
        // path to a provider.
        H5VideoFullScreenActivityTest.routeFromThisApp();
        // For a provider path, navigation() returns the provider instance itself, not an Intent.
        Object service = ARouter.getInstance().build("/mall/MallServiceProvider").navigation();

        assertTrue(service instanceof MallServiceImpl);
        // A fresh service has no last message, so null is the expected answer.
        assertNull(((MallServiceProvider) service).getMessage());
    }
}
