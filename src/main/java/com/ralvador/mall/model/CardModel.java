/*
 * Carries an amount string and a count; hasDiscount5 reports whether that amount parses to more
 * than zero.
 */
package com.ralvador.mall.model;

import com.alvoro.core.CoreUtils;

public class CardModel {

	public String account_5_amount;
	public int count;

	public boolean hasDiscount5(){
		return CoreUtils.parseDouble(account_5_amount) > 0;
	}
}
