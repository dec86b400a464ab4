package badge

import android.content.Context
import me.leolin.shortcutbadger.ShortcutBadger

/** Shows the number of unread messages on the launcher icon (0 removes it). */
object BadgeUpdater {

    @JvmStatic
    fun applyCount(context: Context?, count: Int) {
        if (context != null) {
            ShortcutBadger.applyCount(context, count)
        }
    }
}
