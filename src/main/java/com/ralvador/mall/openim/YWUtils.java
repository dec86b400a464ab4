/*
 * Connects the mall screens to an instant-messaging SDK used for customer-service chat. Static
 * state holds a user id and the service contact set by setServiceContext; sendTextToService and
 * the long-press delete in ProductChatView both read that contact. Product data arrives in chat in
 * two forms. One is a JSON custom message, parsed by parseProductMessage and drawn by
 * createCustomView. The other is a text link with a product_code parameter, drawn by
 * createProductLinkView from the cache or from an HTTP fetch whose result is then cached.
 * ProductChatView fills a product card and wires its clicks to open the product, send its link,
 * copy it or delete the message.
 */
package com.ralvador.mall.openim;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.YWLog;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.alibaba.tcms.env.EnvManager;
import com.alibaba.tcms.env.TcmsEnvType;
import com.alibaba.tcms.env.YWEnvManager;
import com.alibaba.tcms.env.YWEnvType;
import com.ralvador.core.AppCore;
import com.ralvador.core.http.HttpTools;
import com.ralvador.mall.R;
import com.ralvador.mall.model.SimpleProductModel;
import com.ralvador.mall.model.SimpleProductModelResponse;
import com.ralvador.mall.ui.decorator.BaseDecorator;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.util.AppConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtils;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YWUtils {

    /**
     * Empty until setServiceContext assigns it.
     */
    public static String currentUserId = "";
    /**
     * Stays null until setServiceContext runs; while it is null, sendTextToService does nothing
     * and the card's long-press menu never opens.
     */
    public static EServiceContact serviceContact = null;
    /**
     * Keys are "aa" plus the product code. The map grows by one entry per distinct code, and
     * nothing here removes entries.
     */
    private static Map<String, SimpleProductModel> productCache = new HashMap<>();

    /**
     * Sets both shared fields together; passing a null contact turns sending off for every later
     * call.
     */
    public static void setServiceContext(String userId, EServiceContact contact) {
        currentUserId = userId;
        YWUtils.serviceContact = contact;
    }

    public static void cacheProduct(SimpleProductModel product) {
        // The key prefix must match the one in getCachedProduct. A product with an already cached
        // code replaces the older entry.
        productCache.put("aa" + product.product_code, product);
    }

    /**
     * For id "123" this looks up key "aa123" and returns null when that key is absent.
     */
    public static SimpleProductModel getCachedProduct(String id) {
        if (productCache.containsKey("aa" + id)) {
            return productCache.get("aa" + id);
        }
        return null;
    }

    /**
     * All five fields are read with getString, so a missing field or a non-JSON body throws. The
     * caller then gets null rather than a partly filled model.
     */
    public static SimpleProductModel parseProductMessage(YWMessage message) {
        String body = message.getMessageBody().getContent();
        SimpleProductModel product = null;
        try {
            JSONObject obj = new JSONObject(body);
            product = new SimpleProductModel();
            product.product_code = obj.getString("product_code");
            product.title = obj.getString("title");
            product.sale_price = obj.getString("sale_price");
            product.logo = obj.getString("logo");
            product.h5_url = obj.getString("h5_url");
        } catch (JSONException e) {
            e.printStackTrace();
            // Drops the model that was partly filled before the exception.
            product = null;
        }
        return product;
    }

    /**
     * Sets environment index 0 on both environment managers and binds four customisation classes
     * to SDK pointcuts. It then initialises OpenImManager and turns SDK log output off.
     */
    public static void initIm(Application application) {
        EnvManager.getInstance().setEnvType(TcmsEnvType.valueOf(0));
        YWEnvManager.prepare(application, YWEnvType.valueOf(0));
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, ChattingUICustomSample.class);
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, ChattingOperationCustomSample.class);
        AdviceBinder.bindAdvice(PointCutEnum.NOTIFICATION_POINTCUT, NotificationInitSampleHelper.class);
        AdviceBinder.bindAdvice(PointCutEnum.YWSDK_GLOBAL_CONFIG_POINTCUT, YWSDKGlobalConfigSample.class);
        OpenImManager.getInstance().init(application);
        YWAPI.enableSDKLogOutput(false);
    }

    /**
     * Builds a greeting for the caller to send, or returns null; it never sends the message
     * itself. Example: last greeting stored at time t; a call at t+30s gives 30000, which is not
     * over 60000, so it returns null; a call at t+61s returns a message. A missing key reads as
     * -1, so the first call for a conversation passes.
     */
    public static YWMessage sendFirstChatGreeting(Fragment mFragment, YWConversation conversation, boolean appendHintMsg) {
        // Greet at most once per minute for each conversation
        if (conversation.getConversationId().contains("cnhhupan") && appendHintMsg) {
            // The timestamp key includes the conversation id, so each conversation keeps its own
            // one-minute window.
            SharedPreferences sp = mFragment.getActivity().getSharedPreferences("ywPrefsTools", Context.MODE_PRIVATE);
            long lastSendTime = sp.getLong("lastSendTime_" + conversation.getConversationId(), -1);
            if (System.currentTimeMillis() - lastSendTime > 60 * 1000) {
                String content = "你好";
                YWMessage msg = YWMessageChannel.createTextMessage(content);
                msg.setLocallyHideMessage(false);
                SharedPreferences.Editor editor = sp.edit();
                editor.putLong("lastSendTime_" + conversation.getConversationId(), System.currentTimeMillis());
                // commit writes synchronously, so the time is saved before the message is
                // returned. A failed send by the caller still blocks another greeting for a
                // minute.
                editor.commit();
                Logger2.log("shop_chat", "第一次聊天，conversationId=" + conversation.getConversationId());
                return msg;
            }
        }
        return null;
    }

    /**
     * A plain substring test; it matches the text anywhere, not only inside a query string.
     */
    public static boolean containsProductCode(String url) {
        return url.contains("product_code=");
    }

    /**
     * Returns null when the body has no product_code or the extracted code is empty, which leaves
     * rendering to the caller. A cached product is bound at once. Otherwise the raw URL and a
     * progress view are shown and a request is started. The container is returned before the
     * response arrives.
     */
    public static View createProductLinkView(Fragment fragment, final YWMessage message, String body, YWConversation conversation) {
        // Never reassigned, so both early exits return null.
        final ViewGroup result = null;
        if (containsProductCode(body)) {
            final String productCode = extractProductCode(body);
            // For example, a body ending in "product_code=&x=1" yields "", which ends here with
            // null.
            if (Lang.isEmpty(productCode)) {
                return result;
            }
            final String url = body;
            View containerView = View.inflate(fragment.getActivity(), R.layout.layout_mall_chat_product, null);
            final FrameLayout section = (FrameLayout) containerView.findViewById(R.id.section);
            final TextView tvUrl = (TextView) containerView.findViewById(R.id.tv_url);
            final View ivProgress = containerView.findViewById(R.id.iv_progress);
            SimpleProductModel product = getCachedProduct(productCode);
            if (product == null) {
                tvUrl.setVisibility(View.VISIBLE);
                ivProgress.setVisibility(View.VISIBLE);
                tvUrl.setText(url);
                tvUrl.setOnClickListener(v -> MallUtils.openScheme(fragment.getActivity(), url));
                // Until the card is bound, the URL text opens the raw link and the section opens
                // the product scheme for this code.
                section.setOnClickListener(v -> MallUtils.openScheme(fragment.getActivity(), "ralvador:///mall/product/" + productCode));
                HttpTools.RequestOptions options = HttpTools.RequestOptions.withTag("tag--request--custom");
                options.setHeaders(AppUtils.getRequestHeaders(fragment.getActivity()));
                // For code "42" the request goes to API_HOST + "customer/42".
                String requestUrl = AppConfig.SERVER.API_HOST + "customer/" + productCode;
                HttpTools.requestWithClass(requestUrl, 0, options
                        , SimpleProductModelResponse.class, new HttpTools.EmptyHttpCallback() {
                            @Override
                            public void onFinish(boolean success, Object response, ErrorEntity error) {
                                // The callback passes the response as Object, so it is cast to the
                                // class requested above.
                                handleResponse(success, (SimpleProductModelResponse) response, error);
                            }

                            public void handleResponse(boolean success, SimpleProductModelResponse response, ErrorEntity error) {
                                if (success) {
                                    SimpleProductModel product = SimpleProductModel.fromCustomResponseModel(response);
                                    // Caching here lets the next rendering of the same code skip
                                    // the request and take the bound branch.
                                    cacheProduct(product);
                                    tvUrl.setVisibility(View.GONE);
                                    ivProgress.setVisibility(View.GONE);
                                    ProductChatView productView = new ProductChatView();
                                    productView.onCreate(fragment.getActivity(), null, section);
                                    productView.bindProduct(product, message, false);
                                } else {
                                    // On failure only the progress view hides; the raw URL stays
                                    // visible and clickable.
                                    ivProgress.setVisibility(View.GONE);
                                }
                            }
                        });
                return containerView;
            } else {
                tvUrl.setVisibility(View.GONE);
                ivProgress.setVisibility(View.GONE);
                ProductChatView productView = new ProductChatView();
                productView.onCreate(fragment.getActivity(), null, section);
                productView.bindProduct(product, message, false);
                return containerView;
            }
        } else {
            return result;
        }
    }

    /**
     * Reads from the last "product_code=" occurrence up to the next '&' or the end of the string.
     * Example: "a?x=1&product_code=42&y=2" finds the '&' after "42" and returns "42".
     * "a?product_code=42" uses the string length as the end and also returns "42".
     */
    public static String extractProductCode(String url) {
        int s = url.lastIndexOf("product_code=");
        // With s at -1, indexOf starts from 0; that value goes unused because the method returns
        // null.
        int e = url.indexOf("&", s);
        if (e == -1) e = url.length();
        if (s == -1) {
            return null;
        } else {
            return url.substring(s + "product_code=".length(), e);
        }
    }

    /**
     * Returns false on both paths. Column links open the feed column scheme; any other URL opens
     * the web activity with the URL as an extra.
     */
    public static boolean handleLink(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
        if (isColumnLink(url)) {
            // For ".../feed/column/77" the last segment is "77". split drops trailing empty
            // strings, so ".../column/77/" also gives "77".
            String[] urls = url.split("/");
            AppCore.getInstance().getRouterProxy().tryToOpenScheme(fragment.getContext(), "ralvador:///feed/column/" + urls[urls.length - 1], "");
            return false;
        }
        // The explicit component names the target activity by package and class, so no intent
        // resolution takes place.
        ComponentName mComponentName = new ComponentName("com.ralvador.news", "com.ralvador.news.WebActivity");
        try {
            Intent intent = new Intent();
            intent.putExtra("url", url);
            intent.setComponent(mComponentName);
            fragment.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Both substrings must be present, in any order or position.
     */
    public static boolean isColumnLink(String url) {
        return url.contains("ralvador") && url.contains("feed/column");
    }

    /**
     * Only type 4 gets a view; every other type returns null. If parseProductMessage returns null,
     * the inflated card is returned with its views left unbound.
     */
    public static View createCustomView(Fragment fragment, final YWMessage message, View convertView, int type, YWContactHeadLoadHelper headLoadHelper) {
        YWLog.i("chat", "getCustomView, type = " + type);
        View result = null;
        if (type == 4) {
            result = View.inflate(fragment.getActivity(), R.layout.layout_mall_chat_product, null);
            FrameLayout section = (FrameLayout) result.findViewById(R.id.section);
            ProductChatView productView = new ProductChatView();
            productView.onCreate(fragment.getActivity(), null, section);
            productView.bindProduct(parseProductMessage(message), message, false);
            try {
                // The body is parsed a second time only for logging, and any error there is
                // swallowed.
                JSONObject obj = new JSONObject(message.getMessageBody().getContent());
                Logger2.log("chat", "收到客服商品消息：" + obj.toString());
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * Product card decorator. Each caller here runs onCreate with the target section first, then
     * bindProduct, which looks up the card's views by id.
     */
    public static class ProductChatView extends BaseDecorator {

        private SimpleProductModel product;
        private YWMessage message;
        private OnProductUrlSentCallback sentCallback;
        /**
         * Reads the product field at click time, so it follows the latest bindProduct.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MallUtils.openScheme(mActivity, "ralvador:///mall/product/" + product.product_code);
            }
        };

        /**
         * Optional; it is notified only when a send succeeds.
         */
        public void setSentCallback(OnProductUrlSentCallback sentCallback) {
            this.sentCallback = sentCallback;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.layout_product_chat_top_view;
        }

        @Override
        protected void onCreate(Bundle parameter) {
            super.onCreate(parameter);

        }

        /**
         * With a null model the fields are still stored, but no view is touched. topView false
         * gives the in-chat style: send and delete are hidden and the background is rounded white.
         * true hides the label instead. Callers in this class pass false.
         */
        public void bindProduct(final SimpleProductModel model, final YWMessage msg, boolean topView) {
            this.product = model;
            this.message = msg;
            if (model != null) {
                View ivDelete = findViewById(R.id.iv_delete);
                SimpleDraweeView ivProduct = findViewById(R.id.iv_product);
                TextView tvTitle = findViewById(R.id.tv_title);
                TextView tvPrice = findViewById(R.id.tv_price);
                TextView tvSend = findViewById(R.id.btn_send);
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hide();
                    }
                });
                tvSend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes "&uuid=" plus this device's uuid from the link before it is
                        // sent. Send errors and progress are ignored.
                        sendTextToService(model.h5_url.replace("&uuid=" + AppUtils.getUuid(mActivity), ""), new IWxCallback() {
                            @Override
                            public void onSuccess(Object... result) {
                                if (sentCallback != null) {
                                    sentCallback.onSent();
                                }
                            }

                            @Override
                            public void onError(int code, String info) {

                            }

                            @Override
                            public void onProgress(int progress) {

                            }
                        });
                    }
                });
                View container = findViewById(R.id.container);
                container.setOnClickListener(clickListener);
                ivProduct.setOnClickListener(clickListener);
                tvTitle.setOnClickListener(clickListener);
                tvPrice.setOnClickListener(clickListener);
                // Opens the menu only when both the message and the service contact are set.
                // Returning false otherwise lets the long press go on to other handlers.
                container.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (msg != null && serviceContact != null) {
                            WxAlertDialog dialog = new WxAlertDialog.Builder(mActivity)
                                    .setTitle("商品卡片")
                                    .setItems(new String[]{"删除消息", "复制链接"}, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // which follows the item array order: 0 deletes, 1
                                            // copies.
                                            if (which == 1) {
                                                Lang.copyToClipboard(model.h5_url.replace("&uuid=" + AppUtils.getUuid(mActivity), ""));
                                                ToastUtils.showToast(Lang.getString(R.string.copy_product_ok));
                                            } else if (which == 0) {
                                                // Looks up the conversation by the shared
                                                // serviceContact and deletes msg from its loader.
                                                OpenImManager.getInstance().getIMCore().getConversationService().getConversation(serviceContact).getMessageLoader().deleteMessage(msg);
                                            }
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    })
                                    .create();
                            dialog.show();
                            return true;
                        }
                        return false;
                    }
                });
                tvTitle.setText(model.title);
                // The price is passed into the format_rmb string resource.
                tvPrice.setText(Lang.formatString(R.string.format_rmb, model.sale_price));
                AppUtils.loadImage(ivProduct, model.logo);
                if (!topView) {
                    tvSend.setVisibility(View.GONE);
                    ivDelete.setVisibility(View.GONE);
                    container.setBackgroundResource(R.drawable.selector_rounded_white);
                } else {
                    findViewById(R.id.tv_label).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * ProductChatView fires this only from the success callback of sendTextToService.
     */
    public interface OnProductUrlSentCallback {
        void onSent();
    }

    /**
     * Does nothing when serviceContact is null, and the callback is never invoked in that case.
     * Otherwise it gets or creates the conversation with that contact and sends the text. Each SDK
     * callback is forwarded only if callback is not null.
     */
    public static void sendTextToService(String content, final IWxCallback callback) {
        if (serviceContact != null) {
            Logger2.log("chat", "给客服发消息：" + content);
            YWMessage message = YWMessageChannel.createTextMessage(content);
            OpenImManager.getInstance().getIMKit()
                    .getConversationService()
                    .getConversationCreater().
                    createConversation(serviceContact)
                    .getMessageSender()
                    .sendMessage(message, 0L, new IWxCallback() {
                        @Override
                        public void onSuccess(Object... objects) {
                            if (callback != null) {
                                callback.onSuccess(objects);
                            }
                        }

                        @Override
                        public void onError(int i, String s) {
                            if (callback != null) {
                                callback.onError(i, s);
                            }
                        }

                        @Override
                        public void onProgress(int i) {
                            if (callback != null) {
                                callback.onProgress(i);
                            }
                        }
                    });
        }
    }
}
