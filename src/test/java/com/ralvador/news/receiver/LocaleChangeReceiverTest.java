package com.ralvador.news.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.ralvador.news.config.LanguageCode;
import com.ralvador.news.db.AppContentProvider;
import com.ralvador.news.db.UserDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

/**
 * Sets the JVM default locale, delivers ACTION_LOCALE_CHANGED to LocaleChangeReceiver and reads
 * back the language UserDao then holds. Traditional Chinese, Hong Kong Chinese and English map to
 * TRADITIONAL, TRADITIONAL_HK and SIMPLIFIED, and a repeat of the same traditional locale keeps
 * TRADITIONAL. The content provider is set up before each test, and the default locale is saved
 * first and restored afterwards, because Locale.setDefault changes it for the whole JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocaleChangeReceiverTest {

    private Locale saved;

    @Before
    public void setUp() {
        saved = Locale.getDefault();
        Robolectric.setupContentProvider(AppContentProvider.class, "com.ralvador.news");
    }

    @After
    public void tearDown() {
        Locale.setDefault(saved);
    }

    private static int receive(Locale locale) {
        Application app = RuntimeEnvironment.getApplication();
        Locale.setDefault(locale);
        new LocaleChangeReceiver().onReceive(app, new Intent(Intent.ACTION_LOCALE_CHANGED));
        return UserDao.getLanguage(app);
    }

    @Test
    public void deviceLocaleSetsTheAppLanguage() {
        assertEquals(LanguageCode.TRADITIONAL, receive(Locale.TRADITIONAL_CHINESE));
        // zh-HK gets its own code, distinct from the one for Locale.TRADITIONAL_CHINESE.
        assertEquals(LanguageCode.TRADITIONAL_HK, receive(new Locale("zh", "HK")));
        assertEquals(LanguageCode.SIMPLIFIED, receive(Locale.ENGLISH));
    }

    @Test
    public void aSecondChangeToTheSameTraditionalLocaleKeepsItsLanguage() {
        receive(Locale.TRADITIONAL_CHINESE);
        assertEquals(LanguageCode.TRADITIONAL, receive(Locale.TRADITIONAL_CHINESE));
    }
}
