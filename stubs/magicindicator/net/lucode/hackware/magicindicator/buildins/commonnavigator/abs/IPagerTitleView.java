// Stand-in for MagicIndicator's title view interface (not served).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** The title leaves the selected place while the pager scrolls (leavePercent 0..1). */
    default void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    /** The title enters the selected place while the pager scrolls (enterPercent 0..1). */
    default void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
