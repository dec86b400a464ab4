package com.ralvador.mall.ui.view.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A large choice box of the mall forms: a label whose selected state marks the chosen option
 * (the screens select one box and unselect its siblings).
 */
public class FormBigCheckBox extends TextView {

    public FormBigCheckBox(Context context) {
        this(context, null);
    }

    public FormBigCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }
}
