package com.ralvador.mall.data.invoice;

import android.content.Context;

import com.ralvador.mall.db.cart.CartDatabase;

/**
 * The number of goods in the local shopping cart, for the cart badges.
 */
public class CartCounter {

    public static int getCount(Context context) {
        return CartDatabase.getTotalCount(context);
    }
}
