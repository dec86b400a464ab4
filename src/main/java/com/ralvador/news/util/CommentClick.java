/*
 * Handles taps on a comment's quick action menu. After refusing a comment whose id is "0", it maps
 * each action id to an operation, records analytics for some of them, and forwards commentId,
 * operation, a code and a login flag to OnItemClickListener. Action ids 1 to 9 are handled; any
 * other id does nothing.
 */
package com.ralvador.news.util;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.core.AppCore;
import com.ralvador.module.news.R;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.util.stats.EventTracker;
import com.ralvador.news.util.stats.PageTracker;
import com.alvoro.kit.QuickAction;
import com.umeng.analytics.MobclickAgent;

public class CommentClick implements QuickAction.OnActionItemClickListener {

    private Activity activity;
    private CommentEntity comment;
    private String source; // 来源
    private String articleId;
    private String referer;

    /**
     * Public and also settable through setOnItemClickListener; every forward checks it for null,
     * so with none set only tracking and login routing happen.
     */
    public OnItemClickListener listener;

    public CommentClick(Activity activity, CommentEntity comment, String source, String articleId, String referer) {
        this.activity = activity;
        this.comment = comment;
        this.source = source;
        this.articleId = articleId;
        this.referer = referer;
    }

    @Override
    public void onItemClick(QuickAction action, int pos, int actionId) {
        if (checkInvalid()) {
            return;
        }

        switch (actionId) {
            // Reply: a logged-out user is sent to the login route with msg_refer set to referer
            // and jump_when_success false, is tracked, and the listener gets login false; a
            // logged-in user gets no tracking, only login true. Both pass code 5.
            case 1:
                if (!AppUtils.isLogin(activity)) {
                    ARouter.getInstance()
                            .build("/BnUserCenter/Login")
                            .withBoolean("jump_when_success", false)
                            .withString("msg_refer", referer)
                            .navigation();
                    // pos and articleId reach the tracker as strings; a null articleId becomes the
                    // text null.
                    EventTracker.track(PageTracker.from(activity).getPageName(), "community_click"
                            , source, "reply", "" + articleId, "" + pos, comment.getId());
                    if (listener != null){
                        listener.itemClick(comment.getId(), 1, 5, false);
                    }
                }else {
                    if (listener != null){
                        listener.itemClick(comment.getId(), 1, 5, true);
                    }
                }
                break;
            case 2:
                EventTracker.track(PageTracker.from(activity).getPageName(), "community_click"
                        , source, "like", "" + articleId, "" + pos, comment.getId());
                if (listener != null){
                    listener.itemClick(comment.getId(), 2, 0,false);
                }
                break;
            case 3:
                // Report is the only action also counted with MobclickAgent and, like reply,
                // passes code 5.
                MobclickAgent.onEvent(AppCore.getApplication(),"article_comment_report_click");
                EventTracker.track(PageTracker.from(activity).getPageName(), "community_click"
                        , source, "report", "" + articleId, "" + pos, comment.getId());
                if (listener != null){
                    listener.itemClick(comment.getId(), 3, 5,false);
                }
                break;
            case 4:
                EventTracker.track(PageTracker.from(activity).getPageName(), "community_click"
                        , source, "share", "" + articleId, "" + pos, comment.getId());
                if (listener != null){
                    listener.itemClick(comment.getId(), 4, 0,false);
                }
                break;
            // Actions 5 to 7 are forwarded without tracking, with code 0.
            case 5:
                if (listener != null){
                    listener.itemClick(comment.getId(), 5, 0,false);
                }
                break;
            case 6:
                if (listener != null){
                    listener.itemClick(comment.getId(), 6, 0,false);
                }
                break;
            case 7:
                if (listener != null){
                    listener.itemClick(comment.getId(), 7, 0,false);
                }
                break;
            case 8:
            // 8 and 9 share one branch and forward the action id itself.
            case 9:

                if (listener != null){
                    listener.itemClick(comment.getId(),actionId, 0,false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only a non-empty id equal to "0" is refused, with a toast asking to refresh; an empty id
     * passes.
     */
    private boolean checkInvalid() {
        if (!TextUtils.isEmpty(comment.getId()) && comment.getId().equals("0")) {
            ToastUtils.show(activity, activity.getString(R.string.operate_after_refresh));
            return true;
        }

        return false;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void itemClick(String commentId, int operate, int code, boolean login);
    }
}
