/*
 * Static helpers shared by mall screens: opening routed schemes and screens with their slide
 * transitions, turning Volley errors into toasts and empty-view states, formatting prices,
 * durations and receipt text, binding coupon cards, and showing invoice confirmation dialogs.
 * Navigation goes through the router proxy held by the AppCore singleton. Error texts come from
 * AppUtils.parseErrorEntity and fall back to a caller default or the request_fail string. Most
 * error entry points funnel into handleError or the two-argument showRequestError, so changing the
 * message rules there changes every alias. The class has no fields; the nested ViewHelper and
 * TextFormatUtil hold null-tolerant view setters and time-text helpers.
 */
package com.ralvador.mall.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.core.AppCore;
import com.ralvador.core.pay.PayResultActivity;
import com.ralvador.core.pay.PayResultHolder;
import com.ralvador.core.prompt.PromptUtils;
import com.ralvador.core.service.AppService;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.mall.R;
import com.ralvador.mall.model.AudienceModel;
import com.ralvador.mall.model.CouponItemModel;
import com.ralvador.mall.model.CustomServerModel;
import com.ralvador.mall.model.OrderReturnGoodsModel;
import com.ralvador.mall.ui.CouponGrantForProductListActivity;
import com.ralvador.mall.ui.CustomServerActivity;
import com.ralvador.mall.ui.prompt.InvoiceConfirmDialog;
import com.ralvador.mall.ui.view.MallEmptyView;
import com.ralvador.news.ShowPicActivity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.PayResultModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtils;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.alvoro.kit.SpannableBuilder;
import com.alvoro.kit.adapter.CouponViewBinder;
import com.alvoro.kit.stateui.StateController;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MallUtils {

    /**
     * Asks the router proxy on every call; the id is not cached here.
     */
    public static int getLauncherId2() {
        return AppCore.getInstance().getRouterProxy().getLauncherId();
    }

    /**
     * Same as openSchemeWithArgs(context, scheme, ""), so the router gets an empty argument
     * string.
     */
    public static void openScheme(Context context, String scheme) {
        openSchemeWithArgs(context, scheme, "");
    }

    /**
     * Every routed open in this class ends here, so openScheme and openUrl share whatever the
     * router proxy does with the scheme and args.
     */
    public static void openSchemeWithArgs(Context context, String scheme, String args) {
        AppCore.getInstance().getRouterProxy()
                .tryToOpenScheme(context, scheme, args);
    }

    // Links from mall pages (web links or app schemes) go through the same router as schemes.
    public static void openUrl(Context context, String url) {
        openScheme(context, url);
    }

    // Cuts text to at most maxLength characters; null stays null.
    public static String limitLength(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        // For "abcdef" and 4 this returns "abcd"; unlike abbreviate, nothing is appended to show
        // the cut.
        return text.substring(0, maxLength);
    }

    /**
     * Starts the intent and, only when the context is an Activity, replaces the transition with a
     * slide in from the right while the old screen stays still; other contexts keep the system
     * default.
     */
    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.aliwx_slide_right_in, R.anim.no_anim);
        }
    }

    /**
     * The list is cast to ArrayList for the intent builder, so callers must pass an ArrayList.
     */
    public static void openCouponGrantList(Activity context, List<CouponItemModel> list) {
        startActivity(context, CouponGrantForProductListActivity.getIntent(context, (ArrayList) list));
        // This runs after the slide-in set by startActivity, so translate_up is the
        // animation used for this launch.
        context.overridePendingTransition(R.anim.translate_up, 0);
    }

    /**
     * Converts the URL list to an array for ShowPicActivity; initPos is the index in that array to
     * show first. An empty list opens nothing.
     */
    public static void showPictures(Activity context, List<String> imageUrls, int initPos) {
        if (Lang.isEmpty(imageUrls)) {
            return;
        }

        ShowPicActivity.showPictures(context, imageUrls.toArray(new String[imageUrls.size()]), initPos);
    }

    /**
     * Starts the customer service screen first, then sends a UA request for the URL built from the
     * order source and number. A null model is replaced with a default one, so the intent builder
     * always gets an object.
     */
    public static void openCustomServer(Context context, int orderSrcType, String orderNum, CustomServerModel model) {
        if (model == null) {
            model = new CustomServerModel();
        }
        Intent intent = CustomServerActivity.getCustomServerIntent(context, model);
        // Only orderSrcType 1 counts as not after-sale; any other value, including 0, sets
        // isAfterSale to true.
        intent.putExtra("isAfterSale", orderSrcType != 1);
        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
        AppService.startUARequestUrl(context, AppUtils.buildCustomServerUrl(context, orderSrcType, orderNum));
    }

    /**
     * Price, order number and origin flag are passed through PayResultHolder rather than as intent
     * extras. Only the success flag travels in the intent.
     */
    public static void openPayResult(Context context, boolean success, String price, String order_no, boolean isFromConfirmOrder) {
        PayResultModel resultModel = new PayResultModel();
        resultModel.price = price;
        resultModel.order_no = order_no;
        resultModel.isFromConfirmOrder = isFromConfirmOrder;
        PayResultHolder.setPayResult(context, resultModel);

        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("success", success);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context
        // such as the application, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * @param defaultMsg 为空时使用默认报错信息
     */
    public static void showRequestError(VolleyError error, String defaultMsg) {
        // The toast text is chosen in three steps: a non-empty message from the parsed error
        // entity, else defaultMsg, else request_fail when defaultMsg was empty. For example, a
        // server message "Out of stock" wins over any default, and a null entity with defaultMsg
        // "" toasts request_fail.
        String errorMsg = null;

        if (TextUtils.isEmpty(defaultMsg)) {
            defaultMsg = Lang.getString(R.string.request_fail);
        }
        // try to get a more accurate tips.
        ErrorEntity errorEntity = AppUtils.parseErrorEntity(error);
        if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
            errorMsg = errorEntity.getMessage();
        }
        if (errorMsg == null) {
            errorMsg = defaultMsg;
        }
        ToastUtils.showToast(AppCore.getApplication(), errorMsg);
    }

    /**
     * @return -1 if no error entity can be parsed.
     */
    public static int getLogicErrorCode(VolleyError error) {
        // A null error skips parsing and returns -1, the same value as an error whose entity can't
        // be parsed. A parsed entity's code is returned as is, so a server code of -1 can't be
        // told apart from a failed parse.
        int logicErrCode = -1;

        if (error != null) {
            ErrorEntity errorEntity = AppUtils.parseErrorEntity(error);
            if (errorEntity != null) {
                logicErrCode = errorEntity.getLogicErrCode();
            }
        }

        return logicErrCode;
    }

    /**
     * 统一自动弹出错误提示
     *
     * @param defaultMsg 为空时使用默认报错信息
     */
    public static void handleError(VolleyError error, String defaultMsg, Object emptyStatusView, View refreshView, final RetryCallback callback) {
        // Steps run in a fixed order: stop the pull-to-refresh spinner, switch the empty view to
        // its error state, then toast. emptyStatusView is typed Object so it can be either a
        // MallEmptyView or a StateController; any other type, or null, only gets the toast.
        // Message choice matches the two-argument showRequestError.
        if (error != null) {
            error.printStackTrace();
        }
        String errorMsg = null;

        if (TextUtils.isEmpty(defaultMsg)) {
            defaultMsg = Lang.getString(R.string.request_fail);
        }
        if (refreshView instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout) refreshView).setRefreshing(false);
        }
        if (emptyStatusView instanceof MallEmptyView) {
            final MallEmptyView emptyView = (MallEmptyView) emptyStatusView;
            // Shows the network error state; a retry is wired only if the layout has a view with
            // id refresh.
            emptyView.showNetworkNotGoodStatus(true);
            View refresh = emptyView.findViewById(R.id.refresh);
            if (refresh != null) {
                // setOnClickListener replaces any earlier listener, so calling handleError again
                // on the same view leaves one retry handler bound to the newest callback.
                refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // show(true) on the empty view runs before onRetry; with a null callback,
                        // the click only does that.
                        emptyView.show(true);
                        if (callback != null) {
                            callback.onRetry();
                        }
                    }
                });
            }
        } else if (emptyStatusView instanceof StateController) {
            ((StateController) emptyStatusView).showError();
        }
        // try to get a more accurate tips.
        ErrorEntity errorEntity = AppUtils.parseErrorEntity(error);
        if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
            errorMsg = errorEntity.getMessage();
        }
        if (errorMsg == null) {
            errorMsg = defaultMsg;
        }
        ToastUtils.showToast(AppCore.getApplication(), errorMsg);
    }

    /** The same as handleError: callers name it showRequestError when they pass the empty view too. */
    public static void showRequestError(VolleyError error, String defaultMsg, Object emptyStatusView, View refreshView, RetryCallback callback) {
        handleError(error, defaultMsg, emptyStatusView, refreshView, callback);
    }

    /** showRequestError under the name some screens call it by. */
    public static void showError(VolleyError error, String defaultMsg) {
        showRequestError(error, defaultMsg);
    }

    /** handleError under the name some screens call it by. */
    public static void showError(VolleyError error, String defaultMsg, Object emptyStatusView, View refreshView, RetryCallback callback) {
        handleError(error, defaultMsg, emptyStatusView, refreshView, callback);
    }

    /** handleError under the name the goods comment list calls it by. */
    public static void handleRequestError(VolleyError error, String defaultMsg, Object emptyStatusView, View refreshView, RetryCallback callback) {
        handleError(error, defaultMsg, emptyStatusView, refreshView, callback);
    }

    /**
     * Called from the refresh button that handleError wires on a MallEmptyView. It runs from a
     * click listener, so it runs on the UI thread.
     */
    public interface RetryCallback {
        void onRetry();
    }

    /**
     * 统一自动弹出错误提示
     */
    public static void showRequestErrorToast(VolleyError error, String defaultMsg) {
        // Unlike showRequestError, an empty or null defaultMsg is not replaced with request_fail.
        // When no server message is parsed, the toast gets defaultMsg exactly as passed.
        String errorMsg = null;
        // try to get a more accurate tips.
        ErrorEntity errorEntity = AppUtils.parseErrorEntity(error);
        if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
            errorMsg = errorEntity.getMessage();
        }
        if (errorMsg == null) {
            errorMsg = defaultMsg;
        }
        ToastUtils.showToast(AppCore.getApplication(), errorMsg);
    }

    /**
     * Linear scan that returns the index of the first option whose key equals key, or -1.
     * TextUtils.equals treats two nulls as equal, so a null key matches the first option with a
     * null key.
     */
    public static int indexOfOptionKey(List<OrderReturnGoodsModel.Option> list, String key) {
        for (int i = 0; i < Lang.size(list); i++) {
            if (TextUtils.equals(list.get(i).key, key)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sets up the shared title bar: the title text, a back button that finishes this activity, and
     * a right button that does nothing. It returns null and changes nothing when the activity is
     * null or has no titlebar_layout, so callers must check the result.
     */
    public static DeprecatedTitleView setupTitle(final Activity activity, String title) {
        if (activity == null) return null;
        DeprecatedTitleView titleBar = (DeprecatedTitleView) activity.findViewById(R.id.titlebar_layout);
        if (titleBar == null) {
            return null;
        }
        titleBar.setTitle(title);
        titleBar.setLeftButton(R.drawable.return_btn_style);
        titleBar.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                activity.finish();
            }

            @Override
            public void onRightClick() {
            }
        });
        return titleBar;
    }

    /**
     * Resolves the string resource, then behaves like the String overload.
     */
    public static DeprecatedTitleView setupTitle(final Activity activity, int titleId) {
        return setupTitle(activity, Lang.getString(titleId));
    }

    /** formatTotalPrice under the name the combination list calls it by. */
    public static String calculateTotal(List<? extends PriceProvider> products) {
        return formatTotalPrice(products);
    }

    /**
     * Adds up calculatePrice() of every product as whole cents in an int, then formats the total
     * with two decimals. Example: prices 1999 and 501 give 2500 cents and "25.00"; an empty list
     * gives "0.00".
     */
    public static String formatTotalPrice(List<? extends PriceProvider> products) {
        int totalCents = 0;
        for (PriceProvider p : products) {
            totalCents += p.calculatePrice();
        }
        return String.format("%.2f", totalCents / 100.0);
    }

    /**
     * Fills the receipt_price string with price and colors the price part with the invoice price
     * color.
     */
    public static Spannable buildReceiptPriceText(String price) {
        return SpannableBuilder.create(Lang.getString(R.string.receipt_price, price))
                .color(price, Lang.getColor(R.color.mall_invoice_price_in_order))
                .build();
    }

    /**
     * Shows the receipt price, then disables the field and turns off click and focus, so the user
     * can read the price but not edit it.
     */
    public static void setReceiptPriceText(EditText editText, String price) {
        editText.setText(buildReceiptPriceText(price));
        editText.setEnabled(false);
        editText.setClickable(false);
        editText.setFocusable(false);
    }

    /**
     * Any exception while checking is printed and reported as false. This includes the
     * NullPointerException that new File(null) throws.
     */
    public static boolean fileExists(String filePath) {
        boolean exists;
        try {
            File file = new File(filePath);
            exists = file.exists();
        } catch (Exception e) {
            e.printStackTrace();
            exists = false;
        }
        return exists;
    }

    /**
     * Counts entries whose isSelected is true.
     */
    public static int countSelected(List<AudienceModel> audiences) {
        int count = 0;
        for (int i = 0; i < Lang.size(audiences); i++) {
            if (audiences.get(i).isSelected) count++;
        }
        return count;
    }

    /**
     * Sets isSelected on every entry in place.
     */
    public static void setAllSelected(List<AudienceModel> audiences, boolean isAllSelected) {
        for (int i = 0; i < Lang.size(audiences); i++) {
            audiences.get(i).isSelected = isAllSelected;
        }
    }

    /**
     * Returns a new list of the same model objects, so changing isSelected on a returned entry
     * also changes it in the input list.
     */
    public static List<AudienceModel> getSelectedAudiences(List<AudienceModel> audiences) {
        List<AudienceModel> selectedAudiences = new ArrayList<>();
        for (int i = 0; i < Lang.size(audiences); i++) {
            if (audiences.get(i).isSelected) selectedAudiences.add(audiences.get(i));
        }
        return selectedAudiences;
    }

    /**
     * Shows the invoice confirmation with company name in row 1, tax number in row 2 and email in
     * row 5; rows 3 and 4 are cleared. Each row starts with its label plus a full-width colon, and
     * only that label is drawn gray. Both buttons cancel the dialog before calling
     * confirmCallback, which must not be null.
     */
    public static void showInvoiceConfirmDialog(Activity activity, String companyName, String companyTax, String email, final PromptUtils.ConfirmCallback confirmCallback) {
        final InvoiceConfirmDialog dialog = new InvoiceConfirmDialog(activity, null);
        dialog.setConfirmDialogListener(new InvoiceConfirmDialog.InvoiceButtonListener() {
            @Override
            public void onConfirmClick(View view) {
                dialog.cancel();
                confirmCallback.onConfirm(dialog);
            }

            @Override
            public void onCancelClick(View view) {
                dialog.cancel();
                confirmCallback.onCancel(dialog);
            }
        });
        dialog.show();
        dialog.setConfirm(Lang.getString(R.string.receipt_invoice_submit_alert_confirm));
        dialog.setCancel(Lang.getString(R.string.cancel));
        String companyTaxHead = Lang.getString(R.string.receipt_label_tax_number) + "：";
        String companyNameHead = Lang.getString(R.string.receipt_label_company_name) + "：";
        String emailHead = Lang.getString(R.string.receipt_label_email) + "：";
        dialog.setContent1(SpannableBuilder.create(companyNameHead + companyName).color(companyNameHead, Lang.getColor(R.color.font_gray)).build());
        dialog.setContent2(SpannableBuilder.create(companyTaxHead + companyTax).color(companyTaxHead, Lang.getColor(R.color.font_gray)).build());
        dialog.setContent3(null);
        dialog.setContent4(null);
        dialog.setContent5(SpannableBuilder.create(emailHead + email).color(emailHead, Lang.getColor(R.color.font_gray)).build());
    }

    /**
     * Variant of showInvoiceConfirmDialog with a recipient: rows 1 to 4 hold company name, tax
     * number, recipient name and address, and row 5 is cleared. The button handling is the same.
     */
    public static void showAddressInvoiceDialog(Activity activity, String companyName, String companyTax, String personName, String addressStr, final PromptUtils.ConfirmCallback confirmCallback) {
        final InvoiceConfirmDialog dialog = new InvoiceConfirmDialog(activity, null);
        dialog.setConfirmDialogListener(new InvoiceConfirmDialog.InvoiceButtonListener() {
            @Override
            public void onConfirmClick(View view) {
                dialog.cancel();
                confirmCallback.onConfirm(dialog);
            }

            @Override
            public void onCancelClick(View view) {
                dialog.cancel();
                confirmCallback.onCancel(dialog);
            }
        });
        dialog.show();
        dialog.setConfirm(Lang.getString(R.string.receipt_invoice_submit_alert_confirm));
        dialog.setCancel(Lang.getString(R.string.cancel));
        String companyTaxHead = Lang.getString(R.string.receipt_label_tax_number) + "：";
        String companyNameHead = Lang.getString(R.string.receipt_label_company_name) + "：";
        String personNameHead = Lang.getString(R.string.receipt_addr_name) + "：";
        String addressStrHead = Lang.getString(R.string.receipt_addr_addr) + "：";
        dialog.setContent1(SpannableBuilder.create(companyNameHead + companyName).color(companyNameHead, Lang.getColor(R.color.font_gray)).build());
        dialog.setContent2(SpannableBuilder.create(companyTaxHead + companyTax).color(companyTaxHead, Lang.getColor(R.color.font_gray)).build());
        dialog.setContent3(SpannableBuilder.create(personNameHead + personName).color(personNameHead, Lang.getColor(R.color.font_gray)).build());
        dialog.setContent4(SpannableBuilder.create(addressStrHead + addressStr).color(addressStrHead, Lang.getColor(R.color.font_gray)).build());
        dialog.setContent5(null);
    }

    /**
     * Sets only the text of the screen's title bar (titlebar_layout) and keeps its listener.
     */
    public static void setTitleText(Activity activity, String title) {
        // A null activity or a screen without titlebar_layout is ignored. Unlike setupTitle, this
        // leaves the button listeners as they were.
        DeprecatedTitleView titleBar = activity == null ? null : (DeprecatedTitleView) activity.findViewById(R.id.titlebar_layout);
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    /**
     * A new ArrayList with the same entries, so the copy can change without touching the original.
     */
    public static <T> List<T> copyList(List<T> list) {
        // Entries are shared, not cloned; a null input gives an empty list, not null.
        List<T> copy = new ArrayList<>();
        if (list != null) {
            copy.addAll(list);
        }
        return copy;
    }

    /**
     * Null views are ignored.
     */
    public static void setViewEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    /**
     * ORs the strike flag into the current paint flags, so other flags such as underline stay on.
     */
    public static void setStrikeThrough(TextView textView) {
        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Null or empty text clears the view and makes it GONE, so it takes no layout space. Otherwise
     * the text is shown and the view is made VISIBLE, so a view hidden earlier appears again.
     */
    public static void setTextOrHide(String text, TextView view) {
        if (TextUtils.isEmpty(text)) {
            view.setText("");
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Setters that skip null views, so a layout lacking one of the looked-up ids still binds
     * without a crash. Color ids are resolved through Lang.getColor.
     */
    public static final class ViewHelper {
        public static void setText(TextView view, CharSequence text) {
            if (view != null) {
                view.setText(text);
            }
        }

        public static void setTextColorRes(TextView view, int colorRes) {
            if (view != null) {
                view.setTextColor(Lang.getColor(colorRes));
            }
        }

        public static void setBackgroundRes(View view, int drawableRes) {
            if (view != null) {
                view.setBackgroundResource(drawableRes);
            }
        }

        public static void setBackgroundColorRes(View view, int colorRes) {
            if (view != null) {
                view.setBackgroundColor(Lang.getColor(colorRes));
            }
        }

        /**
         * A null listener leaves any existing listener in place rather than clearing it.
         */
        public static void setClickListener(View view, View.OnClickListener listener) {
            if (view != null && listener != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    /**
     * Switches a coupon card between two palettes. disable gives a gray body, white texts, the
     * disabled button background and a gray dashed divider; otherwise the card gets a yellow body,
     * mall_coupon texts and the yellow divider. Views missing from parent are skipped by
     * ViewHelper, but any view found under these ids must be a TextView because of the casts.
     */
    public static void updateCouponStyle(View parent, boolean disable) {
        TextView tvPrice = (TextView) parent.findViewById(R.id.tv_price);
        TextView tvScope = (TextView) parent.findViewById(R.id.tv_scope);
        TextView tvCondition = (TextView) parent.findViewById(R.id.tv_condition);
        TextView tvDesc = (TextView) parent.findViewById(R.id.tv_desc);
        TextView btnReceive = (TextView) parent.findViewById(R.id.tv_receive);
        TextView tvExpire = (TextView) parent.findViewById(R.id.tv_expire);
        TextView subTitle = (TextView) parent.findViewById(R.id.tv_sub_title);
        View divider = parent.findViewById(R.id.divider_vertical);

        if (disable) {
            ViewHelper.setBackgroundColorRes(parent.findViewById(R.id.coupon_body), R.color.mall_coupon_bg_disable);
            ViewHelper.setTextColorRes(tvPrice, R.color.white);
            ViewHelper.setTextColorRes(tvScope, R.color.white);
            ViewHelper.setTextColorRes(tvDesc, R.color.white);
            ViewHelper.setTextColorRes(tvCondition, R.color.white);
            ViewHelper.setTextColorRes(tvExpire, R.color.white);
            ViewHelper.setTextColorRes(subTitle, R.color.white);
            ViewHelper.setBackgroundRes(btnReceive, R.drawable.selector_coupon_btn_disable);

            ViewHelper.setBackgroundRes(divider, R.drawable.ic_divider_dash_gray);
        } else {
            ViewHelper.setBackgroundColorRes(parent.findViewById(R.id.coupon_body), R.color.yellow_coupon);
            ViewHelper.setTextColorRes(tvPrice, R.color.mall_coupon);
            ViewHelper.setTextColorRes(tvScope, R.color.mall_coupon);
            ViewHelper.setTextColorRes(tvDesc, R.color.mall_coupon);
            ViewHelper.setTextColorRes(tvCondition, R.color.mall_coupon);
            ViewHelper.setTextColorRes(tvExpire, R.color.mall_coupon);
            ViewHelper.setTextColorRes(subTitle, R.color.mall_coupon);
            ViewHelper.setBackgroundRes(btnReceive, R.drawable.selector_coupon_btn);

            ViewHelper.setBackgroundRes(divider, R.drawable.ic_divider_dash_yellow);
        }
    }

    /**
     * Binds the text fields, then picks one of three states. Usable coupons get the disabled
     * button look, and no listener is set. Coupons that are out gray the whole card through
     * updateCouponStyle. All others get the active button and receiveListener. For relative-type
     * coupons in the last two states, the start–end expiry text is replaced by the time_day text;
     * usable coupons keep the date range.
     */
    public static void bindCoupon(CouponItemModel data, CouponViewBinder holder, View.OnClickListener receiveListener) {
        TextView tvPrice = (TextView) holder.findViewById(R.id.tv_price);
        TextView tvScope = (TextView) holder.findViewById(R.id.tv_scope);
        TextView tvCondition = (TextView) holder.findViewById(R.id.tv_condition);
        TextView tvDesc = (TextView) holder.findViewById(R.id.tv_desc);
        TextView tvReceive = (TextView) holder.findViewById(R.id.tv_receive);
        TextView tvExpire = (TextView) holder.findViewById(R.id.tv_expire);

        ViewHelper.setText(tvPrice, buildMoneySpannable(data.amount));
        ViewHelper.setText(tvCondition, data.condition);
        ViewHelper.setText(tvScope, data.scope);
        ViewHelper.setText(tvDesc, data.desc);

        ViewHelper.setText(tvReceive, data.status_str);
        ViewHelper.setText(tvExpire, Lang.getString(R.string.coupon_expire, data.start_time, data.end_time));

        if (data.isUsable()) {
            ViewHelper.setBackgroundRes(tvReceive, R.drawable.selector_coupon_btn_disable);
        } else if (data.isOut()) {
            MallUtils.updateCouponStyle(holder.root(), true);
            if (data.isRelativeType()) {
                ViewHelper.setText(tvExpire, Lang.getString(R.string.coupon_time_relative, data.time_day));
            }
        } else {
            ViewHelper.setBackgroundRes(tvReceive, R.drawable.selector_coupon_btn);
            ViewHelper.setClickListener(tvReceive, receiveListener);
            if (data.isRelativeType()) {
                ViewHelper.setText(tvExpire, Lang.getString(R.string.coupon_time_relative, data.time_day));
            }
        }
    }


    /**
     * Prepends the money_char string and sizes only that symbol to 12 through SpannableBuilder.
     * Example: amount "50" shows the symbol followed by 50, with 50 left at the view's own text
     * size.
     */
    public static Spannable buildMoneySpannable(String moneyStr) {
        String moneyChar = Lang.getString(R.string.money_char);
        return SpannableBuilder.create(moneyChar + moneyStr).size(moneyChar, 12, true).build();
    }

    /**
     * Null becomes "". Text longer than maxLength keeps its first maxLength characters plus "...",
     * so the result can be up to maxLength + 3 long. Example: "Summer sale" with 6 gives
     * "Summer...".
     */
    public static String abbreviate(String title, int maxLength) {
        String shortTitle;
        if (title == null) {
            shortTitle = "";
        } else if (title.length() > maxLength) {
            shortTitle = title.substring(0, maxLength) + "...";
        } else {
            shortTitle = title;
        }
        return shortTitle;
    }

    /**
     * new BigDecimal(double) keeps the exact binary value. Equal values give false, and 0.1 + 0.2
     * against 0.3 gives false because the sum is slightly larger. NaN or infinite values make the
     * constructor throw NumberFormatException.
     */
    public static boolean lessThan(double d1, double d2) {
        return new BigDecimal(d1).compareTo(new BigDecimal(d2)) < 0;
    }

    /**
     * Width in pixels from the view's own paint; the int cast drops the fraction.
     */
    public static int measureTextWidth(TextView textView, String string) {
        return (int) textView.getPaint().measureText(string);
    }

    /**
     * Adds a fixed 20 dp, converted through Lang.dip2px, to the measured text width in item's
     * paint.
     */
    public static int getPaddedTextWidth(Context context, String text, TextView item) {
        return Lang.dip2px(20f) /* padding */ + measureTextWidth(item, text);
    }

    /**
     * Loads a label image with Fresco and resizes the view once the final image arrives, so the
     * label's on-screen size follows the image's pixel size. An empty URL returns early and leaves
     * the view's previous image in place. The layout params are read once, changed inside the
     * listener, then set back so the view lays out again.
     */
    public static void loadLabelImage(final SimpleDraweeView imageView, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                setLabelSize(id, imageInfo, anim);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                setLabelSize(id, imageInfo);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                throwable.printStackTrace();
            }

            public void setLabelSize(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                if (imageInfo != null) {
                    int h = imageInfo.getHeight();
                    int w = imageInfo.getWidth();
                    // An image of exactly 120 by 90 pixels is shown at half size, 60 by 45 dp. Any
                    // other size is shown at a third: for example, 150 by 60 gives 50 by 20 dp.
                    if (w == 120 && h == 90) {
                        //旧设计
                        layoutParams.width = Lang.dip2px((float) (w / 2));
                        layoutParams.height = Lang.dip2px((float) (h / 2));
                        Logger2.log("product_label", "old label: " + url + "---" + w + ", " + h);
                    } else {
                        //新设计
                        layoutParams.width = Lang.dip2px((float) (w / 3));
                        layoutParams.height = Lang.dip2px((float) (h / 3));
                        Logger2.log("product_label", "new label: " + url + "---" + w + ", " + h);
                    }
                    imageView.setLayoutParams(layoutParams);
                }

            }

            // Intermediate images don't resize the view; only onFinalImageSet does, and onFailure
            // just prints the error.
            public void setLabelSize(String id, @Nullable ImageInfo imageInfo) {
                //中间过程不做处理
            }
        };

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(listener)
                .setUri(Uri.parse(url))
                .build();
        imageView.setController(controller);

    }

    /**
     * Removes every asterisk, then trims: for example, "* 12.5 *" becomes "12.5". The text is set
     * back as a plain String, so any spans it carried are dropped.
     */
    public static void removeAsterisks(TextView textView) {
        if (textView == null) {
            return;
        }
        String string = textView.getText().toString();
        string = string.replace("*", "").trim();
        textView.setText(string);
    }

    /** A price sent as text; text that is no number counts as 0. */
    public static String formatPrice(String val) {
        return formatPrice(com.alvoro.core.CoreUtils.parseDouble(val));
    }

    /**
     * "#0.00" always prints two decimals and at least one integer digit, with no grouping: 5 gives
     * "5.00", 0.5 gives "0.50" and 1234.5 gives "1234.50". DecimalFormat rounds half-even by
     * default, so 0.125 gives "0.12".
     */
    public static String formatPrice(double val) {
        return new DecimalFormat("#0.00").format(val);
    }

    /**
     * Same two-decimal text as formatPrice(double), placed into the money string resource.
     */
    public static String formatMoney(double price) {
        DecimalFormat df = new DecimalFormat("#0.00");
        return Lang.getString(R.string.money, df.format(price));
    }

    /**
     * Helpers that turn a count of seconds into hh:mm:ss text.
     */
    public static final class TextFormatUtil {
        /**
         * Splits seconds into hours, minutes and seconds: 3725 gives {1, 2, 5}. Hours are not
         * capped at 24.
         */
        public static int[] secondsToHms(int duration) {
            int[] hms = new int[3];
            hms[0] = duration / 3600;
            hms[1] = (duration - hms[0] * 60 * 60) / 60;
            hms[2] = (duration - hms[0] * 60 * 60) % 60;
            return hms;
        }

        /**
         * Pads each part to two digits and joins the parts with colons, so 3725 gives "01:02:05".
         * padLeft never shortens text, so 360000 seconds gives "100:00:00".
         */
        public static String formatDuration(int duration) {
            int[] hms = secondsToHms(duration);
            String[] hmss = new String[hms.length];
            hmss[0] = padLeft(hms[0] + "", 2, "0");
            hmss[1] = padLeft(hms[1] + "", 2, "0");
            hmss[2] = padLeft(hms[2] + "", 2, "0");
            return hmss[0] + ":" + hmss[1] + ":" + hmss[2];
        }

        /**
         * Text whose Lang.length is 0 becomes padding repeated totalLength times. Shorter text
         * gets one copy of padding per missing character, and longer text is returned unchanged. A
         * padding longer than one character therefore makes the result longer than totalLength.
         */
        public static String padLeft(String string, int totalLength, String padding) {
            if (Lang.length(string) == 0) {
                string = repeat(padding, totalLength);
            } else if (Lang.length(string) < totalLength) {
                String front = repeat(padding, totalLength - Lang.length(string));
                string = front + string;
            }

            return string;
        }

        /**
         * A count of zero or less gives "".
         */
        public static String repeat(String str, int count) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < count; i++) {
                sb.append(str);
            }
            return sb.toString();
        }
    }

}
