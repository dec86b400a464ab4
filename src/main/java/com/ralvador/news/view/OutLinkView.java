/*
 * Builds a horizontal panel in code: an input that fills the width, then cancel and parse buttons.
 * The panel starts hidden. onParseReady clears the input, copies a web link from the clipboard if
 * one is there, shows the panel and raises the keyboard. Both buttons go through close(), which
 * hides the keyboard and the panel, and then tell the listener. Parse only does this when the
 * trimmed input is not empty.
 */
package com.ralvador.news.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.module.news.R;

/**
 * The panel where a user pastes an outside video link into a comment. {@link #onParseReady} opens
 * it (filled from the clipboard when that holds a link); "parse" hands the link to the listener,
 * "cancel" closes it.
 */
public class OutLinkView extends LinearLayout {

    public interface OnParseListener {
        void onParsing(String url);

        void onParseClose();
    }

    private final EditText mInput;
    private OnParseListener mListener;

    public OutLinkView(Context context) {
        this(context, null);
    }

    public OutLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Hidden until onParseReady, so the panel takes no space in the layout at first.
        setVisibility(GONE);
        mInput = new EditText(context);
        mInput.setSingleLine(true);
        mInput.setHint(R.string.out_link_hint);
        addView(mInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView cancel = new TextView(context);
        cancel.setId(R.id.cancel);
        cancel.setText(R.string.cancel);
        addView(cancel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView parse = new TextView(context);
        parse.setId(R.id.confirm);
        parse.setText(R.string.out_link_parse);
        // 12 dp by hand: on a density-2 screen, pad is 24 px on every side of both buttons.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        cancel.setPadding(pad, pad, pad, pad);
        parse.setPadding(pad, pad, pad, pad);
        addView(parse, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                if (mListener != null) {
                    mListener.onParseClose();
                }
            }
        });
        parse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are trimmed. Input that is empty or only spaces does nothing,
                // and the panel and keyboard stay open.
                String url = mInput.getText().toString().trim();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // The panel closes before the listener is called, so the listener sees it already
                // hidden.
                close();
                if (mListener != null) {
                    mListener.onParsing(url);
                }
            }
        });
    }

    public void setOnParseListener(OnParseListener listener) {
        mListener = listener;
    }

    /**
     * Opens the panel with the keyboard on the input.
     */
    public void onParseReady() {
        // Clearing first means text left from an earlier use is not shown again when the clipboard
        // has no link.
        mInput.setText("");
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && clipboard.hasPrimaryClip()) {
            ClipData clip = clipboard.getPrimaryClip();
            // Only the first clipboard item is read. Non-text items have no text and are skipped.
            if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
                String text = clip.getItemAt(0).getText().toString().trim();
                if (text.startsWith("http://") || text.startsWith("https://")) {
                    mInput.setText(text);
                    mInput.setSelection(text.length());
                }
            }
        }
        setVisibility(VISIBLE);
        mInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT asks for the keyboard without forcing it. The input already has focus
            // from the line above.
            imm.showSoftInput(mInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void close() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the input's window token to hide the keyboard. The input text is left as it is
            // until the next onParseReady clears it.
            imm.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
        }
        setVisibility(GONE);
    }
}
