/*
 * Builds a title bar whose only content is one TextView, inflated from a layout given in
 * attributes and optionally filled from a string resource. Clicks on that text go to a
 * SimpleTitleListener. Attributes come from XML in the constructors or from a style via
 * setAppearance, and both paths share init(Context, TypedArray).
 */
package com.ralvador.library.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 只有一个`TextView`的标题栏
 */
public class SimpleTitleView extends TitleView{

    TextView mTextView;
    SimpleTitleListener mListener;

    /**
     * Without attributes no text view is inflated, so getTextView returns null and setText does
     * nothing.
     */
    public SimpleTitleView(Context context) {
        super(context);
    }

    public SimpleTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SimpleTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public SimpleTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // With no XML attributes there is nothing to read.
        if (attrs == null) {
            return;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.lib_TitleView_Simple, 0, 0);
        init(context, array);
    }

    private void init(final Context context, TypedArray array) {
        if (array == null) {
            return;
        }

        // The text view is created only when its layout attribute is non-zero. The string resource
        // is optional and is skipped when it is 0.
        if (array.hasValue(R.styleable.lib_TitleView_Simple_lib_simple_title_text)) {
            int resourceId = array.getResourceId(R.styleable.lib_TitleView_Simple_lib_simple_title_text, 0);
            int textId = array.getResourceId(R.styleable.lib_TitleView_Simple_lib_simple_title_text_string, 0);
            if (resourceId != 0) {
                mTextView = (TextView)LayoutInflater.from(context).inflate(resourceId, this, false);

                if (textId != 0) {
                    mTextView.setText(getResources().getString(textId));
                }

                mTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Text clicks before setListener are ignored.
                        if (null != mListener) {
                            mListener.onTextClick();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                addView(mTextView);
            }
        }

        // Recycled whether or not a text view was created.
        array.recycle();
    }

    public TextView getTextView() {
        return mTextView;
    }

    @Override
    public void setAppearance(Context context, @StyleRes int id) {
        super.setAppearance(context, id);
        // The parent first reads lib_TitleView from the same style, then this reads the
        // simple-title attributes.
        TypedArray array = context.obtainStyledAttributes(id, R.styleable.lib_TitleView_Simple);
        init(context, array);
    }

    public void setText(String title) {
        if (null != mTextView) {
            mTextView.setText(title);
        }
    }

    public void setListener(SimpleTitleListener listener) {
        // Kept both in the parent, for whole-bar clicks, and in this narrower-typed field, which
        // is needed to call onTextClick.
        super.setListener(listener);
        mListener = listener;
    }

    public interface SimpleTitleListener extends TitleViewListener {

        public void onTextClick();
    }
}
