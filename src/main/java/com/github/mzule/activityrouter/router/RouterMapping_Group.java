/*
 * Registers thirteen group route patterns with Routers. When several patterns open the same
 * activity, the extras object built for the first is passed unchanged to the ones that follow.
 * Only the circlechat route declares typed extras. Each new target gets a fresh ExtraTypes with
 * transfer set to null, and the third map argument is always null.
 */
package com.github.mzule.activityrouter.router;

public final class RouterMapping_Group {
  public static final void map() {
    {
      ExtraTypes extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/group/circlecomment/:tid/:relocate_reply_id", com.ralvador.group.ThreadInfoActivity.class, null, extras);

      // Reuses the extras from the line above, so the article and circlecomment patterns all reach
      // ThreadInfoActivity with the same settings. tid is the placeholder they share.
      Routers.map("article/:tid", com.ralvador.group.ThreadInfoActivity.class, null, extras);

      Routers.map("article/:tid/:relocate_reply_id", com.ralvador.group.ThreadInfoActivity.class, null, extras);

      Routers.map("v1/group/topicinfo/:tid", com.ralvador.group.ThreadInfoActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/group/challenge/:gameId", com.ralvador.group.PKCommentsActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/group/topiclist/:groupId", com.ralvador.group.ThreadListActivity.class, null, extras);

      // The topic-list screen gets the same reuse. topiclist, circlewaterfall and circlehide
      // differ only in their fixed middle segment, and all carry groupId.
      Routers.map("v1/group/circlewaterfall/:groupId", com.ralvador.group.ThreadListActivity.class, null, extras);

      Routers.map("v1/group/circlehide/:groupId", com.ralvador.group.ThreadListActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/other/tacticsmanager", com.ralvador.news.BattleArrayMasterEditActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("main/group/grouplist", com.ralvador.group.NewGroupListActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
			// Splitting "coterieId" on a comma gives the one-element array {"coterieId"}, which
			// names the pattern's placeholder as an int extra. A string such as "a,b" would
			// declare two names.
			extras.setIntExtra("coterieId".split(","));
			// followed does not appear as a segment in the pattern below, unlike coterieId.
			extras.setBooleanExtra("followed".split(","));

      Routers.map("v1/group/circlechat/:coterieId", com.ralvador.group.CoterieChatActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/group/circlepk/:groupId", com.ralvador.group.PKThreadListActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/group/article_pk/:id", com.ralvador.group.ArenaDetailActivity.class, null, extras);

      
    }
  }
}
