/*
 * Binds one row of a points table. A row of type 1 fills the column titles from a header array,
 * and any other type fills a team's rank, logo, name, total and five column values. setupView and
 * resetLayoutParams both return the holder so calls can be chained, and resetLayoutParams divides
 * a given row width among the columns.
 */
package com.ralvador.data.viewholder;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvador.data.view.TeamOnTouchListener;
import com.ralvador.news.model.data.EuroScoreModel;
import com.ralvador.news.model.data.EuroScoreUIModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renvato.core.R;

public class EuroScoreViewHolder extends RecyclerView.ViewHolder {

    private TextView mNumberTv;
    private SimpleDraweeView mNationIcon;
    private TextView mNationNameTv;
    private TextView mIntegralAllTv;
    private TextView mIntegralTv1;
    private TextView mIntegralTv2;
    private TextView mIntegralTv3;
    private TextView mIntegralTv4;
    private TextView mIntegralTv5;
    private View greenline;
    private View greyline;
    private View infoView;
    private View layout;

    public EuroScoreViewHolder(View itemView) {
        super(itemView);
        mNumberTv = (TextView) itemView.findViewById(R.id.tv_number);
        mNationIcon = (SimpleDraweeView) itemView.findViewById(R.id.icon_nation);
        mNationNameTv = (TextView) itemView.findViewById(R.id.tv_nation_name);
        mIntegralAllTv = (TextView) itemView.findViewById(R.id.tv_integral_all);
        mIntegralTv1 = (TextView) itemView.findViewById(R.id.tv_integral_1);
        mIntegralTv2 = (TextView) itemView.findViewById(R.id.tv_integral_2);
        mIntegralTv3 = (TextView) itemView.findViewById(R.id.tv_integral_3);
        mIntegralTv4 = (TextView) itemView.findViewById(R.id.tv_integral_4);
        mIntegralTv5 = (TextView) itemView.findViewById(R.id.tv_integral_5);
        greenline = itemView.findViewById(R.id.greenline_playerrank);
        greyline = itemView.findViewById(R.id.greyline_playerrank);
        infoView = itemView.findViewById(R.id.info_layout);
        layout = itemView.findViewById(R.id.layout);
    }

    public EuroScoreViewHolder setupView(Context context, EuroScoreUIModel model, String refer) {
        // A header row needs at least seven titles: name, total, then the five columns. With fewer
        // titles the views are left unchanged.
        if (model.type == 1) {
            //header
            if (null != model && null != model.header && 7 <= model.header.length) {
                mNationNameTv.setText(model.header[0]);
                mIntegralAllTv.setText(model.header[1]);
                mIntegralTv1.setText(model.header[2]);
                mIntegralTv2.setText(model.header[3]);
                mIntegralTv3.setText(model.header[4]);
                mIntegralTv4.setText(model.header[5]);
                mIntegralTv5.setText(model.header[6]);
                // For the header, the logo is hidden, row and info padding are removed, the title
                // gets 4dp top and bottom padding, and the header background is set.
                mNationIcon.setVisibility(View.GONE);
                infoView.setPadding(0, 0, 0, 0);
                layout.setPadding(0, 0, 0, 0);
                mNationNameTv.setPadding(0, DensityUtils.dip2px(context, 4), 0, DensityUtils.dip2px(context, 4));
                layout.setBackgroundResource(R.color.lib_color_bg6);
            }
        } else {
            //data
            EuroScoreModel model1 = model.model;
            mNumberTv.setText(model1.sort);
            // With no logo URL, one is built from a fixed image path with team_id and ".png"
            // appended.
            mNationIcon.setImageURI(AppUtils.toUri(TextUtils.isEmpty(model1.team_logo) ? "http://img.scores.example/data/pic/" + model1.team_id + ".png" : model1.team_logo));
            // Null or empty values become "", so a recycled row never keeps the previous team's
            // text in these views.
            mNationNameTv.setText(TextUtils.isEmpty(model1.team_name) ? "" : model1.team_name);
            mIntegralAllTv.setText(TextUtils.isEmpty(model1.total_score) ? "" : model1.total_score);
            mIntegralTv1.setText(TextUtils.isEmpty(model1.getCol1()) ? "" : model1.getCol1());
            mIntegralTv2.setText(TextUtils.isEmpty(model1.getCol2()) ? "" : model1.getCol2());
            mIntegralTv3.setText(TextUtils.isEmpty(model1.getCol3()) ? "" : model1.getCol3());
            mIntegralTv4.setText(TextUtils.isEmpty(model1.getCol4()) ? "" : model1.getCol4());
            mIntegralTv5.setText(TextUtils.isEmpty(model1.getCol5()) ? "" : model1.getCol5());
            // Touches on the whole row go to a TeamOnTouchListener keyed by this team's id and the
            // caller's refer.
            itemView.setOnTouchListener(new TeamOnTouchListener(model1.team_id, context, refer));
        }
        return this;
    }

    /**
     * 设置 layout params
     */
    public EuroScoreViewHolder resetLayoutParams(int width) {
        // Example with width 960: the six score columns get 960/8 = 120 each (720), the rank gets
        // 960/12 = 80, and the info view gets 960 - 800 = 160. Integer-division remainders fall
        // into the info view.
        int itemw = width / 8;
        int saveWdth = 0;

        mIntegralAllTv.getLayoutParams().width = itemw;
        saveWdth += itemw;
        // Writing the width into the existing params and passing them back through setLayoutParams
        // requests a new layout; changing the field alone would not.
        mIntegralAllTv.setLayoutParams(mIntegralAllTv.getLayoutParams());

        mIntegralTv1.getLayoutParams().width = itemw;
        saveWdth += itemw;
        mIntegralTv1.setLayoutParams(mIntegralTv1.getLayoutParams());

        mIntegralTv2.getLayoutParams().width = itemw;
        saveWdth += itemw;
        mIntegralTv2.setLayoutParams(mIntegralTv2.getLayoutParams());

        mIntegralTv3.getLayoutParams().width = itemw;
        saveWdth += itemw;
        mIntegralTv3.setLayoutParams(mIntegralTv3.getLayoutParams());

        mIntegralTv4.getLayoutParams().width = itemw;
        saveWdth += itemw;
        mIntegralTv4.setLayoutParams(mIntegralTv4.getLayoutParams());

        mIntegralTv5.getLayoutParams().width = itemw;
        saveWdth += itemw;
        mIntegralTv5.setLayoutParams(mIntegralTv5.getLayoutParams());

        itemw = width / 12;
        mNumberTv.getLayoutParams().width = itemw;
        saveWdth += itemw;
        mNumberTv.setLayoutParams(mNumberTv.getLayoutParams());

        infoView.getLayoutParams().width = width - saveWdth;
        infoView.setLayoutParams(infoView.getLayoutParams());
        return this;
    }
}
