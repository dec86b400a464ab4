/*
 * Fills a list of subscriptions in which each item shows a round icon frame, an avatar, a
 * selection mark and a name. Item sizes are computed once from the screen width in the constructor
 * and applied only when a new item view is inflated; recycled views keep theirs and reach their
 * views through the FavViewHolder tag. Position 0 is a fixed entry with a local drawable and a
 * string label, so the model at 0 is never shown. Each item's styling asks isSelected for its
 * position.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.module.news.R;
import com.ralvador.news.model.gson.SubscriptionModel;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.view.UnifyImageView;

import java.util.List;

public class SubscriptionFavSettingAdapter extends BaseAdapter {

    private static final String tag = "SubscriptionFavSettingAdapter";
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Set by reference in setData, which does not refresh, so the caller must notify the list
     * afterwards.
     */
    private List<SubscriptionModel> data;
    private int outerSize;
    private int innerSize;
    private int markSize;

    public SubscriptionFavSettingAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        // 设置尺寸
        int normalSize = DensityUtil.dip2px(context, 100);
        // A quarter of the screen width less 30 dp; the smaller of this and 100 dp becomes
        // outerSize. Example: 1080 px wide at density 3 gives 270 − 90 = 180 px against 300 px, so
        // outer is 180, inner 108 and mark 60.
        int widthSize = context.getResources().getDisplayMetrics().widthPixels / 4 - DensityUtil.dip2px(context, 30);
        outerSize = normalSize <= widthSize ? normalSize : widthSize;
        innerSize = outerSize * 3 / 5;
        markSize = outerSize / 3;
    }

    public void setData(List<SubscriptionModel> data) {
        this.data = data;
    }

    /**
     * False for null or empty data; otherwise List.contains, which compares with
     * SubscriptionModel's equals.
     */
    public boolean contains(SubscriptionModel model) {
        return data != null && !data.isEmpty() ? data.contains(model) : false;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public SubscriptionModel getItem(int position) {
        // Assumes data is set, which holds for positions below getCount.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FavViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_sub_setting_fav, null);
            viewHolder = new FavViewHolder(convertView);
            convertView.setTag(viewHolder);
            // 设置内部视图尺寸
            RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) viewHolder.iconLayout.getLayoutParams();
            // The cast needs iconLayout's parent to be a RelativeLayout, and the avatar and mark
            // casts below need FrameLayout parents.
            iconLayoutParams.height = outerSize;
            iconLayoutParams.width = outerSize;
            viewHolder.iconLayout.setLayoutParams(iconLayoutParams);

            FrameLayout.LayoutParams avatarLayoutParams = (FrameLayout.LayoutParams) viewHolder.avatarView.getLayoutParams();
            avatarLayoutParams.height = innerSize;
            avatarLayoutParams.width = innerSize;
            viewHolder.avatarView.setLayoutParams(avatarLayoutParams);

            FrameLayout.LayoutParams markLayoutParams = (FrameLayout.LayoutParams) viewHolder.markView.getLayoutParams();
            markLayoutParams.height = markSize;
            markLayoutParams.width = markSize;
            viewHolder.markView.setLayoutParams(markLayoutParams);
        } else {
            viewHolder = (FavViewHolder) convertView.getTag();
        }

        SubscriptionModel model = getItem(position);
        // Row 0 ignores its model and shows a fixed icon, loaded through a res-scheme URI built
        // from the drawable's id, with the need_think label.
        if (position == 0) {
            viewHolder.iconLayout.setBackgroundResource(isSelected(position) ?
                    R.drawable.subscription_item_circle_bg1 : R.drawable.subscription_item_circle_bg);
            viewHolder.markView.setVisibility(isSelected(position) ? View.VISIBLE : View.GONE);
            viewHolder.avatarView.setImageURI(new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.icon_null)).build());
            viewHolder.nameText.setText(R.string.need_think);
            viewHolder.nameText.setTextColor(isSelected(position) ? 0xffe66666 : 0xff999999);
        } else {
            // Selected rows get the highlighted background, the mark and the first text color; all
            // others get the plain background, no mark and the second color.
            if (isSelected(position)) {
                viewHolder.iconLayout.setBackgroundResource(R.drawable.subscription_item_circle_bg1);
                viewHolder.markView.setVisibility(View.VISIBLE);
                viewHolder.nameText.setTextColor(0xffe66666);
            } else {
                viewHolder.iconLayout.setBackgroundResource(R.drawable.subscription_item_circle_bg);
                viewHolder.markView.setVisibility(View.GONE);
                viewHolder.nameText.setTextColor(0xff999999);
            }
            viewHolder.nameText.setText(model.name);
            viewHolder.avatarView.setImageURI(model.avatar);
        }

        return convertView;
    }

    /**
     * Returns false, so every row draws unselected here; a subclass can override it to mark rows.
     */
    public boolean isSelected(int position) {
        return false;
    }

    /**
     * Views of one item, kept in the item's tag so a recycled view skips findViewById.
     */
    public static class FavViewHolder {
        public UnifyImageView avatarView;
        public ImageView markView;
        public FrameLayout iconLayout;
        public TextView nameText;

        FavViewHolder(View convertView) {
            avatarView = (UnifyImageView) convertView.findViewById(R.id.icon);
            markView = (ImageView) convertView.findViewById(R.id.mark);
            iconLayout = (FrameLayout) convertView.findViewById(R.id.icon_layout);
            nameText = (TextView) convertView.findViewById(R.id.name);
        }
    }
}
