package com.ralvador.tinker;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.ralvador.news.MineLotteryLevelActivity;
import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** The manifest's application starts the SDKs the screens use, so a screen with images can be the first one opened (a link, a push). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class ApplicationStartTest extends ServerTest {
    @Test
    public void aScreenWithImagesOpensFirst() throws Exception {
        server.answer("/v3/user/user/mylevel", 200, "{\"code\":0,\"data\":{\"title\":\"Lv.3\",\"star_img\":\"" + server.url() + "/none.png\",\"content\":[]}}");
        MineLotteryLevelActivity activity = Robolectric.buildActivity(MineLotteryLevelActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.title);
        MainLooper.await(() -> "Lv.3".contentEquals(title.getText()));

        assertEquals("Lv.3", title.getText().toString());
    }
}
