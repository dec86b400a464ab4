package com.ralvador.mall.data.invoice;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvador.core.AppContextHolder;
import com.ralvador.mall.model.CouponModel;
import com.ralvador.mall.model.GoodsColorSizeModel;
import com.ralvador.mall.model.LogisticsCompanyModel;
import com.ralvador.mall.model.MallConfigModel;
import com.ralvador.mall.model.MallHomeParentEntity;
import com.ralvador.mall.model.receipt.InvoiceCommonVoModel;
import com.ralvador.mall.model.receipt.InvoiceTaxVoModel;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The mall's local store (one preferences file): the mall config from the server, the cached home
 * page, the coupon choice of the order being confirmed, the last invoices typed in, the cancel
 * reasons and logistics companies answered by the server, and the last picked goods size.
 * Objects are kept as JSON; a missing or unreadable entry reads as null (the coupon choice as a
 * fresh CouponModel, the config as an empty one).
 */
public class CouponStore {

    private static final String PREFS = "mall_store";
    private static final String KEY_CONFIG = "mall_config";
    private static final String KEY_BUBBLE_UPDATED_AT = "promotion_bubble_updated_at";
    private static final String KEY_HOME = "home_data";
    private static final String KEY_COUPON = "coupon_choice";
    private static final String KEY_INVOICE = "invoice_common";
    private static final String KEY_TAX_INVOICE = "invoice_tax";
    private static final String KEY_CANCEL_REASON = "order_cancel_reason";
    private static final String KEY_LOGISTICS = "logistics_companies";
    private static final String KEY_COLOR_SIZE = "goods_color_size";

    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs(Context context) {
        Context c = context != null ? context : AppContextHolder.getContext();
        return c.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, Object value) {
        prefs(context).edit().putString(key, value == null ? null : GSON.toJson(value)).apply();
    }

    private static <T> T get(Context context, String key, Type type) {
        String json = prefs(context).getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // mall config

    /** Before the mall has loaded its config (a screen opened first) it reads as an empty one, whose texts the screens show as they are. */
    public static MallConfigModel getConfig() {
        MallConfigModel config = get(null, KEY_CONFIG, MallConfigModel.class);
        return config != null ? config : new MallConfigModel();
    }

    public static void saveConfig(MallConfigModel config) {
        put(null, KEY_CONFIG, config);
    }

    public static void saveBubbleUpdatedAt(String updatedAt) {
        prefs(null).edit().putString(KEY_BUBBLE_UPDATED_AT, updatedAt).apply();
    }

    // home page

    public static MallHomeParentEntity getHomeData() {
        return get(null, KEY_HOME, MallHomeParentEntity.class);
    }

    public static void saveHomeData(MallHomeParentEntity data) {
        put(null, KEY_HOME, data);
    }

    // coupon choice of the order being confirmed

    public static CouponModel load(Context context) {
        CouponModel model = get(context, KEY_COUPON, CouponModel.class);
        return model != null ? model : new CouponModel();
    }

    public static CouponModel getConfig(Context context) {
        return load(context);
    }

    public static void save(Context context, CouponModel model) {
        put(context, KEY_COUPON, model);
    }

    public static void saveCoupon(Context context, CouponModel model) {
        save(context, model);
    }

    // invoices

    public static InvoiceCommonVoModel getInvoice() {
        return get(null, KEY_INVOICE, InvoiceCommonVoModel.class);
    }

    public static void saveInvoice(InvoiceCommonVoModel invoice) {
        put(null, KEY_INVOICE, invoice);
    }

    public static InvoiceTaxVoModel getLastTaxInvoice() {
        return get(null, KEY_TAX_INVOICE, InvoiceTaxVoModel.class);
    }

    public static void saveTaxInvoice(InvoiceTaxVoModel invoice) {
        put(null, KEY_TAX_INVOICE, invoice);
    }

    // order cancel reasons, kept as the server's JSON text

    public static String getCancelReason(Context context) {
        return prefs(context).getString(KEY_CANCEL_REASON, null);
    }

    public static void saveCancelReason(Context context, String response) {
        prefs(context).edit().putString(KEY_CANCEL_REASON, response).apply();
    }

    public static String getCancelReasonCache(Context context) {
        return getCancelReason(context);
    }

    public static void saveCancelReasonCache(Context context, String response) {
        saveCancelReason(context, response);
    }

    public static String getCachedCancelReason(Context context) {
        return getCancelReason(context);
    }

    public static void save(Context context, String cancelReasons) {
        saveCancelReason(context, cancelReasons);
    }

    public static String getCouponCode(Context context) {
        return getCancelReason(context);
    }

    public static void saveCouponCode(Context context, String response) {
        saveCancelReason(context, response);
    }

    // logistics companies

    public static List<LogisticsCompanyModel> getLogisticsCompanies() {
        return get(null, KEY_LOGISTICS, new TypeToken<List<LogisticsCompanyModel>>() {
        }.getType());
    }

    public static void saveLogisticsCompanies(List<LogisticsCompanyModel> companies) {
        put(null, KEY_LOGISTICS, companies);
    }

    public static void setLogisticsCompanies(List<LogisticsCompanyModel> companies) {
        saveLogisticsCompanies(companies);
    }

    // last picked goods size

    public static void save(GoodsColorSizeModel model) {
        put(null, KEY_COLOR_SIZE, model);
    }

    /** The last picked goods size, a fresh model when none was saved. */
    public static GoodsColorSizeModel load() {
        GoodsColorSizeModel model = get(null, KEY_COLOR_SIZE, GoodsColorSizeModel.class);
        return model != null ? model : new GoodsColorSizeModel();
    }
}
