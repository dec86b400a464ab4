/*
 * Binds EuroScoreModel rows to a single standings layout in a ListView, recycling views through a
 * ViewHolder created once per inflated row. getView inflates or reuses the row, resets the marker
 * lines and applies alternating backgrounds. setChildViewData then fills in the rank, flag icon,
 * name and six score columns, and attaches a team touch listener to the whole row. setList swaps
 * the data without notifying observers, so the owner has to refresh the list afterwards.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.R;
import com.ralvador.news.listener.TeamOnTouchListener;
import com.ralvador.news.model.EuroScoreModel;
import com.ralvador.news.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 欧洲杯积分榜适配器
 */
public class EuroScoreCommonAdapter extends BaseAdapter implements AbsListView.RecyclerListener {

    private List<EuroScoreModel> list;
    private Context context;
    private int mType;

    public EuroScoreCommonAdapter(Context context, List<EuroScoreModel> list) {
        this.list = list;
        this.context = context;
    }

    public List<EuroScoreModel> getList() {
        return list;
    }

    /**
     * Replaces the rows as a whole; no observers are notified here.
     */
    public void setList(List<EuroScoreModel> list, int type) {
        this.list = list;
        this.mType = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.euro_common_item_layout, null);
            setupChildViews(convertView, mViewHolder);
            convertView.setTag(mViewHolder);
        } else {
            // The tag is cast without a check because this adapter inflates only one layout, so
            // every recycled view carries a ViewHolder.
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        convertView.setBackgroundColor(context.getResources().getColor(R.color.user_info_message));
        // Every row shows the grey marker and hides the green one; nothing here highlights
        // particular ranks.
        mViewHolder.greyline.setVisibility(View.VISIBLE);
        mViewHolder.greenline.setVisibility(View.INVISIBLE);

        // Rows alternate colours by position: even positions (0, 2, ...) get stand_dark_font_color
        // and odd positions get share_text_color.
        if (position % 2 == 0) {
        	convertView.setBackgroundColor(context.getResources().getColor(R.color.stand_dark_font_color));
        }else{
        	convertView.setBackgroundColor(context.getResources().getColor(R.color.share_text_color));
        }
        
        setChildViewData(mViewHolder, list.get(position),position);

        return convertView;
    }

    private void setupChildViews(View convertView, ViewHolder mViewHolder) {
        mViewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.layout);
        mViewHolder.mNumberTv = (TextView) convertView.findViewById(R.id.tv_number);
        mViewHolder.mNationIcon = (SimpleDraweeView) convertView.findViewById(R.id.icon_nation);
        mViewHolder.mNationNameTv = (TextView) convertView.findViewById(R.id.tv_nation_name);
        mViewHolder.mIntegralAllTv = (TextView) convertView.findViewById(R.id.tv_integral_all);
        mViewHolder.mIntegralTv1 = (TextView) convertView.findViewById(R.id.tv_integral_1);
        mViewHolder.mIntegralTv2 = (TextView) convertView.findViewById(R.id.tv_integral_2);
        mViewHolder.mIntegralTv3 = (TextView) convertView.findViewById(R.id.tv_integral_3);
        mViewHolder.mIntegralTv4 = (TextView) convertView.findViewById(R.id.tv_integral_4);
        mViewHolder.mIntegralTv5 = (TextView) convertView.findViewById(R.id.tv_integral_5);
        mViewHolder.greenline = (ImageView) convertView.findViewById(R.id.greenline_playerrank);
        mViewHolder.greyline = (ImageView) convertView.findViewById(R.id.greyline_playerrank);
    }

    private void setChildViewData(ViewHolder mViewHolder, EuroScoreModel model , int position) {

        // Concatenating with "" makes the sort value a string before it reaches setText; an int
        // passed on its own would be read as a string resource id.
        mViewHolder.mNumberTv.setText("" + model.getSort());
        // The flag is loaded by the drawee view from an address built from the model id.
        mViewHolder.mNationIcon.setImageURI(AppUtils.parse("http://img.sportsapp.example/data/pic/"+ model.getId() + ".png"));
        // Empty or null fields are written as "", so a recycled row never keeps a previous team's
        // value.
        mViewHolder.mNationNameTv.setText(TextUtils.isEmpty(model.getName()) ? "" : model.getName());
        mViewHolder.mIntegralAllTv.setText(TextUtils.isEmpty(model.getTotalScore()) ? "" : model.getTotalScore());
        mViewHolder.mIntegralTv1.setText(TextUtils.isEmpty(model.getCol1()) ? "" : model.getCol1());
        mViewHolder.mIntegralTv2.setText(TextUtils.isEmpty(model.getCol2()) ? "" : model.getCol2());
        mViewHolder.mIntegralTv3.setText(TextUtils.isEmpty(model.getCol3()) ? "" : model.getCol3());
        mViewHolder.mIntegralTv4.setText(TextUtils.isEmpty(model.getCol4()) ? "" : model.getCol4());
        mViewHolder.mIntegralTv5.setText(TextUtils.isEmpty(model.getCol5()) ? "" : model.getCol5());
        
        // The whole row opens the team by its id, converted to a string. Each bind sets a new
        // listener that replaces the recycled row's old one.
        mViewHolder.mLayout.setOnTouchListener(new TeamOnTouchListener(model.getId()+"",context));
    }

    private final class ViewHolder {
        private LinearLayout mLayout;
        private TextView mNumberTv;
        private TextView mNationNameTv;
        private TextView mIntegralAllTv;
        private TextView mIntegralTv1;
        private TextView mIntegralTv2;
        private TextView mIntegralTv3;
        private TextView mIntegralTv4;
        private TextView mIntegralTv5;
        private ImageView greenline;
        private ImageView greyline;
        private SimpleDraweeView mNationIcon;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public EuroScoreModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
    }
}
