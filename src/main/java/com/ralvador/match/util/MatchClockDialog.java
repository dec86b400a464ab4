/*
 * Shows match check-in feedback on screen: an anchored popup with a horizontal strip of numbered
 * items that scrolls on its own, a centered result dialog whose icon and level labels depend on
 * the entity's flags, a follow-up text popup, and a short-lived undimmed toast dialog. The
 * popupWindow, dialog and countDownTimer fields hold only the most recently created instance, so
 * each show call replaces the earlier reference. dismissAll closes whatever those fields point to
 * at that moment. Closing the home-team dialog chains into showMatchPrompt when the entity marks a
 * first sign-in. Both popups sit at the top-right of the given layout, pushed down by the height
 * of the passed view.
 */
package com.ralvador.match.util;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvador.core.view.recyclerview.ScrollSpeedLinearLayoutManger;
import com.ralvador.match.R;
import com.ralvador.news.model.MatchClockModel;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.stats.EventTracker;
import com.ralvador.news.view.MyRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class MatchClockDialog {

    /**
     * Shared by all instances and used for the toast's delayed close; the no-argument constructor
     * binds it to the looper of the thread that initializes this class.
     */
    private static Handler handler = new Handler();
    /**
     * Most recent popup from showClockPrompt or showMatchPrompt; set to null by dismissAll.
     */
    private PopupWindow popupWindow;
    /**
     * Most recent dialog from showHomeTeamClock or showMatchToast; set to null by dismissAll.
     */
    private Dialog dialog;
    /**
     * Feeds the clock-prompt strip with a fixed list of numbered items; it reads nothing from the
     * entity.
     */
    private class MyAdapter extends RecyclerView.Adapter {

        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.dialog_clock_prompt_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ViewHolder) holder).setData(position);
        }

        @Override
        public int getItemCount() {
            // Fixed size, so positions run 0 to 19 and setData shows labels 1 to 20, e.g. position
            // 0 shows "1".
            return 20;
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mLevel;

        public ViewHolder(View view) {
            super(view);
            mLevel = (TextView) view.findViewById(R.id.level);
        }

        private void setData(int index) {
            mLevel.setText(String.valueOf(index +1));
        }
    }

    /**
     * Drives the strip scrolling in showClockPrompt; dismissAll cancels it but does not clear the
     * field.
     */
    private CountDownTimer countDownTimer;

    /**
     * Inflates the prompt popup, fills the logo and hint from the entity, shows it, then starts a
     * timer that advances the strip one item every 1.5 seconds until the popup closes itself.
     */
    public void showClockPrompt(final LinearLayout layout, final Context context, final MatchClockModel.MatchClockEntity entity, View view){
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_clock_prompt,null);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(contentView);
        // This width replaces the FILL_PARENT given to the constructor: 240 dp converted to pixels
        // for the current screen density.
        popupWindow.setWidth(DensityUtils.dip2px(context,240));
        popupWindow.setTouchable(true);
        // Not focusable, so key input stays with the window underneath. Outside touches are
        // allowed, and the transparent ColorDrawable gives the popup a background without changing
        // how the inflated layout looks.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(android.graphics.Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);

        SimpleDraweeView iv_pendant = (SimpleDraweeView) contentView.findViewById(R.id.iv_pendant);
        final MyRecyclerView recyclerView = (MyRecyclerView) contentView.findViewById(R.id.list);
        TextView tv_prompt = (TextView) contentView.findViewById(R.id.tv_prompt);

        ScrollSpeedLinearLayoutManger layoutManager = new ScrollSpeedLinearLayoutManger(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Every touch is consumed by returning true, so the user cannot drag the strip; each touch
        // event only asks for a smooth scroll to position 5.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                recyclerView.smoothScrollToPosition(5);
                return true;
            }
        });
        layoutManager.setSpeedMoreSlow();
        iv_pendant.setImageURI(entity.getHometeam_logo());
        tv_prompt.setText(entity.getHint());
        MyAdapter adapter = new MyAdapter(context);
        recyclerView.setAdapter(adapter);
        // x is 50 dp in from the right edge and y is the anchor view's height plus 24 dp from the
        // top; before layout getHeight() is 0, which leaves the popup only 24 dp down.
        popupWindow.showAtLocation(layout, Gravity.TOP | Gravity.RIGHT, DensityUtils.dip2px(context,50), view.getHeight()+DensityUtils.dip2px(context,24));
        // Captured because the popupWindow field can be replaced by a later show call; the timer
        // must close this popup, not whatever the field points to later.
        final PopupWindow prompt = popupWindow;
        countDownTimer = new CountDownTimer(40000, 1500) {

            // Starts at 3, so the first tick scrolls to position 4. After 17 ticks (25.5 s, inside
            // the 40 s run) i is 20 and the popup is dismissed; later ticks keep counting up
            // without dismissing again.
            int i = 3;

            @Override
            public void onTick(long millisUntilFinished) {
                i ++;
                recyclerView.smoothScrollToPosition(i);
                if (i == 20) {
                    prompt.dismiss();
                }
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    /**
     * Shows a centered dialog that an outside touch does not close, with hint and loyalty text, an
     * icon chosen by the entity's flags and, on level-up, an animated swap of the old and new
     * level labels.
     */
    public void showHomeTeamClock(final LinearLayout layout, final Context context, final MatchClockModel.MatchClockEntity entity, final View view) {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_hometeam_clock);

        TextView new_level = (TextView) dialog.findViewById(R.id.new_level);
        TextView old_level = (TextView) dialog.findViewById(R.id.old_level);
        ImageView iv_match_clock = (ImageView) dialog.findViewById(R.id.iv_match_clock);
        TextView tv_score = (TextView) dialog.findViewById(R.id.tv_score);
        TextView tv_hint = (TextView) dialog.findViewById(R.id.tv_hint);
        ImageView iv_cancel = (ImageView) dialog.findViewById(R.id.iv_cancel);
        // Null or empty text sets the view to GONE, so the layout closes the gap instead of
        // showing a blank line.
        if(!TextUtils.isEmpty(entity.getHint())){
            tv_hint.setText(entity.getHint());
        }else {
            tv_hint.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(entity.getLoyalty())){
            tv_score.setText(entity.getLoyalty());
        }else {
            tv_score.setVisibility(View.GONE);
        }
        // Icon precedence: level-up before midnight, midnight before plain success; only the
        // level-up branch makes the level labels visible.
        if(entity.getLevel_up()){
            new_level.setVisibility(View.VISIBLE);
            old_level.setVisibility(View.VISIBLE);
            new_level.setText(entity.getNew_level());
            old_level.setText(entity.getOld_level());
            iv_match_clock.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_match_clock_level_up));
        }else if (entity.is_midnight()) {
            iv_match_clock.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_match_clock_ningt));
        } else {
            iv_match_clock.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_match_clock_success));
        }

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                // The dialog is dismissed first, then the follow-up popup appears only for a first
                // sign-in; showMatchPrompt overwrites the popupWindow field.
                if(entity.getFirst_sign()){
                    showMatchPrompt(layout, context, view, context.getString(R.string.match_prompt_success_hometeam));
                }
                // Click instrumentation enter and exit calls bracket the handler body.
                EventTracker.onEvent("close");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.show();
        // The old level slides 1500 px down while the new one slides in from 1500 px above, both
        // over 1.5 s and started together.
        if(entity.getLevel_up()){
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(old_level, "translationY", 0.0f, 1500);
            anim1.setDuration(1500);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(new_level, "translationY", -1500, 0);
            anim2.setDuration(1500);
            anim1.start();
            anim2.start();
        }
    }

    /**
     * Text popup with a cancel button, placed like showClockPrompt's popup but 224 dp wide.
     */
    public void showMatchPrompt(LinearLayout layout, final Context context, View view, String str) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_clock, null);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(DensityUtils.dip2px(context,224));
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(android.graphics.Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        TextView match_prompt = (TextView) contentView.findViewById(R.id.match_prompt);
        Button cancel = (Button) contentView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                popupWindow.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        match_prompt.setText(str);
        popupWindow.showAtLocation(layout, Gravity.TOP | Gravity.RIGHT, DensityUtils.dip2px(context,50), view.getHeight()+DensityUtils.dip2px(context,24));
    }

    /**
     * Shows a centered dialog with dimAmount 0, so the screen behind stays undimmed, and closes it
     * 2 seconds later through the shared handler.
     */
    public void showMatchToast(Context context) {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_match_toast);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount=0f;
        window.setAttributes(lp);
        dialog.show();
        if (handler != null) {
            // Captured so the delayed close targets this dialog even if the dialog field is
            // replaced or cleared in the meantime.
            final Dialog toast = dialog;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // dismissAll() may already have dismissed the dialog
                    if (toast.isShowing()) {
                        toast.dismiss();
                    }
                }
            }, 2000);
        }
    }

    /**
     * Each field is checked for null, so calling this with nothing shown does nothing; a popup or
     * dialog whose reference was overwritten by a later show call is not reached.
     */
    public void dismissAll(){
        if(popupWindow != null){
            popupWindow.dismiss();
            popupWindow = null;
        }
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }
}
