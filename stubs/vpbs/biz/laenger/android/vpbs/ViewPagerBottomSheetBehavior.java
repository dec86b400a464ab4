// Stand-in for ViewPagerBottomSheet's behavior (biz.laenger.android:vpbs, not served): Material's bottom sheet behavior.
package biz.laenger.android.vpbs;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class ViewPagerBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /** Called when the pager shows another page; Material's behavior finds the scrolling child itself. */
    public void invalidateScrollingChild() {
    }
}
