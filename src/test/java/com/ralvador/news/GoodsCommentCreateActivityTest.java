/*
 * Drives the goods review screen end to end. It answers the product's comment path on the test
 * server and opens GoodsCommentCreateActivity with an order item and an order id in its intent. It
 * then fills in the text, picks the bad rating and submits, waits on the main looper until a body
 * reaches that path, and checks three fields of the posted form.
 */
package com.ralvador.news;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.ralvador.mall.model.OrderShopInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** A goods review posts its text, rating and order number to the product's comment path. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class GoodsCommentCreateActivityTest extends ServerTest {

    @Test
    public void postsTheReviewWithItsRating() throws Exception {
        // The review screen loads images, so the loader is set up against the application's cache
        // directory before the activity is built.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        // The path carries the product code A1 that is set on the OrderShopInfo below; if the two
        // differed, written() would find no body at this path.
        server.answer("/product/A1/comment", 200, "{\"is_await_comment\":false}");
        OrderShopInfo shop = new OrderShopInfo();
        shop.setProduct_code("A1");
        shop.setTitle("Home jersey");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsCommentCreateActivity.class)
                .putExtra("orderShopModel", shop).putExtra("orderId", "O9");
        GoodsCommentCreateActivity activity = Robolectric.buildActivity(GoodsCommentCreateActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.comment_content)).setText("Fits well");
        // The bad rating button is expected to appear in the post as type=3.
        activity.findViewById(R.id.btn_bad).performClick();
        // The submit is triggered by calling create() directly rather than through a view click.
        activity.create();
        MainLooper.await(() -> server.written("/product/A1/comment") != null);

        String posted = server.written("/product/A1/comment");
        // The check expects the space in the text percent-encoded as %20, not as a plus sign.
        assertTrue(posted, posted.contains("content=Fits%20well"));
        assertTrue(posted, posted.contains("order_no=O9"));
        assertTrue(posted, posted.contains("type=3"));
    }
}
