package com.ralvador.news.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarTextColorHelper {


    /**
     * MIUI
     */
    public static class MiuiStatusBarHelper {
        /**
         * Reads the dark-mode flag from MIUI's LayoutParams class by reflection and calls
         * setExtraFlags(value, mask). Passing the flag as both arguments sets it, and passing 0
         * with the flag as the mask clears it. Any reflection failure, such as the class being
         * absent, is caught and gives false.
         */
        public boolean setMiuiDarkMode(Activity activity, boolean dark) {
            boolean result = false;
            Window window = activity.getWindow();
            if (window != null) {
                Class clazz = window.getClass();
                try {
                    int darkModeFlag = 0;
                    Class layoutParams = Class
                            .forName("android.view.MiuiWindowManager$LayoutParams");
                    Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                    darkModeFlag = field.getInt(layoutParams);
                    Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                    if (dark) {
                        extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//黑色字体
                    } else {
                        extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                    }
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }

    /**
     * 魅族
     */
    public static class MeizuStatusBarHelper {

        public boolean setMeizuDarkMode(Activity activity, boolean dark) {
            boolean result = false;
            Window window = activity.getWindow();
            if (window != null) {
                try {
                    WindowManager.LayoutParams lp = window.getAttributes();
                    // getDeclaredField together with setAccessible lets the code read these fields
                    // even if they are not public.
                    Field darkFlag = WindowManager.LayoutParams.class
                            .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                    Field meizuFlags = WindowManager.LayoutParams.class
                            .getDeclaredField("meizuFlags");
                    darkFlag.setAccessible(true);
                    meizuFlags.setAccessible(true);
                    // The null target reads a static field.
                    int bit = darkFlag.getInt(null);
                    int value = meizuFlags.getInt(lp);
                    if (dark) {
                        // If the bit were 4 and the value 1, dark would give 5 and light would
                        // give 1, leaving the other bits alone.
                        value |= bit;
                    } else {
                        value &= ~bit;
                    }
                    meizuFlags.setInt(lp, value);
                    // Changing lp alone does not update the window; setAttributes applies it.
                    window.setAttributes(lp);
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }

    /**
     * android 6.0版及其以上版本
     */
    public static class Api23StatusBarHelper {
        public boolean setMarshmallowDarkMode(Activity activity, boolean dark) {
            // Android 6.0版 可以使用以下方式，设置黑色状态栏文字
            boolean result = false;
            // Below API 23 it returns false and changes nothing.
            if (Build.VERSION.SDK_INT >= 23) {
                if (dark) {
                    //修改状态栏模式为：SYSTEM_UI_FLAG_LIGHT_STATUS_BAR + SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    // Resets visibility to the default, which clears every flag, including the
                    // fullscreen layout flag set by the dark path.
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
                result = true;
            }
            return result;
        }
    }

    /**
     * 设置状态栏黑色字体
     *
     * @param activity 该界面的activity
     */
    public static void setLightStatusBar(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 6.0以上使用原生方法
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                new Api23StatusBarHelper().setMarshmallowDarkMode(activity, true);
            } else {
                if (ScreenUtils.isMiui()) {
                    MiuiStatusBarHelper helper = new MiuiStatusBarHelper();
                    helper.setMiuiDarkMode(activity, true);
                } else if (ScreenUtils.isFlyme()) {
                    MeizuStatusBarHelper helper = new MeizuStatusBarHelper();
                    helper.setMeizuDarkMode(activity, true);
                } else {
                    Window window = activity.getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//设置透明状态栏
                    window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    // Removing an earlier bar first keeps at most one, however often this runs.
                    removeFakeStatusBar(activity);
                    ViewGroup contentView = (ViewGroup) window.getDecorView();
                    // The bar is added to the decor view, filling the status bar height with gray.
                    contentView.addView(createFakeStatusBar(activity, Color.GRAY));
                    // Lets the content's children take padding for the translucent status bar
                    // instead of drawing under it.
                    setChildrenFitsWindows(activity, true);
                }

            }
        }
    }

    /**
     * 删除假的状态栏
     */
    private static void removeFakeStatusBar(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // Finds the view by the same tag that createFakeStatusBar sets.
        View fakeStatusBar = decorView.findViewWithTag(273);
        if (fakeStatusBar != null) {
            decorView.removeView(fakeStatusBar);
        }
    }

    /**
     * 创建假的状态栏
     */
    private static View createFakeStatusBar(Activity activity, int statusBarColor) {
        View fakeStatusBar = new View(activity);
        // -1 is MATCH_PARENT, so the bar spans the full width at the status bar's height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, DimenUtil.getStatusBarHeight(activity));
        fakeStatusBar.setLayoutParams(params);
        fakeStatusBar.setBackgroundColor(statusBarColor);
        fakeStatusBar.setTag(273);
        return fakeStatusBar;
    }

    /**
     * 设置系统窗口对齐
     */
    private static void setChildrenFitsWindows(Activity activity, boolean fits) {
        // Only direct children of the content view that are ViewGroups are changed, and
        // clipToPadding takes the same value.
        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = 0; i < parent.getChildCount(); ++i) {
            View childView = parent.getChildAt(i);
            if (childView instanceof ViewGroup) {
                childView.setFitsSystemWindows(fits);
                ((ViewGroup) childView).setClipToPadding(fits);
            }
        }

    }

    /**
     * Source retention, so the compiler discards this member-less annotation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SystemType {
    }
}
