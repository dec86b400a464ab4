package com.ralvador.mall.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ralvador.mall.R;

import java.util.Locale;

/**
 * Writes a sale countdown into a row or header that holds a state label (tv_sec_kill_state) and a
 * time text (tv_count_down): "ends in" while the sale runs, "starts in" before it, then HH:MM:SS.
 */
public class CountDownView {

    public void bind(Activity activity, View view, boolean isRunning, int remainSeconds, boolean showState) {
        if (activity == null || activity.isFinishing() || view == null) {
            return;
        }
        TextView state = (TextView) view.findViewById(R.id.tv_sec_kill_state);
        if (state != null) {
            state.setVisibility(showState ? View.VISIBLE : View.GONE);
            state.setText(isRunning ? R.string.sec_kill_ends_in : R.string.sec_kill_starts_in);
        }
        TextView time = (TextView) view.findViewById(R.id.tv_count_down);
        if (time != null) {
            time.setText(format(remainSeconds));
        }
    }

    public void update(Activity activity, View view, boolean isRunning, int remainSeconds, boolean showState) {
        bind(activity, view, isRunning, remainSeconds, showState);
    }

    static String format(int seconds) {
        int s = Math.max(0, seconds);
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
    }
}
