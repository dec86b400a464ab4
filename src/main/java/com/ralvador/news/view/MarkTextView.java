/*
 * Shows a username beside a mark image, both found in an inflated layout. The constructor applies
 * styled attributes once: text size in pixels, text colour, a left margin for the mark, and a bold
 * typeface. The setUsername overloads then set the name and pick the mark. A null or empty name
 * becomes an empty string. The mark is an image from a URI, a male or female drawable, or a fixed
 * drawable, and it is hidden when none applies. The inner TextView is exposed so callers can
 * restyle it.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.util.AppUtils;
import com.renvato.core.R;

public class MarkTextView extends LinearLayout {

    private TextView mUsername;
    private UnifyImageView mMark;

    private int mMarkMargin;
    private int mTextSize;
    private int mTextColor;
    private int mMarkType;
    private int mTextStyle;

    public MarkTextView(Context context) {
        this(context,null);
    }

    public MarkTextView(Context context, @NonNull AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MarkTextView(Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before the findViewById calls, which look up children that this
        // layout adds.
        inflate(context, R.layout.view_mark_text, this);
        mUsername = findViewById(R.id.view_username);
        mMark = findViewById(R.id.mark);

        // Each attribute is applied only when present, so the inflated layout's own values stay in
        // effect otherwise.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.lib_Mark_Username,0,0);
        if(typedArray!=null){
            if (typedArray.hasValue(R.styleable.lib_Mark_Username_lib_username_text_size)){
                // getDimension returns pixels, so the size is set with COMPLEX_UNIT_PX to avoid
                // scaling it a second time; the int cast drops any fraction.
                mTextSize = (int) typedArray.getDimension(R.styleable.lib_Mark_Username_lib_username_text_size,0);
                mUsername.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTextSize);
            }

            if (typedArray.hasValue(R.styleable.lib_Mark_Username_lib_username_text_color)){
                mTextColor = typedArray.getColor(R.styleable.lib_Mark_Username_lib_username_text_color,getResources().getColor(R.color.lib_color_font2));
                mUsername.setTextColor(mTextColor);
            }

            if (typedArray.hasValue(R.styleable.lib_Mark_Username_lib_username_mark_type)){
                mMarkType = typedArray.getInt(R.styleable.lib_Mark_Username_lib_username_mark_type,1);
            }

            if (typedArray.hasValue(R.styleable.lib_Mark_Username_lib_username_mark_margin)){
                mMarkMargin = (int) typedArray.getDimension(R.styleable.lib_Mark_Username_lib_username_mark_margin,0);
                // A zero margin leaves the mark's layout params untouched; the cast requires the
                // mark's params to be MarginLayoutParams, and they are edited in place.
                if (mMarkMargin!=0){
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mMark.getLayoutParams();
                    params.leftMargin = mMarkMargin;
                }
            }

            if (typedArray.hasValue(R.styleable.lib_Mark_Username_lib_username_text_style)){
                mTextStyle = typedArray.getInt(R.styleable.lib_Mark_Username_lib_username_text_style,0);
                // Only style value 1 switches to bold; any other value keeps the inflated
                // typeface.
                if (mTextStyle == 1){
                    mUsername.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }
            typedArray.recycle();
        }
    }

    /** The user's name with the mark at url. */
    public void setUsername(com.ralvador.news.entity.ProfileUser user, String url) {
        // Delegates with the user's name, so a null user throws before any view changes.
        setUsername(user.getUsername(), url);
    }

    public void setUsername(CharSequence username, String url){
        mUsername.setText(TextUtils.isEmpty(username)?"":username);
        // A null or empty URL hides the mark rather than showing whatever image it held before.
        if (TextUtils.isEmpty(url)) {
            mMark.setVisibility(GONE);
        } else {
            mMark.setImageURI(AppUtils.parseUri(url));
            mMark.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置标题和标识,默认性别标识和官方标识
     * @param username 用户名
     * @param sexOof 性别和官方标识 0表示性别标识,1表示官方标识
     */
    public void setUsername(CharSequence username, int sexOof){
        // Passes an empty gender, so sexOof 0 here always hides the mark, and any other value
        // shows the fixed mark.
        setUsername(username,sexOof,"");
    }

    /**
     *  设置标题和标识,默认性别标识和官方标识
     * @param username 用户名
     * @param sexOof 性别和官方标识 0表示性别标识,1表示官方标识
     * @param gender 性别, 当 sexOof == 0 时有用, 取值为 male/female
     */
    public void setUsername(CharSequence username, int sexOof, String gender){
        mUsername.setText(TextUtils.isEmpty(username)?"":username);
        // Any sexOof other than 0 shows the fixed drawable and ignores gender.
        if (sexOof == 0){
            if (TextUtils.isEmpty(gender)) {
                mMark.setVisibility(GONE);
            } else {
                // Only the exact string "male" picks the male drawable; any other non-empty value,
                // such as "Male" or "female", picks the female one.
                mMark.setImageResource(gender.equals("male")?R.drawable.mark_male:R.drawable.mark_female);
                mMark.setVisibility(VISIBLE);
            }
        }else {
            mMark.setImageResource(R.drawable.user_mark_big);
            mMark.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置标题和标识,标识可自定义
     * @param username 用户名
     * @param url 标识url地址
     * @param gender 性别
     */
    public void setUsername(CharSequence username, String url, String gender){
        mUsername.setText(TextUtils.isEmpty(username)?"":username);
        // The URL takes priority, and gender is consulted only when the URL is null or empty; for
        // example, url "" with gender "male" shows the male drawable.
        if (TextUtils.isEmpty(url)){
            if (TextUtils.isEmpty(gender)) {
                mMark.setVisibility(GONE);
            } else {
                mMark.setImageResource(gender.equals("male")?R.drawable.mark_male:R.drawable.mark_female);
                mMark.setVisibility(VISIBLE);
            }
        }else {
            mMark.setImageURI(AppUtils.parseUri(url));
            mMark.setVisibility(VISIBLE);
        }
    }

    /**
     * 获取TextView控件
     * @return
     */
    public TextView getUsernameTextView(){
        // Returns the live child view, so styling set by callers persists, while later setUsername
        // calls overwrite only its text.
        return mUsername;
    }
}
