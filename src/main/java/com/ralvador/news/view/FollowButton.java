package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralvador.news.util.AppUtils;

/** The follow button of an author's row: status 1 not followed ("Follow"), 2 followed ("Following"). */
public class FollowButton extends AppCompatTextView {

    public FollowButton(Context context) {
        super(context);
    }

    public FollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatus(int status) {
        AppUtils.updateFollowState(getContext(), this, status == 2);
    }
}
