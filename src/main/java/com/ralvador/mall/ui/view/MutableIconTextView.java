package com.ralvador.mall.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.mall.R;
import com.alvoro.core.CoreUtils;

/**
 * Text with a trailing arrow icon. Empty text shows the orange unselected style, and any other
 * text shows the gray selected style.
 */
public class MutableIconTextView extends LinearLayout {

    private Context mContext;
    private TextView mTv;
    private ImageView mIv;

    public MutableIconTextView(Context context) {
        super(context);
        init(context);
    }

    public MutableIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MutableIconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MutableIconTextView(Context context, AttributeSet attrs, int defStyleAttr,
                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating with this as parent but not attached gives the child layout params from this
        // LinearLayout before it is added.
        View rootView = inflater.inflate(R.layout.view_mutable_icon_text_view, this, false);
        addView(rootView);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups run only after XML inflation. An instance created in code never gets here,
        // and setHint or setText would then fail on null views.
        mTv = (TextView) findViewById(R.id.tv);
        mIv = (ImageView) findViewById(R.id.iv);
    }

    public void setHint(String hint) {
        mTv.setHint(hint);
    }

    /**
     * Null and empty text both count as unset and get the unselected style.
     */
    public void setText(String text) {
        mTv.setText(text);
        if (TextUtils.isEmpty(text)) {
            setBackgroundResource(R.drawable.selector_combine_sku_text_bg);
            mTv.setTextColor(CoreUtils.getColor(R.color.orange2));
            mIv.setImageResource(R.drawable.ic_arrow_down_orange);
        } else {
            setBackgroundResource(R.drawable.selector_combine_sku_text_bg_selected);
            mTv.setTextColor(CoreUtils.getColor(R.color.font_gray));
            mIv.setImageResource(R.drawable.ic_arrow_down_gray);
        }
    }
}
