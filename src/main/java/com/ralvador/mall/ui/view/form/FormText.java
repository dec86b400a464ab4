/*
 * A two-column form row that shows a label and a value from the layout_form_text layout. All four
 * constructors route through init, which inflates that layout and caches the two TextViews.
 * setText then fills both in one call.
 */
package com.ralvador.mall.ui.view.form;

import android.annotation.TargetApi;
import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.mall.R;
import com.alvoro.core.CoreUtils;

public class FormText extends LinearLayout {
    private TextView mLabelTv;
    private TextView mValueTv;

    public FormText(Context context) {
        super(context);
        init(context, null);
    }

    public FormText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FormText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Takes a default style resource and is limited to API 21 and above, because it calls the
     * matching four-argument LinearLayout constructor.
     */
    @TargetApi(21)
    public FormText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * The layout is inflated without a parent and then added with MATCH_PARENT margin params, so
     * it fills this LinearLayout. findViewById then searches that added child.
     */
    private void init(Context context, AttributeSet attributeSet) {
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View contentContainer = inflate(context, R.layout.layout_form_text, null);
        addView(contentContainer, layoutParams);

        mLabelTv = (TextView) findViewById(R.id.tv_label);
        mValueTv = (TextView) findViewById(R.id.tv_value);
    }

    /**
     * The label goes through CoreUtils.toDisplayString. A null value becomes an empty string.
     */
    public void setText(String label, CharSequence value) {
        mLabelTv.setText(CoreUtils.toDisplayString(label));
        mValueTv.setText(value == null ? "" : value);
    }
}
