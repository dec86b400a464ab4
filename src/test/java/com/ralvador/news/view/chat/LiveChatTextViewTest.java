/*
 * Creates one of each of the seven chat row views behind IChatView and calls setupView(null) on
 * each. The test makes no assertions and passes as long as no row throws.
 */
package com.ralvador.news.view.chat;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Chat rows take a null message, as their interface allows, and bind nothing for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LiveChatTextViewTest {

    @Test
    public void rowsBindANullMessageWithoutCrashing() {
        Context context = RuntimeEnvironment.getApplication();
        IChatView[] rows = {new LiveChatTextView(context), new LiveChatEmojiView(context), new LiveChatGraphicView(context),
                new SenderChatTextView(context), new SenderChatEmojiView(context), new SenderChatGraphicView(context),
                new ReceiverChatGraphicView(context)};
        for (IChatView row : rows) {
            row.setupView(null);
        }
    }
}
