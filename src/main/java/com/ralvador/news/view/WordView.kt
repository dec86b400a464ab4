/*
 * Lays out a piece of text as a vertical stack of child views by splitting the content at
 * placeholder tokens and asking a callback to build a view for each text run, image or video.
 * setData stores the content and the placeholder and position lists, merges the image and video
 * placeholders into one list, and then rebuilds every child. The rebuild walks the pattern's
 * matches in order, adding the text before each token and then an image or video view. It then
 * appends extra image and video views at the end from the position lists. Created image and video
 * views are kept in lists so callers can fetch them by index.
 */
package com.ralvador.news.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.ralvador.ext.subText
import com.ralvador.ext.subTextFrom
import com.ralvador.news.util.AppUtils
import com.alvoro.core.Logger2
import java.util.regex.Pattern

class WordView : LinearLayout {
    private val TAG = "WordView"
    private var mContent: String? = null
    private var mImagePlaceholder: List<String>? = null

    /**
     * Image views in creation order, from both the inline pass and the end pass; getChildImageView
     * indexes into this list.
     */
    private var mListImageView: MutableList<View>? = null
    private var mListVideoView: MutableList<View>? = null
    private var mImageListPosition: List<Int>? = null
    private var mVideoListPosition: List<Int>? = null
    private var mVideoPlaceholder: List<String>? = null
    private var callBack: WordViewCallBack? = null
    /**
     * Image placeholders first, then video placeholders; a new list is built on each setData call.
     */
    private var mPlaceholder: MutableList<String>? = null
    /**
     * Used as a set of placeholders that already produced a view, with each key mapped to itself.
     */
    private var map: MutableMap<String,String>? = null

    constructor(context: Context?) : super(context) {
        init();
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init();
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init();
    }

    private fun init() {
        orientation = VERTICAL
    }


    /**
     * Removes all children before rebuilding. With no placeholders, or no pattern built from them,
     * defaultHandle shows the content as one text view. Empty content returns before anything is
     * added, so no end views are appended either.
     */
    private fun addViewForThreadInfo() {
        this.removeAllViews();

        mListImageView?.clear();

        var listPlaceholder = mPlaceholder;
        if (listPlaceholder == null || listPlaceholder.size == 0) {
            defaultHandle();
            return;
        }

        var pattern: Pattern? = null;
        pattern = AppUtils.buildPattern(mPlaceholder);
        if (pattern == null) {
            defaultHandle();
            return;
        }

        var str = mContent;

        if (TextUtils.isEmpty(str)) {
            return;
        }

        str = str!!;
        val matcher = pattern.matcher(str);
        var strNoImage = ""
        var startIndex = 0;
        // Example: if the pattern matches "p1" at 2..4 in "abp1cd", then "ab" is added as text, an
        // image view is requested for "p1", startIndex becomes 4, and the tail "cd" is added after
        // the loop.
        while (matcher.find()) {
            // A placeholder that already produced a view is skipped, so each token yields at most
            // one view; the text before it is still added and the token itself is dropped.
            if (map != null &&  map!!.containsKey(matcher.group())) {
                addText(str.subText(startIndex, matcher.start()));
                startIndex = matcher.end();
                continue;
            }

            var txt = str.subText(startIndex, matcher.start());

            // This is a substring test, so any matched token that contains "p" is treated as an
            // image and every other token is treated as a video.
            if(matcher.group().contains(WordView.PICTURE)){
                if(startIndex == matcher.start()) {
                    //无文字，直接添加图片
                    strNoImage += "[图片]"
                    addImage(matcher.group());
                } else {
                    strNoImage += txt + "[图片]";
                    //先添加文字，再添加图片
                    addText(txt);
                    addImage(matcher.group())
                }
            } else {
                if(startIndex == matcher.start()) {
                    //无文字，直接添加视频
                    strNoImage += "[视频]"
                    addVideo(matcher.group());
                } else {
                    strNoImage += txt + "[视频]";
                    //先添加文字，再添加视频
                    addText(txt);
                    addVideo(matcher.group())
                }
            }
            // The next text run begins just after the token, so the token text itself is never
            // shown as text.
            startIndex = matcher.end();
        }

        // Adds any text after the last token. When the content ends with a token, startIndex
        // equals the length and nothing is added.
        if (startIndex < str.length) {
            addText(str.subTextFrom(startIndex));
        }
        addImageViewInEnd();
        addVideoInEnd();
    }

    /**
     * Records the placeholder only when the callback returns a view, so a token whose view came
     * back null is requested again at its next match. The map!! call depends on setData having
     * created the map.
     */
    private fun addImage(placeholder: String) {
        if (callBack == null) {
            return;
        }

        var imageView = callBack!!.addImageView(placeholder);
        if (imageView != null) {
            addView(imageView);
            map!!.put(placeholder,placeholder);
            mListImageView?.add(imageView);
        }
    }

    private fun addVideo(placeholder: String) {
        if (callBack == null) {
            return;
        }
        var videoView = callBack!!.addVideoView(placeholder)

        if (videoView != null) {
            addView(videoView);
            map!!.put(placeholder,placeholder);
            mListVideoView?.add(videoView);
        }
    }

    /**
     * Null or empty text, or a missing callback, adds nothing.
     */
    private fun addText(txt: String?) {
        if (callBack == null || TextUtils.isEmpty(txt)) {
            return;
        }

        val textView = callBack?.addTextView(txt)
        if (textView != null) {
            addView(textView)
        }
    }

    /**
     * Shows the whole content as a single text run, followed by the end views.
     */
    private fun defaultHandle() {
        addText(mContent);
        addImageViewInEnd();
        addVideoInEnd();
    }

    /**
     * Replaces all state with fresh lists on each call, so views from an earlier call are no
     * longer counted or returned. The children are rebuilt right away.
     */
    fun setData(content: String?, imagePlaceholder: MutableList<String>?, imageListPosition: MutableList<Int>?, videoPlaceholder: MutableList<String>?, videoListPosition: MutableList<Int>?, callBack: WordViewCallBack?) {
        this.mContent = content;
        this.mImageListPosition = imageListPosition;
        this.mVideoListPosition = videoListPosition;
        this.callBack = callBack;
        this.mImagePlaceholder = imagePlaceholder;
        this.mVideoPlaceholder = videoPlaceholder;
        this.mListImageView = ArrayList <View>();
        this.mListVideoView = ArrayList <View>();
        this.mPlaceholder = ArrayList <String>();
        this.map = HashMap()

        if(mImagePlaceholder != null && mImagePlaceholder!!.size > 0) {
            mPlaceholder?.addAll(mImagePlaceholder!!);
        }

        if(mVideoPlaceholder != null && mVideoPlaceholder!!.size > 0) {
            mPlaceholder?.addAll(mVideoPlaceholder!!);
        }

        addViewForThreadInfo()
    }

    /**
     * Only stores the callback. Views are not rebuilt until setData runs.
     */
    fun setWordViewCallBack(callBack: WordViewCallBack?) {
        this.callBack = callBack;
    }

    /**
     * Does nothing when the position list is null. With positions, the index passed is offset by
     * the image placeholder count. For example, with 3 placeholders and positions [5, 7], the
     * calls are (5, 3) and (7, 4). With an empty position list, it falls back to one call (i, i)
     * per image placeholder.
     */
    private fun addImageViewInEnd() {
        if (mImageListPosition == null) {
            return;
        }

        val positionSize = mImageListPosition!!.size;
        if (positionSize > 0) {
            for (i in 0 until positionSize) {
                callBack?.run {
                    val imageView = addImageViewInEnd(mImageListPosition!![i], i + (mImagePlaceholder?.size?:0));
                    if (imageView != null) {
                        addView(imageView);
                        mListImageView?.add(imageView)
                    }
                }

            }
        } else if (mImageListPosition != null && mImageListPosition!!.size == 0 && (mImagePlaceholder?.size?:0) > 0) {
            // The fallback runs only when the inline pass produced no image views.
            if (mListImageView != null && mListImageView!!.size == 0) {
                for (i in 0 until mImagePlaceholder!!.size) {
                    callBack?.run {
                        val imageView = addImageViewInEnd(i, i);
                        if (imageView != null) {
                            addView(imageView);
                            mListImageView?.add(imageView)
                        }
                    }
                }
            }
        }
    }


    /**
     * Works like the image version, but the callback receives only a position or a placeholder
     * index.
     */
    private fun addVideoInEnd() {
        if (mVideoListPosition == null) {
            return;
        }

        val positionSize = mVideoListPosition!!.size;
        if (positionSize > 0) {
            for (i in 0 until positionSize) {
                callBack?.run {
                    val videoView = addVideoViewInEnd(mVideoListPosition!![i]);
                    if (videoView != null) {
                        addView(videoView);
                        mListVideoView?.add(videoView)
                    }
                }
            }
        } else if (mVideoListPosition != null && mVideoListPosition!!.size == 0 && (mVideoPlaceholder?.size?:0) > 0) {
            if (mListVideoView != null && mListVideoView!!.size == 0) {
                for (i in 0 until mVideoPlaceholder!!.size) {
                    callBack?.run {
                        val videoView = addVideoViewInEnd(i);
                        if (videoView != null) {
                            addView(videoView);
                            mListVideoView?.add(videoView)
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts the image views made by the latest rebuild, or 0 before setData.
     */
    fun getChildImageViewCount(): Int {
        return mListImageView?.size ?: 0;
    }

    /**
     * getOrNull returns null for an index out of range or before setData.
     */
    fun getChildImageView(position: Int): View? {
        return mListImageView?.getOrNull(position);
    }

    fun getChildVideoView(position: Int): View? {
        val videoView = mListVideoView?.getOrNull(position)
        return  videoView;
    }

    /**
     * Logs the class of each child, then removes the FootballVideoView children. It walks from
     * high indexes down so that each removal does not shift the children still to be checked.
     */
    private fun removeVideoView() {
        for(childCount in 0 until childCount)
            if (getChildAt(childCount) != null)
                Logger2.instance.log("android", "-==" + getChildAt(childCount)?.javaClass)

        for(childCount in childCount downTo 0){
            if(getChildAt(childCount) != null && getChildAt(childCount) is FootballVideoView){
                Logger2.instance.log("android", "-==" + getChildAt(childCount)?.javaClass)
                this.removeViewAt(childCount)
            }
        }
    }

    /**
     * Any view the callback returns is added as a child, and a null return is skipped.
     */
    interface WordViewCallBack {
        fun addImageView(placeholder: String?): View?//传一个图片占位符
        fun addTextView(content: String?): View?//传一个文本占位符
        fun addImageViewInEnd(position: Int, index: Int): View?//传一个图片占位符的索引，及当前内容占位符的索引
        fun addVideoView(content: String?): View?
        fun addVideoViewInEnd(position: Int):View?
    }

    /**
     * PICTURE is matched as a substring of the matched token text.
     */
    companion object {
        const val PICTURE = "p"
        const val VIDEO = "v"
    }
}
