/*
 * Drives a RecyclerView of comments held in one list that the caller passes in and this adapter
 * keeps by reference. getItemViewType maps each entry to a row type, onCreateViewHolder builds the
 * matching holder, and onBindViewHolder fills it. Click listeners for user heads, sorting, likes,
 * playback and team badges are created once and handed to every regular and video comment holder,
 * so those rows all report through the same callbacks. The sort button flips mSortType between 0
 * and 1 and passes the new value to the subclass's onSort. GIF helpers of attached comment rows
 * are collected so that onPause and onResume can pause or replay them together.
 */
package com.ralvador.news.adapter;

import com.ralvador.news.holder.PlayerScoreViewHolder;
import com.ralvador.news.listener.OnVoteClickListener;
import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.impl.AdsAlbumSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsBannerSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsCoverDownloadSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsCoverSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsNormalDownloadSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsNormalSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsOneCoverSimpleView;
import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.module.news.R;
import com.ralvador.news.StatPage;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.fragment.BaseCommentFragment;
import com.ralvador.news.holder.BaseCommentViewHolder;
import com.ralvador.news.holder.NewsVideoInfoViewHolder;
import com.ralvador.news.model.Thumb2Model;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.UserProfileNavigator;
import com.ralvador.news.util.stats.EventTracker;
import com.ralvador.news.util.stats.PageTracker;
import com.ralvador.news.view.CommentItemGifHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract adapter over a shared list of CommentEntity rows; subclasses supply onSort. Row types
 * come from getItemViewType: 3 title, 18 empty-reply title, 7 video comment, 15 reward info, 100
 * load-more footer, 19 player score, 9 to 14 and 16 ads, -1 missing item, and 0, 1, 2 plain comments.
 */
public abstract class CommentSetAdapter extends LoadMoreRecyclerViewAdapter {
    /**
     * Entries are read by adapter position. getCommentList replaces a null list with an empty one;
     * otherwise this is the same list instance the constructor received.
     */
    protected List<CommentEntity> mCommentList;
    private boolean mHasVideo;
    private String mScheme;
    private String mNewsId;
    protected Context mContext;
    private NewsVideoEntity mRewardEntity;
    private boolean isFeed;
    /**
     * Current sort order, 0 or 1. It starts at 0, which shows the sort_up icon, and each sort
     * click flips it.
     */
    private int mSortType;
    private StatPage mStatPage;
    private String mSource;

    /**
     * Holds the GIF helpers of comment rows now attached to the window. The attach and detach
     * callbacks add and remove them, and onPause and onResume walk the list.
     */
    private ArrayList<CommentItemGifHelper> mCommentItemGifHelpers = new ArrayList<>();
    private View.OnTouchListener mOnTouchListener;
    private View.OnClickListener mOnLoveTeamClickListener;
    /**
     * Read once in the constructor from AppUtils and passed to every comment bind.
     */
    private String mAgreeHighPath;
    private String mAgreePath;
    private OnPlayListener mPlayListener;
    private BaseCommentFragment.OnLikeClickListener mOnLikeClickListener;
    private OnVoteClickListener mOnVoteClickListener;
    private int mSimpleTitleViewHeight;
    /**
     * Expects the clicked view's tag to hold the row position as an Integer, and ignores any other
     * tag. That position indexes mCommentList to open the author's profile and to log a hot
     * comment click with the comment id.
     */
    private View.OnClickListener mHeadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            if (view.getTag() == null || !(view.getTag() instanceof Integer)) {
                // Exit is also called on this early return, so every enter call has a matching
                // exit.
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            CommentEntity entity = mCommentList.get((Integer) view.getTag());
            UserProfileNavigator.openUserProfile(mContext, entity.getUser().getUsername(), entity.getUser().getLogined_at(),
                    String.valueOf(entity.getUser().getId()),entity.getUser().getAvatar(), mScheme);
            EventTracker.trackClick(PageTracker.from(mStatPage).build(),"community_click","comment_list","hot_comment","","",entity.getId());
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Only stores its arguments, apart from reading the two agree icon paths once for reuse on
     * every bind.
     */
    public CommentSetAdapter(Context context, boolean hasVideo, List<CommentEntity> commentList
            , String scheme, String newsId, boolean isFeed, OnPlayListener listener, View.OnTouchListener onTouchListener, View.OnClickListener loveTeamClickListener, String source
            , BaseCommentFragment.OnLikeClickListener onLikeClickListener){
        super(context);
        mContext = context;
        mHasVideo = hasVideo;
        mCommentList = commentList;
        mScheme = scheme;
        mNewsId = newsId;
        this.isFeed = isFeed;
        this.mPlayListener = listener;
        this.mOnTouchListener = onTouchListener;
        this.mOnLoveTeamClickListener = loveTeamClickListener;
        this.mSource = source;
        this.mOnLikeClickListener = onLikeClickListener;
        mAgreePath = AppUtils.getAgreePath(mContext);
        mAgreeHighPath = AppUtils.getAgreeHighPath(mContext);
    }

    /**
     * Called by dealOnSort with the new mSortType, which is 0 or 1.
     */
    public abstract void onSort(int sort);

    private View.OnClickListener mSortOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // Logs the order before dealOnSort flips it, so a click while mSortType is 0 sends
            // sort_timeup.
            EventTracker.trackClick(PageTracker.from(mStatPage).build(),"community_click","comment_list",mSortType == 0 ? "sort_timeup" : "sort_timedown","","","");
            dealOnSort((Button)view);
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * A null button makes this a no-op and leaves mSortType unchanged. Otherwise the order flips
     * (0 becomes 1, 1 becomes 0), the button's right drawable is swapped to match and sized 6 by
     * 12 dp, and onSort receives the new value.
     */
    public void dealOnSort(Button view){
        if (view != null) {
            mSortType = mSortType == 0 ? 1 : 0;
            Drawable drawable = context.getResources().getDrawable(mSortType == 0 ? R.drawable.sort_up : R.drawable.sort_down);
            drawable.setBounds(0, 0, DensityUtils.dip2px(mContext,6), DensityUtils.dip2px(mContext,12));
            view.setCompoundDrawables(null, null, drawable, null);
            view.setCompoundDrawablePadding(10);
            onSort(mSortType);
        }
    }

    public void setStatPage(StatPage page) {
        mStatPage = page;
    }

    /**
     * Never returns null. A missing list is replaced by a new empty one, and later adapter calls
     * see that same list.
     */
    public List<CommentEntity> getCommentList() {
        if (mCommentList == null) {
            mCommentList = new ArrayList<>();
        }

        return mCommentList;
    }

    /** Gets the votes of the player score row (type 19). */
    public void setOnVoteClickListener(OnVoteClickListener listener) {
        mOnVoteClickListener = listener;
    }

    /** The title bar's height; the player score row's detail dialog opens below it. */
    public void setSimpleTitleViewHeight(int height) {
        mSimpleTitleViewHeight = height;
    }

    public void setRewardEntity(NewsVideoEntity rewardEntity) {
        mRewardEntity = rewardEntity;
    }

    /**
     * Returns null instead of throwing when the list is null or empty or the position lies outside
     * 0 to getCount() - 1. With 5 comments, position 5 or -1 gives null. getItemViewType turns
     * that null into type -1.
     */
    public CommentEntity getItem(int position) {
        if (mCommentList == null || mCommentList.isEmpty() || position < 0 || position > getCount() - 1) {
            return null;
        }

        return mCommentList.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Inflating with a null parent drops the layout root's own params, so title rows get
        // MATCH_PARENT width and WRAP_CONTENT height set explicitly.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);

        if (viewType == 3) { // comment title
            View v = LayoutInflater.from(mContext).inflate(R.layout.comment_title, null);
            v.setLayoutParams(params);
            holder = new TitleViewHolder(v);
        } else if (viewType == 19) { // player score
            holder = new PlayerScoreViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comment_player_score, parent, false));
        } else if (viewType == 18){ // empty reply title
            View v = LayoutInflater.from(mContext).inflate(R.layout.comment_reply_empty, null);
            v.setLayoutParams(params);
            holder = new TitleView2Holder(v);
        } else if (viewType == 7) {
            // video comment
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_comment_set, null);
            // Gets the same shared listeners as a regular comment, but no stat page.
            holder = new VideoViewHolder(v,mSource);
            ((VideoViewHolder)holder).setListener(mOnLoveTeamClickListener,mOnTouchListener,mPlayListener,mHeadClickListener,mOnLikeClickListener);
        } else if (viewType == 15) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_video_info_info,parent,false);
            holder = new NewsVideoInfoViewHolder(v,context);
        } else if (viewType == 100) {
            // The load-more footer holder comes from the base class.
            holder = super.onCreateViewHolder(parent, viewType);
        }  else if (viewType == 9) {
            View v = LayoutInflater.from(context).inflate(R.layout.ads_item_type_normal,parent,false);
            holder = new AdsViewHolder(v);
        } else if (viewType == 10) {
            View v = LayoutInflater.from(context).inflate(R.layout.ads_item_type_cover,parent,false);
            holder = new AdsViewHolder(v);
        } else if (viewType == 11) {
            View v = LayoutInflater.from(context).inflate(R.layout.ads_item_type_album,parent,false);
            holder = new AdsViewHolder(v);
        } else if (viewType == 12) {
            View v = LayoutInflater.from(context).inflate(R.layout.ads_item_type_banner,parent,false);
            holder = new AdsViewHolder(v);
        } else if (viewType == 13) {
            View v = LayoutInflater.from(context).inflate(R.layout.ads_item_type_normal_download,parent,false);
            holder = new AdsViewHolder(v);
        }else if (viewType == 14) {
            View v = LayoutInflater.from(context).inflate(R.layout.ads_item_type_cover_download,parent,false);
            holder = new AdsViewHolder(v);
        }  else if (viewType == 16) {
            View v = LayoutInflater.from(context).inflate(R.layout.ads_item_type_cover_one,parent,false);
            holder = new AdsViewHolder(v);
        } else if (viewType == -1){
            // empty placeholder holder for a missing item
            View v = new View(mContext);
            // Zero height, so an entry that getItem could not supply takes up no space.
            v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 0));
            holder = new AdsViewHolder(v);
        } else {
            // regular comment
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_comment_set, null);
            // Any viewType not matched above, such as 0, 1 or 2, ends up here.
            holder = new BaseCommentViewHolder(v,mSource);
            ((BaseCommentViewHolder)holder).setStatPage(mStatPage);
            ((BaseCommentViewHolder)holder).setListener(mOnLoveTeamClickListener,mOnTouchListener,mPlayListener,mHeadClickListener, mOnLikeClickListener);
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // A null holder has nothing to bind, so binding stops here.
        if (viewHolder == null) {
            return;
        }

        // Footer rows are bound by the base class and never read mCommentList.
        if (isLoadMoreItemView(position)) {
            super.onBindViewHolder(viewHolder,position);

            return;
        }

        CommentEntity entity = mCommentList.get(position);
        // A null entry is left unbound, which matches the zero-height -1 placeholder.
        if (entity == null) {
            return;
        }

        // The order of these instanceof checks matters. VideoViewHolder is a
        // BaseCommentViewHolder, so its branch must come before the BaseCommentViewHolder branch,
        // or video rows would get the plain comment binding.
        if (viewHolder instanceof PlayerScoreViewHolder) {
            ((PlayerScoreViewHolder) viewHolder).setData(context, entity.playerScoreModel, mSimpleTitleViewHeight, mOnVoteClickListener);
        } else if (viewHolder instanceof TitleViewHolder) {
            ((TitleViewHolder)viewHolder).mTitleView.setText(TextUtils.isEmpty(entity.getContent()) ? "" : entity.getContent());
            // The divider shows on every title row except the first.
            if (position > 0) {
                ((TitleViewHolder)viewHolder).mDiverView.setVisibility(View.VISIBLE);
            } else {
                ((TitleViewHolder)viewHolder).mDiverView.setVisibility(View.GONE);
            }
            // Only type 3 titles not marked as recommended get the sort button. Its icon is
            // redrawn from mSortType on each bind, so a recycled row shows the current order.
            if (entity.getType() == 3 && !entity.isRecommend()) {
                ((TitleViewHolder)viewHolder).mSortBtn.setVisibility(View.VISIBLE);
                Drawable drawable = context.getResources().getDrawable(mSortType == 0 ? R.drawable.sort_up : R.drawable.sort_down);
                drawable.setBounds(0, 0, DensityUtils.dip2px(context, 6), DensityUtils.dip2px(context, 12));
                ((TitleViewHolder) viewHolder).mSortBtn.setCompoundDrawablePadding(10);
                ((TitleViewHolder) viewHolder).mSortBtn.setCompoundDrawables(null, null, drawable, null);
                ((TitleViewHolder) viewHolder).mSortBtn.setOnClickListener(mSortOnClickListener);
            } else {
                ((TitleViewHolder) viewHolder).mSortBtn.setVisibility(View.GONE);
                // Rows without the sort button also lose their divider when the list has video.
                if (mHasVideo) {
                    ((TitleViewHolder) viewHolder).mDiverView.setVisibility(View.GONE);
                }
            }
        } else if (viewHolder instanceof NewsVideoInfoViewHolder) {
            ((NewsVideoInfoViewHolder)viewHolder).setData(mRewardEntity,mNewsId,isFeed);
        } else if (viewHolder instanceof TitleView2Holder) {
            ((TitleView2Holder)viewHolder).mTitleView.setText(context.getString(R.string.empty_comments_article));
            ((TitleView2Holder)viewHolder).mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        } else if (viewHolder instanceof VideoViewHolder) {
            ((VideoViewHolder)viewHolder).setVideoViewData(mContext,mCommentList.get(position),position,mAgreeHighPath,mAgreePath);
            // hotRead logs only recommended entries.
            hotRead(entity);
        } else if (viewHolder instanceof BaseCommentViewHolder){
            ((BaseCommentViewHolder)viewHolder).setChildViewData(mContext,mCommentList.get(position),position,mAgreeHighPath,mAgreePath);
            ((BaseCommentViewHolder)viewHolder).setStatPosition(position);
            hotRead(entity);
        } else if (entity.adsModel != null) {
            // Type -1 also uses AdsViewHolder, but its null entry returned earlier. The casts
            // below assume the root of each ads layout inflated in onCreateViewHolder is the
            // matching ads view class.
            View itemView = viewHolder.itemView;
            // The type is recomputed from the position so that it picks the same view class chosen
            // at creation.
            switch (getItemViewType(position)) {
                case 9:
                    ((AdsNormalSimpleView) itemView).setupView(entity.adsModel,getAdsRequestModel());
                    break;
                case 13:
                    ((AdsNormalDownloadSimpleView) itemView).setupView(entity.adsModel,getAdsRequestModel());
                    break;
                case 10:
                    ((AdsCoverSimpleView) itemView).setupView(entity.adsModel,getAdsRequestModel());
                    break;
                case 14:
                    ((AdsCoverDownloadSimpleView) itemView).setupView(entity.adsModel,getAdsRequestModel());
                    break;
                case 11:
                    ((AdsAlbumSimpleView) itemView).setupView(entity.adsModel,getAdsRequestModel());
                    break;
                case 12:
                    ((AdsBannerSimpleView) itemView).setupView(entity.adsModel,getAdsRequestModel());
                    break;
                case 16:
                    ((AdsOneCoverSimpleView) itemView).setupView(entity.adsModel,getAdsRequestModel());
                    break;
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseCommentViewHolder) {
            CommentItemGifHelper helper = ((BaseCommentViewHolder)holder).getCommentItemGifHelper();
            // Detach and attach keep the helper list in step with the comment rows on screen, so
            // onResume restarts only visible GIFs.
            mCommentItemGifHelpers.remove(helper);
            helper.pauseAnimation();
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseCommentViewHolder) {
            CommentItemGifHelper helper = ((BaseCommentViewHolder)holder).getCommentItemGifHelper();
            mCommentItemGifHelpers.add(helper);
            helper.play();
        }
    }

    /**
     * Pauses only the helpers of currently attached rows.
     */
    public void onPause() {
        for (CommentItemGifHelper helper : mCommentItemGifHelpers) {
            helper.pauseAnimation();
        }
    }

    public void onResume() {
        for (CommentItemGifHelper helper : mCommentItemGifHelpers) {
            helper.play();
        }
    }

    @Override
    public int getCount() {
        // A null list counts as 0 rows rather than failing.
        return mCommentList == null ? 0 : mCommentList.size();
    }

    /**
     * Holder for type 3 title rows, which carry the sort button and a divider.
     */
    private final class TitleViewHolder extends RecyclerView.ViewHolder {
        private Button mSortBtn;
        private TextView mTitleView;
        private View mDiverView;

        TitleViewHolder(View itemView) {
            super(itemView);

            mTitleView = (TextView) itemView.findViewById(R.id.text);
            mSortBtn              = (Button) itemView.findViewById(R.id.sort);
            mDiverView             = itemView.findViewById(R.id.diver);
        }
    }

    /**
     * Holder for the type 18 row that shows the empty comments text at 14 dp.
     */
    private final class TitleView2Holder extends RecyclerView.ViewHolder {
        private TextView mTitleView;

        TitleView2Holder(View itemView) {
            super(itemView);

            mTitleView = (TextView) itemView.findViewById(R.id.text);
        }
    }

    /**
     * A separate subclass so that onBindViewHolder can tell video comments apart and call
     * setVideoViewData on them.
     */
    private final class VideoViewHolder extends BaseCommentViewHolder {
        VideoViewHolder(View itemView,String source) {
            super(itemView,source);
        }
    }

    /**
     * Plain holder for ad rows and for the -1 placeholder; the binding works on its itemView
     * directly.
     */
    private final class AdsViewHolder extends RecyclerView.ViewHolder {

        AdsViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnPlayListener{
        void playResult(Thumb2Model model, int position);
    }

    /**
     * Logs a read event only for recommended entries, under video_hot_comment or news_hot_comment
     * depending on mHasVideo.
     */
    private void hotRead(CommentEntity entity){
        if (entity.isRecommend()) {
            EventTracker.trackEvent(PageTracker.from(mStatPage).build(),"community_click",mHasVideo ? "video_hot_comment" : "news_hot_comment","read",entity.getId());
        }
    }

    private AdsRequestModel mAdsRequestModel;
    /**
     * Built on first use and then shared by every ad row.
     */
    private AdsRequestModel getAdsRequestModel() {
        if (mAdsRequestModel == null) {
            mAdsRequestModel = new AdsRequestModel("tab","2","1");
        }

        return mAdsRequestModel;
    }

    /**
     * Checks run in this order: footer, missing entry, player score, then entity.type. Types 3, 15
     * and 18 pass through unchanged. Type 0 with an adsModel maps its ad_type to 9 to 14 or 16.
     * Type 4 becomes 2, and any other type, such as 1 or 5, becomes 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (isLoadMoreItemView(position)) {
            return 100;
        }

        CommentEntity entity = getItem(position);
        if (entity == null) {
            return -1;
        }
        // A player score model takes precedence over the entry's own type.
        if (entity.playerScoreModel != null) {
            return 19;
        }

        int itemType = entity.type;
        List<Thumb2Model> videoList = entity.video_info;
        // Video takes precedence: with mHasVideo set, an entry with a non-empty video_info becomes
        // 7 even if its type is 3 or it holds an ad.
        if (videoList != null && videoList.size() > 0 && mHasVideo) {
            itemType = 7;
        } else if (itemType == 3
                || itemType == 15
                || itemType == 18
                ) {
            // title, reward info and empty reply rows keep their own type
        } else if (itemType == 0 && entity.adsModel != null) {
            String ad_type = entity.adsModel.ad_type;
            if (!TextUtils.isEmpty(ad_type)) {
                if ("picture_txt".equals(ad_type)){
                    return 9;
                }

                if ("big_picture_txt".equals(ad_type)){
                    return 10;
                }

                if ("three_picture_txt".equals(ad_type)){
                    return 11;
                }

                if ("banner".equals(ad_type)){
                    return 12;
                }

                if ("picture_txt_download".equals(ad_type)){
                    return 13;
                }

                if ("big_picture_txt_download".equals(ad_type)){
                    return 14;
                }

                if ("one_picture_txt".equals(ad_type)){
                    return 16;
                }
            }

            // An empty or unrecognised ad_type falls back to a regular comment row of type 0.
            itemType = 0;
        }else if (itemType == 0) {
            itemType = 0;
        } else if (itemType == 4) { // 子评论
            itemType = 2;
        } else { // 普通评论
            itemType = 1;
        }
        return itemType;
    }

    @Override
    public boolean isLoadMoreTypeNormal() {
        return false;
    }
}
