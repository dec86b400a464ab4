package com.ralvador.news.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.entity.SubCommentListEntity;

import java.util.List;

/**
 * The sort options of a thread's comment list ("hot", "newest" …, from the answer's sort list):
 * one text per option, the chosen one highlighted; a tap on another tells the listener its key.
 */
public class OptionTitleView extends LinearLayout {

    /** A sort option was chosen: key is the option's key as the server named it. */
    public interface TabChangeSortClickListener {
        void onSortClick(String key);
    }

    private TabChangeSortClickListener mListener;
    private String mSelectedKey;

    public OptionTitleView(Context context) {
        this(context, null);
    }

    public OptionTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
    }

    public void setOnSortClickListener(TabChangeSortClickListener listener) {
        mListener = listener;
    }

    /** The first option is chosen until the user picks another. */
    public void setupData(List<SubCommentListEntity.Sort> sorts) {
        removeAllViews();
        if (sorts == null || sorts.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        boolean known = false;
        for (SubCommentListEntity.Sort sort : sorts) {
            known |= sort.getKey() != null && sort.getKey().equals(mSelectedKey);
        }
        if (!known) {
            mSelectedKey = sorts.get(0).getKey();
        }
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        for (final SubCommentListEntity.Sort sort : sorts) {
            TextView text = new TextView(getContext());
            text.setText(sort.getValue());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            text.setPadding(pad, pad / 2, pad, pad / 2);
            boolean selected = sort.getKey() != null && sort.getKey().equals(mSelectedKey);
            text.setSelected(selected);
            text.setTextColor(selected ? Color.parseColor("#16B13A") : Color.parseColor("#999999"));
            text.setOnClickListener(v -> {
                if (sort.getKey() == null || sort.getKey().equals(mSelectedKey)) {
                    return;
                }
                mSelectedKey = sort.getKey();
                setupData(sorts);
                if (mListener != null) {
                    mListener.onSortClick(sort.getKey());
                }
            });
            addView(text);
        }
    }
}
