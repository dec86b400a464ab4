package com.ralvador.mall.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralvador.mall.R;
import com.ralvador.mall.ui.decorator.CountdownFormatter;

/**
 * Fills a product card's flash-sale section: the state ("ends in" while the sale runs, "starts in"
 * before it), the time left, and the card's sale label.
 */
public class SecKillViewHelper {

    public void bind(Context context, View secKillLayout, boolean running, int remainSeconds, TextView labelView) {
        if (secKillLayout == null) {
            return;
        }
        secKillLayout.setVisibility(View.VISIBLE);
        TextView state = (TextView) secKillLayout.findViewById(R.id.tv_sec_kill_state);
        if (state != null) {
            state.setText(running ? R.string.sec_kill_ends_in : R.string.sec_kill_starts_in);
        }
        TextView time = (TextView) secKillLayout.findViewById(R.id.tv_count_down);
        if (time != null) {
            time.setText(CountdownFormatter.format(remainSeconds));
        }
        if (labelView != null) {
            labelView.setVisibility(View.VISIBLE);
            labelView.setText(running ? R.string.sec_kill_label_running : R.string.sec_kill_label_coming);
        }
    }
}
