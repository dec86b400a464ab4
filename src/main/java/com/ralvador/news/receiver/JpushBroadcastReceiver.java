/*
 * Accepts whatever broadcasts it is registered for and ignores them, since onReceive has no body.
 */
package com.ralvador.news.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JpushBroadcastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
