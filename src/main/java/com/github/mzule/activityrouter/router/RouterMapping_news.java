/*
 * Registers the news route patterns with Routers. Patterns for one screen share a single
 * ExtraTypes whose transfer is null. Two groups declare how a placeholder's value is typed:
 * NEWS_ID_KEY as long for SpecialActivity and NEWS_ID as int for ChannelNewsActivity. The third
 * map argument is always null.
 */
package com.github.mzule.activityrouter.router;

public final class RouterMapping_news {
  public static final void map() {
    {
      ExtraTypes extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/article/answer/:id", com.ralvador.news.ui.ask.SolutionDetailActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/article/ask/:question_id", com.ralvador.news.ui.ask.QuestionActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v3/topic/hotTopic", com.ralvador.news.HotTopicActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/article/video_detail/:id", com.ralvador.news.NewsVideoActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("report/:id", com.ralvador.news.ReportActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("feed/accounts", com.ralvador.news.SubscriptionListActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      // Four comment patterns share these extras. Each carries NEWS_ID_KEY, and two also carry
      // relocate_comment_id, e.g. comment/:NEWS_ID_KEY/:relocate_comment_id.
      Routers.map("comment/:NEWS_ID_KEY", com.ralvador.news.BaseCommentActivity.class, null, extras);

      Routers.map("v1/article/pushcomment/:NEWS_ID_KEY/:relocate_comment_id", com.ralvador.news.BaseCommentActivity.class, null, extras);

      Routers.map("comment/:NEWS_ID_KEY/:relocate_comment_id", com.ralvador.news.BaseCommentActivity.class, null, extras);

      Routers.map("v1/article/commentlist/:NEWS_ID_KEY", com.ralvador.news.BaseCommentActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("feed/column/:id", com.ralvador.news.SubscriptionInfoActivity.class, null, extras);

      Routers.map("v1/dqh/column/:id", com.ralvador.news.SubscriptionInfoActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      // feed/:NEWS_ID_KEY has one placeholder after feed. feed/accounts and feed/column/:id above
      // differ from it by literal text or by segment count.
      Routers.map("feed/:NEWS_ID_KEY", com.ralvador.news.SubscriptionDetailActivity.class, null, extras);

      Routers.map("v1/article/dqh/:NEWS_ID_KEY", com.ralvador.news.SubscriptionDetailActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v2/talk/detail/:id", com.ralvador.news.TalkDetailActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
			// Splitting "NEWS_ID_KEY" on a comma gives the one-element array {"NEWS_ID_KEY"}, so
			// only that placeholder is declared long. The other NEWS_ID_KEY routes in this method
			// build their extras without this call.
			extras.setLongExtra("NEWS_ID_KEY".split(","));

      Routers.map("v1/article/specials/:NEWS_ID_KEY", com.ralvador.news.SpecialActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("columns/:NEWS_ID_KEY", com.ralvador.news.ColumnActivity.class, null, extras);

      Routers.map("v1/article/column/:NEWS_ID_KEY", com.ralvador.news.ColumnActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v3/topic/topicDetail", com.ralvador.news.TopicActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/dqh/my_follow_account", com.ralvador.news.FeedNewsMyFollowActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/gif/article/:id", com.ralvador.news.GifCollectionPlayActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      // NEWS_ID is a different placeholder name from the NEWS_ID_KEY used elsewhere; the screen
      // reads it as an int.
      extras.setIntExtra("NEWS_ID".split(","));
      Routers.map("v1/home/news_tabs/:NEWS_ID", com.ralvador.news.ChannelNewsActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      // Two placeholders in a row, base_type and then video_id, both stay untyped because no
      // extras are declared.
      Routers.map("v1/videoFullscreen/:base_type/:video_id", com.ralvador.news.fullscreen.PLVideoTextureActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      // Four map calls from here target NewsDetailActivity with these extras, and all are keyed by
      // NEWS_ID_KEY.
      Routers.map("v1/article/news/:NEWS_ID_KEY", com.ralvador.news.NewsDetailActivity.class, null, extras);

      Routers.map("v1/home/pushnews/:NEWS_ID_KEY", com.ralvador.news.NewsDetailActivity.class, null, extras);

      Routers.map("video/:NEWS_ID_KEY", com.ralvador.news.NewsDetailActivity.class, null, extras);

      Routers.map("v1/article/news/:NEWS_ID_KEY", com.ralvador.news.NewsDetailActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/history", com.ralvador.news.HistoryActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      // This is the last registration, a fixed path with no placeholders.
      Routers.map("v1/mycollection", com.ralvador.news.FavouriteListActivity.class, null, extras);

      
    }
  }
}
