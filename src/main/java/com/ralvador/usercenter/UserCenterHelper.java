package com.ralvador.usercenter;

import android.content.Context;

import com.ralvador.core.http.HttpClient2;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.usercenter.data.region.LocationHelper;
import com.ralvador.usercenter.model.RegionsListModel;

/**
 * Keeps the user centre's data from the server up to date while the user edits the profile: the
 * region list the location picker offers.
 */
public class UserCenterHelper {

    private static final String TAG = "UserCenterHelper";

    private UserCenterHelper() {
    }

    /** Loads the regions from the server and stores them; on an error the stored ones stay. */
    public static void refresh(final Context context) {
        final Context app = context.getApplicationContext();
        GsonRequest<RegionsListModel> request = new GsonRequest<>(ApiConfig.ApiEndpoints.baseUrl + "/regions",
                RegionsListModel.class, null,
                response -> LocationHelper.saveRegions(app, response),
                error -> {
                });
        HttpClient2.getInstance().add(request, TAG);
    }
}
