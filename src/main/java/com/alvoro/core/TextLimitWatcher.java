package com.alvoro.core;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an input at {@link #getMaxLength()} characters (cutting what is typed beyond it) and tells
 * {@link #onCountChanged(int)} the count after each change.
 */
public abstract class TextLimitWatcher implements TextWatcher {

    private final EditText editText;

    public TextLimitWatcher(EditText editText) {
        this.editText = editText;
    }

    public abstract int getMaxLength();

    public abstract void onCountChanged(int count);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int max = getMaxLength();
        if (max > 0 && s.length() > max) {
            s.delete(max, s.length());
            editText.setSelection(s.length());
        }
        onCountChanged(s.length());
    }
}
