/*
 * A CoordinatorLayout that passes restored state on only when it is CoordinatorLayout's own
 * SavedState; null or any other Parcelable is dropped, and the view keeps its current state.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.os.Parcelable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.util.AttributeSet;

@Deprecated
public class RestoreCoordinatorLayout extends CoordinatorLayout {

    public RestoreCoordinatorLayout(Context context) {
        super(context);
    }

    public RestoreCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RestoreCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Saving is unchanged, so the state this view saves is of the type the restore check accepts.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // only restore state saved by CoordinatorLayout itself
        if (state != null && state instanceof SavedState){
            super.onRestoreInstanceState(state);
        }
    }

}
