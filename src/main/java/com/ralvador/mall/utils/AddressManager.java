/*
 * Keeps one shared manager for address changes. deleteAddress sends a DELETE for the address id.
 * Only when the server reports success does it remove the matching row from the local address
 * table, post the event and call every registered listener. refresh empties that table. Listeners
 * sit in a list that rejects null and duplicates, and the callbacks walk a copy of it.
 */
package com.ralvador.mall.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ralvador.core.http.HttpClient2;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.Request;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.event.AddressDeletedEvent;
import com.ralvador.mall.model.AddressModel;
import com.ralvador.mall.model.ShopResultModel;
import com.ralvador.news.db.AppContentProvider;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The user's delivery addresses: deletes an address on the server and from the local copy (the
 * mall_address table), then posts an AddressDeletedEvent and tells the listeners.
 */
public class AddressManager {

    /**
     * Told the id of an address that was deleted.
     */
    public interface AddressManagerListener {
        void ondeleteSuccess(String id);
    }

    /**
     * Created eagerly, so getInstance never returns null and every caller shares the same listener
     * list.
     */
    private static final AddressManager sInstance = new AddressManager();

    private final List<AddressManagerListener> mListeners = new ArrayList<>();

    public static AddressManager getInstance() {
        return sInstance;
    }

    public void addListener(AddressManagerListener listener) {
        // Adding a listener twice keeps one entry, so it is told once per deletion.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void registerListener(AddressManagerListener listener) {
        addListener(listener);
    }

    public void removeListener(AddressManagerListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Drops the local copy of the addresses, so it can be filled again from the server's list.
     */
    public void refresh(Context context) {
        // The always-true selection matches every row, so all stored addresses are removed, not
        // just those of one id.
        context.getContentResolver().delete(AppContentProvider.MallAddressContract.mallAddressUri, "1=1", null);
    }

    public void deleteAddress(final Context context, final AddressModel address) {
        // With no id there is no URL to build, so nothing is sent and no toast is shown.
        if (address == null || TextUtils.isEmpty(address.id)) {
            return;
        }
        // The callbacks run after the response arrives and hold only the application context, not
        // the caller's screen.
        final Context app = context.getApplicationContext();
        GsonRequest<ShopResultModel> request = new GsonRequest<>(Request.Method.DELETE,
                ApiConfig.Urls.mallBaseUrl + "address/" + address.id, ShopResultModel.class, AppUtils.getOAuthMap(app),
                null, new Listeners.ResponseListener<ShopResultModel>() {
            @Override
            public void onResponse(ShopResultModel response) {
                // A null body or a false success flag counts as failure: the local row stays and
                // only the generic failure toast shows.
                if (response != null && response.getSuccess()) {
                    ToastUtil.show(app, app.getString(R.string.delete_address_success));
                    app.getContentResolver().delete(AppContentProvider.MallAddressContract.mallAddressUri, "id=?",
                            new String[]{address.id});
                    EventBus.getDefault().post(new AddressDeletedEvent(address));
                    // A copy is walked so a listener may remove itself during its callback without
                    // disturbing the loop.
                    for (AddressManagerListener listener : new ArrayList<>(mListeners)) {
                        listener.ondeleteSuccess(address.id);
                    }
                } else {
                    ToastUtil.show(app, app.getString(R.string.request_fail));
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorEntity entity = AppUtils.getErrorEntity(error);
                // The server's message is shown when it parses and is not empty; otherwise the
                // generic failure text is shown.
                ToastUtil.show(app, entity == null || TextUtils.isEmpty(entity.getMessage())
                        ? app.getString(R.string.request_fail) : entity.getMessage());
            }
        });
        HttpClient2.getInstance().add(request, getClass().getName());
    }
}
