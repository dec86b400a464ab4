// Stand-in for MagicIndicator's LinePagerIndicator (not served): a rounded line under the selected title, moving with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mMode;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private float mLineHeight;
    private float mRoundRadius;
    private List<Integer> mColors;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private int mPosition;
    private float mPositionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    /** The title view of that page, from the navigator this indicator is shown in. */
    private View titleAt(int index) {
        ViewParent parent = getParent();
        if (parent instanceof CommonNavigator) {
            Object title = ((CommonNavigator) parent).getPagerTitleView(index);
            return title instanceof View ? (View) title : null;
        }
        return null;
    }

    private float left(View title) {
        // Wrap mode measures the text of a TextView title, where the library takes the content
        // bounds of an IMeasurablePagerTitleView; any other view falls back to the title's edges.
        if (mMode == MODE_WRAP_CONTENT && title instanceof android.widget.TextView) {
            android.widget.TextView text = (android.widget.TextView) title;
            float width = text.getPaint().measureText(String.valueOf(text.getText()));
            return title.getLeft() + (title.getWidth() - width) / 2f;
        }
        // MODE_EXACTLY also ends here and spans the whole title, since there is no line width,
        // unlike the library, where that mode draws a line of a set width centred on the title.
        return title.getLeft();
    }

    private float right(View title) {
        if (mMode == MODE_WRAP_CONTENT && title instanceof android.widget.TextView) {
            android.widget.TextView text = (android.widget.TextView) title;
            float width = text.getPaint().measureText(String.valueOf(text.getText()));
            return title.getLeft() + (title.getWidth() + width) / 2f;
        }
        return title.getRight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        View current = titleAt(mPosition);
        if (current == null) {
            return;
        }
        View next = titleAt(mPosition + 1);
        if (next == null) {
            next = current;
        }
        float startLeft = left(current);
        float startRight = right(current);
        float lineLeft = startLeft + (left(next) - startLeft) * mStartInterpolator.getInterpolation(mPositionOffset);
        float lineRight = startRight + (right(next) - startRight) * mEndInterpolator.getInterpolation(mPositionOffset);
        // Uses the current page's colour only; the library blends it toward the next page's colour
        // as the offset grows.
        if (mColors != null && !mColors.isEmpty()) {
            mPaint.setColor(mColors.get(mPosition % mColors.size()));
        }
        mLineRect.set(lineLeft, getHeight() - mLineHeight, lineRight, getHeight());
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        mPositionOffset = 0f;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public float getRoundRadius() {
        return mRoundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public List<Integer> getColors() {
        return mColors;
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
    }

    public Interpolator getStartInterpolator() {
        return mStartInterpolator;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public Interpolator getEndInterpolator() {
        return mEndInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }
}
