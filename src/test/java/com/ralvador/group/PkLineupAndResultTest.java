/*
 * Checks BattlePkEditActivity against an ApiServer serving samples/api: choosing a formation on
 * the wheel, the running budget, the refused purchase and the saved request body. It also runs
 * PKStartActivity until it starts PKEndActivity, then checks the result row and its line-up
 * button. BattleArrayMasterEditActivity is opened both in share mode and through the router link.
 * RecyclerViews are given a fixed 1080 by 1600 layout with layOut before view holders are looked
 * up, because only bound positions have holders.
 */
package com.ralvador.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.news.BattleArrayMasterEditActivity;
import com.ralvador.news.view.BattleArrayEditView;
import com.ralvador.news.view.BattleDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLDecoder;

import standin.ApiServer;
import standin.MainLooper;

/**
 * The two line-up editors against samples/api: the PK line-up (formation on the battle title's wheel,
 * the budget, the save) and the tactics board a composer opens for a picture; and a played PK's
 * result page as the PK start hands it over.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class PkLineupAndResultTest {
    /**
     * Shared by every test of the class; started once before the first test and reset after the
     * last.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(new File("samples/api"));
    }

    @AfterClass
    public static void forget() {
        server.reset();
    }

    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    /**
     * Measures and lays out at exactly 1080 by 1600 so RecyclerView binds the rows that fit.
     * Before that, findViewHolderForAdapterPosition returns null for every position.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1600);
    }

    @Test
    public void theLineupTakesAFormationFromTheWheelKeepsToTheBudgetAndIsSaved() throws Exception {
        BattlePkEditActivity activity = Robolectric.buildActivity(BattlePkEditActivity.class,
                BattlePkEditActivity.newIntent(RuntimeEnvironment.getApplication(), "group", "360143", null, null, null)).setup().get();
        RecyclerView market = activity.findViewById(R.id.list);
        // Waits until the sample answer has filled the market with its two players.
        MainLooper.await(() -> market.getAdapter().getItemCount() == 2);
        TextView budget = activity.findViewById(R.id.budget);
        assertEquals("Budget left: 40", budget.getText().toString());
        assertEquals("Formation: 4-3-3", ((TextView) activity.findViewById(R.id.tv_formation)).getText().toString());

        activity.findViewById(R.id.layout_formation).performClick();
        BattleDialog wheel = (BattleDialog) ShadowDialog.getLatestDialog();
        // Item 1 on the wheel should turn the label from "4-3-3" into "4-4-2" once confirm is
        // pressed.
        wheel.setCurrentItem(1);
        // Lets the wheel settle on its new item before confirm reads it.
        shadowOf(Looper.getMainLooper()).idle();
        wheel.findViewById(R.id.confirm).performClick();
        assertEquals("Formation: 4-4-2", ((TextView) activity.findViewById(R.id.tv_formation)).getText().toString());

        // the keeper (worth 40) swapped for the veteran back (45): 35 left
        layOut(market);
        market.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Budget left: 35", budget.getText().toString());

        ((ViewGroup) activity.findViewById(R.id.view_titlebar_right_layout)).getChildAt(0).performClick();
        // Saving goes through the server, so the test waits for the activity to finish before
        // reading its result code.
        MainLooper.await(activity::isFinishing);
        assertEquals(BattlePkEditActivity.RESULT_SAVED, shadowOf(activity).getResultCode());
        // written returns the body the server received for that path. It is URL-decoded before the
        // checks so the commas and the "formation=2" pair can be matched as plain text.
        String posted = URLDecoder.decode(server.written("/v2/fmpk/lineup/save"), "UTF-8");
        assertTrue(posted, posted.contains("22,2,3,4") && posted.contains("formation=2"));
    }

    @Test
    public void aPlayerOverTheBudgetIsRefused() throws Exception {
        BattlePkEditActivity activity = Robolectric.buildActivity(BattlePkEditActivity.class,
                BattlePkEditActivity.newIntent(RuntimeEnvironment.getApplication(), "group", "360143", null, null, null)).setup().get();
        RecyclerView prices = activity.findViewById(R.id.price_list);
        RecyclerView market = activity.findViewById(R.id.list);
        MainLooper.await(() -> market.getAdapter().getItemCount() == 2);
        layOut(prices);
        // Picks the second price row. The market then reloads until its first row reads "Star
        // Forward · 120".
        prices.findViewHolderForAdapterPosition(1).itemView.performClick();
        MainLooper.await(() -> "Star Forward · 120".equals(text(market, 0)));

        // 120 is over the 40 left, so the budget stays at 40 and a toast explains why.
        market.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Budget left: 40", ((TextView) activity.findViewById(R.id.budget)).getText().toString());
        assertEquals(activity.getString(R.string.lineup_over_budget), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Lays the list out first, then returns the row's text, or null when that position has no
     * bound holder. The row's item view is cast to a TextView.
     */
    private static String text(RecyclerView list, int position) {
        layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView).getText().toString();
    }

    @Test
    public void aPlayedPkHandsItsResultToTheResultPageWhoseButtonsShowTheLineups() throws Exception {
        PKStartActivity start = Robolectric.buildActivity(PKStartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PKStartActivity.class).putExtra(PKStartActivity.EXTRA_TYPE, "type_league")).setup().get();
        Intent end = null;
        // Up to 50 rounds: each one advances the main looper by 200 ms and sleeps 10 ms of real
        // time for background work. The loop stops at the first started intent, and end stays null
        // if none appears.
        for (int i = 0; i < 50 && end == null; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            end = shadowOf(start).getNextStartedActivity();
        }
        // The intent PKStartActivity started is used as is, so the model it carries reaches the
        // result page unchanged.
        PKEndActivity result = Robolectric.buildActivity(PKEndActivity.class, end).setup().get();
        RecyclerView list = result.findViewById(R.id.list);
        // the result, the statistics, the events' heading, the three events and the list's end row
        assertEquals(7, list.getAdapter().getItemCount());
        layOut(list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The win rate is shown with two decimals and a percent sign.
        assertEquals("62.50%", ((TextView) row.findViewById(R.id.tv_win_rate)).getText().toString());
        assertEquals("7 won 1 drawn 2 lost", ((TextView) row.findViewById(R.id.tv_win_rate_status)).getText().toString());

        // The guest button opens ShowPicActivity with the guest line-up picture as the first entry
        // of "fileName".
        row.findViewById(R.id.guest_btn).performClick();
        Intent picture = shadowOf(result).getNextStartedActivity();
        assertEquals(com.ralvador.news.ShowPicActivity.class.getName(), picture.getComponent().getClassName());
        assertTrue(picture.getStringArrayExtra("fileName")[0].endsWith("/v3/group/pk/lineup/602.png"));
    }

    @Test
    public void theTacticsBoardPutsAPickedPlayerOnThePitchAndHandsThePictureBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BattleArrayMasterEditActivity.class)
                .putExtra(BattleArrayMasterEditActivity.EXTRA_FOR_SHARE, true);
        Activity activity = Robolectric.buildActivity(BattleArrayMasterEditActivity.class, intent).setup().get();
        RecyclerView players = activity.findViewById(R.id.list);
        // Seven rows, section headings included, such as "Goalkeepers" at position 0.
        MainLooper.await(() -> players.getAdapter().getItemCount() == 7);
        assertEquals("Goalkeepers", text(players, 0));
        assertEquals("Alan Keeper · GK", text(players, 1));

        // no position chosen yet: the player stays off the pitch
        players.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Without a chosen position, picking a player only brings up the toast.
        assertEquals(activity.getString(R.string.tactics_pick_position), ShadowToast.getTextOfLatestToast());

        BattleArrayEditView pitch = activity.findViewById(R.id.pitch);
        layOut(pitch);
        // Draws once into an off-screen bitmap of the laid-out size before the pitch is touched.
        pitch.draw(new Canvas(Bitmap.createBitmap(1080, 1600, Bitmap.Config.ARGB_8888)));
        // the keeper's position, at the foot of the pitch
        long now = SystemClock.uptimeMillis();
        // x 540 is the middle of the 1080 width. With integer arithmetic, y = 1600 * 674 / 814 + 5
        // = 1324 + 5 = 1329. Only an ACTION_DOWN is sent.
        pitch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 540, 1600 * 674 / 814 + 5, 0));
        // The touch should have selected a position on the pitch.
        assertTrue(pitch.isCheckElement());
        players.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Picking the same player now places him on the selected position.
        assertEquals("Alan Keeper", pitch.getCurrentElement().getName());
        assertEquals("1000000201", pitch.getCurrentElementPlayerEntity().getPerson_id());

        // In share mode "done" finishes with RESULT_OK and returns the picture's path as the extra
        // "path".
        activity.findViewById(R.id.done).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File picture = new File(shadowOf(activity).getResultIntent().getStringExtra("path"));
        // The saved picture must exist and be non-empty.
        assertTrue(picture.length() > 0);
    }

    @Test
    public void theToolsLinkOpensTheTacticsBoardWhichKeepsThePictureInThePictures() throws Exception {
        // The router link carries no share extra, so the board is not opened in share mode.
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("ralvador://v1/other/tacticsmanager"))
                .setClass(RuntimeEnvironment.getApplication(), com.github.mzule.activityrouter.router.RouterActivity.class);
        Activity router = Robolectric.buildActivity(com.github.mzule.activityrouter.router.RouterActivity.class, link).setup().get();
        Intent opened = shadowOf(router).getNextStartedActivity();
        assertEquals(BattleArrayMasterEditActivity.class.getName(), opened.getComponent().getClassName());

        Activity board = Robolectric.buildActivity(BattleArrayMasterEditActivity.class, opened).setup().get();
        board.findViewById(R.id.done).performClick();
        // Without share mode, "done" shows the saved toast instead of returning a result.
        assertEquals(board.getString(R.string.lineup_saved), ShadowToast.getTextOfLatestToast());
        File[] kept = board.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one picture should be in the app's external pictures directory after the save.
        assertEquals(1, kept.length);
    }
}
