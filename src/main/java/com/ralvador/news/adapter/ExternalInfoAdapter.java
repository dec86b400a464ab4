/*
 * Backs a pinned-section list that shows a header for an ExternalInfoModel, comment rows, section
 * titles and a top load-more row. Each row's kind comes from the type field of the CommentEntity
 * at that position, so getView, getItemViewType and isItemViewTypePinned all read the same list
 * that setModel, setCommentList and the list's owner change. Comment rows are bound through a
 * reused CommentViewHolder, and clicking a row's avatar opens that commenter through the position
 * stored in the avatar's tag. Subclasses supply loadMoreFromTop, which the top row's click calls,
 * and header views are recycled when the list scraps them.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.news.R;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.ExternalInfoModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ChatUserNameBinder;
import com.ralvador.news.util.CommentIntentHelper;
import com.ralvador.news.view.ExternalInfoHeadView;
import com.ralvador.news.view.MarkTextView;
import com.ralvador.news.view.PinnedSectionListView;
import com.ralvador.news.view.UnifyImageView;
import com.facebook.drawee.interfaces.DraweeController;

import java.util.List;

public abstract class ExternalInfoAdapter extends BaseAdapter implements
		AbsListView.RecyclerListener,
		PinnedSectionListView.PinnedSectionListAdapter {

	private Context context;
	/**
	 * Held by reference, not copied, so setModel clears and refills the owner's own list; getCount
	 * returns 0 while it is null.
	 */
	private List<CommentEntity> commentList;

	private String type;
	private String mScheme;

	private ExternalInfoModel model;
	private int sectionHeight;
	/**
	 * Pushed into the model's shown state only on the first header bind, guarded by isFirstShow in
	 * getView.
	 */
	boolean mTranslateAutoShow = false;

    /**
     * Reads the row position that setChildViewData stored in the avatar's tag and opens that
     * comment's user; views without an Integer tag are ignored.
     */
    private View.OnClickListener mHeadClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getTag() != null && v.getTag() instanceof Integer) {
				CommentEntity entity = commentList.get((Integer) v.getTag());

                CommentIntentHelper.openCommentUser(context, entity, mScheme);
			}
		}
	};
    private String mAgreePath;
    private String mAgreeHighPath;
    private View.OnClickListener mOnLoveTeamClickListener;

    public ExternalInfoAdapter(
            Context context,
            List<CommentEntity> commentList,
            String type,
            String scheme,
            View.OnClickListener onLoveTeamClickListener
	) {
		this.context = context;
		this.commentList = commentList;
		this.type = type;
		this.mScheme = scheme;
		this.mOnLoveTeamClickListener = onLoveTeamClickListener;
        this.mAgreePath = AppUtils.getAgreePath(context);
        this.mAgreeHighPath = AppUtils.getAgreeHighPath(context);
	}

	public void setAutoTranslateShow(boolean show){
		this.mTranslateAutoShow = show;
	}

    public List<CommentEntity> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentEntity> commentList) {
        this.commentList = commentList;
    }

    public abstract void loadMoreFromTop();

    /**
     * Attached to the top load-more row in getView; each click calls the subclass's
     * loadMoreFromTop.
     */
    private View.OnClickListener mLoadMoreFromTop = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			loadMoreFromTop();
		}
	};

    @Override
    public void onMovedToScrapHeap(View view) {
        // Only header views have a recycle step; other row kinds are left as they are when
        // scrapped.
        if (view instanceof ExternalInfoHeadView) {
            ((ExternalInfoHeadView) view).recycle();
        }
    }

	@Override
	public int getCount() {
		return commentList == null ? 0 : commentList.size();
	}

	@Override
	public CommentEntity getItem(int position) {
		// Clamps out-of-range positions to the ends: with 5 items, position -1 returns item 0 and
		// position 7 returns item 4. The list must hold at least one item.
		return position < 0 ? commentList.get(0) :
                (position > getCount() - 1 ? commentList.get(getCount() - 1) : commentList.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// ListView hands back a convertView of the same view type, so each branch can reuse a view
		// built by that same branch.
		switch (getItemViewType(position)){
			case TYPE_NORMAL:
				CommentViewHolder holder = null;
				if (view == null) {
					holder = new CommentViewHolder();
					view = LayoutInflater.from(context).inflate(R.layout.comment_list_item_old, null);
					setupChildViews(view, holder, position);

					// Only the first inflated row sets sectionHeight, while it is still below 1.
					if(sectionHeight < 1){
						sectionHeight = view.getHeight();
					}
					view.setTag(holder);
				} else {
					holder = (CommentViewHolder) view.getTag();
				}
				// Binding runs for both new and recycled rows, so every field the holder shows has
				// to be set here.
				setChildViewData(holder, commentList.get(position), position);
				break;
			case TYPE_SECTION_HEADER:
				// Section titles are inflated fresh on every call and show the entity's content as
				// the title.
				view = LayoutInflater.from(context).inflate(R.layout.comment_title, null);
				TextView titleView = (TextView) view.findViewById(R.id.text);
				titleView.setText(getItem(position).getContent());
				break;
			case TYPE_TOP_LOAD_MORE:
				if (view == null) {
					view = LayoutInflater.from(context).inflate(R.layout.item_top_load_more, null);
				}
				view.setOnClickListener(mLoadMoreFromTop);
				break;
			case TYPE_HEADER:
				ExternalInfoHeadView headView = null;
				// A convertView that is not an ExternalInfoHeadView cannot serve as the header, so
				// a new one is inflated.
				if(view == null || !(view instanceof ExternalInfoHeadView)) {
					headView = (ExternalInfoHeadView) LayoutInflater.from(context).inflate(R.layout.item_extrenal_info_head, null);
				} else {
					headView = (ExternalInfoHeadView)view;
				}
				view = headView;
				if (model != null) {
					// The auto-translate flag reaches the model only on the first bind; later
					// binds keep the model's current shown state, and setModel does not reset this
					// flag.
					if(isFirstShow) {
						model.setShown(mTranslateAutoShow);
						isFirstShow = false;
					}
					headView.setData(model, type);
				}
				break;
		}
		return view;
	}

	private boolean isFirstShow = true;

    private final static int TYPE_NORMAL = 0;

    private final static int TYPE_SECTION_HEADER = 1;

	private final static int TYPE_TOP_LOAD_MORE = 2;

	private final static int TYPE_HEADER = 3;

	@Override
	public int getViewTypeCount() {
		// Four kinds, TYPE_NORMAL through TYPE_HEADER, so the list keeps a separate recycle pool
		// for each.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// Entity types 1 and 3 become pinned section titles, 4 the top load-more row, 5 the
		// header, and any other value a normal comment row.
		switch (getItem(position).type) {
		case 1:
		case 3:
			return TYPE_SECTION_HEADER;
            case 4:
                    return TYPE_TOP_LOAD_MORE;
		case 5:
				return TYPE_HEADER;
		default:
			return TYPE_NORMAL;
		}
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only section titles stay pinned at the top while scrolling.
		return viewType == TYPE_SECTION_HEADER;
	}

	private final class CommentViewHolder {
		/** 头像 **/
		private ImageView thumbnail;
		/** 用户名 **/
		private MarkTextView username;
		/** 按赞按钮 **/
		private UnifyImageView agreeIcon;
		/** 按赞数 **/
		private TextView agreeNum;
		/** 创建时间 **/
		private TextView createdAt;
		/** 内容 **/
		private TextView content;
		/** 被引用的用户名 **/
		private MarkTextView quoteUsername;
		/** 被引用的评论内容 **/
		private TextView quoteContent;
		/** 评论内容整体布局 **/
		private RelativeLayout commentLayout;
		/** 被引用评论内容整体布局 **/
		private RelativeLayout quoteLayout;
		/** 爱豆的logo图标 **/
		private UnifyImageView loveTeamIcon;
	}

	/**
	 * Empties the list and adds one entity created from 5, the number getItemViewType treats as
	 * the header type. The list must not be null here.
	 */
	public void setModel(ExternalInfoModel model) {
		this.model = model;
		commentList.clear();
		commentList.add(new CommentEntity(5, null));
	}

	private void setupChildViews(View view, CommentViewHolder holder, int position) {
		holder.thumbnail = (ImageView) view.findViewById(R.id.comment_item_thumbnails);
		holder.username = (MarkTextView) view.findViewById(R.id.name);
		holder.createdAt = (TextView) view.findViewById(R.id.comment_item_createAt);
		holder.content = (TextView) view.findViewById(R.id.comment_item_content);
		holder.agreeNum = (TextView) view.findViewById(R.id.agree_num);
		holder.quoteContent = (TextView) view.findViewById(R.id.re_comment_item_content);
		holder.quoteUsername = (MarkTextView) view.findViewById(R.id.re_name);
		holder.quoteLayout = (RelativeLayout) view.findViewById(R.id.review_comment);
		holder.commentLayout = (RelativeLayout) view.findViewById(R.id.commentRelative);
		holder.agreeIcon = (UnifyImageView) view.findViewById(R.id.agree);
		holder.loveTeamIcon = (UnifyImageView) view.findViewById(R.id.iv_love_team);
	}

	private void setChildViewData(CommentViewHolder holder, CommentEntity entity, int position) {
		// Rows whose entity has no user are not rebound and keep what the recycled view last
		// showed.
		if(entity.getUser()!=null){
			if (entity.isRecommend()) {
                // Recommended comments load the highlighted agree icon, others the normal one.
                // Each callback reshapes the icon to the loaded image or falls back to its
                // drawable.
                String url = "file://" + this.mAgreeHighPath;
                AppUtils.ImageLoadCallback callback = new AspectRatioImageCallback(context, holder.agreeIcon, R.drawable.agree);
                DraweeController controller = AppUtils.buildController(holder.agreeIcon, url, callback);
                holder.agreeIcon.setController(controller);
			}else {
                String url = "file://" + this.mAgreePath;
                AppUtils.ImageLoadCallback callback = new AspectRatioImageCallback(context, holder.agreeIcon, R.drawable.agree_grey);
                DraweeController controller = AppUtils.buildController(holder.agreeIcon, url, callback);
                holder.agreeIcon.setController(controller);
			}
			UserEntity user = entity.getUser();
			// The team icon is shown and clickable only when the user has one; otherwise it is
			// hidden, so a recycled row does not keep a previous user's icon.
			if (!TextUtils.isEmpty(user.getTeam_icon())) {
				holder.loveTeamIcon.setVisibility(View.VISIBLE);
				holder.loveTeamIcon.setImageURI(AppUtils.parseUri(user.getTeam_icon()));
				holder.loveTeamIcon.setOnClickListener(mOnLoveTeamClickListener);
			} else {
				holder.loveTeamIcon.setVisibility(View.GONE);
			}
			holder.thumbnail.setImageURI(AppUtils.parseUri(user.getAvatar()));
			holder.thumbnail.setTag(position);
			holder.thumbnail.setOnClickListener(mHeadClickListener);
			holder.username.setUsername(user.getUsername(), user.getMedal_url());
			if (entity.getContent()!=null) {
				ChatUserNameBinder.bindContent(
						context,
						holder.content,
						entity.getContent()
				);
			}else {
				holder.content.setText("");
			}
			// Shows characters 5 to 15, eleven in all, only for strings longer than 16; shorter
			// values leave the previous text in place.
			if (entity.getCreated_at().length() > 16) {
				holder.createdAt.setText(entity.getCreated_at().substring(5, 16));
			}
			// A missing up count is shown as 0.
			if (entity.getUp()!=null) {
				holder.agreeNum.setText(entity.getUp());
			}else {
				holder.agreeNum.setText("0");
			}
			if (entity.getQuote() != null) {
				holder.quoteLayout.setVisibility(View.VISIBLE);
				// The quoted author's name gets a trailing colon before the quoted content.
				holder.quoteUsername.setUsername(entity.getQuote().getUser().getUsername() + ":",entity.getQuote().getUser().getMedal_url());
				ChatUserNameBinder.bindContent(
						context,
						holder.quoteContent,
						entity.getQuote().getContent()
				);
			} else {
				holder.quoteLayout.setVisibility(View.GONE);
			}
		}
	}

    /**
     * Resizes an agree icon once its image loads: the layout height is kept and the width follows
     * the image's aspect ratio.
     */
    class AspectRatioImageCallback implements AppUtils.ImageLoadCallback {
        private Context hostContext;
        private UnifyImageView imageView;
        private int placeholderResId;

        public AspectRatioImageCallback(Context con, UnifyImageView img, int placeholderResId) {
            hostContext = con;
            imageView = img;
            this.placeholderResId = placeholderResId;
        }

        @Override
        public void onSuccess(int width, int height) {
            if (hostContext != null && imageView != null) {
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // With a height of 40 and a 60 by 30 image, 40 * 60 / 30 gives a width of 80;
                // multiplying first keeps integer division from losing the ratio.
                params.width = params.height * width / height;
                imageView.setLayoutParams(params);
            }
        }

        @Override
        public void onFail() {
            if (hostContext != null && imageView != null) {
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // On failure the icon becomes square and shows the placeholder drawable given at
                // construction.
                params.width = params.height;
                imageView.setLayoutParams(params);
                imageView.setImageResource(placeholderResId);
            }
        }
    }
}
