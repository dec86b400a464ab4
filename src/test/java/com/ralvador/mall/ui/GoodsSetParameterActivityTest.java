/*
 * Checks that a buy tap made while signed out does not carry on once the panel is gone. The test
 * signs out, opens the option panel, picks the only colour and size, taps buy twice, then finishes
 * and destroys the panel. It then signs in from a sample user and drains every started intent,
 * counting those for ConfirmOrderActivity. The wait stops as soon as one such intent is seen, and
 * the count must be zero afterwards.
 */
package com.ralvador.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralvador.core.UserManager;
import com.ralvador.core.view.flowlayout.TagFlowLayout;
import com.ralvador.mall.R;
import com.ralvador.news.H5VideoFullScreenActivityTest;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.start.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** The mall's option panel: buying while signed out asks for the sign-in first. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class GoodsSetParameterActivityTest extends ServerTest {

    @Test
    public void buyTappedSignedOutDoesNotGoOnAfterThePanelClosed() throws Exception {
        H5VideoFullScreenActivityTest.routeFromThisApp();
        UserManager.getInstance().logout();
        // One colour and one size, each with a single candidate value 1, and one item whose
        // attributes match both, so picking both selects that item.
        server.answer("/product/7300000001", 200, "{\"title\":\"Home shirt\",\"stock\":5,\"is_buyable\":true,\"selection\":{"
                + "\"options\":[{\"value\":\"color\",\"title\":\"Colour\",\"candidates\":[{\"value\":1,\"title\":\"Red\"}]},"
                + "{\"value\":\"size\",\"title\":\"Size\",\"candidates\":[{\"value\":1,\"title\":\"M\"}]}],"
                + "\"candidates\":[{\"item_code\":\"7300000101\",\"sale_price\":\"159.00\",\"show_img_url\":\"\",\"stock\":2,\"attributes\":{\"color\":1,\"size\":1}}]}}");
        // An empty settlement reply, in case an order request goes out.
        server.answer("/order/settlement", 200, "{}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsSetParameterActivity.class)
                .putExtra("shopId", "7300000001").putExtra("warehouseId", "1").putExtra("type", 2);
        // The controller is kept so the panel can later be taken through pause, stop and destroy.
        ActivityController<GoodsSetParameterActivity> panel = Robolectric.buildActivity(GoodsSetParameterActivity.class, intent).setup();
        TagFlowLayout sizes = panel.get().findViewById(R.id.tab_flow_size);
        // The options come from the product reply; one size chip means the panel has bound it.
        MainLooper.await(() -> sizes.getChildCount() == 1);
        ((TagFlowLayout) panel.get().findViewById(R.id.tab_flow_color)).getChildAt(0).performClick();
        sizes.getChildAt(0).performClick();
        panel.get().findViewById(R.id.bt_buy).performClick();
        // Tapping buy twice also covers a repeated tap while signed out.
        panel.get().findViewById(R.id.bt_buy).performClick();
        panel.get().finish();
        // finish() alone does not run the lifecycle callbacks under Robolectric, so the controller
        // drives pause, stop and destroy.
        panel.pause().stop().destroy();

        // Signing in after the panel is gone is the event a pending buy would react to.
        UserManager.getInstance().saveUser((UserEntity) StartApp.readTyped("samples/extras/user.json"));
        int[] confirmations = {0};
        MainLooper.await(() -> {
            // Drains every intent started on the application, counting the ones aimed at
            // ConfirmOrderActivity.
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (ConfirmOrderActivity.class.getName().equals(next.getComponent().getClassName())) confirmations[0]++;
            }
            return confirmations[0] > 0;
        });

        assertEquals(0, confirmations[0]);
    }
}
