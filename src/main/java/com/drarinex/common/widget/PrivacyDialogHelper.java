/*
 * Shows a modal consent dialog for the user agreement and privacy summary and reports the user's
 * choice through AgreementCallback. showAgreementDialog builds the dialog and fills its two text
 * views with spannable text from buildFullAgreementText and buildShortAgreementText. Each linked
 * title in that text opens PrivacyActivity with a number that picks the document to show. A static
 * flag, toggled by tapping the short agreement line, gates the agree button, so the flag is shared
 * by every dialog this class creates.
 */
package com.drarinex.common.widget;

import util.ColorResolver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.log.Logger;
import com.qmuiteam.qmui.span.QMUITouchableSpan;

import com.kongzue.dialogx.dialogs.PopTip;
import com.drarinex.common.R;
import com.drarinex.common.activity.PrivacyActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

import callback.AgreementCallback;

public class PrivacyDialogHelper {

    /**
     * Mirrors the selected state of the short agreement line in the currently shown dialog. Being
     * static, it is shared across calls and must be reset whenever a new dialog is built.
     */
    private static boolean agreeChecked = false;

    //隐私合规声明弹窗
    public static void showAgreementDialog(Activity activity, AgreementCallback callback) {
        // A finishing or destroyed activity cannot host a dialog window, so the method quietly
        // does nothing and neither callback method runs.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Logger.info("activity is illage");
            return; // Activity不可用时直接返回
        }
        // Clears any checked state left by an earlier dialog so that consent always starts
        // unconfirmed.
        agreeChecked = false;
        QMUIDialog.CustomDialogBuilder Builder = new QMUIDialog.CustomDialogBuilder(activity);
        // 关联自定义布局
        Builder.setLayout(R.layout.dialog_privacy_agreement);
        Builder.addAction("取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog qmuiDialog, int index) {
                // Dismisses before notifying so the callback runs with the dialog already closed.
                qmuiDialog.dismiss();
                if (callback != null) {
                    callback.onDisagree();
                }
            }
        });
        Builder.addAction("同意", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog qmuiDialog, int index) {
                // Agreeing only counts after the short agreement line has been tapped into its
                // selected state; otherwise a tip asks the user to confirm first and the dialog
                // stays open.
                if (agreeChecked) {
                    qmuiDialog.dismiss();
                    if (callback != null) {
                        callback.onAgree();
                    }
                } else {
                    PopTip.show("请先阅读并同意");
                }
            }
        });
        // The custom layout's views are looked up from the created dialog, so create() must come
        // before the findViewById calls below.
        QMUIDialog qmuiDialog = Builder.setTitle("用户协议与隐私政策概要").create();
        // 设置ScrollView最大高度
        MaxHeightScrollView scrollView = qmuiDialog.findViewById(R.id.privacy_scroll_view);
        // Caps the scrollable body so that long text scrolls inside the dialog rather than pushing
        // the buttons off screen.
        scrollView.setMaxHeight(getDialogMaxHeight(activity));
        QMUISpanTouchFixTextView tvDesc = qmuiDialog.findViewById(R.id.privacy_content);
        // Default movement method lets the touchable spans receive taps; without it the linked
        // titles would not respond.
        tvDesc.setMovementMethodDefault();
        tvDesc.setText(buildFullAgreementText(activity));
        QMUISpanTouchFixTextView tvAgree = qmuiDialog.findViewById(R.id.privacy_agree_text);
        // Starts unselected to match agreeChecked, which was reset to false above.
        tvAgree.setSelected(false);
        tvAgree.setMovementMethodDefault();
        tvAgree.setText(buildShortAgreementText(activity));
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the line flips its selected state, and the new value is
                // copied into agreeChecked, so the two stay in step.
                boolean selected = v.isSelected();
                v.setSelected(!selected);
                agreeChecked = !selected;
            }
        });
        // Back press and outside taps are disabled, so the dialog closes only through the two
        // buttons and one of the callbacks always decides the outcome.
        qmuiDialog.setCancelable(false);
        qmuiDialog.setCanceledOnTouchOutside(false);
        qmuiDialog.show();
    }


    // 计算弹窗内容最大高度（300dp 与屏幕高度42%中的较小值）
    private static int getDialogMaxHeight(Context context) {
        int scrollViewHeightDP = 300;
        // Converts dp to pixels with rounding. For example, at density 3.0 this is 300 * 3 + 0.5 =
        // 900.5, truncated to 900 px.
        int heightInPixels = (int) (scrollViewHeightDP * context.getResources().getDisplayMetrics().density + 0.5f);
        // On a 1920 px tall screen this is 1920 * 0.42 = 806.4, truncated to 806.
        int maxHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.42f);
        // With the example values, min(900, 806) gives 806, so on short screens the percentage
        // limit wins.
        return Math.min(heightInPixels, maxHeight);
    }


    private static SpannableString buildFullAgreementText(Context context) {
        // The text holds three occurrences of 《隐私政策》 and one each of 《用户协议》 and 《免责声明》. Each one
        // becomes a link in the loops below.
        String fullText = "(1)为提供应用基础功能、文件选择与保存、崩溃排查、广告展示与安全风控服务，我们会按《隐私政策》说明，以系统权限、系统API或SDK接口方式处理必要的设备信息、网络信息、存储文件信息。\n" +
                "(2)第三方SDK可能在必要业务范围内处理Android ID、OAID、设备型号、系统版本、IP地址、网络状态等信息；如涉及软件列表、设备MAC地址、传感器列表等敏感设备信息，其目的、方式和范围以《隐私政策》和第三方SDK共享清单为准。\n" +
                "你可阅读详细的《用户协议》、《隐私政策》和《免责声明》了解详细信息。如你同意，请点击\"同意\"开始接受我们的服务";
        SpannableString spannable = new SpannableString(fullText);

        // 先处理《隐私政策》
        String keyword = "《隐私政策》";
        int start = 0;
        while (true) {
            // Scanning from the previous match end finds every occurrence of the keyword, not just
            // the first one.
            start = fullText.indexOf(keyword, start);
            if (start == -1) break;
            int end = start + keyword.length();
            spannable.setSpan(
                    new QMUITouchableSpan(
                            ContextCompat.getColor(context, R.color.privacy_link_text),
                            ContextCompat.getColor(context, R.color.privacy_link_text),
                            ColorResolver.resolveColor(context, R.color.privacy_link_bg),
                            ColorResolver.resolveColor(context, R.color.privacy_link_bg)
                    ) {
                        @Override
                        public void onSpanClick(View col) {
                            // The context passed in is the activity, so startActivity needs no
                            // new-task flag.
                            Intent intent = new Intent(context, PrivacyActivity.class);
                            // Value 1 is paired with 《隐私政策》. The same keyword in the short text
                            // uses the same value.
                            intent.putExtra("KEY_DISPLAY_HTML", 1);
                            context.startActivity(intent);
                        }
                    },
                    start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );
            // Moving past the matched keyword keeps indexOf from finding the same spot again,
            // which would otherwise loop forever.
            start = end;
        }

        // 再处理《用户协议》
        keyword = "《用户协议》";
        start = 0;
        while (true) {
            start = fullText.indexOf(keyword, start);
            if (start == -1) break;
            int end = start + keyword.length();
            spannable.setSpan(
                    new QMUITouchableSpan(
                            ContextCompat.getColor(context, R.color.privacy_link_text),
                            ContextCompat.getColor(context, R.color.privacy_link_text),
                            ColorResolver.resolveColor(context, R.color.privacy_link_bg),
                            ColorResolver.resolveColor(context, R.color.privacy_link_bg)
                    ) {
                        @Override
                        public void onSpanClick(View col) {
                            Intent intent = new Intent(context, PrivacyActivity.class);
                            // Value 2 is paired with 《用户协议》, matching its link in the short text.
                            intent.putExtra("KEY_DISPLAY_HTML", 2);
                            context.startActivity(intent);
                        }
                    },
                    start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );
            start = end;
        }

        // 再处理《免责声明》
        keyword = "《免责声明》";
        start = 0;
        while (true) {
            start = fullText.indexOf(keyword, start);
            if (start == -1) break;
            int end = start + keyword.length();
            spannable.setSpan(
                    new QMUITouchableSpan(
                            ContextCompat.getColor(context, R.color.privacy_link_text),
                            ContextCompat.getColor(context, R.color.privacy_link_text),
                            ColorResolver.resolveColor(context, R.color.privacy_link_bg),
                            ColorResolver.resolveColor(context, R.color.privacy_link_bg)
                    ) {
                        @Override
                        public void onSpanClick(View col) {
                            Intent intent = new Intent(context, PrivacyActivity.class);
                            // Value 3 is paired with 《免责声明》, which appears only in the full text.
                            intent.putExtra("KEY_DISPLAY_HTML", 3);
                            context.startActivity(intent);
                        }
                    },
                    start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );
            start = end;
        }
        return spannable;
    }

    private static SpannableString buildShortAgreementText(Context context) {
        // Each title occurs once here, so a single indexOf per keyword is enough. The -1 checks
        // below only matter if this text is edited.
        String shortText = "请阅读并同意《用户协议》《隐私政策》";
        SpannableString spannable = new SpannableString(shortText);

        // 设置《用户协议》为可点击
        String keyword1 = "《用户协议》";
        int start1 = shortText.indexOf(keyword1);
        if (start1 != -1) {
            int end1 = start1 + keyword1.length();
            spannable.setSpan(
                    new QMUITouchableSpan(
                            ContextCompat.getColor(context, R.color.privacy_link_text),
                            ContextCompat.getColor(context, R.color.privacy_link_text),
                            ColorResolver.resolveColor(context, R.color.privacy_link_bg),
                            ColorResolver.resolveColor(context, R.color.privacy_link_bg)
                    ) {
                        @Override
                        public void onSpanClick(View col) {
                            Intent intent = new Intent(context, PrivacyActivity.class);
                            // Uses the same value as the 《用户协议》 link in the full text, so both
                            // links open the same page.
                            intent.putExtra("KEY_DISPLAY_HTML", 2);
                            context.startActivity(intent);
                        }
                    },
                    start1, end1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );
        }

        // 设置《隐私政策》为可点击
        String keyword2 = "《隐私政策》";
        int start2 = shortText.indexOf(keyword2);
        if (start2 != -1) {
            int end2 = start2 + keyword2.length();
            spannable.setSpan(
                    new QMUITouchableSpan(
                            ContextCompat.getColor(context, R.color.privacy_link_text),
                            ContextCompat.getColor(context, R.color.privacy_link_text),
                            ColorResolver.resolveColor(context, R.color.privacy_link_bg),
                            ColorResolver.resolveColor(context, R.color.privacy_link_bg)
                    ) {
                        @Override
                        public void onSpanClick(View col) {
                            Intent intent = new Intent(context, PrivacyActivity.class);
                            // Uses the same value as the 《隐私政策》 links in the full text, so all of
                            // them open the same page.
                            intent.putExtra("KEY_DISPLAY_HTML", 1);
                            context.startActivity(intent);
                        }
                    },
                    start2, end2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );
        }
        return spannable;
    }
}
