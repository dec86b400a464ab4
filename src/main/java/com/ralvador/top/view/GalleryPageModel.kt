/*
 * Holds one gallery page and loads its stored image url into its image view when bound.
 */
package com.ralvador.top.view

import android.text.TextUtils
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils
import com.ralvador.news.view.BasePagerAdapter

class GalleryPageModel internal constructor() : BasePagerAdapter.PagerModel() {

    /**
     * A null or empty url leaves the image as it was; others pass through AppUtils.formatImageUrl.
     */
    override fun bindViews() {
        var url: String? = imgUrl
        if (!TextUtils.isEmpty(url)) {

            // relative paths get the image host prepended
            if (!url!!.startsWith("http")) {
                url = ApiConfig.Endpoints.IMAGE_HOST + url
            }

            if (imageView != null) {
                imageView!!.setImageURI(AppUtils.formatImageUrl(url))
            }
        }
    }
}
