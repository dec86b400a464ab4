/*
 * Checks that PlayerInfoDescAdapter renders an HTML string into its tv_content text. The anchor
 * must become exactly one LinkURLSPAN and the img tag exactly one VerticalCenterImageSpan, while
 * the visible text keeps the plain words around them.
 */
package com.ralvador.data.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvador.data.R;
import com.ralvador.news.util.LinkURLSPAN;
import com.ralvador.news.view.VerticalCenterImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** A player's description rows show their HTML: text, links the app opens and centred inline images. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerInfoDescAdapterTest {

    @Test
    public void aRowShowsItsHtmlWithLinksAndCentredImages() {
        Application app = RuntimeEnvironment.getApplication();
        // A single row that mixes plain words, one link and one inline image.
        PlayerInfoDescAdapter adapter = new PlayerInfoDescAdapter(app, new ArrayList<>(Arrays.asList(
                "Born in <a href=\"https://example.com/city\">Lyon</a> <img src=\"http://127.0.0.1:1/flag.png\"/>")));
        // View type 0 and a bare FrameLayout parent are enough to inflate the row without any
        // RecyclerView.
        BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(holder, 0);

        TextView text = holder.itemView.findViewById(R.id.tv_content);
        Spanned shown = (Spanned) text.getText();
        // Tags are stripped from the text and the image takes a placeholder character after the
        // words, so only the start of the text is compared.
        assertTrue(shown.toString().startsWith("Born in Lyon"));
        // Exactly one span of the app's own link type covers the anchor.
        assertEquals(1, shown.getSpans(0, shown.length(), LinkURLSPAN.class).length);
        ImageSpan[] images = shown.getSpans(0, shown.length(), ImageSpan.class);
        assertEquals(1, images.length);
        // The image span must be the vertically centring subclass, not a plain ImageSpan.
        assertTrue(images[0] instanceof VerticalCenterImageSpan);
    }
}
