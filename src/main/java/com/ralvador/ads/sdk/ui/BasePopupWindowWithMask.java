/*
 * Shows a popup window above a translucent dark mask covering the host window. Each show call
 * first adds the mask as a sub-window on the anchor's window token and then shows the popup, so
 * the popup, added later, sits above the mask. dismiss removes the mask before closing the popup.
 * Subclasses supply the popup size.
 */
package com.ralvador.ads.sdk.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BasePopupWindowWithMask extends PopupWindow {
    protected Context context;
    private final WindowManager windowManager;
    private View               maskView;

    /**
     * initHeight and initWidth run inside this constructor, before any subclass fields are
     * initialized, so implementations must not depend on those fields.
     */
    public BasePopupWindowWithMask(Context context) {
        super(context);
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        setHeight(initHeight());
        setWidth(initWidth());
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable());
    }

    protected abstract int initHeight();

    protected abstract int initWidth();

    private void addMask(IBinder token) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.format = PixelFormat.TRANSLUCENT;
        lp.type = WindowManager.LayoutParams.FIRST_SUB_WINDOW;
        lp.token = token;

        maskView = new View(context);
        // An alpha of 0x80 over black gives roughly half-opaque shading.
        maskView.setBackgroundColor(0x80000000);
        maskView.setFitsSystemWindows(true);
        maskView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back on the mask removes only the mask; the popup stays open.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // 按返回键移除遮罩
                    removeMask();
                    return true;
                }
                return false;
            }
        });
        windowManager.addView(maskView, lp);
    }

    private void removeMask() {
        // The null check makes a second call harmless, as when dismiss follows a back press.
        if (maskView != null) {
            windowManager.removeViewImmediate(maskView);
            maskView = null;
        }
    }

    @Override
    public void dismiss() {
        removeMask();
        super.dismiss();
    }

    @Override
    public void showAsDropDown(View anchor) {
        addMask(anchor.getWindowToken());
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        addMask(parent.getWindowToken());
        super.showAtLocation(parent, gravity, x, y);
    }
}
