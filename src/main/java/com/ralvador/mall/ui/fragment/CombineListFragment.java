/*
 * Shows a combination-sale bundle from a serialized CombinationSaleModel as a summary row, then
 * its product rows, with a settlement bar. Nothing is fetched: requestData(true) recomputes
 * total_price from the products, rebuilds the list locally and passes it to onLoadOk. Tapping a
 * product's SKU opens GoodsSetParameterActivity, and its result writes the chosen SKU into that
 * product and rebuilds the list. Settlement needs an item code on every product and waits for
 * login if needed. It then confirms the order and opens ConfirmOrderActivity.
 */
package com.ralvador.mall.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.UserManager;
import com.ralvador.core.prompt.PromptUtils;
import com.ralvador.mall.R;
import com.ralvador.mall.model.CombinationSaleModel;
import com.ralvador.mall.model.ProductSkuModel;
import com.ralvador.mall.ui.ConfirmOrderActivity;
import com.ralvador.mall.ui.GoodsSetParameterActivity;
import com.ralvador.mall.ui.adapter.CombineSummaryTemplate;
import com.ralvador.mall.ui.adapter.SkuSelectTemplate;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.mall.utils.OrderConfirmHelper;
import com.ralvador.news.BaseDqdActivity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.ToastUtil;
import com.alvoro.core.CoreUtils;
import com.alvoro.kit.adapter.AdapterTemplate;
import com.alvoro.kit.adapter.ItemBinder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class CombineListFragment extends BaseMallListFragment<CombinationSaleModel.CombineProductItemModel> {

    private CombinationSaleModel mCombineSaleModel;
    /**
     * The product whose SKU picker is open. It is set before the picker starts and read when the
     * picker's result arrives.
     */
    private CombinationSaleModel.CombineProductItemModel mWaitingSkuPruduct;

    /**
     * The model is stored under key "model", which onCreateView reads back.
     */
    public static CombineListFragment newInstance(CombinationSaleModel model) {
        CombineListFragment fragment = new CombineListFragment();
        Bundle args = new Bundle();
        args.putSerializable("model", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_combine_list;
    }

    @Override
    protected void onCreateView(View rootView) {
        // The base class calls requestData(true) right after this hook, because getCache returns
        // null, so the model must be read here first.
        mCombineSaleModel = (CombinationSaleModel) CoreUtils.getSerializable(getArguments(), "model");
        // The list is built locally, so swipe refresh is off and the footer is held at mode 2.
        getPullableView().setEnabled(false);
        getRefreshableView().setPullLoadEnable(2);
    }

    /**
     * Reads total_price and save_price from the model, so it runs after requestData has recomputed
     * the total. It attaches the settlement click listener again on each call.
     */
    private void refreshTotalInfo() {
        View view = findViewById(R.id.relative);
        TextView settlement = (TextView) view.findViewById(R.id.settlement);
        TextView priceView = (TextView) view.findViewById(R.id.price);
        TextView numView = (TextView) view.findViewById(R.id.num);
        priceView.setText(CoreUtils.getString(R.string.money, mCombineSaleModel.total_price));
        numView.setText(CoreUtils.getString(R.string.combine_total_save, mCombineSaleModel.save_price));

        settlement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                confirmOrder();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected List<AdapterTemplate<CombinationSaleModel.CombineProductItemModel>> createTemplates() {
        List<AdapterTemplate<CombinationSaleModel.CombineProductItemModel>> list = new ArrayList<>();
        // Both binders are empty; the only behaviour added here is the SKU click listener.
        SkuSelectTemplate template = new SkuSelectTemplate(
                new ItemBinder<CombinationSaleModel.CombineProductItemModel>() {
                    @Override
                    public void bind(ViewGroup group, View view, final int position, final CombinationSaleModel.CombineProductItemModel item) {

                    }
                },
                new SkuSelectTemplate.SkuClickListener() {
                    @Override
                    public void onSkuClick(int pos, CombinationSaleModel.CombineProductItemModel item, View view) {

                        // Remembered so onActivityResult knows which product receives the chosen
                        // SKU.
                        mWaitingSkuPruduct = item;
                        Intent intent = new Intent(getActivity(), GoodsSetParameterActivity.class);
                        intent.putExtra("shopId",item.product_code);
                        intent.putExtra("productId",mCombineSaleModel.product_code);
                        intent.putExtra("warehouseId","");
                        // The row's product_code goes in as shopId and the bundle's product_code
                        // as productId, with an empty warehouseId, type 4 and request code 78.
                        intent.putExtra("type", 4);
                        startActivityForResult(intent,78);
                    }
                }
        );

        CombineSummaryTemplate template2 = new CombineSummaryTemplate(
                new ItemBinder<CombinationSaleModel.CombineProductItemModel>() {
                    @Override
                    public void bind(ViewGroup group, View view, final int position, final CombinationSaleModel.CombineProductItemModel item) {

                    }
                }
        );

        list.add(template);
        list.add(template2);

        return list;
    }

    @Override
    protected List<CombinationSaleModel.CombineProductItemModel> getCache() {
        return null;
    }

    @Override
    public void requestData(boolean isPullDownOrRefresh) {
        // Only a refresh rebuilds the list; a load-more request does nothing, because every row is
        // already local.
        if(isPullDownOrRefresh) {
            List<CombinationSaleModel.CombineProductItemModel> list = new ArrayList<>();
            mCombineSaleModel.total_price = MallUtils.calculateTotal(mCombineSaleModel.products);
            // A new item holding the save and total prices goes first as the summary row, followed
            // by all products.
            CombinationSaleModel.CombineProductItemModel item = new CombinationSaleModel.CombineProductItemModel();
            item.setTitleInfo(mCombineSaleModel.save_price, mCombineSaleModel.total_price);
            list.add(item);
            list.addAll(mCombineSaleModel.products);
            // isMore is false here, so onLoadOk replaces the list instead of appending.
            onLoadOk(list, !isPullDownOrRefresh);
            // onLoadOk sets footer mode 1 for a non-empty list, so mode 2 is set again afterwards.
            getRefreshableView().setPullLoadEnable(2);
            refreshTotalInfo();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null model from the picker leaves the waiting product's SKU unchanged.
        if(GoodsSetParameterActivity.isResultFromMe(requestCode, data)) {
            final ProductSkuModel model = GoodsSetParameterActivity.getResult(data);
            if(model != null) {
                mWaitingSkuPruduct.setSku(model.itemCode, model.getSale_price(), model.color, model.size);
                // The rebuild runs 300 ms later and is skipped if the fragment is gone by then.
                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(CoreUtils.isAlive(CombineListFragment.this)) {
                            requestData(true);
                        }
                    }
                }, 300);
            }
        }
        // The superclass gets every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Example: with three products and the second lacking an item code, the loop stops there, a
     * toast is shown and no order is requested.
     */
    private void confirmOrder() {
        boolean hasEmpty = false;
        for(CombinationSaleModel.CombineProductItemModel model: mCombineSaleModel.products) {
            if(TextUtils.isEmpty(model.getItemCode())) {
                hasEmpty = true;
                break;
            }
        }
        if(hasEmpty) {
            ToastUtil.show(CoreUtils.getString(R.string.toast_sku), true);
            return;
        }

        if(UserManager.getInstance().isLogin()) {
            requestConfirmOrder();
        } else {
            // The listener confirms the order only if this fragment is still alive when login
            // completes.
            UserManager.getInstance().addListener(new UserManager.UserListener() {
                @Override
                public void onLogin(UserEntity userEntity) {
                    if(CoreUtils.isAlive(CombineListFragment.this)) {
                        requestConfirmOrder();
                    }
                }

                @Override
                public void onLogout(UserEntity entity) {
                }
            });

            // open the login page; the listener above resumes the order after login
            ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).withString("msg_refer", this.getScheme()).navigation();
        }
    }

    private void requestConfirmOrder() {
        // The progress dialog stays up until the helper calls onConfirm or onCancel; both dismiss
        // it.
        final Dialog dialog = PromptUtils.showProgress(getActivity(), "", false);
        OrderConfirmHelper.OrderConfirmCallback lisener = new OrderConfirmHelper.OrderConfirmCallback() {
            @Override
            public void onConfirm(String orderId) {
                dialog.dismiss();
                ArrayList<String> items = new ArrayList<>();
                // Item codes are collected in product order for the confirm page.
                for(OrderConfirmHelper.OrderSkuItem skuItem: mCombineSaleModel.products) {
                    items.add(skuItem.getItemCode());
                }

                Intent intent = ConfirmOrderActivity.getIntent(getActivity(), orderId, items, true, mCombineSaleModel.product_code);
                getActivity().startActivity(intent);
                // The current activity finishes once ConfirmOrderActivity has been started.
                getActivity().finish();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        };

        // The host activity is cast to BaseDqdActivity, so this fragment has to be hosted by one.
        OrderConfirmHelper.confirm((BaseDqdActivity) getActivity(), mCombineSaleModel.products, mCombineSaleModel.product_code, true, lisener);
    }
}
