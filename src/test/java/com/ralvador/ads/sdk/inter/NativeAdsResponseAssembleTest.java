/*
 * Calls NativeAdsResponseAssemble.assemble for the feed origin with a one-element list and records
 * every list handed to the callback.
 */
package com.ralvador.ads.sdk.inter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.ralvador.ads.sdk.model.AdsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAdsResponseAssembleTest {

    /** Without a page id neither request has ads to join; the listener hears the list as given, once. */
    @Test
    public void listenerGetsTheListOnceBothRequestsComplete() {
        List<AdsModel> ads = new ArrayList<>();
        ads.add(new AdsModel());
        List<List<AdsModel>> heard = new ArrayList<>();
        // Nothing idles the looper, so the callback must run before assemble returns; assertSame
        // shows that the very list passed in comes back, not a copy.
        new NativeAdsResponseAssemble(RuntimeEnvironment.getApplication(), "feed")
                .assemble(ads, heard::add);
        assertEquals(1, heard.size());
        assertSame(ads, heard.get(0));
    }
}
