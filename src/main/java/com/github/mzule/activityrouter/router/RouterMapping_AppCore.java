/*
 * Registers five route patterns with Routers. Each pattern points at an activity class and gets
 * its own new ExtraTypes with transfer set to null. The third map argument is always null here.
 */
package com.github.mzule.activityrouter.router;

public final class RouterMapping_AppCore {
  public static final void map() {
    {
      ExtraTypes extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("pay/result", com.ralvador.core.pay.PayResultActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      // Both segments after inappvideo are colon placeholders, so the url and push_type values
      // come from the path, e.g. inappvideo/abc/1.
      Routers.map("inappvideo/:url/:push_type", com.ralvador.news.VideoActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("ad/open_apk", com.ralvador.news.DownloadActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/flowpacket/entry", com.ralvador.news.flowpacket.FlowPacketWebViewActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/other/tacticsmanager", com.ralvador.news.BattleArrayMasterEditActivity.class, null, extras);

      
    }
  }
}
