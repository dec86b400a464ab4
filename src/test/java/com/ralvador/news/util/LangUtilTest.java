/*
 * Checks that LangUtil.fixUrl adds the saved language as a lang query parameter to pages on the
 * API host, keeps a lang that is already present, and leaves other hosts alone.
 */
package com.ralvador.news.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import com.ralvador.news.config.LanguageCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LangUtilTest {

    @Test
    public void ownPagesAreAskedInTheChosenLanguage() {
        Application app = RuntimeEnvironment.getApplication();
        // CoreApp is initialised before the language is saved through PreferenceUtils.
        com.ralvador.core.CoreApp.init(app);
        PreferenceUtils.saveLanguage(app, LanguageCode.TRADITIONAL);
        // The page is built from ApiConfig.SERVER's host, so it counts as one of the app's own
        // pages whatever server is configured.
        String own = "https://" + Uri.parse(ApiConfig.SERVER).getHost() + "/article/1.html";

        assertEquals(own + "?lang=zh-tw", LangUtil.fixUrl(own));
        // An existing lang is kept as it is, even though it differs from the saved traditional
        // setting.
        assertEquals(own + "?lang=zh-cn", LangUtil.fixUrl(own + "?lang=zh-cn"));
        assertEquals("https://other.test/a", LangUtil.fixUrl("https://other.test/a"));
    }
}
