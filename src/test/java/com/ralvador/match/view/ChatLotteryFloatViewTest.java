/*
 * Places a ChatLotteryFloatView in an activity and gives it one "live_expert" entry with a scheme
 * URL. The test clicks the row the view builds for that entry, then finds the
 * ChatLiveLotteryDialog under the tag "dialog". It checks that the dialog is showing and that its
 * WebFragment child is visible at the scheme URL.
 */
package com.ralvador.match.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralvador.core.CoreApp;
import com.ralvador.news.dialog.ChatLiveLotteryDialog;
import com.ralvador.news.fragment.WebFragment;
import com.ralvador.news.model.MatchChatLiveModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The chat room's floating expert row opens the expert's lottery page in a dialog. */
@RunWith(RobolectricTestRunner.class)
public class ChatLotteryFloatViewTest {

    @Test
    public void expertRowOpensTheExpertPageInTheLotteryDialog() {
        // This class has no setup method, so the test initialises ImageLoader and CoreApp itself
        // before any view is built.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        CoreApp.init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatLotteryFloatView floatView = new ChatLotteryFloatView(activity);
        activity.setContentView(floatView);
        MatchChatLiveModel expert = new MatchChatLiveModel();
        expert.setType("live_expert");
        expert.setExpert_name("Expert One");
        expert.setScheme("https://pages.example/expert-plan.html");
        floatView.setUpView(Collections.singletonList(expert), "42");

        // A single entry gives a single row, the first child of content_layout.
        ChatLivePersonView row = (ChatLivePersonView) ((android.view.ViewGroup) floatView.findViewById(com.ralvador.match.R.id.content_layout)).getChildAt(0);
        row.findViewById(com.ralvador.match.R.id.chat_live_person_view).performClick();
        // Idling runs the dialog's queued fragment transactions, so its child pages exist before
        // they are searched.
        shadowOf(Looper.getMainLooper()).idle();

        ChatLiveLotteryDialog dialog = (ChatLiveLotteryDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(dialog.getDialog().isShowing());
        WebFragment page = null;
        // The dialog's child fragments are scanned for a WebFragment; if several exist, the last
        // one is kept.
        for (Fragment f : dialog.getChildFragmentManager().getFragments()) {
            if (f instanceof WebFragment) {
                page = (WebFragment) f;
            }
        }
        // The wrapper's current URL must be the expert's scheme, unchanged.
        assertEquals("https://pages.example/expert-plan.html", page.getWebViewWrapper().getCurrentUrl());
        assertEquals(View.VISIBLE, page.getView().getVisibility());
    }
}
