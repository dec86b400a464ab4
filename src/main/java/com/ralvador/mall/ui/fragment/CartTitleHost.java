package com.ralvador.mall.ui.fragment;

/**
 * An activity hosting the mall tabs: the tabs tell it which title to show, and the cart tab sets
 * the text of its right title button.
 */
public interface CartTitleHost {
    void showTitleForMallHome();

    void showTitleForMallCategory();

    void showTitleForMallCart();

    void showTitleForCenter();

    void setTitleRightButton(String text);
}
