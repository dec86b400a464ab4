// Stand-in for MagicIndicator's BezierPagerIndicator (not served): a dot under the selected title, in the colour given for that page.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class BezierPagerIndicator extends View implements IPagerIndicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> mColors = new ArrayList<>();
    private int mPosition;

    public BezierPagerIndicator(Context context) {
        super(context);
    }

    public void setColors(Integer... colors) {
        mColors.clear();
        java.util.Collections.addAll(mColors, colors);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mColors.isEmpty()) return;
        mPaint.setColor(mColors.get(mPosition % mColors.size()));
        float radius = getHeight() / 4f;
        // Centred in the whole view rather than under a title, and with no Bezier stretch between
        // two circles as the library's indicator draws while scrolling.
        canvas.drawCircle(getWidth() / 2f, getHeight() - radius, radius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
