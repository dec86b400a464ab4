/*
 * Keeps the shopping cart in a local content-provider table and syncs it with the mall server
 * through Volley. requestMerge uploads the local items and then calls requestList, which replaces
 * the local table with the server's items. requestAdd posts to the server when logged in and adds
 * a local row once the server reports success; when logged out it only adds the local row. After
 * each change, count listeners receive a new total through onCountChange or notify, while a single
 * ShoppingcarListener receives the outcomes of local and server list loads.
 */
package com.ralvador.news.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.GsonRequest;
import com.ralvador.news.BaseApplication;
import com.ralvador.news.R;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.db.AppContentProvider;
import com.ralvador.news.db.DatabaseHelper;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.GoodsParameterModel;
import com.ralvador.news.model.ShopResultModel;
import com.ralvador.mall.model.ShoppingCarModel;
import com.ralvador.news.model.ShoppingCarWareHouseItemsModel;
import com.ralvador.news.model.ShoppingcarDataModel;
import com.ralvador.news.model.ShoppingcarStatusModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingCarUtil {
    private final String TAG="ShoppingCarUtil";
    /**
     * Created lazily on the first getIntance call and shared by every caller after that.
     */
    private static ShoppingCarUtil mIntance;
    /**
     * Listeners are kept in registration order, and contains stops the same listener being added
     * twice.
     */
    private List<ShoppingcarCountListener> mCountListener = new ArrayList<>();
    /**
     * Only one such listener is kept, and a new setShoppingcarListener call replaces the previous
     * one.
     */
    private ShoppingcarListener mListener;
    public static ShoppingCarUtil getIntance() {
        if (mIntance == null) {
            mIntance = new ShoppingCarUtil();
        }
        return mIntance;
    }
    public void setShoppingcarListener(ShoppingcarListener listen){
    	mListener=listen;
    }
    
    /**
     * A listener that is already registered is not added again; the size is logged either way.
     */
    public void registerCountChangeListener(ShoppingcarCountListener listener) {
        if (!mCountListener.contains(listener)) {
            mCountListener.add(listener);
            Trace.e(TAG,"-==shoppingcarUtil mCountListener size:"+mCountListener.size());
        } else {
            Trace.e(TAG,"-==shoppingcarUtil mCountListener size:"+mCountListener.size());
        }
    }

    public void unRegisterCountChangeListener(ShoppingcarCountListener listener) {
        if (mCountListener.contains(listener)) {
            mCountListener.remove(listener);
            Trace.e(TAG,"-==shoppingcarUtil mCountListener size:"+mCountListener.size());
        } else {
            Trace.e(TAG,"-==not found,can not unregister");
        }
    }

    /**
     * Reads every row of the ShoppingCar URI with no projection, filter or sort, and converts the
     * rows through DatabaseHelper.queryShoppingCar; the result may be null.
     */
    public List<ShoppingCarModel> getLocalShoppingcarList(Context context) {
        List<ShoppingCarModel> list = null;
        ContentResolver cr = context.getContentResolver();
        String[] projection = null;
        String where = null;
        String[] selectionArgs = null;
        String sortOrder = null;
        Cursor cursor = cr.query(AppContentProvider.ShoppingCar.CONTENT_URI, projection, where, selectionArgs, sortOrder);
        try {
            list = DatabaseHelper.queryShoppingCar(cursor);
            // An empty or null local cart is reported as localList(null).
            if (mListener!=null &&(list==null || list.isEmpty())) {
            	mListener.localList(null);
            }
        } finally {
            // The finally block closes the cursor even when the conversion throws, and query may
            // return null.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }


    /**
     * 合并本地的购物车
     *
     * @param context
     */
    public void requestMerge(final Context context) {
        // When there is nothing local to merge, the server list is fetched directly.
        List<ShoppingCarModel> list = getLocalShoppingcarList(context);
        if (list==null || list.size()==0) {
        	requestList(context);
       	return ;
        }
        String url = Urls.MALL_MAIN + "cart/merge";
        Map<String, String> headers = AppUtils.getOAuthMap(context);
        Map<String, String> params = new HashMap<>();
        // With false, every item that has a code and a positive count is sent, whether it is
        // selected or not.
        params.put("item_code", getArrayOfItemAndCount(list, false));
        GsonRequest<ShopResultModel> request = new GsonRequest<ShopResultModel>(Request.Method.POST, url,
                ShopResultModel.class, headers, params, new Response.Listener<ShopResultModel>() {
            @Override
            public void onResponse(ShopResultModel shopResultModel) {
            	// The merge flag is saved on any response, but the list is fetched again only when
            	// success is true.
            	AppSharePreferences.saveIsMerge(context, true);
                if (shopResultModel != null && shopResultModel.success) {
                    requestList(context);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ErrorEntity entity = AppUtils.getErrorEntity(volleyError);
                // Falls back to the generic request_fail text when the error carries no message.
                String msg = (entity == null || TextUtils.isEmpty(entity.getMessage())) ? context.getString(R.string.request_fail) : entity.getMessage();
                AppUtils.showToast(context, msg);
            }
        });
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    public static interface ShoppingcarListener{
    	public void localList(List<ShoppingCarModel> list);
    	public void requestListResutnNull();
    	public void requestListSuccess();
    	public void requestListError(VolleyError error);
    }

    /**
     * When logged in, the cart is fetched with OAuth headers only. When logged out, the local
     * items go along as item_code, and with no local items no request is made at all.
     */
    public void requestList(final Context context) {
    	String url=Urls.MALL_MAIN+"cart";
        Map<String, String> headers = AppUtils.getOAuthMap(context);
        Map<String,String> params=null;
    	String getParams=getArrayOfItemAndCount(getLocalShoppingcarList(context), false);
        if (!AppUtils.isLogin(context)){
        	// isEmpty is also true when the local list was null, because getArrayOfItemAndCount
        	// returns null in that case.
        	if (TextUtils.isEmpty(getParams)) {
                return;
        	}
        	params=new HashMap<String,String>();
        	params.put("item_code", getParams);
        }
    	GsonRequest<ShoppingcarDataModel> request=new GsonRequest<>(Request.Method.GET, url, ShoppingcarDataModel.class, headers, params, new Response.Listener<ShoppingcarDataModel>() {
			@Override
			public void onResponse(ShoppingcarDataModel dataModel) {
				// requestListSuccess fires before the local table is updated.
				if (mListener!=null) {
					mListener.requestListSuccess();
				}
				List<ShoppingCarModel> list=new ArrayList<>();
				if (dataModel!=null&&dataModel.list!=null&&dataModel.list.size()>0) {
					int position=0;
					boolean isLogin=AppUtils.isLogin(context);
					// Flattens the warehouse groups into one list. For example, warehouses holding
					// 2 and 1 items give positions 0, 1 and 2, and each item is tagged with its
					// warehouse.
					for(int i=0;i<dataModel.list.size();i++){

                        for (ShoppingCarWareHouseItemsModel model : dataModel.list.get(i).items) {
                            ShoppingCarModel itemInfo = model.item_info;
                            itemInfo.viewType = 0;
                            itemInfo.warehouse=dataModel.list.get(i).warehouse;
                            itemInfo.item_count = model.item_count;
                            // source_item_count keeps the server's count next to item_count.
                            itemInfo.source_item_count = model.item_count;
                            itemInfo.id = model.id;
                            itemInfo.position = position++;
                            itemInfo.is_login = isLogin;
                            list.add(itemInfo);
                        }
                    }
					// The local table is cleared, refilled with the server items, and then
					// recounted for listeners.
					deleteAllShoppingcar(context);
					DatabaseHelper.insertShoppingCar(context, list);
					onCountChange(context);
				}else{
                    // Only an empty list clears the local cart. A null model or null list leaves
                    // local data untouched and triggers no further callback.
                    if (dataModel!=null && dataModel.list!=null && dataModel.list.size()==0) {
						ShoppingCarUtil.getIntance().deleteAllShoppingcar(context);
						onCountChange(context);
						if (mListener!=null) {
							mListener.requestListResutnNull();
						}
					}
                }

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (mListener!=null) {
					mListener.requestListError(error);
				}
			}
		});
    	BaseApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Joins items as code_count pairs separated by commas. For example, A1 with count 2, B3 with
     * count 0 and C5 with count 1 give "A1_2,C5_1". A true selectFlag also requires isSelect. A
     * null list returns null, and a list with no qualifying items returns "".
     */
    public String getArrayOfItemAndCount(List<ShoppingCarModel> list, boolean selectFlag) {
        if (list == null) {
            return null;
        }
        StringBuffer sbf = new StringBuffer();
        for (int i = 0, j = list.size(); i < j; i++) {
            if (selectFlag) {
                if (!TextUtils.isEmpty(list.get(i).item_code) && list.get(i).item_count > 0 && list.get(i).isSelect) {
                    sbf.append(list.get(i).item_code);
                    sbf.append("_");
                    sbf.append(list.get(i).item_count);
                    sbf.append(",");
                }
            } else {
                if (!TextUtils.isEmpty(list.get(i).item_code) && list.get(i).item_count > 0) {
                    sbf.append(list.get(i).item_code);
                    sbf.append("_");
                    sbf.append(list.get(i).item_count);
                    sbf.append(",");
                }
            }
        }
        // Drops the trailing comma.
        if (sbf.length() > 0) {
            sbf.replace(sbf.length() - 1, sbf.length(), "");
        }
        return sbf.toString();
    }

    /**
     * 购物车增加一件商品
     *
     * @param context
     * @param item_code
     * @param count
     */
    public void requestAdd(final Context context, final String item_code, final String count, final String warehouseId,final String productId,final GoodsParameterModel goodsParamterModel) {
        // Adding to the cart when logged in needs the server to succeed first; when logged out,
        // the item goes straight into the local table.
        boolean isLogin = AppUtils.isLogin(context);
        if (isLogin) {
            String url = Urls.MALL_MAIN + "cart";
            Map<String, String> headers = AppUtils.getOAuthMap(context);
            Map<String, String> params = new HashMap<>();

            params.put("item_code", item_code);
            params.put("count", count);
            GsonRequest<ShopResultModel> request = new GsonRequest<ShopResultModel>(Request.Method.POST, url,
                    ShopResultModel.class, headers, params, new Response.Listener<ShopResultModel>() {
                @Override
                public void onResponse(ShopResultModel shopResultModel) {
                    if (shopResultModel!=null && shopResultModel.success) {
                        // isLogin is passed as false, so the local count becomes the stored count
                        // plus count.
                        addShoppingcarItem(context, false, item_code, count, warehouseId,productId,goodsParamterModel);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ErrorEntity entity = AppUtils.getErrorEntity(volleyError);
                    String msg = (entity == null || TextUtils.isEmpty(entity.getMessage())) ? context.getString(R.string.request_fail) : entity.getMessage();
                    AppUtils.showToast(context, msg);
                    MobclickAgent.onEvent(BaseApplication.getInstance(),"mall_product_detail_add_cart_fail_click");
                }
            });
            if (request != null) {
                // Sends the app's language string from resources as the lang header.
                request.addHeader("lang", context.getResources().getString(R.string.lang));
            }
            // The class name plus the current time gives each add request its own queue tag.
            BaseApplication.getInstance().addToRequestQueue(request,getClass().getName()+System.currentTimeMillis());
        }else {
            addShoppingcarItem(context, false, item_code, count, warehouseId,productId,goodsParamterModel);
        }
    }


    /**
     * 增加本地一条购物车记录
     *
     * @param context
     * @param isLogin
     * @param item_code
     * @param count
     */
    public void addShoppingcarItem(final Context context, boolean isLogin, String item_code, String count, String warehouseId,String productId, GoodsParameterModel goodsParameterModel) {

        // An empty warehouse id shows a failure toast and stores nothing.
        if (TextUtils.isEmpty(warehouseId)) {
            AppUtils.showToast(context, context.getString(R.string.request_fail));
            return;
        }
        // When the table already reports 50 or more item codes, the add is refused.
        int shoppingcarItemcodeCount=DatabaseHelper.getShoppingcarItemcodeCount(context);
        if (shoppingcarItemcodeCount >= 50) {
            AppUtils.showToast(context, context.getString(R.string.max_shoppingcar_count, 50));
            MobclickAgent.onEvent(BaseApplication.getInstance(),"mall_product_detail_add_cart_fail_click");
            return;        
     }
        MobclickAgent.onEvent(BaseApplication.getInstance(),"mall_product_detail_add_cart_success_click");
        // Any exception, such as a non-numeric count or a null goodsParameterModel, ends in the
        // request_fail toast.
        try {
            ShoppingCarModel shoppingcarModel = new ShoppingCarModel();
            shoppingcarModel.product_code = productId;
            shoppingcarModel.img_url = goodsParameterModel.getShow_img_url();
            shoppingcarModel.title = goodsParameterModel.getTitle();
            shoppingcarModel.warehouse_id = warehouseId;
            shoppingcarModel.stock = goodsParameterModel.getStock();
            shoppingcarModel.item_code = item_code;
            shoppingcarModel.isSelect = true;
            ShoppingcarStatusModel status = new ShoppingcarStatusModel();
            status.key = "in_stock";
            shoppingcarModel.status = status;
            if (isLogin) {
                shoppingcarModel.item_count = Integer.parseInt(count);
            } else {
                // Adds to what is already stored for this code: a stored 2 plus a count of "3"
                // gives 5.
                int total = DatabaseHelper.getShoppingcarCountOfItemCode(context,shoppingcarModel.item_code);
                shoppingcarModel.item_count = total + Integer.parseInt(count);
            }
            List<ShoppingCarModel> list = new ArrayList<ShoppingCarModel>();
            list.add(shoppingcarModel);
            DatabaseHelper.insertShoppingCar(context, list);
            AppUtils.showToast(context, context.getString(R.string.add_shoppingcar_success));
            onCountChange(context);
        } catch (Exception ex) {
            AppUtils.showToast(context, context.getString(R.string.request_fail));
            ex.printStackTrace();
        }
    }

    /**
     * 删除本地购物车记录
     *
     * @param context
     * @param itemcodes
     */
    public void deleteShoppingCar(Context context, List<String> itemcodes) {
        // A null or empty list deletes nothing and sends no count update.
        if(itemcodes==null || itemcodes.size()==0){
            return;
        }
        StringBuffer sbf = new StringBuffer();
        String where = " or ";
        // Builds a selection such as "item_code='a' or item_code='b'", with each value quoted by
        // sqlEscapeString.
        for (int i = 0; i < itemcodes.size(); i++) {
            sbf.append("item_code");
            sbf.append("=");
            sbf.append(DatabaseUtils.sqlEscapeString(String.valueOf(itemcodes.get(i))));
            sbf.append(where);
        }
        if (TextUtils.isEmpty(sbf)) {
            AppUtils.showToast(context, context.getString(R.string.delete_fail));
            return;
        }
        // Cuts off the trailing " or ".
        String whereStr = sbf.substring(0, sbf.length() - where.length());
        DatabaseHelper.deleteShoppingCar(context, whereStr, null);
        getIntance().onCountChange(context);
    }

    /**
     * The selection "1=1" matches every row, and listeners are told 0 without querying again.
     */
    public void deleteAllShoppingcar(Context context) {
        DatabaseHelper.deleteShoppingCar(context, "1=1", null);
        notify(0);
    }


    /**
     * Pushes the total that DatabaseHelper.getShoppingcarCount reports to every count listener.
     */
    public void onCountChange(Context context) {
    	int count=DatabaseHelper.getShoppingcarCount(context);
       notify(count);
       Trace.e(TAG,"-==shoppingcarUtil is count change");
    }
    
    /**
     * Calls listeners in registration order and skips null entries.
     */
    public void notify(int count){
    	 for (int i = 0; i < mCountListener.size(); i++) {
    		 if(mCountListener.get(i)!=null)
             mCountListener.get(i).onCountChange(count);
         }
    }

    public interface ShoppingcarCountListener{
    	public void onCountChange(int count);
    }



}
