package com.ralvador.news.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvador.news.b.LanguageCode;
import com.ralvador.news.db.UserDao;
import com.alvoro.core.Logger;

import java.util.Locale;

public class LocaleChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.a("LocaleChangeReceiver", intent.getAction());
        int preLanguageCode = UserDao.d(context);
        if (Locale.getDefault().equals(Locale.TRADITIONAL_CHINESE) && preLanguageCode != LanguageCode.x) {
            UserDao.b(context, LanguageCode.x);
        } else if (Locale.getDefault().equals(new Locale("zh", "HK")) && preLanguageCode != LanguageCode.y) {
            UserDao.b(context, LanguageCode.x);
        } else if (preLanguageCode != LanguageCode.w) {
            UserDao.b(context, LanguageCode.w);
        }
    }
}
