// Stand-in for the BadgeView library's (q.rorbin:badgeview, not served) badge interface: the members the app calls.
package q.rorbin.badgeview;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface Badge {

    Badge bindTarget(View view);

    Badge setBadgeText(String text);

    Badge setBadgeTextSize(float size, boolean isDpValue);

    Badge setBadgePadding(float padding, boolean isDpValue);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setShowShadow(boolean showShadow);

    Badge setBadgeBackground(Drawable drawable);

    void hide(boolean animate);
}
