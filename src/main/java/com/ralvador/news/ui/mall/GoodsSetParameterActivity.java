/*
 * Shows a bottom-anchored, full-width panel where the user picks one value from each of two
 * product options and a quantity, then adds that item to the cart or buys it directly. onCreate
 * reads the product and warehouse ids, request fetches the product with stock, and bindData fills
 * the header, runs parseJson to put each candidate's attribute values into its map, and wires
 * TripleCascade so a pick in one grid disables values in the other that have no stock.
 * TripleCascade.currentColor and currentSize are the shared selection state; checkColorSize turns
 * them into itemCode before buy or addCart. getColorSizeModel holds the last selection;
 * setSpSaveData restores it from preferences and onPause saves it.
 */
package com.ralvador.news.ui.mall;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.StringRequest;
import com.ralvador.news.BaseApplication;
import com.ralvador.news.LoginActivity;
import com.ralvador.news.R;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.ConfirmOrderModel;
import com.ralvador.mall.model.GoodsColorSizeModel;
import com.ralvador.news.model.GoodsParameterModel;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.news.util.OrderUtil;
import com.ralvador.news.util.ShoppingCarUtil;
import com.ralvador.news.util.Trace;
import com.ralvador.news.view.EmptyView;
import com.ralvador.mall.ui.view.OrderEditTextView;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.core.view.flowlayout.FlowLayout;
import com.ralvador.core.view.flowlayout.TagAdapter;
import com.ralvador.core.view.flowlayout.TagFlowLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 点击加入购物车时候选择商品配置(颜色、尺寸)
 */
public class GoodsSetParameterActivity extends Activity implements View.OnClickListener {
    SimpleDraweeView mViewImg;        //显示图片
    TextView mShopName;               //名字
    TextView mShopPrice;              //显示价格
    Button mAddCartBtn;               //添加购物车
    Button mBuyBt;//立即购买
    ImageView mImageClose;
    /**
     * Tag grid for the candidates of the first option; mGVSize below shows the second option's
     * candidates. Both get their adapters from TripleCascade.bind.
     */
    TagFlowLayout mGVColor;
    TagFlowLayout mGVSize;
    EmptyView mEmptyView;
    TextView mChooseTv;
    /**
     * Stock label; hidden while exactly one of the two options is chosen, and shows the overall or
     * per-item stock otherwise.
     */
    TextView mStockNum;
    /**
     * Quantity editor whose maximum is kept at the stock of the current selection, so the count
     * typed here is what buy and addCart send.
     */
    OrderEditTextView mCartNumView;
    TextView mTvTitle1;
    TextView mTvTitle2;
    private final String TAG = GoodsSetParameterActivity.class.getSimpleName();
    /**
     * Candidates of option 0 (labelled colour) and option 1 (labelled size), filled in bindData;
     * they stay null when the product has fewer options.
     */
    private List<GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity> mColorList;
    private List<GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity> mSizeList;
    private GoodsParameterModel mGoodsParamterModel;
    private String mWarehouseId;
    private String mShopId;
    /**
     * Comes from the "type" extra: 0 makes the single confirm button add to the cart, 1 makes it
     * buy, 2 shows the two-button layout instead.
     */
    private int mType;//判断是立即购买 还是添加购物车
    /**
     * Selection state that outlives the screen: setSpSaveData loads it from AppSharePreferences
     * after the product is bound, the selection callback updates it, and onPause writes it back.
     */
    private GoodsColorSizeModel getColorSizeModel;
    /**
     * Value keys of option 0 and option 1, set in bindData.
     */
    private String property1;
    private String property2;
    /**
     * Item code of the candidate matching both current selections; checkColorSize fills it and
     * buy/addCart send it. Starts empty.
     */
    private String itemCode = "";

    /**
     * Created lazily by showDialog and reused for every stock check.
     */
    private ProgressDialog dialog;
    /**
     * Built in bindData only after a product with options arrives, so it is null until then;
     * checkColorSize tests for that.
     */
    private TripleCascade tripleCascade;

    /**
     * Entry point: the three arguments travel as the "shopId", "warehouseId" and "type" extras
     * that onCreate reads back.
     */
    public static void start(Context context, String goodsId, String warehouseId, int type) {
        Intent intent = new Intent(context, GoodsSetParameterActivity.class);
        intent.putExtra("shopId", goodsId);
        intent.putExtra("warehouseId", warehouseId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Binds every view first because initView and the later callbacks use these fields without
     * null checks.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_set_parameter);
        mAddCartBtn = (Button) findViewById(R.id.bt_add_cart);
        mChooseTv = (TextView) findViewById(R.id.tv_choose);
        mEmptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);
        mCartNumView = (OrderEditTextView) findViewById(R.id.view_cart_num);
        mGVSize = (TagFlowLayout) findViewById(R.id.tab_flow_size);
        mViewImg = (SimpleDraweeView) findViewById(R.id.iv_shop_icon);
        mShopName = (TextView) findViewById(R.id.tv_shop_name);
        mTvTitle1 = (TextView) findViewById(R.id.tv_title1);
        mGVColor = (TagFlowLayout) findViewById(R.id.tab_flow_color);
        mShopPrice = (TextView) findViewById(R.id.tv_shop_price);
        mBuyBt = (Button) findViewById(R.id.bt_buy);
        mImageClose = (ImageView) findViewById(R.id.image_close);
        mTvTitle2 = (TextView) findViewById(R.id.tv_title2);
        mStockNum = (TextView) findViewById(R.id.tv_stock_num);
        // Pins the window to the bottom of the screen and stretches it to the display width, so
        // the activity appears as a bottom sheet.
        getWindow().setGravity(Gravity.BOTTOM);
        //调整弹出布局
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth(); //设置宽度
        getWindow().setAttributes(lp);
        //传参过来的Id
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras is read without a null check, so the activity expects to be started through
        // start() or with the same three extras.
        mShopId = bundle.getString("shopId");
        mWarehouseId = bundle.getString("warehouseId");
        mType = bundle.getInt("type");
        // initView must run before request: the button visibility depends on mType, and the
        // network reply calls bindData, which expects the views ready.
        initView();
        request();
    }

    /**
     * Sets up the close and action buttons; every action button is handled by this activity's
     * onClick.
     */
    private void initView() {
        mImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAddCartBtn.setOnClickListener(this);
        mBuyBt.setOnClickListener(this);
        findViewById(R.id.bt_confirm).setOnClickListener(this);
        mEmptyView.setBackgroundColor(getResources().getColor(R.color.white));

        // Types 0 and 1 both show only the confirm button, whose meaning onClick decides from
        // mType; type 2 shows the two-button layout. Any other value leaves the layout's default
        // visibility.
        switch (mType) {
            case 0:
                findViewById(R.id.bt_layout).setVisibility(View.GONE);
                findViewById(R.id.bt_confirm).setVisibility(View.VISIBLE);
                break;
            case 1:
                findViewById(R.id.bt_layout).setVisibility(View.GONE);
                findViewById(R.id.bt_confirm).setVisibility(View.VISIBLE);
                break;
            case 2:
                findViewById(R.id.bt_confirm).setVisibility(View.GONE);
                findViewById(R.id.bt_layout).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Safe to call when no dialog was ever shown, because it checks for null and for showing.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Creates the dialog once, non-dismissable by outside touch, and avoids calling show twice.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Expects "itemCode_count" as built by buy. The success and error overrides below decide what
     * happens once the check on that string completes.
     */
    public void checkStock(final String itemcodeAndCount) {
        showDialog();
        // An empty string means nothing was chosen, so the user is told to choose and the dialog
        // is closed without any check.
        if (!TextUtils.isEmpty(itemcodeAndCount)) {
            new OrderUtil(getApplicationContext(), itemcodeAndCount) {
                @Override
                public void success(ConfirmOrderModel response) {
                    // On success the same string is handed to ConfirmOrderActivity as
                    // "itemcode_count" and this panel closes.
                    dismissDialog();
                    MobclickAgent.onEvent(BaseApplication.getInstance(), "mall_product_detail_imm_buy_success_click");
                    Intent intent = new Intent(GoodsSetParameterActivity.this, ConfirmOrderActivity.class);
                    intent.putExtra("itemcode_count", itemcodeAndCount);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void error(VolleyError error) {
                    //请求失败后，重新请求数据,刷新
                    request();
                    // Before this the product was fetched again, so the stock shown is refreshed
                    // after a failed check.
                    dismissDialog();
                    // Shows the server's message when the error body parses to one with a
                    // non-empty message; otherwise falls back to the generic request_fail text.
                    ErrorEntity responseModel = AppUtils.getErrorEntity(error);
                    String message = getString(R.string.request_fail);
                    if (responseModel != null && !TextUtils.isEmpty(responseModel.getMessage())) {
                        message = responseModel.getMessage();
                    }
                    AppUtils.showToast(getApplicationContext(), message);
                    MobclickAgent.onEvent(BaseApplication.getInstance(), "mall_product_detail_imm_buy_fail_click");
                }
            };
        } else {
            AppUtils.showToast(getApplicationContext(), getString(R.string.please_choose_goods));
            dismissDialog();
        }
    }

    /**
     * Fetches the product with its stock and hands the raw body to bindData; on a network error
     * the empty view offers a refresh that calls this again.
     */
    private void request() {
        // For a product id of "42" this builds MALL_MAIN + "product/42?need=stock".
        String getUrl = Urls.MALL_MAIN + "product/" + mShopId + "?need=stock";
        StringRequest stringRequest = new StringRequest(getUrl, new Response.Listener<String>() {
            public void onResponse(String response) {
                // An empty body shows the empty state instead of parsing; a non-empty one is
                // parsed with fastjson and also passed raw, because parseJson needs the text.
                if (!TextUtils.isEmpty(response)) {
                    mEmptyView.show(false);
                    mGoodsParamterModel = JSON.parseObject(response, GoodsParameterModel.class);
                    bindData(mGoodsParamterModel, response);
                } else {
                    mEmptyView.onEmpty();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Error display and retry are delegated to AppUtils with an EmptyViewErrorManager
                // whose onRefresh re-runs this request.
                Trace.d("VolleyError", error.getMessage());
                AppUtils.showErrorView(GoodsSetParameterActivity.this, error,
                        new EmptyViewErrorManager(mEmptyView) {
                            @Override
                            public void onRefresh() {
                                request();
                            }
                        });
            }
        });
        // The tag is the class name plus the current time in milliseconds, so requests made at
        // different moments get different tags.
        BaseApplication.getInstance().addToRequestQueue(stringRequest, getClass().getName() + System.currentTimeMillis());
    }

    //绑定数据
    private void bindData(final GoodsParameterModel response, final String jsonStr) {
        // Fills the header, handles unbuyable products, then (only when options and candidates
        // exist) builds the option grids and restores the saved selection. Returns early for
        // sold-out products and for products without options.
        mShopName.setText(response.getTitle());
        setPrice(response);
        mViewImg.setImageURI(AppUtils.parse(response.getShow_img_url()));
        // For an unbuyable product both action buttons are greyed; buy and addCart also refuse it
        // because they check isIs_buyable.
        if (!response.isIs_buyable()) { //商品不可购买
            if (response.getStatus().getKey().equals("ordering")) {               //商品补货中
                // 采用图文混排
                SpannableString spannableString = new SpannableString("     " + response.getTitle());
                // "ordering" status: the title is prefixed with five spaces and the first four are
                // replaced by a status badge image drawn inline.
                Drawable drawable = getResources().getDrawable(R.drawable.mall_commodity_status_order);
                Paint paint = mShopName.getPaint();
                Rect rect = new Rect();
                paint.getTextBounds("补货中", 0, 3, rect);
                // Scales the badge to the height of the rendered text; e.g. text 30 px high and a
                // 120×60 badge give ratio 0.5 and bounds 60×30.
                float ratio = (float) rect.height() / (float) drawable.getIntrinsicHeight();
                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * ratio), rect.height());
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                // The span covers characters 0 to 4, i.e. four of the five leading spaces, so one
                // space stays between badge and title.
                spannableString.setSpan(span, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mShopName.setText(spannableString);
            } else if (response.getStatus().getKey().equals("sold_out")) {        //商品下架
                // Sold out: the whole panel becomes an empty-state message, and the return skips
                // the button greying and all option setup.
                mEmptyView.showNothingData(getString(R.string.shop_no_sale), R.drawable.icon_empty_goods);
                return;
            }
            mBuyBt.setBackgroundColor(getResources().getColor(R.color.price_old));         //确定按钮变灰色
            mAddCartBtn.setTextColor(getResources().getColor(R.color.price_old));         //确定按钮变灰色
        }

        // No candidates or no options means nothing can be selected, so the grids, stock label and
        // saved selection are left untouched.
        if (response.getSelection().getCandidates().size() == 0 || response.getSelection().getOptions().size() == 0) {
            return;
        }
        // Must run before TripleCascade is built, since every Selector lookup reads the attribute
        // maps this fills.
        parseJson(jsonStr, mGoodsParamterModel);

        List<GoodsParameterModel.SelectionEntity.OptionsEntity> parmeterType = response.getSelection().getOptions();
        // Only the first two options are used: index 0 drives the upper grid and index 1 the
        // lower; any further options are ignored.
        for (int i = 0; i < parmeterType.size(); i++) {
            if (i == 0) {
                property1 = parmeterType.get(i).getValue();
                mTvTitle1.setText(parmeterType.get(i).getTitle());
                mColorList = parmeterType.get(i).getCandidates();
            } else if (i == 1) {
                property2 = parmeterType.get(i).getValue();
                mTvTitle2.setText(parmeterType.get(i).getTitle());
                mSizeList = parmeterType.get(i).getCandidates();
            }
        }

        // Until both options are chosen, the stock label and the quantity limit show the product's
        // total stock.
        mStockNum.setText(String.format(getString(R.string.shop_stock), response.getStock()));
        mCartNumView.setMax(response.getStock());

        // The callback below runs after every tag click, receiving the current pick of each grid,
        // either of which may be null.
        tripleCascade = new TripleCascade();
        tripleCascade.init(mGVColor, mGVSize, new OnSelectedChanged() {
            @Override
            public void onSelectedChange(GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity color, GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity size) {
                // If either option is missing the stock is hidden, and if both are cleared it
                // shows the total stock again. In both cases price and image fall back to the
                // product-level values and the stored item code is cleared.
                if (color == null || size == null) {
                    mStockNum.setVisibility(View.GONE);
                    if (color == null && size == null) {
                        mStockNum.setVisibility(View.VISIBLE);
                        mStockNum.setText(String.format(getString(R.string.shop_stock), mGoodsParamterModel.getStock()));
                        mCartNumView.setMax(mGoodsParamterModel.getStock());
                    }
                    setPrice(mGoodsParamterModel);
                    mViewImg.setImageURI(AppUtils.parse("" + mGoodsParamterModel.getShow_img_url()));
                    getColorSizeModel.setItemCode("");
                    mCartNumView.setText("1");

                } else {
                    // Both chosen: the matching candidate supplies stock, sale price and image,
                    // which are shown and copied into getColorSizeModel. If no candidate matches,
                    // nothing is updated except the quantity.
                    GoodsParameterModel.SelectionEntity.CandidatesEntity model = tripleCascade.selector.getStock(color.getValue(), size.getValue());
                    if (model != null) {
                        int stock = model.getStock();
                        //选中图片
                        mStockNum.setText(String.format(getString(R.string.shop_stock), stock));
                        mStockNum.setVisibility(View.VISIBLE);
                        mShopPrice.setText(String.format(getString(R.string.goods_price), model.getSale_price()));
                        mViewImg.setImageURI(AppUtils.parse("" + model.getShow_img_url()));
                        getColorSizeModel.setPrice(model.getSale_price());
                        getColorSizeModel.setImgUrl(model.getShow_img_url());
                        getColorSizeModel.setStock("" + model.getStock());
                        getColorSizeModel.setItemCode(model.getItem_code());
                        getColorSizeModel.setCarNum(mCartNumView.getText());
                        mCartNumView.setMax(model.getStock());
                    }
                    // Any change of selection resets the quantity to 1, because the previous count
                    // may exceed the new stock.
                    mCartNumView.setText("1");
                }

                // Builds the "already chosen" text with each non-empty title in double quotes;
                // e.g. only "Red" chosen gives the format with "\"Red\"" and an empty string.
                String colorStr = tripleCascade.currentColor == null ? "" : tripleCascade.currentColor.getTitle();
                String sizeStr = tripleCascade.currentSize == null ? "" : tripleCascade.currentSize.getTitle();
                if (TextUtils.isEmpty(colorStr) && TextUtils.isEmpty(sizeStr)) {
                    mChooseTv.setText("");
                } else {
                    colorStr = TextUtils.isEmpty(colorStr) ? colorStr : "\"" + colorStr + "\"";
                    sizeStr = TextUtils.isEmpty(sizeStr) ? sizeStr : "\"" + sizeStr + "\"";
                    mChooseTv.setText(String.format(getString(R.string.goods_already_choose), colorStr, sizeStr));
                }

                // Stores the chosen values for the next visit, writing 0 and an empty title for a
                // side that is not selected.
                if (color != null && color.isSelected) {
                    getColorSizeModel.setColorValue(color.getValue());
                    getColorSizeModel.setColor(color.getTitle());
                } else {
                    getColorSizeModel.setColorValue(0);
                    getColorSizeModel.setColor("");
                }
                if (size != null && size.isSelected) {
                    getColorSizeModel.setSizeValue(size.getValue());
                    getColorSizeModel.setSize(size.getTitle());
                } else {
                    getColorSizeModel.setSizeValue(0);
                    getColorSizeModel.setSize("");
                }
                // Marks the stored selection as user-made, which stops setDataByOne from
                // auto-selecting on a later visit.
                getColorSizeModel.setIsChoose(true);
            }
        });
        // With only one option mSizeList is null and the grids are never bound, so
        // tripleCascade.selector stays null; setSpSaveData checks for that.
        if (mColorList != null && mSizeList != null) {
            tripleCascade.bind(response, mColorList, mSizeList);
        }
        // Runs last so the restored selection overrides the defaults just set; it is also where
        // getColorSizeModel is first assigned, before any click can reach the callback.
        setSpSaveData();
    }

    /**
     * Reads every "attributes" object in the raw JSON in order of appearance and writes its pairs
     * into the attributes map of the candidate at the same index, so the order of these objects
     * must match selection.candidates.
     */
    public void parseJson(String json, GoodsParameterModel model) {
        Pattern pattern = Pattern.compile("\"attributes\":\\{[^}]*\\}");
        Matcher matcher = pattern.matcher(json);
        int j = 0;
        while (matcher.find()) {
            // Strips the key, braces and quotes, then splits on commas; e.g.
            // "attributes":{"p1":3,"p2":7} becomes "p1:3,p2:7" and then the pairs "p1:3" and
            // "p2:7".
            String[] strings = matcher.group().replace("\"attributes\":", "").replace("{", "").replace("}", "").replace("\"", "").split(",");
            for (int i = 0; i < strings.length; i++) {
                String[] kv = strings[i].split(":");
                // Each pair splits on the colon into key and integer value, giving the map {p1→3,
                // p2→7}; a value that is not an integer throws NumberFormatException.
                model.getSelection().getCandidates().get(j).getAttributesMap().put(kv[0], Integer.valueOf(kv[1]));
            }
            j++;
        }
    }

    /**
     * Guards buy and addCart: false with no message if the product or grids are not ready, false
     * with a toast for each missing option, otherwise true after resolving itemCode.
     */
    private boolean checkColorSize() {
        if (mGoodsParamterModel == null || tripleCascade == null) {
            return false;
        } else if (tripleCascade.currentColor == null) {
            Toast.makeText(this, getString(R.string.mall_notice_color), Toast.LENGTH_SHORT).show();
            return false;
        } else if (tripleCascade.currentSize == null) {
            Toast.makeText(this, getString(R.string.mall_notice_size), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            if (mGoodsParamterModel != null) {
                // Scans every candidate and keeps the last whose option-0 and option-1 values
                // equal the current picks; if none match, itemCode keeps its previous value.
                for (int i = 0; i < mGoodsParamterModel.getSelection().getCandidates().size(); i++) {
                    if (mGoodsParamterModel.getSelection().getCandidates().get(i).getAttributesMap().
                            get(mGoodsParamterModel.getSelection().getOptions().get(0).getValue()) == tripleCascade.currentColor.getValue() &&
                            mGoodsParamterModel.getSelection().getCandidates().get(i).getAttributesMap().
                                    get(mGoodsParamterModel.getSelection().getOptions().get(1).getValue()) == tripleCascade.currentSize.getValue()) {
                        itemCode = mGoodsParamterModel.getSelection().getCandidates().get(i).getItem_code();
                    }
                }
            }

            // Returns true even when no candidate matched, so callers rely on itemCode as set here
            // or before.
            return true;
        }
    }

    //商品属性为一个的时候
    private void setDataByOne() {
        // Runs only when the saved selection was not made by the user: an option with a single
        // value is selected automatically, e.g. a product in one colour starts with that colour
        // picked.
        if (!getColorSizeModel.isChoose()) {
            if (tripleCascade.selector.colorList != null && tripleCascade.selector.colorList.size() == 1) {
                tripleCascade.selector.colorList.get(0).isSelected = true;
                tripleCascade.currentColor = tripleCascade.selector.colorList.get(0);
                getColorSizeModel.setColorValue(tripleCascade.selector.colorList.get(0).getValue());
                getColorSizeModel.setColor(tripleCascade.selector.colorList.get(0).getTitle());
            }
            // Each grid is redrawn even when nothing was auto-selected, so restored isSelected
            // flags from setSpSaveData show up.
            tripleCascade.colorAdapter.notifyDataChanged();
            if (tripleCascade.selector.sizeList != null && tripleCascade.selector.sizeList.size() == 1) {
                tripleCascade.selector.sizeList.get(0).isSelected = true;
                tripleCascade.currentSize = tripleCascade.selector.sizeList.get(0);
                getColorSizeModel.setSizeValue(tripleCascade.selector.sizeList.get(0).getValue());
                getColorSizeModel.setSize(tripleCascade.selector.sizeList.get(0).getTitle());
            }
            tripleCascade.sizeAdapter.notifyDataChanged();

            // Same label format as in the selection callback, built from the TripleCascade state
            // after any auto-selection.
            String colorStr = tripleCascade.currentColor == null ? "" : tripleCascade.currentColor.getTitle();
            String sizeStr = tripleCascade.currentSize == null ? "" : tripleCascade.currentSize.getTitle();
            if (TextUtils.isEmpty(colorStr) && TextUtils.isEmpty(sizeStr)) {
                mChooseTv.setText("");
            } else {
                colorStr = TextUtils.isEmpty(colorStr) ? colorStr : "\"" + colorStr + "\"";
                sizeStr = TextUtils.isEmpty(sizeStr) ? sizeStr : "\"" + sizeStr + "\"";
                mChooseTv.setText(String.format(getString(R.string.goods_already_choose), colorStr, sizeStr));
            }
        }
    }

    /**
     * Loads the saved selection and shows its image, price, chosen text, quantity and stock when
     * present, then marks the matching grid entries as selected. It needs tripleCascade to exist,
     * so it may only run from bindData after TripleCascade is created.
     */
    private void setSpSaveData() {
        getColorSizeModel = AppSharePreferences.getGoodsParameter(this);
        //显示缓存的图片
        if (!TextUtils.isEmpty(getColorSizeModel.getImgUrl())) {
            mViewImg.setImageURI(AppUtils.parse(getColorSizeModel.getImgUrl()));
        }
        //显示缓存的价格
        if (!TextUtils.isEmpty(getColorSizeModel.getPrice())) {
            mShopPrice.setText(String.format(getString(R.string.goods_price), getColorSizeModel.getPrice()));
        }
        //显示已经选择的颜色和尺寸
        if (!TextUtils.isEmpty(getColorSizeModel.getColor()) || !TextUtils.isEmpty(getColorSizeModel.getSize())) {
            String colorStr = getColorSizeModel.getColor();
            String sizeStr = getColorSizeModel.getSize();
            colorStr = TextUtils.isEmpty(colorStr) ? colorStr : "\"" + colorStr + "\"";
            sizeStr = TextUtils.isEmpty(sizeStr) ? sizeStr : "\"" + sizeStr + "\"";
            mChooseTv.setText(String.format(getString(R.string.goods_already_choose), colorStr, sizeStr));
        }
        //显示选择的车购商品的数量
        if (getColorSizeModel.getCarNum() != 0) {
            // A saved quantity of 0 means none was stored, so the editor keeps its current value.
            mCartNumView.setText("" + getColorSizeModel.getCarNum());
        }
        //显示库存
        if (!TextUtils.isEmpty(getColorSizeModel.getStock())) {
            mStockNum.setText(String.format(getString(R.string.shop_stock), getColorSizeModel.getStock()));
        }
        // With no bound grids there is nothing to mark, and setDataByOne is skipped too.
        if (tripleCascade.selector == null) {
            return;
        }
        // A candidate is restored as selected when its value equals the saved value; a saved 0
        // (nothing chosen) matches only a candidate whose value is 0.
        for (int i = 0; i < tripleCascade.selector.colorList.size(); i++) {
            if (getColorSizeModel.getColorValue() == tripleCascade.selector.colorList.get(i).getValue()) {
                tripleCascade.selector.colorList.get(i).isSelected = true;
                tripleCascade.currentColor = tripleCascade.selector.colorList.get(i);
            }
        }
        tripleCascade.colorAdapter.notifyDataChanged();
        for (int i = 0; i < tripleCascade.selector.sizeList.size(); i++) {
            if (getColorSizeModel.getSizeValue() == tripleCascade.selector.sizeList.get(i).getValue()) {
                tripleCascade.selector.sizeList.get(i).isSelected = true;
                tripleCascade.currentSize = tripleCascade.selector.sizeList.get(i);
            }
        }
        tripleCascade.sizeAdapter.notifyDataChanged();
        // Applied after restoring, so a single-value option is still auto-selected when the saved
        // selection was not user-made.
        setDataByOne();
    }

    /**
     * Shows one price when min and max are equal, otherwise a range; e.g. min "99" and max "129"
     * show the goods_price format of 99, " - ", then that of 129.
     */
    private void setPrice(GoodsParameterModel response) {
        // If either bound is empty the price label keeps whatever it showed before.
        if (!(TextUtils.isEmpty(response.getMax_price())) && !TextUtils.isEmpty(response.getMin_price())) {
            if (response.getMin_price().equals(response.getMax_price())) {
                mShopPrice.setText(String.format(getString(R.string.goods_price), response.getMax_price()));
            } else {
                mShopPrice.setText(String.format(getString(R.string.goods_price), response.getMin_price()) + " - " + String.format(getString(R.string.goods_price), response.getMax_price()));
            }
        }
    }

    /**
     * Limits the quantity to the stock of the candidate matching both picks; with a pick missing
     * the count is just reset to 1.
     */
    private void setNum() {
        if (tripleCascade.currentColor == null) {
            mCartNumView.setText("1");
        } else if (tripleCascade.currentSize == null) {
            mCartNumView.setText("1");
        } else if (mGoodsParamterModel != null) {
            // Defaults to 1 when no candidate matches, so the editor still allows one unit.
            int stock = 1;
            for (int i = 0; i < mGoodsParamterModel.getSelection().getCandidates().size(); i++) {
                if (mGoodsParamterModel.getSelection().getCandidates().get(i).getAttributesMap().
                        get(mGoodsParamterModel.getSelection().getOptions().get(0).getValue()) == tripleCascade.currentColor.getValue() &&
                        mGoodsParamterModel.getSelection().getCandidates().get(i).getAttributesMap().
                                get(mGoodsParamterModel.getSelection().getOptions().get(1).getValue()) == tripleCascade.currentSize.getValue()) {
                    stock = mGoodsParamterModel.getSelection().getCandidates().get(i).getStock();
                }
            }
            // The last matching candidate wins, as in checkColorSize.
            mCartNumView.setMax(stock);
        }
    }

    //点击事件
    public void onClick(View v) {
        // bt_buy and bt_add_cart belong to the two-button layout of type 2; bt_confirm is the
        // single button of types 0 and 1.
        switch (v.getId()) {
            case R.id.bt_buy:
                buy();
                break;
            case R.id.bt_add_cart:
                addCart();
                break;
            case R.id.bt_confirm:
                // With type 2 the confirm button is hidden and does nothing here.
                if (mType == 0) {
                    addCart();
                } else if (mType == 1) {
                    buy();
                }
                break;
        }
    }

    /**
     * Buys immediately when the product is buyable and both options are chosen; a logged-out user
     * is sent to login instead and must tap again afterwards.
     */
    private void buy() {
        if (mGoodsParamterModel != null && mGoodsParamterModel.isIs_buyable() && checkColorSize()) {
            if (!AppUtils.isLogin(this)) {
                final Intent t = new Intent(this, LoginActivity.class);
                // Tells the login screen not to jump onwards after success, so the user returns
                // here.
                t.putExtra("jump_when_success", false);
                startActivity(t);
            } else {
                // Sends "itemCode_count"; e.g. item code "A100" and quantity "2" give "A100_2",
                // the format checkStock and ConfirmOrderActivity receive.
                checkStock(itemCode + "_" + mCartNumView.getText());
            }
        }
    }

    /**
     * Same checks as buy plus a non-null product id; no login check is done here.
     */
    private void addCart() {
        if (mGoodsParamterModel != null && mGoodsParamterModel.isIs_buyable() && checkColorSize() && mShopId != null) {
            // Passes item code, quantity, warehouse and product id, and the panel closes at once
            // without waiting for the add request to finish.
            ShoppingCarUtil.getIntance().requestAdd(getApplicationContext(), itemCode, mCartNumView.getText() + "", mWarehouseId, mShopId, mGoodsParamterModel);
            finish();
        }
    }

    @Override
    protected void onPause() {
        // Saves the selection on every pause; if the product never loaded, an empty model is
        // saved, replacing any earlier saved selection.
        super.onPause();
        if (getColorSizeModel == null) {
            getColorSizeModel = new GoodsColorSizeModel();
        } else {
            // The quantity is read from the editor here because the callback only copies it when
            // both options change.
            getColorSizeModel.setCarNum(mCartNumView.getText());
        }
        AppSharePreferences.saveGoodsParameter(this, getColorSizeModel);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Every close, including close-button and after-purchase paths, fades the panel out with
        // no enter animation for the next screen.
        super.finish();
        overridePendingTransition(0, R.anim.fade_out);
    }

    /**
     * Renders one option's candidates as text tags, styled by their isSelectable and isSelected
     * flags that TripleCascade maintains.
     */
    class GridViewAdapter2 extends TagAdapter<GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity> {
        /**
         * Kept separately from the list given to the superclass; getView reads from this one,
         * which notifyDataSetChanged can replace.
         */
        private List<GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity> mList;
        public Context context;

        public GridViewAdapter2(Context context, List<GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity> datas) {
            super(datas);
            this.mList = datas;
            this.context = context;
        }

        /**
         * Swaps the list used by getView, then asks the flow layout to redraw.
         */
        public void notifyDataSetChanged(List<GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity> list) {
            this.mList = list;
            notifyDataChanged();
        }

        @Override
        public View getView(FlowLayout parent, int position, GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity candidatesEntity) {
            // Each tag gets a 5 dp margin on all four sides inside the flow layout.
            int margin = AppUtils.dip2px(context, 5);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            TextView textView = (TextView) View.inflate(context, R.layout.view_mall_secondary_category_label, null);
            textView.setLayoutParams(params);
            GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity b = mList.get(position);
            textView.setText(b.getTitle());
            // Selectable tags are enabled and show the selected or normal look; unselectable ones
            // are disabled and greyed.
            if (b.isSelectable) {
                textView.setEnabled(true);
                textView.setBackgroundResource(R.drawable.shape_border_gray_bg_gray_yes);
                textView.setTextColor(getResources().getColor(R.color.itemtitle_news));

                if (b.isSelected) {
                    textView.setBackgroundResource(R.drawable.icon_goods_selected);
                    textView.setTextColor(getResources().getColor(R.color.title));
                } else {
                    textView.setBackgroundResource(R.drawable.shape_border_gray_bg_gray_yes);
                    textView.setTextColor(getResources().getColor(R.color.itemtitle_news));
                }
            } else {
                textView.setEnabled(false);
                textView.setBackgroundResource(R.drawable.shape_border_gray_bg_gray_no);
                textView.setTextColor(getResources().getColor(R.color.parameter_no_choose));
            }
            // The title is the tag that the click handlers pass to findViewWithTag, so within one
            // grid titles should be distinct for the right view to be found.
            textView.setTag(b.getTitle());
            return textView;
        }
    }

    /**
     * Stock queries over the product's candidates, each candidate being one combination of an
     * option-0 value and an option-1 value with its own stock.
     */
    class Selector {
        /**
         * The same object as mGoodsParamterModel when created from bindData, whose options also
         * supply the attribute keys below.
         */
        GoodsParameterModel rawModel;
        List<GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity> colorList;
        List<GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity> sizeList;

        public Selector(GoodsParameterModel rawModel,
                        List<GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity> colorList,
                        List<GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity> sizeList) {
            this.rawModel = rawModel;
            this.colorList = colorList;
            this.sizeList = sizeList;
        }

        // 给定某个颜色，查询出所有可选尺寸
        public List<GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity> querySize(int color) {
            // Returns option-1 candidates that combine with the given option-0 value and have
            // stock above 0; an empty or null size list gives an empty result.
            List<GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity> res = new ArrayList<>();
            List<GoodsParameterModel.SelectionEntity.CandidatesEntity> list = rawModel.getSelection().getCandidates();
            for (GoodsParameterModel.SelectionEntity.CandidatesEntity b : list) {
                if (sizeList == null || sizeList.size() <= 0) {
                    continue;
                }
                int c = getValueOfColor(b);
                if (c == color) {
                    int size = getValueOfSize(b);
                    for (GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity candidate : sizeList) {
                        // getStock cannot return null here, since candidate b itself has exactly
                        // this color and size.
                        if (candidate.getValue() == size && getStock(color, size).getStock() > 0) {
                            res.add(candidate);
                        }
                    }
                }
            }
            return res;
        }

        /**
         * Reads a candidate's option-0 value from the map parseJson filled, keyed by option 0's
         * value; getValueOfSize does the same for option 1.
         */
        public int getValueOfColor(GoodsParameterModel.SelectionEntity.CandidatesEntity b) {
            return b.getAttributesMap().get(mGoodsParamterModel.getSelection().getOptions().get(0).getValue());
        }

        public int getValueOfSize(GoodsParameterModel.SelectionEntity.CandidatesEntity b) {
            return b.getAttributesMap().get(mGoodsParamterModel.getSelection().getOptions().get(1).getValue());
        }

        /**
         * Mirror of querySize: option-0 candidates that combine with the given option-1 value and
         * have stock above 0.
         */
        public List<GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity> queryColor(int size) {
            List<GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity> res = new ArrayList<>();
            List<GoodsParameterModel.SelectionEntity.CandidatesEntity> list = rawModel.getSelection().getCandidates();
            for (GoodsParameterModel.SelectionEntity.CandidatesEntity b : list) {
                int c = b.getAttributesMap().get(mGoodsParamterModel.getSelection().getOptions().get(1).getValue());
                if (c == size) {
                    if (colorList == null || colorList.size() <= 0) {
                        continue;
                    }
                    int color = b.getAttributesMap().get(mGoodsParamterModel.getSelection().getOptions().get(0).getValue());
                    for (GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity candidate : colorList) {
                        if (candidate.getValue() == color && getStock(color, size).getStock() > 0) {
                            res.add(candidate);
                        }
                    }
                }
            }
            return res;
        }

        /**
         * Returns the first candidate whose two attribute values equal the given pair, or null
         * when that combination does not exist.
         */
        public GoodsParameterModel.SelectionEntity.CandidatesEntity getStock(int color, int size) {
            List<GoodsParameterModel.SelectionEntity.CandidatesEntity> list = rawModel.getSelection().getCandidates();
            for (GoodsParameterModel.SelectionEntity.CandidatesEntity b : list) {
                if (b.getAttributesMap().get(mGoodsParamterModel.getSelection().getOptions().get(0).getValue()) == color &&
                        b.getAttributesMap().get(mGoodsParamterModel.getSelection().getOptions().get(1).getValue()) == size) {
                    return b;
                }
            }
            return null;
        }

        /**
         * True if any candidate with this option-0 value has stock above 0; hasGoodsBySize does
         * the same for option 1.
         */
        public boolean hasGoodsByColor(int selectedColor) {
            List<GoodsParameterModel.SelectionEntity.CandidatesEntity> list = rawModel.getSelection().getCandidates();
            for (GoodsParameterModel.SelectionEntity.CandidatesEntity b : list) {
                int color = b.getAttributesMap().get(mGoodsParamterModel.getSelection().getOptions().get(0).getValue());
                if (color == selectedColor && b.getStock() > 0) {
                    return true;
                }
            }
            return false;
        }

        public boolean hasGoodsBySize(int selectedSize) {
            List<GoodsParameterModel.SelectionEntity.CandidatesEntity> list = rawModel.getSelection().getCandidates();
            for (GoodsParameterModel.SelectionEntity.CandidatesEntity b : list) {
                int size = b.getAttributesMap().get(mGoodsParamterModel.getSelection().getOptions().get(1).getValue());
                if (size == selectedSize && b.getStock() > 0) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Couples the two tag grids: it owns the current pick of each, disables values of one option
     * that have no stock with the other's pick, and reports every change through
     * OnSelectedChanged.
     */
    class TripleCascade {
        GridViewAdapter2 colorAdapter;
        GridViewAdapter2 sizeAdapter;
        TagFlowLayout colorGrid;
        TagFlowLayout sizeGrid;

        Selector selector;

        /**
         * At most one candidate per grid is selected; null means nothing is picked in that grid.
         */
        GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity currentColor;
        GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity currentSize;

        OnSelectedChanged onSelectedChanged;

        /**
         * Only attaches click handling; bind must follow to create selector and the adapters,
         * which the handlers use.
         */
        public void init(TagFlowLayout colorGrid, TagFlowLayout sizeGrid, final OnSelectedChanged onSelectedChanged) {
            this.colorGrid = colorGrid;
            this.sizeGrid = sizeGrid;
            this.onSelectedChanged = onSelectedChanged;

            // Clicking a selectable value toggles it: a selected one is cleared, otherwise it
            // replaces the previous pick, which is un-flagged and restyled.
            this.colorGrid.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    if (selector.colorList != null) {
                        GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity b = selector.colorList.get(position);
                        if (b.isSelectable) {
                            TextView tv = (TextView) parent.findViewWithTag(b.getTitle());
                            if (b.isSelected) {
                                b.isSelected = false;
                                currentColor = null;
                                tv.setBackgroundResource(R.drawable.shape_border_gray_bg_gray_yes);
                                tv.setTextColor(getResources().getColor(R.color.itemtitle_news));
                            } else {
                                if (currentColor != null) {
                                    currentColor.isSelected = false;
                                    TextView tvCurrent = (TextView) parent.findViewWithTag(currentColor.getTitle());
                                    if (tvCurrent != null) {
                                        tvCurrent.setBackgroundResource(R.drawable.shape_border_gray_bg_gray_yes);
                                        tv.setTextColor(getResources().getColor(R.color.itemtitle_news));
                                    }
                                }

                                b.isSelected = true;
                                currentColor = b;
                                tv.setBackgroundResource(R.drawable.icon_goods_selected);
                                tv.setTextColor(getResources().getColor(R.color.title));
                            }

                            // Reports first, then recomputes which sizes fit the new colour and
                            // the quantity limit, then redraws the colour grid.
                            onSelectedChanged.onSelectedChange(currentColor, currentSize);
                            changeSizes();
                            setNum();
                            colorAdapter.notifyDataChanged();
                        }
                    }
                    MobclickAgent.onEvent(BaseApplication.getInstance(), "mall_product_detail_select_colour_area_click");
                    // Returning false leaves the click to TagFlowLayout's default handling; the
                    // analytics event fires for every colour tap, selectable or not.
                    return false;
                }
            });

            // Same toggle logic for the second grid, except an unselectable tag returns early
            // without any event.
            this.sizeGrid.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    if (selector.sizeList != null) {
                        GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity b = selector.sizeList.get(position);
                        if (!b.isSelectable) {
                            return false;
                        }
                        TextView tv = (TextView) parent.findViewWithTag(b.getTitle());
                        if (b.isSelected) {
                            b.isSelected = false;
                            currentSize = null;
                            tv.setBackgroundResource(R.drawable.shape_border_gray_bg_gray_yes);
                            tv.setTextColor(getResources().getColor(R.color.itemtitle_news));
                        } else {
                            if (currentSize != null) {
                                currentSize.isSelected = false;
                                TextView tvCurrent = (TextView) parent.findViewWithTag(currentSize.getTitle());
                                if (tvCurrent != null) {
                                    tvCurrent.setBackgroundResource(R.drawable.shape_border_gray_bg_gray_yes);
                                    tv.setTextColor(getResources().getColor(R.color.itemtitle_news));
                                }
                            }

                            b.isSelected = true;
                            currentSize = b;
                            tv.setBackgroundResource(R.drawable.icon_goods_selected);
                            tv.setTextColor(getResources().getColor(R.color.title));
                        }

                        // After a size change the colour availability is recomputed instead of the
                        // size list.
                        onSelectedChanged.onSelectedChange(currentColor, currentSize);
                        changeColors();
                        setNum();
                        sizeAdapter.notifyDataChanged();
                    }
                    return false;
                }
            });
        }

        /**
         * Builds the Selector for this product and creates the adapters, so it must run before any
         * click is handled.
         */
        public void bind(GoodsParameterModel rawModel,
                         List<GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity> colorList,
                         List<GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity> sizeList) {

            selector = new Selector(rawModel, colorList, sizeList);

            // Initially a value is selectable only if some candidate with it has stock; e.g. a
            // colour whose every combination has stock 0 starts disabled.
            for (GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity m : colorList) {
                if (selector.hasGoodsByColor(m.getValue())) {
                    m.isSelectable = true;
                } else {
                    m.isSelectable = false;
                }
            }
            for (GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity m : sizeList) {
                if (selector.hasGoodsBySize(m.getValue())) {
                    m.isSelectable = true;
                } else {
                    m.isSelectable = false;
                }
            }

            colorAdapter = new GridViewAdapter2(GoodsSetParameterActivity.this, colorList);
            sizeAdapter = new GridViewAdapter2(GoodsSetParameterActivity.this, sizeList);

            colorGrid.setAdapter(colorAdapter);
            sizeGrid.setAdapter(sizeAdapter);
        }

        /**
         * Marks as selectable only colours that have stock with the current size; with no size
         * picked every colour with any stock stays on.
         */
        public void changeColors() {
            List<GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity> selectableList;

            if (currentSize == null) {
                selectableList = selector.colorList;
            } else {
                selectableList = selector.queryColor(currentSize.getValue());
            }

            // An empty query leaves the previous flags as they were and skips the redraw.
            if (selectableList == null || selectableList.size() == 0) {
                return;
            }

            for (GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity e : selector.colorList) {
                // contains compares the very objects from colorList, which queryColor returns.
                // E.g. Red has S with stock 2 while Blue has S with 0 and M with 5: picking S
                // leaves Red on and Blue off.
                if (selectableList.contains(e)) {
                    e.isSelectable = true;
                } else {
                    e.isSelectable = false;
                }
            }

            // Colours with no stock in any combination are forced off, whatever the query said.
            for (GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity m : selector.colorList) {
                if (!selector.hasGoodsByColor(m.getValue())) {
                    m.isSelectable = false;
                }
            }

            colorAdapter.notifyDataSetChanged(selector.colorList);
        }

        /**
         * Mirror of changeColors: sizes are limited to those with stock for the current colour.
         */
        public void changeSizes() {
            List<GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity> selectableList;

            if (currentColor == null) {
                selectableList = selector.sizeList;
            } else {
                selectableList = selector.querySize(currentColor.getValue());
            }

            if (selectableList == null || selectableList.size() == 0) {
                return;
            }

            for (GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity e : selector.sizeList) {
                if (selectableList.contains(e)) {
                    e.isSelectable = true;
                } else {
                    e.isSelectable = false;
                }
            }

            // Sizes with no stock in any combination stay disabled.
            for (GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity m : selector.sizeList) {
                if (!selector.hasGoodsBySize(m.getValue())) {
                    m.isSelectable = false;
                }
            }

            sizeAdapter.notifyDataSetChanged(selector.sizeList);
        }
    }

    /**
     * Called after every tag click with the current pick of each grid, either of which may be
     * null.
     */
    interface OnSelectedChanged {
        public void onSelectedChange(GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity color,
                                     GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity size);
    }
}
