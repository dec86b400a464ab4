package com.ralvador.news.view.redpackage;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * A point on the cubic Bezier curve from the animation's start to its end value, bent by two
 * control points: the path one falling red packet takes.
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {

    private final PointF mControl1;
    private final PointF mControl2;

    public BezierEvaluator(PointF control1, PointF control2) {
        mControl1 = control1;
        mControl2 = control2;
    }

    @Override
    public PointF evaluate(float t, PointF start, PointF end) {
        float u = 1 - t;
        PointF point = new PointF();
        point.x = u * u * u * start.x + 3 * u * u * t * mControl1.x + 3 * u * t * t * mControl2.x + t * t * t * end.x;
        point.y = u * u * u * start.y + 3 * u * u * t * mControl1.y + 3 * u * t * t * mControl2.y + t * t * t * end.y;
        return point;
    }
}
