package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The title of a screen with a collapsing header: it follows the AppBarLayout it sits in and
 * tells its listener when the title should show (header fully collapsed), when the header
 * buttons should show (header fully expanded), and how far the header has scrolled.
 */
public class FloatingTextView extends AppCompatTextView implements AppBarLayout.OnOffsetChangedListener {

    private FloatingTextViewListener mListener;
    private AppBarLayout mAppBarLayout;
    private Boolean mTitleVisible;
    private Boolean mButtonVisible;
    private int mPadding = -1;
    private int mThreshold;

    public FloatingTextView(Context context) {
        super(context);
    }

    public FloatingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The title shows once the header's remaining height is within this many pixels (a bar's height). */
    public void setThreshold(int threshold) {
        mThreshold = threshold;
    }

    public void setListener(FloatingTextViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof AppBarLayout)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            mAppBarLayout = (AppBarLayout) parent;
            mAppBarLayout.addOnOffsetChangedListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAppBarLayout != null) {
            mAppBarLayout.removeOnOffsetChangedListener(this);
            mAppBarLayout = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (mListener == null) {
            return;
        }
        int scrolled = Math.abs(verticalOffset);
        int range = appBarLayout.getTotalScrollRange();
        boolean titleVisible = range > 0 && scrolled >= range - mThreshold;
        boolean buttonVisible = scrolled == 0;
        if (mTitleVisible == null || mTitleVisible != titleVisible) {
            mTitleVisible = titleVisible;
            mListener.onTitleVisibleChanged(titleVisible);
        }
        if (mButtonVisible == null || mButtonVisible != buttonVisible) {
            mButtonVisible = buttonVisible;
            mListener.onButtonVisibleChanged(buttonVisible);
        }
        if (scrolled != mPadding) {
            mPadding = scrolled;
            mListener.onPaddingChanged(scrolled);
        }
    }

    public interface FloatingTextViewListener {
        void onTitleVisibleChanged(boolean show);

        void onButtonVisibleChanged(boolean show);

        void onPaddingChanged(int padding);
    }
}
