/*
 * Binds a list of NewsGsonModel entries into rows that show each entry's icon and its name with a
 * medal, reusing inflated rows through HotTodayViewHolder.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvador.module.news.R;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.MarkTextView;
import com.ralvador.news.view.UnifyImageView;

import java.util.List;

public class FeedHotTodayAdapter extends BaseAdapter {
    private List<NewsGsonModel> list;
    private Context context;
    public FeedHotTodayAdapter(Context context, List<NewsGsonModel> list){
        this.context = context;
        this.list = list;
    }
    
    @Override
	public int getCount() {
		// Returns 0 for a null or empty list, otherwise its size.
		return (list!=null&&list.size()!=0)?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Positions are not clamped; getCount bounds which positions the list asks for.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        HotTodayViewHolder holder;
        // Views are looked up once per inflated row and kept in the tag, so recycled rows skip
        // findViewById.
        if (view == null) {
			holder = new HotTodayViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_feed_hot_today, null);
            holder.image = (UnifyImageView) view.findViewById(R.id.image);
            holder.nameView = (MarkTextView) view.findViewById(R.id.tv_name);
            holder.followButton = (TextView) view.findViewById(R.id.follow_btn);
            holder.numText = (TextView) view.findViewById(R.id.tv_num);
            view.setTag(holder);
		} else {
			holder = (HotTodayViewHolder) view.getTag();
		}
        // A null entry binds nothing, so the row keeps whatever a recycled view last showed.
        if (list.get(position) != null) {
            holder.image.setImageURI(AppUtils.parseUri(list.get(position).icon));
            holder.nameView.setUsername(list.get(position).name, list.get(position).getMedal_url());
        }
        return view;
	}

	static class HotTodayViewHolder{
        /** 头像 **/
        UnifyImageView image;
        /** 名字 **/
        MarkTextView nameView;
        TextView followButton,numText;
    }
}
