/*
 * Registers fifteen mall route patterns with Routers in one static map call. Every pattern gets a
 * freshly built ExtraTypes with transfer set to null and no typed extras, plus a null third
 * argument. None of these routes declares a value type for its placeholder segments, so their
 * captured values stay as written in the path.
 */
package com.github.mzule.activityrouter.router;

public final class RouterMapping_BnMall {
  public static final void map() {
    {
      ExtraTypes extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("mall/cserver", com.ralvador.mall.ui.CustomServerActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/take_goods_faild", com.ralvador.mall.ui.ReceivePackageFailActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/mall/category", com.ralvador.mall.ui.MallSecondaryPageActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      // productCode is a colon placeholder, so v1/ticketfetch/ followed by one segment fits this
      // pattern and that segment is carried as productCode.
      Routers.map("v1/ticketfetch/:productCode", com.ralvador.mall.ui.AudienceTicketInfoActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/mall/coupon/list", com.ralvador.mall.ui.CouponGrantListActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      // This target lives in the news ui package, unlike the mall ui package used by every other
      // route in this method.
      Routers.map("v1/mall/product/:orderShopId", com.ralvador.news.ui.mall.GoodsDetailActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/mall/order_list", com.ralvador.mall.ui.MyOrderActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      // Only the last segment is a placeholder. The order/delivery part must appear literally,
      // e.g. v1/mall/order/delivery/42 carries orderId 42.
      Routers.map("v1/mall/order/delivery/:orderId", com.ralvador.mall.ui.OrderDetailActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/mall/coupon", com.ralvador.mall.ui.CouponMineListActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/mall/all_categorys", com.ralvador.mall.ui.MallCategory2Activity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/mall/sekilllist", com.ralvador.mall.ui.SecKillPagerActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/mall/receipt/detail/:id", com.ralvador.mall.ui.InvoiceDetailActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/select_return_way_type", com.ralvador.mall.ui.ChooseSaleReturnPlatformActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      Routers.map("v1/add_deliver_info", com.ralvador.mall.ui.InsuranceAddressActivity.class, null, extras);

      extras = new ExtraTypes();
      extras.setTransfer(null);
      // page_id is the only placeholder, and no int or long extra is declared for it, so its type
      // is left as the path gives it.
      Routers.map("v1/mall/page/:page_id", com.ralvador.mall.ui.LandingV2Activity.class, null, extras);

      
    }
  }
}
