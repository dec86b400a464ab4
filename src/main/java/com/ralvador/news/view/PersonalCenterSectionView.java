/*
 * A three-tab selector row (all, report, comment) that handles touches itself. dispatchTouchEvent
 * hit-tests the tabs and shades the pressed one; on release inside that tab it moves the selected
 * text color there and notifies the listener. setCheckedItem selects a tab from code and slides
 * the arrow view under it by changing its left margin, without calling the listener. currentView
 * holds the selection that both paths share. onFinishInflate must run first, because it looks up
 * the child views that every other method uses.
 */
package com.ralvador.news.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.R;
import com.ralvador.news.util.AppUtils;

@SuppressLint("ClickableViewAccessibility")
public class PersonalCenterSectionView extends LinearLayout{

    private View arrawView;
    private TextView allTextView;
    private TextView reportTextView;
    private TextView commentTextView;
    private int currentItem = 0;
    private TextView currentView;
    private int focusColor = 0xffd3d3d3;
    private int nomalColor = Color.TRANSPARENT;
    /**
     * Tab pressed by the current gesture. It is set on ACTION_DOWN and cleared when the gesture
     * ends, and stays null when the press started outside every tab.
     */
    private TextView view;
    private PersonalCenterSectionListener listener;
    /**
     * Screen width in pixels, read on the first setCheckedItem call and then cached.
     */
    private int width ;


    public PersonalCenterSectionView(Context context) {
        super(context);
    }

    public PersonalCenterSectionView(Context context,AttributeSet attrs){
        super(context,attrs);
    }

    @Override
    protected void onFinishInflate() {
        // The children exist only after inflation, so the view lookups cannot be done in the
        // constructors.
        init();
        super.onFinishInflate();
    }

    private void init(){
        allTextView = (TextView) findViewById(R.id.personal_info_center_all);
        reportTextView = (TextView) findViewById(R.id.personal_info_center_send);
        commentTextView = (TextView) findViewById(R.id.personal_info_center_reply);
        arrawView = findViewById(R.id.personal_info_bottom_arrow);

        currentView = allTextView;
        LinearLayout.LayoutParams arrawParams = (LinearLayout.LayoutParams)arrawView.getLayoutParams();
        // Centers the arrow under the current tab: the tab's left edge plus half its width, minus
        // half the arrow's width.
        arrawParams.leftMargin = currentView.getLeft()+currentView.getWidth()/2-arrawView.getWidth()/2;
        arrawView.setLayoutParams(arrawParams);

    }

    /**
     * Returning true consumes every event, so the tabs never receive touches themselves. Moves are
     * ignored, and any other non-down action, such as up or cancel, ends the gesture.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The down coordinates are compared with each tab's bounds, and the first tab
            // containing the point becomes the pressed one.
            if (new RectF(allTextView.getLeft(), allTextView.getTop(), allTextView.getRight(), allTextView.getBottom()).contains(event.getX(), event.getY())) {
                view = allTextView;
            } else if (new RectF(reportTextView.getLeft(), reportTextView.getTop(), reportTextView.getRight(), reportTextView.getBottom()).contains(event.getX(), event.getY())) {
                view = reportTextView;
            } else if (new RectF(commentTextView.getLeft(), commentTextView.getTop(), commentTextView.getRight(), commentTextView.getBottom()).contains(event.getX(), event.getY())) {
                view = commentTextView;
            } else {
                view = null;
            }
            if (view != null) {
                view.setBackgroundColor(focusColor);
            }
        } else if (event.getAction() != MotionEvent.ACTION_MOVE) {
            if (view != null) {
                view.setBackgroundColor(nomalColor);
                // A tab is selected only when the release point is still inside the tab that was
                // pressed; sliding off cancels the selection.
                if (new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()).contains(event.getX(), event.getY())) {
                    view.setTextColor(0xff309049);
                    // The listener fires only when the tab changes, so tapping the already
                    // selected tab just restores its styling.
                    if(view!=currentView&&null!=listener){
                        if(allTextView==view){
                            listener.onAllClicked(allTextView);
                        }else if(reportTextView==view){
                            listener.onReportClicked(reportTextView);
                        }else if(commentTextView == view){
                            listener.onCommentClicked(commentTextView);
                        }
                    }
                    if(view!=currentView&&currentView!=null){
                        currentView.setTextColor(0xffa0a09f);
                    }
                    currentView = view;
                } else {
                    // Released outside the tab: an unselected tab goes back to the normal text
                    // color, while the selected one keeps its highlight.
                    if(view!=currentView)
                        view.setTextColor(0xffa0a09f);
                }

            }
            view = null;
        }
        return true;
    }

    public void setCheckedItem(int index){
        // An unknown index leaves currentView unchanged, so the highlight set below undoes this
        // reset.
        currentView.setTextColor(0xffa0a09f);
        LinearLayout.LayoutParams arrawParams = (LinearLayout.LayoutParams)arrawView.getLayoutParams();
        if (width == 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        switch (index){
            case 0:
                currentView  = allTextView;
                // Arrow positions are the centers of three equal thirds of the screen, shifted
                // left by 10dp. With a 1080px width, indexes 0, 1 and 2 give 180, 540 and 900
                // pixels before that shift.
                arrawParams.leftMargin = width / 6 - AppUtils.dip2px(getContext(), 10);
                break;
            case 1:
                currentView = reportTextView;
                arrawParams.leftMargin = width / 2 - AppUtils.dip2px(getContext(), 10);
                break;
            case 2:
                currentView = commentTextView;
                arrawParams.leftMargin = width * 5 / 6 - AppUtils.dip2px(getContext(), 10);
                break;
        }
        currentView.setTextColor(0xff309049);
        arrawView.setLayoutParams(arrawParams);
    }

    public void setReportNumber(int number){
        // A negative count is ignored and the previous label stays.
        if(number>=0){
            reportTextView.setText(getContext().getString(R.string.comment)+ " "+number);
        }
    }

    public void setCommentNumber(int number){
        if(number >= 0){
            commentTextView.setText(getContext().getString(R.string.reply)+ " "+ number);
        }
    }

    public interface PersonalCenterSectionListener{
        void onAllClicked(TextView view);
        void onReportClicked(TextView view);
        void onCommentClicked(TextView view);
    }

    public void setPersonalCenterSectionListener(PersonalCenterSectionListener listener){
        this.listener = listener;
    }
}
