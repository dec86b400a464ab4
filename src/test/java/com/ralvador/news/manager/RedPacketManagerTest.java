/*
 * Uses the shared RedPacketManager instance with a counting listener. It pushes an empty ad list,
 * then asks the manager to show the pop.
 */
package com.ralvador.news.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** With nothing queued, the red packet manager hands the pop to its listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RedPacketManagerTest {

    @Test
    public void withNoAdsQueuedTheListenerShowsThePop() {
        int[] shown = {0};
        RedPacketManager manager = RedPacketManager.getInstance();
        manager.setOnShowAdListener(() -> shown[0]++);

        manager.pushAds(new ArrayList<>());
        manager.tryShowPop();

        // The total of 2 counts every listener call made by both steps together.
        assertEquals(2, shown[0]);
    }
}
