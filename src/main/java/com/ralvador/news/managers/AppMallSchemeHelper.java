package com.ralvador.news.managers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.ralvador.news.MainActivity;
import com.ralvador.news.WebActivity;
import com.ralvador.news.ui.mall.CustomServerActivity;
import com.ralvador.news.ui.mall.GoodsDetailActivity;
import com.ralvador.news.ui.mall.MallSecondaryPageActivity;
import com.ralvador.news.ui.mall.MyCouponActivity;
import com.ralvador.news.ui.mall.OrderDetailActivity;
import com.ralvador.news.util.Trace;

public class AppMallSchemeHelper {

	public static final String TAG = "AppMallSchemeHelper";

	public static final String TYPE_MALL = "mall";

	public static final String TYPE_CATEGORY = "category";
	public static final String TYPE_PRODUCT = "product";
	public static final String TYPE_INDEX = "index";
	public static final String TYPE_ORDER = "order";
	public static final String TYPE_COUPON = "coupon";

	public static final String TYPE_ID = "type_id";
	public static final String CATEGORY_ID = "category_id";
	public static final String TAG_ID = "tag_id";

	/**
	 * Returns null when a mall link has fewer than two segments, lacks a required category id, or
	 * names an unknown function or an order path other than delivery with an id, so callers must
	 * handle null.
	 */
	public static Intent dealMallScheme(@NonNull Context context, @NonNull String url) {
		Intent intent = null;
		if (!TextUtils.isEmpty(url) && url.startsWith("ralvador://")) {

			String scheme = url.replace("ralvador:///", "");
			String[] temp = scheme.split("/");
			if (temp.length < 2) {
				return null;
			}
			String app = temp[0];

			Trace.d(TAG, url);
			if (!app.equals(TYPE_MALL)) {
				return AppSchemeHelper.dealScheme(context, url, null, true);
			}

			// mall
			if (temp.length >= 2 && temp[1].startsWith(TYPE_CATEGORY)) {    // type & category: 商城二级页面 (分类 & 热推弹窗)
				// The query string stays inside the second segment, hence startsWith:
				// "mall/category?type_id=1&category_id=2&tag_id=3" gives temp[1]
				// "category?type_id=1&...", and Uri.parse on the full url reads the three ids,
				// returning null if any is empty or absent.
				Trace.d(TAG, url);
				Uri uri = Uri.parse(url);
				String typeId = uri.getQueryParameter(TYPE_ID);
				String categoryId = uri.getQueryParameter(CATEGORY_ID);
				String tagId = uri.getQueryParameter(TAG_ID);
				if (TextUtils.isEmpty(typeId) || TextUtils.isEmpty(categoryId) || TextUtils.isEmpty(tagId)) {
					return null;
				}

				intent = new Intent(context, MallSecondaryPageActivity.class);
				intent.putExtra(TYPE_ID, uri.getQueryParameter(TYPE_ID));
				intent.putExtra(CATEGORY_ID, uri.getQueryParameter(CATEGORY_ID));
				intent.putExtra(TAG_ID, uri.getQueryParameter(TAG_ID));
			} else if (temp.length >= 2 && temp[1].equals(TYPE_PRODUCT)) {    // product: 商品详情

				intent = new Intent(context, GoodsDetailActivity.class);

				// temp[2] becomes orderShopId; with only two segments the activity is opened
				// without that extra.
				if (temp.length >= 3) {
					String orderShopId = temp[2];
					intent.putExtra("orderShopId", orderShopId);
				}
			} else if (temp.length >= 2 && temp[1].equals(TYPE_INDEX)) {    // index: 商城首页

				intent = new Intent(context, MainActivity.class);
				intent.putExtra("goToMall", true);
			} else if (temp.length >= 2 && temp[1].equals(TYPE_ORDER)) {    // order: 我的订单

				String deliveryOrderId;
				// Only "order/delivery/<id>" yields an Intent; "order" alone or "order/delivery"
				// leaves intent null.
				if (temp.length >= 3 && temp[2].equals("delivery")) {    // delivery: 订单详情

					if (temp.length >= 4) {
						deliveryOrderId = temp[3];

						intent = new Intent(context, OrderDetailActivity.class);
						intent.putExtra("orderId", deliveryOrderId);
					}
				}
			} else if (temp.length >= 2 && temp[1].equals(TYPE_COUPON)) {    // coupon: 我的优惠券
				intent = new Intent(context, MyCouponActivity.class);
				intent.putExtra("jsonstr", "");
			}
		} else if (!TextUtils.isEmpty(url) && (url.startsWith("http:") || url.startsWith("https:"))) {
			// Web links bypass the segment parsing entirely.
			intent = WebActivity.getIntent(context, url, "");
		} else {
			// Empty urls and any other scheme also reach this branch.
			intent = AppSchemeHelper.dealScheme(context, url, null, true);
		}

		return intent;
	}

	/**
	 * Unlike dealMallScheme, this returns null for non-mall and non-ralvador links. An unknown
	 * mall function falls back to the default intent.
	 */
	public static Intent dealMallUrl(@NonNull Context context, String org, @NonNull String url, boolean isFromNextPush) {
		if (!TextUtils.isEmpty(url) && url.startsWith("ralvador://")) {
			String scheme = url.replace("ralvador:///", "");

			String[] temp = scheme.split("/");
			if (temp.length < 2) {
				return null;
			}
			String fun = temp[1];

			Intent intent = null;
			if (temp[0].equals(TYPE_MALL)) {
				if (temp.length >= 2) {
					if (fun.startsWith(TYPE_CATEGORY)) {    // type & category: 商城二级页面 (分类 & 热推弹窗)
						Uri uri = Uri.parse(url);
						String typeId = uri.getQueryParameter(TYPE_ID);
						String categoryId = uri.getQueryParameter(CATEGORY_ID);
						String tagId = uri.getQueryParameter(TAG_ID);
						if (TextUtils.isEmpty(typeId) || TextUtils.isEmpty(categoryId) || TextUtils.isEmpty(tagId)) {
							return null;
						}

						intent = new Intent(context, MallSecondaryPageActivity.class);
						intent.putExtra(TYPE_ID, uri.getQueryParameter(TYPE_ID));
						intent.putExtra(CATEGORY_ID, uri.getQueryParameter(CATEGORY_ID));
						intent.putExtra(TAG_ID, uri.getQueryParameter(TAG_ID));

						return intent;
					} else if (fun.equals(TYPE_PRODUCT)) {    // product: 商品详情
						intent = new Intent(context, GoodsDetailActivity.class);

						if (temp.length >= 3) {
							String orderShopId = temp[2];
							intent.putExtra("orderShopId", orderShopId);
						}
						return intent;
					} else if (fun.equals(TYPE_INDEX)) {    // index: 商城首页
						intent = new Intent(context, MainActivity.class);
						intent.putExtra("goToMall", true);

						return intent;
					} else if (fun.equals(TYPE_ORDER)) {    // order: 我的订单
						if (temp.length >= 3 && temp[2].equals("delivery")) {    // delivery: 订单详情
							if (temp.length >= 4) {
								String deliveryOrderId = temp[3];

								intent = new Intent(context, OrderDetailActivity.class);
								intent.putExtra("orderId", deliveryOrderId);

								return intent;
							}
						}
					} else if (!TextUtils.isEmpty(fun) && fun.equals("cserver")) {    // cserver: 联系客服
						return new Intent(context, CustomServerActivity.class);
					} else if (fun.equals(TYPE_COUPON)) {    // coupon：我的优惠券
						intent = new Intent(context, MyCouponActivity.class);
						intent.putExtra("jsonstr", "");

						return intent;
					} else {
						// org and isFromNextPush are used only on this path.
						return AppSchemeHelper.getDefaultIntent(context, org, isFromNextPush);
					}
				}

				return null;
			}
		}

		return null;
	}

}
