/*
 * Tests that the community tab layout, inflated by id through the news module's mapper, gives its
 * Impl binding. The binding must hold the refresh layout, the header ad and the gallery from the
 * included layout. Binding the root again must return the same binding object.
 */
package com.ralvador.module.news.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.ralvador.module.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The refresh screens' bindings (community tab with its included gallery), found through the news module's mapper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RefreshScreenBindingTest {

    @Test
    public void communityLayoutInflatesToItsBindingWithTheIncludedGallery() {
        // The image loader is initialised before inflating, as in the other binding tests here.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light));

        // DataBindingUtil picks the binding class from the layout id through the module's mapper.
        FragmentCommunityMainBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_community_main, null, false);

        assertTrue(binding instanceof FragmentCommunityMainBindingImpl);
        assertNotNull(binding.swipeRefreshLayout);
        assertNotNull(binding.headerAd);
        // The gallery comes from an included layout but is still reachable as a field of the outer
        // binding.
        assertNotNull(binding.teamFollowGallery);
        // The root carries its binding, so bind returns the existing object rather than creating a
        // new one.
        assertSame(binding, DataBindingUtil.bind(binding.getRoot()));
    }
}
