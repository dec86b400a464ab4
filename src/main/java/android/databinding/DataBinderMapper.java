/*
 * Translates between three kinds of data binding identifiers: a layout tag string becomes a layout
 * resource id, a layout id plus its inflated root view becomes a generated binding object, and a
 * numeric variable id becomes its name. getLayoutId and the single-view getDataBinder cover the
 * same set of layouts, so an id returned by the first can be passed to the second. Both return a
 * neutral value, 0 or null, for anything they do not recognise. The class keeps no instance state,
 * and the only data shared between calls is the static name array in the nested lookup class, so
 * the methods can be called in any order.
 */
package android.databinding;

import android.view.View;

import com.ralvador.group.databinding.ActivityThreadCommentDetailBinding;
import com.ralvador.match.databinding.ItemChatRoomListBinding;
import com.ralvador.module.news.databinding.ActivityHotTopicListBinding;
import com.ralvador.module.news.databinding.ActivityNewsTopicListBinding;
import com.ralvador.module.news.databinding.FragmentCommentDialogBinding;
import com.ralvador.module.news.databinding.FragmentDBinding;
import com.ralvador.module.news.databinding.FragmentDiliMainBinding;
import com.ralvador.module.news.databinding.FragmentMainvideoBinding;
import com.ralvador.module.news.databinding.FragmentSuperMatchChatBinding;
import com.ralvador.module.news.databinding.CommentItemBinding;
import com.ralvador.module.news.databinding.ItemMainvideoBinding;
import com.ralvador.module.news.databinding.ItemMainvideoSubcommentBinding;
import com.ralvador.module.news.databinding.ItemRecomendBinding;
import com.ralvador.module.news.databinding.ItemRecomendNomalBinding;
import com.ralvador.module.news.databinding.ItemSuperMatchBinding;
import com.ralvador.module.news.databinding.NewsFragmentTalkFollowBinding;
import com.ralvador.module.news.databinding.NewsLatestLayoutBinding;
import com.ralvador.module.news.databinding.TopicListFragmentBinding;
import com.ralvador.news.R;
import com.ralvador.news.databinding.FragmentMainFeedBinding;
import com.renvato.core.databinding.HomeTeamGroupBinding;
import com.renvato.core.databinding.HomeTeamGroupMoreBinding;
import com.renvato.core.databinding.HotTopicBinding;
import com.renvato.core.databinding.ItemNewsBaseBinding;
import com.renvato.core.databinding.ItemNewsBaseRlBinding;
import com.renvato.core.databinding.ItemNewsFeedBinding;
import com.renvato.core.databinding.ItemNewsHotCommentBinding;
import com.renvato.core.databinding.ItemNewsNoThumbBinding;
import com.renvato.core.databinding.ItemNewsPublishBinding;
import com.renvato.core.databinding.ItemNewsTopicTagBinding;
import com.renvato.core.databinding.ItemSuperMatchBattleReportBinding;
import com.renvato.core.databinding.ItemSuperMatchNewsBinding;
import com.renvato.core.databinding.LayoutNewsHotcommentBinding;
import com.renvato.core.databinding.LayoutTopitTagNoMarginBottomBinding;
import com.renvato.core.databinding.NormalArticlePicViewBinding;
import com.renvato.core.databinding.TopicCommentLayoutBinding;
import com.renvato.core.databinding.TopicTagLayoutBinding;

/**
 * Maps between layout tags, layout resource ids, binding classes and binding variable names. The
 * layouts come from several R classes (this module's, com.renvato.core and com.ralvador.data),
 * so each id must be taken from the R class that owns the layout.
 */
class DataBinderMapper {
  final static int TARGET_MIN_SDK = 16;
  
  public DataBinderMapper() {
  }
  
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }

  /**
   * Resolves a tag by exact, case-sensitive string match, because a String switch compares with
   * equals. For example "layout/fragment_d_0" yields R.layout.fragment_d, while
   * "layout/fragment_d" or "Layout/fragment_d_0" falls through and gives 0.
   */
  int getLayoutId(String tag) {
    // A switch on a null String throws NullPointerException, so null has to be turned into 0 here,
    // before the switch is reached.
    if (tag == null) {
      return 0;
    }
    // Each tag is "layout/" plus the layout name plus "_0". The constant returned must come from
    // the same R class that getDataBinder uses for that layout, so that the two methods agree on
    // the id.
    switch(tag) {
      case "layout/item_recomend_nomal_0": {
        return R.layout.item_recomend_nomal;
      }
      case "layout/item_news_base_0": {
        // This layout lives in com.ralvador.data, not com.renvato.core, although its binding
        // class is imported from the core package.
        return com.ralvador.data.R.layout.item_news_base;
      }
      case "layout/layout_topit_tag_no_margin_bottom_0": {
        return com.renvato.core.R.layout.layout_topit_tag_no_margin_bottom;
      }
      case "layout/item_news_feed_0": {
        return com.renvato.core.R.layout.item_news_feed;
      }
      case "layout/fragment_mainvideo_0": {
        return R.layout.fragment_mainvideo;
      }
      case "layout/item_super_match_news_0": {
        return com.renvato.core.R.layout.item_super_match_news;
      }
      case "layout/news_latest_layout_0": {
        return R.layout.news_latest_layout;
      }
      case "layout/activity_news_topic_list_0": {
        return R.layout.activity_news_topic_list;
      }
      case "layout/item_mainvideo_0": {
        return R.layout.item_mainvideo;
      }
      case "layout/fragment_comment_dialog_0": {
        return R.layout.fragment_comment_dialog;
      }
      case "layout/topic_list_fragment_0": {
        return R.layout.topic_list_fragment;
      }
      case "layout/fragment_d_0": {
        return R.layout.fragment_d;
      }
      case "layout/fragment_main_feed_0": {
        return R.layout.fragment_main_feed;
      }
      case "layout/activity_hot_topic_list_0": {
        return R.layout.activity_hot_topic_list;
      }
      case "layout/item_recomend_0": {
        return R.layout.item_recomend;
      }
      case "layout/fragment_dili_main_0": {
        return R.layout.fragment_dili_main;
      }
      case "layout/item_super_match_battle_report_0": {
        return com.renvato.core.R.layout.item_super_match_battle_report;
      }
      case "layout/item_news_publish_0": {
        return com.renvato.core.R.layout.item_news_publish;
      }
      case "layout/item_hot_topic_0": {
        return com.renvato.core.R.layout.item_hot_topic;
      }
      case "layout/topic_comment_layout_0": {
        return com.renvato.core.R.layout.topic_comment_layout;
      }
      case "layout/normal_article_pic_view_0": {
        return com.ralvador.data.R.layout.normal_article_pic_view;
      }
      case "layout/layout_news_hotcomment_0": {
        return com.renvato.core.R.layout.layout_news_hotcomment;
      }
      case "layout/item_news_topic_tag_0": {
        return com.renvato.core.R.layout.item_news_topic_tag;
      }
      case "layout/item_news_hot_comment_0": {
        return com.renvato.core.R.layout.item_news_hot_comment;
      }
      case "layout/item_chat_room_list_0": {
        return R.layout.item_chat_room_list;
      }
      case "layout/activity_thread_comment_detail_0": {
        return R.layout.activity_thread_comment_detail;
      }
      case "layout/item_hometeam_more_0": {
        return com.renvato.core.R.layout.item_hometeam_more;
      }
      case "layout/fragment_super_match_chat_0": {
        return R.layout.fragment_super_match_chat;
      }
      case "layout/item_mainvideo_subcomment_0": {
        return R.layout.item_mainvideo_subcomment;
      }
      case "layout/item_main_video_comment_0": {
        return R.layout.item_main_video_comment;
      }
      case "layout/item_hometeam_group_0": {
        return com.renvato.core.R.layout.item_hometeam_group;
      }
      case "layout/item_super_match_0": {
        return R.layout.item_super_match;
      }
      case "layout/item_news_base_rl_0": {
        return com.renvato.core.R.layout.item_news_base_rl;
      }
      case "layout/news_fragment_talk_follow_0": {
        return R.layout.news_fragment_talk_follow;
      }
      case "layout/item_news_no_thumb_0": {
        return com.renvato.core.R.layout.item_news_no_thumb;
      }
      case "layout/topic_tag_layout_0": {
        return com.renvato.core.R.layout.topic_tag_layout;
      }
    }
    // Unknown tags also give 0, the same result as null, so a caller cannot tell a missing tag
    // from an unrecognised one. Android uses 0 as its "no resource" value.
    return 0;
  }

  /**
   * A variable id is simply an index into InnerBrLookup.sKeys. For example, id 1 gives
   * "mViewModel" and id 4 gives "viewModel".
   */
  String convertBrIdToString(int id) {
    // Both bounds are checked, so -1 or 5 (the array has five entries) return null instead of
    // throwing ArrayIndexOutOfBoundsException.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
      return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  /**
   * Chooses the generated binding class for a layout id and binds it to a root view that has
   * already been inflated. Every layout that getLayoutId resolves has a case here, taken from the
   * same R class. Case labels must be compile-time constants, so every R.layout field used here
   * must be a static final int. Two layouts from different R classes that share a value would fail
   * to compile as duplicate labels.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    switch(layoutId) {
      case R.layout.activity_hot_topic_list:
        return ActivityHotTopicListBinding.bind(view, component);
      case R.layout.activity_news_topic_list:
        return ActivityNewsTopicListBinding.bind(view, component);
      case R.layout.activity_thread_comment_detail:
        return ActivityThreadCommentDetailBinding.bind(view, component);
      case R.layout.fragment_comment_dialog:
        return FragmentCommentDialogBinding.bind(view, component);
      case R.layout.fragment_d:
        return FragmentDBinding.bind(view, component);
      case R.layout.fragment_dili_main:
        return FragmentDiliMainBinding.bind(view, component);
      case R.layout.fragment_main_feed:
        return FragmentMainFeedBinding.bind(view, component);
      case R.layout.fragment_mainvideo:
        return FragmentMainvideoBinding.bind(view, component);
      case R.layout.fragment_super_match_chat:
        return FragmentSuperMatchChatBinding.bind(view, component);
      case R.layout.item_chat_room_list:
        return ItemChatRoomListBinding.bind(view, component);
      // Binding class names here do not always follow the layout name. item_hometeam_group binds
      // HomeTeamGroupBinding, item_hometeam_more binds HomeTeamGroupMoreBinding and item_hot_topic
      // binds HotTopicBinding, so find an entry by its layout id rather than by class name before
      // changing it.
      case com.renvato.core.R.layout.item_hometeam_group:
        return HomeTeamGroupBinding.bind(view, component);
      case com.renvato.core.R.layout.item_hometeam_more:
        return HomeTeamGroupMoreBinding.bind(view, component);
      case com.renvato.core.R.layout.item_hot_topic:
        return HotTopicBinding.bind(view, component);
      // item_main_video_comment binds CommentItemBinding, a class named unlike its layout.
      case R.layout.item_main_video_comment:
        return CommentItemBinding.bind(view, component);
      case R.layout.item_mainvideo:
        return ItemMainvideoBinding.bind(view, component);
      case R.layout.item_mainvideo_subcomment:
        return ItemMainvideoSubcommentBinding.bind(view, component);
      // As in getLayoutId, the ids for item_news_base and normal_article_pic_view are taken from
      // com.ralvador.data, even though both of their binding classes are imported from the core
      // package.
      case com.ralvador.data.R.layout.item_news_base:
        return ItemNewsBaseBinding.bind(view, component);
      case com.renvato.core.R.layout.item_news_base_rl:
        return ItemNewsBaseRlBinding.bind(view, component);
      case com.renvato.core.R.layout.item_news_feed:
        return ItemNewsFeedBinding.bind(view, component);
      case com.renvato.core.R.layout.item_news_hot_comment:
        return ItemNewsHotCommentBinding.bind(view, component);
      case com.renvato.core.R.layout.item_news_no_thumb:
        return ItemNewsNoThumbBinding.bind(view, component);
      case com.renvato.core.R.layout.item_news_publish:
        return ItemNewsPublishBinding.bind(view, component);
      case com.renvato.core.R.layout.item_news_topic_tag:
        return ItemNewsTopicTagBinding.bind(view, component);
      case R.layout.item_recomend:
        return ItemRecomendBinding.bind(view, component);
      case R.layout.item_recomend_nomal:
        return ItemRecomendNomalBinding.bind(view, component);
      case R.layout.item_super_match:
        return ItemSuperMatchBinding.bind(view, component);
      case com.renvato.core.R.layout.item_super_match_battle_report:
        return ItemSuperMatchBattleReportBinding.bind(view, component);
      case com.renvato.core.R.layout.item_super_match_news:
        return ItemSuperMatchNewsBinding.bind(view, component);
      case com.renvato.core.R.layout.layout_news_hotcomment:
        return LayoutNewsHotcommentBinding.bind(view, component);
      case com.renvato.core.R.layout.layout_topit_tag_no_margin_bottom:
        return LayoutTopitTagNoMarginBottomBinding.bind(view, component);
      case R.layout.news_fragment_talk_follow:
        return NewsFragmentTalkFollowBinding.bind(view, component);
      case R.layout.news_latest_layout:
        return NewsLatestLayoutBinding.bind(view, component);
      case com.ralvador.data.R.layout.normal_article_pic_view:
        return NormalArticlePicViewBinding.bind(view, component);
      case com.renvato.core.R.layout.topic_comment_layout:
        return TopicCommentLayoutBinding.bind(view, component);
      case R.layout.topic_list_fragment:
        return TopicListFragmentBinding.bind(view, component);
      case com.renvato.core.R.layout.topic_tag_layout:
        return TopicTagLayoutBinding.bind(view, component);
    }
    // Any id without a case gives null, and that includes the 0 that getLayoutId returns for
    // unknown tags. A caller chaining the two methods therefore gets null for a bad tag and must
    // check for it.
    return null;
  }

  /**
   * Holds the binding variable names, where each entry's position in the array is its id, with
   * index 0 holding "_all". Inserting, removing or reordering entries changes the name that every
   * later id maps to.
   */
  private static class InnerBrLookup {
    /**
     * The array is static but not final, and convertBrIdToString reads it in place. Any write to
     * an element, or any reassignment of the field, changes the names returned to every caller.
     */
    static String[] sKeys = new String[]{
        "_all", 
        "mViewModel", 
        "news", 
        "news_base", 
        "viewModel"};
  }
}
