/*
 * Shows a list of gif news entries in a RecyclerView using three card layouts: a plain image card,
 * a room card and a super-match card. getItemViewType chooses the layout for each entry from its
 * flags, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the holder
 * from the entry at that position. Every card click goes to dealCommon, which records the entry id
 * as read and starts an activity, either routed from the entry's URL or built from its id. mList
 * is null until setData is called, and getItemCount reports zero until then.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import router.SchemeRouter;
import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.model.NewsGifModel;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ClickStatUtils;
import com.ralvador.news.util.UserProfileNavigator;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Passed only to the click statistics sent from image cards; room and super-match clicks
     * report nothing.
     */
    private String mTabId;
    /**
     * Indexed directly by getItemViewType and onBindViewHolder, so those are only safe for
     * positions below getItemCount. Entries may be null, and each holder has a blank state for
     * them.
     */
    private List<NewsGifModel.ArchivesEntity> mList;
    /**
     * is_super_match is checked before isLast, so an entry with both flags set shows as
     * TYPE_SUPER_MATCH, yet dealCommon still sends its click down the isLast branch.
     */
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_ROOM = 2;
    private static final int TYPE_SUPER_MATCH = 3;

    public GalleryAdapter(Context context, String tabId) {
        this.mContext = context;
        this.mTabId = tabId;
    }


    /**
     * For example, an entry with is_super_match false and isLast true gets TYPE_ROOM, and one with
     * both flags false gets TYPE_IMAGE.
     */
    @Override
    public int getItemViewType(int position) {
        // Null entries fall back to the plain image layout
        return mList.get(position) != null ?
                (mList.get(position).is_super_match ? TYPE_SUPER_MATCH : (mList.get(position).isLast ? TYPE_ROOM : TYPE_IMAGE))
                : TYPE_IMAGE;
    }

    /**
     * Keeps the caller's list reference itself, and notifyDataSetChanged rebinds every visible
     * row.
     */
    public void setData(List<NewsGifModel.ArchivesEntity> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // vh stays null only for a type other than the three constants, which getItemViewType
        // never returns.
        RecyclerView.ViewHolder vh = null;
        if (viewType == TYPE_IMAGE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_gif_gallery_child, parent, false);
            vh = new ViewHolderImage(view);
        } else if (viewType == TYPE_ROOM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_gif_gallery_child_chat, parent, false);
            vh = new ViewHolderRoom(view);
        } else if (viewType == TYPE_SUPER_MATCH) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_gif_gallery_super_match, parent, false);
            vh = new ViewHolderSuperMatch(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The holder class and the position's current type must agree; if they differ, this call
        // binds nothing.
        if (holder instanceof ViewHolderImage && getItemViewType(position) == TYPE_IMAGE) {
            final NewsGifModel.ArchivesEntity item = mList.get(position);
            if (item != null) {
                ((ViewHolderImage) holder).mImage.setImageURI(AppUtils.toUri(item.thumb));

                // Worked example: time "67" with minute_extra "3" gives "67'+3'", while time "0"
                // or empty with minute_extra "2" gives just "+2'".
                String timeStr = (TextUtils.isEmpty(item.time) || "0".equals(item.time)) ? "" : (item.time + "'");
                if (!TextUtils.isEmpty(item.getMinute_extra())) timeStr += "+" + item.getMinute_extra() + "'";
                ((ViewHolderImage) holder).mTimeTv.setText(timeStr);

                // The count goes into the formatted resource string as text, and the view is
                // hidden again when comments are off, because recycled holders keep their old
                // visibility.
                if (item.isShow_comments()) {
                    ((ViewHolderImage) holder).mCommentsTv.setText(mContext.getResources().getString(R.string.news_comment_count, "" + item.comments_total));
                    ((ViewHolderImage) holder).mCommentsTv.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolderImage) holder).mCommentsTv.setVisibility(View.GONE);
                }

                ((ViewHolderImage) holder).mDescribeTv.setText(TextUtils.isEmpty(item.title) ? "" : item.title);
                ((ViewHolderImage) holder).mDescribeTv.setSelected(AdsUtils.isRead(item.id));
                ((ViewHolderImage) holder).mLayoutGif.setTag(item);
                ((ViewHolderImage) holder).mLayoutGif.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The instrumentation enter and exit calls bracket the handler body.
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        ((ViewHolderImage) holder).mDescribeTv.setSelected(true);
                        // The title is marked selected at once, and dealCommon then records the id
                        // through markRead, so isRead keeps it selected on later binds.
                        dealCommon(item);
                        ClickStatUtils.trackClick(item.id + "", mTabId + "", "article", "common");
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // The trimmed score is written back into the entity, so a whitespace-only score
                // such as "  " becomes empty and the score view is hidden.
                if (item.score != null) {
                    item.score = item.score.trim();
                }
                if (TextUtils.isEmpty(item.score)) {
                    ((ViewHolderImage) holder).mScore.setVisibility(View.GONE);
                } else {
                    ((ViewHolderImage) holder).mScore.setText(item.score);
                    ((ViewHolderImage) holder).mScore.setVisibility(View.VISIBLE);
                }
                ((ViewHolderImage) holder).mEventPic.setImageURI(AppUtils.toUri(item.event_img));
            } else {
                ((ViewHolderImage) holder).mImage.setImageURI(AppUtils.toUri(""));
                ((ViewHolderImage) holder).mTimeTv.setText("");
                ((ViewHolderImage) holder).mCommentsTv.setText("");
                ((ViewHolderImage) holder).mDescribeTv.setText("");
                ((ViewHolderImage) holder).mLayoutGif.setOnClickListener(null);
                ((ViewHolderImage) holder).mScore.setVisibility(View.GONE);
                ((ViewHolderImage) holder).mEventPic.setImageURI(AppUtils.toUri(""));
            }
        } else if (holder instanceof ViewHolderRoom && getItemViewType(position) == TYPE_ROOM) {
            // Room cards share one listener that reads the entity back from the view tag, so no
            // listener is created per bind.
            if (mList.get(position) != null) {
                NewsGifModel.ArchivesEntity entity = mList.get(position);

                ((ViewHolderRoom) holder).mCountTv.setText(mContext.getResources().getString(R.string.news_gif_members_count, "" + entity.total));
                ((ViewHolderRoom) holder).mTitleTv.setText(TextUtils.isEmpty(entity.title) ? "" : entity.title);
                ((ViewHolderRoom) holder).mLayoutRoom.setTag(entity);
                ((ViewHolderRoom) holder).mLayoutRoom.setOnClickListener(mOnItemClickListener);
            } else {
                ((ViewHolderRoom) holder).mCountTv.setText("");
                ((ViewHolderRoom) holder).mTitleTv.setText("");
                ((ViewHolderRoom) holder).mLayoutRoom.setOnClickListener(null);
            }
        } else if (holder instanceof ViewHolderSuperMatch && getItemViewType(position) == TYPE_SUPER_MATCH) {
            // Binding is delegated to the holder's setData, which also clears the card itself when
            // given null.
            if (mList.get(position) != null) {
                NewsGifModel.ArchivesEntity entity = mList.get(position);
                ((ViewHolderSuperMatch) holder).setData(entity);
            } else {
                ((ViewHolderSuperMatch) holder).gif_icon.setImageURI(AppUtils.toUri(""));
                ((ViewHolderSuperMatch) holder).tv_comments.setText("");
                ((ViewHolderSuperMatch) holder).tv_describe.setText("");
                ((ViewHolderSuperMatch) holder).comment_icon.setVisibility(View.GONE);
                ((ViewHolderSuperMatch) holder).mTimeTv.setText("");
                ((ViewHolderSuperMatch) holder).mScore.setVisibility(View.GONE);
                ((ViewHolderSuperMatch) holder).mEventPic.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shared by every room card. A view whose tag is null returns early, but the instrumentation
     * exit still runs first.
     */
    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            NewsGifModel.ArchivesEntity entity = (NewsGifModel.ArchivesEntity) view.getTag();
            if (entity == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            dealCommon(entity);
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * The id is marked read before the intent is resolved, so an isLast entry with an empty url is
     * marked read even though nothing opens. For other entries, the extras carry the id and the
     * current time as the navigation start.
     */
    private void dealCommon(NewsGifModel.ArchivesEntity entity) {
        if (!TextUtils.isEmpty(entity.id)) {
            AdsUtils.markRead(mContext, entity.id);
        }
        Intent intent = null;
        if (entity.isLast) {
            if (!TextUtils.isEmpty(entity.url)) {
                intent = SchemeRouter.getInstance().getIntent(mContext, entity.url);
            }
        } else {
            NewsExtraModel newsExtra = new NewsExtraModel.Builder().newsId(entity.id).navigationStartTime(System.currentTimeMillis()).build();
            intent = UserProfileNavigator.buildIntent(mContext, newsExtra);
        }
        // The intent is null when an isLast entry has no url or when the router returns null; in
        // that case no activity starts.
        if (null != intent) {
            mContext.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view asks for no positions before setData.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Each view is looked up once per inflated layout and then reused across binds.
     */
    private static class ViewHolderImage extends RecyclerView.ViewHolder {
        SimpleDraweeView mImage;
        TextView mTimeTv;
        TextView mCommentsTv;
        TextView mDescribeTv;
        private LinearLayout mLayoutGif;
        public TextView mScore;
        SimpleDraweeView mEventPic;

        ViewHolderImage(View view) {
            super(view);
            mImage = (SimpleDraweeView) view.findViewById(R.id.iv_icon);
            mTimeTv = (TextView) view.findViewById(R.id.tv_time);
            mCommentsTv = (TextView) view.findViewById(R.id.tv_comments);
            mDescribeTv = (TextView) view.findViewById(R.id.tv_describe);
            mLayoutGif = (LinearLayout) view.findViewById(R.id.layout_gif);
            mScore = (TextView) view.findViewById(R.id.score);
            mEventPic = (SimpleDraweeView) view.findViewById(R.id.icon_match_event);
        }
    }

    /**
     * mLayoutRoom is the click target; its tag holds the bound entity for mOnItemClickListener.
     */
    private static class ViewHolderRoom extends RecyclerView.ViewHolder {
        TextView mTitleTv;
        TextView mCountTv;
        View mLayoutRoom;

        ViewHolderRoom(View view) {
            super(view);
            mTitleTv = (TextView) view.findViewById(R.id.tv_chat_title);
            mCountTv = (TextView) view.findViewById(R.id.tv_chat_count);
            mLayoutRoom = view.findViewById(R.id.layout_room);
        }
    }

    /**
     * Not static, because its click handler calls the adapter's dealCommon.
     */
    private class ViewHolderSuperMatch extends RecyclerView.ViewHolder {
        SimpleDraweeView gif_icon;
        TextView tv_describe;
        TextView tv_comments;
        ImageView comment_icon;
        LinearLayout layout_gif;
        TextView mScore;
        TextView mTimeTv;
        SimpleDraweeView mEventPic;
        // Last loaded thumb, so the image is only reloaded when it changes
        String url;

        ViewHolderSuperMatch(View view) {
            super(view);
            gif_icon = (SimpleDraweeView) view.findViewById(R.id.gif_icon);
            tv_describe = (TextView) view.findViewById(R.id.tv_describe);
            tv_comments = (TextView) view.findViewById(R.id.tv_comments);
            comment_icon = (ImageView) view.findViewById(R.id.comment_icon);
            layout_gif = (LinearLayout) view.findViewById(R.id.layout_gif);
            mScore = (TextView) view.findViewById(R.id.score);
            mTimeTv = (TextView) view.findViewById(R.id.tv_time);
            mEventPic = (SimpleDraweeView) view.findViewById(R.id.icon_match_event);

        }

        /**
         * The time text follows the same rule as the image card, for example "45'" or "90'+4'".
         */
        public void setData(final NewsGifModel.ArchivesEntity entity) {
            if (entity != null) {
                String timeStr = (TextUtils.isEmpty(entity.time) || "0".equals(entity.time)) ? "" : (entity.time + "'");
                if (!TextUtils.isEmpty(entity.getMinute_extra())) timeStr += "+" + entity.getMinute_extra() + "'";
                mTimeTv.setText(timeStr);

                // The image is reloaded only when the thumb differs from the last one loaded into
                // this holder, which avoids restarting the image request when the same entry is
                // rebound.
                if (!TextUtils.equals(entity.thumb, url)) {
                    gif_icon.setImageURI(AppUtils.toUri(entity.thumb));
                    url = entity.thumb;
                }
                // Unlike the image card, this shows the bare count next to an icon, and both views
                // are hidden together.
                if (entity.isShow_comments()) {
                    tv_comments.setText(entity.comments_total + "");
                    tv_comments.setVisibility(View.VISIBLE);
                    comment_icon.setVisibility(View.VISIBLE);
                } else {
                    tv_comments.setVisibility(View.GONE);
                    comment_icon.setVisibility(View.GONE);
                }
                tv_describe.setText(TextUtils.isEmpty(entity.title) ? "" : entity.title);
                layout_gif.setTag(entity);
                // A fresh listener captures this entity on each bind. It sends no click statistics
                // and does not update a selected state.
                layout_gif.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        dealCommon(entity);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // The event image is hidden when the url is empty, where the image card instead
                // always sets its URI.
                if (TextUtils.isEmpty(entity.event_img)) {
                    mEventPic.setVisibility(View.GONE);
                } else {
                    mEventPic.setVisibility(View.VISIBLE);
                    mEventPic.setImageURI(AppUtils.toUri(entity.event_img));
                }
                // The trim is stored back on the entity, as on the image card, so blank scores
                // hide the score view.
                if (entity.score != null) {
                    entity.score = entity.score.trim();
                }
                if (TextUtils.isEmpty(entity.score)) {
                    mScore.setVisibility(View.GONE);
                } else {
                    mScore.setText(entity.score);
                    mScore.setVisibility(View.VISIBLE);
                }
            } else {
                // This is the blank state for a null entry, matching what onBindViewHolder clears
                // for super-match cards.
                gif_icon.setImageURI(AppUtils.toUri(""));
                tv_comments.setText("");
                tv_describe.setText("");
                comment_icon.setVisibility(View.GONE);
                mTimeTv.setText("");
                mScore.setVisibility(View.GONE);
                mEventPic.setVisibility(View.GONE);
            }
        }
    }
}
