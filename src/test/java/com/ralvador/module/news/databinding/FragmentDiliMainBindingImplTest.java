/*
 * Tests the generated binding for the home location page layout. It checks that each of its two
 * ViewStub proxies wraps the stub with the matching id, so swapping them fails the test.
 */
package com.ralvador.module.news.databinding;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.ralvador.module.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home location page's binding: each stub proxy holds the stub of its own name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FragmentDiliMainBindingImplTest {

    @Test
    public void theUpdateAndEmptyProxiesHoldTheirOwnStubs() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        // Inflation goes through a context themed with AppCompat Light, the same way the other
        // binding tests here inflate.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light));
        FragmentDiliMainBinding binding = FragmentDiliMainBinding.inflate(inflater);

        // Compares the id of the ViewStub held by each proxy with the id named after it, checking
        // updateStub and emptyStub separately.
        assertEquals(R.id.vs_update_container, binding.updateStub.getViewStub().getId());
        assertEquals(R.id.vs_empty, binding.emptyStub.getViewStub().getId());
    }
}
