// Stand-in for the BadgeView library's (q.rorbin:badgeview, not served) QBadgeView: a badge drawn at the top end of the view it is bound to.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Draws a badge over the top end corner of a bound target: bindTarget swaps the target for a
 * FrameLayout holding it and this view, the setters store size, padding, offset and background and
 * redraw, and onDraw sizes a pill at least as tall as it is wide around the text, filled with the
 * background drawable or a red oval.
 */
public class QBadgeView extends View implements Badge {

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText;
    private float mPadding;
    private float mOffsetX;
    private float mOffsetY;
    private Drawable mBackground;

    public QBadgeView(Context context) {
        super(context);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(dp(11));
        mPadding = dp(5);
        mOffsetX = dp(1);
        mOffsetY = dp(1);
        setVisibility(GONE);
    }

    /** Puts the target and this badge in one frame, where the target stood in its parent. */
    @Override
    public Badge bindTarget(View target) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            container.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            container.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            parent.addView(container, index, params);
        }
        return this;
    }

    /** An empty text shows a dot, null hides the badge. */
    @Override
    public Badge setBadgeText(String text) {
        mText = text;
        setVisibility(text == null ? GONE : VISIBLE);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isDpValue) {
        mTextPaint.setTextSize(isDpValue ? dp(size) : size);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        mPadding = isDpValue ? dp(padding) : padding;
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        mOffsetX = isDpValue ? dp(offsetX) : offsetX;
        mOffsetY = isDpValue ? dp(offsetY) : offsetY;
        invalidate();
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        if (showShadow) {
            mTextPaint.setShadowLayer(dp(1), 0, dp(1), Color.GRAY);
        } else {
            mTextPaint.clearShadowLayer();
        }
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeBackground(Drawable drawable) {
        mBackground = drawable;
        invalidate();
        return this;
    }

    /**
     * The animate flag is ignored in this stub, unlike the library, which can animate the hide.
     */
    @Override
    public void hide(boolean animate) {
        mText = null;
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mText == null) {
            return;
        }
        float textWidth = mTextPaint.measureText(mText);
        float height = mTextPaint.getTextSize() + 2 * mPadding;
        float width = Math.max(height, textWidth + 2 * mPadding);
        int right = (int) (getWidth() - mOffsetX);
        int top = (int) mOffsetY;
        Rect bounds = new Rect((int) (right - width), top, right, (int) (top + height));
        if (mBackground != null) {
            mBackground.setBounds(bounds);
            mBackground.draw(canvas);
        } else {
            Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
            fill.setColor(Color.RED);
            canvas.drawOval(bounds.left, bounds.top, bounds.right, bounds.bottom, fill);
        }
        canvas.drawText(mText, bounds.exactCenterX() - textWidth / 2, bounds.exactCenterY() - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
