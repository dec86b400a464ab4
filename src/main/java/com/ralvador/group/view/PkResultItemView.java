/*
 * Shows one PK result as two stacked lines: a head line and a centred "home  score  guest" line.
 * setModels takes the head from the creation time in MODE_HOST and from the title otherwise, and
 * hides it when it is empty. A null entity clears both lines.
 */
package com.ralvador.group.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.entity.PkPlayerResultEntity;
import com.ralvador.news.entity.PkResultEntity;

/**
 * One finished PK: "home  score  guest", with the arena's title above it, or (mode 1, a user's own
 * PK list) the time it was played.
 */
public class PkResultItemView extends LinearLayout {

    /** The rows of a user's own PK list: the time replaces the arena's title. */
    public static final int MODE_HOST = 1;

    private final TextView mTitle;
    private final TextView mResult;

    public PkResultItemView(Context context) {
        this(context, null);
    }

    public PkResultItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The padding is 12dp on the sides and half that above and below; at density 2 that is
        // 24px and 12px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        mTitle = new TextView(context);
        mResult = new TextView(context);
        mResult.setGravity(Gravity.CENTER);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mResult, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setModels(PkResultEntity entity) {
        setModels(entity, 0);
    }

    public void setModels(PkResultEntity entity, int mode) {
        if (entity == null) {
            mTitle.setText("");
            mResult.setText("");
            return;
        }
        String head = mode == MODE_HOST ? entity.getCreated_at() : entity.getTitle();
        mTitle.setText(head == null ? "" : head);
        mTitle.setVisibility(TextUtils.isEmpty(head) ? GONE : VISIBLE);
        // A missing score shows "-", and a missing player or name shows nothing. For example, a
        // home player named A with no score and no guest reads "A  -  ".
        mResult.setText(nameOf(entity.getHome()) + "  " + (entity.getScore() == null ? "-" : entity.getScore())
                + "  " + nameOf(entity.getGuest()));
    }

    private static String nameOf(PkPlayerResultEntity player) {
        return player == null || player.getUsername() == null ? "" : player.getUsername();
    }
}
