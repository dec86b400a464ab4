package com.ralvador.news.flowpacket;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renvato.core.R;

/**
 * Asks before video plays on a mobile network while the data-plan (flow packet) notice is on:
 * the user confirms playing on mobile data, cancels, or goes to the data-plan page.
 */
public class FlowPacketManager {

    /** Whether the data-plan notice replaces the plain mobile-network dialog; off by default. */
    public static boolean enabled = false;

    public interface FlowPacketCallback {
        void onRedirect();

        void onConfirm();

        void onCancel();
    }

    public static void check(final Activity activity, final FlowPacketCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FlowPacketAlertDialog dialog = new FlowPacketAlertDialog(activity, new FlowPacketAlertDialog.ConfirmDialogListener() {
            @Override
            public void onCancelClick(View view) {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onConfirmClick(View view) {
                if (callback != null) {
                    callback.onConfirm();
                }
            }

            @Override
            public void onRedirectClick(View view) {
                activity.startActivity(new Intent(activity, FlowPacketWebViewActivity.class));
                if (callback != null) {
                    callback.onRedirect();
                }
            }
        });
        // The dialog's views exist only once it is shown.
        dialog.show();
        dialog.setTitle(activity.getString(R.string.flow_packet_title))
                .setContent(activity.getString(R.string.flow_packet_content))
                .setCancel(activity.getString(R.string.cancel))
                .setConfirm(activity.getString(R.string.flow_packet_confirm))
                .setRedirect(activity.getString(R.string.flow_packet_redirect));
    }
}
