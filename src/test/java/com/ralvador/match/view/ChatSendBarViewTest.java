package com.ralvador.match.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.ralvador.match.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A chat room's input bar tells its room's listener when the gift panel opens (not when it closes). */
@RunWith(RobolectricTestRunner.class)
public class ChatSendBarViewTest {

    @Test
    public void openingTheGiftPanelIsReportedToTheRoom() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatSendBarView bar = new ChatSendBarView(activity);
        List<String> reported = new ArrayList<>();
        bar.setChatRoomListener(reported::add);

        bar.findViewById(R.id.gift_btn).performClick();
        assertTrue(bar.isGiftUiShowing());
        bar.findViewById(R.id.gift_btn).performClick();

        assertEquals(Collections.singletonList(ChatSendBarView.Companion.getGIFT_REPORT_URL()), reported);
    }
}
