/*
 * Shows three DialogX message dialogs. The risk dialog and the must-update dialog block the user:
 * back is disabled, and their one button opens the app market with a source tag. The edit-failure
 * dialog shows the error and offers to join a feedback QQ group.
 */
package com.drarinex.common.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import app.media3.AppConfig;
import app.media3.QqGroupHelper;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;

public class DialogUtil {

    public static void showAppMustSafeDialog(Activity activity) {
        MessageDialog messageDialog = MessageDialog.build();
        messageDialog.setTitle("风险提示");
        messageDialog.setMessage("检测到当前版本有风险，为了你的账户安全，请官方应用渠道下载使用");
        // This call sets only the button text; the next call attaches the click listener.
        messageDialog.setOkButton("确定");
        messageDialog.setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
            @Override
            public boolean onClick(MessageDialog dialog, View v) {
                MarketUtil.openAppMarket(activity, null, "must_safe");
                // Returning true keeps the dialog showing after the market opens, so together with
                // setCancelable(false) the user cannot close it.
                return true;
            }
        });

        messageDialog.setMaskColor(Color.parseColor("#8D000000"));
        messageDialog.setCancelable(false); // 禁用back键
        messageDialog.show();
    }

    public static void showEditFailDialog(Activity activity, String errorMessage){
        // The arguments fill title, message, OK text and cancel text in that order. The OK slot is
        // therefore labelled 取消 and the cancel slot 现在加群, and the listeners below follow those
        // slots.
        MessageDialog.show(
                        "编辑失败",
                        errorMessage + "\n" + "可以加QQ群反馈:" + AppConfig.getToken(),
                        "取消",
                        "现在加群"
                )
                .setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog dialog, View v) {
                        dialog.dismiss();
                        return false;
                    }
                })
                .setCancelButton(new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog dialog, View v) {
                        // Runs from the button labelled 现在加群; returning false lets the dialog
                        // close after the group is opened.
                        QqGroupHelper.joinGroup(activity);
                        return false;
                    }
                });
    }

    public static void showMustUpdateDialog(Activity activity) {
        MessageDialog messageDialog = MessageDialog.build();
        messageDialog.setTitle("当前版本过低");
        messageDialog.setMessage("当前版本过低，暂时无法使用，请尽快到应用市场升级");
        messageDialog.setOkButton("确定");
        messageDialog.setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
            @Override
            public boolean onClick(MessageDialog dialog, View v) {
                MarketUtil.openAppMarket(activity, null, "update_dialog");
                return true;
            }
        });

        messageDialog.setMaskColor(Color.parseColor("#8D000000"));
        messageDialog.setCancelable(false); // 禁用back键
        messageDialog.show();
    }
}
