// Stand-in for the leethink badger (not served): hands the launcher badge count on to the served ShortcutBadger.
package com.leethink.badger;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BadgeUtil {

    public static void sendBadgeNotification(Context context, int count) {
        ShortcutBadger.applyCount(context, count);
    }
}
