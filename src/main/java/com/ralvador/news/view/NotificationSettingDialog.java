/*
 * Builds a notification prompt dialog from its layout. The static helper creates the dialog,
 * stores the image URL and button text, then shows it. onCreate runs on the first show and fills
 * the views from those fields, so they must be set before show(). Both buttons close the dialog;
 * only the open button first sends the user to the push settings.
 */
package com.ralvador.news.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvador.core.prompt.BaseDialog;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PushHelper2;
import com.renvato.core.R;

/**
 * Asks the user to turn the app's notifications on: a title, a text, an optional picture and a
 * button that opens the system notification settings. An empty title or button text keeps the
 * layout's own.
 */
public class NotificationSettingDialog extends BaseDialog implements View.OnClickListener {

    private final String mTitle;
    private final String mContent;
    /**
     * Set only by the static helper. A dialog built with the constructor alone has no picture and
     * keeps the layout's button text.
     */
    private String mImageUrl;
    private String mButtonText;

    public NotificationSettingDialog(Context context, String title, String content) {
        super(context);
        mTitle = title;
        mContent = content;
    }

    /** Shows the dialog over activity; nothing happens when the activity is finishing. */
    public static NotificationSettingDialog showNotificationSettingDialog(Activity activity, String imageUrl, String title,
                                                                         String content, String buttonText) {
        // A null or finishing activity returns null, so callers must handle a null result.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        NotificationSettingDialog dialog = new NotificationSettingDialog(activity, title, content);
        dialog.mImageUrl = imageUrl;
        dialog.mButtonText = buttonText;
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notification_setting);
        TextView title = findViewById(R.id.notification_setting_title);
        TextView content = findViewById(R.id.notification_setting_content);
        TextView open = findViewById(R.id.notification_setting_open);
        UnifyImageView image = findViewById(R.id.notification_setting_image);
        if (!TextUtils.isEmpty(mTitle)) {
            title.setText(mTitle);
        }
        // The content is set even when it is empty, so empty content clears whatever text the
        // layout holds.
        content.setText(mContent);
        if (!TextUtils.isEmpty(mButtonText)) {
            open.setText(mButtonText);
        }
        // An empty URL removes the picture from the layout with GONE, so it takes no space.
        if (TextUtils.isEmpty(mImageUrl)) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            image.setImageURI(AppUtils.parseUri(mImageUrl));
        }
        open.setOnClickListener(this);
        findViewById(R.id.notification_setting_close).setOnClickListener(this);
        resetWidth();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.notification_setting_open) {
            PushHelper2.openPushSettings(getContext());
        }
        // Runs for both buttons, so the dialog closes whether the user opens settings or dismisses
        // the prompt.
        dismiss();
    }
}
