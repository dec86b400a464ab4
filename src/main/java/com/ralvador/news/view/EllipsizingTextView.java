/*
 * Cuts text to a maximum line count and adds a colored end marker, either the endText attribute or
 * the ELLIPSIS default. It measures with a StaticLayout at the view's current width. Text set from
 * outside is captured in onTextChanged as the full text and marks the view stale. The next onDraw
 * rebuilds the shown text in resetText, which sets programmaticChange around its own writes so the
 * full text is kept. Listeners hear when the cut state flips, and shown text goes through
 * DataPreloader with the answer picture tag highlighted.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;

import com.ralvador.news.preload.DataPreloader;
import com.ralvador.news.util.ChatUserNameBinder;
import com.ralvador.news.util.AppUtils;
import com.renvato.core.R;

import java.util.ArrayList;
import java.util.List;

public class EllipsizingTextView extends AppCompatTextView {
  public static final int TYPE_NORMAL = 0;
  public static final int TYPE_GRAY = 1;

  private static final String ELLIPSIS = "...全文";

  /** Notified when the ellipsized state of the text changes. */
  public interface EllipsizeListener {
    void ellipsizeStateChanged(boolean ellipsized);
  }

  private final List<EllipsizeListener> ellipsizeListeners = new ArrayList<>();
  private boolean isEllipsized;
  private boolean isStale;
  /**
   * True only while resetText writes text, so onTextChanged does not take the shortened text as
   * the new full text.
   */
  private boolean programmaticChange;
  private String fullText;
  /**
   * -1 means no limit, and resetText then skips truncation. The constructor replaces it with the
   * maxLines attribute, which defaults to 2.
   */
  private int mMaxLines = -1;
  private float lineSpacingMultiplier = 1.0f;
  private float lineAdditionalVerticalPadding = 0.0f;

  private int mTagShowType = TYPE_NORMAL;
  private String mEndText;
  private int mEndTextColor;

  public EllipsizingTextView(Context context) {
    this(context, null);
  }

  public EllipsizingTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // A missing endText falls back to ELLIPSIS, and a missing color falls back to a fixed default
    // color.
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EndText);
    mEndText = array.getString(R.styleable.EndText_endText);
    if (mEndText == null) {
      mEndText = ELLIPSIS;
    }
    mEndTextColor = array.getColor(R.styleable.EndText_endTextColor, Color.parseColor("#16B13A"));
    int maxLine = array.getInt(R.styleable.EndText_maxLines, 2);
    setMaxLines(maxLine);
    array.recycle();
  }

  /**
   * Null is rejected. The same listener can be added twice and is then notified twice.
   */
  public void addEllipsizeListener(EllipsizeListener listener) {
    if (listener == null) {
      throw new NullPointerException();
    }
    ellipsizeListeners.add(listener);
  }

  public void removeEllipsizeListener(EllipsizeListener listener) {
    ellipsizeListeners.remove(listener);
  }

  public boolean isEllipsized() {
    return isEllipsized;
  }

  @Override
  public void setMaxLines(int maxLines) {
    super.setMaxLines(maxLines);
    this.mMaxLines = maxLines;
    isStale = true;
  }

  public int getMaxLine() {
    return mMaxLines;
  }

  /** Returns the number of lines the full text takes at the current width. */
  public int getTextLines() {
    Layout layout = createWorkingLayout(fullText);
    return layout.getLineCount();
  }

  @Override
  public void setLineSpacing(float add, float mult) {
    this.lineAdditionalVerticalPadding = add;
    this.lineSpacingMultiplier = mult;
    super.setLineSpacing(add, mult);
  }

  @Override
  protected void onTextChanged(CharSequence text, int start, int before, int after) {
    super.onTextChanged(text, start, before, after);
    if (!programmaticChange) {
      fullText = text.toString();
      isStale = true;
    }
  }

  /**
   * Truncation waits until drawing, when the width is known. super.setEllipsize(null) skips the
   * no-op override to turn off the platform's own ellipsizing.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    if (isStale) {
      super.setEllipsize(null);
      resetText();
    }
    super.onDraw(canvas);
  }

  /**
   * A no-op, so the platform's ellipsizing never competes with the custom end marker.
   */
  @Override
  public void setEllipsize(TextUtils.TruncateAt where) {
    // Ellipsize settings are not respected
  }

  private void resetText() {
    int maxLines = getMaxLine();
    String workingText = fullText;
    boolean ellipsized = false;
    CharSequence suffix = null;
    SpannableStringBuilder builder = null;

    if (maxLines != -1) {
      Layout layout = createWorkingLayout(workingText);
      if (layout.getLineCount() > maxLines) {
        fullText = fullText + " ";
        String trimmedText = fullText.substring(0, layout.getLineEnd(maxLines - 1)).trim();
        while (createWorkingLayout(trimmedText + mEndText).getLineCount() > maxLines && trimmedText.length() > 2) {
          trimmedText = trimmedText.substring(0, trimmedText.length() - 2);
        }
        workingText = trimmedText + mEndText;
        ellipsized = true;

        builder = new SpannableStringBuilder(workingText);
        suffix = builder;

        builder.setSpan(new ColorSpan(0xFF16B13A), workingText.length() - mEndText.length(), workingText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      } else {
        // Text that already fits is shown right away with only the tag highlight.
        SpannableStringBuilder spannableStringBuilder = AppUtils.highlightText(getContext(), workingText, getContext().getString(R.string.answer_pic_tag), R.color.lib_color_bg3);
        DataPreloader.Holder.getInstance().setText(this, spannableStringBuilder);
      }
    }
    // suffix is set only on the truncating path, so the write below happens only when text was
    // cut.
    if (!workingText.equals(getText())) {
      programmaticChange = true;
      try {
        if (!TextUtils.isEmpty(suffix)) {
          // Strips the end text by its own length before re-adding it with the tag.
          CharSequence lastTxt = builder.length() >= mEndText.length() ? builder.subSequence(0, builder.length() - mEndText.length()) : suffix;
          String showingText = lastTxt + mEndText;
          SpannableStringBuilder spannableStringBuilder = AppUtils.highlightText(getContext(), showingText, getContext().getString(R.string.answer_pic_tag), mTagShowType == TYPE_NORMAL ? R.color.lib_color_bg3 : R.color.lib_color_font4);
          // The marker color comes from mEndTextColor, which is the attribute or its default.
          spannableStringBuilder.setSpan(new ChatUserNameBinder.ColorSpan(mEndTextColor), showingText.length() - mEndText.length(), showingText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
          DataPreloader.Holder.getInstance().setText(this, spannableStringBuilder);
        }
      } finally {
        // Reset in finally, so an exception during highlighting cannot leave later outside text
        // changes ignored.
        programmaticChange = false;
      }
    }
    isStale = false;
    // Listeners are notified only when the state changes, not on every redraw.
    if (ellipsized != isEllipsized) {
      isEllipsized = ellipsized;
      for (EllipsizeListener listener : ellipsizeListeners) {
        listener.ellipsizeStateChanged(ellipsized);
      }
    }
  }

  public void setShowType(int type) {
    this.mTagShowType = type;
  }

  /**
   * The width excludes horizontal padding and the spacing matches the view, so line counts match
   * what the view would draw.
   */
  private Layout createWorkingLayout(String workingText) {
    return new StaticLayout(
        workingText,
        getPaint(),
        getWidth() - getPaddingLeft() - getPaddingRight(),
        Layout.Alignment.ALIGN_NORMAL,
        lineSpacingMultiplier,
        lineAdditionalVerticalPadding,
        false
    );
  }

  /**
   * Changes only the text color of the span it covers.
   */
  private class ColorSpan extends CharacterStyle {

    private int mTextColor;

    ColorSpan(int color) {
      this.mTextColor = color;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
      tp.setColor(mTextColor);
    }
  }
}
