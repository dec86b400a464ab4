/*
 * Turns a layout resource id and an inflated view into the matching binding object, and answers
 * the reverse lookups the data binding runtime asks for. getDataBinder goes from an R.layout id
 * through INTERNAL_LAYOUT_ID_LOOKUP to a local LAYOUT_ constant. It then checks the view's tag
 * against one fixed string for that layout and constructs the binding class named in that case.
 * getLayoutId goes the other way, from tag string to R.layout id, through InnerLayoutIdLookup, and
 * convertBrIdToString turns a BR id into its name through InnerBrLookup. All three tables are
 * filled once in static initializers and only read after that, and collectDependencies lists three
 * further mappers that sit beside this one.
 */
package com.ralvador.module.news;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralvador.module.news.databinding.ActivityLivePreviewBindingImpl;
import com.ralvador.module.news.databinding.ActivitySelectTabBindingImpl;
import com.ralvador.module.news.databinding.ChannelItemBindingImpl;
import com.ralvador.module.news.databinding.DarenFollowButtonBindingImpl;
import com.ralvador.module.news.databinding.ItemDarenSettledinBindingImpl;
import com.ralvador.module.news.databinding.ItemDarenTeamBindingImpl;
import com.ralvador.module.news.databinding.ItemFeedLoginBindingImpl;
import com.ralvador.module.news.databinding.CommentItemBindingImpl;
import com.ralvador.module.news.databinding.ItemNewsDarenBindingImpl;
import com.ralvador.module.news.databinding.ItemNewsGameBindingImpl;
import com.ralvador.module.news.databinding.ItemNewsSignBindingImpl;
import com.ralvador.module.news.databinding.ItemRecomendBindingImpl;
import com.ralvador.module.news.databinding.ItemRecomendNomalBindingImpl;
import com.ralvador.module.news.databinding.ItemSearchHotwordSubitemBindingImpl;
import com.ralvador.module.news.databinding.ItemSearchShortcutBindingImpl;
import com.ralvador.module.news.databinding.ItemSearchShortcutSubitemBindingImpl;
import com.ralvador.module.news.databinding.ItemSubscriptionlistBindingImpl;
import com.ralvador.module.news.databinding.NewsFragmentTalkFollowBindingImpl;
import com.ralvador.module.news.databinding.OtherChannelItemBindingImpl;
import com.ralvador.module.news.databinding.ScoreCommentCenterTitleBindingImpl;
import com.ralvador.module.news.databinding.UnableChannelItemBindingImpl;
import com.ralvador.module.news.databinding.UserCenterCustomAdFragmentBindingImpl;
import com.ralvador.module.news.databinding.ViewPublishFloatBindingImpl;
import com.ralvador.module.news.databinding.ItemDarenUserlistBindingImpl;
import com.ralvador.module.news.databinding.ItemMainvideoSubcommentBindingImpl;
import com.ralvador.module.news.databinding.FragmentFeedAccountBindingImpl;
import com.ralvador.module.news.databinding.PersonCustomAdItemBindingImpl;
import com.ralvador.module.news.databinding.ActivityHotTopicListBindingImpl;
import com.ralvador.module.news.databinding.ActivityNewsTopicListBindingImpl;
import com.ralvador.module.news.databinding.ViewTopicVoteBindingImpl;
import com.ralvador.module.news.databinding.ItemMainvideoBindingImpl;
import com.ralvador.module.news.databinding.ViewTopicNormalBindingImpl;
import com.ralvador.module.news.databinding.ItemSuperMatchBindingImpl;
import com.ralvador.module.news.databinding.MatchModuleViewLayout2BindingImpl;
import com.ralvador.module.news.databinding.FragmentCommunityMainBindingImpl;
import com.ralvador.module.news.databinding.FragmentCommunity2MainBindingImpl;
import com.ralvador.module.news.databinding.FragmentDiliMainBindingImpl;
import com.ralvador.module.news.databinding.ItemSuperTopicBindingImpl;
import com.ralvador.module.news.databinding.LayoutSuperTopic2BindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's data-bound layouts to their binding classes. The root view of each layout
 * must carry the tag "layout/<name>_0"; a known layout with another tag is an error.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Each LAYOUT_ constant is a private id used only as a switch label in getDataBinder; the values
   * must be distinct and above zero, because INTERNAL_LAYOUT_ID_LOOKUP reports an absent key as 0
   * and getDataBinder treats 0 as a layout it does not handle.
   */
  private static final int LAYOUT_ACTIVITY_LIVE_PREVIEW = 1;

  private static final int LAYOUT_ACTIVITY_SELECT_TAB = 2;

  private static final int LAYOUT_CHANNEL_ITEM = 3;

  private static final int LAYOUT_DAREN_FOLLOW_BUTTON = 4;

  private static final int LAYOUT_ITEM_DAREN_SETTLEDIN = 5;

  private static final int LAYOUT_ITEM_DAREN_TEAM = 6;

  private static final int LAYOUT_ITEM_FEED_LOGIN = 7;

  private static final int LAYOUT_ITEM_MAIN_VIDEO_COMMENT = 8;

  private static final int LAYOUT_ITEM_NEWS_DAREN = 9;

  private static final int LAYOUT_ITEM_NEWS_GAME = 10;

  private static final int LAYOUT_ITEM_NEWS_SIGN = 11;

  private static final int LAYOUT_ITEM_RECOMEND = 12;

  private static final int LAYOUT_ITEM_RECOMEND_NOMAL = 13;

  private static final int LAYOUT_ITEM_SEARCH_HOTWORD_SUBITEM = 14;

  private static final int LAYOUT_ITEM_SEARCH_SHORTCUT = 15;

  private static final int LAYOUT_ITEM_SEARCH_SHORTCUT_SUBITEM = 16;

  private static final int LAYOUT_ITEM_SUBSCRIPTIONLIST = 17;

  private static final int LAYOUT_NEWS_FRAGMENT_TALK_FOLLOW = 18;

  private static final int LAYOUT_OTHER_CHANNEL_ITEM = 19;

  private static final int LAYOUT_SCORE_COMMENT_CENTER_TITLE = 20;

  private static final int LAYOUT_UNABLE_CHANNEL_ITEM = 21;

  private static final int LAYOUT_USER_CENTER_CUSTOM_AD_FRAGMENT = 22;

  private static final int LAYOUT_VIEW_PUBLISH_FLOAT = 23;

  private static final int LAYOUT_ITEM_DAREN_USERLIST = 24;

  private static final int LAYOUT_ITEM_MAINVIDEO_SUBCOMMENT = 25;

  private static final int LAYOUT_FRAGMENT_FEED_ACCOUNT = 26;

  private static final int LAYOUT_PERSON_CUSTOM_AD_ITEM = 27;

  private static final int LAYOUT_ACTIVITY_HOT_TOPIC_LIST = 28;

  /**
   * At 71 this value sits outside the 1 to 32 run, which does no harm since only uniqueness and
   * being above zero matter; a new constant must not reuse it.
   */
  private static final int LAYOUT_ACTIVITY_NEWS_TOPIC_LIST = 71;

  private static final int LAYOUT_VIEW_TOPIC_VOTE = 29;

  private static final int LAYOUT_ITEM_MAINVIDEO = 30;

  private static final int LAYOUT_VIEW_TOPIC_NORMAL = 31;

  private static final int LAYOUT_ITEM_SUPER_MATCH = 32;

  /**
   * The 60 to 65 block is likewise out of sequence; when adding a layout, pick a value no other
   * LAYOUT_ constant uses.
   */
  private static final int LAYOUT_MATCH_MODULE_VIEW_LAYOUT2 = 60;

  private static final int LAYOUT_FRAGMENT_COMMUNITY_MAIN = 61;

  private static final int LAYOUT_FRAGMENT_COMMUNITY2_MAIN = 62;

  private static final int LAYOUT_FRAGMENT_DILI_MAIN = 63;

  private static final int LAYOUT_ITEM_SUPER_TOPIC = 64;

  private static final int LAYOUT_LAYOUT_SUPER_TOPIC2 = 65;

  /**
   * Maps an R.layout id to a LAYOUT_ constant; 30 is only the starting capacity, and the array
   * grows as the static block adds its entries.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(30);

  static {
    // Adding a layout takes three matching edits: a put here, a case in getDataBinder's switch,
    // and a tag entry in InnerLayoutIdLookup; without the put here getDataBinder returns null for
    // that layout even if its case exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.activity_live_preview, LAYOUT_ACTIVITY_LIVE_PREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.activity_select_tab, LAYOUT_ACTIVITY_SELECT_TAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.channel_item, LAYOUT_CHANNEL_ITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.daren_follow_button, LAYOUT_DAREN_FOLLOW_BUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.item_daren_settledin, LAYOUT_ITEM_DAREN_SETTLEDIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.item_daren_team, LAYOUT_ITEM_DAREN_TEAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.item_feed_login, LAYOUT_ITEM_FEED_LOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.item_main_video_comment, LAYOUT_ITEM_MAIN_VIDEO_COMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.item_news_daren, LAYOUT_ITEM_NEWS_DAREN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.item_news_game, LAYOUT_ITEM_NEWS_GAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.item_news_sign, LAYOUT_ITEM_NEWS_SIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.item_recomend, LAYOUT_ITEM_RECOMEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.item_recomend_nomal, LAYOUT_ITEM_RECOMEND_NOMAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.item_search_hotword_subitem, LAYOUT_ITEM_SEARCH_HOTWORD_SUBITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.item_search_shortcut, LAYOUT_ITEM_SEARCH_SHORTCUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.item_search_shortcut_subitem, LAYOUT_ITEM_SEARCH_SHORTCUT_SUBITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.item_subscriptionlist, LAYOUT_ITEM_SUBSCRIPTIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.news_fragment_talk_follow, LAYOUT_NEWS_FRAGMENT_TALK_FOLLOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.other_channel_item, LAYOUT_OTHER_CHANNEL_ITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.score_comment_center_title, LAYOUT_SCORE_COMMENT_CENTER_TITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.unable_channel_item, LAYOUT_UNABLE_CHANNEL_ITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.user_center_custom_ad_fragment, LAYOUT_USER_CENTER_CUSTOM_AD_FRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.view_publish_float, LAYOUT_VIEW_PUBLISH_FLOAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.item_daren_userlist, LAYOUT_ITEM_DAREN_USERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.item_mainvideo_subcomment, LAYOUT_ITEM_MAINVIDEO_SUBCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.fragment_feed_account, LAYOUT_FRAGMENT_FEED_ACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.person_custom_ad_item, LAYOUT_PERSON_CUSTOM_AD_ITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.activity_hot_topic_list, LAYOUT_ACTIVITY_HOT_TOPIC_LIST);
    // activity_news_topic_list gets 71 here, while the next put gives view_topic_vote 29, so the
    // order of puts says nothing about the values.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.activity_news_topic_list, LAYOUT_ACTIVITY_NEWS_TOPIC_LIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.view_topic_vote, LAYOUT_VIEW_TOPIC_VOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.item_mainvideo, LAYOUT_ITEM_MAINVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.view_topic_normal, LAYOUT_VIEW_TOPIC_NORMAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.item_super_match, LAYOUT_ITEM_SUPER_MATCH);
    // From here the values jump to 60 through 65 instead of going on at 33.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.match_module_view_layout2, LAYOUT_MATCH_MODULE_VIEW_LAYOUT2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.fragment_community_main, LAYOUT_FRAGMENT_COMMUNITY_MAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.fragment_community2_main, LAYOUT_FRAGMENT_COMMUNITY2_MAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.fragment_dili_main, LAYOUT_FRAGMENT_DILI_MAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.item_super_topic, LAYOUT_ITEM_SUPER_TOPIC);
    // The block runs once, when the class is first initialized, so the array is full before any
    // getDataBinder call can read it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralvador.module.news.R.layout.layout_super_topic2, LAYOUT_LAYOUT_SUPER_TOPIC2);
  }

  /**
   * Builds the binding for one view. Example: R.layout.channel_item looks up to local id 3
   * (LAYOUT_CHANNEL_ITEM); a tag of "layout/channel_item_0" then yields a new
   * ChannelItemBindingImpl, while any other non-null tag throws IllegalArgumentException naming
   * channel_item and the tag received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key it does not hold, so the id of a layout not listed in
    // the static block comes back as 0 here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only a positive local id reaches the tag check; otherwise the method falls through to return
    // null, and the data binding runtime can then ask the other mappers, such as those from
    // collectDependencies.
    if(localizedLayoutId > 0) {
      // The tag is read once, before the switch, so a missing tag fails the same way for every
      // layout this mapper handles.
      final Object tag = view.getTag();
      if(tag == null) {
        // A null tag throws a plain RuntimeException, unlike the IllegalArgumentException used
        // when a tag is present but does not match.
        throw new RuntimeException("view must have a tag");
      }
      // Every case has the same shape: compare the tag with one fixed string, return a new binding
      // on a match, throw otherwise; each case ends in return or throw, so none falls through to
      // the next.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITY_LIVE_PREVIEW: {
          // equals is called on the string literal, so a tag that is not a String just fails the
          // match and reaches the throw instead of causing a cast error.
          if ("layout/activity_live_preview_0".equals(tag)) {
            return new ActivityLivePreviewBindingImpl(component, view);
          }
          // The message includes the tag actually received, so a view paired with the wrong layout
          // id shows in the exception which tag it carried.
          throw new IllegalArgumentException("The tag for activity_live_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_SELECT_TAB: {
          if ("layout/activity_select_tab_0".equals(tag)) {
            return new ActivitySelectTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_CHANNEL_ITEM: {
          if ("layout/channel_item_0".equals(tag)) {
            return new ChannelItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for channel_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DAREN_FOLLOW_BUTTON: {
          if ("layout/daren_follow_button_0".equals(tag)) {
            return new DarenFollowButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for daren_follow_button is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_DAREN_SETTLEDIN: {
          if ("layout/item_daren_settledin_0".equals(tag)) {
            return new ItemDarenSettledinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_daren_settledin is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_DAREN_TEAM: {
          if ("layout/item_daren_team_0".equals(tag)) {
            return new ItemDarenTeamBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_daren_team is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_FEED_LOGIN: {
          if ("layout/item_feed_login_0".equals(tag)) {
            return new ItemFeedLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_feed_login is invalid. Received: " + tag);
        }
        // This case builds CommentItemBindingImpl, whose name does not follow the layout name
        // item_main_video_comment, so searching by layout name will not lead to the class.
        case  LAYOUT_ITEM_MAIN_VIDEO_COMMENT: {
          if ("layout/item_main_video_comment_0".equals(tag)) {
            return new CommentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_main_video_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_NEWS_DAREN: {
          if ("layout/item_news_daren_0".equals(tag)) {
            return new ItemNewsDarenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_news_daren is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_NEWS_GAME: {
          if ("layout/item_news_game_0".equals(tag)) {
            return new ItemNewsGameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_news_game is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_NEWS_SIGN: {
          if ("layout/item_news_sign_0".equals(tag)) {
            return new ItemNewsSignBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_news_sign is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_RECOMEND: {
          if ("layout/item_recomend_0".equals(tag)) {
            return new ItemRecomendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_recomend is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_RECOMEND_NOMAL: {
          if ("layout/item_recomend_nomal_0".equals(tag)) {
            return new ItemRecomendNomalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_recomend_nomal is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_SEARCH_HOTWORD_SUBITEM: {
          if ("layout/item_search_hotword_subitem_0".equals(tag)) {
            return new ItemSearchHotwordSubitemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search_hotword_subitem is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_SEARCH_SHORTCUT: {
          if ("layout/item_search_shortcut_0".equals(tag)) {
            return new ItemSearchShortcutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search_shortcut is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_SEARCH_SHORTCUT_SUBITEM: {
          if ("layout/item_search_shortcut_subitem_0".equals(tag)) {
            return new ItemSearchShortcutSubitemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search_shortcut_subitem is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_SUBSCRIPTIONLIST: {
          if ("layout/item_subscriptionlist_0".equals(tag)) {
            return new ItemSubscriptionlistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_subscriptionlist is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWS_FRAGMENT_TALK_FOLLOW: {
          if ("layout/news_fragment_talk_follow_0".equals(tag)) {
            return new NewsFragmentTalkFollowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_fragment_talk_follow is invalid. Received: " + tag);
        }
        case  LAYOUT_OTHER_CHANNEL_ITEM: {
          if ("layout/other_channel_item_0".equals(tag)) {
            return new OtherChannelItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for other_channel_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SCORE_COMMENT_CENTER_TITLE: {
          if ("layout/score_comment_center_title_0".equals(tag)) {
            return new ScoreCommentCenterTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for score_comment_center_title is invalid. Received: " + tag);
        }
        case  LAYOUT_UNABLE_CHANNEL_ITEM: {
          if ("layout/unable_channel_item_0".equals(tag)) {
            return new UnableChannelItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for unable_channel_item is invalid. Received: " + tag);
        }
        case  LAYOUT_USER_CENTER_CUSTOM_AD_FRAGMENT: {
          if ("layout/user_center_custom_ad_fragment_0".equals(tag)) {
            return new UserCenterCustomAdFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_center_custom_ad_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEW_PUBLISH_FLOAT: {
          if ("layout/view_publish_float_0".equals(tag)) {
            return new ViewPublishFloatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_publish_float is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_DAREN_USERLIST: {
          if ("layout/item_daren_userlist_0".equals(tag)) {
            return new ItemDarenUserlistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_daren_userlist is invalid. Received: " + tag);
        }
        // item_mainvideo_subcomment and item_mainvideo further down are separate layouts with
        // separate cases, tag strings and binding classes.
        case  LAYOUT_ITEM_MAINVIDEO_SUBCOMMENT: {
          if ("layout/item_mainvideo_subcomment_0".equals(tag)) {
            return new ItemMainvideoSubcommentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_mainvideo_subcomment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENT_FEED_ACCOUNT: {
          if ("layout/fragment_feed_account_0".equals(tag)) {
            return new FragmentFeedAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_feed_account is invalid. Received: " + tag);
        }
        case  LAYOUT_PERSON_CUSTOM_AD_ITEM: {
          if ("layout/person_custom_ad_item_0".equals(tag)) {
            return new PersonCustomAdItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for person_custom_ad_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_HOT_TOPIC_LIST: {
          if ("layout/activity_hot_topic_list_0".equals(tag)) {
            return new ActivityHotTopicListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_hot_topic_list is invalid. Received: " + tag);
        }
        // Case labels are matched by value, so the out-of-sequence 71 is chosen exactly like the
        // smaller constants around it.
        case  LAYOUT_ACTIVITY_NEWS_TOPIC_LIST: {
          if ("layout/activity_news_topic_list_0".equals(tag)) {
            return new ActivityNewsTopicListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_news_topic_list is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEW_TOPIC_VOTE: {
          if ("layout/view_topic_vote_0".equals(tag)) {
            return new ViewTopicVoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_topic_vote is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_MAINVIDEO: {
          if ("layout/item_mainvideo_0".equals(tag)) {
            return new ItemMainvideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_mainvideo is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEW_TOPIC_NORMAL: {
          if ("layout/view_topic_normal_0".equals(tag)) {
            return new ViewTopicNormalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_topic_normal is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_SUPER_MATCH: {
          if ("layout/item_super_match_0".equals(tag)) {
            return new ItemSuperMatchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_super_match is invalid. Received: " + tag);
        }
        // Cases 60 to 65 follow; the order of cases in the switch has no effect on which one is
        // chosen.
        case  LAYOUT_MATCH_MODULE_VIEW_LAYOUT2: {
          if ("layout/match_module_view_layout2_0".equals(tag)) {
            return new MatchModuleViewLayout2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for match_module_view_layout2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENT_COMMUNITY_MAIN: {
          if ("layout/fragment_community_main_0".equals(tag)) {
            return new FragmentCommunityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_community_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENT_COMMUNITY2_MAIN: {
          if ("layout/fragment_community2_main_0".equals(tag)) {
            return new FragmentCommunity2MainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_community2_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENT_DILI_MAIN: {
          if ("layout/fragment_dili_main_0".equals(tag)) {
            return new FragmentDiliMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dili_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_SUPER_TOPIC: {
          if ("layout/item_super_topic_0".equals(tag)) {
            return new ItemSuperTopicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_super_topic is invalid. Received: " + tag);
        }
        // The last case; a new layout's case can go after it, with its own LAYOUT_ constant, tag
        // string and binding class.
        case  LAYOUT_LAYOUT_SUPER_TOPIC2: {
          if ("layout/layout_super_topic2_0".equals(tag)) {
            return new LayoutSuperTopic2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_super_topic2 is invalid. Received: " + tag);
        }
      }
    }
    // Reached when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, or when its local id has no
    // case in the switch.
    return null;
  }

  /**
   * Array form of getDataBinder. It never builds a binding: every path that does not throw ends in
   * return null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same lookup as the single-view form; a result of 0 skips the tag check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the rest of the array is not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // A handled layout whose first view has no tag throws here, while one with any tag,
        // matching or not, gets null back.
        throw new RuntimeException("view must have a tag");
      }
    }
    // Shared exit for unhandled layouts and for handled layouts whose first view has a tag.
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: turns a tag string into its R.layout id. Example:
   * "layout/item_super_topic_0" returns R.layout.item_super_topic, while
   * "layout/item_super_topic_1" or any other unlisted string returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching the map; 0 is the answer for an unknown tag here, as
    // it is for an unknown id in INTERNAL_LAYOUT_ID_LOOKUP.
    if (tag == null) {
      return 0;
    }
    // The map holds boxed Integers, so the result is checked for null before unboxing; returning
    // tmpVal directly on a miss would throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up the property name for a BR id in InnerBrLookup.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a key it does not hold, so an id with no entry, such as any
    // above 10, comes back as null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists three further mappers, so that layouts and BR ids from those packages can be resolved as
   * well as this module's.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three adds below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // This mapper comes from the androidx data binding library's base adapters; the next two
    // belong to other packages of this codebase.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ralvador.ads.sdk.DataBinderMapperImpl());
    result.add(new com.alvoro.core.DataBinderMapperImpl());
    return result;
  }

  /**
   * Reverse table for BR ids; each key equals the value of the BR constant with the same name, for
   * example 9 maps to "viewModel" because BR.viewModel is 9.
   */
  private static class InnerBrLookup {
    /**
     * The starting capacity of 11 equals the number of puts below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(11);

    static {
      // Keys 0 to 10 are filled in order; the names must stay equal to BR's names for the same
      // ids, since they are written as literals rather than read from BR.
      sKeys.put(0, "_all");
      sKeys.put(1, "isLeftItem");
      sKeys.put(2, "isSelected");
      sKeys.put(3, "model");
      sKeys.put(4, "news");
      sKeys.put(5, "news_base");
      sKeys.put(6, "position");
      sKeys.put(7, "score");
      sKeys.put(8, "url");
      sKeys.put(9, "viewModel");
      sKeys.put(10, "voteModel");
    }
  }

  /**
   * Tag-to-layout table read by getLayoutId; each key is the same string that getDataBinder
   * compares against for that layout, so the two must be edited together.
   */
  private static class InnerLayoutIdLookup {
    /**
     * 30 is only a starting capacity; the HashMap resizes as the static block adds its entries.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(30);

    static {
      // Each entry pairs a tag string with the R.layout id of the same name, and that id is also a
      // key of INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/activity_live_preview_0", com.ralvador.module.news.R.layout.activity_live_preview);
      sKeys.put("layout/activity_select_tab_0", com.ralvador.module.news.R.layout.activity_select_tab);
      sKeys.put("layout/channel_item_0", com.ralvador.module.news.R.layout.channel_item);
      sKeys.put("layout/daren_follow_button_0", com.ralvador.module.news.R.layout.daren_follow_button);
      sKeys.put("layout/item_daren_settledin_0", com.ralvador.module.news.R.layout.item_daren_settledin);
      sKeys.put("layout/item_daren_team_0", com.ralvador.module.news.R.layout.item_daren_team);
      sKeys.put("layout/item_feed_login_0", com.ralvador.module.news.R.layout.item_feed_login);
      sKeys.put("layout/item_main_video_comment_0", com.ralvador.module.news.R.layout.item_main_video_comment);
      sKeys.put("layout/item_news_daren_0", com.ralvador.module.news.R.layout.item_news_daren);
      sKeys.put("layout/item_news_game_0", com.ralvador.module.news.R.layout.item_news_game);
      sKeys.put("layout/item_news_sign_0", com.ralvador.module.news.R.layout.item_news_sign);
      sKeys.put("layout/item_recomend_0", com.ralvador.module.news.R.layout.item_recomend);
      sKeys.put("layout/item_recomend_nomal_0", com.ralvador.module.news.R.layout.item_recomend_nomal);
      sKeys.put("layout/item_search_hotword_subitem_0", com.ralvador.module.news.R.layout.item_search_hotword_subitem);
      sKeys.put("layout/item_search_shortcut_0", com.ralvador.module.news.R.layout.item_search_shortcut);
      sKeys.put("layout/item_search_shortcut_subitem_0", com.ralvador.module.news.R.layout.item_search_shortcut_subitem);
      sKeys.put("layout/item_subscriptionlist_0", com.ralvador.module.news.R.layout.item_subscriptionlist);
      sKeys.put("layout/news_fragment_talk_follow_0", com.ralvador.module.news.R.layout.news_fragment_talk_follow);
      sKeys.put("layout/other_channel_item_0", com.ralvador.module.news.R.layout.other_channel_item);
      sKeys.put("layout/score_comment_center_title_0", com.ralvador.module.news.R.layout.score_comment_center_title);
      sKeys.put("layout/unable_channel_item_0", com.ralvador.module.news.R.layout.unable_channel_item);
      sKeys.put("layout/user_center_custom_ad_fragment_0", com.ralvador.module.news.R.layout.user_center_custom_ad_fragment);
      sKeys.put("layout/view_publish_float_0", com.ralvador.module.news.R.layout.view_publish_float);
      sKeys.put("layout/item_daren_userlist_0", com.ralvador.module.news.R.layout.item_daren_userlist);
      sKeys.put("layout/item_mainvideo_subcomment_0", com.ralvador.module.news.R.layout.item_mainvideo_subcomment);
      sKeys.put("layout/fragment_feed_account_0", com.ralvador.module.news.R.layout.fragment_feed_account);
      sKeys.put("layout/person_custom_ad_item_0", com.ralvador.module.news.R.layout.person_custom_ad_item);
      sKeys.put("layout/activity_hot_topic_list_0", com.ralvador.module.news.R.layout.activity_hot_topic_list);
      sKeys.put("layout/activity_news_topic_list_0", com.ralvador.module.news.R.layout.activity_news_topic_list);
      sKeys.put("layout/view_topic_vote_0", com.ralvador.module.news.R.layout.view_topic_vote);
      sKeys.put("layout/item_mainvideo_0", com.ralvador.module.news.R.layout.item_mainvideo);
      sKeys.put("layout/view_topic_normal_0", com.ralvador.module.news.R.layout.view_topic_normal);
      sKeys.put("layout/item_super_match_0", com.ralvador.module.news.R.layout.item_super_match);
      sKeys.put("layout/match_module_view_layout2_0", com.ralvador.module.news.R.layout.match_module_view_layout2);
      sKeys.put("layout/fragment_community_main_0", com.ralvador.module.news.R.layout.fragment_community_main);
      sKeys.put("layout/fragment_community2_main_0", com.ralvador.module.news.R.layout.fragment_community2_main);
      sKeys.put("layout/fragment_dili_main_0", com.ralvador.module.news.R.layout.fragment_dili_main);
      sKeys.put("layout/item_super_topic_0", com.ralvador.module.news.R.layout.item_super_topic);
      // The last entry; a layout left out of this table still binds through getDataBinder, but
      // getLayoutId returns 0 for its tag.
      sKeys.put("layout/layout_super_topic2_0", com.ralvador.module.news.R.layout.layout_super_topic2);
    }
  }
}
