/*
 * Shows a sheet anchored at the bottom of the screen where a shopper picks the two variant options
 * of one mall product (a colour and a size), sets a quantity, and then buys, adds to the cart, or
 * returns the chosen SKU to the caller. onCreate reads the extras, picks a layout by mType and
 * calls request(); the response is parsed into mGoodsParamterModel and handed to bindData.
 * bindData fills each candidate's attribute map through parseJson, then builds a CascadeSelector
 * over a SkuMatrix, so picking one option disables the other option's values that have no stock.
 * Every selection change goes through OnCascadeChangeListener into getColorSizeModel, which
 * onPause saves through CouponStore and setSpSaveData restores when the same product is opened
 * again. All purchase paths pass through checkColorSize, which resolves the two picks to an item
 * code.
 */
package com.ralvador.mall.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.UserManager;
import com.ralvador.core.ImageLoader;
import com.ralvador.core.view.flowlayout.FlowLayout;
import com.ralvador.core.view.flowlayout.TagFlowLayout;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.model.ConfirmOrderModel;
import com.ralvador.mall.model.GoodsColorSizeModel;
import com.ralvador.mall.model.GoodsParameterModel;
import com.ralvador.mall.model.ProductSkuModel;
import com.ralvador.mall.ui.view.MallEmptyView;
import com.ralvador.mall.ui.view.OrderEditTextView;
import com.ralvador.mall.utils.CartManager;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.mall.utils.OrderConfirmHelper;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.UnifyImageView;
import com.alvoro.core.CoreUtils;
import com.alvoro.core.Logger;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@NBSInstrumented
public class GoodsSetParameterActivity extends Activity implements View.OnClickListener {

    /**
     * Request code used by startForResult, and the only thing isResultFromMe compares. The
     * activity answers with result code 200 and puts the chosen SKU under the "item" extra.
     */
    public static final int REQ_CODE = 78;
    public NBSTraceUnit _nbs_trace;

    /**
     * True for any result that came back on REQ_CODE, because the intent itself is not inspected;
     * callers then read the SKU with getResult.
     */
    public static boolean isResultFromMe(int requestCode, Intent data) {
        return requestCode == REQ_CODE;
    }

    /**
     * Returns the ProductSkuModel that setResult() placed under "item". It returns null for a null
     * intent or one without that extra, which is the case when the sheet was closed without
     * confirming.
     */
    public static ProductSkuModel getResult(Intent data) {
        return data != null && data.hasExtra("item") ? (ProductSkuModel) data.getParcelableExtra("item") : null;
    }

    Button mAddCartBtn;
    Button mBuyBt;
    OrderEditTextView mCartNumView;
    TextView mChooseTv;
    Button mConfirmBtn;
    MallEmptyView mEmptyView;
    /**
     * Flow layouts for option 0 and option 1; CascadeSelector owns their click listeners and their
     * adapters.
     */
    TagFlowLayout mGVColor;
    TagFlowLayout mGVSize;
    /**
     * Candidates of the first option from the response. This list also serves as the matrix's
     * colour list, and its elements carry the isSelected/isSelectable flags that the tags render.
     */
    private List<GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity> mColorList;
    ImageView mImageClose;
    /**
     * Read from the "productId" extra. request() uses it only for the combination query, when
     * mType is 4.
     */
    private String mProductId;
    TextView mShopName;
    TextView mShopPrice;
    /**
     * Holds the "shopId" extra, which start and startForResult fill from their productId argument.
     * It names the product in the request path and is the key matched against the cached
     * selection.
     */
    private String mShopId;
    private List<GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity> mSizeList;
    TextView mStockNum;
    TextView mTvTitle1;
    TextView mTvTitle2;
    /**
     * Display mode from the "type" extra. With 0 the confirm button adds to the cart, with 1 it
     * buys, and 2 shows separate cart and buy buttons. 3 uses the alternate layout, and 4 hides
     * the count section and queries a combination. For every value other than 0 and 1, confirm
     * returns a result.
     */
    private int mType;
    UnifyImageView mViewImg;
    /**
     * Read from the "warehouseId" extra, which start fills from its shopId argument, and only
     * forwarded to CartManager.addToCart.
     */
    private String mWarehouseId;
    /**
     * Attribute keys of the first and second options, set in bindData.
     */
    private String property1;
    private String property2;
    /**
     * Item code of the candidate that matches the current colour and size. checkColorSize writes
     * it, and buy, addCart and setResult use it right after; an empty value means no match.
     */
    private String itemCode = "";
    /**
     * Parsed response. It stays null until the first successful request, and the purchase paths
     * check it before anything else.
     */
    private GoodsParameterModel mGoodsParamterModel;
    /**
     * Selection state cached across visits. setSpSaveData creates or loads it during bindData, the
     * cascade listener updates it, and onPause saves it. The listener dereferences it, so it must
     * be assigned before any selection event fires.
     */
    private GoodsColorSizeModel getColorSizeModel;
    /**
     * Created lazily by showDialog and then reused, so repeated stock checks don't stack progress
     * dialogs.
     */
    private ProgressDialog dialog;
    // Added once by buy() while signed out, so the purchase goes on after sign-in; removed in onDestroy.
    private final UserManager.UserListener mLoginListener = new UserManager.UserListener() {
        @Override
        public void onLogin(UserEntity user) {
            if (AppUtils.isLoginSuccess(GoodsSetParameterActivity.this)) {
                buy();
            }
        }

        @Override
        public void onLogout(UserEntity user) {

        }
    };

    /**
     * Rebuilt in bindData on every response, including the re-request after a failed stock check,
     * replacing the previous selector and its adapters.
     */
    private CascadeSelector tripleCascade;

    /**
     * Answers stock questions about colour/size pairs by scanning every candidate in the response.
     * A candidate's colour and size are read from its attribute map under the keys of options 0
     * and 1, which parseJson must already have filled. Results are drawn from the colour and size
     * lists held here, so callers get back the very objects they already hold.
     */
    class SkuMatrix {
        GoodsParameterModel model;
        List<GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity> colors;
        List<GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity> sizes;

        public SkuMatrix(GoodsParameterModel model, List<GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity> colors, List<GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity> sizes) {
            this.model = model;
            this.colors = colors;
            this.sizes = sizes;
        }

        // 获取颜色对应尺码,有库存
        public List<GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity> getSizesForColor(int selectedColorValue) {
            List<GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity> result = new ArrayList();
            List<GoodsParameterModel.SelectionEntity.CandidatesEntity> candidatesEntityList = model.getSelection().getCandidates();


            for (GoodsParameterModel.SelectionEntity.CandidatesEntity c : candidatesEntityList) {
                // With a null or empty size list every candidate is skipped, so the result is an
                // empty list.
                if (sizes == null || sizes.size() <= 0) continue;
                if (getColorValue(c) == selectedColorValue) {
                    int itemSizeValue = getSizeValue(c);
                    for (GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity s : sizes) {
                        if (s.getValue() == itemSizeValue && findCandidate(selectedColorValue, itemSizeValue).getStock() > 0) {
                            result.add(s);
                        }
                    }
                }
            }
            return result;
        }

        /**
         * Converts the attribute stored under option 0's key with CoreUtils.toInt. The keys come
         * from the activity's mGoodsParamterModel rather than the model field; bindData passes the
         * same object to both.
         */
        public int getColorValue(GoodsParameterModel.SelectionEntity.CandidatesEntity candidatesEntity) {
            return CoreUtils.toInt(candidatesEntity.getAttributesMap().get(
                    mGoodsParamterModel.getSelection().getOptions().get(0).getValue()));
        }

        public int getSizeValue(GoodsParameterModel.SelectionEntity.CandidatesEntity candidatesEntity) {
            return CoreUtils.toInt(candidatesEntity.getAttributesMap().get(
                    mGoodsParamterModel.getSelection().getOptions().get(1).getValue()));
        }

        // 获取尺码对应颜色,有库存
        public List<GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity> getColorsForSize(int selectedSizeValue) {
            List<GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity> result = new ArrayList();
            List<GoodsParameterModel.SelectionEntity.CandidatesEntity> candidatesEntityList = model.getSelection().getCandidates();
            for (GoodsParameterModel.SelectionEntity.CandidatesEntity c : candidatesEntityList) {
                Integer value = c.getAttributesMap().get(mGoodsParamterModel.getSelection().getOptions().get(1).getValue());
                // A candidate with no size attribute counts as size 0 here.
                int sv = value == null ? 0 : value.intValue();
                if (sv == selectedSizeValue) {
                    if (colors == null || colors.size() <= 0) continue;
                    int itemColorValue = c.getAttributesMap().get(mGoodsParamterModel.getSelection().getOptions().get(0).getValue());
                    for (GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity color : colors) {
                        if (color.getValue() == itemColorValue && findCandidate(itemColorValue, selectedSizeValue).getStock() > 0) {
                            result.add(color);
                        }
                    }
                }
            }
            return result;
        }

        /**
         * Returns the first candidate whose colour and size both match, or null. The size
         * attribute is an Integer compared against an int, so it is unboxed for the comparison.
         */
        public GoodsParameterModel.SelectionEntity.CandidatesEntity findCandidate(int colorValue, int sizeValue) {
            GoodsParameterModel.SelectionEntity.CandidatesEntity result = null;
            List<GoodsParameterModel.SelectionEntity.CandidatesEntity> candidatesEntityList = model.getSelection().getCandidates();
            for (GoodsParameterModel.SelectionEntity.CandidatesEntity c : candidatesEntityList) {
                int itemColorValue = c.getAttributesMap().get(mGoodsParamterModel.getSelection().getOptions().get(0).getValue());
                if (itemColorValue == colorValue
                        && c.getAttributesMap().get(mGoodsParamterModel.getSelection().getOptions().get(1).getValue()) == sizeValue) {
                    result = c;
                    break;
                }
            }
            return result;
        }

        /**
         * Returns the first candidate with this colour, regardless of size or stock. The listener
         * uses it only for its image.
         */
        public GoodsParameterModel.SelectionEntity.CandidatesEntity findByColor(int colorValue) {
            GoodsParameterModel.SelectionEntity.CandidatesEntity result = null;
            List<GoodsParameterModel.SelectionEntity.CandidatesEntity> candidatesEntityList = model.getSelection().getCandidates();
            for (GoodsParameterModel.SelectionEntity.CandidatesEntity c : candidatesEntityList) {
                int itemColorValue = c.getAttributesMap().get(mGoodsParamterModel.getSelection().getOptions().get(0).getValue());
                if (itemColorValue == colorValue) {
                    result = c;
                    break;
                }
            }
            return result;
        }

        /**
         * True as soon as any candidate with this colour has stock above zero. setup and
         * refreshColors use it so that a colour sold out in every size is never selectable.
         */
        public boolean hasStockForColor(int colorValue) {
            List<GoodsParameterModel.SelectionEntity.CandidatesEntity> candidatesEntityList = model.getSelection().getCandidates();
            for (GoodsParameterModel.SelectionEntity.CandidatesEntity c : candidatesEntityList) {
                int itemColorValue = c.getAttributesMap().get(mGoodsParamterModel.getSelection().getOptions().get(0).getValue());
                if (itemColorValue == colorValue && c.getStock() > 0) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Same as hasStockForColor, but for a size value across all colours.
         */
        public boolean hasStockForSize(int sizeValue) {
            List<GoodsParameterModel.SelectionEntity.CandidatesEntity> candidatesEntityList = model.getSelection().getCandidates();
            for (GoodsParameterModel.SelectionEntity.CandidatesEntity c : candidatesEntityList) {
                int itemSizeValue = c.getAttributesMap().get(mGoodsParamterModel.getSelection().getOptions().get(1).getValue());
                if (itemSizeValue == sizeValue && c.getStock() > 0) {
                    return true;
                }
            }
            return false;
        }

    }

    /**
     * Keeps at most one selected colour and one selected size, and cascades between them: picking
     * a colour restricts which sizes are selectable, and vice versa. Call bindFlows first, then
     * setup, which uses the bound flows. Selection events reach the activity only through the
     * listener.
     */
    class CascadeSelector {

        SkuMatrix matrix;
        GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity selectedColor;
        GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity selectedSize;
        TagFlowLayout colorFlow;
        TagFlowLayout sizeFlow;

        TagAdapter colorAdapter;
        TagAdapter sizeAdapter;

        OnCascadeChangeListener listener;

        /**
         * Tapping a selectable colour toggles it: a second tap deselects it, and otherwise any
         * previously selected colour is cleared first. The listener runs before refreshSizes, and
         * then setNum sets the quantity cap for the pair. A tap on an unselectable tag only forces
         * its flag off. Every path redraws the colour tags.
         */
        public void selectColor(int position) {
            if (matrix.colors != null) {
                GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity color = matrix.colors.get(position);
                if (color.isSelectable) {
                    if (color.isSelected) {
                        color.isSelected = false;
                        selectedColor = null;
                    } else {
                        if (selectedColor != null) {
                            selectedColor.isSelected = false;
                        }
                        color.isSelected = true;
                        selectedColor = color;
                    }
                    listener.onSelectionChanged(selectedColor, selectedSize);
                    refreshSizes();
                    setNum();
                } else {
                    color.isSelected = false;
                }
                colorAdapter.notifyDataChanged();
            }
        }

        /**
         * Size counterpart of selectColor; it refreshes the colour tags instead of the size tags.
         */
        public void selectSize(int position) {
            if (matrix.sizes != null) {
                GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity size = matrix.sizes.get(position);
                if (size.isSelectable) {
                    if (size.isSelected) {
                        size.isSelected = false;
                        selectedSize = null;
                    } else {
                        if (selectedSize != null) {
                            selectedSize.isSelected = false;
                        }
                        size.isSelected = true;
                        selectedSize = size;
                    }
                    listener.onSelectionChanged(selectedColor, selectedSize);
                    refreshColors();
                    setNum();
                } else {
                    size.isSelected = false;
                }
                sizeAdapter.notifyDataChanged();
            }

        }

        /**
         * Tag taps are routed to selectColor or selectSize by position. Only colour taps are also
         * reported to MobclickAgent.
         */
        public void bindFlows(TagFlowLayout colorFlow, TagFlowLayout sizeFlow, OnCascadeChangeListener listener) {
            this.colorFlow = colorFlow;
            this.sizeFlow = sizeFlow;
            this.listener = listener;

            this.colorFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    selectColor(position);
                    MobclickAgent.onEvent(com.ralvador.core.AppContextHolder.getContext(), "mall_product_detail_select_colour_area_click");
                    return false;
                }
            });

            this.sizeFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    selectSize(position);
                    return false;
                }
            });
        }

        /**
         * Wraps the lists in a SkuMatrix and marks each colour and size selectable only if some
         * candidate with that value has stock, then attaches new adapters. Nothing is selected
         * here; bindData and setSpSaveData make any selections afterwards.
         */
        public void setup(GoodsParameterModel model, List<GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity> colors, List<GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity> sizes) {
            matrix = new SkuMatrix(model, colors, sizes);

            for (GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity color : colors) {
                if (matrix.hasStockForColor(color.getValue())) {
                    color.isSelectable = true;
                } else {
                    color.isSelectable = false;
                }
            }

            for (GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity size : sizes) {
                if (matrix.hasStockForSize(size.getValue())) {
                    size.isSelectable = true;
                } else {
                    size.isSelectable = false;
                }
            }

            this.colorAdapter = new TagAdapter(GoodsSetParameterActivity.this, colors);
            this.sizeAdapter = new TagAdapter(GoodsSetParameterActivity.this, sizes);

            this.colorFlow.setAdapter(colorAdapter);
            this.sizeFlow.setAdapter(sizeAdapter);

        }

        /**
         * Recomputes which sizes can be tapped after a colour change. With no colour selected,
         * every size is a candidate; otherwise only sizes stocked for that colour are. An empty
         * result returns early and keeps the previous flags. The second pass disables sizes that
         * are out of stock in every colour. Example: if colour 1 stocks only size 10, size 10
         * stays enabled and size 11 is disabled. Deselecting colour 1 re-enables size 11 if
         * another colour stocks it.
         */
        public void refreshSizes() {
            List<GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity> availableSizes;
            if (selectedColor == null) {
                // 显示所有有库存的该尺码
                availableSizes = matrix.sizes;
            } else {
                availableSizes = matrix.getSizesForColor(selectedColor.getValue());
            }

            if (availableSizes == null || availableSizes.size() == 0) {
                return;
            }

            for (GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity size : matrix.sizes) {
                // contains compares elements; getSizesForColor returns elements of matrix.sizes
                // itself, so the same objects match.
                if (availableSizes.contains(size)) {
                    size.isSelectable = true;
                } else {
                    size.isSelectable = false;
                }
            }

            for (GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity size : matrix.sizes) {
                if (!matrix.hasStockForSize(size.getValue())) {
                    size.isSelectable = false;
                }
            }

            sizeAdapter.refresh(matrix.sizes);

        }

        /**
         * Colour counterpart of refreshSizes, driven by the selected size instead of the selected
         * colour.
         */
        public void refreshColors() {
            List<GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity> availableColors;
            if (selectedSize == null) {
                availableColors = matrix.colors;
            } else {
                availableColors = matrix.getColorsForSize(selectedSize.getValue());
            }

            if (availableColors == null || availableColors.size() == 0) {
                return;
            }

            for (GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity color : matrix.colors) {
                if (availableColors.contains(color)) {
                    color.isSelectable = true;
                } else {
                    color.isSelectable = false;
                }
            }

            for (GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity color : matrix.colors) {
                if (!matrix.hasStockForColor(color.getValue())) {
                    color.isSelectable = false;
                }
            }
            colorAdapter.refresh(matrix.colors);
        }

    }

    /**
     * Called by CascadeSelector after each tap on a selectable tag, with the current picks. Either
     * argument is null when that option is unselected.
     */
    interface OnCascadeChangeListener {
        void onSelectionChanged(GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity selectedColor, GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity selectedSize);
    }

    /**
     * The productId argument is sent as the "shopId" extra and the shopId argument as
     * "warehouseId". onCreate reads them back into mShopId and mWarehouseId.
     */
    public static void start(Context context, String productId,
                             String shopId, int type) {
        Intent intent = new Intent(context, GoodsSetParameterActivity.class);
        intent.putExtra("shopId", productId);
        intent.putExtra("warehouseId", shopId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Same extras as start, but launched with REQ_CODE so that setResult's SKU comes back to the
     * caller's onActivityResult.
     */
    public static void startForResult(Activity activity,
                                      String productId, String shopId, int type) {
        Intent intent = new Intent(activity, GoodsSetParameterActivity.class);
        intent.putExtra("shopId", productId);
        intent.putExtra("warehouseId", shopId);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, REQ_CODE);
    }

    /**
     * Reads the extras; missing extras leave mType at 0. It then chooses the layout, binds the
     * views, sizes the window and starts the product request. The views must be found before
     * initView and request run, because their callbacks write into them.
     */
    @Override
    @TargetApi(11)
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mShopId = bundle.getString("shopId");
            mProductId = bundle.getString("productId");
            mWarehouseId = bundle.getString("warehouseId");
            mType = bundle.getInt("type");
        }
        // Type 3 uses a separate layout. Type 4 keeps the default layout but hides its count
        // section.
        if (mType == 3) {
            setContentView(R.layout.activity_goods_set_parameter_new);
        } else {
            setContentView(R.layout.activity_goods_set_parameter);
            if (mType == 4) {
                this.findViewById(R.id.section_count).setVisibility(View.GONE);
            }
        }
        mAddCartBtn = (Button) findViewById(R.id.bt_add_cart);
        mConfirmBtn = (Button) findViewById(R.id.bt_confirm);
        mChooseTv = (TextView) findViewById(R.id.tv_choose);
        mEmptyView = (MallEmptyView) findViewById(R.id.view_list_empty_layout);
        mCartNumView = (OrderEditTextView) findViewById(R.id.view_cart_num);
        mGVSize = (TagFlowLayout) findViewById(R.id.tab_flow_size);
        mViewImg = (UnifyImageView) findViewById(R.id.iv_shop_icon);
        mShopName = (TextView) findViewById(R.id.tv_shop_name);
        mTvTitle1 = (TextView) findViewById(R.id.tv_title1);
        mGVColor = (TagFlowLayout) findViewById(R.id.tab_flow_color);
        mShopPrice = (TextView) findViewById(R.id.tv_shop_price);
        mBuyBt = (Button) findViewById(R.id.bt_buy);
        mImageClose = (ImageView) findViewById(R.id.image_close);
        mTvTitle2 = (TextView) findViewById(R.id.tv_title2);
        mStockNum = (TextView) findViewById(R.id.tv_stock_num);
        // Bottom gravity plus the display width makes the window render as a full-width sheet at
        // the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            WindowManager.LayoutParams attributes1 = getWindow().getAttributes();
            attributes1.width = windowManager.getDefaultDisplay().getWidth();
            getWindow().setAttributes(attributes1);
        }

        initView();

        request();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * The close button finishes without setting a result. The switch shows the single confirm
     * button for types 0, 1 and 3 and the cart/buy pair for type 2; other types keep the layout's
     * defaults.
     */
    private void initView() {
        mImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mAddCartBtn.setOnClickListener(this);
        mBuyBt.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
        mEmptyView.setBackgroundColor(getResources().getColor(R.color.white));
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
            case 3:
                findViewById(R.id.bt_layout).setVisibility(View.GONE);
                findViewById(R.id.bt_confirm).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Dismisses only while the activity is alive, since checkStock's callbacks can run after the
     * activity has finished.
     */
    public void dismissDialog() {
        if (CoreUtils.isAlive(this) && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void showDialog() {
        if (CoreUtils.isAlive(this)) {
            if (dialog == null) {
                dialog = new ProgressDialog(this);
                dialog.setCanceledOnTouchOutside(false);
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Validates an "itemCode_count" string through OrderConfirmHelper, for example "A1_2" for two
     * of item A1. An empty string only shows a toast. On success it opens ConfirmOrderActivity
     * with the same string and closes the sheet. On failure it re-requests the product so the
     * stock shown is current, then shows the server's message or a generic one.
     */
    public void checkStock(final String itemcodeCount) {
        showDialog();
        if (TextUtils.isEmpty(itemcodeCount)) {
            ToastUtil.show(getApplicationContext(), getString(R.string.please_choose_goods));
            dismissDialog();
            return;
        }
        new OrderConfirmHelper(getApplicationContext(), itemcodeCount) {
            @Override
            public void onSuccess(ConfirmOrderModel cartConfirmModels) {
                dismissDialog();
                MobclickAgent.onEvent(com.ralvador.core.AppContextHolder.getContext(), "mall_product_detail_imm_buy_success_click");
                Intent intent = new Intent(GoodsSetParameterActivity.this, ConfirmOrderActivity.class);
                intent.putExtra("itemcode_count", itemcodeCount);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(VolleyError error) {
                request();
                dismissDialog();
                ErrorEntity entity = AppUtils.parseError(error);
                String message = entity == null || TextUtils.isEmpty(entity.getMessage()) ? getString(R.string.request_fail) : entity.getMessage();
                ToastUtil.show(getApplicationContext(), message);
                MobclickAgent.onEvent(com.ralvador.core.AppContextHolder.getContext(), "mall_product_detail_imm_buy_fail_click");
            }
        };
    }

    /**
     * Fetches the product with stock data; mType 4 adds the combination parameters. A blank body,
     * or any exception thrown by bindData (such as a value parseJson cannot read as a number),
     * shows the empty view. Network errors go to MallUtils.handleError with a retry that calls
     * request() again. Each request carries the app's headers and a tag made unique by the current
     * time.
     */
    private void request() {
        String url = ApiConfig.ApiEndpoints.MALL_API_URL + "product/" + mShopId + "?need=stock";
        if (mType == 4) {
            url += ("&combination_code=" + mProductId + "&is_combination=1");
        }
        com.ralvador.library.perseus.compat.PostRequest postRequest = new com.ralvador.library.perseus.compat.PostRequest(url,
                new com.ralvador.library.perseus.compat.Listeners.ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }

                    public void handleResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            mEmptyView.show(false);
                            mGoodsParamterModel = JSON.parseObject(response, GoodsParameterModel.class);
                            try {
                                bindData(mGoodsParamterModel, response);
                            } catch (Exception e) {
                                e.printStackTrace();
                                mEmptyView.onEmpty();
                            }
                        } else {
                            mEmptyView.onEmpty();
                        }
                    }
                },
                new com.ralvador.library.perseus.compat.Listeners.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error("VolleyError", error.getMessage());
                        // Skips the error UI once the activity is finishing or destroyed, because
                        // mEmptyView belongs to it.
                        if (!isFinishing() && !isDestroyed()) {
                            MallUtils.handleError(error, null, mEmptyView, null, new MallUtils.RetryCallback() {
                                @Override
                                public void onRetry() {
                                    request();
                                }
                            });
                        }
                    }
                });
        for (Map.Entry<String, String> entry : AppUtils.getHeaders(this).entrySet()) {
            postRequest.addHeader(entry.getKey(), entry.getValue());
        }
        com.ralvador.core.http.HttpClient2.getInstance().add(postRequest, getClass().getName() + System.currentTimeMillis());
    }

    /**
     * Fills the header first, then handles unbuyable states. "ordering" prefixes the title with a
     * status image, "sold_out" shows the empty view and stops, and any other unbuyable state greys
     * the buttons. Products without candidates or options stop after the header. Otherwise it
     * parses the attributes, reads options 0 and 1 as colour and size, builds the cascade,
     * restores the cached pick, and auto-selects a sole option when no valid pick was restored.
     */
    private void bindData(GoodsParameterModel mGoodsParamterModel, String str) {
        mShopName.setText(mGoodsParamterModel.getTitle());
        setPrice(mGoodsParamterModel);
        mViewImg.setImageURI(AppUtils.toUri(mGoodsParamterModel.getShow_img_url()));
        if (!mGoodsParamterModel.isIs_buyable()) {
            if (mGoodsParamterModel.getStatus().getKey().equals("ordering")) {

                // The five leading spaces leave room for an image span over the first four
                // characters. The image is scaled to the height of a sample text measured with the
                // title's paint. Example: text 30 px tall and a 120×60 drawable give a scale of
                // 0.5 and bounds of 60×30.
                SpannableString s = new SpannableString("     " + mGoodsParamterModel.getTitle());
                Drawable d = getResources().getDrawable(R.drawable.mall_commodity_status_order);
                Paint paint = mShopName.getPaint();
                Rect bounds = new Rect();
                paint.getTextBounds("补货中", 0, "补货中".length(), bounds);
                float scale = bounds.height() / (float) d.getIntrinsicHeight();
                int width = (int) (d.getIntrinsicWidth() * scale);
                int height = bounds.height();
                d.setBounds(0, 0, width, height);
                ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                s.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mShopName.setText(s);
            } else if (mGoodsParamterModel.getStatus().getKey().equals("sold_out")) {
                if (3 == mType) {
                    mEmptyView.showNothingData(getString(R.string.mall_shop_recycle), R.drawable.icon_empty_goods);
                } else {
                    mEmptyView.showNothingData(getString(R.string.mall_shop_no_sale), R.drawable.icon_empty_goods);
                }
                return;
            }
            mAddCartBtn.setTextColor(CoreUtils.getColor(R.color.mall_button_disabled));
            mBuyBt.setTextColor(CoreUtils.getColor(R.color.mall_button_disabled));
            mConfirmBtn.setTextColor(CoreUtils.getColor(R.color.mall_button_disabled));
        }

        // Nothing more can be shown without both lists: parseJson indexes the candidates, and the
        // cascade needs the options.
        if (mGoodsParamterModel.getSelection().getCandidates().size() == 0 || mGoodsParamterModel.getSelection().getOptions().size() == 0) {
            return;
        }
        // Must run before any SkuMatrix lookup, because every lookup reads the attribute maps
        // filled here.
        parseJson(str, this.mGoodsParamterModel);
        List<GoodsParameterModel.SelectionEntity.OptionsEntity> mOptions = mGoodsParamterModel.getSelection().getOptions();
        // Only the first two options are used; any further options are ignored.
        for (int i = 0; i < mOptions.size(); i++) {
            if (i == 0) {
                property1 = mOptions.get(i).getValue();
                mTvTitle1.setText(mOptions.get(i).getTitle());
                mColorList = mOptions.get(i).getCandidates();
            } else if (i == 1) {
                property2 = mOptions.get(i).getValue();
                mTvTitle2.setText(mOptions.get(i).getTitle());
                mSizeList = mOptions.get(i).getCandidates();
            }
        }
        // Until a full pair is picked, the product-wide stock is shown and serves as the quantity
        // cap.
        mStockNum.setText(String.format(getString(R.string.shop_stock), mGoodsParamterModel.getStock() + ""));
        mCartNumView.setMax(mGoodsParamterModel.getStock());


        tripleCascade = new CascadeSelector();
        tripleCascade.bindFlows(mGVColor, mGVSize, new OnCascadeChangeListener() {

            // With both picks, shows the pair's stock, price and cap, and records the price,
            // image, stock and item code in the cache. The count is captured before being reset to
            // "1". With one pick missing, the stock line is hidden; with neither, it shows the
            // product total again. In both cases the price and image return to product level and
            // the cached item code is cleared. The image is then taken from the first candidate of
            // the picked colour.
            @Override
            public void onSelectionChanged(GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity colorCandidate, GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity sizeCandidate) {
                if (colorCandidate != null && sizeCandidate != null) {
                    GoodsParameterModel.SelectionEntity.CandidatesEntity selected = tripleCascade.matrix.findCandidate(colorCandidate.getValue(), sizeCandidate.getValue());
                    if (selected != null) {
                        int stock = selected.getStock();
                        mStockNum.setText(String.format(getString(R.string.shop_stock), stock + ""));
                        mStockNum.setVisibility(View.VISIBLE);
                        mShopPrice.setText(String.format(getString(R.string.goods_price), selected.getSale_price()));
                        getColorSizeModel.setPrice(selected.getSale_price());
                        getColorSizeModel.setImgUrl(selected.getShow_img_url());
                        getColorSizeModel.setStock(selected.getStock() + "");
                        getColorSizeModel.setItemCode(selected.getItem_code());
                        getColorSizeModel.setCarNum(mCartNumView.getText());
                        mCartNumView.setMax(selected.getStock());
                    }
                    mCartNumView.setText("1");
                } else {
                    mStockNum.setVisibility(View.GONE);
                    if (null == colorCandidate && null == sizeCandidate) {
                        mStockNum.setVisibility(View.VISIBLE);
                        mStockNum.setText(String.format(getString(R.string.shop_stock), GoodsSetParameterActivity.this.mGoodsParamterModel.getStock() + ""));
                        mCartNumView.setMax(GoodsSetParameterActivity.this.mGoodsParamterModel.getStock());
                    }
                    setPrice(GoodsSetParameterActivity.this.mGoodsParamterModel);
                    mViewImg.setImageURI(AppUtils.toUri("" + GoodsSetParameterActivity.this.mGoodsParamterModel.getShow_img_url()));
                    getColorSizeModel.setItemCode("");
                    mCartNumView.setText("1");
                }

                if(colorCandidate != null){
                    GoodsParameterModel.SelectionEntity.CandidatesEntity cand = tripleCascade.matrix.findByColor(colorCandidate.getValue());
                    if(cand != null){
                        ImageLoader.display(mViewImg, cand.getShow_img_url());
                    }
                } else {
                    mViewImg.setImageURI(AppUtils.toUri(GoodsSetParameterActivity.this.mGoodsParamterModel.getShow_img_url()));
                }


                // The summary line quotes each picked title; an unpicked option contributes an
                // empty string to the goods_already_choose format.
                String color = tripleCascade.selectedColor == null ? "" : tripleCascade.selectedColor.getTitle();
                String size = tripleCascade.selectedSize == null ? "" : tripleCascade.selectedSize.getTitle();
                if (TextUtils.isEmpty(color) && TextUtils.isEmpty(size)) {
                    mChooseTv.setText("");
                } else {
                    if (!TextUtils.isEmpty(color)) {
                        color = "\"" + color + "\"";
                    }
                    if (!TextUtils.isEmpty(size)) {
                        size = "\"" + size + "\"";
                    }
                    mChooseTv.setText(String.format(getString(R.string.goods_already_choose), color, size));
                }
                // A value of 0 and an empty title record that the option has no pick.
                if (colorCandidate != null && colorCandidate.isSelected) {
                    getColorSizeModel.setColorValue(colorCandidate.getValue());
                    getColorSizeModel.setColor(colorCandidate.getTitle());
                } else {
                    getColorSizeModel.setColorValue(0);
                    getColorSizeModel.setColor("");
                }
                if (sizeCandidate != null && sizeCandidate.isSelected) {
                    getColorSizeModel.setSizeValue(sizeCandidate.getValue());
                    getColorSizeModel.setSize(sizeCandidate.getTitle());
                } else {
                    getColorSizeModel.setSizeValue(0);
                    getColorSizeModel.setSize("");
                }

                // Marks that the listener has run for this cache; setDataByOne skips its own
                // auto-pick once this is set.
                getColorSizeModel.setIsChoose(true);
            }
        });
        // setup runs only when both options exist. With a single option the matrix stays null, so
        // setSpSaveData and the auto-select below skip their selection steps.
        if (mColorList != null && mSizeList != null) {
            tripleCascade.setup(mGoodsParamterModel, mColorList, mSizeList);
        }
        // Must come after setup, because it marks restored picks in the matrix lists and redraws
        // their adapters. It must come before the auto-select, because the listener writes to the
        // model this call assigns.
        setSpSaveData();
        // A lone option value is auto-picked only if it has stock and the cache held no valid
        // pick. selectColor and selectSize go through the listener just like a tap.
        if (tripleCascade.matrix != null && !getColorSizeModel.hasValidChoose()) {
            if ((CoreUtils.sizeOf(mColorList) == 1) && CoreUtils.getItem(mColorList, 0).isSelectable) {
                tripleCascade.selectColor(0);
            }
            if (CoreUtils.sizeOf(mSizeList) == 1 && CoreUtils.getItem(mSizeList, 0).isSelectable) {
                tripleCascade.selectSize(0);
            }
        }
    }

    /**
     * Fills each candidate's attribute map from the raw JSON. Each "attributes":{...} object is
     * found in order, stripped of braces and quotes, and split into key:value pairs; the n-th
     * object with at least two pairs goes to candidate n. Example:
     * "attributes":{"color":3,"size":12} becomes color→3 and size→12. Values must be integers: a
     * non-integer throws, and request's handler turns that into the empty view.
     */
    public void parseJson(String json, GoodsParameterModel model) {
        Pattern pattern = Pattern.compile("\"attributes\":\\{[^}]*\\}");
        Matcher matcher = pattern.matcher(json);

        int candidateIndex = 0;
        while (matcher.find()) {
            String attributes = matcher.group();
            attributes = attributes.replace("\"attributes\":", "").replace("{", "").replace("}", "").replace("\"", "");
            String[] pairs = attributes.split(",");

            // Objects with fewer than two pairs are skipped without advancing candidateIndex, so
            // they do not consume a candidate.
            if (pairs.length < 2) {
                continue;
            }
            for (int i = 0; i < pairs.length; i++) {
                String s = pairs[i] + "";
                // Splitting on ":" and "," requires that keys and values contain neither
                // character. Each value is parsed with Integer.valueOf.
                String[] keyValue = s.split(":");
                model.getSelection().getCandidates().get(candidateIndex).getAttributesMap().put(keyValue[0], Integer.valueOf(keyValue[1]));
            }
            candidateIndex++;
        }
    }

    /**
     * Requires both a colour and a size, and shows a toast naming the missing one. On success,
     * itemCode is set to the last candidate matching both. If none matches, itemCode is cleared
     * and false is returned.
     */
    private boolean checkColorSize() {
        if (mGoodsParamterModel == null || tripleCascade == null) {
            return false;
        }
        if (tripleCascade.selectedColor == null) {
            Toast.makeText(this, getString(R.string.mall_notice_color), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (tripleCascade.selectedSize == null) {
            Toast.makeText(this, getString(R.string.mall_notice_size), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (mGoodsParamterModel != null) {
            itemCode = "";
            for (int i = 0; i < mGoodsParamterModel.getSelection().getCandidates().size(); i++) {
                // Uses the same key scheme as SkuMatrix: option 0's key holds the colour value and
                // option 1's key the size value.
                if (CoreUtils.toInt(mGoodsParamterModel.getSelection().getCandidates().get(i).getAttributesMap().get(
                        mGoodsParamterModel.getSelection().getOptions().get(0).getValue())) == tripleCascade.selectedColor.getValue()
                        && CoreUtils.toInt(mGoodsParamterModel.getSelection().getCandidates().get(i).getAttributesMap().get(
                        mGoodsParamterModel.getSelection().getOptions().get(1).getValue())) == tripleCascade.selectedSize.getValue()) {
                    itemCode = mGoodsParamterModel.getSelection().getCandidates().get(i).getItem_code();
                }
            }
        }
        if (TextUtils.isEmpty(itemCode)) {
            Toast.makeText(this, getString(R.string.please_choose_goods), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Applies single-value auto-picks for a restored cache that the listener never touched
     * (isChoose is false). A sole colour or size is marked selected directly, without the
     * listener, cascading or a stock check, and the summary line is rebuilt. Both adapters are
     * redrawn either way.
     */
    private void setDataByOne() {
        if (!getColorSizeModel.isChoose()) {
            if (tripleCascade.matrix.colors != null && tripleCascade.matrix.colors.size() == 1) {
                tripleCascade.matrix.colors.get(0).isSelected = true;
                tripleCascade.selectedColor = tripleCascade.matrix.colors.get(0);
                getColorSizeModel.setColorValue(tripleCascade.matrix.colors.get(0).getValue());
                getColorSizeModel.setColor(tripleCascade.matrix.colors.get(0).getTitle());
            }
            tripleCascade.colorAdapter.notifyDataChanged();

            if (tripleCascade.matrix.sizes != null && tripleCascade.matrix.sizes.size() == 1) {
                tripleCascade.matrix.sizes.get(0).isSelected = true;
                tripleCascade.selectedSize = tripleCascade.matrix.sizes.get(0);
                getColorSizeModel.setSizeValue(tripleCascade.matrix.sizes.get(0).getValue());
                getColorSizeModel.setSize(tripleCascade.matrix.sizes.get(0).getTitle());
            }
            tripleCascade.sizeAdapter.notifyDataChanged();

            String color = tripleCascade.selectedColor == null ? "" : tripleCascade.selectedColor.getTitle();
            String size = tripleCascade.selectedSize == null ? "" : tripleCascade.selectedSize.getTitle();
            if (TextUtils.isEmpty(color) && TextUtils.isEmpty(size)) {
                mChooseTv.setText("");
            } else {
                if (!TextUtils.isEmpty(color)) {
                    color = "\"" + color + "\"";
                }
                if (!TextUtils.isEmpty(size)) {
                    size = "\"" + size + "\"";
                }
                mChooseTv.setText(String.format(getString(R.string.goods_already_choose), color, size));
            }
        }
    }

    /**
     * Returns the first element the set's iterator yields, or -1 for an empty set. For a
     * one-element set, that is its only member.
     */
    public static int getTheOnlyOneElement(Set<Integer> variables) {
        if (!CoreUtils.isEmpty(variables)) {
            for (Integer val : variables) {
                return val;
            }
        }
        return -1;
    }

    /**
     * Loads the last saved selection. If it belongs to this product (mShopId equals its shop id),
     * it restores the image, price, summary, count and stock text. Then, if the matrix exists, it
     * marks the options whose values match the saved ones as selected and current, without running
     * the listener, and finishes with setDataByOne. Otherwise a fresh model tagged with mShopId
     * replaces the loaded one, so another product's pick is not reused.
     */
    private void setSpSaveData() {
        getColorSizeModel = com.ralvador.mall.data.invoice.CouponStore.load();

        if (mShopId != null && mShopId.equals(getColorSizeModel.getShopId())) {
            if (!TextUtils.isEmpty(getColorSizeModel.getImgUrl())) {
                mViewImg.setImageURI(AppUtils.toUri(getColorSizeModel.getImgUrl()));
            }

            if (!TextUtils.isEmpty(getColorSizeModel.getPrice())) {
                mShopPrice.setText(String.format(getString(R.string.goods_price), getColorSizeModel.getPrice()));
            }
            if (!TextUtils.isEmpty(getColorSizeModel.getColor()) || !TextUtils.isEmpty(getColorSizeModel.getSize())) {
                String colorString = getColorSizeModel.getColor();
                String sizeString = getColorSizeModel.getSize();

                if (!TextUtils.isEmpty(colorString)) {
                    colorString = "\"" + colorString + "\"";
                }
                if (!TextUtils.isEmpty(sizeString)) {
                    sizeString = "\"" + sizeString + "\"";
                }

                mChooseTv.setText(String.format(getString(R.string.goods_already_choose), colorString, sizeString));
            }
            // A saved count of 0 means no count was stored, so the count view keeps its default.
            if (getColorSizeModel.getCarNum() != 0) {
                mCartNumView.setText(getColorSizeModel.getCarNum() + "");
            }
            if (!TextUtils.isEmpty(getColorSizeModel.getStock())) {
                mStockNum.setText(String.format(getString(R.string.shop_stock), getColorSizeModel.getStock()));
            }

            if (tripleCascade.matrix == null) {
                return;
            }
            for (int i = 0; i < tripleCascade.matrix.colors.size(); i++) {
                if (getColorSizeModel.getColorValue() == tripleCascade.matrix.colors.get(i).getValue()) {
                    tripleCascade.matrix.colors.get(i).isSelected = true;
                    tripleCascade.selectedColor = tripleCascade.matrix.colors.get(i);
                }
            }
            tripleCascade.colorAdapter.notifyDataChanged();

            for (int i = 0; i < tripleCascade.matrix.sizes.size(); i++) {
                if (getColorSizeModel.getSizeValue() == tripleCascade.matrix.sizes.get(i).getValue()) {
                    tripleCascade.matrix.sizes.get(i).isSelected = true;
                    tripleCascade.selectedSize = tripleCascade.matrix.sizes.get(i);
                }
            }
            tripleCascade.sizeAdapter.notifyDataChanged();

            setDataByOne();

        } else {
            getColorSizeModel = new GoodsColorSizeModel();
            getColorSizeModel.setShopId(mShopId);
        }
    }

    /**
     * Shows a single price when min equals max; otherwise it shows "min - max", with each end
     * formatted by goods_price. If either bound is empty, the current text stays.
     */
    private void setPrice(GoodsParameterModel mGoodsParamterModel) {
        if (TextUtils.isEmpty(mGoodsParamterModel.getMax_price()) || TextUtils.isEmpty(mGoodsParamterModel.getMin_price())) {
            return;
        }
        if (mGoodsParamterModel.getMin_price().equals(mGoodsParamterModel.getMax_price())) {
            mShopPrice.setText(String.format(getString(R.string.goods_price), mGoodsParamterModel.getMax_price()));

        } else {
            mShopPrice.setText(String.format(getString(R.string.goods_price), mGoodsParamterModel.getMin_price())
                    + " - "
                    + String.format(getString(R.string.goods_price), mGoodsParamterModel.getMax_price()));
        }
    }

    /**
     * Caps the quantity at the stock of the candidate matching the picked pair, taking the last
     * match if there are several. With either pick missing, the count resets to "1" and the cap is
     * left alone. If no candidate matches, the cap falls back to 1.
     */
    private void setNum() {
        if (tripleCascade.selectedColor == null) {
            mCartNumView.setText("1");
            return;
        }
        if (tripleCascade.selectedSize == null) {
            mCartNumView.setText("1");
            return;
        }

        if (mGoodsParamterModel == null) {
            return;
        }

        int stock = 1;
        for (int i = 0; i < mGoodsParamterModel.getSelection().getCandidates().size(); i++) {
            int szColor = CoreUtils.toInt(mGoodsParamterModel.getSelection().getCandidates().get(i).getAttributesMap().get(
                    mGoodsParamterModel.getSelection().getOptions().get(0).getValue()));

            if (szColor == tripleCascade.selectedColor.getValue()
                    && mGoodsParamterModel.getSelection().getCandidates().get(i).getAttributesMap().get(
                    mGoodsParamterModel.getSelection().getOptions().get(1).getValue()) == tripleCascade.selectedSize.getValue()) {
                stock = mGoodsParamterModel.getSelection().getCandidates().get(i).getStock();
            }
        }

        mCartNumView.setMax(stock);

    }

    /**
     * The action of bt_confirm depends on mType: 0 adds to the cart, 1 buys, and any other value
     * returns the SKU to the caller.
     */
    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.bt_buy) {
            buy();
        } else if (id == R.id.bt_add_cart) {
            addCart();
        } else if (id == R.id.bt_confirm) {
            if (mType == 0) {
                addCart();
            } else if (mType == 1) {
                buy();
            } else {
                setResult();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Requires a buyable product and a resolved item code. A signed-out user is sent to the login
     * screen with mLoginListener registered, so onLogin re-enters this method. Otherwise stock is
     * checked for the item code joined to the count by "_".
     */
    private void buy() {
        if (mGoodsParamterModel == null || !mGoodsParamterModel.isIs_buyable()) {
            return;
        }
        if (!checkColorSize()) {
            return;
        }
        if (!AppUtils.isLoggedIn(this)) {
            // 去登陆
            ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).navigation();
            UserManager.getInstance().addListener(mLoginListener);
            return;
        }
        checkStock(itemCode + "_" + mCartNumView.getText());
    }

    /**
     * Adds the resolved item with the current count to the cart, then closes the sheet. A null
     * mShopId stops it without any message.
     */
    private void addCart() {
        if (mGoodsParamterModel == null || !mGoodsParamterModel.isIs_buyable()) {
            return;
        }
        if (!checkColorSize()) {
            return;
        }

        if (mShopId == null) {
            return;
        }

        CartManager.getInstance().addToCart(getApplicationContext(), itemCode, mCartNumView.getText() + "", mWarehouseId, mShopId, mGoodsParamterModel);
        finish();
    }

    /**
     * Builds a ProductSkuModel from the resolved pick and returns it with result code 200 for
     * getResult to read. It carries the item code, product code, both titles, the count, and the
     * price cached by the listener or restored from the last save.
     */
    private void setResult() {
        if (mGoodsParamterModel == null || !mGoodsParamterModel.isIs_buyable()) {
            return;
        }
        if (!checkColorSize()) {
            return;
        }
        if (mShopId == null) {
            return;
        }
        ProductSkuModel result = new ProductSkuModel();
        result.itemCode = itemCode;
        result.setProductCode(mShopId);
        result.color = tripleCascade.selectedColor.getTitle();
        result.size = tripleCascade.selectedSize.getTitle();
        result.setSelectedCount(mCartNumView.getText());
        result.setSale_price(getColorSizeModel.getPrice());

        Intent intent = new Intent();
        intent.putExtra("item", result);
        setResult(200, intent);
        finish();
    }

    /**
     * Saves the pick and the current count on every pause, so reopening the sheet for the same
     * product restores them. If bindData has not run yet the model is null, and an empty model
     * tagged with mShopId is saved instead.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (getColorSizeModel == null) {
            getColorSizeModel = new GoodsColorSizeModel();
        } else {
            getColorSizeModel.setCarNum(mCartNumView.getText());
        }
        getColorSizeModel.setShopId(mShopId);
        com.ralvador.mall.data.invoice.CouponStore.save(getColorSizeModel);
    }

    /**
     * Unregisters the login listener so that a later login does not call buy() on a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().removeListener(mLoginListener);
    }

    /**
     * Every close, including the one after buying or adding to the cart, slides the sheet down.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.translate_down);
    }

    /**
     * Reports the key press to the NBS instrumentation before the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The begin hooks run before super and the end hooks after it, so the instrumentation brackets
     * the framework's own lifecycle work.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Notifies the NBS state monitor before super, mirroring onStop.
     */
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor
                .getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor
                .getInstance().activityStopped(getClass().getName());
        super.onStop();
    }


    /**
     * Renders option candidates as tags according to their flags. Selectable ones are enabled and
     * show isSelected; others are disabled, greyed and never shown as selected. refresh replaces
     * only this class's list reference, which createView reads by position, and then redraws.
     */
    class TagAdapter extends com.ralvador.core.view.flowlayout.BaseTagAdapter {

        public android.content.Context context;
        private List<GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity> items;

        @Override
        public View getView(FlowLayout parent, int position, Object item) {
            return this.createView(parent, position, (GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity) item);
        }

        public TagAdapter(Context context, List<GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity> items) {
            super(items);
            this.items = items;
            this.context = context;
        }

        public void refresh(List<GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity> items) {
            this.items = items;
            this.notifyDataChanged();
        }

        /**
         * Inflates a fresh TextView for each tag, with WRAP_CONTENT size (-2) and 5 dp margins on
         * every side. The title is also set as the view's tag.
         */
        public View createView(FlowLayout parent, int position, GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity candidate) {
            int margin = DensityUtil.dip2px(this.context, 5.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            params.setMargins(margin, margin, margin, margin);
            TextView textView = (TextView) View.inflate(this.context, R.layout.view_mall_size_color_tag, null);
            textView.setLayoutParams(params);
            GoodsParameterModel.SelectionEntity.OptionsEntity.CandidatesEntity item = this.items.get(position);
            textView.setText(item.getTitle());
            if (item.isSelectable) {
                textView.setEnabled(true);
                if (item.isSelected) {
                    textView.setSelected(true);
                } else {
                    textView.setSelected(false);
                }
            } else {
                textView.setEnabled(false);
                textView.setSelected(false);
                textView.setBackgroundResource(R.drawable.shape_border_gray_bg_gray_no);
                textView.setTextColor(GoodsSetParameterActivity.this.getResources().getColor(R.color.parameter_no_choose));
            }
            textView.setTag(item.getTitle());
            return textView;
        }
    }

}
