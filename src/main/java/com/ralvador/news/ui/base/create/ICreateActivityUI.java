/*
 * Contract for a create screen: upload lifecycle callbacks (start, progress, response, error) plus
 * getters for picture paths, request parameters, type and target URL.
 */
package com.ralvador.news.ui.base.create;

import com.ralvador.news.entity.ErrorEntity;

import java.util.List;
import java.util.Map;

public interface ICreateActivityUI {

    void onUploadStart();

    void onUploadProgress(int progress);

    void onUploadResponse(String response);

    void onUploadError(ErrorEntity error);

    List<String> getPicturePaths();

    Map<String,String> getRequestParams();

    String getType();

    String getUrl();
}
