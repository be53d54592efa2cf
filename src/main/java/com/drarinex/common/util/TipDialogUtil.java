/*
 * Shows a timed success or error tip through DialogX, but only when the context is a live
 * Activity.
 */
package com.drarinex.common.util;

import android.app.Activity;
import android.content.Context;

import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;

/**
 * 提示框工具类
 */
public class TipDialogUtil {

    public static void showResultTip(Context context, String tip, int tipType, int duration) {
        if (context == null) return;
        if (!(context instanceof Activity)) return;
        Activity activity = (Activity) context;
        if (activity.isFinishing() || activity.isDestroyed()) return;
        // A tipType of 2 shows success; any other value shows an error.
        TipDialog.show(tip, tipType == 2 ? WaitDialog.TYPE.SUCCESS :
                WaitDialog.TYPE.ERROR, duration);
    }
}
