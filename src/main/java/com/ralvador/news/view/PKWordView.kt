/*
 * Builds a vertical list of child views from article text that contains media placeholder tokens,
 * using a caller-supplied callback to create each text, image and video view. setData stores the
 * content, placeholder lists and position lists, merges image then video placeholders into one
 * list, and rebuilds the children. The rebuild splits the content at each placeholder match: text
 * before a token becomes a text view, and the token itself becomes an image or video view. Media
 * listed only by position is then appended after all content. Created image and video views are
 * kept in separate lists so callers can fetch them by order of insertion.
 */
package com.ralvador.news.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.ralvador.ext.substringFrom
import com.ralvador.ext.substringRange
import com.ralvador.news.util.AppUtils
import com.alvoro.core.Logger2

class PKWordView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private var callBack: PKWordViewCallBack? = null

    private var mContent: String? = null

    /**
     * Positions of images that have no placeholder in the content; they are appended after the
     * text in this order.
     */
    private var mImageListPosition: List<Int>? = null

    private var mVideoListPosition: List<Int>? = null

    private var mVideoPlaceholder: List<String>? = null

    private var mImagePlaceholder: List<String>? = null

    private var mPlaceholder: MutableList<String>? = null

    /**
     * Tokens that already produced a view; it is reset only in setData, so a second occurrence of
     * a token in the same content yields no second view.
     */
    private var map: MutableMap<String, String>? = null

    /**
     * Image views in the order they were added: inline placeholder images first, then end images.
     * getChildImageView indexes into this list.
     */
    private var mListImageView: MutableList<View>? = null

    private var mListVideoView: MutableList<View>? = null

    private val TAG: String = "WordView"

    interface PKWordViewCallBack {
        fun addImageView(placeholder: String?): View?

        fun addImageViewInEnd(position: Int, index: Int): View?

        fun addTextView(content: String?): View?

        fun addVideoView(content: String?): View?

        fun addVideoViewInEnd(position: Int): View?
    }

    companion object {
        /**
         * Token classification is a substring test: a matched token containing this letter
         * anywhere becomes an image, and any other match becomes a video.
         */
        const val PICTURE = "p"
        const val VIDEO = "v"
    }

    init {
        init()
    }

    /**
     * Returns 0 until setData has created the list.
     */
    fun getChildImageViewCount(): Int {
        return this.mListImageView?.size ?: 0
    }

    fun getChildImageView(position: Int): View? {
        return this.mListImageView?.getOrNull(position)
    }

    fun getChildVideoView(position: Int): View? {
        return this.mListVideoView?.getOrNull(position)
    }

    /**
     * All lists and the token map are replaced here, so every call starts a fresh build;
     * placeholders are merged with images ahead of videos before the pattern is built from them.
     */
    fun setData(content: String?, imagePlaceholder: List<String>?, imageListPosition: List<Int>?, videoPlaceholder: List<String>?, videoListPosition: List<Int>?, callBack: PKWordViewCallBack?) {
        mContent = content
        mImageListPosition = imageListPosition
        mVideoListPosition = videoListPosition
        this.callBack = callBack
        mImagePlaceholder = imagePlaceholder
        mVideoPlaceholder = videoPlaceholder

        mListImageView = ArrayList()
        mListVideoView = ArrayList()
        mPlaceholder = ArrayList()
        map = HashMap()
        if (mImagePlaceholder != null && mImagePlaceholder!!.size > 0) {
            mPlaceholder?.addAll(mImagePlaceholder!!)
        }

        if (mVideoPlaceholder != null && mVideoPlaceholder!!.size > 0) {
            mPlaceholder?.addAll(mVideoPlaceholder!!)
        }
        addViewForThreadInfo()

    }
    /**
     * Only swaps the callback; existing children stay until the next setData.
     */
    fun setWordViewCallBack(callBack: PKWordViewCallBack?) {
        this.callBack = callBack
    }


    private fun init() {
        // Vertical orientation makes children stack in the order addView is called, which is the
        // reading order of the content.
        orientation = VERTICAL
    }
    private fun addViewForThreadInfo() {
        this.removeAllViews()
        // 移除后，重新添加view
        mListImageView?.clear()
        // With no placeholders there is nothing to split on, so the whole content becomes one text
        // view, followed by the end media.
        if (mPlaceholder.isNullOrEmpty()) {
            defaultHandle()
            return
        }
        val pattern = AppUtils.buildPlaceholderPattern(mPlaceholder)
        if (pattern == null) {
            defaultHandle()
            return
        }
        val content = mContent
        // Empty content returns before the end media are added, so positional images and videos
        // are also skipped here, unlike in defaultHandle.
        if (content.isNullOrEmpty()) {
            return
        }
        val matcher = pattern.matcher(content)
        var nextIndex = 0
        var textToImage = ""
        // 转换图片
        while (matcher.find()) {
            // A placeholder that already has a view is skipped: the text before it is still added
            // and the token itself is dropped. The key is stored only when the callback returned a
            // view.
            if (map?.containsKey(matcher.group()) == true) {
                addText(content.substringRange(nextIndex, matcher.start()))
                nextIndex = matcher.end()
            } else {
                // Text between the previous match end and this match start, e.g. content "Hi" + a
                // 4-character token + "yo" gives "Hi" for range 0..2, then nextIndex becomes 6 and
                // the trailing "yo" is added after the loop.
                var elementText = content.substringRange(nextIndex, matcher.start())
                if (matcher.group().contains(PICTURE)) {
                    // When a token directly follows the previous one, the text range is empty, so
                    // only the media view is added.
                    if (nextIndex == matcher.start()) {
                        // 相邻插入占位图片
                        textToImage += "[图片]"
                        // 添加图片
                        addImage(matcher.group())
                    } else {
                        textToImage += (elementText + "[图片]")
                        // 添加文字
                        addText(elementText)
                        // 添加图片
                        addImage(matcher.group())

                    }
                } else {
                    if (nextIndex == matcher.start()) {
                        // 相邻插入占位视频
                        textToImage += "[视频]"
                        // 添加视频
                        addVideo(matcher.group())
                    } else {
                        textToImage += (elementText + "[视频]")
                        // 添加文字
                        addText(elementText)
                        // 添加视频
                        addVideo(matcher.group())
                    }
                }
                nextIndex = matcher.end()
            }
        }

        // Text after the last token would be lost without this step.
        if (nextIndex < content.length) {
            // 添加文字
            addText(content.substringFrom(nextIndex))
        }

        // 不存在的图片在末尾
        addImageViewInEnd()
        addVideoInEnd()

    }

    private fun defaultHandle() {
        addText(this.mContent)
        // 不存在的图片在末尾
        addImageViewInEnd()

        addVideoInEnd()
    }

    /**
     * 在末尾添加图片
     */
    private fun addImageViewInEnd() {
        if (mImageListPosition == null) {
            return
        }
        if (mImageListPosition!!.size > 0) {
            // The second callback argument continues numbering after the inline placeholders, e.g.
            // with 3 placeholders and positions [5, 7] the calls are (5, 3) and (7, 4).
            for (i in 0 until mImageListPosition!!.size) {
                // 图片索引在内容的数组中代表 位置，
                val imageInsertIndex = mImageListPosition!![i]
                val imageView = callBack?.addImageViewInEnd(imageInsertIndex, i + (mImagePlaceholder?.size ?: 0))
                if (imageView != null) {
                    addView(imageView)
                    mListImageView?.add(imageView)
                }
            }
        } else if (mImageListPosition != null && mImageListPosition!!.size == 0 && (mImagePlaceholder?.size ?: 0) > 0 && (mListImageView != null && mListImageView!!.size == 0)) {
            // With an empty position list, images are appended by placeholder index only if
            // placeholders exist but no image view was created from them.
            for (index in 0 until mImagePlaceholder!!.size) {
                val imageView = callBack?.addImageViewInEnd(index, index)
                if (imageView != null) {
                    addView(imageView)
                    mListImageView?.add(imageView)
                }
            }
        }
    }

    /**
     * 在末尾添加视频
     */
    private fun addVideoInEnd() {
        if (mVideoListPosition == null) {
            return
        }
        if (!mVideoListPosition!!.isEmpty()) {
            for (i in 0 until mVideoListPosition!!.size) {
                // 视频索引在内容的数组中代表 位置，
                val imageInsertIndex = mVideoListPosition!![i]
                // Unlike images, the video callback gets only the position and no running index.
                val videoView = callBack?.addVideoViewInEnd(imageInsertIndex)
                if (videoView != null) {
                    addView(videoView)
                    mListVideoView?.add(videoView)
                }
            }
        } else if (mVideoListPosition != null && mVideoListPosition!!.size == 0 && (mVideoPlaceholder?.size
                        ?: 0) > 0 && (mListVideoView != null && mListVideoView!!.size == 0)) {
            for (index in 0 until mVideoPlaceholder!!.size) {
                val videoView = callBack?.addVideoViewInEnd(index)
                if (videoView != null) {
                    addView(videoView)
                    mListVideoView?.add(videoView)
                }
            }
        }
    }

    private fun removeVideoView() {
        val childCount = this.childCount
        for (i in 0 until childCount) {
            if (this.getChildAt(i) != null) {
                Logger2.log("android", "-==" + this.getChildAt(i).javaClass)
            }
        }
        // Iterating from the end keeps the indices of unvisited children valid after each removal;
        // the first index equals childCount, which getChildAt does not resolve to a
        // FootballVideoView.
        for (i in childCount downTo 0) {
            if (this.getChildAt(i) is FootballVideoView) {
                Logger2.log("android", "-==" + this.getChildAt(i).javaClass)
                this.removeViewAt(i)
            }
        }
    }

    //添加文字
    private fun addText(text: String?) {
        // Null or empty segments, such as the gap between adjacent tokens, are dropped without
        // calling the callback.
        if (callBack == null || TextUtils.isEmpty(text)) {
            return
        }
        var textView = callBack?.addTextView(text)
        if (textView != null) {
            addView(textView)
        }
    }

    /**
     * 添加图片
     */
    private fun addImage(imageUrl: String) {
        if (callBack == null) {
            return
        }
        var imageView = callBack?.addImageView(imageUrl)
        if (imageView != null) {
            addView(imageView)
            // The token is recorded only when a view was returned, so a token the callback
            // rejected is tried again if it recurs.
            map!![imageUrl] = imageUrl
            // 跟即当前布局数
            mListImageView?.add(imageView)
        }
    }

    /**
     * 添加视频
     */
    private fun addVideo(url: String) {
        if (callBack == null) {
            return
        }
        var videoView = callBack?.addVideoView(url)
        if (videoView != null) {
            addView(videoView)
            // Recording the token here makes later matches of the same video token skip straight
            // past it.
            map!![url] = url
            // 跟即当前布局数
            mListVideoView?.add(videoView)
        }
    }

}
