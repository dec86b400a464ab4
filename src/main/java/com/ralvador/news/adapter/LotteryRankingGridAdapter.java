/*
 * Feeds a GridView with ranked expert entries. setData replaces the contents of the adapter's own
 * list and notifies the grid. getView fills a recycled cell with an avatar, a name, an optional
 * tag label and a rank image. Cells are reused through a GridItemHolder kept as the view tag,
 * which is why each optional view has an else branch that resets what an earlier position may have
 * set.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.core.fresco.FrescoUtils;
import com.ralvador.news.R;
import com.ralvador.news.entity.ExpertDataEntity;
import com.ralvador.news.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class LotteryRankingGridAdapter extends BaseAdapter {



    private Context context;

    /**
     * Created once and never reassigned; setData refills this same list, so getData hands out the
     * live list that the grid shows.
     */
    private List<ExpertDataEntity> list=new ArrayList<>();




    public LotteryRankingGridAdapter(Context context) {
        this.context = context;

    }

    /**
     * Clears and refills rather than swapping the reference, so a list obtained earlier from
     * getData stays in step. The argument must not be null, since ArrayList.addAll throws on null.
     * Passing the list returned by getData clears it before the copy and leaves it empty.
     */
    public void setData(List<ExpertDataEntity> list) {
        if (this.list != null) {
            this.list.clear();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public List<ExpertDataEntity> getData()
    {
        return list;
    }

    @Override
    public int getCount() {
        if (list == null || list.size() == 0) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever setData reorders the data.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final GridItemHolder holder;
        if (view == null) {
            holder = new GridItemHolder();
            // Inflated without a parent, so the layout's root layout parameters are not applied;
            // storing the holder as the tag lets a recycled cell skip the findViewById lookups.
            view = LayoutInflater.from(context).inflate(R.layout.lottery_ranking_grid_item, null);
            holder.rankImage = (ImageView) view.findViewById(R.id.rankImg);
            holder.avatarView = (SimpleDraweeView) view.findViewById(R.id.net_avar);
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.radioView = (TextView) view.findViewById(R.id.radio);
            view.setTag(holder);
        } else {
            holder = (GridItemHolder) view.getTag();
        }

        if(list.get(position)!=null)
        {

            // A recycled cell may still show an earlier avatar, so the empty case sets the default
            // head image explicitly.
            if (!TextUtils.isEmpty(list.get(position).avatar)) {
                holder.avatarView.setController(FrescoUtils.a(list.get(position).avatar));
            } else {
                holder.avatarView.setImageResource(R.drawable.lib_icon_default_user_head);
            }
            holder.nameView.setText(list.get(position).name);

            if (!TextUtils.isEmpty(list.get(position).getTag())) {
                holder.radioView.setText(list.get(position).getTag());
                holder.radioView.setVisibility(View.VISIBLE);
                // Before layout getHeight can return 0, so the same call is repeated from post,
                // which runs after layout when the measured height is available.
                AppUtils.b(context, holder.radioView, list.get(position).getTag_color(), holder.radioView.getHeight(), 0.7f, false);
                holder.radioView.post(new Runnable() {

                    @Override
                    public void run() {
                        AppUtils.b(context, holder.radioView, list.get(position).getTag_color(), holder.radioView.getHeight(), 0.7f, false);
                    }
                });
            } else {
                // Hidden so a recycled cell does not keep the label of an earlier tagged entry.
                holder.radioView.setVisibility(View.GONE);
            }
            // Only positions 0, 1 and 2 get a rank image; later positions have rankImage cleared.
            if(position==0)
            {
                holder.rankImage.setImageResource(R.drawable.ic_rank_one);
            }
            else if(position==1)
            {
                holder.rankImage.setImageResource(R.drawable.ic_rank_two);
            }
            else if(position==2)
            {
                holder.rankImage.setImageResource(R.drawable.ic_rank_three);
            }
            else
            {
                holder.rankImage.setImageDrawable(null);
            }


        }

        return view;
    }

    static class GridItemHolder {

        ImageView rankImage;
        SimpleDraweeView avatarView;
        TextView nameView;
        TextView radioView;
    }

}
