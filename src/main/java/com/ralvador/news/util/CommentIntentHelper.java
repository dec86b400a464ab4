package com.ralvador.news.util;

import android.content.Context;
import android.content.Intent;

import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.ProfileUser;
import com.ralvador.news.entity.UserEntity;

import router.SchemeRouter;

/**
 * Opens the screens a comment row leads to: its author's page and its replies. The screens are
 * named by class name, as the comment views and lists sit below them.
 */
public class CommentIntentHelper {
    static final String USER_PAGE = "com.ralvador.news.PersonalInfoCenterActivity";
    static final String REPLIES_PAGE = "com.ralvador.news.SubCommentActivity";

    /** The user page of the given user; refer is the link of the page it is opened from. */
    public static void openUserCenter(Context context, String username, String userId, String avatar, String refer) {
        if (context == null) {
            return;
        }
        ProfileUser user = new ProfileUser();
        user.setId(userId);
        user.setUsername(username);
        user.setAvatar(avatar);
        Intent intent = new Intent().setClassName(context, USER_PAGE);
        intent.putExtra("profile_user", user);
        SchemeRouter.startActivity(context, intent, refer);
    }

    public static void startUserProfile(Context context, String username, String userId, String avatar, String refer) {
        openUserCenter(context, username, userId, avatar, refer);
    }

    public static void startUserPage(Context context, String username, String userId, String avatar, String refer) {
        openUserCenter(context, username, userId, avatar, refer);
    }

    /** The page of the comment's author; a comment without a user opens nothing. */
    public static void openCommentUser(Context context, CommentEntity comment, String refer) {
        UserEntity user = comment == null ? null : comment.getUser();
        if (user != null) {
            openUserCenter(context, user.getUsername(), String.valueOf(user.getId()), user.getAvatar(), refer);
        }
    }

    public static void openUserPage(Context context, CommentEntity comment, String refer) {
        openCommentUser(context, comment, refer);
    }

    public static void start(Context context, CommentEntity comment, String refer) {
        openCommentUser(context, comment, refer);
    }

    /** The replies of the comment. */
    public static void openReply(Context context, CommentEntity comment, String refer) {
        if (context == null || comment == null) {
            return;
        }
        Intent intent = new Intent().setClassName(context, REPLIES_PAGE);
        intent.putExtra("relocate_comment_id", comment.getId());
        SchemeRouter.startActivity(context, intent, refer);
    }
}
