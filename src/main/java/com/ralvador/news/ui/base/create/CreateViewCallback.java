package com.ralvador.news.ui.base.create;

import com.ralvador.news.entity.ErrorEntity;

/**
 * Progress and outcome of an upload, as the create screen shows them.
 */
public interface CreateViewCallback {

    void onUploadStart();

    void onUploadProgress(int progress);

    void onUploadResponse(String response);

    void onUploadError(ErrorEntity error);
}
