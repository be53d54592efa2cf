/*
 * Colors an Activity's or Window's status bar and picks the icon contrast from the color's
 * luminance. setWindowStatusBarColor does the work. It may first queue a display-cutout layout
 * change, which waits until the decor view is attached. It then either sets the translucent flag
 * on older Flyme or MIUI systems, or sets the color and toggles a light-icon visibility bit.
 */
package com.drarinex.common.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;

import com.qmuiteam.qmui.util.QMUIDeviceHelper;
import com.qmuiteam.qmui.util.QMUINotchHelper;
import util.LayoutParamsUtil;

/**
 * 状态栏工具类
 */
public class StatusBarUtil {

    /**
     * Compared by exact value in setWindowStatusBarColor; passing it gives a fully transparent bar
     * where the device allows it.
     */
    private static int defaultStatusBarColor = 0x40000000;



    @TargetApi(28)
    private static void applyCutoutWhenAttached(final Window window) {
        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        // Root insets exist only once the view is attached, so the cutout mode is applied now or
        // deferred; the listener removes itself so it runs once.
        if (ViewCompat.isAttachedToWindow(decorView)) {
            applyCutoutMode(window, decorView);
        } else {
            decorView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    StatusBarUtil.applyCutoutMode(window, v);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private static boolean isLightColor(@ColorInt int color) {
        // White has luminance 1.0 and counts as light; black, at 0.0, does not.
        return ColorUtils.calculateLuminance(color) >= 0.5D;
    }

    @TargetApi(28)
    private static void applyCutoutMode(Window window, View container) {
        // The cutout mode changes only when the display reports a cutout.
        if (container.getRootWindowInsets() != null
                && container.getRootWindowInsets().getDisplayCutout() != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            LayoutParamsUtil.setCutoutMode(attributes, 1);
            window.setAttributes(attributes);
        }
    }

    public static boolean canUseTransparentStatusBar() {
        return !QMUIDeviceHelper.isZUKZ1() && !QMUIDeviceHelper.isZTKC2016();
    }

    private static boolean canSetLightStatusBarIcons() {
        return !QMUIDeviceHelper.isEssentialPhone() || Build.VERSION.SDK_INT >= 26;
    }


    public static void setActivityStatusBarColor(Activity activity, @ColorInt int color) {
        setWindowStatusBarColor(activity.getWindow(), color);
    }

    @TargetApi(19)
    public static void setWindowStatusBarColor(Window window, @ColorInt int color) {
        // On an Essential Phone below API 26 the whole call is skipped and the bar stays as it
        // was.
        if (!canSetLightStatusBarIcons()) {
            return;
        }
        if (QMUINotchHelper.isNotchOfficialSupport()) {
            applyCutoutWhenAttached(window);
        }
        if (QMUIDeviceHelper.isFlymeLowerThan(8) || (QMUIDeviceHelper.isMIUI() && Build.VERSION.SDK_INT < 23)) {
            // fall back to the translucent status bar flag
            window.setFlags(67108864, 67108864);
            return;
        }
        // Replaces every existing visibility bit; the light-icon updates below read and modify
        // this value.
        window.getDecorView().setSystemUiVisibility(1280);
        boolean canUseTransparentStatusBar = canUseTransparentStatusBar();
        window.clearFlags(67108864);
        window.addFlags(Integer.MIN_VALUE);
        // Other colors, or the default one on ZUK Z1 and ZTK C2016 devices, are applied as given.
        if (canUseTransparentStatusBar && color == defaultStatusBarColor) {
            window.setStatusBarColor(0);
        } else {
            window.setStatusBarColor(color);
        }
        boolean isLightColor = isLightColor(color);
        View decor = window.getDecorView();
        if (isLightColor) {
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | 8192);
        } else {
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~8192);
        }
    }

}
