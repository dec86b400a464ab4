/*
 * Builds a pay-type chooser from the server's list. Unknown types are dropped, and so is "other"
 * unless showPaid is set; the rest become labels in the same order. A clicked row's position is
 * mapped back to its type for OnPayListener. The labels and mPayTypes come from one list, one
 * label per type, so row positions and list indexes match.
 */
package com.ralvador.core.prompt;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.renvato.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick how to pay an order, offering the pay types in the order the server sent
 * (weixin, alipay, alipay_hbfq, other); "other" (pay for another) only when the order allows it.
 */
public class PayPlatformChooseSortDialog extends CommonListChooseDialog {

    /**
     * Only onPaySelected must be implemented. onDismissed is reported from the dismiss listener
     * set in the constructor, whatever closed the dialog.
     */
    public interface OnPayListener {
        void onPaySelected(String payType);

        default void onCancel() {
        }

        default void onDismissed() {
        }
    }

    private final List<String> mPayTypes;
    private OnPayListener mListener;

    /**
     * selectedIndex reaches the list unchanged, so it counts rows of the filtered list, not
     * positions in paySort.
     */
    public PayPlatformChooseSortDialog(Context context, int selectedIndex, List<String> paySort, boolean showPaid) {
        this(context, selectedIndex, offered(paySort, showPaid));
    }

    private PayPlatformChooseSortDialog(Context context, int selectedIndex, List<String> payTypes) {
        super(context, labels(context, payTypes), selectedIndex);
        mPayTypes = payTypes;
        // The listener field is read at close time, so setOnPayListener may be called after
        // construction.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onDismissed();
                }
            }
        });
    }

    public void setOnPayListener(OnPayListener listener) {
        mListener = listener;
    }

    @Override
    public void onItemClicked(View v, String entity, int position) {
        if (mListener != null) {
            mListener.onPaySelected(mPayTypes.get(position));
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    /**
     * Keeps paySort's order and any duplicates, and a null list gives no rows. For example
     * ["alipay", "card", "other", "weixin"] with showPaid false gives ["alipay", "weixin"]: "card"
     * has no label and "other" is hidden, so a click on row 1 reports "weixin".
     */
    private static List<String> offered(List<String> paySort, boolean showPaid) {
        List<String> types = new ArrayList<>();
        if (paySort != null) {
            for (String type : paySort) {
                if (labelOf(type) != 0 && (showPaid || !"other".equals(type))) {
                    types.add(type);
                }
            }
        }
        return types;
    }

    /**
     * Every type arriving here has a non-zero label, because the only caller passes the result of
     * offered.
     */
    private static List<String> labels(Context context, List<String> payTypes) {
        List<String> labels = new ArrayList<>();
        for (String type : payTypes) {
            labels.add(context.getString(labelOf(type)));
        }
        return labels;
    }

    /**
     * A null or unknown type gives 0, which offered treats as not offered.
     */
    private static int labelOf(String payType) {
        if ("weixin".equals(payType)) {
            return R.string.pay_type_weixin;
        } else if ("alipay".equals(payType)) {
            return R.string.pay_type_alipay;
        } else if ("alipay_hbfq".equals(payType)) {
            return R.string.pay_type_alipay_hbfq;
        } else if ("other".equals(payType)) {
            return R.string.pay_type_other;
        }
        return 0;
    }
}
