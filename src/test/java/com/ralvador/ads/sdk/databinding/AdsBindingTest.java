/*
 * Inflates the ad SDK's download manager layout through DataBindingUtil on a plain activity and
 * checks that the generated binding implementation comes back with its title bar views bound.
 */
package com.ralvador.ads.sdk.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.ralvador.ads.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The ad SDK's download manager page, bound through its module's DataBinderMapperImpl. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdsBindingTest {

    @Test
    public void setContentViewBindsTheActivitysLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AdsActivityDownloadManagerBinding binding =
                DataBindingUtil.setContentView(activity, R.layout.ads_activity_download_manager);

        // The mapper has to return the Impl class for this layout; a null or any other binding
        // fails here.
        assertTrue(binding instanceof AdsActivityDownloadManagerBindingImpl);
        assertNotNull(binding.titleBarBack);
        assertNotNull(binding.titleBarImageContainer);
        TextView title = binding.titleBarTitle;
        // The views are inflated with the activity as their context, and findBinding on a child
        // view leads back to the same binding object.
        assertSame(activity, title.getContext());
        assertSame(binding, DataBindingUtil.findBinding(title));
    }
}
