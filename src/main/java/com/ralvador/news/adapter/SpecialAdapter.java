/*
 * Binds a list of SpecialItemEntity to a pinned-section ListView, choosing a layout from each
 * item's type. Type 1 builds a header with a banner image, title, subtitle and follow button. Type
 * 2 builds a section label that the list pins. Any other type becomes a common news row reused
 * through a ViewHolder. For those rows, setupChildViews runs once per inflated view and
 * setChildViewData runs on every bind. getItemViewType returns the raw type, so every type must
 * stay within 0 to 3 to match getViewTypeCount.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.module.news.R;
import com.ralvador.news.entity.SpecialItemEntity;
import com.ralvador.news.util.AdsReadStore;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.PinnedSectionListView;
import com.ralvador.news.view.UnifyImageView;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class SpecialAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    /**
     * The caller's list is stored, not copied, so every count and bind reads its current contents.
     */
    List<SpecialItemEntity> objs;
    Context context;
    /**
     * Cached once here so each bind can look up read and unread colours without another
     * getResources call.
     */
    private Resources resources;
    boolean special;
    int channelType;

    public SpecialAdapter(Context context, List<SpecialItemEntity> list) {
        this.context = context;
        resources = context.getResources();
        this.objs = list;
    }

    private ViewHolder setupChildViews(View paramView, ViewHolder viewHolder) {
        viewHolder.thumbnails = (UnifyImageView) paramView.findViewById(R.id.news_item_thumbnails);
        viewHolder.title = (TextView) paramView.findViewById(R.id.news_item_title);
        viewHolder.summary = (TextView) paramView.findViewById(R.id.news_item_summary);
        viewHolder.videoThumbnails = (ImageView) paramView.findViewById(R.id.video_item_video_thumbnails);
        viewHolder.commentCount = (TextView) paramView.findViewById(R.id.comment_item_count);
        return viewHolder;
    }

    private void setChildViewData(ViewHolder holder, int i, SpecialItemEntity aData) {
        String aLitPic;
        aLitPic = aData.getLitpic();
        // relative image paths are resolved against the image host
        if (aLitPic != null && !aLitPic.startsWith("http")) {
            aLitPic = "https://img.sportsnews.example/" + aLitPic;
        }

        holder.thumbnails.setImageURI(aLitPic);

        // Visibility is set in both branches because a recycled row may still show the overlay
        // from its previous item.
        if (aData.getNid().equals("flash")) {
            holder.videoThumbnails.setVisibility(View.VISIBLE);
        } else {
            holder.videoThumbnails.setVisibility(View.GONE);
        }


        // Both branches set title and summary colours, so a reused row never keeps the read colour
        // of an earlier article.
        if (AdsReadStore.isRead(aData.getAid())) {
            holder.title.setTextColor(resources.getColor(R.color.isread));
            holder.summary.setTextColor(resources.getColor(R.color.isread));
        } else {
            holder.title.setTextColor(resources.getColor(R.color.itemtitle_news));
            holder.summary.setTextColor(resources.getColor(R.color.news_item_sub_title));
        }

        // Without a description, the title may wrap to two lines to use the summary's space;
        // otherwise it is held to one line.
        if (TextUtils.isEmpty(aData.getDescription())) {
            holder.title.setSingleLine(false);
            holder.title.setMaxLines(2);
        } else {
            holder.title.setSingleLine(true);
        }
        if (aData.getTitle() != null) {
            holder.title.setText(aData.getTitle());
        } else {
            holder.title.setText("");
        }

        if (aData.getDescription() != null) {
            AppUtils.setLimitedText(context, holder.summary, aData.getDescription(), 40);
        } else {
            holder.summary.setText("");
        }

        // Concatenating with an empty string turns the count into text before it reaches setText.
        holder.commentCount.setText(aData.getComments_total() + "");

    }

    @Override
    public int getCount() {
        return objs.size();
    }

    @Override
    public SpecialItemEntity getItem(int i) {
        return objs.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so ids are not stable when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        SpecialItemEntity item = objs.get(i);
        View ret = null;
        // Header and section views are inflated fresh on each call and ignore convertView; only
        // common rows are recycled.
        if (item.getType() == 1) {
            ret = LayoutInflater.from(context).inflate(R.layout.item_special_title, null);
            ((TextView) ret.findViewById(R.id.title)).setText(item.getTitle());
            ((TextView) ret.findViewById(R.id.sub_title)).setText(item.getDescription());
            UnifyImageView imageView = (UnifyImageView) ret.findViewById(R.id.icon);
            // The tracking hooks wrap onFollowClicked, so enter and exit events bracket the
            // adapter's own handling.
            ret.findViewById(R.id.follow_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    onFollowClicked();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // The banner height is half the screen width; on a 1080-pixel-wide display it is 540
            // pixels tall.
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, context.getResources().getDisplayMetrics().widthPixels / 2));

            // The placeholder and the failure image use the same drawable, so the banner looks
            // alike while loading and after an error.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                    .setPlaceholderImage(R.drawable.icon_item_thumbnails_src_bg)
                    .setFailureImage(R.drawable.icon_item_thumbnails_src_bg)
                    .setActualImageFocusPoint(new PointF(0.0f, 0.5f))
                    .build();
            imageView.setHierarchy(hierarchy);
            imageView.setImageURI(item.getLitpic());
            ((TextView) ret.findViewById(R.id.follow_btn)).setText(item.is_follow() ? "已关注" : "+关注");
        } else if (item.getType() == 2) {
            ret = LayoutInflater.from(context).inflate(R.layout.view_tourname_pinned_section, null);
            ((TextView) ret).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            ((TextView) ret).setText(item.getTitle());
        } else {
            ViewHolder holder = null;
            // An ImageView convertView is not a common row and has no ViewHolder tag, so a new row
            // is inflated instead of reading getTag.
            if (convertView == null || convertView instanceof ImageView) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_news_common_layout, null);
                setupChildViews(convertView, holder);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            setChildViewData(holder, i, item);
            ret = convertView;
        }

        return ret;
    }


    @Override
    public int getViewTypeCount() {
        // ListView needs every getItemViewType result to fall in 0 to 3 for this count of 4.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return objs.get(position).getType();
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only type-2 section labels stay pinned at the top while the list scrolls.
        return viewType == 2;
    }

    /**
     * Called from the follow button's listener. Its body is empty, so a subclass must override it
     * to act on the tap.
     */
    public void onFollowClicked() {

    }

    /**
     * Holds the child views found by setupChildViews. It is stored as the row's tag so that a
     * recycled row skips findViewById.
     */
    private final class ViewHolder {
        private UnifyImageView thumbnails;
        private TextView title;
        private TextView summary;
        private TextView commentCount;
        private ImageView videoThumbnails;
    }

}
