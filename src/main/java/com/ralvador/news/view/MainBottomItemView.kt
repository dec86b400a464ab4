/*
 * A bottom-tab item that pairs an image view with a text label, filled in by setup overloads that
 * take either resource ids or a URL with color and text strings. The URL overloads set the image
 * from the URL, use the bitmap cached by an earlier call as the image's placeholder, and then call
 * cacheBitmap to load a bitmap for the current URL. onFinishInflate must run before any setup
 * call, because that is where the child views are looked up. Detaching recycles the cached bitmap.
 */
package com.ralvador.news.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.danikula.videocache.ext.ColorParser
import com.ralvador.core.ImageLoader
import com.ralvador.core.ImageLoadCallback
import com.ralvador.news.R
import com.facebook.drawee.generic.GenericDraweeHierarchy

class MainBottomItemView : LinearLayout {
    private var mImageView: UnifyImageView? = null
    private var mTextView: TextView? = null
    private var mCachedBitmap: Bitmap? = null
    /**
     * Becomes true after the first cacheBitmap call, even if no load started, and is never
     * cleared, so only that first call can start a load.
     */
    private var mHasCachedBitmap: Boolean = false

    constructor (context: Context?) : super(context)
    constructor (context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor (context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun cacheBitmap(url: String?) {
        // The reference is cleared on every call, and only a later onSuccess fills it again.
        mCachedBitmap = null
        if (!TextUtils.isEmpty(url) && !mHasCachedBitmap) {
            ImageLoader.loadBitmap(Uri.parse(url), object : ImageLoadCallback<Bitmap>() {
                override fun onSuccess(uri: Uri?, result: Bitmap?) {
                    mCachedBitmap = result
                }

                override fun onFailure(uri: Uri?, throwable: Throwable?) {
                }

                override fun onCancel(uri: Uri?) {
                }

            })
        }
        mHasCachedBitmap = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mCachedBitmap?.recycle()
        mCachedBitmap = null
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // If these ids are missing from the layout, the fields stay null and every setup call
        // becomes a no-op through the safe calls.
        mImageView = findViewById(R.id.iv_tab_icon)
        mTextView = findViewById(R.id.tv_tab)
    }

    fun setup(drawableRes: Int, colorRes: Int, stringRes: Int) {
        mImageView?.setImageResource(drawableRes)
        mTextView?.text = resources.getText(stringRes)
        mTextView?.setTextColor(resources.getColor(colorRes))
    }

    fun setup(drawableRes: Int, colorRes: Int) {
        mImageView?.setImageResource(drawableRes)
        mTextView?.setTextColor(resources.getColor(colorRes))
    }

    fun setup(url: String?, colorRes: String?, stringRes: String?) {
        mImageView?.setImageURI(url)
        // On the first URL setup this is still null, so no placeholder is set.
        if (null != mCachedBitmap){
            (mImageView?.hierarchy as? GenericDraweeHierarchy)?.setPlaceholderImage(BitmapDrawable(mCachedBitmap))
        }
        mTextView?.text = stringRes
        // A parse exception is caught and printed, and the text keeps its earlier color.
        try {
            mTextView?.setTextColor(ColorParser.parseColor(colorRes))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        cacheBitmap(url)
    }

    fun setup(url: String?, colorRes: String?) {
        mImageView?.setImageURI(url)
        if (null != mCachedBitmap){
            (mImageView?.hierarchy as? GenericDraweeHierarchy)?.setPlaceholderImage(BitmapDrawable(mCachedBitmap))
        }
        try {
            mTextView?.setTextColor(ColorParser.parseColor(colorRes))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Unlike the three-argument overload, this one drops the bitmap reference before calling
        // cacheBitmap.
        mCachedBitmap = null
        cacheBitmap(url)
    }
}
