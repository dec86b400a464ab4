/*
 * Checks what the teenager status screen's main button says and whether a tap on it starts the
 * password screen. The status saved in AppSettings picks the label: 1 gives the close text and 0
 * the open text. When a TeenagerModel with protocol file info is stored under teenager_model, a
 * tap does nothing until the check box is ticked. The test without that model goes straight on.
 * CoreApp is initialised with the application before each test.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralvador.core.CoreApp;
import com.ralvador.news.model.TeenagerModel;
import com.ralvador.news.util.AppSettings;
import com.renvato.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The teenager mode screen shows the saved status; turning the mode on needs the agreement box ticked, where there is one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TeenagerStatusActivityTest {

    @Before
    public void setUp() {
        CoreApp.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void savedOnStatusOffersToTurnItOff() {
        // Status 1 means the mode is on, so the screen offers to turn it off.
        AppSettings.setTeenagerStatus(RuntimeEnvironment.getApplication(), 1);
        TeenagerStatusActivity activity = Robolectric.buildActivity(TeenagerStatusActivity.class).setup().get();

        TextView button = activity.findViewById(R.id.tv_know);
        assertEquals(activity.getString(R.string.str_teenager_close), button.getText().toString());
        button.performClick();
        // Turning the mode off also goes through the password screen.
        assertEquals(TeenagerPassWordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void turningOnWaitsForTheAgreement() {
        // A model whose teenagerinfo has a file name and link; stored under teenager_model, it
        // gives the screen a protocol to agree to.
        TeenagerModel withProtocol = new TeenagerModel();
        withProtocol.setTeenagerinfo(new TeenagerModel.TeenagerinfoDTO());
        withProtocol.getTeenagerinfo().setFile_name("Teenager mode protocol");
        withProtocol.getTeenagerinfo().setFile_link("https://m.newsapp.example/teenager.html");
        AppSettings.putObject("teenager_model", withProtocol);
        // Status 0 means off, so the button offers to turn the mode on.
        AppSettings.setTeenagerStatus(RuntimeEnvironment.getApplication(), 0);
        TeenagerStatusActivity activity = Robolectric.buildActivity(TeenagerStatusActivity.class).setup().get();

        TextView button = activity.findViewById(R.id.tv_know);
        assertEquals(activity.getString(R.string.str_teenager_open), button.getText().toString());
        button.performClick();
        // Without the tick the tap starts nothing, and getNextStartedActivity returns null.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((CheckBox) activity.findViewById(R.id.cb_check)).setChecked(true);
        // The same button with the box now ticked reaches the password screen.
        button.performClick();
        assertEquals(TeenagerPassWordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void turningOnWithNoProtocolToAgreeToGoesOn() {
        // Only the status is set here and no protocol model is stored, so the tap needs no tick.
        AppSettings.setTeenagerStatus(RuntimeEnvironment.getApplication(), 0);
        TeenagerStatusActivity activity = Robolectric.buildActivity(TeenagerStatusActivity.class).setup().get();

        activity.findViewById(R.id.tv_know).performClick();
        assertEquals(TeenagerPassWordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
