/*
 * Inflates real rows through their generated bindings and checks the typeface each font view picks
 * after setText. fontOf reads the font family that Robolectric's ShadowTypeface recorded for the
 * view's current typeface, which the tests compare against asset font paths.
 */
package com.example.base_module.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.renvato.core.databinding.ItemNewsBaseBinding;
import com.renvato.core.databinding.ViewTopicHotDiscussVoteProgressBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;

/** The font text views, in the rows that hold them: the news row's icon text (IconFontTextView) and the vote bar's figures (MatchFontTextView). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FontTextViewsTest {

    private static String fontOf(TextView view) {
        // Robolectric records this description when a typeface is created, so the font file behind
        // the view can be compared as a string.
        return ((ShadowTypeface) Shadow.extract(view.getTypeface())).getFontDescription().getFamilyName();
    }

    @Test
    public void iconTextUsesTheTrademarkFaceOnlyForTextWithTheMarkAndKeepsItsSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The image loader is set up with the app and its cache dir before the news row is
        // inflated.
        com.ralvador.core.ImageLoader.init(activity.getApplication(), activity.getCacheDir());
        IconFontTextView icon = ItemNewsBaseBinding.inflateView(LayoutInflater.from(activity)).iconTextView;

        icon.setText("Derby\u00ae");
        assertEquals(Typeface.SANS_SERIF, icon.getTypeface());
        assertEquals(24f, icon.getTextSize(), 0f);

        // Without the mark the view switches back to DEFAULT, so the face follows each new text
        // rather than staying on the last one.
        icon.setText("Derby");
        assertEquals(Typeface.DEFAULT, icon.getTypeface());
    }

    @Test
    public void matchTextDrawsFiguresInTheMatchFontAndSwitchesToBoldOnTheNextText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MatchFontTextView figure = ViewTopicHotDiscussVoteProgressBinding.inflate(LayoutInflater.from(activity)).leftNameView;

        // Figures such as a percentage are drawn in the regular match font.
        figure.setText("62%");
        assertEquals("fonts/fonts_free_net_exp.ttf", fontOf(figure));

        // setBold does not change the current face, so the font stays the same until the next
        // setText.
        figure.setBold(true);
        assertEquals("fonts/fonts_free_net_exp.ttf", fontOf(figure));
        // Trace: "62%" gives the regular font, setBold leaves it in place, and "63%" then switches
        // to the bold font.
        figure.setText("63%");
        assertEquals("fonts/d_exp_bold.ttf", fontOf(figure));
    }
}
