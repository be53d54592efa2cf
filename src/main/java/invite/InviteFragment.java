/*
 * Shows two code cards: one for entering a friend's invite code and one showing the user's own
 * code to share. onViewAttached builds both cards in their containers and wires their action
 * buttons. onDataReady stores the InviteInfo, and refreshViews reconfigures both cards from it.
 * Code length, allowed characters and award text come from InviteInfo, falling back to 6, letters
 * and the app brand. Submitting sends the code and the device's ANDROID_ID to SetCodeService and
 * reports the result through dialogs, an analytics event and an InviteSuccessEvent. refreshViews
 * uses both cards, so onViewAttached has to run before data arrives.
 */
package invite;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.invite.callback.TextListener;
import app.codeinput.CodeInputView;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.drarinex.common.util.EventReportUtil;
import com.drarinex.invite.R;
import com.drarinex.invite.model.InviteInfo;
import app.media3.AppConfig;
import dateformat.DateFormatUtil;
import event.InviteSuccessEvent;
import org.greenrobot.eventbus.EventBus;
import app.part.PartBase;
import service.invite.SetCodeService;

import java.util.HashMap;

public class InviteFragment extends PartBase {
    /**
     * Card where the user types a friend's code; refreshViews switches it between entry mode 1 and
     * read-only mode 2.
     */
    private CodeInputView codeInput;
    /**
     * Card showing the user's own code, whose action copies and shares it.
     */
    private CodeInputView inviteCard;
    /**
     * Null until onDataReady receives an InviteInfo; the getters below fall back to defaults while
     * it is null.
     */
    private InviteInfo inviteInfo;

    /**
     * Copies the text as plain clip data and shows a "copied" tip.
     */
    private void copyToClipboard(String label, String text) {
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText(label, text);
        cm.setPrimaryClip(mClipData);
        PopTip.show("复制成功");
    }

    private void submitInviteCode(String code) {
        int codeLength = getCodeLength();
        // Checks only the minimum length. Example: with the default length 6, the input "ABCDE" (5
        // characters) shows a prompt asking for a 6-character letter code and sends nothing.
        if (TextUtils.isEmpty(code) || code.length() < codeLength) {
            PopTip.show("请先输入" + codeLength + "位" + getCodeTypeName() + "邀请码");
            return;
        }

        WaitDialog.show("请求中");
        // The device's ANDROID_ID is sent along with the code.
        String deviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        SetCodeService.getInstance().setCode(code, deviceId, new TextListener() {
            @Override
            public void onText(int code, String text) {
                // Here code is the listener's integer result, which shadows the method's string
                // parameter; 0 means success.
                boolean success = (code == 0);
                TipDialog.show(text, success ? WaitDialog.TYPE.SUCCESS : WaitDialog.TYPE.ERROR);

                if (success) {
                    HashMap<String, String> params = new HashMap<>();
                    // Inside the success branch this value is always "0".
                    params.put("code", String.valueOf(code));
                    EventReportUtil.reportEvent("set_code_success", params);
                    EventBus.getDefault().post(new InviteSuccessEvent());
                } else if (code == -2) {
                    codeInput.clear();
                } else if (code == -4) {
                    codeInput.clear();
                }
            }
        });
    }

    private void shareInvite() {
        // Sharing needs the user's own code; until the data has it, a "loading" tip is shown
        // instead.
        if (inviteInfo == null || TextUtils.isEmpty(inviteInfo.user_code)) {
            PopTip.show("邀请码加载中");
            return;
        }

        String inviteAwardDesc = getAwardDesc();

        String subject = "《" + AppConfig.getPackageName() + "》邀请码";
        String text = "下载《" + AppConfig.getPackageName() + "》，点击\"我\"->\"邀请码\"，填写我的邀请码 " + inviteInfo.user_code + " 可获得" + inviteAwardDesc + "哦~";
        // The text is copied before the share sheet opens, so it is still on the clipboard if
        // starting the chooser fails.
        copyToClipboard(subject, text);

        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            String chooseTitle = subject;
            getActivity().startActivity(Intent.createChooser(shareIntent, chooseTitle));
        } catch (Exception e) {
            // 分享失败时忽略，文字已复制到剪切板
        }
    }

    /**
     * Falls back to the app brand when there is no data or the award text is empty.
     */
    private String getAwardDesc() {
        return (inviteInfo != null && !TextUtils.isEmpty(inviteInfo.invite_award_desc))
                ? inviteInfo.invite_award_desc
                : AppConfig.getBrand();
    }

    /**
     * Defaults to "LETTERS" when no charset is given; unknown values also end up treated as
     * letters.
     */
    private String getCodeCharset() {
        return (inviteInfo != null && !TextUtils.isEmpty(inviteInfo.code_charset))
                ? inviteInfo.code_charset
                : "LETTERS";
    }

    /**
     * Falls back to 6 when there is no data or code_length is zero or negative.
     */
    private int getCodeLength() {
        return inviteInfo != null && inviteInfo.code_length > 0
                ? inviteInfo.code_length
                : 6;
    }

    /**
     * Gives the label used in prompts: digits for NUMERIC, letters or digits for ALPHANUMERIC, and
     * letters for anything else.
     */
    private String getCodeTypeName() {
        String charset = getCodeCharset();
        if ("NUMERIC".equals(charset)) {
            return "数字";
        }
        if ("ALPHANUMERIC".equals(charset)) {
            return "字母或数字";
        }
        return "字母";
    }

    /**
     * Needs inviteInfo to be non-null and both cards to exist; it is called only from onDataReady
     * after inviteInfo is set.
     */
    private void refreshViews() {
        int codeLength = getCodeLength();
        String inviteAwardDesc = getAwardDesc();

        // 只允许输入当前字符集内的字符
        CodeInputView.CharFilter charFilter = new CodeInputView.CharFilter() {
            @Override
            protected boolean isAllowed(char ch) {
                return isValidCodeChar(ch);
            }
        };

        // 两个卡片都更新输入长度，过滤规则只用于录入卡片
        codeInput.setCodeLength(codeLength);
        codeInput.setCodeCharFilter(charFilter);
        inviteCard.setCodeLength(codeLength);

        // 邀请码录入卡片
        if (TextUtils.isEmpty(inviteInfo.invite_id)
                && TextUtils.isEmpty(inviteInfo.invite_code)) {
            // 未填写过邀请码，显示输入态
            codeInput.setMode(1);
            codeInput.setTitle("请填写邀请码");
            codeInput.setSubTitle("输入好友的" + codeLength + "位" + getCodeTypeName() + "邀请码");
            codeInput.setFooterText("接受邀请后，你可立即获得" + inviteAwardDesc);
            codeInput.setActionText("接受邀请");
            codeInput.setActionVisible(true);
            codeInput.clear();
        } else {
            // 已填写过邀请码，展示只读态
            codeInput.setMode(2);
            codeInput.setTitle("已填写邀请码");
            // Shows the date from invite_code_create_time when the code was filled in.
            codeInput.setSubTitle("您已在" + DateFormatUtil.formatDate(inviteInfo.invite_code_create_time) + "日填写邀请码，并获取奖励");
            codeInput.setFooterText("已获得邀请奖励：" + inviteAwardDesc);
            codeInput.setActionVisible(false);
            // The stored code is shown read-only and the action button is hidden, so it cannot be
            // submitted again.
            codeInput.setCode(inviteInfo.invite_code);
        }

        // 分享邀请卡片
        {
            inviteCard.setTitle("我的邀请码");
            inviteCard.setActionVisible(true);

            // Only when both user_id and user_code are empty does the card show the loading state
            // with a blank code.
            if (TextUtils.isEmpty(inviteInfo.user_id) && TextUtils.isEmpty(inviteInfo.user_code)) {
                // 用户信息还在加载中
                inviteCard.setSubTitle("加载中");
                inviteCard.setFooterText("");
                inviteCard.setCode("");
            } else {
                inviteCard.setSubTitle("分享给好友填写");
                // Example: award "10 coins" and user_invite_time 3 give a line with the award and
                // a second line saying 3 more friends can be invited.
                inviteCard.setFooterText("好友填写后，你可获得" + inviteAwardDesc + "\n"
                        + "还可邀请 " + inviteInfo.user_invite_time + " 位好友");
                inviteCard.setCode(inviteInfo.user_code);
            }
        }
    }

    /**
     * Accepts uppercase ASCII letters only. Example: in ALPHANUMERIC, 'A' and '7' pass but 'a' is
     * rejected.
     */
    private boolean isValidCodeChar(char ch) {
        String charset = getCodeCharset();
        if ("NUMERIC".equals(charset)) {
            return ch >= '0' && ch <= '9';
        }
        if ("ALPHANUMERIC".equals(charset)) {
            return (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9');
        }
        return ch >= 'A' && ch <= 'Z';
    }

    @Override
    public void onDataReady(Object data) {
        super.onDataReady(data);
        // Data of any other type is ignored, and the previous inviteInfo and views stay as they
        // are.
        if (!(data instanceof InviteInfo)) {
            return;
        }
        inviteInfo = (InviteInfo) data;
        refreshViews();
    }

    @Override
    public void onViewAttached(View root) {
        super.onViewAttached(root);

        FrameLayout codeContainer = (FrameLayout) root.findViewById(R.id.invite_set_code_card_container);
        FrameLayout cardContainer = (FrameLayout) root.findViewById(R.id.invite_my_code_card_container);
        codeInput = new CodeInputView(getActivity());
        // Starts in entry mode before any data arrives; refreshViews may switch it to read-only
        // later.
        codeInput.setMode(1);
        codeInput.setActionText("接受邀请");
        codeInput.setOnActionClickListener(new CodeInputView.OnActionClickListener() {
            @Override
            public void onActionClick(CodeInputView codeInputView, String code) {
                // 接受好友邀请
                submitInviteCode(code);
            }
        });
        codeContainer.addView(codeInput, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        inviteCard = new CodeInputView(getActivity());
        // Starts in mode 2; its title and code are filled only when refreshViews runs.
        inviteCard.setMode(2);
        inviteCard.setActionText("复制并分享");
        inviteCard.setOnActionClickListener(new CodeInputView.OnActionClickListener() {
            @Override
            public void onActionClick(CodeInputView codeInputView, String code) {
                // 分享给好友，并复制分享文字到剪切板
                shareInvite();
            }
        });
        cardContainer.addView(inviteCard, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
