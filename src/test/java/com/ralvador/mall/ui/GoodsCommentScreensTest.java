/*
 * Checks two mall screens filled from canned server replies: a goods' comment list and the
 * after-sale return shipping form. setUp points the mall host at this test's server and prepares
 * the image loader before each screen is built. The comment test waits until the adapter's last
 * item is a CommentEntity, then walks the adapter to count comment items and read the total and
 * the comment contents. The form test waits for the address text, then reads the receiver,
 * insurance title and notice fields.
 */
package com.ralvador.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ralvador.mall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** Mall screens on the stand-in server's data: a goods' comment list and the return shipping form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class GoodsCommentScreensTest extends ServerTest {
    @Before
    public void setUp() {
        // ApiConfig reads the hosts once; a class loaded before this server started keeps another host
        com.ralvador.news.util.ApiConfig.ApiEndpoints.mallApiHost = server.url() + "/";
        // Prepared with the application context and cache directory before any screen in this
        // class is built.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    @Test
    public void commentListShowsTheTotalRowAndTheComments() throws Exception {
        // total is the string "2", and the list holds two comments: one with a Size property and
        // one with an empty property list.
        server.answer("/product/P1/comment", 200, "{\"total\":\"2\",\"next\":\"\",\"can_reply\":false,\"list\":["
                + "{\"id\":11,\"content\":\"Fits well\",\"created_at\":\"1700000000\",\"user\":{\"user_name\":\"ann\"},\"item_info\":{\"property\":[{\"key\":\"Size\",\"value\":\"M\"}]}},"
                + "{\"id\":12,\"content\":\"Too big\",\"created_at\":\"1700000000\",\"user\":{\"user_name\":\"bob\"},\"item_info\":{\"property\":[]}}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsCommentListActivity.class).putExtra("orderShopId", "P1");
        GoodsCommentListActivity activity = Robolectric.buildActivity(GoodsCommentListActivity.class, intent).setup().get();
        android.widget.ListView list = activity.findViewById(R.id.view_list_comment);
        // A CommentEntity in the last position shows the comments have been added after the
        // header.
        MainLooper.await(() -> list.getAdapter() != null
                && list.getAdapter().getItem(list.getAdapter().getCount() - 1) instanceof com.ralvador.mall.model.GoodsCommentListModel.CommentEntity);

        ListAdapter adapter = list.getAdapter();
        // The header row (total) comes first, then the two comments.
        int rows = 0;
        String total = null;
        StringBuilder contents = new StringBuilder();
        // Items that are not CommentEntity are skipped, and the rest are counted: one header item
        // plus two comments gives 3.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (!(item instanceof com.ralvador.mall.model.GoodsCommentListModel.CommentEntity)) continue;
            rows++;
            // getView with a null convertView builds a detached row; the header row supplies
            // tv_conment_total, and each row with tv_content adds its text followed by a "|"
            // separator.
            View row = adapter.getView(i, null, list);
            TextView totalText = row.findViewById(R.id.tv_conment_total);
            if (totalText != null) total = totalText.getText().toString();
            TextView content = row.findViewById(R.id.tv_content);
            if (content != null) contents.append(content.getText()).append('|');
        }
        assertEquals(3, rows);
        // The total string "2" is shown as "2 comments".
        assertEquals("2 comments", total);
        assertTrue(contents.toString(), contents.toString().contains("Fits well") && contents.toString().contains("Too big"));
    }

    @Test
    public void returnShippingFormShowsTheReceiverTheServerGives() throws Exception {
        // recieving_info supplies the receiver's name and address, while head_title and ins_claim
        // fill the insurance title and notice.
        server.answer("/afterServices/publicData", 200, "{\"data\":[{\"logistics_company_code\":\"sf\",\"logistics_company_name\":\"SF\"}],"
                + "\"head_title\":\"Insured return\",\"ins_claim\":\"Keep the receipt\","
                + "\"recieving_info\":{\"recieving_name\":\"Mall depot\",\"recieving_address\":\"1 Depot Road\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AfterSaleLogisticsInputActivity.class)
                .putExtra("order_no", "O1").putExtra("application_id", "A1");
        AfterSaleLogisticsInputActivity activity = Robolectric.buildActivity(AfterSaleLogisticsInputActivity.class, intent).setup().get();
        TextView address = activity.findViewById(R.id.tv_address);
        // The address stays empty until the reply is bound, so non-empty text marks the load as
        // done.
        MainLooper.await(() -> address.getText().length() > 0);

        assertEquals("1 Depot Road", address.getText().toString());
        // The name is shown with the prefix "Addressee: ".
        assertEquals("Addressee: Mall depot", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Insured return", ((TextView) activity.findViewById(R.id.tv_insurance_title)).getText().toString());
        assertEquals("Keep the receipt", ((TextView) activity.findViewById(R.id.attention)).getText().toString());
    }
}
