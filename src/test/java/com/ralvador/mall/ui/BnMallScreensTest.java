/*
 * Opens several mall screens directly with their Intents, or through RouterActivity for a link,
 * against the server's answers for each path. The local await idles the main looper for up to five
 * seconds until a condition holds. text() reads a TextView's string. setUp stores a
 * MallConfigModel in CouponStore, which the failed-pickup screen reads its message from. The
 * checks cover texts shown from server data, and the posts that are or are not written to the
 * server.
 */
package com.ralvador.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.RouterActivity;
import com.ralvador.core.ImageLoader;
import com.ralvador.mall.R;
import com.ralvador.mall.data.invoice.CouponStore;
import com.ralvador.mall.model.MallConfigModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.ServerTest;

/** The screens of the mall route table (RouterMapping_BnMall), opened with the stand-in server's data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class BnMallScreensTest extends ServerTest {
    @Before
    public void setUp() {
        ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        // The mall config the mall centre loads from the server (MallConfigLoader).
        MallConfigModel config = new MallConfigModel();
        // The <b> tags in this text are expected to be dropped when the screen shows it, leaving
        // the plain sentence.
        config.insurance_take_goods_failed_txt = "The courier could not <b>collect</b> the parcel";
        config.insurance_claim_settlement = "Claims are settled in 7 days";
        CouponStore.saveConfig(config);
    }

    /**
     * Sets the screen's class on the given Intent before building, so the extras and data already
     * on the Intent are kept.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Idles the main looper until the condition holds (answers of the server arrive on it). */
    private static void await(Callable<Boolean> condition) throws Exception {
        // On timeout the loop ends without failing, so the assertion after each call is what
        // reports a condition that never held.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A ticket link goes through the router to the ticket screen, which shows the pickup text the server gives. */
    @Test
    public void ticketLinkOpensTicketInfoWithTheServersText() throws Exception {
        // A view link whose last path segment is the ticket's product code.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ralvador://v1/ticketfetch/T100"));
        Activity router = open(RouterActivity.class, link);
        Intent opened = shadowOf(router).getNextStartedActivity();
        assertEquals(AudienceTicketInfoActivity.class.getName(), opened.getComponent().getClassName());
        // RouterActivity should turn the link into an Intent for the ticket screen, with "T100"
        // from the path as the productCode extra.
        assertEquals("T100", opened.getStringExtra("productCode"));

        // The answer is set only after routing, and before the ticket screen is built from the
        // routed Intent, so the screen's request meets it.
        server.answer("/ticket/obtainInfo", 200, "{\"info\":\"Gate 3, north stand\",\"img\":[]}");
        AudienceTicketInfoActivity ticket = open(AudienceTicketInfoActivity.class, opened);
        await(() -> text(ticket, R.id.tv_addr).length() > 0);
        assertEquals("Gate 3, north stand", text(ticket, R.id.tv_addr));
    }

    /** The flash-sale screen loads its sessions, then the products of the current one. */
    @Test
    public void secKillListsTheProductsOfTheRunningSale() throws Exception {
        server.answer("/limited", 200, "{\"data\":[{\"activity_id\":\"s1\",\"start_time\":\"10:00\",\"type\":2,\"relative_time\":600}]}");
        // The first answer lists one session with activity_id "s1". The second is its detail path,
        // with one product.
        server.answer("/limited_detail/s1", 200, "{\"data\":[{\"product_code\":\"p1\",\"title\":\"Home shirt\",\"sale_price\":\"99\",\"list_price\":\"199\"}]}");
        SecKillPagerActivity activity = open(SecKillPagerActivity.class, new Intent());
        Callable<TextView> title = () -> {
            View root = activity.getWindow().getDecorView();
            // On every poll the decor view is measured and laid out at 1080 by 1920. This makes
            // lazily built views, such as pages and rows, exist so that the title can be found.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return (TextView) root.findViewById(R.id.tv_title);
        };
        await(() -> title.call() != null && "Home shirt".contentEquals(title.call().getText()));
        assertEquals("Home shirt", title.call().getText().toString());
        // The title bar's text is expected to be the screen's fixed title.
        assertEquals("Flash sale", text(activity, R.id.view_titlebar_title));
    }

    /** The mail-back form shows where to send the goods and refuses to submit before a courier is chosen. */
    @Test
    public void mailBackShowsTheReturnAddressAndNeedsACourier() throws Exception {
        // The answer carries one courier company and the receiving name, address and phone that
        // the form must show.
        server.answer("/afterServices/publicData", 200, "{\"data\":[{\"logistics_company_code\":\"sf\",\"logistics_company_name\":\"SF\"}],"
                + "\"recieving_info\":{\"recieving_name\":\"Ann\",\"recieving_address\":\"1 Main St\",\"recieving_phone\":\"555\"},\"head_title\":\"Send it back\"}");
        Intent intent = ChooseSaleReturnPlatformActivity.getIntent(RuntimeEnvironment.getApplication(), "O1", "A1", "I1", 2);
        ChooseSaleReturnPlatformActivity activity = open(ChooseSaleReturnPlatformActivity.class, intent);
        await(() -> text(activity, R.id.address).length() > 0);
        assertEquals("1 Main St", text(activity, R.id.address));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.type_layout_self).getVisibility());

        activity.findViewById(R.id.btn_submit).performClick();
        // Submitting with no courier chosen must show this toast and must not write anything to
        // the add-logistics path.
        assertEquals("Choose the courier company", ShadowToast.getTextOfLatestToast());
        assertNull(server.written("/afterServices/addLogistics"));
    }

    /** After a failed pickup, "retry" opens the return form for a new pickup with the same order. */
    @Test
    public void failedPickupRetryOpensThePickupForm() {
        Intent intent = new Intent().putExtra("order_no", "O1").putExtra("application_id", "A1").putExtra("item_code", "I1");
        ReceivePackageFailActivity activity = open(ReceivePackageFailActivity.class, intent);
        // The stored config text with <b> tags is expected here without the tags.
        assertEquals("The courier could not collect the parcel", text(activity, R.id.info));
        activity.findViewById(R.id.retry).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseSaleReturnPlatformActivity.class.getName(), next.getComponent().getClassName());
        // The retry Intent carries show_page 1 and the same order number, and the failure screen
        // finishes itself.
        assertEquals(1, next.getIntExtra("show_page", 0));
        assertEquals("O1", next.getStringExtra("order_no"));
        assertTrue(activity.isFinishing());
    }

    /** The pickup-address screen shows the order's address and posts it with the application. */
    @Test
    public void insuranceAddressShowsAndSubmitsTheOrdersAddress() throws Exception {
        // The order's address has recipient name, phone, street and an area of P, C and D. The
        // application_id "A7" must come back in the post.
        server.answer("/afterServices/deliverInfo", 200, "{\"application_id\":\"A7\",\"insurance_cnt\":\"Insured\",\"product\":{\"order_no\":\"O1\",\"order_items\":[],"
                + "\"address\":{\"recipient_name\":\"Ann\",\"recipient_phone\":\"555\",\"address\":\"1 Main St\",\"area\":{\"province\":\"P\",\"city\":\"C\",\"district\":\"D\"}}}}");
        server.answer("/afterServices/addDeliverInfo", 200, "\"ok\"");
        InsuranceAddressActivity activity = open(InsuranceAddressActivity.class, new Intent().putExtra("order_no", "O1").putExtra("item_code", "I1"));
        await(() -> text(activity, R.id.tv_addr_info).length() > 0);
        // Name and phone are joined by two spaces.
        assertEquals("Ann  555", text(activity, R.id.tv_addr_info));
        // The province, city and district are put directly before the street with no separator,
        // giving "PCD" followed by the street.
        assertEquals("PCD1 Main St", text(activity, R.id.tv_addr_detail));

        activity.findViewById(R.id.bt_commit).performClick();
        await(() -> server.written("/afterServices/addDeliverInfo") != null);
        String posted = server.written("/afterServices/addDeliverInfo");
        // The post is form-encoded. It must carry the application id from the answer and the
        // recipient name as deliver_name.
        assertTrue(posted, posted.contains("application_id=A7") && posted.contains("deliver_name=Ann"));
    }

    /** An order without an address shows the empty prompt; the commit then posts nothing. */
    @Test
    public void insuranceAddressCommitWithoutAnAddressPostsNothing() throws Exception {
        // Here the product has no address object, so the screen has nothing to fill its address
        // views with.
        server.answer("/afterServices/deliverInfo", 200, "{\"application_id\":\"A7\",\"insurance_cnt\":\"Insured\",\"product\":{\"order_no\":\"O1\",\"order_items\":[]}}");
        InsuranceAddressActivity activity = open(InsuranceAddressActivity.class, new Intent().putExtra("order_no", "O1").putExtra("item_code", "I1"));
        // The intro text being set shows that the answer has been handled. Only then is the
        // empty-address prompt checked.
        await(() -> text(activity, R.id.tv_simple_intro).length() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_addr_empty).getVisibility());

        activity.findViewById(R.id.bt_commit).performClick();
        // One idle lets any request the click queued run before the test checks that nothing was
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.written("/afterServices/addDeliverInfo"));
    }
}
