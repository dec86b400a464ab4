package com.ralvador.news.managers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralvador.news.BaseApplication;
import com.ralvador.news.BaseCommentActivity;
import com.ralvador.news.ChatStudioActivity;
import com.ralvador.data.CoachInfoActivity;
import com.ralvador.news.ColumnActivity;
import com.ralvador.group.CoterieChatActivity;
import com.ralvador.news.ExternalInfoActivity;
import com.ralvador.news.FavouriteListActivity;
import com.ralvador.news.LoginActivity;
import com.ralvador.news.MyReplyActivity;
import com.ralvador.news.NewsDetailActivity;
import com.ralvador.news.NotifyActivity;
import com.ralvador.news.OtherInfoActivity;
import com.ralvador.news.PersonalInfoCenterActivity;
import com.ralvador.data.PlayerInfoActivity;
import com.ralvador.news.SpecialActivity;
import com.ralvador.news.SubscriptionInfoActivity;
import com.ralvador.data.TeamInfoActivity;
import com.ralvador.group.ThreadInfoActivity;
import com.ralvador.group.ThreadListActivity;
import com.ralvador.match.TournamentDetailActivity;
import com.ralvador.news.UserInfoMsgNotifyActvity;
import com.ralvador.news.UserInfoThreadActivity;
import com.ralvador.news.VideoActivity;
import com.ralvador.news.VideoWebViewActivity;
import com.ralvador.news.WebActivity;
import com.ralvador.news.db.DatabaseHelper;
import com.ralvador.news.entity.ProfileUser;
import com.ralvador.news.BattleArrayMasterEditActivity;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.Trace;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class AppSchemeHelper {
    /**
     * Intent extra keys; FLAG_EXTRA_MSG_TITLE is written on every intent this class returns, and
     * FLAG_EXTRA_NEW_MSG_TYPE is written by NotifyManager.dealAppNotification.
     */
    public static final String FLAG_EXTRA_MSG_TYPE = "msg_type";
    public static final String FLAG_EXTRA_MSG_TITLE = "msg_title";
    public static final String FLAG_EXTRA_MSG_ID = "msg_id";
    public static final String FLAG_EXTRA_MSG_SUB_ID = "msg_sub_id";
    public static final String FLAG_EXTRA_EXTERNAL_MESSAGE = "flag_extra_external_message";
    public static final String FLAG_EXTRA_NEW_MSG_TYPE = "new_msg_type";
    /**
     * Read only in the article/circlecomment branch of the typed dealScheme to add "headline";
     * nothing in this class assigns it.
     */
    public static boolean fromHeadLine;

    public static String getSchemeType(String schemUrl) {
        String scheme = null;
        if (!TextUtils.isEmpty(schemUrl) && schemUrl.startsWith("ralvador://")) {
            schemUrl = schemUrl.replace("ralvador://", "");
            String[] conents = schemUrl.split("/");
            // The first segment is skipped, so at least two segments are needed before a type
            // exists.
            if (conents.length >= 2) {
                scheme = conents[1];
            }

        }
        return scheme;
    }

    /**
     * Parses a full scheme URL and returns the matching Intent, or null when the URL lacks the
     * prefix, has fewer than two segments or maps to nothing.
     */
    public static Intent dealScheme(Context context, String schemUrl, String title, boolean isLocalMessage) {
        Trace.d("dealScheme", schemUrl);
        String id = "";
        String subId = null;
        Intent intent = null;
        if (!TextUtils.isEmpty(schemUrl) && schemUrl.startsWith("ralvador://")) {
            String[] conents = schemUrl.replace("ralvador://", "").split("/");
            if (conents.length >= 2) {
                String type = conents[1];
                // With only two segments the id stays "", so the typed overload returns null
                // unless the type is "mall".
                if (conents.length > 2) {
                    if ("url".equals(type)) {
                        for (int i = 2, size = conents.length; i < size; i++) {
                            if (!TextUtils.isEmpty(conents[i])) {
                                id += (conents[i] + "/");
                            }
                        }
                        if (!TextUtils.isEmpty(id) && id.endsWith("/")) {
                            id = id.substring(0, id.length() - 1);
                        }
                    } else if ("url".equals(type)) {
                        id = conents[2];
                    } else {
                        // Other types use the third segment with ".html" removed, so "123.html"
                        // becomes "123".
                        id = conents[2].replace(".html", "");
                    }
                }
                // Mall links try AppMallSchemeHelper first; only when it returns null does parsing
                // continue into the general path below.
                if("mall".equals(type)){
                    /*进入商品详情*/
                    intent = AppMallSchemeHelper.dealMallUrl(context, title, schemUrl, isLocalMessage);
                    if(intent!=null){
                        MobclickAgent.onEvent(BaseApplication.getInstance(),"mall_product_detail_show_from_article");
                        intent.putExtra("IS_LOCAL_MESSAGE", isLocalMessage);
                        intent.putExtra(AppSchemeHelper.FLAG_EXTRA_MSG_TITLE, title);
                        return intent;
                    }
                }


                // subId is the fourth segment, used by comment, thread and feed types to relocate
                // to a reply or pick a subscription.
                if (conents.length > 3) {
                    subId = conents[3];
                }
                intent = dealScheme(context, type, id, subId, title, isLocalMessage);

            }

        }
        return intent;

    }

    /**
     * Same as the full overload with the default-scheme fallback turned on.
     */
    public static Intent dealScheme(Context context, String type, String id, String subId, String title, boolean isLocalMessage) {
        return dealScheme(context, type, id, subId, title, isLocalMessage, true);
    }

    /**
     * Maps a type and id to an Intent. A null or empty type or id returns null at once. Numeric
     * types return null when the id fails to parse. Some types start an activity themselves and
     * return null. isDefaultScheme decides whether an unmatched type falls back to the stored
     * default scheme.
     */
    public static Intent dealScheme(Context context, String type, String id, String subId, String title, boolean isLocalMessage, boolean isDefaultScheme) {
        Intent intent = null;
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(id)) {
            // Video and news share the news detail screen.
            if (type.equals("video") || type.equals("news")) {
                intent = NewsDetailActivity.getIntent(context, id, null, false);
            } else if (type.equals("columns")) {
                intent = new Intent(context, ColumnActivity.class);
                intent.putExtra("NEWS_ID_KEY", id);
            } else if (type.equals("specials")) {
                intent = new Intent(context, SpecialActivity.class);
                // Specials need a long id; a non-numeric id returns null instead of an intent with
                // no id.
                try {
                    intent.putExtra("NEWS_ID_KEY", Long.parseLong(id));
                } catch (Exception e) {
                    return null;
                }
            } else if (type.equals("game")) {
                try {
                    intent = TournamentDetailActivity.getIntent(context, Long.parseLong(id));
                } catch (Exception e) {
                    return intent;
                }
            } else if (type.equals("program")) {
                long rid = 0;
                try {
                    rid = Long.parseLong(id);
                } catch (Exception e) {
                    return intent;
                }
                intent = TournamentDetailActivity.getIntent(context, rid, 3);
            } else if (type.equals("circle")) {
                intent = new Intent(context, ThreadListActivity.class);
                intent.putExtra("groupId", id);
            } else if (type.equals("comment") || type.equals("pushcomment")) {
                intent = new Intent(context, BaseCommentActivity.class);
                try {
                    intent.putExtra("NEWS_ID_KEY", Long.parseLong(id));
                    intent.putExtra("push_type", type.equals("pushcomment"));
                    Trace.e("dealScheme", type);
                    if (!TextUtils.isEmpty(subId)) {
                        intent.putExtra("relocate_comment_id", subId);
                    }
                } catch (Exception e) {
                    return null;
                }
            } else if (type.equals("user")) {
                intent = new Intent(context, PersonalInfoCenterActivity.class);
                ProfileUser user = new ProfileUser();
                user.setId(id);
                intent.putExtra("profile_user", user);
            } else if (type.equals("native")) {
                // "native" only yields an intent for "login" while the user is logged out; every
                // other native id returns null.
                if (id.equals("login") && !AppUtils.isLogin(context)) {
                    intent = LoginActivity.getIntent(context);
                }
            } else if (type.equals("team")) {
                intent = new Intent(context, TeamInfoActivity.class);
                intent.putExtra("teamId", id);
            } else if (type.equals("circlechat")) {
                try {
                    int circleId = Integer.parseInt(id);
                    intent = CoterieChatActivity.getIntent(context, null, circleId, false);
                } catch (Exception e) {
                    return intent;
                }
            } else if (type.equals("player")) {
                intent = new Intent(context, PlayerInfoActivity.class);
                intent.putExtra("playerId", id);
            } else if (type.equals("customtag")) {
                intent = new Intent(context, OtherInfoActivity.class);
                intent.putExtra("playerId", id);
            } else if (type.equals("coach")) {
                intent = new Intent(context, CoachInfoActivity.class);
                intent.putExtra("coachId", id);
            } else if (type.equals("article") || type.equals("circlecomment")) {
                // Thread links pass position -1; push_type is true only for "circlecomment".
                intent = new Intent(context, ThreadInfoActivity.class);
                intent.putExtra("tid", id);
                intent.putExtra("position", -1);
                if (!TextUtils.isEmpty(subId)) {
                    intent.putExtra("relocate_reply_id", subId);
                }
                intent.putExtra("push_type", type.equals("circlecomment"));

                if (fromHeadLine) {
                    intent.putExtra("headline", true);
                }
            } else if (type.equals("url") || type.equals("assistantmessage")) {
                // The id here is the rejoined path built by the string overload.
                intent = new Intent(context, WebActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("url", id);
            } else if (type.equals("youku")) {
                intent = VideoWebViewActivity.getIntent(context, id);
            } else if (type.equals("letv")) {
                // Letv playback starts directly, so null is returned and no extras are attached.
                AppUtils.playLetv(context, id);
                return null;
            } else if (type.equals("inappvideo")) {
                intent = new Intent(context, VideoActivity.class);
                // Expects an id such as "url=a%2Fb&title=T": "url=" is stripped and a split on
                // "title=" gives ["a%2Fb&","T"]. The first part decodes to "a/b&" and loses its
                // trailing "&", so url is "a/b" and title is "T". Any other number of parts yields
                // null.
                if (id.startsWith("url=")) {
                    id = id.replace("url=", "");
                }
                String idArray[] = id.split("title=");
                if (idArray.length == 2) {
                    try {
                        String url = URLDecoder.decode(idArray[0], "UTF-8");
                        if (url.endsWith("&"))
                            url = url.substring(0, url.length() - 1);
                        intent.putExtra("url", url);
                        intent.putExtra("title", idArray[1]);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        intent = null;
                    }
                } else {
                    intent = null;
                }
            } else if (type.equals("weibo") || type.equals("instagram") || type.equals("twitter")) {
                intent = ExternalInfoActivity.getIntent(context, type, id);
            } else if (type.equals("atme")) {
                // These three types open NotifyActivity themselves and leave intent null; with no
                // local user nothing opens.
                if (DatabaseHelper.getLocalUser(context) != null) {
                    NotifyActivity.start(context, NotifyActivity.TYPE_AT);
                }
            } else if (type.equals("praiseme")) {
                if (DatabaseHelper.getLocalUser(context) != null) {
                    NotifyActivity.start(context, NotifyActivity.TYPE_UP);
                }
            } else if (type.equals("replyme")) {
                if (DatabaseHelper.getLocalUser(context) != null) {
                    NotifyActivity.start(context, NotifyActivity.TYPE_REPLY);
                }
            } else if (type.equals("message")) {
                // These account screens are built only when a local user exists; otherwise null is
                // returned without falling back to the default scheme.
                if (DatabaseHelper.getLocalUser(context) != null) {
                    intent = new Intent(context, UserInfoMsgNotifyActvity.class);
                }
            } else if (type.equals("mypost")) {
                if (DatabaseHelper.getLocalUser(context) != null) {
                    intent = new Intent(context, UserInfoThreadActivity.class);
                    intent.putExtra("function", "topics");
                }
            } else if (type.equals("myreply")) {
                if (DatabaseHelper.getLocalUser(context) != null) {
                    intent = new Intent(context, MyReplyActivity.class);
                }
            } else if (type.equals("mycollection")) {
                if (DatabaseHelper.getLocalUser(context) != null) {
                    intent = new Intent(context, FavouriteListActivity.class);
                }
            } else if (type.equals("living_chatroom")) {
                if (!TextUtils.isEmpty(id)) {
                    intent = ChatStudioActivity.getIntent(context, id);
                }
            } else if (type.equals("usertools") && !TextUtils.isEmpty(id)) {
                if (id.equals("tacticsmanager")) {
                    intent = new Intent(context, BattleArrayMasterEditActivity.class);
                }
            } else if (type.equals("feed") && !TextUtils.isEmpty(subId)) {
                intent = SubscriptionInfoActivity.getIntent(context, subId);
            } else if (isDefaultScheme) {
                intent = getDefaultIntent(context, title, isLocalMessage);
            }

        }
        if (intent != null) {
            // Every non-null result carries the local-message flag and title, including intents
            // from the default fallback.
            intent.putExtra("IS_LOCAL_MESSAGE", isLocalMessage);
            intent.putExtra(AppSchemeHelper.FLAG_EXTRA_MSG_TITLE, title);
        }

        return intent;
    }

    /**
     * Builds the fallback Intent from the default scheme in AppSharePreferences, parsed exactly
     * like the string dealScheme but without the mall shortcut; returns null when no usable
     * default is stored.
     */
    public static Intent getDefaultIntent(Context context, String title, boolean isLocalMessage) {
        Intent intent = null;
        String id = "";
        String subId = null;
        String schemUrl = AppSharePreferences.getDefaultScheme(context);

        if (!TextUtils.isEmpty(schemUrl) && schemUrl.startsWith("ralvador://")) {
            schemUrl = schemUrl.replace("ralvador://", "");
            String[] conents = schemUrl.split("/");
            if (conents.length >= 2) {
                String type = conents[1];
                if (conents.length > 2) {
                    if ("url".equals(type)) {
                        for (int i = 2, size = conents.length; i < size; i++) {
                            if (!TextUtils.isEmpty(conents[i])) {
                                id += (conents[i] + "/");
                            }
                        }
                        if (!TextUtils.isEmpty(id) && id.endsWith("/")) {
                            id = id.substring(0, id.length() - 1);
                        }
                    } else if ("url".equals(type)) {
                        id = conents[2];
                    } else {
                        id = conents[2].replace(".html", "");
                    }
                }

                if (conents.length > 3) {
                    subId = conents[3];
                }
                // Passing false stops a second fallback, so this method and the typed dealScheme
                // call each other at most once.
                intent = dealScheme(context, type, id, subId, title, isLocalMessage, false);


            }
        }
        return intent;
    }




}
