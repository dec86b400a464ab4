/*
 * Builds the receipt-confirmed screen from an intent that carries an OrderShopInfo and an order
 * number, taps its review button, and follows the started intent into CreateOrderCommentActivity.
 * The started intent is built into that activity directly, so the test checks that the goods'
 * title reaches the review screen and not only that the right class is targeted.
 */
package com.ralvador.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ralvador.mall.model.OrderShopInfo;
import com.ralvador.news.CreateOrderCommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After the buyer confirms receipt, "review" opens the app's review of that goods. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmReceiveSuccessActivityTest {

    @Test
    public void reviewOpensTheReviewOfTheGoods() {
        OrderShopInfo goods = new OrderShopInfo();
        goods.setItem_code("7300000301");
        goods.setProduct_code("7300000003");
        goods.setTitle("Training boots FG");
        // The goods go under the key product and the order number under orderNo; the title set
        // above is what the review screen must show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmReceiveSuccessActivity.class)
                .putExtra("product", goods).putExtra("orderNo", "7300100002");
        ConfirmReceiveSuccessActivity done = Robolectric.buildActivity(ConfirmReceiveSuccessActivity.class, intent).setup().get();

        done.findViewById(com.ralvador.mall.R.id.btn_comment).performClick();
        Intent review = shadowOf(done).getNextStartedActivity();
        assertEquals(CreateOrderCommentActivity.class.getName(), review.getComponent().getClassName());
        // Building the review activity from the captured intent checks the extras it was given,
        // not a hand-made copy.
        CreateOrderCommentActivity comment = Robolectric.buildActivity(CreateOrderCommentActivity.class, review).setup().get();
        assertEquals("Training boots FG", ((TextView) comment.findViewById(com.ralvador.news.R.id.tv_shop_name)).getText().toString());
    }
}
