package com.ralvador.news.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvador.news.model.ThumbModel;
import com.ralvador.news.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor of an answer or a reply made of blocks: text fields, pictures and at most one video
 * (shown by its first frame). Its text is sent with the pictures as "{{p1}}", "{{p2}}" … and the
 * video as "{{v1}}", in the order they stand, the placeholders the upload gives the files; a draft
 * is kept as one ThumbModel per block (content for text, path for media).
 */
public class RichTextEditorView extends LinearLayout {

    /** Told when a text field of the editor is tapped or long-pressed. */
    public interface OnRichTextClickListener {
        void onEditClickListener();

        void onEditLongClickListener();
    }

    private OnRichTextClickListener mListener;
    private EditText mCurrentEditText;
    private final EditText mFirstEditText;

    public RichTextEditorView(Context context) {
        this(context, null);
    }

    public RichTextEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mFirstEditText = newEditText("");
        addView(mFirstEditText);
        mCurrentEditText = mFirstEditText;
    }

    public void setOnRichTextClickListener(OnRichTextClickListener listener) {
        mListener = listener;
    }

    /** The text field the user writes in (the last one focused). */
    public EditText getCurrentEditText() {
        return mCurrentEditText;
    }

    public void setHint(String hint) {
        EditText first = firstEditText();
        if (first != null) {
            first.setHint(hint);
        }
    }

    /** Puts a text block of a draft before the blocks already there (drafts are replayed last first). */
    public void insertEditText4Cache(String text) {
        addView(newEditText(text), 0);
    }

    /**
     * Puts a picture the user picked where they write: the current text field is split at the
     * cursor, the picture goes between the two parts, and the second part is written in next.
     */
    public void insertImage(ThumbModel model) {
        EditText current = mCurrentEditText;
        int index = indexOfChild(current);
        String text = current.getText().toString();
        int cursor = Math.max(0, Math.min(current.getSelectionStart(), text.length()));
        current.setText(text.substring(0, cursor));
        addView(newMediaView(model, decodeSampled(model.path)), index + 1);
        EditText after = newEditText(text.substring(cursor));
        addView(after, index + 2);
        after.requestFocus();
        mCurrentEditText = after;
    }

    /** Puts a picture of a draft before the blocks already there. */
    public void insertImage4Cache(ThumbModel model) {
        addView(newMediaView(model, decodeSampled(model.path)), 0);
    }

    /** Puts the video of a draft (shown by its first frame) before the blocks already there. */
    public void insertVideoImage4Cache(ThumbModel model, Bitmap frame) {
        model.isVideo = true;
        addView(newMediaView(model, frame), 0);
    }

    /**
     * Once a draft is replayed: drops the empty text field the editor started with, so the draft's
     * own last field is the one written in.
     */
    public void removeViewAt() {
        if (getChildCount() > 1 && indexOfChild(mFirstEditText) == getChildCount() - 1
                && TextUtils.isEmpty(mFirstEditText.getText())) {
            removeView(mFirstEditText);
            EditText last = lastEditText();
            if (last != null) {
                mCurrentEditText = last;
            } else {
                addView(mFirstEditText);
            }
        }
    }

    /** The blocks as a draft, in order: text fields by their text, pictures and video by their model. */
    public List<ThumbModel> saveDataStrForCache() {
        List<ThumbModel> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                ThumbModel text = new ThumbModel();
                text.content = ((EditText) child).getText().toString();
                list.add(text);
            } else if (child.getTag() instanceof ThumbModel) {
                list.add((ThumbModel) child.getTag());
            }
        }
        return list;
    }

    /** The pictures (not the video), in order. */
    public List<ThumbModel> getPicData() {
        List<ThumbModel> list = new ArrayList<>();
        for (ThumbModel model : getMedia()) {
            if (!model.isVideo) {
                list.add(model);
            }
        }
        return list;
    }

    public int getPicDataSize() {
        return getPicData().size();
    }

    public int getPicAndVideoDataSize() {
        return getMedia().size();
    }

    /** The video, null when there is none. */
    public ThumbModel getVideoCache() {
        for (ThumbModel model : getMedia()) {
            if (model.isVideo) {
                return model;
            }
        }
        return null;
    }

    /** True while no video is in the editor yet (one is allowed). */
    public boolean isOneVideo() {
        return getVideoCache() == null;
    }

    /**
     * The text to send: the text fields and the media placeholders in order, "" when there is
     * neither media nor any non-blank text.
     */
    public String getDataStr() {
        StringBuilder data = new StringBuilder();
        boolean hasContent = false;
        int picture = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                String text = ((EditText) child).getText().toString();
                hasContent |= !TextUtils.isEmpty(text.trim());
                data.append(text);
            } else if (child.getTag() instanceof ThumbModel) {
                hasContent = true;
                data.append(((ThumbModel) child.getTag()).isVideo ? "{{v1}}" : "{{p" + (++picture) + "}}");
            }
        }
        return hasContent ? data.toString() : "";
    }

    /** Empties the editor: one empty text field is left. */
    public void clearData() {
        removeAllViews();
        mFirstEditText.setText("");
        addView(mFirstEditText);
        mCurrentEditText = mFirstEditText;
    }

    private List<ThumbModel> getMedia() {
        List<ThumbModel> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            Object tag = getChildAt(i).getTag();
            if (tag instanceof ThumbModel) {
                list.add((ThumbModel) tag);
            }
        }
        return list;
    }

    private EditText firstEditText() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                return (EditText) getChildAt(i);
            }
        }
        return null;
    }

    private EditText lastEditText() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) instanceof EditText) {
                return (EditText) getChildAt(i);
            }
        }
        return null;
    }

    private EditText newEditText(String text) {
        final EditText editText = new EditText(getContext());
        editText.setBackground(null);
        editText.setText(text);
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mCurrentEditText = editText;
                }
            }
        });
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onEditClickListener();
                }
            }
        });
        editText.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onEditLongClickListener();
                }
                return false;
            }
        });
        return editText;
    }

    private Bitmap decodeSampled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int maxWidth = Math.max(1, getResources().getDisplayMetrics().widthPixels);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private ImageView newMediaView(ThumbModel model, Bitmap bitmap) {
        ImageView image = new ImageView(getContext());
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_START);
        int pad = DensityUtil.dip2px(getContext(), 4);
        image.setPadding(0, pad, 0, pad);
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        }
        image.setTag(model);
        return image;
    }
}
