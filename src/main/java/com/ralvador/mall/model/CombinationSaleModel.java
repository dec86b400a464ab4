/*
 * Models a bundle recommendation: its saving, total and detail text, plus a list of product items
 * that can each be priced, counted and shown in adapters and order confirmation. setSku swaps an
 * item's chosen variant and price together. setTitleInfo creates the nested price pair the first
 * time it is needed. calculatePrice turns the sale price string into integer cents.
 */
package com.ralvador.mall.model;

import com.ralvador.mall.utils.OrderConfirmHelper;
import com.ralvador.mall.utils.PriceProvider;
import com.alvoro.core.CoreUtils;
import com.alvoro.kit.adapter.AdapterItem;

import java.io.Serializable;
import java.util.List;

/**
 * 搭配推荐
 */
public class CombinationSaleModel implements Serializable {
	public String save_price;
	public String total_price;
	public String text_detail;
	public List<CombineProductItemModel> products;
	public String product_code;

	public static final class TitleInfo implements Serializable {
		public String save_price;
		public String list_price;
	}

	/**
	 * Always reports a count of one, so each bundle entry stands for a single unit in the order
	 * helpers.
	 */
	public static final class CombineProductItemModel implements OrderConfirmHelper.OrderSkuItem, PriceProvider, AdapterItem, Serializable {
		public String product_code;
		public String item_code;
		public String img_url;
		public String title;
		public String list_price;
		public String sale_price;
		public String color;
		public String size;
		public TitleInfo titleInfo;

		/**
		 * Replaces code, colour, size and sale price in one call, so calculatePrice afterwards
		 * reflects the new sale_price.
		 */
		public void setSku(String item_code, String sale_price, String color, String size){
			this.item_code = item_code;
			this.color = color;
			this.size = size;
			this.sale_price = sale_price;
		}

		/**
		 * Creates titleInfo on first use and reuses it after that, overwriting both prices on
		 * every call.
		 */
		public void setTitleInfo(String save_price, String list_price){
			if (titleInfo == null)
				titleInfo = new TitleInfo();
			titleInfo.list_price = list_price;
			titleInfo.save_price = save_price;
		}

		@Override
		public String getItemCode() {
			return item_code;
		}

		@Override
		public int getItemCount() {
			return 1;
		}

		/**
		 * Price in cents, rounded to the nearest cent: "12.50" gives 1250.
		 */
		@Override
		public int calculatePrice() {
			return (int) Math.round(CoreUtils.parseDouble(sale_price) * 100);
		}
	}
}
