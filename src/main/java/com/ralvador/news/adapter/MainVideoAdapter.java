/*
 * Binds a vertical list of video posts into RecyclerView rows and keeps at most one of them
 * playing, remembered as an adapter position in mPlayPosition. Playback itself is handed to an
 * OnListListener: the scroll listener set up in init stops the player when the playing item
 * scrolls out, and calls autoPlay when scrolling settles; autoPlay, the play button and the first
 * bind of position 0 each set mPlayPosition before asking the listener to play. Setting or
 * appending a list also preloads each item's video source. Each row wires like, comment and share
 * actions to the model it shows. A comment request made while logged out is saved in the temp
 * fields until gotoPublish replays it.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import router.SchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.module.news.databinding.ItemMainvideoBinding;
import com.ralvador.news.IAppPage;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.PendantItemModel;
import com.ralvador.news.fragment.CommentDialogFragment;
import com.ralvador.news.model.MainVideoDetailModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.AppConfig;
import com.ralvador.news.util.CommentLayoutUtils;
import com.ralvador.news.util.ContentTextUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.util.UserProfileNavigator;
import com.ralvador.news.view.InputDialog;
import com.ralvador.videolib.play.VideoPlayerManager;
import com.ralvador.videolib.utils.ScreenUtils;
import com.alvoro.core.Lang;
import com.facebook.drawee.drawable.ScalingUtils;
import com.kk.taurus.playerbase.log.PLog;
import com.kk.taurus.playerbase.entity.DataSource;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainVideoAdapter extends RecyclerView.Adapter {
    List<MainVideoDetailModel> list;
    private final String TAG = "MainVideoAdapter";
    LikeCallBack mLikeCallBack;
    private OnListListener onListListener;
    /**
     * Adapter position of the item handed to the player, or -1 when none is; every method here
     * that starts or stops playback reads or writes it.
     */
    private int mPlayPosition = -1;
    Context context;
    private IAppPage mpage;
    /**
     * mFromComment hides the action, info and comment input areas of every row; jump is true while
     * a comment request made while logged out is waiting for gotoPublish.
     */
    boolean mFromComment,jump;
    /**
     * When set, rows hide the comment input bar and the video area gets no bottom margin.
     */
    boolean mFromDiLi;
    RecyclerView mRecycler;
    /**
     * Screen Y of the recycler's top edge, captured once after the first global layout;
     * getItemVisibleRectHeight measures against it.
     */
    private int mVerticalRecyclerStart;
    /**
     * Screen height, used to clip the part of a video area that runs below the screen.
     */
    private int mScreenH;

    /**
     * Arguments of the last showPublishDialog call made while logged out, kept so gotoPublish can
     * repeat that call after login.
     */
    boolean mTempShowEmoj;
    String mTempType, mTempArticleId,mTempQuoteId,mTempParentCommentId;
    InputDialog.OnCreateCommentListener mTempListener;


    public int getPlayPosition() {
        return mPlayPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.mPlayPosition = playPosition;
    }

    public void resetPlayPosition() {
        mPlayPosition = -1;
    }


    /**
     * The recycler must already have a LinearLayoutManager set by the time it scrolls, because
     * autoPlay casts its layout manager; init attaches its listeners right away.
     */
    public MainVideoAdapter(Context ctx, LikeCallBack likeCallBack, RecyclerView recycler, boolean fromComment,
                            boolean fromDili,
                            IAppPage page) {
        this.context = ctx;
        this.mpage = page;
        this.mLikeCallBack = likeCallBack;
        this.mRecycler = recycler;
        this.mFromComment = fromComment;
        this.mFromDiLi = fromDili;
        init();
    }

    private void init() {
        mScreenH = ScreenUtils.getScreenHeight(mRecycler.getContext());
        // The listener removes itself after its first call, so the recycler's top is read only
        // once, at the first layout pass.
        mRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                mRecycler.getLocationOnScreen(location);
                mVerticalRecyclerStart = location[1];
                mRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only SCROLL_STATE_IDLE is handled, so a new item is chosen only after scrolling
                // stops, not while dragging or flinging.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        autoPlay();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int itemVisibleRectHeight = getItemVisibleRectHeight(mPlayPosition);
                PLog.d(TAG, "OnScrollListener::onScrolled  itemVisibleRectHeight = " + itemVisibleRectHeight + " mPlayPosition = "
                        + mPlayPosition + " dy = " + dy);
                // Stops when the playing item's video area is fully out of view (height 0 or less,
                // or its holder is gone and 0 comes back). The dy != 0 check skips the onScrolled
                // call a layout pass makes without any movement.
                if (mPlayPosition >= 0 && itemVisibleRectHeight <= 0 && dy != 0) {
                    PLog.d(TAG, "OnScrollListener::onScrolled " + "stop itemVisibleRectHeight = " + itemVisibleRectHeight);
                    VideoPlayerManager.getInstance().stop();
                    mPlayPosition = -1;
                }
            }
        });
    }
    /**
     * Measures what share of the recycler each visible item covers and hands the best one to the
     * listener, unless the current item already covers at least as much.
     */
    public void autoPlay() {

        // Pick the visible item with the largest visible percentage and play it
        int firstVisiblePosition = ((LinearLayoutManager) mRecycler.getLayoutManager()).findFirstVisibleItemPosition();
        int lastVisiblePosition = ((LinearLayoutManager) mRecycler.getLayoutManager()).findLastVisibleItemPosition();

        // percents is indexed by offset from the first visible position, so entry j belongs to
        // adapter position firstVisiblePosition + j.
        float percents[] = new float[lastVisiblePosition - firstVisiblePosition + 1];
        int planPos = -1;
        for (int i = firstVisiblePosition, j = 0; i <= lastVisiblePosition; i++, j++) {
            if (mRecycler.findViewHolderForAdapterPosition(i) != null) {
                View view = ((RecyclerView.ViewHolder) mRecycler.findViewHolderForAdapterPosition(i)).itemView;
                int viewTop[] = new int[2];
                int recyclerTop[] = new int[2];
                view.getLocationOnScreen(viewTop);
                mRecycler.getLocationOnScreen(recyclerTop);
                // Offset of the item's top from the recycler's top; negative means the item starts
                // above the recycler.
                int visiableTop = viewTop[1] - recyclerTop[1];
                // Example with item height 1000 and recycler height 1800: top at -300 gives
                // (700*100)/1000 = 70; a fully contained item gives 100; top at 1200 gives
                // (600*100)/1000 = 60. The division is integer, so every percentage is a whole
                // number.
                if (visiableTop < 0) {
                    percents[j] = (visiableTop + view.getHeight()) * 100 / view.getHeight();
                } else if (visiableTop + view.getHeight() < mRecycler.getHeight()) {
                    percents[j] = 100;
                } else {
                    percents[j] = (mRecycler.getHeight() - visiableTop) * 100 / view.getHeight();
                }
                // The first item with a holder becomes the initial candidate; a later item
                // replaces it only with a strictly larger share, so on a tie the upper item wins.
                if (planPos == -1) {
                    planPos = i;
                }
                if (percents[j] > percents[planPos - firstVisiblePosition]) {
                    planPos = i;
                }
            }
        }
        PLog.d("MainVideoAdapter", "OnScrollListener::onScrollStateChanged mPlayPosition= " + mPlayPosition +" firstVisiblePosition = " + firstVisiblePosition
                + " lastVisiblePosition = " + lastVisiblePosition + " planPos = " + planPos
                + " percents len = " + percents.length);
        // No visible position had a bound holder, so there is nothing to compare or play.
        if (planPos == -1) {
            return;
        }
        // Switches only if nothing is playing, the playing item is outside the visible range, or
        // its share is strictly below the best. Example: playing at 70% against a candidate at
        // 100% switches; playing at 100% against another 100% keeps playing. A playing item with
        // no holder keeps a share of 0 and so loses to any candidate above 0.
        if (mPlayPosition == -1 || mPlayPosition < firstVisiblePosition || mPlayPosition > lastVisiblePosition
                || !(percents[mPlayPosition - firstVisiblePosition] >= percents[planPos - firstVisiblePosition])) {
            MainVideoAdapter.ViewHolder currentHolder = (MainVideoAdapter.ViewHolder) mRecycler.findViewHolderForAdapterPosition(planPos);
            if (currentHolder != null) {
                MainVideoDetailModel model = getItem(planPos);
                // Updated before the callback, so getPlayPosition already returns the new index
                // while playItem runs.
                mPlayPosition = planPos;

                // There is no null check, so setOnListListener must be called before the first
                // idle scroll or bind.
                onListListener.playItem(currentHolder, model, planPos, currentHolder.dataBinding.playerLayout);
            }
        }
    }

    public void setOnListListener(OnListListener listener) {
        this.onListListener = listener;
    }

    /**
     * Returns how many pixels of the item's video area lie between the recycler's top and the
     * bottom of the screen; 0 or less means it is out of view. Example with height 600 and
     * recycler top at 200: video top at 0 gives 600 + (0 - 200) = 400, top at -500 gives -100;
     * with screen height 2000, top at 1700 gives 300.
     */
    private int getItemVisibleRectHeight(int position) {
        ViewHolder ctlHolder = getItemHolder(position);
        if (ctlHolder == null) {
            return 0;
        }
        int[] location = new int[2];
        ctlHolder.dataBinding.videoLayout.getLocationOnScreen(location);
        int viewHeight = ctlHolder.dataBinding.videoLayout.getHeight();


        if (location[1] <= mVerticalRecyclerStart) {
            viewHeight += location[1] - mVerticalRecyclerStart;
        } else if (location[1] + viewHeight >= mScreenH) {
            viewHeight = mScreenH - location[1];
        }
        return viewHeight;
    }

    /**
     * Returns null for -1, for positions with no bound holder, and for holders of another class,
     * so callers must check before using dataBinding.
     */
    private ViewHolder getItemHolder(int position) {
        RecyclerView.ViewHolder vh = mRecycler.findViewHolderForAdapterPosition(position);
        if (vh == null || !(vh instanceof ViewHolder)) {
            return null;
        }
        return (ViewHolder) vh;
    }


    /**
     * Holder of the playing item, or null when nothing plays or its row is not bound right now.
     */
    public ViewHolder getCurrentHolder() {
        if (mPlayPosition == -1) {
            return null;
        }

        return getItemHolder(mPlayPosition);
    }
    /**
     * The item is inflated without a parent, so its layout params are set again in bind. Only type
     * 0 gets a holder here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mainvideo, null));
                PLog.d("MainVideoAdapter", "onCreateViewHolder position ");
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case 0:
                final ViewHolder vh = (ViewHolder) holder;
                final MainVideoDetailModel model = list.get(position);
                vh.bind(context, model, position);
                break;

        }
    }

    /**
     * The default getItemViewType of RecyclerView.Adapter also returns 0, so every position,
     * including null entries, ends up as type 0; a null model is then handled by the early return
     * in bind.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < 0 || position >= list.size()) {
            return super.getItemViewType(position);
        }
        if (list.get(position) == null)
            return super.getItemViewType(position);
        else
            return 0;

    }

    /**
     * Keeps the given list object itself rather than a copy, so later addList calls append to the
     * caller's list.
     */
    public void setList(List<MainVideoDetailModel> list) {
        PLog.d("MainVideoAdapter", "setlist");
        this.list = list;
        notifyDataSetChanged();
        addCacheTask(list);
    }

    /**
     * getItemCount is read after addAll, so the insert range starts at the old size: 10 existing
     * plus 5 new gives a count of 15 and the range (10, 5). A null argument changes nothing.
     */
    public void addList(List<MainVideoDetailModel> list) {
        if (list != null) {
            if (this.list == null)
                this.list = new ArrayList<>();
            this.list.addAll(list);
            notifyItemRangeInserted(getItemCount() - list.size(), list.size());
            addCacheTask(list);
        }
    }

    public List<MainVideoDetailModel> getList() {
        return list;
    }

    /**
     * Preloads only when the network type is not 1 or a play click has been recorded, which is the
     * same test bind uses to hide playerLayout. Items with no video_info or an empty source are
     * skipped.
     */
    private void addCacheTask(List<MainVideoDetailModel> list) {
        if (NetworkUtils.getNetworkType(context) != 1
                || AppConfig.lastPlayClickTime != 0) {
            if (list != null && list.size() != 0) {
                for (MainVideoDetailModel model : list) {
                    if (model != null && model.video_info != null && !Lang.isEmpty(model.video_info.getVideo_src())) {
                        DataSource source = new DataSource(model.video_info.getVideo_src());
                        HashMap<String, String> headers = new HashMap<>();
                        // Cover, size, type, ids and token travel with the source as string extras
                        // under these keys.
                        headers.put("data_source_video_cover", model.video_info.getVideo_img());
                        headers.put("data_source_video_width", model.video_info.getVideo_width());
                        headers.put("data_source_video_height", model.video_info.getVideo_height());
                        headers.put("data_source_video_type", model.type);
                        headers.put("data_source_video_id", model.id);
                        headers.put("data_source_tt_vid", model.video_info.getVid());
                        headers.put("data_source_tt_token", model.video_info.getVid_token());
                        source.setExtra(headers);
                        VideoPlayerManager.preload(source);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Returns null for a null list or any position outside 0..size-1 instead of throwing.
     */
    public MainVideoDetailModel getItem(int position) {
        return list != null && list.size() - 1 >= position && position >= 0 ? list.get(position) : null;
    }


    /**
     * Both methods are called before the adapter changes its own like count, and only when a
     * callback was passed in.
     */
    public interface LikeCallBack {
        void like(LikeButton likeButton, MainVideoDetailModel mainVideoDetailModel);

        void unlike(LikeButton likeButton, MainVideoDetailModel mainVideoDetailModel);
    }

    /**
     * Row holder that fills every view of item_mainvideo from one MainVideoDetailModel and sets
     * all of its click handlers.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ItemMainvideoBinding dataBinding;

        public ViewHolder(View view) {
            super(view);

            dataBinding = android.databinding.DataBindingUtil.bind(view);
        }

        public void bind(final Context ctx, final MainVideoDetailModel md, int position) {
            PLog.d("VIDEOADAPTER", "bind pos = " + position);
            // Makes the item fill the recycler, since it was inflated with no parent and has no
            // params from the layout.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            itemView.setLayoutParams(params);
            // A null model or context returns before any view is reset, so a reused holder keeps
            // whatever its earlier bind set.
            if (md == null || ctx == null)
                return;

            if (md.video_info != null) {
            int width = Lang.parseInt(md.video_info.getVideo_width(), 0);
            int height = Lang.parseInt(md.video_info.getVideo_height(), 0);
            ViewGroup.LayoutParams lp = dataBinding.videoCover.getLayoutParams();
            // Ratio of height to width. For 1080x1920 it is about 1.78, so the cover is made
            // screen-wide with its height scaled and center-cropped; for 1920x1080 it is 0.5625,
            // so the same sizing uses fit-center. A width of 0 gives 0 and the height falls back
            // to MATCH_PARENT.
            float dex = width > 0 ? (float) height / (float) width : 0;
            if (dex >= 1.7) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = (int) ((float) height / (float) width * ScreenUtils.getScreenWidth(ctx));
                dataBinding.videoCover.setLayoutParams(lp);
                dataBinding.videoCover.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            } else {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = width > 0 ? (int) ((float) height / (float) width * ScreenUtils.getScreenWidth(ctx)) : ViewGroup.LayoutParams.MATCH_PARENT;
                dataBinding.videoCover.setLayoutParams(lp);
                dataBinding.videoCover.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);//CENTER_CROP不会被拉伸；FIT_CENTER不会被裁剪
            }
            dataBinding.videoCover.setImageURI(AppUtils.getImageUrl(md.video_info.getVideo_img()));
            // Duration and size fall back to the not-available text when empty.
            dataBinding.videoSize.setText(ctx.getString(com.renvato.core.R.string.video_size_new, TextUtils.isEmpty(md.video_info.getVideo_time()) ?
                    ctx.getString(com.renvato.core.R.string.not_available_tip) : md.video_info.getVideo_time()
                    , TextUtils.isEmpty(md.video_info.getSize()) ?
                    ctx.getString(com.renvato.core.R.string.not_available_tip) : md.video_info.getSize()));
            }
            // playerLayout shows only when the network type is 1 and no play click has been
            // recorded yet in the shared AppConfig field.
            if (NetworkUtils.getNetworkType(ctx) != 1 || AppConfig.lastPlayClickTime != 0) {
                dataBinding.playerLayout.setVisibility(View.GONE);
            } else {
                dataBinding.playerLayout.setVisibility(View.VISIBLE);
            }

            // Records the click time in AppConfig, which from then on hides playerLayout in later
            // binds and turns on preloading in addCacheTask.
            dataBinding.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataBinding.playerLayout.setVisibility(View.GONE);
                    AppConfig.lastPlayClickTime = System.currentTimeMillis();
                    mPlayPosition = position;
                    onListListener.playItem(ViewHolder.this, md, position, dataBinding.playerLayout);
                }
            });
            PLog.d("MainVideoAdapter", "MainVideo::bind position = " + position);
            // The first bind of position 0 starts it playing if nothing plays yet; later rebinds
            // of position 0 do not, because mPlayPosition is then no longer -1.
            if (position == 0 && mPlayPosition == -1) {
                mPlayPosition = 0;
                onListListener.playItem(this, md, position, dataBinding.playerLayout);

            }

            // Rows opened from comments show only the video.
            if (mFromComment) {
                //隐藏下面的交互区
                dataBinding.actionLayout.setVisibility(View.GONE);
                dataBinding.commentInputLayout.setVisibility(View.GONE);
                dataBinding.infoLayout.setVisibility(View.GONE);
            } else {
                dataBinding.actionLayout.setVisibility(View.VISIBLE);
                dataBinding.infoLayout.setVisibility(View.VISIBLE);
                dataBinding.commentInputLayout.setVisibility(mFromDiLi?View.GONE:View.VISIBLE);
                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) dataBinding.videoLayout.getLayoutParams();
                // The bottom margin keeps the video clear of the comment bar; with mFromDiLi the
                // bar is hidden, so the margin is 0.
                int margin = mFromDiLi
                    ? 0
                    : (int) ctx.getResources().getDimension(R.dimen.video_bottom_comment_height);
                lp1.bottomMargin = margin;
                // Empty or "0" counters show the action label instead of a number.
                boolean hasComment = !TextUtils.isEmpty(md.comments_total) && !"0".equals(md.comments_total);
                boolean hasLike = !TextUtils.isEmpty(md.up_total) && !"0".equals(md.up_total);
                dataBinding.likeCount.setText(hasLike ? md.up_total : ctx.getString(R.string.video_like));
                dataBinding.commentCount.setText(hasComment ? md.comments_total : ctx.getString(R.string.video_comment));

                boolean hasShare = !TextUtils.isEmpty(md.share_total) && !"0".equals(md.share_total);
                dataBinding.shareCount.setText(hasShare ? md.share_total : ctx.getString(R.string.video_share));
                ContentTextUtils.setContentText(ctx, dataBinding.contentText, md.content);

                // An author takes priority over a feed account; with neither, the author area is
                // hidden and any name or pendants from an earlier bind are cleared.
                if (md.author != null) {
                    dataBinding.authorLayout.setVisibility(View.VISIBLE);
                    dataBinding.avatar.setImageURI(AppUtils.getImageUrl(md.author.avatar));
                    dataBinding.userName.setText(md.author.username);

                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserProfileNavigator.navigateTo(ctx, md.author.username, "", md.author.id + "", md.author.avatar, null);
                        }
                    };
                    dataBinding.userName.setOnClickListener(clickListener);
                    dataBinding.avatar.setOnClickListener(clickListener);
                    CommentLayoutUtils.showPendants(ctx, dataBinding.pendantLayout, md.author.pendant, true, 0);
                } else if(md.feed_account != null) {
                    dataBinding.authorLayout.setVisibility(View.VISIBLE);
                    dataBinding.avatar.setImageURI(AppUtils.getImageUrl(md.feed_account.icon));
                    dataBinding.userName.setText(md.feed_account.name);

                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = SchemeRouter.getInstance().buildIntent(ctx, "ralvador:///feed/column/" + md.feed_account.user_id);
                            if (intent != null) {
                                ctx.startActivity(intent);
                            }
                        }
                    };
                    dataBinding.userName.setOnClickListener(clickListener);
                    dataBinding.avatar.setOnClickListener(clickListener);
                    // A medal URL becomes a single 14x14 pendant. The list is rebuilt on each
                    // bind, so rebinding does not add it twice.
                    if (!TextUtils.isEmpty(md.feed_account.medal_url)){
                        md.feed_account.pendant = new ArrayList<>();
                        PendantItemModel pendant = new PendantItemModel();
                        pendant.url = md.feed_account.medal_url;
                        pendant.width = 14;
                        pendant.height = 14;
                        md.feed_account.pendant.add(pendant);
                    }
                    CommentLayoutUtils.showPendants(ctx, dataBinding.pendantLayout, md.feed_account.pendant, true, 0);
                }else{
                    dataBinding.authorLayout.setVisibility(View.GONE);
                    dataBinding.userName.setText("");
                    dataBinding.pendantLayout.removeAllViews();

                }
                // One listener per bind, shared by the comment button and the input bar, so a
                // posted comment updates this row's count.
                final CommentCreateListener createListener = new CommentCreateListener(md, dataBinding.commentCount);
                dataBinding.commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // show_comments of 0 blocks commenting with a toast.
                        if (md.show_comments == 0) {
                            ToastUtils.show(ctx.getString(R.string.can_not_commment));
                            return;
                        }
                        // With existing comments, a comment list dialog opens; this casts ctx, so
                        // it must be a FragmentActivity. With none, the input dialog opens
                        // directly.
                        if (!TextUtils.isEmpty(md.comments_total) && !"0".equals(md.comments_total)) {
                            FragmentActivity fragmentActivity = (FragmentActivity) ctx;
                            CommentDialogFragment dialogFragment = CommentDialogFragment.newInstance(md.id, md.type);
                            dialogFragment.setCommentListener(createListener, mpage);
                            dialogFragment.show(fragmentActivity.getSupportFragmentManager(), "dialog");
                        } else {
                            showPublishDialog(false,md.type, md.id,null,null, createListener);
                        }
                    }
                });
                dataBinding.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing happens when the model has no share data.
                        if(md.share_data==null)
                            return;
                        ARouter.getInstance().build("/app/SocialShare")
                                .withString("content", md.share_data.getContent())
                                .withString("title", md.share_data.getTitle())
                                .withString("url", md.share_data.getUrl())
                                .withString("type", "talk")
                                .withString("id", md.id)
                                .withString("thumb", md.share_data.getShare_thumb_url())
                                .withTransition(com.renvato.core.R.anim.translate_up, com.renvato.core.R.anim.translate_down)
                                .navigation();
                    }
                });
                dataBinding.likeButton.setLiked(md.is_up == 1);
                dataBinding.likeButton.setOnLikeListener(new OnLikeListener() {
                    @Override
                    public void liked(LikeButton likeButton) {
                        if (mLikeCallBack != null) {
                            mLikeCallBack.like(likeButton, md);
                        }
                        // Increments up to the 9999 cap: "9998" becomes "9999", "9999" stays. A
                        // non-numeric count is left unchanged in the catch. An empty or "0" count
                        // becomes "1".
                        int like = 0;
                        if (!TextUtils.isEmpty(md.up_total) && !"0".equals(md.up_total)) {
                            try {
                                like = Integer.parseInt(md.up_total);
                                //support 9999+
                                if (like < 9999) {
                                    like++;
                                    md.up_total = String.valueOf(like);
                                    dataBinding.likeCount.setText(md.up_total);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        } else {
                            md.up_total = "1";
                            dataBinding.likeCount.setText(md.up_total);
                        }

                    }

                    @Override
                    public void unLiked(LikeButton likeButton) {
                        if (mLikeCallBack != null) {
                            mLikeCallBack.unlike(likeButton, md);
                        }
                        try {
                            int like = Integer.parseInt(md.up_total);
                            if (like > 0 && like < 10000) {
                                like--;
                                md.up_total = String.valueOf(like);
                                if(like == 0){
                                    dataBinding.likeCount.setText(ctx.getString(R.string.video_like));
                                }else {
                                    dataBinding.likeCount.setText(md.up_total);
                                }
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                });

                dataBinding.commentInputLayout.setVisibility(mFromDiLi ? View.GONE : View.VISIBLE);
                // Handlers are set to null as well as the hint changed, so a reused holder keeps
                // no handlers from a commentable item.
                if (md.show_comments == 0) {
                    dataBinding.commentHint.setText(ctx.getString(R.string.can_not_commment));
                    dataBinding.emojiButton.setOnClickListener(null);
                    dataBinding.commentHint.setOnClickListener(null);
                    dataBinding.commentInputLayout.setOnClickListener(null);
                } else {
                    dataBinding.commentHint.setText(ctx.getString(R.string.hint_create_comment));
                    View.OnClickListener onclick = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPublishDialog(false,md.type, md.id,null,null, createListener);
                        }
                    };

                    // The emoji button opens the same dialog with the emoji panel already shown.
                    dataBinding.emojiButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPublishDialog(true,md.type, md.id,null,null, createListener);
                        }
                    });

                    dataBinding.commentHint.setOnClickListener(onclick);

                    dataBinding.commentInputLayout.setOnClickListener(onclick);

                }
            }
        }

    }

    /**
     * When logged out, opens the login route and saves every argument with jump set, to be
     * replayed by gotoPublish. When logged in, opens an InputDialog with the keyboard set to show,
     * the emoji panel if requested, the target ids and the create listener.
     */
    private void showPublishDialog(boolean showEmoj,String type,String articleId,String quoteId,String ParentId,InputDialog.OnCreateCommentListener listener){
        if (!AppUtils.isLogin(context)) {
            ARouter.getInstance().build("/BnUserCenter/Login")
                    .withBoolean("jump_when_success", false)
                    .withString("msg_refer", "")
                    .navigation();
            mTempShowEmoj = showEmoj;
            mTempType = type;
            mTempArticleId= articleId;
            mTempQuoteId = quoteId;
            mTempParentCommentId= ParentId;
            mTempListener= listener;
            jump = true;
        } else {
            InputDialog dialog = new InputDialog(context, mpage);
            Window win = dialog.getWindow();
            win.getAttributes();
            win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            dialog.show();
            if (showEmoj)
                dialog.showEmoj();
            dialog.setArgument(type, articleId, quoteId, ParentId);
            dialog.setOnCreateListener(listener);
            dialog.setOnCreateListener(listener);
        }
    }
    /**
     * Replays a saved request only while one is pending and the user is now logged in; otherwise
     * jump stays true, so a later call can still replay it.
     */
    public void gotoPublish() {
        if (jump) {
            if (AppUtils.isLogin(context)) {
                showPublishDialog(mTempShowEmoj,mTempType, mTempArticleId,mTempQuoteId,mTempParentCommentId, mTempListener);
                jump = false;
            }
        }
    }

    /**
     * Counts a newly created comment into its model and its row's comment label.
     */
    public class CommentCreateListener implements InputDialog.OnCreateCommentListener {

        MainVideoDetailModel video;
        TextView commentView;

        public CommentCreateListener(MainVideoDetailModel video, TextView commentView) {
            this.video = video;
            this.commentView = commentView;
        }


        @Override
        public void onCreate(CommentEntity comment) {
            if (comment != null && context != null && commentView != null && video != null) {
                // Empty or "0" becomes "1"; otherwise the count is incremented up to 9999 ("9999"
                // stays 9999); a non-numeric count is left unchanged in the catch.
                if (TextUtils.isEmpty(video.comments_total) || video.comments_total.equals("0")) {
                    commentView.setText("1");
                    video.comments_total = "1";
                } else {
                    int comments;
                    try {
                        comments = Integer.parseInt(video.comments_total);
                        if (comments < 9999) {
                            comments++;
                        }
                        video.comments_total = String.valueOf(comments);
                        commentView.setText(video.comments_total);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Receives the holder, model, position and the row's playerLayout whenever the adapter wants
     * an item played, and does the playback itself.
     */
    public interface OnListListener {
        void playItem(ViewHolder holder, MainVideoDetailModel model, int position, RelativeLayout parent);
    }

}
