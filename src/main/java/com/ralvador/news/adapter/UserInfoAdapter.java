/*
 * Renders a list of comment records as list rows and decides where a tap on each row should
 * navigate. getView inflates a row or reuses one, and caches its child views in a ViewHolder.
 * setChildViewData then fills those views from one CommentEntity and attaches one of the click
 * listeners to the title and comment areas, based on the entity's jump string and its article's or
 * question's jump string. Every listener finds its entity by reading the row position stored as
 * the view's tag and indexing the shared mCommentData list. Because of this, the tags set in
 * setChildViewData are what make a click act or do nothing.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.group.ThreadInfoActivity;
import com.ralvador.news.ExternalInfoActivity;
import com.ralvador.news.NewsDetailActivity;
import com.ralvador.news.PageEntryPoseModel;
import com.ralvador.news.R;
import com.ralvador.news.SubCommentActivity;
import com.ralvador.news.entity.ArticleEntity;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.model.NewsExtraModel;
import router.SchemeRouter;
import com.ralvador.news.ui.ask.QuestionActivity;
import com.ralvador.news.ui.ask.SolutionDetailActivity;
import com.ralvador.news.util.ActivityLauncher;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ChatUserNameBinder;
import com.ralvador.news.view.MarkTextView;
import com.alvoro.core.TimeUtils;

import java.util.List;

public class UserInfoAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Backing list for the rows: getCount returns its size, and every listener indexes it by the
	 * Integer position tag.
	 */
	private List<CommentEntity> mCommentData;
	/**
	 * Compared with equals in setChildViewData, so it must be non-null; of the values tested, only
	 * "up_comments" makes the agree count visible.
	 */
	private String mFunctionType;
	/**
	 * Used for rows whose article jump is "weibo", "twitter" or "instagram"; it opens
	 * ExternalInfoActivity with the article's jump value and id.
	 */
	private View.OnClickListener externalClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getTag() != null && v.getTag() instanceof Integer) {
				CommentEntity entity = mCommentData.get((Integer)v.getTag());
				Intent intent = ExternalInfoActivity.getIntent(mContext, entity.getArticle().getJump(),entity.getArticle().getId());
				mContext.startActivity(intent);
			}
		}
	};
	/**
	 * Attached to the title only when the article jump is "player". It returns silently when the
	 * tag is not an Integer (this covers a null tag), when the entity or its article is missing,
	 * or when the router cannot build an intent from the article's scheme.
	 */
	private View.OnClickListener articleSchemeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!(v.getTag() instanceof Integer)) {
				return;
			}
			CommentEntity commentEntity = mCommentData.get((Integer) v.getTag());
			if (commentEntity == null || commentEntity.getArticle() == null) {
				return;
			}
			Intent intent = SchemeRouter.createIntent(mContext, commentEntity.getArticle().getScheme());
			if (intent != null) {
				mContext.startActivity(intent);
			}
		}
	};
	/**
	 * Prefers the entity's own scheme. Otherwise it builds a NewsExtraModel from the article's id
	 * and title, marked as headline and stamped with the current time as the navigation start. If
	 * there is neither a scheme nor an article, nothing is launched.
	 */
	private View.OnClickListener titleClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getTag() != null && v.getTag() instanceof Integer) {
				CommentEntity entity = mCommentData.get((Integer)v.getTag());
				Intent intent = null;
				if (entity != null){
				    if (!TextUtils.isEmpty(entity.scheme)) {
                        intent = SchemeRouter.createIntent(mContext, entity.scheme);
                    } else if (entity.getArticle() != null){
                        NewsExtraModel article = new NewsExtraModel.Builder()
                                .newsId(entity.getArticle().getId())
                                .title(entity.getArticle().getTitle())
                                .navigationStartTime(System.currentTimeMillis())
                                .isHeadLine(true)
                                .build();
                        intent = NewsDetailActivity.getIntent(mContext, article);
                    }
				    if (intent != null) {
				        mContext.startActivity(intent);
                    }
				}
			}
		}
	};
	/**
	 * Opens the sub-comment page keyed by location_id when that is non-empty, and by comment_id
	 * otherwise; for example, an empty location_id falls back to comment_id.
	 */
	private View.OnClickListener commentClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getTag() != null && v.getTag() instanceof Integer) {
				CommentEntity entity = mCommentData.get((Integer)v.getTag());
				Intent intent = null;
				if (TextUtils.isEmpty(entity.getLocation_id())){
					intent = SubCommentActivity.getIntent(mContext, entity.getComment_id());
				}else {
					intent = SubCommentActivity.getIntent(mContext, entity.getLocation_id());
				}
				mContext.startActivity(intent);
			}
		}
	};
	/**
	 * Attached to the comment area for "topic" and "reply" jumps. It opens the thread of the
	 * article id with position -1 and the entity id as relocate_reply_id, and launches it through
	 * ActivityLauncher with a click entry pose rather than startActivity.
	 */
	private View.OnClickListener topicClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getTag() != null && v.getTag() instanceof Integer) {
				CommentEntity entity = mCommentData.get((Integer)v.getTag());
				Intent intent = new Intent(mContext, ThreadInfoActivity.class);
				intent.putExtra("tid", entity.getArticle().getId());
				intent.putExtra("position", -1);
				intent.putExtra("relocate_reply_id", entity.getId());

				ActivityLauncher.launch(mContext, intent, "", PageEntryPoseModel.ofClick());
			}
		}
	};
    /**
     * Exits unless a question is attached, even though the intent is built from answer ids.
     * "wenda_comment" passes the answer id plus the entity id, "wenda_answer" passes only the
     * entity id, and any other jump launches nothing.
     */
    private View.OnClickListener answerDetailClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof Integer) {
            	CommentEntity entity = mCommentData.get((Integer)v.getTag());
            	if (entity == null || entity.getWenda_question() == null){
                    return;
                }
                Intent intent = null;
                if ("wenda_comment".equals(entity.getJump())){
                    intent = SolutionDetailActivity.getIntent(mContext, entity.getAnswer_id(), entity.getId());
                }else if ("wenda_answer".equals(entity.getJump())){
                    intent = SolutionDetailActivity.getIntent(mContext, entity.getId());
                }
                if (intent != null) {
                    mContext.startActivity(intent);
                }
            }
        }
    };
	/**
	 * Title listener for a question whose jump is "wenda_question"; it opens the question page by
	 * the question's id.
	 */
	private View.OnClickListener answerClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getTag() != null && v.getTag() instanceof Integer) {
				CommentEntity entity = mCommentData.get((Integer)v.getTag());
				if (entity.getWenda_question() != null){
					Intent intent = QuestionActivity.getIntent(mContext, entity.getWenda_question().getId());
					mContext.startActivity(intent);
				}
			}
		}
	};
    /**
     * Title listener for article jump "topic"; unlike topicClick, it opens the thread with only
     * the tid extra and no position or reply to relocate.
     */
    private View.OnClickListener topicInfoClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof Integer) {
                CommentEntity entity = mCommentData.get((Integer)v.getTag());
                Intent intent = new Intent(mContext, ThreadInfoActivity.class);
                intent.putExtra("tid", entity.getArticle().getId());
                mContext.startActivity(intent);
            }
        }
    };
	public UserInfoAdapter(Context context,
			List<CommentEntity> commentList, String type) {
		mContext = context;
		mCommentData = commentList;
		mFunctionType = type;
	}

	@Override
	public int getCount() {
		return mCommentData.size();
	}

	@Override
	public CommentEntity getItem(int index) {
		return mCommentData.get(index);
	}

	@Override
	public long getItemId(int index) {
		// A row's id is its position, so ids shift whenever the list changes.
		return index;
	}



	/**
	 * The root view's tag holds the ViewHolder, while the title and comment layouts carry position
	 * tags. Rows are recycled, so setChildViewData has to reset every view it writes, or stale
	 * data and listeners from an earlier entity would remain.
	 */
	@Override
	public View getView(int index, View contentView, ViewGroup parent) {
		ViewHolder logHolder;
		if (contentView == null) {
			logHolder = new ViewHolder();
			// Inflated with no parent, so the row root's layout_ attributes are not resolved
			// against the list.
			contentView = LayoutInflater.from(mContext).inflate(R.layout.user_info_comment_item,null);
			setupChildViews(contentView, logHolder);
			contentView.setTag(logHolder);
		} else {
			logHolder = (ViewHolder) contentView.getTag();
		}
		setChildViewData(logHolder, mCommentData.get(index), index);
		return contentView;
	}

    private final class ViewHolder {
        private ImageView avatar;
        private MarkTextView nameView;
        private TextView createdAt;
        private TextView content;
        private TextView agreeNum;
        private MarkTextView replyName;
        private TextView replyContent;
        private RelativeLayout replyLayout;
        private RelativeLayout commentLayout;
        private TextView titleView;
        private LinearLayout titleLayout;
    }
	/**
	 * Runs once per inflated row; later binds reuse these references instead of searching the view
	 * tree again.
	 */
	private void setupChildViews(View view, ViewHolder logHolder) {
        logHolder.avatar = (ImageView)view.findViewById(R.id.comment_item_thumbnails);
        logHolder.nameView = (MarkTextView)view.findViewById(R.id.name);
		logHolder.createdAt = (TextView)view.findViewById(R.id.comment_item_createAt);
		logHolder.content = (TextView)view.findViewById(R.id.comment_item_content);
		logHolder.agreeNum = (TextView) view.findViewById(R.id.agree_num);
		//回复
		logHolder.replyContent = (TextView) view.findViewById(R.id.re_comment_item_content);
		logHolder.replyName = (MarkTextView) view.findViewById(R.id.re_name);
		logHolder.replyLayout = (RelativeLayout) view.findViewById(R.id.review_comment);
		logHolder.commentLayout = (RelativeLayout) view.findViewById(R.id.commentRelative);
        logHolder.titleView = (TextView) view.findViewById(R.id.text);
        logHolder.titleLayout = (LinearLayout) view.findViewById(R.id.comment_title);

	}

	private void setChildViewData(ViewHolder logHolder, CommentEntity entity, int position) {
		// If both author sources are absent, the row's views are cleared and nothing below runs.
		if (entity.getUser() == null && entity.getSender() == null) {
			logHolder.avatar.setImageURI(null);
			logHolder.nameView.setUsername("","");
			logHolder.titleView.setText("");
			logHolder.content.setText("");
			logHolder.createdAt.setText("");
			logHolder.agreeNum.setVisibility(View.GONE);
			logHolder.replyLayout.setVisibility(View.GONE);
			logHolder.titleLayout.setTag(null);
			logHolder.commentLayout.setTag(null);
			logHolder.titleLayout.setOnClickListener(null);
			logHolder.commentLayout.setOnClickListener(null);
			return;
		}

		// Neither an article id nor a question id is available. A placeholder article is created
		// if needed so that the title shows the "article does not exist" string. The tags are
		// cleared so that every listener's Integer tag check fails and clicks do nothing. The
		// placeholder is stored on the entity in the shared list, so it is still there on later
		// binds.
		if ((entity.getArticle() == null || entity.getArticle().getId() == null)
				&& (entity.getWenda_question() == null || entity.getWenda_question().getId() == null)) {
			if (entity.getArticle() == null){
				entity.setArticle(new ArticleEntity());
			}
			entity.getArticle().setTitle(mContext.getString(R.string.article_non_exist));
			logHolder.titleLayout.setTag(null);
			logHolder.commentLayout.setTag(null);
		}else {
			// The position tag is what the listeners use to look the entity up again in
			// mCommentData.
			logHolder.titleLayout.setTag(position);
			logHolder.commentLayout.setTag(position);
		}
		// The comment-area listener follows the entity's jump, and the title listener follows the
		// article's or the question's jump. The external-site check comes before the "article"
		// check, so an entity jump of "article" with an article jump of "weibo" gets
		// externalClick.
		if (!TextUtils.isEmpty(entity.getJump())) {
			if (entity.getJump().equals("comment")) {
				logHolder.commentLayout.setOnClickListener(commentClick);
			}else if (entity.getArticle() != null
                    && ("weibo".equals(entity.getArticle().getJump())
                        || "twitter".equals(entity.getArticle().getJump())
                        || "instagram".equals(entity.getArticle().getJump()))) {
                logHolder.commentLayout.setOnClickListener(externalClick);
			}else if (entity.getJump().equals("article")) {
				logHolder.commentLayout.setOnClickListener(titleClick);
			}else if (entity.getJump().equals("topic") || entity.getJump().equals("reply")) {
				logHolder.commentLayout.setOnClickListener(topicClick);
			} else if (entity.getJump().equals("wenda_comment") || entity.getJump().equals("wenda_answer")) {
                logHolder.commentLayout.setOnClickListener(answerDetailClick);
            } else {
				logHolder.commentLayout.setOnClickListener(null);
			}
            // An article jump takes priority over a question jump; the question is consulted only
            // when the article or its jump is null.
            if (entity.getArticle() != null && entity.getArticle().getJump() != null) {
                String jump = entity.getArticle().getJump();
                if ("comment".equals(jump)) {
                    logHolder.titleLayout.setOnClickListener(commentClick);
                } else if ("article".equals(jump)) {
                    logHolder.titleLayout.setOnClickListener(titleClick);
                } else if ("topic".equals(jump)) {
                    logHolder.titleLayout.setOnClickListener(topicInfoClick);
                } else if ("weibo".equals(jump)
                        || "twitter".equals(jump)
                        || "instagram".equals(jump)) {
                    logHolder.titleLayout.setOnClickListener(externalClick);
                } else if ("player".equals(jump)) {
                    logHolder.titleLayout.setOnClickListener(articleSchemeClickListener);
                } else {
                    logHolder.titleLayout.setOnClickListener(null);
                }
            } else if (entity.getWenda_question() != null && entity.getWenda_question().getJump() != null){
                if (entity.getWenda_question().getJump().equals("wenda_question")) {
                    logHolder.titleLayout.setOnClickListener(answerClick);
                } else {
                    logHolder.titleLayout.setOnClickListener(null);
                }
            } else {
                logHolder.titleLayout.setOnClickListener(null);
            }
		}else {
			logHolder.titleLayout.setOnClickListener(titleClick);
			logHolder.commentLayout.setOnClickListener(commentClick);
		}

        // User avatar first, then sender avatar; clearing to null keeps a recycled row from
        // showing the previous entity's image.
        if (entity.getUser() != null && entity.getUser().getAvatar() != null) {
            logHolder.avatar.setImageURI(AppUtils.toUri(entity.getUser().getAvatar()));
        } else if (entity.getSender() != null && entity.getSender().getAvatar() != null) {
            logHolder.avatar.setImageURI(AppUtils.toUri(entity.getSender().getAvatar()));
        } else {
            logHolder.avatar.setImageURI(null);
        }

        // Article title first, then question title. After the placeholder step above, an article
        // without an id still has a non-null title here.
        if (entity.getArticle() != null && entity.getArticle().getTitle() != null) {
            ChatUserNameBinder.bindText(logHolder.titleView,entity.getArticle().getTitle());
        }else if (entity.getWenda_question() != null && entity.getWenda_question().getTitle() != null){
            ChatUserNameBinder.bindText(logHolder.titleView,entity.getWenda_question().getTitle());
        }else {
            logHolder.titleView.setText("");
        }

		// Because of the early return, at least one of user and sender is non-null, so the name is
		// always rewritten. For a user, mask is preferred over username; for a sender, the
		// username is used directly.
		if (entity.getUser() != null) {
			if (!TextUtils.isEmpty(entity.getUser().getMask())) {
				logHolder.nameView.setUsername(entity.getUser().getMask(),"");
			}else if (!TextUtils.isEmpty(entity.getUser().getUsername())) {
				logHolder.nameView.setUsername(entity.getUser().getUsername(),"");
			}else {
				logHolder.nameView.setUsername("","");
			}
		} else if (entity.getSender() != null) {
			logHolder.nameView.setUsername(entity.getSender().getUsername(),"");
		}

		if (entity.getContent() != null) {
			ChatUserNameBinder.bindText(logHolder.content,entity.getContent());
		} else {
			logHolder.content.setText("");
		}
		// Only strings longer than 16 characters are formatted; for example, a 16-character string
		// leaves the date empty.
		if (entity.getCreated_at() != null
				&& entity.getCreated_at().length() > 16) {

				logHolder.createdAt.setText(TimeUtils.formatDate(entity.getCreated_at()));
      } else {
        logHolder.createdAt.setText("");
      }


		// The agree count is shown only in "up_comments" mode. It shows the entity's up text, or a
		// fixed "got 0 likes" string when that is null.
		if (mFunctionType.equals("mentions")) {
			logHolder.agreeNum.setVisibility(View.GONE);
		} else if (mFunctionType.equals("up_comments")) {
			logHolder.agreeNum.setVisibility(View.VISIBLE);
			if (entity.getUp() != null){
				logHolder.agreeNum.setText(entity.getUp());
			}else {
				logHolder.agreeNum.setText("获得0个赞");
			}
		} else if (mFunctionType.equals("quote_comments")) {
			logHolder.agreeNum.setVisibility(View.GONE);
		} else {
			logHolder.agreeNum.setVisibility(View.GONE);
		}

		// A quoted comment shows its author's name with medal URL and its content in the reply
		// block; without a quote, the block is hidden so recycled rows do not show an old quote.
		if (entity.getQuote() != null) {
			logHolder.replyLayout.setVisibility(View.VISIBLE);
			logHolder.replyName.setUsername(entity.getQuote().getUser().getUsername(), entity.getQuote().getUser().getMedal_url());
			ChatUserNameBinder.bindText(logHolder.replyContent, entity.getQuote().getContent());
            logHolder.replyContent.setText(entity.getQuote().getContent());
		} else {
			logHolder.replyLayout.setVisibility(View.GONE);
		}
	}

}
