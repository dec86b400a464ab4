package com.ralvador.news.util;

import android.app.Activity;
import android.content.Intent;

import com.alvoro.kit.QuickAction;
import com.ralvador.news.entity.CommentEntity;

import router.SchemeRouter;

/**
 * Handles a tap in a comment's pop-up menu (ids: 1 reply, 2 up, 3 report, 4 share, 8/9 god
 * comment, 10 delete, 11 block, 5-7 moderation) by handing the comment id, the action and its
 * reason to the screen. With an item click listener, a reply while signed out first opens sign-in
 * and reaches the screen with isList false, so the screen opens the reply on return.
 */
public class CommentActionListener implements QuickAction.OnActionItemClickListener {
    public static final int ID_REPLY = 1;
    static final String LOGIN_PAGE = "com.ralvador.usercenter.ui.LoginActivity";

    public interface ItemClickListener {
        void itemClick(String id, int type, int reason, boolean isList);
    }

    private final Activity mActivity;
    private final CommentEntity mComment;
    private final String mScheme;
    private ItemClickListener mItemClickListener;
    private ItemClickListener mCallback;

    /** reportTag and parentId name the page and thread the menu belongs to (for statistics). */
    public CommentActionListener(Activity activity, CommentEntity comment, String reportTag, String parentId, String scheme) {
        mActivity = activity;
        mComment = comment;
        mScheme = scheme;
    }

    /** The screen handles every action itself, sign-in included. */
    public void setCallback(ItemClickListener callback) {
        mCallback = callback;
    }

    /** The screen handles the actions; sign-in before a reply is opened here. */
    public void setItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void onItemClick(QuickAction source, int pos, int actionId) {
        String id = mComment == null ? null : mComment.getId();
        int reason = 0;
        if (mCallback != null) {
            mCallback.itemClick(id, actionId, reason, true);
        }
        if (mItemClickListener != null) {
            boolean signedIn = mActivity == null || AppUtils.isLogin(mActivity);
            if (actionId == ID_REPLY && !signedIn) {
                Intent login = new Intent().setClassName(mActivity, LOGIN_PAGE);
                login.putExtra("jump_when_success", false);
                SchemeRouter.startActivity(mActivity, login, mScheme);
            }
            mItemClickListener.itemClick(id, actionId, reason, actionId != ID_REPLY || signedIn);
        }
    }
}
