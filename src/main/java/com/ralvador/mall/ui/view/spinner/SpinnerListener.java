package com.ralvador.mall.ui.view.spinner;

import android.view.View;

/**
 * Told which item of a mall form spinner was picked.
 */
public interface SpinnerListener {
    void onItemSelected(View view, SpinnerItem item, int position);
}
