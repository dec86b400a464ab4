/*
 * Supplies a count, items and item views for a vertical list of game entries, without extending
 * any Android adapter class. createItemView takes a VerticalGameTopView only for its context, and
 * bindView fills a view it made. Each item is a NewsInfoEntityTwo holding up to two entries. These
 * are shown in the two halves, layout1 and layout2, of one row, and a half whose entry is null is
 * removed from the layout.
 */
package com.ralvador.news.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.R;
import com.ralvador.news.entity.GameCenterEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.VerticalGameTopView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class VerticalGameTopAdapter {

    public interface OnDataChangedListener {
        void onChanged();
    }

    private List<GameCenterEntity.NewsInfoEntityTwo> items;

    public VerticalGameTopAdapter(List<GameCenterEntity.NewsInfoEntityTwo> items) {
        this.items = items;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public GameCenterEntity.NewsInfoEntityTwo getItem(int position) {
        return items.get(position);
    }

    public View createItemView(VerticalGameTopView v) {
        // Inflating with a null root means the layout_ attributes on the XML root are not applied
        // to the returned view.
        View view = LayoutInflater.from(v.getContext()).inflate(R.layout.item_game_vertical_top, null);
        return view;
    }

    private OnDataChangedListener listener;

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the child views on every call instead of caching them, so it works on any view made
     * by createItemView. A null item leaves the view unchanged.
     */
    public void bindView(View view, GameCenterEntity.NewsInfoEntityTwo newsInfoEntityTwo) {
        TextView tv_title1 = (TextView) view.findViewById(R.id.tv_title1);
        TextView tv_title2 = (TextView) view.findViewById(R.id.tv_title2);
        SimpleDraweeView icon_game1 = (SimpleDraweeView) view.findViewById(R.id.icon_game1);
        SimpleDraweeView icon_game2 = (SimpleDraweeView) view.findViewById(R.id.icon_game2);
        LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        if (newsInfoEntityTwo != null) {
            if (newsInfoEntityTwo.getNewsInfoEntity1() != null) {
                // Visibility is set in both branches so a view rebound with a different item never
                // keeps a half hidden or shown from an earlier bind.
                layout1.setVisibility(View.VISIBLE);
                GameCenterEntity.NewsInfoEntity entity1 = newsInfoEntityTwo.getNewsInfoEntity1();
                icon_game1.setImageURI(AppUtils.toImageUri(entity1.getIcon()));
                // Text is set only when both pattern and value are non-empty, and is cleared
                // otherwise; Html.fromHtml turns the font tags into coloured spans.
                if (!TextUtils.isEmpty(entity1.getPattern()) && !TextUtils.isEmpty(entity1.getValue())) {
                    tv_title1.setText(Html.fromHtml("<font color=#16ac3a>小明, 小红</font><font color=#333333>今天试玩了</font><font color=#16ac3a>星球大战</font>"));
                } else {
                    tv_title1.setText("");
                }
            } else {
                layout1.setVisibility(View.GONE);
            }

            if (newsInfoEntityTwo.getNewsInfoEntity2() != null) {
                layout2.setVisibility(View.VISIBLE);
                GameCenterEntity.NewsInfoEntity entity2 = newsInfoEntityTwo.getNewsInfoEntity2();
                icon_game2.setImageURI(AppUtils.toImageUri(entity2.getIcon()));
                if (!TextUtils.isEmpty(entity2.getPattern()) && !TextUtils.isEmpty(entity2.getValue())) {
                    // The second half shows the pattern string as plain text, with no HTML
                    // parsing.
                    tv_title2.setText(entity2.getPattern());
                } else {
                    tv_title2.setText("");
                }
            } else {
                layout2.setVisibility(View.GONE);
            }
        }
    }
}
