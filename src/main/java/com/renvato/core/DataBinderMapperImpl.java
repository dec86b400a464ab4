/*
 * Turns a layout resource id plus an inflated root view into the matching data-binding object for
 * this module's layouts. A sparse table first maps the layout id to a dense code from 1 to 61. The
 * root view's tag is then checked against the expected "layout/<name>_0" string, and one of two
 * switch-based builders constructs the binding class. The reverse path, from a tag string back to
 * a layout id, uses a lazily initialised hash map, and a second small table turns binding-variable
 * ids into names. Unregistered layouts yield null or 0. collectDependencies lists three further
 * mappers that the data-binding runtime consults alongside this one. All tables are static, filled
 * once during class initialisation, and only read afterwards.
 */
package com.renvato.core;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvato.core.databinding.ActivityDqdRewardVideoBindingImpl;
import com.renvato.core.databinding.FeedItemHotTodayBindingImpl;
import com.renvato.core.databinding.FeedItemMyFeedBindingImpl;
import com.renvato.core.databinding.FeedListviewItemTitleBindingImpl;
import com.renvato.core.databinding.ItemCommentPlayerScoreBindingImpl;
import com.renvato.core.databinding.ItemCommentPlayerScoreStarBindingImpl;
import com.renvato.core.databinding.ItemFeedFollowBindingImpl;
import com.renvato.core.databinding.ItemFeedFollowMoreBindingImpl;
import com.renvato.core.databinding.ItemFeedListviewBottomBindingImpl;
import com.renvato.core.databinding.ItemFeedRecommendBindingImpl;
import com.renvato.core.databinding.ItemFeedRecommendMoreBindingImpl;
import com.renvato.core.databinding.ItemGiftChatLotteryBindingImpl;
import com.renvato.core.databinding.ItemHometeamGroupBindingImpl;
import com.renvato.core.databinding.ItemHometeamMoreBindingImpl;
import com.renvato.core.databinding.ItemHotTopicBindingImpl;
import com.renvato.core.databinding.ItemMainWaterfallStyleBindingImpl;
import com.renvato.core.databinding.ItemMainWaterfallStyleDqdAdBindingImpl;
import com.renvato.core.databinding.ItemNewsBaseBindingImpl;
import com.renvato.core.databinding.ItemNewsBaseRlBindingImpl;
import com.renvato.core.databinding.ItemNewsFeedBindingImpl;
import com.renvato.core.databinding.ItemNewsHotCommentBindingImpl;
import com.renvato.core.databinding.ItemNewsNoThumbBindingImpl;
import com.renvato.core.databinding.ItemNewsPublishBindingImpl;
import com.renvato.core.databinding.ItemNewsTeamFollow2GalleryBindingImpl;
import com.renvato.core.databinding.ItemNewsTopicTagBindingImpl;
import com.renvato.core.databinding.ItemPlayerScoreEventIconBindingImpl;
import com.renvato.core.databinding.ItemResultGroupBindingImpl;
import com.renvato.core.databinding.ItemSuperMatchBattleReportBindingImpl;
import com.renvato.core.databinding.ItemSuperMatchNewsBindingImpl;
import com.renvato.core.databinding.ItemTalkNewsHeadXBindingImpl;
import com.renvato.core.databinding.ItemTalkTwoVoteBindingImpl;
import com.renvato.core.databinding.ItemTopicCategoryBindingImpl;
import com.renvato.core.databinding.ItemTopicDiscussGridScrollBindingImpl;
import com.renvato.core.databinding.ItemTopicHotDiscussBindingImpl;
import com.renvato.core.databinding.ItemTopicTabBindingImpl;
import com.renvato.core.databinding.ItemVoteVotedBindingImpl;
import com.renvato.core.databinding.LayoutNewsHotcommentBindingImpl;
import com.renvato.core.databinding.LayoutTopitTagNoMarginBottomBindingImpl;
import com.renvato.core.databinding.NewsShow2BindingImpl;
import com.renvato.core.databinding.NormalArticlePicViewBindingImpl;
import com.renvato.core.databinding.ScoreStarViewBindingImpl;
import com.renvato.core.databinding.SearchListviewItemFeedBindingImpl;
import com.renvato.core.databinding.SearchListviewItemGoodsBindingImpl;
import com.renvato.core.databinding.SearchListviewItemNewsBindingImpl;
import com.renvato.core.databinding.SearchListviewItemPlayerBindingImpl;
import com.renvato.core.databinding.SearchListviewItemTeamBindingImpl;
import com.renvato.core.databinding.SearchListviewItemThreadBindingImpl;
import com.renvato.core.databinding.SearchListviewItemTitleBindingImpl;
import com.renvato.core.databinding.SearchListviewItemUserBindingImpl;
import com.renvato.core.databinding.SecondTabDialogBindingImpl;
import com.renvato.core.databinding.TopicAdsItemTypeBannerBindingImpl;
import com.renvato.core.databinding.TopicCommentLayoutBindingImpl;
import com.renvato.core.databinding.TopicTagLayoutBindingImpl;
import com.renvato.core.databinding.ViewPlayerScoreHeadBindingImpl;
import com.renvato.core.databinding.ViewPlayerScoreRatingBindingImpl;
import com.renvato.core.databinding.ViewTalkVoteTitleContentBindingImpl;
import com.renvato.core.databinding.ViewTitlebarUsercenterBindingImpl;
import com.renvato.core.databinding.ViewTopicDiscussGridScrollBindingImpl;
import com.renvato.core.databinding.ViewTopicHotDiscussVoteBindingImpl;
import com.renvato.core.databinding.ViewTopicHotDiscussVoteProgressBindingImpl;
import com.renvato.core.databinding.ViewTopicTitleContentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The class has no instance fields, and every lookup goes through static tables, so any instance
 * answers every query in the same way.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Codes start at 1, not 0, because SparseIntArray.get returns 0 for an absent key, and
   * getDataBinder treats any code above zero as a registered layout. A layout given code 0 could
   * not be told apart from an unknown one. The codes run without gaps in the alphabetical order of
   * the layout names, which makes the group split in getDataBinder easy to follow.
   */
  private static final int ACTIVITY_DQD_REWARD_VIDEO_ID = 1;

  private static final int FEED_ITEM_HOT_TODAY_ID = 2;

  private static final int FEED_ITEM_MY_FEED_ID = 3;

  private static final int FEED_LISTVIEW_ITEM_TITLE_ID = 4;

  private static final int ITEM_COMMENT_PLAYER_SCORE_ID = 5;

  private static final int ITEM_COMMENT_PLAYER_SCORE_STAR_ID = 6;

  private static final int ITEM_FEED_FOLLOW_ID = 7;

  private static final int ITEM_FEED_FOLLOW_MORE_ID = 8;

  private static final int ITEM_FEED_LISTVIEW_BOTTOM_ID = 9;

  private static final int ITEM_FEED_RECOMMEND_ID = 10;

  private static final int ITEM_FEED_RECOMMEND_MORE_ID = 11;

  private static final int ITEM_GIFT_CHAT_LOTTERY_ID = 12;

  private static final int ITEM_HOMETEAM_GROUP_ID = 13;

  private static final int ITEM_HOMETEAM_MORE_ID = 14;

  private static final int ITEM_HOT_TOPIC_ID = 15;

  private static final int ITEM_MAIN_WATERFALL_STYLE_ID = 16;

  private static final int ITEM_MAIN_WATERFALL_STYLE_DQD_AD_ID = 17;

  private static final int ITEM_NEWS_BASE_ID = 18;

  private static final int ITEM_NEWS_BASE_RL_ID = 19;

  private static final int ITEM_NEWS_FEED_ID = 20;

  private static final int ITEM_NEWS_HOT_COMMENT_ID = 21;

  private static final int ITEM_NEWS_NO_THUMB_ID = 22;

  private static final int ITEM_NEWS_PUBLISH_ID = 23;

  private static final int ITEM_NEWS_TEAM_FOLLOW2_GALLERY_ID = 24;

  private static final int ITEM_NEWS_TOPIC_TAG_ID = 25;

  private static final int ITEM_PLAYER_SCORE_EVENT_ICON_ID = 26;

  private static final int ITEM_RESULT_GROUP_ID = 27;

  private static final int ITEM_SUPER_MATCH_BATTLE_REPORT_ID = 28;

  private static final int ITEM_SUPER_MATCH_NEWS_ID = 29;

  private static final int ITEM_TALK_NEWS_HEAD_X_ID = 30;

  private static final int ITEM_TALK_TWO_VOTE_ID = 31;

  private static final int ITEM_TOPIC_CATEGORY_ID = 32;

  private static final int ITEM_TOPIC_DISCUSS_GRID_SCROLL_ID = 33;

  private static final int ITEM_TOPIC_HOT_DISCUSS_ID = 34;

  private static final int ITEM_TOPIC_TAB_ID = 35;

  private static final int ITEM_VOTE_VOTED_ID = 36;

  private static final int LAYOUT_NEWS_HOTCOMMENT_ID = 37;

  private static final int LAYOUT_TOPIT_TAG_NO_MARGIN_BOTTOM_ID = 38;

  private static final int NEWS_SHOW2_ID = 39;

  private static final int NORMAL_ARTICLE_PIC_VIEW_ID = 40;

  private static final int SCORE_STAR_VIEW_ID = 41;

  private static final int SEARCH_LISTVIEW_ITEM_FEED_ID = 42;

  private static final int SEARCH_LISTVIEW_ITEM_GOODS_ID = 43;

  private static final int SEARCH_LISTVIEW_ITEM_NEWS_ID = 44;

  private static final int SEARCH_LISTVIEW_ITEM_PLAYER_ID = 45;

  private static final int SEARCH_LISTVIEW_ITEM_TEAM_ID = 46;

  private static final int SEARCH_LISTVIEW_ITEM_THREAD_ID = 47;

  private static final int SEARCH_LISTVIEW_ITEM_TITLE_ID = 48;

  private static final int SEARCH_LISTVIEW_ITEM_USER_ID = 49;

  /**
   * Code 50 is the last one sent to buildFirstGroupBinding, because (50 - 1) / 50 is 0 under
   * integer division.
   */
  private static final int SECOND_TAB_DIALOG_ID = 50;

  /**
   * Code 51 is the first one sent to buildSecondGroupBinding, since (51 - 1) / 50 equals 1.
   * Renumbering a layout across this boundary means moving its case to the other builder as well,
   * or the lookup falls through to null.
   */
  private static final int TOPIC_ADS_ITEM_TYPE_BANNER_ID = 51;

  private static final int TOPIC_COMMENT_LAYOUT_ID = 52;

  private static final int TOPIC_TAG_LAYOUT_ID = 53;

  private static final int VIEW_PLAYER_SCORE_HEAD_ID = 54;

  private static final int VIEW_PLAYER_SCORE_RATING_ID = 55;

  private static final int VIEW_TALK_VOTE_TITLE_CONTENT_ID = 56;

  private static final int VIEW_TITLEBAR_USERCENTER_ID = 57;

  private static final int VIEW_TOPIC_DISCUSS_GRID_SCROLL_ID = 58;

  private static final int VIEW_TOPIC_HOT_DISCUSS_VOTE_ID = 59;

  private static final int VIEW_TOPIC_HOT_DISCUSS_VOTE_PROGRESS_ID = 60;

  /**
   * 61 is the highest code and matches the initial capacity of layoutIdToCode and of
   * LayoutIdLookup.layoutIds. Going past it only makes those maps grow; it does not break them.
   */
  private static final int VIEW_TOPIC_TITLE_CONTENT_ID = 61;

  /**
   * Keys are R.layout resource ids assigned by the build, so the code depends only on their
   * identity, never on their numeric values. The capacity of 61 equals the number of put calls in
   * the static block below.
   */
  private static final SparseIntArray layoutIdToCode = new SparseIntArray(61);

  static {
    // Each registration here must be kept in step with three other places: a constant above, a
    // case carrying the same code in one of the two builders, and a tag entry in LayoutIdLookup. A
    // layout put here without a builder case would pass the null-tag check in getDataBinder and
    // then fall through its builder, returning null.
    layoutIdToCode.put(R.layout.activity_dqd_reward_video, ACTIVITY_DQD_REWARD_VIDEO_ID);
    layoutIdToCode.put(R.layout.feed_item_hot_today, FEED_ITEM_HOT_TODAY_ID);
    layoutIdToCode.put(R.layout.feed_item_my_feed, FEED_ITEM_MY_FEED_ID);
    layoutIdToCode.put(R.layout.feed_listview_item_title, FEED_LISTVIEW_ITEM_TITLE_ID);
    layoutIdToCode.put(R.layout.item_comment_player_score, ITEM_COMMENT_PLAYER_SCORE_ID);
    layoutIdToCode.put(R.layout.item_comment_player_score_star, ITEM_COMMENT_PLAYER_SCORE_STAR_ID);
    layoutIdToCode.put(R.layout.item_feed_follow, ITEM_FEED_FOLLOW_ID);
    layoutIdToCode.put(R.layout.item_feed_follow_more, ITEM_FEED_FOLLOW_MORE_ID);
    layoutIdToCode.put(R.layout.item_feed_listview_bottom, ITEM_FEED_LISTVIEW_BOTTOM_ID);
    layoutIdToCode.put(R.layout.item_feed_recommend, ITEM_FEED_RECOMMEND_ID);
    layoutIdToCode.put(R.layout.item_feed_recommend_more, ITEM_FEED_RECOMMEND_MORE_ID);
    layoutIdToCode.put(R.layout.item_gift_chat_lottery, ITEM_GIFT_CHAT_LOTTERY_ID);
    layoutIdToCode.put(R.layout.item_hometeam_group, ITEM_HOMETEAM_GROUP_ID);
    layoutIdToCode.put(R.layout.item_hometeam_more, ITEM_HOMETEAM_MORE_ID);
    layoutIdToCode.put(R.layout.item_hot_topic, ITEM_HOT_TOPIC_ID);
    layoutIdToCode.put(R.layout.item_main_waterfall_style, ITEM_MAIN_WATERFALL_STYLE_ID);
    layoutIdToCode.put(R.layout.item_main_waterfall_style_dqd_ad, ITEM_MAIN_WATERFALL_STYLE_DQD_AD_ID);
    layoutIdToCode.put(R.layout.item_news_base, ITEM_NEWS_BASE_ID);
    layoutIdToCode.put(R.layout.item_news_base_rl, ITEM_NEWS_BASE_RL_ID);
    layoutIdToCode.put(R.layout.item_news_feed, ITEM_NEWS_FEED_ID);
    layoutIdToCode.put(R.layout.item_news_hot_comment, ITEM_NEWS_HOT_COMMENT_ID);
    layoutIdToCode.put(R.layout.item_news_no_thumb, ITEM_NEWS_NO_THUMB_ID);
    layoutIdToCode.put(R.layout.item_news_publish, ITEM_NEWS_PUBLISH_ID);
    layoutIdToCode.put(R.layout.item_news_team_follow2_gallery, ITEM_NEWS_TEAM_FOLLOW2_GALLERY_ID);
    layoutIdToCode.put(R.layout.item_news_topic_tag, ITEM_NEWS_TOPIC_TAG_ID);
    layoutIdToCode.put(R.layout.item_player_score_event_icon, ITEM_PLAYER_SCORE_EVENT_ICON_ID);
    layoutIdToCode.put(R.layout.item_result_group, ITEM_RESULT_GROUP_ID);
    layoutIdToCode.put(R.layout.item_super_match_battle_report, ITEM_SUPER_MATCH_BATTLE_REPORT_ID);
    layoutIdToCode.put(R.layout.item_super_match_news, ITEM_SUPER_MATCH_NEWS_ID);
    layoutIdToCode.put(R.layout.item_talk_news_head_x, ITEM_TALK_NEWS_HEAD_X_ID);
    layoutIdToCode.put(R.layout.item_talk_two_vote, ITEM_TALK_TWO_VOTE_ID);
    layoutIdToCode.put(R.layout.item_topic_category, ITEM_TOPIC_CATEGORY_ID);
    layoutIdToCode.put(R.layout.item_topic_discuss_grid_scroll, ITEM_TOPIC_DISCUSS_GRID_SCROLL_ID);
    layoutIdToCode.put(R.layout.item_topic_hot_discuss, ITEM_TOPIC_HOT_DISCUSS_ID);
    layoutIdToCode.put(R.layout.item_topic_tab, ITEM_TOPIC_TAB_ID);
    layoutIdToCode.put(R.layout.item_vote_voted, ITEM_VOTE_VOTED_ID);
    layoutIdToCode.put(R.layout.layout_news_hotcomment, LAYOUT_NEWS_HOTCOMMENT_ID);
    layoutIdToCode.put(R.layout.layout_topit_tag_no_margin_bottom, LAYOUT_TOPIT_TAG_NO_MARGIN_BOTTOM_ID);
    layoutIdToCode.put(R.layout.news_show2, NEWS_SHOW2_ID);
    layoutIdToCode.put(R.layout.normal_article_pic_view, NORMAL_ARTICLE_PIC_VIEW_ID);
    layoutIdToCode.put(R.layout.score_star_view, SCORE_STAR_VIEW_ID);
    layoutIdToCode.put(R.layout.search_listview_item_feed, SEARCH_LISTVIEW_ITEM_FEED_ID);
    layoutIdToCode.put(R.layout.search_listview_item_goods, SEARCH_LISTVIEW_ITEM_GOODS_ID);
    layoutIdToCode.put(R.layout.search_listview_item_news, SEARCH_LISTVIEW_ITEM_NEWS_ID);
    layoutIdToCode.put(R.layout.search_listview_item_player, SEARCH_LISTVIEW_ITEM_PLAYER_ID);
    layoutIdToCode.put(R.layout.search_listview_item_team, SEARCH_LISTVIEW_ITEM_TEAM_ID);
    layoutIdToCode.put(R.layout.search_listview_item_thread, SEARCH_LISTVIEW_ITEM_THREAD_ID);
    layoutIdToCode.put(R.layout.search_listview_item_title, SEARCH_LISTVIEW_ITEM_TITLE_ID);
    layoutIdToCode.put(R.layout.search_listview_item_user, SEARCH_LISTVIEW_ITEM_USER_ID);
    // Code 50, the last layout handled by buildFirstGroupBinding.
    layoutIdToCode.put(R.layout.second_tab_dialog, SECOND_TAB_DIALOG_ID);
    // From this entry on, the codes are above 50, so these layouts are built by
    // buildSecondGroupBinding.
    layoutIdToCode.put(R.layout.topic_ads_item_type_banner, TOPIC_ADS_ITEM_TYPE_BANNER_ID);
    layoutIdToCode.put(R.layout.topic_comment_layout, TOPIC_COMMENT_LAYOUT_ID);
    layoutIdToCode.put(R.layout.topic_tag_layout, TOPIC_TAG_LAYOUT_ID);
    layoutIdToCode.put(R.layout.view_player_score_head, VIEW_PLAYER_SCORE_HEAD_ID);
    layoutIdToCode.put(R.layout.view_player_score_rating, VIEW_PLAYER_SCORE_RATING_ID);
    layoutIdToCode.put(R.layout.view_talk_vote_title_content, VIEW_TALK_VOTE_TITLE_CONTENT_ID);
    layoutIdToCode.put(R.layout.view_titlebar_usercenter, VIEW_TITLEBAR_USERCENTER_ID);
    layoutIdToCode.put(R.layout.view_topic_discuss_grid_scroll, VIEW_TOPIC_DISCUSS_GRID_SCROLL_ID);
    layoutIdToCode.put(R.layout.view_topic_hot_discuss_vote, VIEW_TOPIC_HOT_DISCUSS_VOTE_ID);
    layoutIdToCode.put(R.layout.view_topic_hot_discuss_vote_progress, VIEW_TOPIC_HOT_DISCUSS_VOTE_PROGRESS_ID);
    layoutIdToCode.put(R.layout.view_topic_title_content, VIEW_TOPIC_TITLE_CONTENT_ID);
  }

  /**
   * A layout missing from layoutIdToCode gives code 0, and the method returns null without
   * touching the view, so that layout is left to the other mappers. For a registered layout, the
   * root view must carry a tag. The chosen builder then compares that tag with the exact expected
   * string.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The result is the dense code, not a layout id. For example, R.layout.item_news_feed yields
    // 20 and R.layout.second_tab_dialog yields 50.
    int localizedLayoutId = layoutIdToCode.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read once and passed down as an Object. The builders compare it with
      // String.equals instead of casting it, so a tag that is not a String fails the comparison
      // and raises IllegalArgumentException rather than ClassCastException.
      final Object tag = view.getTag();
      // A null tag is rejected here, before dispatch, so the builders never receive a null tag
      // from this path.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Codes are split into groups of 50, each handled by its own builder method.
      boolean isBinding = (localizedLayoutId - 1) / 50 == 0;
      // Worked example: code 37 gives 36 / 50 = 0 and goes to the first builder, while code 55
      // gives 54 / 50 = 1 and goes to the second. Any code above 100 would also land in the second
      // builder, which has no case for it and would return null.
      if (isBinding) {
        return buildFirstGroupBinding(component, view, localizedLayoutId, tag);
      } else {
        return buildSecondGroupBinding(component, view, localizedLayoutId, tag);
      }
    }
    // Unregistered layouts end here with null; no exception is raised for them, unlike the tag
    // failures above.
    return null;
  }

  /**
   * This variant takes several root views. It returns null for a null or empty array. For a
   * registered layout, it throws when the first view has no tag. In every other case it also
   * returns null, because neither builder here accepts an array of views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // This is checked before views[0] is read, so an empty array never causes an
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdToCode.get(layoutId);
    // Only views[0] is checked, and tags on the remaining views are not examined. An unregistered
    // layout skips the tag check entirely.
    if(localizedLayoutId > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  /**
   * Reverse lookup from a root-view tag string to the layout resource id. Only this method reads
   * LayoutIdLookup, so the first call here triggers that holder's static initialiser.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same answer as an unknown tag, so callers cannot tell the two
    // apart from the result.
    if (tag == null) {
      return 0;
    }
    // The map stores boxed Integers. Testing for null before unboxing keeps an unknown tag, such
    // as one from another module's layout, from causing a NullPointerException; such a tag maps to
    // 0 instead.
    Integer tmpCode = LayoutIdLookup.layoutIds.get(tag);
    return tmpCode == null ? 0 : tmpCode;
  }

  /**
   * Ids 0 to 10 return a name; for example, 3 returns "model" and 9 returns "viewModel". Any other
   * id returns null, because SparseArray.get yields null for a missing key. There is no fallback
   * to the dependency mappers here.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpCode = BrNameLookup.names.get(localId);
    return tmpCode;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list holding three fresh mapper instances is built on every call, so a caller that
    // changes the returned list does not affect later calls. The capacity of 3 matches the number
    // of adds.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // Layouts that belong to these three mappers are resolved by them; this class only builds
    // bindings for the codes in its own table.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ralvador.ads.sdk.DataBinderMapperImpl());
    result.add(new com.alvoro.core.DataBinderMapperImpl());
    return result;
  }

  /**
   * Handles codes 1 to 50. Each case accepts only the one tag string ending in _0 for its layout.
   * Any other tag, for example "layout/item_news_feed_1" under code 20, throws
   * IllegalArgumentException, and the message names the layout and echoes the received tag.
   */
  private ViewDataBinding buildFirstGroupBinding(DataBindingComponent bindingComponent, View view,
      int code, Object detected) {
    // The switch is on the dense code, so every case label must be the constant used for that
    // layout in layoutIdToCode. Two cases with the same constant value would not compile.
    switch(code) {
      case  ACTIVITY_DQD_REWARD_VIDEO_ID: {
        // equals is called on the literal, not on detected, so a tag of any type is compared
        // without a cast or a null dereference. Under code 1, "layout/activity_dqd_reward_video_0"
        // builds the binding, while "layout/feed_item_hot_today_0" reaches the throw below.
        if ("layout/activity_dqd_reward_video_0".equals(detected)) {
          // The binding is constructed on the view that was passed in, together with the
          // component; no inflation happens in this method.
          return new ActivityDqdRewardVideoBindingImpl(bindingComponent, view);
        }
        // detected is joined into the message by string concatenation, so the received tag's
        // toString value, or "null", appears in it.
        throw new IllegalArgumentException("The tag for activity_dqd_reward_video is invalid. Received: " + detected);
      }
      case  FEED_ITEM_HOT_TODAY_ID: {
        if ("layout/feed_item_hot_today_0".equals(detected)) {
          return new FeedItemHotTodayBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for feed_item_hot_today is invalid. Received: " + detected);
      }
      case  FEED_ITEM_MY_FEED_ID: {
        if ("layout/feed_item_my_feed_0".equals(detected)) {
          return new FeedItemMyFeedBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for feed_item_my_feed is invalid. Received: " + detected);
      }
      case  FEED_LISTVIEW_ITEM_TITLE_ID: {
        if ("layout/feed_listview_item_title_0".equals(detected)) {
          return new FeedListviewItemTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for feed_listview_item_title is invalid. Received: " + detected);
      }
      case  ITEM_COMMENT_PLAYER_SCORE_ID: {
        if ("layout/item_comment_player_score_0".equals(detected)) {
          return new ItemCommentPlayerScoreBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_comment_player_score is invalid. Received: " + detected);
      }
      case  ITEM_COMMENT_PLAYER_SCORE_STAR_ID: {
        if ("layout/item_comment_player_score_star_0".equals(detected)) {
          return new ItemCommentPlayerScoreStarBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_comment_player_score_star is invalid. Received: " + detected);
      }
      case  ITEM_FEED_FOLLOW_ID: {
        if ("layout/item_feed_follow_0".equals(detected)) {
          return new ItemFeedFollowBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_feed_follow is invalid. Received: " + detected);
      }
      case  ITEM_FEED_FOLLOW_MORE_ID: {
        if ("layout/item_feed_follow_more_0".equals(detected)) {
          return new ItemFeedFollowMoreBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_feed_follow_more is invalid. Received: " + detected);
      }
      case  ITEM_FEED_LISTVIEW_BOTTOM_ID: {
        if ("layout/item_feed_listview_bottom_0".equals(detected)) {
          return new ItemFeedListviewBottomBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_feed_listview_bottom is invalid. Received: " + detected);
      }
      case  ITEM_FEED_RECOMMEND_ID: {
        if ("layout/item_feed_recommend_0".equals(detected)) {
          return new ItemFeedRecommendBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_feed_recommend is invalid. Received: " + detected);
      }
      case  ITEM_FEED_RECOMMEND_MORE_ID: {
        if ("layout/item_feed_recommend_more_0".equals(detected)) {
          return new ItemFeedRecommendMoreBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_feed_recommend_more is invalid. Received: " + detected);
      }
      case  ITEM_GIFT_CHAT_LOTTERY_ID: {
        if ("layout/item_gift_chat_lottery_0".equals(detected)) {
          return new ItemGiftChatLotteryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_gift_chat_lottery is invalid. Received: " + detected);
      }
      case  ITEM_HOMETEAM_GROUP_ID: {
        if ("layout/item_hometeam_group_0".equals(detected)) {
          return new ItemHometeamGroupBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_hometeam_group is invalid. Received: " + detected);
      }
      case  ITEM_HOMETEAM_MORE_ID: {
        if ("layout/item_hometeam_more_0".equals(detected)) {
          return new ItemHometeamMoreBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_hometeam_more is invalid. Received: " + detected);
      }
      case  ITEM_HOT_TOPIC_ID: {
        if ("layout/item_hot_topic_0".equals(detected)) {
          return new ItemHotTopicBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_hot_topic is invalid. Received: " + detected);
      }
      case  ITEM_MAIN_WATERFALL_STYLE_ID: {
        if ("layout/item_main_waterfall_style_0".equals(detected)) {
          return new ItemMainWaterfallStyleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_main_waterfall_style is invalid. Received: " + detected);
      }
      case  ITEM_MAIN_WATERFALL_STYLE_DQD_AD_ID: {
        if ("layout/item_main_waterfall_style_dqd_ad_0".equals(detected)) {
          return new ItemMainWaterfallStyleDqdAdBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_main_waterfall_style_dqd_ad is invalid. Received: " + detected);
      }
      case  ITEM_NEWS_BASE_ID: {
        if ("layout/item_news_base_0".equals(detected)) {
          return new ItemNewsBaseBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_news_base is invalid. Received: " + detected);
      }
      case  ITEM_NEWS_BASE_RL_ID: {
        if ("layout/item_news_base_rl_0".equals(detected)) {
          return new ItemNewsBaseRlBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_news_base_rl is invalid. Received: " + detected);
      }
      case  ITEM_NEWS_FEED_ID: {
        if ("layout/item_news_feed_0".equals(detected)) {
          return new ItemNewsFeedBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_news_feed is invalid. Received: " + detected);
      }
      case  ITEM_NEWS_HOT_COMMENT_ID: {
        if ("layout/item_news_hot_comment_0".equals(detected)) {
          return new ItemNewsHotCommentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_news_hot_comment is invalid. Received: " + detected);
      }
      case  ITEM_NEWS_NO_THUMB_ID: {
        if ("layout/item_news_no_thumb_0".equals(detected)) {
          return new ItemNewsNoThumbBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_news_no_thumb is invalid. Received: " + detected);
      }
      case  ITEM_NEWS_PUBLISH_ID: {
        if ("layout/item_news_publish_0".equals(detected)) {
          return new ItemNewsPublishBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_news_publish is invalid. Received: " + detected);
      }
      case  ITEM_NEWS_TEAM_FOLLOW2_GALLERY_ID: {
        if ("layout/item_news_team_follow2_gallery_0".equals(detected)) {
          return new ItemNewsTeamFollow2GalleryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_news_team_follow2_gallery is invalid. Received: " + detected);
      }
      case  ITEM_NEWS_TOPIC_TAG_ID: {
        if ("layout/item_news_topic_tag_0".equals(detected)) {
          return new ItemNewsTopicTagBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_news_topic_tag is invalid. Received: " + detected);
      }
      case  ITEM_PLAYER_SCORE_EVENT_ICON_ID: {
        if ("layout/item_player_score_event_icon_0".equals(detected)) {
          return new ItemPlayerScoreEventIconBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_player_score_event_icon is invalid. Received: " + detected);
      }
      case  ITEM_RESULT_GROUP_ID: {
        if ("layout/item_result_group_0".equals(detected)) {
          return new ItemResultGroupBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_result_group is invalid. Received: " + detected);
      }
      case  ITEM_SUPER_MATCH_BATTLE_REPORT_ID: {
        if ("layout/item_super_match_battle_report_0".equals(detected)) {
          return new ItemSuperMatchBattleReportBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_super_match_battle_report is invalid. Received: " + detected);
      }
      case  ITEM_SUPER_MATCH_NEWS_ID: {
        if ("layout/item_super_match_news_0".equals(detected)) {
          return new ItemSuperMatchNewsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_super_match_news is invalid. Received: " + detected);
      }
      case  ITEM_TALK_NEWS_HEAD_X_ID: {
        if ("layout/item_talk_news_head_x_0".equals(detected)) {
          return new ItemTalkNewsHeadXBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_talk_news_head_x is invalid. Received: " + detected);
      }
      case  ITEM_TALK_TWO_VOTE_ID: {
        if ("layout/item_talk_two_vote_0".equals(detected)) {
          return new ItemTalkTwoVoteBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_talk_two_vote is invalid. Received: " + detected);
      }
      case  ITEM_TOPIC_CATEGORY_ID: {
        if ("layout/item_topic_category_0".equals(detected)) {
          return new ItemTopicCategoryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_topic_category is invalid. Received: " + detected);
      }
      case  ITEM_TOPIC_DISCUSS_GRID_SCROLL_ID: {
        if ("layout/item_topic_discuss_grid_scroll_0".equals(detected)) {
          return new ItemTopicDiscussGridScrollBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_topic_discuss_grid_scroll is invalid. Received: " + detected);
      }
      case  ITEM_TOPIC_HOT_DISCUSS_ID: {
        if ("layout/item_topic_hot_discuss_0".equals(detected)) {
          return new ItemTopicHotDiscussBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_topic_hot_discuss is invalid. Received: " + detected);
      }
      case  ITEM_TOPIC_TAB_ID: {
        if ("layout/item_topic_tab_0".equals(detected)) {
          return new ItemTopicTabBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_topic_tab is invalid. Received: " + detected);
      }
      case  ITEM_VOTE_VOTED_ID: {
        if ("layout/item_vote_voted_0".equals(detected)) {
          return new ItemVoteVotedBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_vote_voted is invalid. Received: " + detected);
      }
      case  LAYOUT_NEWS_HOTCOMMENT_ID: {
        if ("layout/layout_news_hotcomment_0".equals(detected)) {
          return new LayoutNewsHotcommentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_news_hotcomment is invalid. Received: " + detected);
      }
      case  LAYOUT_TOPIT_TAG_NO_MARGIN_BOTTOM_ID: {
        if ("layout/layout_topit_tag_no_margin_bottom_0".equals(detected)) {
          return new LayoutTopitTagNoMarginBottomBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_topit_tag_no_margin_bottom is invalid. Received: " + detected);
      }
      case  NEWS_SHOW2_ID: {
        if ("layout/news_show2_0".equals(detected)) {
          return new NewsShow2BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for news_show2 is invalid. Received: " + detected);
      }
      case  NORMAL_ARTICLE_PIC_VIEW_ID: {
        if ("layout/normal_article_pic_view_0".equals(detected)) {
          return new NormalArticlePicViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for normal_article_pic_view is invalid. Received: " + detected);
      }
      case  SCORE_STAR_VIEW_ID: {
        if ("layout/score_star_view_0".equals(detected)) {
          return new ScoreStarViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for score_star_view is invalid. Received: " + detected);
      }
      case  SEARCH_LISTVIEW_ITEM_FEED_ID: {
        if ("layout/search_listview_item_feed_0".equals(detected)) {
          return new SearchListviewItemFeedBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for search_listview_item_feed is invalid. Received: " + detected);
      }
      case  SEARCH_LISTVIEW_ITEM_GOODS_ID: {
        if ("layout/search_listview_item_goods_0".equals(detected)) {
          return new SearchListviewItemGoodsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for search_listview_item_goods is invalid. Received: " + detected);
      }
      case  SEARCH_LISTVIEW_ITEM_NEWS_ID: {
        if ("layout/search_listview_item_news_0".equals(detected)) {
          return new SearchListviewItemNewsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for search_listview_item_news is invalid. Received: " + detected);
      }
      case  SEARCH_LISTVIEW_ITEM_PLAYER_ID: {
        if ("layout/search_listview_item_player_0".equals(detected)) {
          return new SearchListviewItemPlayerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for search_listview_item_player is invalid. Received: " + detected);
      }
      case  SEARCH_LISTVIEW_ITEM_TEAM_ID: {
        if ("layout/search_listview_item_team_0".equals(detected)) {
          return new SearchListviewItemTeamBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for search_listview_item_team is invalid. Received: " + detected);
      }
      case  SEARCH_LISTVIEW_ITEM_THREAD_ID: {
        if ("layout/search_listview_item_thread_0".equals(detected)) {
          return new SearchListviewItemThreadBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for search_listview_item_thread is invalid. Received: " + detected);
      }
      case  SEARCH_LISTVIEW_ITEM_TITLE_ID: {
        if ("layout/search_listview_item_title_0".equals(detected)) {
          return new SearchListviewItemTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for search_listview_item_title is invalid. Received: " + detected);
      }
      case  SEARCH_LISTVIEW_ITEM_USER_ID: {
        if ("layout/search_listview_item_user_0".equals(detected)) {
          return new SearchListviewItemUserBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for search_listview_item_user is invalid. Received: " + detected);
      }
      // Code 50 is the last case here and the upper bound of the first group computed in
      // getDataBinder.
      case  SECOND_TAB_DIALOG_ID: {
        if ("layout/second_tab_dialog_0".equals(detected)) {
          return new SecondTabDialogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for second_tab_dialog is invalid. Received: " + detected);
      }
    }
    // Every code from 1 to 50 has a case above that either returns or throws, so only a code
    // outside that range reaches this line.
    return null;
  }

  /**
   * Handles codes 51 to 61 with the same tag rule as buildFirstGroupBinding: the tag must equal
   * "layout/<name>_0" for the layout of the code, or IllegalArgumentException is thrown.
   */
  private ViewDataBinding buildSecondGroupBinding(DataBindingComponent bindingComponent, View view,
      int code, Object detected) {
    switch(code) {
      // Code 51 is the first code sent here. getDataBinder sends every code above 50 to this
      // method, so a new layout numbered 62 or higher needs its case added to this switch.
      case  TOPIC_ADS_ITEM_TYPE_BANNER_ID: {
        // For example, under code 51 only "layout/topic_ads_item_type_banner_0" is accepted; a tag
        // from any other layout throws below.
        if ("layout/topic_ads_item_type_banner_0".equals(detected)) {
          return new TopicAdsItemTypeBannerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for topic_ads_item_type_banner is invalid. Received: " + detected);
      }
      case  TOPIC_COMMENT_LAYOUT_ID: {
        if ("layout/topic_comment_layout_0".equals(detected)) {
          return new TopicCommentLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for topic_comment_layout is invalid. Received: " + detected);
      }
      case  TOPIC_TAG_LAYOUT_ID: {
        if ("layout/topic_tag_layout_0".equals(detected)) {
          return new TopicTagLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for topic_tag_layout is invalid. Received: " + detected);
      }
      case  VIEW_PLAYER_SCORE_HEAD_ID: {
        if ("layout/view_player_score_head_0".equals(detected)) {
          return new ViewPlayerScoreHeadBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_player_score_head is invalid. Received: " + detected);
      }
      case  VIEW_PLAYER_SCORE_RATING_ID: {
        if ("layout/view_player_score_rating_0".equals(detected)) {
          return new ViewPlayerScoreRatingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_player_score_rating is invalid. Received: " + detected);
      }
      case  VIEW_TALK_VOTE_TITLE_CONTENT_ID: {
        if ("layout/view_talk_vote_title_content_0".equals(detected)) {
          return new ViewTalkVoteTitleContentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_talk_vote_title_content is invalid. Received: " + detected);
      }
      case  VIEW_TITLEBAR_USERCENTER_ID: {
        if ("layout/view_titlebar_usercenter_0".equals(detected)) {
          return new ViewTitlebarUsercenterBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_titlebar_usercenter is invalid. Received: " + detected);
      }
      case  VIEW_TOPIC_DISCUSS_GRID_SCROLL_ID: {
        if ("layout/view_topic_discuss_grid_scroll_0".equals(detected)) {
          return new ViewTopicDiscussGridScrollBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_topic_discuss_grid_scroll is invalid. Received: " + detected);
      }
      case  VIEW_TOPIC_HOT_DISCUSS_VOTE_ID: {
        if ("layout/view_topic_hot_discuss_vote_0".equals(detected)) {
          return new ViewTopicHotDiscussVoteBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_topic_hot_discuss_vote is invalid. Received: " + detected);
      }
      case  VIEW_TOPIC_HOT_DISCUSS_VOTE_PROGRESS_ID: {
        if ("layout/view_topic_hot_discuss_vote_progress_0".equals(detected)) {
          return new ViewTopicHotDiscussVoteProgressBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_topic_hot_discuss_vote_progress is invalid. Received: " + detected);
      }
      case  VIEW_TOPIC_TITLE_CONTENT_ID: {
        if ("layout/view_topic_title_content_0".equals(detected)) {
          return new ViewTopicTitleContentBindingImpl(bindingComponent, view);
        }
        // Code 61 is the last case here and the highest code in layoutIdToCode.
        throw new IllegalArgumentException("The tag for view_topic_title_content is invalid. Received: " + detected);
      }
    }
    // Codes 51 to 61 all have cases that return or throw, so only a code outside them reaches this
    // null.
    return null;
  }

  /**
   * Holder for binding-variable names, indexed by id. As a nested class, its static block runs on
   * the first use of names, not when DataBinderMapperImpl itself loads.
   */
  private static class BrNameLookup {
    /**
     * The capacity of 11 matches ids 0 to 10.
     */
    static final SparseArray<String> names = new SparseArray<String>(11);

    static {
      // Id 0 is paired with "_all". The remaining names get consecutive ids in alphabetical order,
      // so a name added in the middle would shift the ids of every later name.
      names.put(0, "_all");
      names.put(1, "isLeftItem");
      names.put(2, "isSelected");
      names.put(3, "model");
      names.put(4, "news");
      names.put(5, "news_base");
      names.put(6, "position");
      names.put(7, "score");
      names.put(8, "url");
      names.put(9, "viewModel");
      names.put(10, "voteModel");
    }
  }

  /**
   * Holder for the tag-to-layout map used only by getLayoutId. Like BrNameLookup, it is
   * initialised on first access, so a mapper that only builds bindings through getDataBinder never
   * fills this map.
   */
  private static class LayoutIdLookup {
    /**
     * The capacity of 61 is only a sizing hint. HashMap rounds it up to a table of 64 with a
     * threshold of 64 × 0.75 = 48, so the 49th put resizes the table to 128 while filling. That
     * changes nothing about the contents.
     */
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(61);

    static {
      // Each key must be exactly the string that the matching case in the builders compares
      // against. A spelling difference between the two would let getLayoutId resolve a tag that
      // getDataBinder then rejects with IllegalArgumentException.
      layoutIds.put("layout/activity_dqd_reward_video_0", R.layout.activity_dqd_reward_video);
      layoutIds.put("layout/feed_item_hot_today_0", R.layout.feed_item_hot_today);
      layoutIds.put("layout/feed_item_my_feed_0", R.layout.feed_item_my_feed);
      layoutIds.put("layout/feed_listview_item_title_0", R.layout.feed_listview_item_title);
      layoutIds.put("layout/item_comment_player_score_0", R.layout.item_comment_player_score);
      layoutIds.put("layout/item_comment_player_score_star_0", R.layout.item_comment_player_score_star);
      layoutIds.put("layout/item_feed_follow_0", R.layout.item_feed_follow);
      layoutIds.put("layout/item_feed_follow_more_0", R.layout.item_feed_follow_more);
      layoutIds.put("layout/item_feed_listview_bottom_0", R.layout.item_feed_listview_bottom);
      layoutIds.put("layout/item_feed_recommend_0", R.layout.item_feed_recommend);
      layoutIds.put("layout/item_feed_recommend_more_0", R.layout.item_feed_recommend_more);
      layoutIds.put("layout/item_gift_chat_lottery_0", R.layout.item_gift_chat_lottery);
      layoutIds.put("layout/item_hometeam_group_0", R.layout.item_hometeam_group);
      layoutIds.put("layout/item_hometeam_more_0", R.layout.item_hometeam_more);
      layoutIds.put("layout/item_hot_topic_0", R.layout.item_hot_topic);
      layoutIds.put("layout/item_main_waterfall_style_0", R.layout.item_main_waterfall_style);
      layoutIds.put("layout/item_main_waterfall_style_dqd_ad_0", R.layout.item_main_waterfall_style_dqd_ad);
      layoutIds.put("layout/item_news_base_0", R.layout.item_news_base);
      layoutIds.put("layout/item_news_base_rl_0", R.layout.item_news_base_rl);
      layoutIds.put("layout/item_news_feed_0", R.layout.item_news_feed);
      layoutIds.put("layout/item_news_hot_comment_0", R.layout.item_news_hot_comment);
      layoutIds.put("layout/item_news_no_thumb_0", R.layout.item_news_no_thumb);
      layoutIds.put("layout/item_news_publish_0", R.layout.item_news_publish);
      layoutIds.put("layout/item_news_team_follow2_gallery_0", R.layout.item_news_team_follow2_gallery);
      layoutIds.put("layout/item_news_topic_tag_0", R.layout.item_news_topic_tag);
      layoutIds.put("layout/item_player_score_event_icon_0", R.layout.item_player_score_event_icon);
      layoutIds.put("layout/item_result_group_0", R.layout.item_result_group);
      layoutIds.put("layout/item_super_match_battle_report_0", R.layout.item_super_match_battle_report);
      layoutIds.put("layout/item_super_match_news_0", R.layout.item_super_match_news);
      layoutIds.put("layout/item_talk_news_head_x_0", R.layout.item_talk_news_head_x);
      layoutIds.put("layout/item_talk_two_vote_0", R.layout.item_talk_two_vote);
      layoutIds.put("layout/item_topic_category_0", R.layout.item_topic_category);
      layoutIds.put("layout/item_topic_discuss_grid_scroll_0", R.layout.item_topic_discuss_grid_scroll);
      layoutIds.put("layout/item_topic_hot_discuss_0", R.layout.item_topic_hot_discuss);
      layoutIds.put("layout/item_topic_tab_0", R.layout.item_topic_tab);
      layoutIds.put("layout/item_vote_voted_0", R.layout.item_vote_voted);
      layoutIds.put("layout/layout_news_hotcomment_0", R.layout.layout_news_hotcomment);
      layoutIds.put("layout/layout_topit_tag_no_margin_bottom_0", R.layout.layout_topit_tag_no_margin_bottom);
      layoutIds.put("layout/news_show2_0", R.layout.news_show2);
      layoutIds.put("layout/normal_article_pic_view_0", R.layout.normal_article_pic_view);
      layoutIds.put("layout/score_star_view_0", R.layout.score_star_view);
      layoutIds.put("layout/search_listview_item_feed_0", R.layout.search_listview_item_feed);
      layoutIds.put("layout/search_listview_item_goods_0", R.layout.search_listview_item_goods);
      layoutIds.put("layout/search_listview_item_news_0", R.layout.search_listview_item_news);
      layoutIds.put("layout/search_listview_item_player_0", R.layout.search_listview_item_player);
      layoutIds.put("layout/search_listview_item_team_0", R.layout.search_listview_item_team);
      layoutIds.put("layout/search_listview_item_thread_0", R.layout.search_listview_item_thread);
      layoutIds.put("layout/search_listview_item_title_0", R.layout.search_listview_item_title);
      layoutIds.put("layout/search_listview_item_user_0", R.layout.search_listview_item_user);
      layoutIds.put("layout/second_tab_dialog_0", R.layout.second_tab_dialog);
      layoutIds.put("layout/topic_ads_item_type_banner_0", R.layout.topic_ads_item_type_banner);
      layoutIds.put("layout/topic_comment_layout_0", R.layout.topic_comment_layout);
      layoutIds.put("layout/topic_tag_layout_0", R.layout.topic_tag_layout);
      layoutIds.put("layout/view_player_score_head_0", R.layout.view_player_score_head);
      layoutIds.put("layout/view_player_score_rating_0", R.layout.view_player_score_rating);
      layoutIds.put("layout/view_talk_vote_title_content_0", R.layout.view_talk_vote_title_content);
      layoutIds.put("layout/view_titlebar_usercenter_0", R.layout.view_titlebar_usercenter);
      layoutIds.put("layout/view_topic_discuss_grid_scroll_0", R.layout.view_topic_discuss_grid_scroll);
      layoutIds.put("layout/view_topic_hot_discuss_vote_0", R.layout.view_topic_hot_discuss_vote);
      layoutIds.put("layout/view_topic_hot_discuss_vote_progress_0", R.layout.view_topic_hot_discuss_vote_progress);
      layoutIds.put("layout/view_topic_title_content_0", R.layout.view_topic_title_content);
    }
  }
}
