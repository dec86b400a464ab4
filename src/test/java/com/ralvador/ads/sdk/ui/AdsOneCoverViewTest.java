/*
 * Inflates the one-cover ad row, binds a model with a title, a label, a landing link and an empty
 * image list, and checks the texts, the tap and the unbinding. Fresco is initialised before
 * inflation, and binding null afterwards clears the same view for reuse.
 */
package com.ralvador.ads.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.impl.AdsOneCoverSimpleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsOneCoverViewTest {

    /** The one-cover ad row shows the ad's title and label, and a tap opens its landing page; no ad clears it. */
    @Test
    public void bindsTheAdAndOpensItsLinkOnTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Selects buffer memory chunks and the Java transcoder, so the pipeline is configured
        // without its native memory chunk and native transcoder.
        Fresco.initialize(activity, ImagePipelineConfig.newBuilder(activity)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(com.facebook.imagepipeline.core.ImageTranscoderType.JAVA_TRANSCODER)
                .build(), null, false);
        AdsOneCoverSimpleView view = (AdsOneCoverSimpleView) LayoutInflater.from(activity)
                .inflate(R.layout.ads_item_type_cover_one, null);
        AdsModel model = new AdsModel();
        model.ad_source = new AdsModel.AdSourceModel();
        model.ad_source.title = "Cup final tickets";
        model.ad_source.label = "AD";
        model.ad_source.android_link = "https://ads.example/landing";
        // An empty image list rather than null, so the cover binding has a list to read with
        // nothing in it.
        model.ad_source.image = new ArrayList<>();
        view.setupView(model, new AdsRequestModel("news", "1", "slot-1"));
        TextView title = view.findViewById(R.id.ads_title);
        TextView label = view.findViewById(R.id.ads_label);
        assertEquals("Cup final tickets", title.getText().toString());
        assertEquals(View.VISIBLE, label.getVisibility());

        view.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The tap starts a plain VIEW intent on the landing link.
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://ads.example/landing", opened.getDataString());

        // Binding null with a null request clears the title to an empty string and takes the label
        // out of view; the assertion accepts either GONE or INVISIBLE.
        view.setupView(null, null);
        assertEquals("", title.getText().toString());
        assertFalse(label.getVisibility() == View.VISIBLE);
    }
}
