/*
 * Registers the main app's route patterns with Routers, grouped by target activity. Each group
 * builds one ExtraTypes with transfer set to null and passes it to every pattern in the group. As
 * a result, aliases such as weibo/:id and twitter/:id open the same screen with identical extra
 * settings. No pattern here declares typed extras, and the third map argument is always null.
 */
package com.github.mzule.activityrouter.router;

public final class RouterMapping_app {
  public static final void map() {
    {
      ExtraTypes extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("weibo/:id", com.ralvador.news.ExternalInfoActivity.class, null, extras);

      // Five more aliases for ExternalInfoActivity reuse the extras above, and each ends in an id
      // placeholder.
      Routers.map("twitter/:id", com.ralvador.news.ExternalInfoActivity.class, null, extras);

      Routers.map("v1/article/wall_instagram/:id", com.ralvador.news.ExternalInfoActivity.class, null, extras);

      Routers.map("v1/article/weibo/:id", com.ralvador.news.ExternalInfoActivity.class, null, extras);

      Routers.map("v1/article/twitter/:id", com.ralvador.news.ExternalInfoActivity.class, null, extras);

      Routers.map("v1/instagram/:id", com.ralvador.news.ExternalInfoActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/dqh/account_tab", com.ralvador.news.FeedNewsMoreActivity.class, null, extras);

      // This is the second literal alias for FeedNewsMoreActivity. Neither of its two patterns has
      // a placeholder.
      Routers.map("v1/dqh/accoutlist", com.ralvador.news.FeedNewsMoreActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("message", com.ralvador.news.UserInfoMsgNotifyActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      // All nine MainActivity patterns carry base_type and share this extras object. They differ
      // in prefix and in the fixed or placeholder segments that follow, e.g.
      // v1/main/news/tablist/7 has the tablist/:id shape.
      Routers.map("mall/:base_type", com.ralvador.news.MainActivity.class, null, extras);

      Routers.map("v1/main/:base_type/tablist/:id", com.ralvador.news.MainActivity.class, null, extras);

      Routers.map("v1/main/:base_type", com.ralvador.news.MainActivity.class, null, extras);

      Routers.map("v1/main/:base_type/sidebar", com.ralvador.news.MainActivity.class, null, extras);

      Routers.map("v1/main/:base_type/index", com.ralvador.news.MainActivity.class, null, extras);

      Routers.map("v1/main/:base_type/league/:id", com.ralvador.news.MainActivity.class, null, extras);

      Routers.map("v1/mall/:base_type", com.ralvador.news.MainActivity.class, null, extras);

      // Two placeholders in a row give this pattern the same four-segment shape as the literal
      // sidebar and index forms and as v1/main/group/dailyelite below.
      Routers.map("v1/main/:base_type/:sub_type", com.ralvador.news.MainActivity.class, null, extras);

      Routers.map("v1/main/:base_type/world/:id", com.ralvador.news.MainActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/main/group/dailyelite", com.ralvador.news.EverydayBestActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("youku/:vid", com.ralvador.news.VideoWebViewActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/setting/notify", com.ralvador.news.NotifySettingActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/living_chatroom/:LIVE_ID", com.ralvador.news.ChatStudioActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      // Three fixed notification paths, atme, praiseme and replyme, share one extras object and
      // one target.
      Routers.map("v1/mynotifcation/atme", com.ralvador.news.NotifyActivity.class, null, extras);

      Routers.map("v1/mynotifcation/praiseme", com.ralvador.news.NotifyActivity.class, null, extras);

      Routers.map("v1/mynotifcation/replyme", com.ralvador.news.NotifyActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/mymessage/mypost", com.ralvador.news.UserInfoThreadActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/other/scan", com.ralvador.news.CaptureActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      // url fills exactly one path segment in this pattern.
      Routers.map("v1/other/cordova/:url", com.ralvador.news.cordova.CordovaActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("ad/video_apk", com.ralvador.news.AdsDetailActivity.class, null, extras);

      Routers.map("ad/video_detail", com.ralvador.news.AdsDetailActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/customtag/:playerId", com.ralvador.news.OtherInfoActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      // Five patterns open WebActivity: url, assistantmessage, v1/adurl, v1/url and ad/url, and
      // none of them has a placeholder.
      Routers.map("url", com.ralvador.news.WebActivity.class, null, extras);

      Routers.map("assistantmessage", com.ralvador.news.WebActivity.class, null, extras);

      Routers.map("v1/adurl", com.ralvador.news.WebActivity.class, null, extras);

      Routers.map("v1/url", com.ralvador.news.WebActivity.class, null, extras);

      Routers.map("ad/url", com.ralvador.news.WebActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      // user/:user_id and v1/user/index/:user_id both carry user_id to the same screen with the
      // same extras.
      Routers.map("user/:user_id", com.ralvador.news.PersonalInfoCenterActivity.class, null, extras);

      Routers.map("v1/user/index/:user_id", com.ralvador.news.PersonalInfoCenterActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/networkdiagnosis", com.ralvador.news.CheckNetActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/snminiprogram", com.ralvador.news.suning.SmallProgramActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/systemmessage", com.ralvador.news.MyMessageActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/mymessage/myreply", com.ralvador.news.MyReplyActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/other/feedback", com.ralvador.news.FeedBackActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/other/search", com.ralvador.news.SearchActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/data/staff/:playerId", com.ralvador.news.StaffInfoActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      // This is the last registration. cid is its placeholder, and its target sits in the race
      // package rather than news.
      Routers.map("v1/race/:cid", com.ralvador.race.RaceDetailActivity.class, null, extras);

      
    }
  }
}
