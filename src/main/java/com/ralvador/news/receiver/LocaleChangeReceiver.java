/*
 * Keeps the stored language code in step with the device's default locale whenever this receiver
 * runs, writing through UserDao only when the code changes.
 */
package com.ralvador.news.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvador.news.config.LanguageCode;
import com.ralvador.news.db.UserDao;
import com.alvoro.core.Logger;

import java.util.Locale;

public class LocaleChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("LocaleChangeReceiver", intent.getAction());
        int preLanguageCode = UserDao.getLanguage(context);
        // Locale equality is exact: only zh_TW maps to TRADITIONAL and only zh_HK to
        // TRADITIONAL_HK. Every other locale, including English or a zh locale carrying a script
        // tag, is saved as SIMPLIFIED.
        if (Locale.getDefault().equals(Locale.TRADITIONAL_CHINESE)) {
            if (preLanguageCode != LanguageCode.TRADITIONAL) {
                UserDao.saveLanguage(context, LanguageCode.TRADITIONAL);
            }
        } else if (Locale.getDefault().equals(new Locale("zh", "HK"))) {
            if (preLanguageCode != LanguageCode.TRADITIONAL_HK) {
                UserDao.saveLanguage(context, LanguageCode.TRADITIONAL_HK);
            }
        } else if (preLanguageCode != LanguageCode.SIMPLIFIED) {
            UserDao.saveLanguage(context, LanguageCode.SIMPLIFIED);
        }
    }
}
