/*
 * Marked deprecated; adds no behaviour of its own, only passing each of the three standard view
 * constructors straight through to AdsNormalView.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.ralvador.ads.sdk.ui.AdsNormalView;

@Deprecated
public class AdsNormalSimpleGdtView extends AdsNormalView {
    public AdsNormalSimpleGdtView(Context context) {
        super(context);
    }

    public AdsNormalSimpleGdtView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsNormalSimpleGdtView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
