/*
 * Binds message notifications to list rows: author name and avatar, body text, a formatted
 * creation time, and a background scheme that marks unread items. Avatars load through the shared
 * image loader, with one placeholder for stub, empty and failed loads, cached in memory and on
 * disk. The public scroll listener pauses that loader during a drag and resumes it when the list
 * goes idle. The host list must register that listener for the pausing to happen.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.news.BaseApplication;
import com.ralvador.news.R;
import com.ralvador.news.model.gson.MsgnotifyGsonModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvoro.core.DateUtil;
import com.ralvador.news.view.roundimage.RoundedImageView;

import java.util.List;

public class MallMessageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference; getCount treats null as an empty list.
     */
    private List<MsgnotifyGsonModel> data;
    private LayoutInflater layoutInflater;
    private ImageLoader mImageLoader;
    private DisplayImageOptions headOption;

    public MallMessageAdapter(Context context, List<MsgnotifyGsonModel> data) {
        this.mContext = context;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(context);
        mImageLoader = BaseApplication.getImageLoader(mContext);
        // The same head drawable covers loading, empty-URI and failed states, so a row never shows
        // a blank avatar.
        this.headOption = new DisplayImageOptions.Builder().showStubImage(R.drawable.comment_head)
                .showImageForEmptyUri(R.drawable.comment_head).showImageOnFail(R.drawable.comment_head)
                .cacheInMemory(true).cacheOnDisc(true).build();
    }


    @Override
    public int getCount() {
        return data==null?0:data.size();
    }

    @Override
    public MsgnotifyGsonModel getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MsgnotifyGsonModel model = getItem(position);
        MsgNotifyHolder viewHolder;
        if (convertView == null) {
            // Inflated with no parent; the list supplies layout params when it adds the row.
            convertView = layoutInflater.inflate(R.layout.item_msg_notify,null);
            viewHolder = new MsgNotifyHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (MsgNotifyHolder) convertView.getTag();
        }

        //title
        if(model.author!=null&&!TextUtils.isEmpty(model.author.username))viewHolder.mTitle.setText(model.author.username);
        else viewHolder.mTitle.setText("-");
        // Rows with no author or no avatar get the helper icon set directly. This also replaces
        // any avatar left on a recycled row.
        if(model.author!=null&&!TextUtils.isEmpty(model.author.avatar)){
            mImageLoader.displayImage(model.author.avatar,viewHolder.mHead,headOption);
        }else{
            viewHolder.mHead.setImageResource(R.drawable.helper_icon);
        }
        // is_new equal to 1 selects the unread colours. Both branches set all three backgrounds,
        // so a recycled row never keeps the previous item's scheme.
        if(model.is_new==1){
            viewHolder.mTopLayout.setBackgroundColor(Color.parseColor("#ecead3"));
            viewHolder.mContentLayout.setBackgroundColor(Color.parseColor("#f4f2da"));
            viewHolder.notifyItem.setBackgroundResource(R.drawable.message_unread_bg);
        }else{
            viewHolder.mTopLayout.setBackgroundColor(Color.parseColor("#f9f9f9"));
            viewHolder.mContentLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            viewHolder.notifyItem.setBackgroundResource(R.drawable.thread_list_drawable);
        }

        //desc
        viewHolder.mDesc.setText(model.content);
        //time
        viewHolder.mTime.setText(TextUtils.isEmpty(model.getCreated_at())?"": DateUtil.formatMsgDate(model.getCreated_at()));
        return convertView;
    }

    /**
     * Only idle and touch-scroll are handled. After a drag turns into a fling, the loader stays
     * paused until the list reaches idle.
     */
    public AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case OnScrollListener.SCROLL_STATE_IDLE:
                    mImageLoader.resume();
                    break;

                case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 拖动
                    mImageLoader.pause();
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * Looks up all seven child views once in its constructor; getView stores it in the row's tag
     * for reuse.
     */
    static class MsgNotifyHolder{
        RoundedImageView mHead;
        TextView mTitle;
        TextView mTime;
        TextView mDesc;
        RelativeLayout mTopLayout;
        RelativeLayout mContentLayout;
        RelativeLayout notifyItem;

        MsgNotifyHolder(View view){
            mHead = (RoundedImageView)view.findViewById(R.id.head);
            mTitle = (TextView) view.findViewById(R.id.title);
            mTime = (TextView) view.findViewById(R.id.time);
            mDesc = (TextView) view.findViewById(R.id.desc);
            mTopLayout = (RelativeLayout)view.findViewById(R.id.top_layout);
            mContentLayout = (RelativeLayout)view.findViewById(R.id.content_layout);
            notifyItem = (RelativeLayout)view.findViewById(R.id.notify_item);

        }
    }
}
