/*
 * Lets the user request a return, or an exchange when the isChange extra is set, for one item of
 * an order. onCreate reads the order id and item model from the launch extras, then a GET loads
 * the refund details: the reason list, the unit price, the item price and the count. The reason
 * list from that response feeds the reason dialog, and the reason picked in the dialog is needed
 * before the submit button sends the POST. So the order is load, then choose a reason and count,
 * then submit. On success it posts an order-update event and closes.
 */
package com.ralvador.news.ui.mall;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.GsonRequest;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.R;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.IdNameModel;
import com.ralvador.news.model.OrderReturnGoodsModel;
import com.ralvador.news.model.OrderShopModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.Trace;
import com.ralvador.core.prompt.CommonListChooseDialog;
import com.ralvador.news.view.EmptyView;
import com.ralvador.mall.ui.view.OrderEditTextView;
import com.ralvador.news.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderReturnGoodsActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "OrderReturnGoodsActivity";
    private boolean isChange;

    /**
     * Puts the order id and change flag into the intent as extras and the model into a parcelable
     * bundle, under the same keys onCreate reads back.
     */
    public static void start(Context mContext, String orderId, boolean isChange, OrderShopModel model) {

        Intent intent = new Intent(mContext, OrderReturnGoodsActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("isChange", isChange);

        Bundle bundle = new Bundle();
        bundle.putParcelable("orderShopModel", model);
        intent.putExtras(bundle);

        mContext.startActivity(intent);
    }

    TitleView mTitleView;
    TextView mPrice, mReasonTv, mService;
    EmptyView mEmpty;
    OrderEditTextView mViewEditNum;
    Button mCommitBt;
    /**
     * Filled only by the load response, so until it arrives (or if it fails) clicks on the reason
     * text open nothing.
     */
    private List<String> cancleReason;
    /**
     * Empty means no reason chosen yet, and onClick refuses to submit while it stays empty.
     */
    private String reasonStr = "";
    private String orderId;
    private OrderShopModel mOrderShopModel;
    EditText eidttext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_return_goods);
        eidttext = (EditText) findViewById(R.id.eidttext);
        mEmpty = (EmptyView) findViewById(R.id.view_list_empty_layout);
        mService = (TextView) findViewById(R.id.tv_service);
        mReasonTv = (TextView) findViewById(R.id.tv_reason);
        mPrice = (TextView) findViewById(R.id.tv_price);
        mViewEditNum = (OrderEditTextView) findViewById(R.id.view_edit_num);
        mTitleView = (TitleView) findViewById(R.id.titlebar_layout);
        mCommitBt = (Button) findViewById(R.id.bt_commit);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        orderId = bundle.getString("orderId");
        mOrderShopModel = bundle.getParcelable("orderShopModel");
        isChange = bundle.getBoolean("isChange");
        // Runs after isChange is read, because initView picks the service label from that flag.
        initView();
        // Both requests need the order id and the item code, so when either is missing the empty
        // view is shown and nothing is requested.
        if (TextUtils.isEmpty(orderId) || mOrderShopModel == null ||
                mOrderShopModel.getItem_info() == null || TextUtils.isEmpty(mOrderShopModel.getItem_info().getItem_code())) {
            mEmpty.onEmpty();
        } else {
            request();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mTitleView.setTitle(getString(R.string.order_return_good_title));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {
            @Override
            public void onLeftClicked() {
                finish();
            }

            @Override
            public void onRightClicked() {

            }
        });
        mReasonTv.setOnClickListener(this);
        if (isChange) {
            mService.setText(getResources().getString(R.string.order_request_service2));
        } else {
            mService.setText(getResources().getString(R.string.order_return_good_title));
        }
        mCommitBt.setOnClickListener(this);
    }


    private void request() {
        // GET on the order's refund path, with item_code and order_no as parameters and the OAuth
        // headers.
        String url = Urls.MALL_MAIN + "order/" + orderId + "/refund";
        Map<String,String> head = AppUtils.getOAuthMap(getApplicationContext());
        Map<String, String> params = new HashMap<>();
        params.put("item_code",mOrderShopModel.getItem_info().getItem_code());
        params.put("order_no", orderId);
        GsonRequest<OrderReturnGoodsModel> request = new GsonRequest<OrderReturnGoodsModel>(Request.Method.GET, url, OrderReturnGoodsModel.class, head, params,
                new Response.Listener<OrderReturnGoodsModel>() {
                    @Override
                    public void onResponse(final OrderReturnGoodsModel response) {
                        if (response != null) {
                            // The reasons are kept even when the response has no item, so a reason
                            // can still be picked.
                            cancleReason = response.reason;
                            if (response.item != null) {
                                mEmpty.show(false);
                                mPrice.setText(String.format(getString(R.string.goods_price), response.item.unit_price));
                                // Caps the editable return count at the item's count from the
                                // server.
                                mViewEditNum.setMax(response.item.count);
                                mViewEditNum.setOnOrderEditCallBack(new OrderEditTextView.OrderEditCallBack() {
                                    @Override
                                    public void onCountChanged(int num) {
                                        // The shown total is unit price times count, limited to
                                        // the item's price; e.g. unit "12.5", count 3 and price
                                        // "30" give 37.5, which is capped to 30.
                                        float sum = Float.parseFloat(response.item.unit_price) * num;
                                        float max = Float.parseFloat(response.item.price);
                                        if (sum > max) {
                                            sum = max;
                                        }
                                        mPrice.setText(String.format(getString(R.string.goods_price),AppUtils.FloatFormat(sum)));
                                    }
                                });
                                mViewEditNum.setRetrunGoodsToast(true);
                            }
                        } else {
                            mEmpty.onEmpty();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorEntity entity = AppUtils.getErrorEntity(error);
                // Uses the server's error message when it has one, otherwise the generic
                // request-failed text.
                String message = (entity != null && !TextUtils.isEmpty(entity.getMessage())) ? entity.getMessage() : getString(R.string.request_fail);
                AppUtils.showToast(getApplicationContext(), message);
            }
        });
        addRequest(request);
    }

    /**
     * Lists the loaded reasons; onClick only calls this when that list is non-null and non-empty.
     */
    private void creatCancleDialog() {
        CommonListChooseDialog dialog = new CommonListChooseDialog(this, cancleReason, -1) {

            @Override
            public void onItemClicked(View view, String content, int position) {
                mReasonTv.setText(cancleReason.get(position));
                // A null entry is stored as empty, so picking it still blocks submit.
                reasonStr = cancleReason.get(position) == null ? "" : cancleReason.get(position);
            }

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        };
        dialog.show();
        // The title is set after show() on the dialog that is already showing.
        dialog.setTitle(getResources().getString(R.string.order_return_reason));
    }

    private void requestReturnGoods() {
        // The item code and the count now shown in the count view go in the query string, while
        // the reason and the trimmed description go as POST parameters.
        String url = Urls.MALL_MAIN + "order/" + orderId + "/refund?item_code=" + mOrderShopModel.getItem_info().getItem_code() + "&item_count=" + mViewEditNum.getText();
        Map<String, String> params = new HashMap<>();
        params.put("reason", reasonStr);
        params.put("description", eidttext.getText().toString().trim());
        GsonRequest<IdNameModel> cancelRequest = new GsonRequest<IdNameModel>(Request.Method.POST, url, IdNameModel.class, AppUtils.getOAuthMap(this), params,
                new Response.Listener<IdNameModel>() {
                    @Override
                    public void onResponse(final IdNameModel entity) {
                        // A null or unsuccessful reply counts as a failure, and the screen stays
                        // open so the user can retry.
                        if (entity == null || !entity.isSuccess()) {
                            AppUtils.showToast(OrderReturnGoodsActivity.this, getString(R.string.order_commit_request_fail));
                            return;
                        }
                         AppUtils.showToast(OrderReturnGoodsActivity.this, getString(R.string.commit_success));
                          /*刷新界面*/
                          if(!TextUtils.isEmpty(mPrice.getText())){
                              EventBus.getDefault().post(new MyOrderActivity.UpdateOrderEvent(3,mOrderShopModel.getItem_info().getItem_code(),mPrice.getText().toString().substring(1)));
                          }
                           // Reached only on success, so a failed submit leaves the form as it
                           // was.
                           finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Trace.e(TAG, error);
                AppUtils.showToast(OrderReturnGoodsActivity.this, getString(R.string.order_commit_request_fail));
            }
        });

        addRequest(cancelRequest);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_commit:
                // Submit is blocked until a reason has been picked in the dialog.
                if (TextUtils.isEmpty(reasonStr)) {
                    AppUtils.showToast(this, getResources().getString(R.string.order_cancle_reason));
                } else {
                    requestReturnGoods();
                }
                break;
            case R.id.tv_reason:
                // The dialog needs at least one loaded reason to list.
                if (cancleReason != null && cancleReason.size() > 0) {
                    creatCancleDialog();
                }
                break;
            default:
                break;
        }

    }
}
