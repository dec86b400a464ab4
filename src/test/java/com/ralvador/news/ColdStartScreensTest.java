/*
 * Opens several screens directly, with no earlier screen, and checks they find their views as the
 * types they cast to. Where a screen loads or sends data, the test server answers and records it.
 * Checks cover both address screens' titles and the done key, and an edited address keeping its
 * area_id when saved. Others cover the login button being enabled by typing, hot questions
 * loading, a saved user's comment timeline and the three agreement links on the phone screen.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.news.ui.ask.HistoryQuestionActivity;
import com.ralvador.news.ui.ask.adapter.AskAdapter2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** Screens opened first (a link, a push) find the views their code looks up, of the types it casts, and load from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class ColdStartScreensTest extends ServerTest {
    /**
     * The cast fails with ClassCastException if the title id belongs to another view type, which
     * is part of what these tests check.
     */
    private static String title(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        return ((TextView) activity.findViewById(R.id.view_titlebar_title)).getText().toString();
    }

    @Test
    public void theAddressScreensShowTheirTitleBars() {
        String expected = org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.add_address);
        // The two address screens, from different packages, must both show the add_address string.
        assertEquals(expected, title(AddAddressActivity.class));
        assertEquals(expected, title(com.ralvador.mall.ui.AddressAddActivity.class));
    }

    @Test
    public void theKeyboardsDoneOnTheAddressFieldKeepsTheScreen() {
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), AddAddressActivity.class)
                .putExtra("haitao", false);
        AddAddressActivity activity = Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.address)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        // Pressing done on the address field must not close the screen.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void savingAnEditedAddressKeepsItsArea() throws Exception {
        // The mall base URL is a static field, pointed at the test server with a trailing slash so
        // request paths append to it.
        com.ralvador.news.constant.Urls.MALL_MAIN = server.url() + "/";
        com.ralvador.mall.model.AddressModel address = new com.ralvador.mall.model.AddressModel();
        address.id = "7300200001";
        address.recipient_name = "Li Wei";
        address.recipient_phone = "13800138000";
        address.address = "No. 88 Tianyaoqiao Road";
        // This area id is the value the saved request body must carry.
        address.area_id = "310104";
        address.area = new com.ralvador.mall.model.AddressAreaModel();
        address.area.province = "Shanghai";
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), AddAddressActivity.class)
                .putExtra("address", address);
        AddAddressActivity activity = Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();

        ((android.view.ViewGroup) activity.findViewById(R.id.view_titlebar_right_layout)).getChildAt(0).performClick();
        // Waits until the server has recorded a body for this address id, which is the same id set
        // on the model.
        MainLooper.await(() -> server.written("/address/7300200001") != null);

        String sent = server.written("/address/7300200001");
        // The null check keeps the assertion from throwing, so a missing body fails with its
        // message instead.
        assertTrue(sent, sent != null && sent.contains("area_id=310104"));
    }

    @Test
    public void loginTurnsOnOnceNameAndPasswordAreTyped() {
        LoginInfoActivity activity = Robolectric.buildActivity(LoginInfoActivity.class).setup().get();
        TextView login = activity.findViewById(R.id.loginBtn);
        ((EditText) activity.findViewById(R.id.nick_name)).setText("fan");
        // With only the nick name typed the button stays unclickable; it becomes clickable once
        // the password is typed too.
        assertFalse(login.isClickable());
        ((EditText) activity.findViewById(R.id.password)).setText("secret");
        assertTrue(login.isClickable());
    }

    @Test
    public void hotQuestionsLoadFromTheServer() throws Exception {
        // The answer is registered before the screen is built, so its first load gets it.
        server.answer("/app/ask/hotList", 200, "{\"data\":{\"list\":[{\"id\":\"7\",\"title\":\"Who wins the derby?\"}]}}");
        HistoryQuestionActivity activity = Robolectric.buildActivity(HistoryQuestionActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        AskAdapter2 adapter = (AskAdapter2) list.getAdapter();
        // Waits until the adapter has at least one item, since the list fills only after the
        // server answers.
        MainLooper.await(() -> !adapter.getItems().isEmpty());

        assertEquals("Who wins the derby?", adapter.getItem(0).getTitle());
    }

    @Test
    public void aScreenOpenedFirstListsTheSignedInUsersReplies() throws Exception {
        com.ralvador.news.entity.UserEntity user = new com.ralvador.news.entity.UserEntity();
        // The user id must match the id in the timeline path answered below.
        user.setId(2000000007L);
        user.setAccess_token("tok-7");
        com.ralvador.core.UserManager.getInstance().saveUser(user);
        server.answer("/users/timeline/2000000007", 200, "{\"next\":\"\",\"timeline\":[{\"type\":\"comment\",\"comment\":"
                + "{\"id\":5,\"type\":\"article\",\"content\":\"What a header!\",\"article\":{\"id\":91001,\"title\":\"Derby\"}}}]}");
        // visible() goes one step past setup() and attaches the window, so the rows are drawn.
        MyCommentActivity activity = Robolectric.buildActivity(MyCommentActivity.class).setup().visible().get();
        MainLooper.await(() -> com.ralvador.news.start.StartApp.describe(activity).contains("What a header!"));

        assertTrue(com.ralvador.news.start.StartApp.describe(activity).contains("What a header!"));
    }

    @Test
    public void thePhoneScreenLinksTheThreeAgreements() {
        Activity activity = Robolectric.buildActivity(com.ralvador.usercenter.ui.SmsVerifyActivity.class).setup().get();
        CharSequence text = ((TextView) activity.findViewById(R.id.agreement)).getText();
        // Exactly three ClickableSpan links are expected over the whole text; the cast requires
        // the text to be Spanned.
        assertEquals(3, ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class).length);
    }
}
