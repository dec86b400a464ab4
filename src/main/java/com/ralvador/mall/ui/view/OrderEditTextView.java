package com.ralvador.mall.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.mall.R;
import com.ralvador.news.util.ToastUtil;

/**
 * A count stepper: minus, the count, plus. The count stays between 1 and the max; pressing plus
 * at the max shows why it can't go higher (stock, or the bought count when returning goods).
 */
public class OrderEditTextView extends LinearLayout implements View.OnClickListener {

    /**
     * Told of each count the user steps to.
     */
    public interface OrderEditCallBack {
        void onCountChanged(int count);
    }

    private final TextView mMinus;
    private final TextView mCount;
    private final TextView mPlus;
    private int mNum = 1;
    private int mMax = Integer.MAX_VALUE;
    private boolean mReturnGoodsToast;
    private OrderEditCallBack mCallBack;
    /** Whether pressing plus at the max may toast why; true unless the owner turns it off. */
    public boolean canToast = true;

    public OrderEditTextView(Context context) {
        this(context, null);
    }

    public OrderEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mMinus = addCell(context, "-");
        mCount = addCell(context, "1");
        mPlus = addCell(context, "+");
        mMinus.setOnClickListener(this);
        mPlus.setOnClickListener(this);
    }

    private TextView addCell(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setMinWidth((int) (32 * context.getResources().getDisplayMetrics().density));
        view.setText(text);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    public void setOnOrderEditCallBack(OrderEditCallBack callBack) {
        mCallBack = callBack;
    }

    public void setMax(int max) {
        mMax = max;
    }

    public void setRetrunGoodsToast(boolean returnGoodsToast) {
        mReturnGoodsToast = returnGoodsToast;
    }

    /**
     * Shows the given count; text that is not a number leaves the count unchanged.
     */
    public void setText(String text) {
        try {
            mNum = Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return;
        }
        mCount.setText(String.valueOf(mNum));
    }

    public int getText() {
        return mNum;
    }

    @Override
    public void onClick(View v) {
        if (v == mMinus) {
            if (mNum <= 1) {
                return;
            }
            mNum--;
        } else {
            if (mNum >= mMax) {
                if (canToast) ToastUtil.show(getContext().getString(mReturnGoodsToast
                        ? R.string.order_edit_max_return : R.string.order_edit_max_stock));
                return;
            }
            mNum++;
        }
        mCount.setText(String.valueOf(mNum));
        if (mCallBack != null) {
            mCallBack.onCountChanged(mNum);
        }
    }
}
