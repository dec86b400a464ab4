/*
 * Shows a titled dialog at the bottom of the screen with camera, album and cancel buttons, and
 * sends the first two to abstract methods a subclass implements. The title is fixed when the
 * dialog is built and applied in onCreate; onClick handles all three buttons.
 */
package com.ralvador.usercenter.ui.prompt;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.core.prompt.BaseDialog;
import com.ralvador.usercenter.R;

/**
 * Bottom sheet asking where a new picture comes from: the camera (takePhoto) or the gallery
 * (useNativeGalley). The sheet closes after either choice.
 */
public abstract class SelectPicAlerDialog extends BaseDialog implements View.OnClickListener {

    private final String mTitle;

    public SelectPicAlerDialog(Context context, String title) {
        super(context);
        // Kept until onCreate, because the title view only exists after setContentView.
        mTitle = title;
    }

    public abstract void takePhoto();

    public abstract void useNativeGalley();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_pic);
        ((TextView) findViewById(R.id.select_pic_title)).setText(mTitle);
        findViewById(R.id.select_pic_camera).setOnClickListener(this);
        findViewById(R.id.select_pic_album).setOnClickListener(this);
        findViewById(R.id.select_pic_cancel).setOnClickListener(this);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.select_pic_camera) {
            takePhoto();
        } else if (id == R.id.select_pic_album) {
            useNativeGalley();
        }
        // dismiss follows every tap, so the cancel button closes the sheet without calling either
        // method, and no cancel listener fires.
        dismiss();
    }
}
