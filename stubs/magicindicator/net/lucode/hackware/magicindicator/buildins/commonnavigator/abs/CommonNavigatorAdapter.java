// Stand-in for MagicIndicator's CommonNavigatorAdapter (not served): gives the navigator its titles and indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public abstract class CommonNavigatorAdapter {
    private CommonNavigator mNavigator;

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    /**
     * The library's adapter notifies registered data-set observers; this one keeps just the one
     * navigator to notify.
     */
    public void setNavigator(CommonNavigator navigator) {
        mNavigator = navigator;
    }

    public final void notifyDataSetChanged() {
        if (mNavigator != null) {
            mNavigator.notifyDataSetChanged();
        }
    }
}
