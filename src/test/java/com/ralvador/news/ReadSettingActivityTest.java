/*
 * Builds the read settings screen with Robolectric, attached and visible, and checks it as laid
 * out. The two check boxes must show their string resources. The language row must have a real
 * height, end above the personalized box, and start LanguageChangeActivity when clicked.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The read settings screen: each switch and row says what it sets; the language row opens the language screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReadSettingActivityTest {

    @Test
    public void switchesAndRowsShowTheirLabelsAndLanguageOpens() {
        // visible() attaches the window so a layout pass gives views real sizes; without it the
        // height and bottom checks below would read zero.
        ReadSettingActivity activity = Robolectric.buildActivity(ReadSettingActivity.class).setup().visible().get();

        assertEquals(activity.getString(R.string.read_setting_auto_play), ((CheckBox) activity.findViewById(R.id.auto_play)).getText().toString());
        assertEquals(activity.getString(R.string.read_setting_personalized), ((CheckBox) activity.findViewById(R.id.cb_personalized)).getText().toString());
        View language = activity.findViewById(R.id.ll_language);
        // The message carries the measured height and bottom, so a failed layout check shows its
        // numbers.
        assertTrue("language row " + language.getHeight() + " at " + language.getBottom(),
                language.getHeight() > 0 && language.getBottom() < activity.findViewById(R.id.cb_personalized).getBottom());
        // The cast needs the language row to be a TextView itself, not a layout that holds one;
        // otherwise it throws ClassCastException.
        assertEquals(activity.getString(R.string.language), ((TextView) language).getText().toString());
        language.performClick();
        // Robolectric records started intents rather than launching them, so the click is proven
        // by the class name of the next started intent.
        assertEquals(LanguageChangeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
