/*
 * Supplies only the three standard view constructors and passes each straight to AdsNormalView, so
 * all layout binding and behaviour come from that parent.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;

import com.ralvador.ads.sdk.ui.AdsNormalView;

/**
 * <pre>
 * 描       述: 标准图、带文字广告
 * </pre>
 */
@Deprecated
public class AdsNormalSimpleView extends AdsNormalView {

    public AdsNormalSimpleView(Context context) {
        super(context);
    }

    public AdsNormalSimpleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsNormalSimpleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
