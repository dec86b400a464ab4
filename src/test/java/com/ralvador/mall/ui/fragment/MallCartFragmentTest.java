/*
 * Opens the mall on its cart tab with a signed-in user over the samples/api data and checks that
 * the goods are grouped under their warehouses in display order. The server starts once for the
 * class and the user is saved through UserManager before the activity is built.
 */
package com.ralvador.mall.ui.fragment;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralvador.core.UserManager;
import com.ralvador.mall.MallActivity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.start.StartApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import standin.ApiServer;
import standin.MainLooper;

/** The mall's Cart tab, signed in, on samples/api's cart of two warehouses. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin", qualifiers = "w411dp-h891dp")
public class MallCartFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Starts once for the whole class, serving the files under samples/api.
        ApiServer.start(new File("samples/api"));
    }

    @Test
    public void eachGoodsStandsUnderItsOwnWarehouse() throws Exception {
        // Saves the user read from samples/extras/user.json so the cart loads as signed in.
        UserManager.getInstance().saveUser((UserEntity) StartApp.readTyped("samples/extras/user.json"));
        // Position 2 selects the cart tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallActivity.class).putExtra("position", 2);
        MallActivity mall = Robolectric.buildActivity(MallActivity.class, intent).setup().visible().get();
        MainLooper.await(() -> StartApp.describe(mall).contains("Match ball size 5"));

        String shown = StartApp.describe(mall);
        int second = shown.indexOf("Hong Kong bonded warehouse");
        // In the described text, "Training boots FG" must come before the second warehouse's name
        // and "Match ball size 5" after it.
        assertTrue(shown, shown.indexOf("Training boots FG") < second && second < shown.indexOf("Match ball size 5"));
    }
}
