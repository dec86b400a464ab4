/*
 * Lets the user pick one of three rating buttons and keeps the matching code string as the result.
 * onCreate wires all three buttons to onClick, which stores the chosen code and moves the selected
 * highlight. The good rating is preset there, so getResult returns a code as soon as onCreate has
 * run.
 */
package com.ralvador.mall.ui.decorator;

import android.os.Bundle;
import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.mall.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ProductCommentDecorator extends BaseDecorator implements View.OnClickListener {

    public static final String COMMENT_GOOD      = "1";
    public static final String COMMENT_JUST_FINE = "2";
    public static final String COMMENT_BAD       = "3";

    View mBtnGood;
    View mBtnJustFine;
    View mBtnBad;

    /**
     * The button now shown as selected, so only one is highlighted at a time; it stays null until
     * onCreate selects the good button.
     */
    View currentSelectedView = null;

    private String finalComment;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_order_comment_create_extra;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mBtnGood = find(R.id.btn_good);
        mBtnJustFine = find(R.id.btn_just_fine);
        mBtnBad = find(R.id.btn_bad);
        mBtnGood.setOnClickListener(this);
        mBtnJustFine.setOnClickListener(this);
        mBtnBad.setOnClickListener(this);

        // Presets the good rating and highlights its button, so the stored result and the display
        // agree before any click.
        finalComment = COMMENT_GOOD;
        changeButtonState(mBtnGood);
    }

    public void refreshUI() {

    }

    public String getResult(){
        return finalComment;
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int vid = v.getId();
        // A click from any other view id changes nothing and keeps the previous choice.
        if(vid == R.id.btn_good){
            finalComment = COMMENT_GOOD;
            changeButtonState(mBtnGood);
        }else if(vid == R.id.btn_just_fine){
            finalComment = COMMENT_JUST_FINE;
            changeButtonState(mBtnJustFine);
        }else if(vid == R.id.btn_bad){
            finalComment = COMMENT_BAD;
            changeButtonState(mBtnBad);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void changeButtonState(View selectedView){
        // Tapping the button that is already selected does nothing. Otherwise the old button is
        // cleared before the new one is set, so exactly one stays selected.
        if(selectedView != currentSelectedView) {
            if(currentSelectedView != null) {
                currentSelectedView.setSelected(false);
            }
            currentSelectedView = selectedView;
            currentSelectedView.setSelected(true);
        }
    }
}
