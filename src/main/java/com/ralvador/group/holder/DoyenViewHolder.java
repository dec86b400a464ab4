/*
 * Fills a row with a horizontal strip of user avatars, each with a medal badge, beside an arena
 * icon. setupView works out how many 30dp avatars fit in the screen width minus 60dp, keeps two
 * fewer, clears the strip and inflates one avatar view per user up to that limit. hideDiver hides
 * both dividers, which setupView otherwise sets to first shown and second hidden.
 */
package com.ralvador.group.holder;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralvador.group.R;
import com.ralvador.news.model.DoyenModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.DisplayUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class DoyenViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout linear;
    private ImageView imgLeft;
    private View diver1;
    private View diver2;

    private RelativeLayout diverLayout;

    public DoyenViewHolder(View itemView) {
        super(itemView);
        linear = (LinearLayout) itemView.findViewById(R.id.linear);
        imgLeft = (ImageView) itemView.findViewById(R.id.img_left);
        diverLayout = (RelativeLayout) itemView.findViewById(R.id.diver_layout);
        diver1 = itemView.findViewById(R.id.diver1);
        diver2 = itemView.findViewById(R.id.diver2);
    }

    /**
     * context must be an Activity, since it is cast to read the screen size. A null or empty list
     * returns before any view is touched, so the previous strip stays.
     */
    public void setupView(Context context, List<DoyenModel> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // Example: a 1080px-wide screen at density 3 gives width 1080 − 180 = 900 and count 900 /
        // 90 − 2 = 8, so at most eight avatars are added.
        int width = DisplayUtils.getScreenSize((Activity) context)[0] - DensityUtils.dp2px(context, 60f);
        int count = width / DensityUtils.dp2px(context, 30f) - 2;
        if (list.size() > 0) {
            // Old avatars are removed first so a rebind never appends to the previous strip.
            linear.removeAllViews();
            int num = list.size() > count ? count : list.size();
            for (int i = 0; i < num; i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.thread_list_doyen, null);
                SimpleDraweeView vNum = (SimpleDraweeView) view.findViewById(R.id.img);
                vNum.setImageURI(AppUtils.parseUri(list.get(i).getAvatar()));
                // The badge view shows only for a medal_id above zero.
                view.findViewById(R.id.v).setVisibility(list.get(i).getMedal_id() > 0 ? View.VISIBLE : View.GONE);
                linear.addView(view);
            }
            imgLeft.setImageResource(R.drawable.icon_arena);
            diver1.setVisibility(View.VISIBLE);
            diver2.setVisibility(View.GONE);
        }
    }

    public void hideDiver() {
        if (diver1 != null) {
            diver1.setVisibility(View.GONE);
        }
        if (diver2 != null) {
            diver2.setVisibility(View.GONE);
        }
    }
}
