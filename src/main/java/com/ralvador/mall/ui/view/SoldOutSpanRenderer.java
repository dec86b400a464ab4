package com.ralvador.mall.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ralvador.mall.R;
import com.ralvador.news.view.textview.AwesomeTextHandler;

/**
 * Draws the status word in front of a product title (e.g. the pre-sale mark) as a small tag: white
 * text on the mall's tag colour.
 */
public class SoldOutSpanRenderer implements AwesomeTextHandler.ViewSpanRenderer {

    @Override
    public View getView(String text, Context context) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        view.setTextColor(context.getResources().getColor(R.color.white));
        view.setBackgroundColor(context.getResources().getColor(R.color.mall_title_tag_bg));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
        view.setPadding(padding, 0, padding, 0);
        return view;
    }
}
