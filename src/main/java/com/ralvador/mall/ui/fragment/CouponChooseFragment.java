/*
 * Lets the user pick coupons for an order and hands the checked ones back to the calling activity.
 * It fetches the coupons for the given conditions and builds one flat list: a title row, then the
 * usable coupons, then a second title row and the first unusable coupon. The other unusable
 * coupons are held back and shown through a footer toggle. A CouponCheckHelper built over that
 * list owns the selection. Its listener syncs checkboxes, locks other coupons of the same type
 * while one is checked, and updates the intro line. A selection passed in by the caller takes
 * priority over the server's default picks.
 */
package com.ralvador.mall.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.model.CouponItemModel;
import com.ralvador.mall.model.CouponListChooseWrapperModel;
import com.ralvador.mall.ui.CouponChooseActivity;
import com.ralvador.mall.ui.adapter.CouponChooseTemplate;
import com.ralvador.mall.ui.adapter.CouponTitleTemplate;
import com.ralvador.mall.utils.CouponCheckHelper;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.ToastUtil;
import com.alvoro.core.CoreUtils;
import com.alvoro.kit.SpannableBuilder;
import com.alvoro.kit.adapter.CouponViewBinder;
import com.alvoro.kit.adapter.OnItemClickCallback;
import com.alvoro.kit.adapter.AdapterTemplate;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CouponChooseFragment extends BaseMallListFragment<CouponItemModel> {

    /**
     * Stays null until a load returns a non-empty list, so the click handler and setResult both
     * check for null first. handleCheck replaces it on each non-empty load.
     */
    CouponCheckHelper mCheckHelper;
    TextView mTvIntro;

    private String mConditions;
    private String mNextUrl;
    private View mFooterMore;
    private String mQaUrl;
    /**
     * When non-empty, its ids replace the server's default_coupon list in the response handler,
     * and the intro line is hidden.
     */
    private List<CouponItemModel> mLastSelected = null;
    /**
     * Holds the unusable coupons from the second one onward, filled by handleResponse. They are
     * shown only while the footer is open.
     */
    private List<CouponItemModel> mListMore = new ArrayList<>();
    /**
     * The list built from the last response, title rows included. The check helper wraps it, and
     * closing the footer reloads a copy of it.
     */
    private List<CouponItemModel> mListRaw = new ArrayList<>();
    private boolean mShouldShowFooterMore = false;
    /**
     * Stays true while the first response applies its default checks, so refreshIntro can show the
     * intro for them. Once cleared, any later check change hides the intro.
     */
    private boolean mIsFirstTime = true;
    private boolean mFooterOpen = false;

    /**
     * selected may be null. It is stored under "selected" and read back in onCreateView, and
     * conditions becomes the query parameter of the request.
     */
    public static CouponChooseFragment newInstance(String conditions, ArrayList<CouponItemModel> selected) {

        CouponChooseFragment fragment = new CouponChooseFragment();

        Bundle args = new Bundle();
        args.putString("conditions", conditions);
        args.putSerializable("selected", selected);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall_coupon_choose_list;
    }

    @Override
    protected void onCreateView(View view) {
        mConditions = CoreUtils.getString(getArguments(), "conditions");
        mLastSelected = (List<CouponItemModel>) CoreUtils.getSerializable(getArguments(), "selected");

        mTvIntro = (TextView) findViewById(R.id.tv_simple_intro);

        // onLoadOk applies these same two settings again after every load.
        getRefreshableView().setPullLoadEnable(2);
        getPullableView().setEnabled(false);

        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                setResult();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Returns an empty list, not null, when the helper is missing or nothing is checked, so the
     * caller always finds a list under "selected". The host activity is finished straight after.
     */
    private void setResult() {

        List<CouponItemModel> result = (mCheckHelper == null || CoreUtils.isEmpty(mCheckHelper.getSelected()))
                ? new ArrayList<CouponItemModel>()
                : mCheckHelper.getSelected();

        Intent intent = new Intent();
        intent.putExtra("selected", (ArrayList<CouponItemModel>) result);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    protected List<AdapterTemplate<CouponItemModel>> createTemplates() {
        List<AdapterTemplate<CouponItemModel>> templates = new ArrayList<>();
        // Clicks are ignored until the helper exists and on locked rows (isCheckMutable false, set
        // on every unusable coupon). A row that is mutable but not checkable, because a same-type
        // coupon is checked, shows a toast instead of changing the selection.
        templates.add(new CouponChooseTemplate(new OnItemClickCallback<CouponItemModel>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, CouponItemModel data) {
                if (mCheckHelper == null)
                    return;

                if (data.isCheckMutable == false)
                    return;

                if (data.isCheckable() == false) {
                    ToastUtil.show(CoreUtils.getString(R.string.coupon_checkable_notify), true);
                    return;
                }

                mCheckHelper.check(data);
            }
        }));
        templates.add(new CouponTitleTemplate());
        return templates;
    }

    @Override
    protected List<CouponItemModel> getCache() {
        // No cached list is offered, so rows only appear once a response arrives.
        return null;
    }

    @Override
    public void requestData(final boolean isRefresh) {

        // mNextUrl is only ever cleared here, so a load-more call takes the empty branch below and
        // reports an empty page. Only a refresh fetches, always page 1 for the URL-encoded
        // conditions.
        if (isRefresh)
            mNextUrl = null;

        String nextUrl = ApiConfig.Urls.baseUrl + "coupon/order?page=1&conditions=" + Uri.encode(mConditions);

        if (!isRefresh) {
            nextUrl = mNextUrl;
        }

        // An empty URL ends the load with no data and no request.
        if (TextUtils.isEmpty(nextUrl)) {
            onLoadOk(null, !isRefresh);
            return;
        }

        addRequest(new GsonRequest<>(0, nextUrl,
                        CouponListChooseWrapperModel.class,
                        getHeader(),
                        new HashMap<String, String>(),
                        new Listeners.ResponseListener<CouponListChooseWrapperModel>() {
                            @Override
                            public void onResponse(CouponListChooseWrapperModel response) {
                                onCouponListLoaded(response);
                            }

                            private void onCouponListLoaded(CouponListChooseWrapperModel response) {

                                mQaUrl = response.qa;
                                // The qa URL is forwarded only when the host is a
                                // CouponChooseActivity.
                                if (getActivity() instanceof CouponChooseActivity) {
                                    ((CouponChooseActivity) getActivity()).setQaUrl(mQaUrl);
                                }

                                // The steps run in this order: build the rows, create the helper
                                // over them, show a copy, then apply default checks. The checks
                                // fire the listener, which needs both the helper and the shown
                                // rows. onLoadOk receives a separate list object from mListRaw,
                                // which the footer later restores from.
                                mListRaw = handleResponse(response, response.default_coupon);
                                handleCheck(mListRaw);

                                List<CouponItemModel> list = copyToNewList(mListRaw);

                                onLoadOk(list, !isRefresh);

                                // The caller's selection overrides the server defaults. For
                                // example, with passed ids [a, b] and server default [c], a and b
                                // end up checked and c does not. Each check goes through the
                                // helper, so the same-type locking and the intro update run as if
                                // the user had tapped.
                                if (CoreUtils.isNotEmpty(mLastSelected)) {
                                    response.default_coupon = new ArrayList<>();
                                    for (CouponItemModel coupon : mLastSelected) {
                                        response.default_coupon.add(coupon.coupon_id);
                                    }
                                }
                                for (CouponItemModel coupon : mListRaw) {

                                    if (response.default_coupon != null && response.default_coupon.contains(coupon.coupon_id)) {
                                        mCheckHelper.check(coupon);
                                    }
                                }

                                // The intro stays visible only when server defaults were applied
                                // and the caller passed no selection.
                                if (CoreUtils.isNotEmpty(mLastSelected) || CoreUtils.isEmpty(response.default_coupon)) {
                                    mTvIntro.setVisibility(View.GONE);
                                }
                                mIsFirstTime = false;

                                // handleResponse sets this flag when there is more than one
                                // unusable coupon. The footer is added after the rows are shown.
                                if (mShouldShowFooterMore) {
                                    addMoreFooter();
                                }

                                // Title rows count toward the list, so it is empty only when there
                                // are no usable and no unusable coupons. In that case the OK
                                // button is hidden.
                                if (isRefresh && CoreUtils.isEmpty(list)) {
                                    TextView tv = (TextView) findViewById(R.id.tv_ok);
                                    tv.setVisibility(View.GONE);
                                }
                            }
                        },
                        new Listeners.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (!isFragmentDetached()) {
                                    onDataError(error, CoreUtils.getString(R.string.request_fail));
                                }
                            }
                        }),
                getRequestTag());
    }

    /**
     * Builds the displayed rows. For example, 2 usable and 3 unusable coupons give 5 rows: a
     * title, 2 coupons, a title and 1 coupon. The other 2 unusable coupons go to mListMore. Usable
     * coupons are reset to checkable and unchecked. Unusable ones are made non-checkable and
     * locked. A null response yields an empty list.
     */
    private List<CouponItemModel> handleResponse(CouponListChooseWrapperModel response, List<String> list) {

        List<CouponItemModel> result = new ArrayList<>();

        if (response == null) {
            return result;
        }

        if (CoreUtils.isNotEmpty(response.allow)) {
            CouponItemModel title = new CouponItemModel();
            title.uiType = 1;
            title.uiTitle = "可用优惠券";
            title.uiStatus = 0;
            result.add(title);

            for (CouponItemModel coupon : response.allow) {
                coupon.setCheckable(true);
                coupon.onCheckChanged(false);
            }
            // The title row is passed first, so it stays ahead of the usable coupons.
            result = (List<CouponItemModel>) CoreUtils.concat(result, response.allow);


        } else {
            // With no usable coupons there is nothing to pick, so the intro is hidden.
            mTvIntro.setVisibility(View.GONE);
        }

        if (CoreUtils.isNotEmpty(response.deny)) {

            CouponItemModel title = new CouponItemModel();
            title.uiType = 1;
            title.uiTitle = "不可用优惠券";
            title.uiStatus = 1;
            result.add(title);

            CouponItemModel coupon = response.deny.get(0);
            coupon.setCheckable(false);
            coupon.onCheckChanged(false);
            // Locked rows are skipped both by the click handler and by the same-type pass in
            // changeCouponCheckableByType.
            coupon.isCheckMutable = false;
            result.add(coupon);

            // 后面的不可用的优惠券放到 footer 里
            if (CoreUtils.size(response.deny) > 1) {

                mShouldShowFooterMore = true;
                for (int i = 1; i < CoreUtils.size(response.deny); i++) {
                    CouponItemModel item = response.deny.get(i);
                    item.setCheckable(false);
                    item.onCheckChanged(false);
                    item.isCheckMutable = false;
                    mListMore.add(item);
                }
            }
        }

        return result;
    }

    @Override
    protected void onLoadOk(List<CouponItemModel> list, boolean isRefresh) {
        super.onLoadOk(list, isRefresh);

        getRefreshableView().setPullLoadEnable(2);
        getPullableView().setEnabled(false);
    }

    private void handleCheck(List<CouponItemModel> result) {
        if (CoreUtils.isEmpty(result)) {
            return;
        }

        // A new helper is built for each non-empty list; an empty list keeps the previous helper.
        // Every check change is routed to onItemChecked.
        mCheckHelper = CouponCheckHelper.of(result)
                .setMutable(true)
                .setLimit(100)
                .setCheckListener(new CouponCheckHelper.CheckListener() {
                    @Override
                    public void onCheckChanged(boolean isChecked, CouponCheckHelper.CheckableItem item) {
                        onItemChecked(isChecked, (CouponItemModel) item);
                    }
                });
    }

    /**
     * The checkbox is found by its coupon_id tag anywhere under the root view, so only rows
     * currently on screen are updated. For example, checking coupon A of type 3 locks the other
     * mutable type-3 coupons, and unchecking A makes them checkable again.
     */
    private void onItemChecked(boolean isChecked, CouponItemModel model) {
        CheckBox checkBox = (CheckBox) getRootView().findViewWithTag(model.coupon_id);
        if (checkBox != null) {
            checkBox.setChecked(isChecked);
        }

        if (isChecked) {
            changeCouponCheckableByType(model.type, false, model.coupon_id);
        } else {
            changeCouponCheckableByType(model.type, true, model.coupon_id);
        }

        refreshIntro();
    }

    @Override
    protected void onDataEmpty() {
        super.onDataEmpty();

        mEmptyView.showNothingData(getString(R.string.coupon_none_usable), R.drawable.mall_coupon_empty);
    }

    /**
     * Walks the adapter's current data, not mListRaw. It skips the coupon that triggered the
     * change, rows already in the target state, and locked rows. deny_str is written only when
     * locking.
     */
    private void changeCouponCheckableByType(int type, boolean isCheckable, String coupon_id) {

        if (CoreUtils.isEmpty(getData()))
            return;

        for (CouponItemModel item : getData()) {
            if (item.type == type && isCheckable != item.isCheckable() && !coupon_id.equals(item.coupon_id) && item.isCheckMutable) {

                if (!isCheckable) {
                    item.deny_str = "同类型优惠券只能使用一张";
                }
                item.setCheckable(isCheckable);
                refreshItemCheckable(item.coupon_id, isCheckable);
            }
        }
    }

    /**
     * Restyles the row in place, without rebinding the adapter. The tag sits on a child view, so
     * its parent is treated as the row. Rows not in the view tree are skipped; only their model
     * fields were changed.
     */
    private void refreshItemCheckable(String coupon_id, boolean isCheckable) {
        TextView reason;

        View item = getRefreshableView().findViewWithTag("item_level_2_" + coupon_id);
        if (item == null) {
            return;
        }

        item = (View) item.getParent();

        CouponViewBinder binder = new CouponViewBinder(item);

        MallUtils.updateCouponStyle(item, !isCheckable);
        reason = (TextView) binder.findView(R.id.tv_reason);
        if (isCheckable) {
            reason.setVisibility(View.GONE);
            reason.setText("");
        } else {
            reason.setVisibility(View.VISIBLE);
            reason.setText("同类型优惠券只能使用一张");
        }
    }

    /**
     * The text is the prefix, a comma, then the suffix filled with the selected count and the
     * money string of their formatted total. That amount is colored inside the text. For example,
     * two selected coupons put "2" and the formatted total into the suffix.
     */
    private void refreshIntro() {

        if (!mIsFirstTime) {
            mTvIntro.setVisibility(View.GONE);
            return;
        }

        String prefix = CoreUtils.getString(R.string.coupon_intro_prefix) + ", ";
        List<CouponItemModel> selected = mCheckHelper.getSelected();
        if (CoreUtils.isEmpty(selected)) {
            mTvIntro.setVisibility(View.GONE);
        } else {

            String price = CoreUtils.getString(R.string.money, MallUtils.formatTotalPrice(selected));
            String intro = CoreUtils.getString(R.string.coupon_intro_suffix, "" + CoreUtils.size(selected), "" + price);
            intro = prefix + intro;
            Spannable sp = SpannableBuilder.create(intro)
                    .color(price, CoreUtils.getColor(R.color.mall_invoice_price_in_order))
                    .build();
            mTvIntro.setText(sp);
            mTvIntro.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opening the footer adds a copy of mListMore after the current rows and switches the label to
     * fold. Closing reloads a copy of mListRaw. The icon's selected state follows mFooterOpen.
     */
    private void addMoreFooter() {

        mFooterOpen = false;
        mFooterMore = View.inflate(getActivity(), R.layout.layout_coupon_choose_footer, null);
        final TextView tv = (TextView) mFooterMore.findViewById(R.id.tv_title);
        final ImageView iv = (ImageView) mFooterMore.findViewById(R.id.iv_icon);

        getRefreshableView().addFooterView(mFooterMore);

        mFooterMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);

                if (mFooterOpen) {  // 关闭
                    mFooterOpen = false;
                    List<CouponItemModel> newList = copyToNewList(mListRaw);
                    onLoadOk(newList, false);
                    tv.setText(CoreUtils.getString(R.string.coupon_show_all));
                    iv.setSelected(false);
                } else {
                    mFooterOpen = true;
                    List<CouponItemModel> newList = copyToNewList(mListMore);
                    onLoadOk(newList, true);
                    tv.setText(CoreUtils.getString(R.string.coupon_fold_part));
                    iv.setSelected(true);
                }

                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * A shallow copy: the items are shared, so check and checkable flags set on them stay the same
     * whichever list is shown.
     */
    private <T> List<T> copyToNewList(List<T> source) {
        List<T> newList = new ArrayList<>();
        newList.addAll(source);
        return newList;
    }


    @Override
    public String getPageGenericName() {
        return "/mall/couponselect";
    }
}
