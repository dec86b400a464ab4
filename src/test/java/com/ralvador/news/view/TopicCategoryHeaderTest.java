/*
 * Calls setupView twice on the same header, each time with an empty list and a no-op follow
 * callback. It then checks that only one item decoration is attached, so a repeated setup must not
 * stack a second gap.
 */
package com.ralvador.news.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Collections;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopicCategoryHeaderTest {

    @Test
    public void aSecondSetupKeepsOneGap() {
        TopicCategoryHeader header = new TopicCategoryHeader(RuntimeEnvironment.getApplication());
        // The lambda returns Unit.INSTANCE because the callback is a Kotlin function type that
        // Java code has to satisfy.
        header.setupView(Collections.emptyList(), null, (model, follow) -> Unit.INSTANCE);
        header.setupView(Collections.emptyList(), null, (model, follow) -> Unit.INSTANCE);

        assertEquals(1, header.getItemDecorationCount());
    }
}
