package com.ralvador.mall.ui.decorator;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ralvador.mall.R;
import com.ralvador.mall.model.InsuranceModel;
import com.ralvador.mall.utils.MallUtils;

/**
 * Fills an order's return-shipping insurance row: what it covers, its state (e.g. claimed) and
 * what it cost (price × num). Views the row does not hold are skipped.
 */
public class InsuranceDecorator {

    public static void bind(Activity activity, InsuranceModel insurance, View layout) {
        if (activity == null || activity.isFinishing() || insurance == null || layout == null) {
            return;
        }
        TextView text = (TextView) layout.findViewById(R.id.tv_insurance);
        if (text != null) {
            text.setText(insurance.getText());
        }
        TextView status = (TextView) layout.findViewById(R.id.tv_insurance_status);
        if (status != null) {
            MallUtils.setTextOrHide(insurance.getStatus_text(), status);
        }
        TextView price = (TextView) layout.findViewById(R.id.tv_insurance_price);
        if (price != null) {
            price.setText(MallUtils.formatPrice(insurance.price * insurance.num));
        }
    }
}
