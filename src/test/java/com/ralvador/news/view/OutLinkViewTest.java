/*
 * Puts a link on the system clipboard, then drives the out-link panel through a listener that
 * records its calls into one-element arrays, which anonymous classes can write to. The panel must
 * start hidden, show on onParseReady, pass the confirmed text to onParsing and hide again. After
 * the input is emptied, confirm must make no onParsing call, and cancel must call onParseClose.
 */
package com.ralvador.news.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.ralvador.module.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OutLinkViewTest {

    @Test
    public void aCopiedLinkIsOfferedAndParseHandsItOn() {
        Context context = RuntimeEnvironment.getApplication();
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("l", "https://v.example.com/1"));
        OutLinkView view = new OutLinkView(context);
        final String[] parsed = {null};
        final boolean[] closed = {false};
        view.setOnParseListener(new OutLinkView.OnParseListener() {
            @Override
            public void onParsing(String url) {
                parsed[0] = url;
            }

            @Override
            public void onParseClose() {
                closed[0] = true;
            }
        });
        assertEquals(View.GONE, view.getVisibility());
        view.onParseReady();
        assertEquals(View.VISIBLE, view.getVisibility());
        view.findViewById(R.id.confirm).performClick();
        // The text arrives unchanged, and confirming also hides the panel.
        assertEquals("https://v.example.com/1", parsed[0]);
        assertEquals(View.GONE, view.getVisibility());

        // An empty input parses nothing; cancel closes the panel.
        parsed[0] = null;
        // onParseReady shows the panel again. parsed was reset just above so that the null check
        // proves this second confirm made no call.
        view.onParseReady();
        ((EditText) view.getChildAt(0)).setText("");
        // The input, which is the view's first child, was cleared only after onParseReady, so
        // anything that call put into it is overwritten before confirm.
        view.findViewById(R.id.confirm).performClick();
        assertNull(parsed[0]);
        view.findViewById(R.id.cancel).performClick();
        assertEquals(true, closed[0]);
    }
}
