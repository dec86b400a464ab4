/*
 * Drives a RecyclerView of comment and rating rows backed by a list of CommentEntity, on top of a
 * load-more base adapter. getItemViewType turns each entity into a view-type code from its type
 * field, its video_info and its ad model. onCreateViewHolder inflates the layout for that code,
 * and onBindViewHolder fills it by checking the holder's class. GIF helpers of attached comment
 * rows are collected on attach and dropped on detach, so onPause and onResume stop or restart only
 * the rows on screen. The title row's sort button flips mSortType and hands the new value to the
 * subclass through onSort.
 */
package com.ralvador.data.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.ralvador.data.R;
import com.ralvador.data.view.EvaluateView;
import com.ralvador.data.viewholder.PlayerEvaluateViewHolder;
import com.ralvador.data.viewholder.ProgressEvaluateViewHolder;
import router.SchemeRouter;
import com.ralvador.news.IAppPage;
import com.ralvador.news.adapter.LoadMoreRecyclerViewAdapter;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.model.Thumb2Model;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.UserProfileNavigator;
import com.ralvador.news.view.CommentItemGifHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply onSort, which receives 0 or 1 each time the title row's sort button is tapped.
 * The list given to the constructor is the one read and changed here, since the guide row removes
 * from it, and getCommentList returns that same reference.
 */
public abstract class PlayerEvaluateAdapter extends LoadMoreRecyclerViewAdapter {

    private Context mContext;

    /**
     * Handed only to VideoViewHolder; plain comment holders receive null in its place.
     */
    private OnPlayListener mPlayListener; // 播放监听器
    /**
     * Backing rows; adapter positions index it directly, and a null list counts as zero rows in
     * getCount.
     */
    private List<CommentEntity> mCommentList;
    private View.OnTouchListener mOnTouchListener;
    private View.OnClickListener mOnLoveTeamClickListener;
    /**
     * Passed to EvaluateView.setData each time a detail row is bound.
     */
    private EvaluateView.EvaluateClickListener	mEvaluateClickListener;
    /**
     * Created lazily by getAdsRequestModel and then shared by every ad row.
     */
    private AdsRequestModel mAdsRequestModel;
    private String mScheme;
    /**
     * Read only when a PlayerEvaluateViewHolder is created, so it reaches only holders created
     * after it is set.
     */
    private IAppPage mStatPage;

    /**
     * When true, any entity with non-empty video_info is shown as a video row, whatever its type.
     */
    private boolean mHasVideo;

    /**
     * Holds the GIF helpers of comment rows currently attached to the window; filled in
     * onViewAttachedToWindow and emptied in onViewDetachedFromWindow.
     */
    private ArrayList<CommentItemGifHelper> mCommentItemGifHelpers = new ArrayList<>();

    /**
     * Agree icon paths resolved once in the constructor and passed to every comment and video
     * bind.
     */
    private String mAgreePath;
    private String mAgreeHighPath;

    /**
     * 0 shows the sort_up arrow and 1 shows sort_down; it starts at 0 and only dealOnSort flips
     * it.
     */
    private int mSortType;
    // 评论流 标题
    private final static int VIEW_TYPE_TITLE = 3;
    // 评论评分
    private final static int VIEW_TYPE_EVALUATE = 101;
    // 评论评分
    private final static int VIEW_TYPE_PROGRESS_EVALUATE = 102;
    // 评论评分
    private final static int VIEW_TYPE_EVALUATE_DETAIL = 103;
    // 评论评分空
    private final static int VIEW_TYPE_EVALUATE_EMPTY = 104;
    // 评论评分空
    private final static int VIEW_TYPE_EVALUATE_EMPTY2 = 108;
    // 评论评分toast
    private final static int VIEW_TYPE_EVALUATE_TOAST= 105;
    // 评论评分toast
    private final static int VIEW_TYPE_EVALUATE_TOAST2 = 106;
    // 评论评分guide
    private final static int VIEW_TYPE_EVALUATE_GUIDE = 107;
    // 评论流 视频评论
    private final static int T_VIDEO = 7;
    // 载入更多
    private final static int T_LOADMORE = 100;
    // 空条目
    private final static int T_EMPTY_VIEW = -1;
    // 广告
    private final static int T_AD_NORMAL = 9;
    /**
     * Ad view-type codes chosen in getItemViewType from the ad model's ad_type string. Each has
     * its own ads layout whose root is cast to a matching ad view class when bound.
     */
    private final static int T_AD_COVER = 10;
    private final static int T_AD_ALBUM = 11;
    private final static int T_AD_BANNER = 12;
    private final static int T_AD_NORMAL_DOWNLOAD = 13;
    private final static int T_AD_COVER_DOWNLOAD = 14;
    private final static int T_AD_ONE_COVER = 16;

    /**
     * Stores the list and listener references as given, then looks up the two agree icon paths
     * once for all later binds.
     */
    protected PlayerEvaluateAdapter(Context context, boolean hasVideo, List<CommentEntity> commentList, String scheme, View.OnTouchListener touchListener, OnPlayListener playListener, View.OnClickListener loveTeamClickLister, EvaluateView.EvaluateClickListener evaluateClickListener) {
        super(context);
        mContext = context;
        mHasVideo = hasVideo;
        mCommentList = commentList;
        mScheme = scheme;
        mOnTouchListener = touchListener;
        mPlayListener = playListener;
        mOnLoveTeamClickListener = loveTeamClickLister;
        mEvaluateClickListener = evaluateClickListener;
        mAgreePath = AppUtils.getAgreePath(context);
        mAgreeHighPath = AppUtils.getAgreeHighPath(context);
    }

    /**
     * Must be called before rows are created, because onCreateViewHolder copies the page into each
     * comment holder.
     */
    public void setStatPage(IAppPage page) {
        mStatPage = page;
    }

    /**
     * Receives the new mSortType value, 0 or 1, after the button icon has already been updated.
     */
    public abstract void onSort(int type);

    /**
     * A null button leaves mSortType untouched, and onSort is not called. Otherwise the state
     * flips first, so the icon and onSort both see the new value. From the initial 0, a tap gives
     * 1, shows sort_down and calls onSort(1); a second tap returns to 0 and sort_up.
     */
    void dealOnSort(Button sortBtn) {
        if (sortBtn != null) {
            mSortType = mSortType == 0 ? 1 : 0;
            Drawable drawable = context.getResources().getDrawable(mSortType == 0 ? R.drawable.sort_up : R.drawable.sort_down);
            // setCompoundDrawables draws with the drawable's own bounds, which are empty until
            // set, so the arrow is sized here to 6 by 12 dp.
            drawable.setBounds(0, 0, DensityUtils.dipToPx(mContext, 6), DensityUtils.dipToPx(mContext, 12)); // 此为必须写的
            sortBtn.setCompoundDrawables(null, null, drawable, null);
            sortBtn.setCompoundDrawablePadding(10);
            onSort(mSortType);
        }
    }

    public List<CommentEntity> getCommentList() {
        return mCommentList;
    }

    /**
     * Clamps the index instead of failing on it: with five rows, position -1 gives the first
     * entity and position 7 gives the last (index 4). getItemViewType goes through here, while
     * onBindViewHolder reads mCommentList directly.
     */
    public CommentEntity getItem(int position){
        if (position < 0)
            return mCommentList.get(0);
        if(position > getCount() - 1)
            return mCommentList.get(getCount()-1);
        return mCommentList.get(position);
    }

    /**
     * 创建不同类型视图
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Layouts inflated with a null root lose their XML layout params. The title and evaluate
        // rows therefore get full-width, wrap-content params set by hand. The ad layouts inflate
        // against parent with attachToRoot false and keep their own.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (viewType == VIEW_TYPE_TITLE) { // 创建视图,显示在RecyclerView中
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_title, null);
            convertView.setLayoutParams(params);
            holder = new TitleViewHolder(convertView);
        }else if (viewType == T_VIDEO) {
            /*添加视频类型*/
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment_set, null);
            // Video rows reuse the comment layout but, unlike plain comment rows, receive the play
            // listener.
            VideoViewHolder videoViewHolder = new VideoViewHolder(convertView);
            videoViewHolder.setListener(mOnLoveTeamClickListener, mOnTouchListener, mPlayListener, mHeadClickListener);
            holder = videoViewHolder;
        }else if(viewType == VIEW_TYPE_EVALUATE) {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluate_title, null);
            convertView.setLayoutParams(params);
            holder = new LevelViewHolder(convertView);
        }else if(viewType == VIEW_TYPE_PROGRESS_EVALUATE) {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_progress_evaluate, null);
            holder = new ProgressEvaluateViewHolder(convertView);
            convertView.setLayoutParams(params);
        }else if(viewType == VIEW_TYPE_EVALUATE_DETAIL) {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluate_detail, null);
            holder = new EvaluateViewHolder(convertView);
            convertView.setLayoutParams(params);
        }else if(viewType == VIEW_TYPE_EVALUATE_EMPTY) {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluate_empty, null);
            holder = new EvaluateEmptyViewHolder(convertView);
            convertView.setLayoutParams(params);
        }else if(viewType == VIEW_TYPE_EVALUATE_EMPTY2) {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluate_empty2, null);
            holder = new EvaluateEmptyViewHolder(convertView);
            convertView.setLayoutParams(params);
        }else if(viewType == VIEW_TYPE_EVALUATE_TOAST) {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluate_toast, null);
            holder = new EvaluateToastViewHolder(convertView);
            convertView.setLayoutParams(params);
        }else if(viewType == VIEW_TYPE_EVALUATE_TOAST2) {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluate_toast2, null);
            holder = new EvaluateToastViewHolder(convertView);
            convertView.setLayoutParams(params);
        }else if(viewType  == VIEW_TYPE_EVALUATE_GUIDE) {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluate_guide, null);
            holder = new EvaluateGuideViewHolder(convertView);
            convertView.setLayoutParams(params);
        }else if (viewType == T_LOADMORE) {
            /*载入更多*/
            holder = super.onCreateViewHolder(parent,viewType);
        } else if (viewType == T_EMPTY_VIEW){
            // An entity that resolved to null gets a plain empty view. onBindViewHolder returns
            // early on a null entity, so nothing is bound for it.
            holder = new AdsViewHolder(new View(mContext));
        }else if(viewType == T_AD_NORMAL) {
            // Each ad layout's root view is cast to a specific ad view class in onBindViewHolder,
            // so a layout and its view-type code must stay paired.
            View convertView = LayoutInflater.from(context).inflate(R.layout.ads_item_type_normal, parent,false);
            holder = new AdsViewHolder(convertView);
        }else if(viewType == T_AD_COVER) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.ads_item_type_cover, parent,false);
            holder = new AdsViewHolder(convertView);
        }else if(viewType == T_AD_ALBUM) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.ads_item_type_album, parent,false);
            holder = new AdsViewHolder(convertView);
        }else if(viewType == T_AD_BANNER) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.ads_item_type_banner, parent,false);
            holder = new AdsViewHolder(convertView);
        }else if(viewType == T_AD_NORMAL_DOWNLOAD) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.ads_item_type_normal_download, parent,false);
            holder = new AdsViewHolder(convertView);
        }else if(viewType == T_AD_COVER_DOWNLOAD) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.ads_item_type_cover_download, parent,false);
            holder = new AdsViewHolder(convertView);
        }else if(viewType == T_AD_ONE_COVER) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.ads_item_type_cover_one, parent,false);
            holder = new AdsViewHolder(convertView);
        }else {
            // 创建视图,显示在RecyclerView中
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment_set, null);
            // Fallback for codes 0, 1 and 2 from getItemViewType, and for any other code not
            // matched above. The stat page is copied into the holder here. The play listener is
            // null because these rows carry no video.
            PlayerEvaluateViewHolder itemViewHolder = new PlayerEvaluateViewHolder(convertView);
            itemViewHolder.setStatPage(mStatPage);
            itemViewHolder.setListener(mOnLoveTeamClickListener, mOnTouchListener, null, mHeadClickListener);
            holder = itemViewHolder;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderParam, int position) {
        if (holderParam == null)
            return;

        // Load-more footer positions are handed to the base adapter and never read from
        // mCommentList.
        if(isLoadMoreItemView(position)){
            super.onBindViewHolder(holderParam,position);
        }else{
            //赋值
            final CommentEntity commentEntity = mCommentList.get(position);
            if (commentEntity == null)
                return;

            // Dispatch is by holder class rather than view type. VideoViewHolder must be tested
            // before PlayerEvaluateViewHolder, because it is a subclass and would otherwise be
            // bound with setChildViewData.
            if (holderParam instanceof TitleViewHolder) {
                TitleViewHolder viewHolder = (TitleViewHolder) holderParam;
                viewHolder.mTitleView.setText(TextUtils.isEmpty(commentEntity.getContent()) ? "" : commentEntity.getContent());
                // Only a type 3 entity not marked recommend gets the sort button. The arrow is
                // redrawn from mSortType on each bind, so a recycled title row shows the current
                // order.
                if (commentEntity.getType() == 3 && !commentEntity.isRecommend()) {
                    viewHolder.mSortBtn.setVisibility(View.VISIBLE);
                    Drawable drawable = context.getResources().getDrawable(mSortType == 0 ? R.drawable.sort_up : R.drawable.sort_down);
                    drawable.setBounds(0, 0, DensityUtils.dipToPx(context, 6), DensityUtils.dipToPx(context, 12)); // 此为必须写的
                    viewHolder.mSortBtn.setCompoundDrawablePadding(10);
                    viewHolder.mSortBtn.setCompoundDrawables(null, null, drawable, null);
                    // Clicks go through mSortOnClickListener to dealOnSort, which flips the state
                    // and calls onSort.
                    viewHolder.mSortBtn.setOnClickListener(mSortOnClickListener);
                } else {
                    viewHolder.mSortBtn.setVisibility(View.GONE);
                }
            } else if (holderParam instanceof VideoViewHolder) {
                // 视频评论
                VideoViewHolder viewHolder = (VideoViewHolder)holderParam;
                viewHolder.setVideoViewData(mContext, mCommentList.get(position), position, mAgreeHighPath, mAgreePath);
            } else if (holderParam instanceof PlayerEvaluateViewHolder) {
                PlayerEvaluateViewHolder viewHolder = (PlayerEvaluateViewHolder) holderParam;
                viewHolder.setChildViewData(mContext, mCommentList.get(position), position, mAgreeHighPath, mAgreePath);
            } else if(holderParam instanceof LevelViewHolder) {
                LevelViewHolder viewHolder = (LevelViewHolder) holderParam;
                final CommentEntity item = mCommentList.get(position);
                // An empty level blanks the text and keeps whatever text size the recycled view
                // had. A level that AppUtils.isLongLevel accepts is drawn at 22sp, and any other
                // at 18sp.
                if(TextUtils.isEmpty(item.getLevel())) {
                    viewHolder.mLevelView.setText("");
                } else {
                    viewHolder.mLevelView.setText(item.getLevel());
                    if(AppUtils.isLongLevel(item.getLevel())) {
                        viewHolder.mLevelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                    } else {
                        viewHolder.mLevelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    }
                }
                AppUtils.setTextColor(viewHolder.mLevelView, item.getFont_color());

                viewHolder.mLevelRule.setTag(item.getScheme());
                // The listener captures this bind's item. A missing scheme, or one SchemeRouter
                // cannot turn into an Intent, makes the tap do nothing.
                viewHolder.mLevelRule.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(TextUtils.isEmpty(item.getScheme())) {
                            return;
                        }
                        Intent intent = SchemeRouter.getInstance().buildIntent(mContext, item.getScheme());
                        if(intent == null) {
                            return;
                        }
                        mContext.startActivity(intent);
                    }
                });
            } else if(holderParam instanceof ProgressEvaluateViewHolder) {
                ProgressEvaluateViewHolder viewHolder = (ProgressEvaluateViewHolder) holderParam;
                viewHolder.setViewData(mContext, mCommentList.get(position), position);
            } else if(holderParam instanceof EvaluateViewHolder) {
                EvaluateViewHolder viewHolder = (EvaluateViewHolder) holderParam;
                viewHolder.mEvaluateView.setData(mCommentList.get(position), mEvaluateClickListener);
            } else if(holderParam instanceof EvaluateEmptyViewHolder) {
                EvaluateEmptyViewHolder viewHolder = (EvaluateEmptyViewHolder) holderParam;
                // Both empty layouts share this holder, so the tip text fills whichever one the
                // view type chose.
                viewHolder.mContent.setText(commentEntity.getComment_tips_text());
            } else if(holderParam instanceof EvaluateToastViewHolder) {
                EvaluateToastViewHolder viewHolder = (EvaluateToastViewHolder) holderParam;
                // An empty tip hides the toast text. VISIBLE is set again in the other branch
                // because holders are recycled between entities.
                if(TextUtils.isEmpty(commentEntity.getComment_tips_text())) {
                    viewHolder.mToastView.setVisibility(View.GONE);
                }else {
                    viewHolder.mToastView.setVisibility(View.VISIBLE);
                    viewHolder.mToastView.setText(commentEntity.getComment_tips_text());
                }
            }else if(holderParam instanceof EvaluateGuideViewHolder) {
                EvaluateGuideViewHolder viewHolder = (EvaluateGuideViewHolder) holderParam;
                // The guide image is shown only when a URL is present, with visibility reset both
                // ways for recycled holders.
                if(!TextUtils.isEmpty(commentEntity.getComment_tips_img_url())) {
                    viewHolder.mGuideView.setVisibility(View.VISIBLE);
                    viewHolder.mGuideView.setImageURI(AppUtils.parseImageUri(commentEntity.getComment_tips_img_url()));
                }else {
                    viewHolder.mGuideView.setVisibility(View.GONE);
                }
                // Tapping the guide image removes its entity from the shared list.
                // notifyItemRemoved animates the removal, and notifyItemRangeChanged from that
                // position rebinds the rows after it, so their listeners capture their new,
                // shifted positions.
                viewHolder.mGuideView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCommentList.remove(position);
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, mCommentList.size());
                    }
                });
            } else  if (commentEntity.adsModel != null) { // 广告
                // Ad rows reach here as AdsViewHolder. The view type is recomputed from the
                // entity, and the item view is cast to the ad view class that matches it; a code
                // outside these seven binds nothing.
                View itemView = holderParam.itemView;
                switch (getItemViewType(position)) {
                    case T_AD_NORMAL:
                        ((AdsNormalSimpleView) itemView).setupView(commentEntity.adsModel, getAdsRequestModel());
                        break;
                    case T_AD_COVER:
                        ((AdsCoverSimpleView) itemView).setupView(commentEntity.adsModel, getAdsRequestModel());
                        break;
                    case T_AD_COVER_DOWNLOAD:
                        ((AdsCoverDownloadSimpleView) itemView).setupView(commentEntity.adsModel, getAdsRequestModel());
                        break;
                    case T_AD_ALBUM:
                        ((AdsAlbumSimpleView) itemView).setupView(commentEntity.adsModel, getAdsRequestModel());
                        break;
                    case T_AD_BANNER:
                        ((AdsBannerSimpleView) itemView).setupView(commentEntity.adsModel, getAdsRequestModel());
                        break;
                    case T_AD_NORMAL_DOWNLOAD:
                        ((AdsNormalDownloadSimpleView) itemView).setupView(commentEntity.adsModel, getAdsRequestModel());
                        break;
                    case T_AD_ONE_COVER:
                        ((AdsOneCoverSimpleView) itemView).setupView(commentEntity.adsModel, getAdsRequestModel());
                        break;
                }
            }
        }
    }

    /**
     * Built on first use with fixed arguments and reused for every ad row afterwards.
     */
    private AdsRequestModel getAdsRequestModel() {
        if(mAdsRequestModel == null) {
            mAdsRequestModel = new AdsRequestModel("tab", "2", "1");
        }
        return mAdsRequestModel;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Detaching drops the row's GIF helper from the tracked list and pauses it, so onPause and
        // onResume touch only rows on screen. VideoViewHolder rows are included, since they are
        // PlayerEvaluateViewHolder subclasses.
        if (holder != null && holder instanceof PlayerEvaluateViewHolder) {
            CommentItemGifHelper commentItemGifHelper = ((PlayerEvaluateViewHolder) holder)
                    .getCommentItemGifHelper();
            mCommentItemGifHelpers.remove(commentItemGifHelper);
            commentItemGifHelper.pauseAnimation();
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Mirror of detach: a row coming on screen is tracked and its GIF starts playing.
        if (holder != null && holder instanceof PlayerEvaluateViewHolder) {
            CommentItemGifHelper commentItemGifHelper = ((PlayerEvaluateViewHolder) holder).getCommentItemGifHelper();
            mCommentItemGifHelpers.add(commentItemGifHelper);
            commentItemGifHelper.play();
        }
    }

    /**
     * Pauses every tracked GIF without clearing the list, so onResume restarts the same set.
     */
    public void onPause() {
        for (CommentItemGifHelper commentItemGifHelper : mCommentItemGifHelpers) {
            commentItemGifHelper.pauseAnimation();
        }
    }

    /**
     * Restarts only the helpers of rows still attached, since detached ones were already removed
     * from the list.
     */
    public void onResume() {
        for (CommentItemGifHelper commentItemGifHelper : mCommentItemGifHelpers) {
            commentItemGifHelper.play();
        }
    }

    /**
     * 返回条目数量
     */
    @Override
    public int getCount() {
        return mCommentList == null ? 0 : mCommentList.size();
    }

    /**
     * 根据索引返回条目布局类型
     */
    @Override
    public int getItemViewType(int position) {
        // Checks run in order: load-more footer, null entity, video, pass-through evaluate types,
        // ads, then a fallback. The video check wins over everything after it, so a title entity
        // with video_info becomes a video row when mHasVideo is true.
        if (isLoadMoreItemView(position))
            return T_LOADMORE;

        CommentEntity commentEntity = getItem(position);
        if(commentEntity == null)
            return T_EMPTY_VIEW;
        int viewType  = commentEntity.type;
        List<Thumb2Model> video_info = commentEntity.video_info;
        //添加视频
        if(video_info != null && video_info.size() > 0 && mHasVideo) {
            return T_VIDEO;
        }else{
            // These entity types equal their own view-type codes, so the type is returned
            // unchanged. For example, an entity of type 104 gets the item_evaluate_empty layout.
            if(viewType == VIEW_TYPE_TITLE || viewType == VIEW_TYPE_EVALUATE || viewType == VIEW_TYPE_PROGRESS_EVALUATE || viewType == VIEW_TYPE_EVALUATE_DETAIL
                    || viewType == VIEW_TYPE_EVALUATE_EMPTY || viewType == VIEW_TYPE_EVALUATE_EMPTY2
                    || viewType == VIEW_TYPE_EVALUATE_TOAST || viewType == VIEW_TYPE_EVALUATE_TOAST2 || viewType == VIEW_TYPE_EVALUATE_GUIDE) {
                return viewType;
            }else if(viewType == 0 && commentEntity.adsModel != null){
                String adstype = commentEntity.adsModel.ad_type;
                if(!TextUtils.isEmpty(adstype)) {
                    if("picture_txt".equals(adstype)) {
                        return T_AD_NORMAL;
                    }else if("big_picture_txt".equals(adstype)) {
                        return T_AD_COVER;
                    }else if("three_picture_txt".equals(adstype)) {
                        return T_AD_ALBUM;
                    }else if("banner".equals(adstype)) {
                        return T_AD_BANNER;
                    }else if("picture_txt_download".equals(adstype)) {
                        return T_AD_NORMAL_DOWNLOAD;
                    }else if("big_picture_txt_download".equals(adstype)) {
                        return T_AD_COVER_DOWNLOAD;
                    }else if("one_picture_txt".equals(adstype)) {
                        return T_AD_ONE_COVER;
                    }
                }
            }
        }

        // Fallback codes: type 0 gives 0, type 4 gives 2, and any other type gives 1. For example,
        // an entity of type 7 without video gives 1. None of these match a branch in
        // onCreateViewHolder, so all three make a plain comment row, held in separate recycling
        // pools.
        if(viewType == 0) {
            return 0;
        }else if(viewType == 4) {
            return 2;
        }else {
            return 1;
        }
    }

    /**
     * 文字视图
     */
    private final class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitleView;
        private Button mSortBtn;
        TitleViewHolder(View itemView) {
            super(itemView);

            mTitleView = (TextView) itemView.findViewById(R.id.text);
            mSortBtn = (Button) itemView.findViewById(R.id.sort);
        }
    }

    /**
     * 视频类型
     */
    private final  class VideoViewHolder extends PlayerEvaluateViewHolder{

        VideoViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives a Thumb2Model and an int position; only video rows are given an instance.
     */
    public interface OnPlayListener {
        void playResult(Thumb2Model item, int position);
    }

    /**
     * Plain holder for ad rows and for the blank row of a null entity; ad binding goes through the
     * item view itself.
     */
    private final class AdsViewHolder extends RecyclerView.ViewHolder{
        AdsViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Reports false to the base load-more adapter.
     */
    @Override
    public boolean isLoadMoreTypeNormal() {
        return false;
    }

    /**
     * Shared by every title row; the clicked view is cast to Button, which dealOnSort then
     * updates.
     */
    private View.OnClickListener mSortOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dealOnSort((Button) v);
        }
    };

    /**
     * Shared by comment and video rows. The clicked view's tag must be an Integer row index into
     * mCommentList; any other tag, or none, is ignored. The user id is joined to an empty string
     * to pass it as text, and mScheme is forwarded to the profile screen.
     */
    private View.OnClickListener mHeadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() == null || !(v.getTag() instanceof Integer)) {
                return;
            }
            CommentEntity commentEntity = mCommentList.get((Integer) v.getTag());
            UserProfileNavigator.openUserProfile((Context)mContext, commentEntity.getUser().getUsername(), commentEntity.getUser().getLogined_at(), commentEntity.getUser().getId() + "", commentEntity.getUser().getAvatar(), mScheme);
        }
    };
    /**
     * Wraps an item_evaluate_detail row whose root view is itself the EvaluateView.
     */
    private class EvaluateViewHolder extends RecyclerView.ViewHolder {

        private EvaluateView mEvaluateView;

        EvaluateViewHolder(View itemView) {
            super(itemView);
            mEvaluateView = (EvaluateView) itemView;
        }
    }

    /**
     * Shared by both empty layouts, each of which must contain a TextView with id empty.
     */
    private class EvaluateEmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mContent;

        EvaluateEmptyViewHolder(View itemView) {
            super(itemView);
            mContent = (TextView) itemView.findViewById(R.id.empty);
        }
    }

    /**
     * Shared by both toast layouts, each of which must contain a TextView with id toast_text.
     */
    private class EvaluateToastViewHolder extends RecyclerView.ViewHolder {
        private TextView mToastView;

        EvaluateToastViewHolder(View itemView) {
            super(itemView);
            mToastView = (TextView)itemView.findViewById(R.id.toast_text);
        }
    }

    /**
     * Holds the guide image, whose click removes the guide entity from the list.
     */
    private class EvaluateGuideViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView mGuideView;
        EvaluateGuideViewHolder(View itemView) {
            super(itemView);
            mGuideView = (SimpleDraweeView)itemView.findViewById(R.id.iv_toast);
        }
    }
    /**
     * Holds the level text, sized and coloured per entity, and the rule link that opens the
     * entity's scheme.
     */
    private class LevelViewHolder extends RecyclerView.ViewHolder {
        private TextView mLevelView;

        private TextView mLevelRule;

        LevelViewHolder(View itemView) {
            super(itemView);
            mLevelView = (TextView) itemView.findViewById(R.id.level);
            mLevelRule = (TextView) itemView.findViewById(R.id.level_rule);
        }
    }
}
