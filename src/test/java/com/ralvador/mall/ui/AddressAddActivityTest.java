/*
 * Exercises the address editor in AddressAddActivity. One test reaches the editor from
 * AddressChooseActivity's list through a row's edit control. The others open it directly with an
 * AddressModel built by openEditor. The two save tests point ApiConfig's MS endpoint at the
 * server, tap the title bar's right control, and read the body the server recorded for the
 * address's path. The delete test taps R.id.delete and waits for the activity to finish.
 */
package com.ralvador.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.mall.R;
import com.ralvador.mall.model.AddressAreaModel;
import com.ralvador.mall.model.AddressModel;
import com.ralvador.news.util.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** The address list's edit control opens the editor; saving an address opened for editing sends its fields, area included, to that address; its Delete deletes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class AddressAddActivityTest extends ServerTest {

    @Test
    public void theEditControlOfAListedAddressOpensItsEditor() throws Exception {
        // The list answer holds one address with id "7300200001". Its row is the one whose edit
        // control is looked for.
        server.answer("/address", 200, "[{\"id\":\"7300200001\",\"recipient_name\":\"Li Wei\",\"address\":\"No. 88\","
                + "\"area\":{\"province\":\"Shanghai\",\"city\":\"Shanghai\",\"district\":\"Xuhui\"}}]");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddressChooseActivity.start(host);
        // AddressChooseActivity.start only asks the host to start the screen. The test builds the
        // list activity from the Intent that the host recorded.
        Activity list = Robolectric.buildActivity(AddressChooseActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // A one-element array lets the lambda below store the view it found, because locals
        // captured by a lambda must be effectively final.
        View[] edit = new View[1];
        // The test waits until the edit control exists and has a height, meaning the row has been
        // laid out with a real size and not merely inflated.
        MainLooper.await(() -> (edit[0] = list.findViewById(R.id.list_view).findViewById(R.id.edit)) != null && edit[0].getHeight() > 0);

        assertTrue("edit " + (edit[0] == null ? null : edit[0].getWidth() + "x" + edit[0].getHeight()), edit[0] != null && edit[0].getWidth() > 0 && edit[0].getHeight() > 0);
        edit[0].performClick();
        Intent editor = shadowOf(list).getNextStartedActivity();
        assertEquals(AddressAddActivity.class.getName(), editor.getComponent().getClassName());
    }

    @Test
    public void savingAnEditedAddressSendsItsFields() throws Exception {
        // Sets the static MS endpoint to the server's URL with a trailing slash, so the save
        // request goes to this server.
        ApiConfig.ApiEndpoints.API_ENDPOINT_MS = server.url() + "/";
        AddressAddActivity activity = openEditor();

        ((ViewGroup) activity.findViewById(R.id.view_titlebar_right_layout)).getChildAt(0).performClick();
        // The first child of the title bar's right layout is the save control. The test waits
        // until the server has a body written to the address's own path.
        MainLooper.await(() -> server.written("/address/7300200001") != null);

        String sent = server.written("/address/7300200001");
        // The body is form-encoded: the recipient name arrives with its space encoded as + and the
        // phone number unchanged.
        assertTrue(sent, sent != null && sent.contains("recipient_name=Li+Wei") && sent.contains("recipient_phone=13800138000"));
    }

    @Test
    public void savingAnEditedAddressKeepsItsArea() throws Exception {
        ApiConfig.ApiEndpoints.API_ENDPOINT_MS = server.url() + "/";
        AddressAddActivity activity = openEditor();

        ((ViewGroup) activity.findViewById(R.id.view_titlebar_right_layout)).getChildAt(0).performClick();
        MainLooper.await(() -> server.written("/address/7300200001") != null);

        String sent = server.written("/address/7300200001");
        // The area_id set on the model must be sent as it is, even though the editor was opened
        // with the area already filled in.
        assertTrue(sent, sent != null && sent.contains("area_id=310104"));
    }

    @Test
    public void deleteOfAnEditedAddressDeletesItAndCloses() throws Exception {
        // The delete request to the address's path is answered with success true. The activity is
        // expected to close after that answer.
        server.answer("/address/7300200001", 200, "{\"success\":true}");
        AddressAddActivity activity = openEditor();

        View delete = activity.findViewById(R.id.delete);
        // The delete control must be shown and have a size, because an address opened for editing
        // displays it.
        assertTrue("delete " + delete.getWidth() + "x" + delete.getHeight(), delete.isShown() && delete.getWidth() > 0 && delete.getHeight() > 0);
        delete.performClick();
        MainLooper.await(activity::isFinishing);

        assertTrue(server.written("/address/7300200001") != null && activity.isFinishing());
    }

    /**
     * Builds an address with id, recipient, phone, street, area_id and a province, city and
     * district area. It then opens the editor with the Intent from getUpdateAddIntent, hosted by a
     * plain activity.
     */
    private static AddressAddActivity openEditor() {
        AddressModel address = new AddressModel();
        address.id = "7300200001";
        address.recipient_name = "Li Wei";
        address.recipient_phone = "13800138000";
        address.address = "No. 88 Tianyaoqiao Road";
        address.area_id = "310104";
        address.area = new AddressAreaModel();
        address.area.province = "Shanghai";
        address.area.city = "Shanghai";
        address.area.district = "Xuhui";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        return Robolectric.buildActivity(AddressAddActivity.class,
                AddressAddActivity.getUpdateAddIntent(host, false, "", false, address)).setup().get();
    }
}
