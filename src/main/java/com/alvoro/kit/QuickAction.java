package com.alvoro.kit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A small pop-up menu shown over a view: its entries stand in a row (HORIZONTAL) or a column
 * (VERTICAL); a click tells the listener the entry's position and id and closes the menu.
 */
public class QuickAction {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /** Told which entry was clicked. */
    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    private final Context mContext;
    private final LinearLayout mContainer;
    private final PopupWindow mWindow;
    private final List<ActionItem> mItems = new ArrayList<>();
    private OnActionItemClickListener mListener;

    public QuickAction(Context context, int orientation) {
        mContext = context;
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(orientation == VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        mContainer.setBackgroundColor(Color.parseColor("#E6333333"));
        mWindow = new PopupWindow(mContainer, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setOutsideTouchable(true);
    }

    public void addActionItem(final ActionItem item) {
        final int pos = mItems.size();
        mItems.add(item);
        TextView view = new TextView(mContext);
        view.setText(item.getTitle());
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (10 * mContext.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        if (item.getIcon() != null) {
            view.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(QuickAction.this, pos, item.getActionId());
                }
                dismiss();
            }
        });
        mContainer.addView(view);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        mListener = listener;
    }

    /** Picks a show animation (any kind above 0 pops the menu in like a dialog). */
    public void setAnimStyle(int animStyle) {
        mWindow.setAnimationStyle(animStyle > 0 ? android.R.style.Animation_Dialog : -1);
    }

    /** Shows the menu above the view, or below it when there is no room above. */
    public void show(View anchor) {
        mContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int height = mContainer.getMeasuredHeight();
        int y = location[1] - height >= 0 ? location[1] - height : location[1] + anchor.getHeight();
        int x = location[0] + (anchor.getWidth() - mContainer.getMeasuredWidth()) / 2;
        mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), y);
    }

    /**
     * Shows the menu at a touch's screen height y (above it, or below when there is no room
     * above), centred on the anchor's width.
     */
    public void show(View anchor, int y) {
        mContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int height = mContainer.getMeasuredHeight();
        int top = y - height >= 0 ? y - height : y;
        int x = location[0] + (anchor.getWidth() - mContainer.getMeasuredWidth()) / 2;
        mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), top);
    }

    public void dismiss() {
        mWindow.dismiss();
    }
}
