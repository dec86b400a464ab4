/*
 * Runs user-centre flows against the HTTP server from ServerTest. Two tests drive
 * LoginVerifyActivity: a success answer must close it with the token as a result extra, and a 400
 * answer must toast the message and keep it open. The region test fetches regions, then drives
 * LocationSettingDialog to a choice. The last test sorts country entries with PinyinComparator.
 * setUp first checks that ApiConfig.SERVER points at the test server, so every request below
 * reaches the scripted answers.
 */
package com.ralvador.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.CharacterParser;
import com.ralvador.news.util.PinyinComparator;
import com.ralvador.usercenter.model.CountryCodeModel;
import com.ralvador.usercenter.data.region.LocationHelper;
import com.ralvador.usercenter.model.RegionGsonModel;
import com.ralvador.usercenter.ui.LoginVerifyActivity;
import com.ralvador.usercenter.ui.prompt.LocationSettingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import standin.MainLooper;
import standin.ServerTest;

/**
 * User-centre jobs against the stand-in server: the phone verify screen that hands a verify token
 * back to the login, and the regions the profile's location picker offers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class UserCenterJobsTest extends ServerTest {
    @Before
    public void setUp() {
        // Fails every test early if requests would go to another server.
        assertEquals(server.url(), ApiConfig.SERVER);
    }

    private LoginVerifyActivity openVerify() {
        // The phone extra is what later appears as phone_number in the posted body.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginVerifyActivity.class)
                .putExtra("phone", "13800001234").putExtra("country_code", "CN");
        return Robolectric.buildActivity(LoginVerifyActivity.class, intent).setup().get();
    }

    @Test
    public void verifyCodeHandsTheServersTokenBack() throws Exception {
        // A success answer carrying verify_token, which must come back as the verifyToken result
        // extra.
        server.answer("/v2/sms/verify", 200, "{\"success\":true,\"verify_token\":\"tok-42\"}");
        LoginVerifyActivity activity = openVerify();
        ((EditText) activity.findViewById(R.id.loginVerifyCode)).setText("5566");
        activity.findViewById(R.id.verifySubmitBtn).performClick();
        // The screen closes only after the asynchronous answer is handled.
        MainLooper.await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("tok-42", result.getStringExtra("verifyToken"));
        String sent = server.written("/v2/sms/verify");
        // Checked with contains because field order in the body is not fixed; the body is the
        // failure message.
        assertTrue(sent, sent.contains("code=5566") && sent.contains("phone_number=13800001234"));
    }

    @Test
    public void aRejectedCodeShowsTheServersMessageAndStays() throws Exception {
        // A 400 with a message field: the screen should toast that message and stay open.
        server.answer("/v2/sms/verify", 400, "{\"message\":\"Wrong code\",\"errCode\":40001}");
        LoginVerifyActivity activity = openVerify();
        ((EditText) activity.findViewById(R.id.loginVerifyCode)).setText("0000");
        activity.findViewById(R.id.verifySubmitBtn).performClick();
        MainLooper.await(() -> "Wrong code".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Wrong code", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void regionsFromTheServerFillTheLocationPicker() throws Exception {
        // Two provinces; Hubei, the second one, has two cities, with Yichang's id being 22.
        server.answer("/regions", 200, "{\"position\":3,\"regions\":["
                + "{\"province\":\"Beijing\",\"list\":[{\"id\":11,\"city\":\"Chaoyang\"}]},"
                + "{\"province\":\"Hubei\",\"list\":[{\"id\":21,\"city\":\"Wuhan\"},{\"id\":22,\"city\":\"Yichang\"}]}]}");
        android.content.Context context = RuntimeEnvironment.getApplication();
        // refresh fetches the regions in the background, so the test waits until LocationHelper
        // returns both provinces.
        UserCenterHelper.refresh(context);
        MainLooper.await(() -> LocationHelper.getRegionList(context).size() == 2);

        List<RegionGsonModel> regions = LocationHelper.getRegionList(context);
        assertEquals(2, regions.size());
        assertEquals("Hubei", regions.get(1).province);
        assertEquals(2, regions.get(1).list.size());

        final String[] picked = new String[2];
        // onConfirm is overridden to capture the chosen city and region id.
        LocationSettingDialog dialog = new LocationSettingDialog(context, regions) {
            @Override
            public void onConfirm(String city, int regionId) {
                picked[0] = city;
                picked[1] = String.valueOf(regionId);
            }
        };
        dialog.show();
        NumberPicker provinces = dialog.findViewById(R.id.location_province);
        // NumberPicker.setValue does not notify its listener, so the change is also sent by hand,
        // which lets the city picker reload with Hubei's cities.
        provinces.setValue(1);
        shadowOf(provinces).getOnValueChangeListener().onValueChange(provinces, 0, 1);
        ((NumberPicker) dialog.findViewById(R.id.location_city)).setValue(1);
        // City index 1 of Hubei is Yichang, id 22; confirming also dismisses the dialog.
        dialog.findViewById(R.id.location_confirm).performClick();

        assertEquals("Yichang", picked[0]);
        assertEquals("22", picked[1]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void countriesSortByTheirPinyinLetterWithPopularOnesFirst() {
        // getSelling turns Chinese text into lower-case pinyin with no spaces.
        assertEquals("zhongguo", CharacterParser.getInstance().getSelling("中国"));
        List<CountryCodeModel> list = new ArrayList<>();
        // Each entry is a country name and its sort letter; the "#" entry is expected to sort
        // before "A", which sorts before "Y".
        for (String[] entry : new String[][]{{"英国", "Y"}, {"澳大利亚", "A"}, {"中国香港", "#"}}) {
            CountryCodeModel model = new CountryCodeModel();
            model.country = entry[0];
            model.sortLetters = entry[1];
            list.add(model);
        }
        Collections.sort(list, new PinyinComparator());
        assertEquals("中国香港", list.get(0).country);
        assertEquals("澳大利亚", list.get(1).country);
        assertEquals("英国", list.get(2).country);
    }
}
