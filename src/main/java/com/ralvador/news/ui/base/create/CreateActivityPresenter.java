/*
 * The presenter builds one upload from what the screen supplies: its url, params, optional type
 * and picture paths. It enqueues the upload and hands every callback back to that same screen.
 * mRequest keeps the request most recently submitted, so cancel() can stop it.
 */
package com.ralvador.news.ui.base.create;

import android.content.Context;
import android.text.TextUtils;

import com.ralvador.library.perseus.HttpClient;
import com.ralvador.library.perseus.callback.ResponseListener;
import com.ralvador.library.perseus.converter.StringConverter;
import com.ralvador.library.perseus.model.NetworkResponse;
import com.ralvador.library.perseus.request.UploadRequest;
import com.ralvador.news.util.AppUtils;

import java.io.File;
import java.util.List;

/**
 * Posts the screen's params and picture files to the screen's url in one multipart request, and
 * reports start, progress (0-100), the response text or the error to the screen.
 */
public class CreateActivityPresenter extends CreatePresenter2 {
    private final Context mContext;
    private final ICreateActivityUI mUI;
    private UploadRequest mRequest;

    public CreateActivityPresenter(Context context, ICreateActivityUI UI) {
        mContext = context;
        mUI = UI;
    }

    @Override
    public void submit() {
        UploadRequest request = HttpClient.upload(mUI.getUrl());
        // Kept for cancel(). A second submit() replaces it, so cancel() then stops only the newer
        // upload.
        mRequest = request;
        request.headers(AppUtils.getUploadHeaders(mContext));
        request.tag(this);
        request.params(mUI.getRequestParams());
        // A null or empty type adds no "type" part; a non-empty one goes in after the screen's
        // params map.
        if (!TextUtils.isEmpty(mUI.getType())) {
            request.param("type", mUI.getType());
        }
        List<String> paths = mUI.getPicturePaths();
        if (paths != null) {
            for (int i = 0; i < paths.size(); i++) {
                File file = new File(paths.get(i));
                // Parts are named file1, file2, ... in list order, so two paths give file1 and
                // file2. A null list sends no file parts.
                request.addFile("file" + (i + 1), file, file.getName(), null);
            }
        }
        request.converter(new StringConverter());
        // Called before enqueue, so the screen hears of the start before any progress or result.
        mUI.onUploadStart();
        request.enqueue(new ResponseListener<String>() {
            @Override
            public void onResponse(NetworkResponse<String> response) {
                mUI.onUploadResponse(response.getBody());
            }

            @Override
            public void onError(NetworkResponse<String> response) {
                mUI.onUploadError(AppUtils.getErrorEntity(response.getError()));
            }

            @Override
            public void onUploadProgress(float progress, long curSize, long totalSize) {
                // With a known total the percent comes from bytes, computed in long: 512 of 2048
                // gives 25. Otherwise the fraction is scaled, so 0.4 gives 40.
                mUI.onUploadProgress(totalSize > 0 ? (int) (curSize * 100 / totalSize) : (int) (progress * 100));
            }
        });
    }

    @Override
    public void cancel() {
        if (mRequest != null) {
            mRequest.cancel();
            // Clearing the field makes a later cancel() do nothing until the next submit().
            mRequest = null;
        }
    }
}
