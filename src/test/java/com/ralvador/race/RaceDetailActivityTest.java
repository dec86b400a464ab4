/*
 * Drives RaceDetailActivity and RaceWelcomeActivity under Robolectric against the HTTP server from
 * ServerTest, checking what the screen sends to the join path and how it reacts to the join answer
 * and to race messages. Most tests go through openRace, which signs in user 7, scripts the join
 * answer, opens the screen and waits until the answer has been applied. Race messages are then
 * pushed over EventBus by post, which idles the main looper so their handlers run before any
 * assertion. setUp runs before every test and initialises the helpers the screen reads. Dialog
 * checks read the latest dialog Robolectric has recorded.
 */
package com.ralvador.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralvador.core.ImageLoader;
import com.ralvador.core.UserManager;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.MessageModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.usercenter.ui.LoginActivity;
import com.renvato.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import standin.MainLooper;
import standin.ServerTest;

/** The answer-race screen (route v1/race/:cid) joins its race on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class RaceDetailActivityTest extends ServerTest {
    /**
     * Path the screen posts its join to; tests use it to script the answer with server.answer and
     * to read the sent body with server.written.
     */
    private static final String JOIN = "/app/kwas/join";

    @Before
    public void setUp() {
        // The screens read these helpers, so they are set up again before each test; ImageLoader
        // gets the application's cache directory.
        AppUtils.init(RuntimeEnvironment.getApplication());
        ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        // as the application start does, so the join answer's Kotlin model parses
        com.ralvador.news.util.KotlinBeanParserConfig.install();
    }

    /**
     * Saves a signed-in user through UserManager; its id 7 is what shows up as uid=7 in the join
     * body checked below.
     */
    private static void login() {
        UserEntity user = new UserEntity();
        user.setId(7);
        user.setUsername("player");
        user.setAccess_token("tok-7");
        UserManager.getInstance().saveUser(user);
    }

    /**
     * The race id goes in as the string extra "cid", so a value of "88" comes back as cid=88 in
     * the join body.
     */
    private static Intent intent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RaceDetailActivity.class);
        intent.putExtra("cid", "88");
        return intent;
    }

    private static RaceDetailActivity open() {
        // setup() drives create, start and resume, so the join request is already under way when
        // this returns.
        return Robolectric.buildActivity(RaceDetailActivity.class, intent()).setup().get();
    }

    @Test
    public void withoutLoginTheScreenAsksForLoginAndCloses() {
        UserManager.getInstance().logout();
        // Only create() is driven, because the test expects the activity to be finishing by the
        // end of create when no user is signed in.
        RaceDetailActivity race = Robolectric.buildActivity(RaceDetailActivity.class, intent()).create().get();
        assertTrue(race.isFinishing());
        java.util.List<String> started = new java.util.ArrayList<>();
        // Drains every started intent because the login screen need not be the first one started;
        // the collected names become the failure message.
        for (Intent next; (next = shadowOf(race).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(LoginActivity.class.getName()));
    }

    @Test
    public void openingJoinsTheRaceAsTheSignedInUser() throws Exception {
        login();
        RaceDetailActivity race = open();
        // The join answer arrives asynchronously, so this polls until the server has recorded a
        // body for JOIN.
        MainLooper.await(() -> server.written(JOIN) != null);

        // Form-encoded body: uid comes from login() and cid from the intent extra.
        assertEquals("uid=7&cid=88", server.written(JOIN));
        assertNotNull(race.findViewById(R.id.container_chat));
        assertEquals("Send", ((TextView) race.findViewById(R.id.send)).getText().toString());
    }

    @Test
    public void aSentChatMessageShowsOnce() throws Exception {
        // can_ans "1" lets the player answer, and the entry carries a chat id, so the chat panel
        // is live.
        RaceDetailActivity race = openRace("{\"can_ans\":\"1\",\"card\":1,\"is_live\":\"1\",\"kwasaddr\":\"rtmp://live.example/race\",\"kwaschatid\":\"race-681\"}");
        ((TextView) race.findViewById(R.id.edittext)).setText("Go Kestrels");
        race.findViewById(R.id.send).performClick();
        // Three seconds of idling also runs delayed main-looper work, so a second copy of the
        // message added later would be counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        androidx.recyclerview.widget.RecyclerView chat = race.findViewById(R.id.container_chat).findViewById(R.id.list_view);
        int rows = 0;
        // Counts the rows whose text equals the sent text; the test expects exactly 1, so both a
        // missing row and a duplicate fail it.
        for (MessageModel message : ((com.ralvador.news.adapter.GiftChatAdapter) chat.getAdapter()).getData()) {
            rows += "Go Kestrels".equals(message.message) ? 1 : 0;
        }
        assertEquals(1, rows);
    }

    @Test
    public void aClosedRaceShowsTheServersMessageAndCloses() throws Exception {
        login();
        // A non-zero code (300000) instead of 0, so the screen should toast the server's msg and
        // close.
        server.answer(JOIN, 200, "{\"code\":300000,\"msg\":\"Race is over\"}");
        RaceDetailActivity race = open();
        // Finishing happens only after the asynchronous answer is handled, so the test waits for
        // it.
        MainLooper.await(race::isFinishing);

        assertTrue(race.isFinishing());
        assertEquals("Race is over", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWelcomeScreenShowsTheBonusAndEntersRace681() {
        // The welcome screen is opened with no login and no scripted answer.
        RaceWelcomeActivity welcome = Robolectric.buildActivity(RaceWelcomeActivity.class).setup().get();
        assertEquals("单场200万", ((android.widget.TextView) welcome.findViewById(R.id.tv_bonus)).getText().toString());

        assertEquals("Enter the race", ((android.widget.Button) welcome.findViewById(R.id.btn_enter)).getText().toString());
        welcome.findViewById(R.id.btn_enter).performClick();
        Intent started = shadowOf(welcome).getNextStartedActivity();
        assertEquals(RaceDetailActivity.class.getName(), started.getComponent().getClassName());
        // The race id is passed as the string "681", not as a number.
        assertEquals("681", started.getStringExtra("cid"));
    }

    /** Opens the race with the join answer the server gives (a RaceEntryModel) and waits for it to be taken. */
    private static RaceDetailActivity openRace(String entry) throws Exception {
        // Every race opened here is played by user 7.
        login();
        // Wraps the given entry as data in a code 0 envelope, which is the success shape this
        // screen accepts.
        server.answer(JOIN, 200, "{\"code\":0,\"data\":" + entry + "}");
        RaceDetailActivity race = open();
        TextView cards = race.findViewById(R.id.tv_rebirth_count);
        // The rebirth-count text is filled only once the join answer is applied; every entry
        // passed in has "card":1, so the text is never left empty.
        MainLooper.await(() -> cards.getText().length() > 0);
        return race;
    }

    private static void post(String message) {
        // Parses the JSON into a MessageModel and delivers it as a RaceMessagesEvent on the
        // default bus; idle() runs only work that is due now, so tests needing delayed work idle
        // longer afterwards.
        EventBus.getDefault().post(new RaceChatFragment.RaceMessagesEvent(JSON.parseObject(message, MessageModel.class)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aLateComerIsToldTheRaceHasStarted() throws Exception {
        // can_ans "0" marks a player who joined after the race started, which should bring up the
        // late dialog.
        openRace("{\"can_ans\":\"0\",\"card\":1,\"is_live\":\"1\",\"kwasaddr\":\"rtmp://live.example/race\"}");

        Dialog late = ShadowDialog.getLatestDialog();
        assertEquals("你迟到了", text(late, R.id.tv_title));
        assertEquals("邀请好友一起观看", text(late, R.id.btn_ok));
    }

    @Test
    public void backDuringTheRaceAsksBeforeLeaving() throws Exception {
        RaceDetailActivity race = openRace("{\"can_ans\":\"1\",\"card\":1,\"is_live\":\"1\",\"kwasaddr\":\"rtmp://live.example/race\"}");
        race.onBackPressed();

        Dialog exit = ShadowDialog.getLatestDialog();
        // The content and ok-button texts identify the leave-confirmation dialog; its cancel
        // button is the one that leaves.
        assertEquals("答题中,如现在退出,将失去获奖资格", text(exit, R.id.tv_content));
        assertEquals("继续答题", text(exit, R.id.btn_ok));
        // Pressing cancel leaves, so the activity must be finishing afterwards.
        exit.findViewById(R.id.btn_cancel).performClick();
        assertTrue(race.isFinishing());
    }

    @Test
    public void aQuestionShowsAfterItsCountdownWithItsThreeAnswers() throws Exception {
        RaceDetailActivity race = openRace("{\"can_ans\":\"1\",\"card\":1,\"is_live\":\"1\",\"kwasaddr\":\"rtmp://live.example/race\"}");
        post("{\"message_type\":\"question\",\"qid\":\"q1\",\"q_number\":\"1\",\"question\":\"Who won the 1966 final?\","
                + "\"answer_list\":[{\"item\":\"A\",\"option\":\"England\"},{\"item\":\"B\",\"option\":\"Germany\"},{\"item\":\"C\",\"option\":\"Brazil\"}]}");
        // Nine seconds cover the countdown before the question is shown; the shown text is
        // q_number, ": " and the question.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));

        RaceQuestionView question = race.findViewById(R.id.qv_question);
        assertEquals("1: Who won the 1966 final?", ((TextView) question.findViewById(R.id.tv_content)).getText().toString());
        // Row r3 is the third answer, item C, so its text is "Brazil".
        assertEquals("Brazil", ((TextView) question.findViewById(R.id.r3).findViewById(R.id.tv)).getText().toString());
    }

    @Test
    public void anAudioRaceShowsItsRulesToAPlayerWhoMayAnswer() throws Exception {
        // is_live "0" with time_left and rule but no stream address is the audio race, whose rules
        // open in the guide panel.
        RaceDetailActivity race = openRace("{\"can_ans\":\"1\",\"card\":1,\"is_live\":\"0\",\"time_left\":\"125\",\"rule\":\"Ten questions\"}");
        // Runs the posted work that shows the guide.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(race.findViewById(R.id.guide_layout).isShown());
        assertEquals("Ten questions", ((TextView) race.findViewById(R.id.guide_content)).getText().toString());
    }

    @Test
    public void theRulesKeyOpensTheClosedRulesAgain() throws Exception {
        RaceDetailActivity race = openRace("{\"can_ans\":\"1\",\"card\":1,\"is_live\":\"0\",\"time_left\":\"125\",\"rule\":\"Ten questions\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the guide must leave a rules key that is both visible and laid out with a
        // non-zero width, so it can be tapped.
        race.findViewById(R.id.close).performClick();
        View key = race.findViewById(R.id.guide);
        assertTrue(key.isShown() && key.getWidth() > 0);
        key.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(race.findViewById(R.id.guide_layout).isShown());
    }

    @Test
    public void theRevealedSharesStandBesideTheOptions() throws Exception {
        RaceDetailActivity race = openRace("{\"can_ans\":\"1\",\"card\":1,\"is_live\":\"1\",\"kwasaddr\":\"rtmp://live.example/race\"}");
        post("{\"message_type\":\"question\",\"qid\":\"q1\",\"q_number\":\"1\",\"question\":\"Where do the home fans stand?\","
                + "\"answer_list\":[{\"item\":\"A\",\"option\":\"Stand\"},{\"item\":\"B\",\"option\":\"Terrace\"},{\"item\":\"C\",\"option\":\"Box\"}]}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        // The answer message for q1 gives A, B and C shares in order, so row r1 gets "21%".
        post("{\"message_type\":\"answer\",\"qid\":\"q1\",\"answer\":\"A\",\"answer_list\":["
                + "{\"percent\":\"21\",\"display\":\"21%\"},{\"percent\":\"70\",\"display\":\"70%\"},{\"percent\":\"9\",\"display\":\"9%\"}]}");

        View row = race.findViewById(R.id.r1);
        // Robolectric does no real layout, so the row is measured at an exact 1080 px width
        // (height spec 0 is UNSPECIFIED) and laid out before the edges are compared.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        TextView option = row.findViewById(R.id.tv), share = row.findViewById(R.id.tv2);
        assertEquals("21%", share.getText().toString());
        // The share must start at or after the option's right edge, so the two never overlap; the
        // message prints both edges.
        assertTrue("option to " + option.getRight() + ", share from " + share.getLeft(), share.getLeft() >= option.getRight());
    }

    @Test
    public void aTipBeforeTheFirstQuestionShowsInTheCard() throws Exception {
        RaceDetailActivity race = openRace("{\"can_ans\":\"1\",\"card\":1,\"is_live\":\"1\",\"kwasaddr\":\"rtmp://live.example/race\"}");
        // A describe message carries the wait_word shown in the question card; answer_describe is
        // not checked.
        post("{\"message_type\":\"describe\",\"wait_word\":\"The first question is on its way\",\"answer_describe\":\"Ten questions, ten seconds each\"}");

        TextView tip = race.findViewById(R.id.wait_word);
        assertTrue(tip.isShown());
        assertEquals("The first question is on its way", tip.getText().toString());
    }

    @Test
    public void theResultListsTheWinners() throws Exception {
        openRace("{\"can_ans\":\"1\",\"card\":1,\"is_live\":\"1\",\"kwasaddr\":\"rtmp://live.example/race\"}");
        // A result message with showtype 1 opens a dialog titled with last_total and listing
        // answer_yes_list in order.
        post("{\"message_type\":\"result\",\"showtype\":1,\"last_total\":\"2人中奖\",\"answer_yes_list\":["
                + "{\"username\":\"NorthStand\",\"amount\":\"50\"},{\"username\":\"HomeEnd\",\"amount\":\"50\"}]}");

        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("2人中奖", text(result, R.id.title));
        ListView winners = result.findViewById(R.id.list_view);
        assertEquals(2, winners.getAdapter().getCount());
        // getView(1, null, …) builds the second row fresh, so the winners must keep the server's
        // order.
        assertEquals("HomeEnd", ((TextView) winners.getAdapter().getView(1, null, winners).findViewById(R.id.username)).getText().toString());
    }
}
