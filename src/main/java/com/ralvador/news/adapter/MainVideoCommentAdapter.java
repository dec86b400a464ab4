/*
 * Backs the video comment list: each non-null CommentEntity in the list becomes a comment row of
 * view type 0, while null entries and positions past the list take their view type from
 * LoadMoreRecyclerViewAdapter, which also creates and binds rows of type 100. The inner ViewHolder
 * fills one row from one entity: avatar, nickname, agree icon and count, content, and a
 * MainVideoMoreCommentView. It wires in the listeners, popup view, type, page and article id
 * stored by the constructor and setArticleId. AgreeImageCallback resizes the agree icon once its
 * image loads or fails.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.core.fresco.FrescoUtils;
import com.ralvador.module.news.R;
import com.ralvador.module.news.databinding.CommentItemBinding;
import com.ralvador.news.IAppPage;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.CommentLayoutUtils;
import com.ralvador.news.util.ContentTextUtils;
import com.ralvador.news.util.UserProfileNavigator;
import com.ralvador.news.view.MainVideoMoreCommentView;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 视频的评论列表
 */
public class MainVideoCommentAdapter extends LoadMoreRecyclerViewAdapter {
    Context context;
    String mAgreePath;
    String mAgreeHighPath;
    String mType;
    View.OnTouchListener mOnTouchListener;
    MainVideoMoreCommentView.OnCloseListener mOnCloseListener;
    AgreeClickListener mAgreeOnClickListener;
    View mPopupView;
    String mArticleId;
    List<CommentEntity> list;
    MainVideoAdapter.CommentCreateListener commentListener;
    private IAppPage mPage;

    public MainVideoCommentAdapter(Context context, String type, View.OnTouchListener listener
            , MainVideoMoreCommentView.OnCloseListener onCloseListener, AgreeClickListener agreeClickListener
            , View popupView, MainVideoAdapter.CommentCreateListener commentListener, IAppPage page) {
        super(context);
        this.context = context;
        mAgreePath = AppUtils.getAgreeIconPath(context);
        mAgreeHighPath = AppUtils.getAgreeHighIconPath(context);
        mType = type;
        mOnTouchListener = listener;
        mOnCloseListener = onCloseListener;
        mAgreeOnClickListener = agreeClickListener;
        mPopupView = popupView;
        this.commentListener = commentListener;
        setVideo(true);
        mPage = page;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 0 is a comment row and type 100 is built by the base class; any other type returns
        // null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_main_video_comment, null));
                break;
            case 100:
                holder = super.onCreateViewHolder(viewGroup, viewType);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                ((ViewHolder) viewHolder).bind(list.get(position), position);
                break;
            case 100:
                super.onBindViewHolder(viewHolder, position);
                break;
            default:
                break;
        }
    }

    public CommentEntity getItem(int position) {
        // Returns null for a null list, a negative position or one at or past the end, so callers
        // can probe positions without range checks.
        return list == null ? null : position >= 0 && position < list.size() ? list.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        // With no list set, every position reports type 0.
        if (list == null) {
            return 0;
        }
        // A non-null entity in range is type 0; a null entry or an out-of-range position defers to
        // the base class. For example, with three comments, position 3 asks the base class for its
        // type.
        return position >= 0 && position < list.size() ? list.get(position) == null ?
                super.getItemViewType(position) : 0 : super.getItemViewType(position);
    }

    /**
     * The caller's list reference is stored, not copied, and the whole list is redrawn.
     */
    public void setList(List<CommentEntity> elist) {
        list = elist;
        notifyDataSetChanged();
    }

    public List<CommentEntity> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * This value is read at bind time and passed to each row's more-comment view, so rows bound
     * before this call receive null.
     */
    public void setArticleId(String id) {
        mArticleId = id;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CommentItemBinding dataBinding;

        public ViewHolder(View itemView) {
            super(itemView);
            dataBinding = DataBindingUtil.bind(itemView);
        }

        public void bind(final CommentEntity entity, int position) {
            if (entity == null) {
                return;
            }
            // Records the row's current position on the entity itself.
            entity.position = position;
            final UserEntity user = entity.getUser();
            // Visibility is set on both branches because holders are reused, and a row without a
            // user must not keep the previous row's user block.
            if (user == null) {
                dataBinding.userLayout.setVisibility(View.GONE);
            } else {
                dataBinding.userLayout.setVisibility(View.VISIBLE);
                dataBinding.avatar.setController(FrescoUtils.buildController(user.getAvatar()));
                // Avatar, nickname and comment layout are tagged with the position, and the agree
                // count with the comment id, so handlers given only the view can tell which row it
                // belongs to.
                dataBinding.avatar.setTag(position);
                dataBinding.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserProfileNavigator.open(context, user.getUsername(), user.getLogined_at(), String.valueOf(user.getId()), user.getAvatar(), null);
                    }
                });
                dataBinding.nickname.setTag(position);
                dataBinding.nickname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserProfileNavigator.open(context, user.getUsername(), user.getLogined_at(), String.valueOf(user.getId()), user.getAvatar(), null);
                    }
                });
                dataBinding.agreeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The agree listener may be null from the constructor; when present it
                        // gets the comment id, not the position.
                        if (mAgreeOnClickListener != null) {
                            mAgreeOnClickListener.onClick(entity.getId());
                        }
                    }
                });
                // Recommended comments load the highlighted icon with the agree drawable as
                // fallback; the rest load the normal icon with the grey drawable.
                if (entity.isRecommend()) {
                    dataBinding.agreeIcon.setController(AppUtils.buildAgreeController(dataBinding.agreeIcon,
                            "file://" + mAgreeHighPath, new AgreeImageCallback(context, dataBinding.agreeIcon, R.drawable.agree)));
                } else {
                    dataBinding.agreeIcon.setController(AppUtils.buildAgreeController(dataBinding.agreeIcon, "file://" + mAgreePath,
                            new AgreeImageCallback(context, dataBinding.agreeIcon, R.drawable.agree_grey)));
                }
                // An empty up count shows "0", and that same text is measured below so the width
                // matches what is displayed.
                String text = TextUtils.isEmpty(entity.getUp()) ? "0" : entity.getUp();
                dataBinding.agreeCount.setText(text);

                dataBinding.agreeCount.setTag(entity.getId());

                int nicknameLayoutRightPadding = Lang.dip2px(12.0f);
                int commentLikeIconPadding = Lang.dip2px(4.0f);
                int commentMarginRight = Lang.dip2px(30.0f);
                int nicknameLeftMargin = Lang.dip2px(6.0f);
                int moreMenuRightPadding = Lang.dip2px(20.0f);
                // likeTextWidth already contains commentMarginRight, so the subtraction below
                // removes it twice.
                int likeTextWidth = commentMarginRight + CommentLayoutUtils.measureTextWidth(dataBinding.agreeCount, text);
                // The fixed terms are dip2px of 12, 4, 30, 30, 6 and 20, plus the measured count
                // text. For example, at a scale of 1, a 1080 px screen and 20 px of text give 1080
                // - 102 - 20 = 958 px for the nickname.
                int nicknameMaxWidth = Lang.getScreenWidth() - nicknameLayoutRightPadding - commentLikeIconPadding
                        - commentMarginRight - likeTextWidth - nicknameLeftMargin - moreMenuRightPadding;
                CommentLayoutUtils.setupUserInfo(null, context, user, dataBinding.userLayout, dataBinding.userInfoLayout,
                        dataBinding.nickname, position, "comment_first_page", nicknameMaxWidth, entity.isIs_host(), null);
            }

            String content = entity.getContent();
            // Empty content also clears the text before hiding it, so a reused holder shows no
            // stale comment.
            if (!TextUtils.isEmpty(content)) {
                dataBinding.commentContent.setVisibility(View.VISIBLE);
                ContentTextUtils.setContentText(context, dataBinding.commentContent, entity.getContent());
            } else {
                dataBinding.commentContent.setText("");
                dataBinding.commentContent.setVisibility(View.GONE);
            }
            MainVideoMoreCommentView subCommentLayout = (MainVideoMoreCommentView) dataBinding.moreCommentView;
            // Listeners are reassigned on every bind because the sub-comment view is reused across
            // entities.
            subCommentLayout.setOnCloseListener(mOnCloseListener);
            subCommentLayout.setCommentListener(commentListener);
            subCommentLayout.setup(entity, itemView, position, mArticleId, mType, mPopupView, mPage);
            dataBinding.commentLayout.setTag(position);
            // The single touch listener is shared by all rows and can use the position tag set
            // just above.
            dataBinding.commentLayout.setOnTouchListener(mOnTouchListener);
        }
    }

    /**
     * Sizes the agree icon from the result of its image load, keeping the layout height fixed.
     */
    class AgreeImageCallback implements AppUtils.AgreeCallBack {
        private Context context;
        private SimpleDraweeView imageView;
        private int placeholderResId;

        public AgreeImageCallback(Context context, SimpleDraweeView imageView, int placeholderResId) {
            this.context = context;
            this.imageView = imageView;
            this.placeholderResId = placeholderResId;
        }

        @Override
        public void onSuccess(int width, int height) {
            if (context != null && imageView != null) {
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                // Keeps the image's aspect ratio at the current height. For example, a 40 px high
                // view and a 60 x 30 image give 40 * 60 / 30 = 80 px wide.
                layoutParams.width = layoutParams.height * width / height;
                imageView.setLayoutParams(layoutParams);
            }
        }

        @Override
        public void onFail() {
            if (context != null && imageView != null) {
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                // On failure the view becomes a square of its height and shows the placeholder
                // resource given for this row.
                layoutParams.width = layoutParams.height;
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(placeholderResId);
            }
        }
    }

    public interface AgreeClickListener {
        void onClick(String id);
    }
}
