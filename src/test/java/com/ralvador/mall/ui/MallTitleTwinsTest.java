package com.ralvador.mall.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.ralvador.core.ImageLoader;
import com.ralvador.mall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ServerTest;

/**
 * A mall screen and its news twin (same layout name) both open, each with the title bar class it
 * looks up (DeprecatedTitleView in the mall, TitleView in the news screen). The news screen needs
 * the app (BaseApplication) the manifest names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class MallTitleTwinsTest extends ServerTest {
    private static String title(Class<? extends Activity> screen) {
        ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        return ((TextView) activity.findViewById(R.id.view_titlebar_title)).getText().toString();
    }

    @Test
    public void myOrderOpensInTheMallAndInTheNewsApp() {
        String expected = RuntimeEnvironment.getApplication().getString(R.string.order_title);
        assertEquals(expected, title(MyOrderActivity.class));
        assertEquals(expected, title(com.ralvador.news.ui.mall.MyOrderActivity.class));
    }
}
