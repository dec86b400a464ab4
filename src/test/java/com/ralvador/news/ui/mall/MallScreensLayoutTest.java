/*
 * Robolectric tests that open the mall screens as their callers do and check the layout and the
 * button text. Most screens are started through their own static start methods; the goods list
 * uses a plain startActivity. A blank caller activity does the starting, and opened() builds the
 * target screen from the intent Robolectric recorded, so each test calls a start method before
 * opened(). Screens that need models get typed ones read from sample JSON files, and the address
 * test answers the order path from a sample response.
 */
package com.ralvador.news.ui.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvador.news.R;
import com.ralvador.news.model.GoodsDetailModel;
import com.ralvador.news.model.OrderShopModel;
import com.ralvador.news.start.StartApp;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** The news app's mall screens opened as their callers open them: the title bar on top, the buttons saying what they do. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class MallScreensLayoutTest extends ServerTest {
    /**
     * The caller is built for each test instance, so every test starts with a caller that has no
     * recorded starts.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    private <T extends Activity> T opened(Class<T> screen) {
        // getNextStartedActivity hands over the intent the start method recorded, so the screen
        // gets the same extras its caller put in.
        T activity = Robolectric.buildActivity(screen, shadowOf(caller).getNextStartedActivity()).setup().get();
        // This runs work posted during setup before the test reads any views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String word(Activity activity, int button) {
        // The cast also checks that the view is a Button and not just any text view.
        return ((Button) activity.findViewById(button)).getText().toString();
    }

    @Test
    public void theGoodsDetailsHaveTheirTitleBarOnTopAndWordedButtons() throws Exception {
        GoodsDetailMoreActivity.start(caller, "2000000100", (GoodsDetailModel) StartApp.readTyped("samples/extras/GoodsDetailModel.json"));
        GoodsDetailMoreActivity activity = opened(GoodsDetailMoreActivity.class);
        // A top of 0 means the title bar sits at the very top of its parent.
        assertEquals(0, activity.findViewById(R.id.titlebar_layout).getTop());
        assertEquals(activity.getString(R.string.goods_add_cart), word(activity, R.id.bt_add_shopping_car));
        assertEquals(activity.getString(R.string.goods_buy_now), word(activity, R.id.bt_buy));
    }

    @Test
    public void theReturnFormsSubmitButtonSaysSo() throws Exception {
        OrderReturnGoodsActivity.start(caller, "7300100002", false, (OrderShopModel) StartApp.readTyped("samples/extras/OrderShopModel.json"));
        OrderReturnGoodsActivity activity = opened(OrderReturnGoodsActivity.class);
        assertEquals(activity.getString(R.string.submit), word(activity, R.id.bt_commit));
    }

    @Test
    public void theReturnChoiceHasItsTitleBarOnTop() throws Exception {
        OrderReturnChooseGoodsActivity.start(caller, "7300100002", (OrderShopModel) StartApp.readTyped("samples/extras/OrderShopModel.json"));
        assertEquals(0, opened(OrderReturnChooseGoodsActivity.class).findViewById(R.id.titlebar_layout).getTop());
    }

    @Test
    public void theOrderDetailHasItsTitleBarOnTop() {
        OrderDetailActivity.start(caller, "7300100002");
        assertEquals(0, opened(OrderDetailActivity.class).findViewById(R.id.titlebar_layout).getTop());
    }

    @Test
    public void theOrderDetailsButtonsSayWhatTheyDo() {
        OrderDetailActivity.start(caller, "7300100002");
        OrderDetailActivity activity = opened(OrderDetailActivity.class);
        assertEquals(activity.getString(R.string.customer_service), word(activity, R.id.iv_customer_services));
        assertEquals(activity.getString(R.string.order_cancle), word(activity, R.id.bt_cacle_order_bottom));
        assertEquals(activity.getString(R.string.go_pay), word(activity, R.id.bt_pay_again_bottom));
        // The confirm-receipt button is hidden for this order.
        assertEquals(View.GONE, activity.findViewById(R.id.bt_confirm_receive2).getVisibility());
    }

    @Test
    public void theOrderDetailsAddressReadsAreaThenStreet() throws Exception {
        // The sample response is read from disk as UTF-8 and served for this order's path before
        // the screen requests it.
        server.answer("/order/7300100002", 200, new String(Files.readAllBytes(Paths.get("samples/api/order/7300100002.json")), StandardCharsets.UTF_8));
        OrderDetailActivity.start(caller, "7300100002");
        TextView address = opened(OrderDetailActivity.class).findViewById(R.id.tv_address);
        // The address is filled in once the response arrives, so the test waits for non-empty
        // text.
        MainLooper.await(() -> address.getText().length() > 0);
        // The expected text joins the area names and the street with no separator between them.
        assertEquals("ShanghaiShanghaiXuhuiNo. 88 Tianyaoqiao Road, Room 1202", address.getText().toString());
    }

    @Test
    public void theGoodsListHasItsTitleBarOnTop() {
        // The goods list is started directly with its type, category and tag extras. opened() then
        // picks up this intent like the others.
        caller.startActivity(new Intent(caller, MallSecondaryPageActivity.class)
                .putExtra("type_id", "1").putExtra("category_id", "11").putExtra("tag_id", "0"));
        assertEquals(0, opened(MallSecondaryPageActivity.class).findViewById(R.id.titlebar_layout).getTop());
    }
}
