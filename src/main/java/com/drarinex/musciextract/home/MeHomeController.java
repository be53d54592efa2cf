package com.drarinex.musciextract.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.zalvetra.R;
import com.drarinex.apprecommend.name.NameFormatActivity;
import com.drarinex.base.app.BaseApplication;
import com.drarinex.common.activity.FeedbackActivity;
import com.drarinex.common.activity.PrivacyActivity;
import com.drarinex.common.activity.RewardAdActivity;
import com.drarinex.common.util.EventReportUtil;
import com.drarinex.common.util.MarketUtil;
import com.drarinex.invite.InviteActivity;
import com.drarinex.musciextract.activity.AboutActivity;
import com.drarinex.musciextract.activity.CreatedImageActivity;
import com.drarinex.musciextract.activity.SettingActivity;
import com.drarinex.musciextract.module.adapter.AudioAdapter;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.module.detail.entrance.DetailUnitConf;
import com.drarinex.musciextract.web.WebviewActivity;
import com.drarinex.pay.activity.LoginInfoActivity;
import com.drarinex.pay.model.UserOrderModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import screen.ScreenUtils;

import event.InviteEvent;

import app.media.DetailLauncher;
import app.media.FileUtil;
import app.media.TimeFormatUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import testenv.TestEnvironment;

import vip.VipPurchaser;

import app.core.AppConstants;
import app.core.AppReviewConfig;
import app.core.AppSettings;

import app.pay.UserOrderService;
import app.pay.WxLoginService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.threads.ThreadManager;

import app.log.Logger;

import app.media3.AppConfig;

import app.settings.KvStore;

/**
 * View fields stay null until initLayout assigns them, which is why several methods check them for
 * null before use.
 */
public class MeHomeController extends HomeController {
    private QMUITopBarLayout mTopBar;
    private QMUIGroupListView mGroupListView;
    private TextView mCopyrightTextView;
    private TextView mPrivacyTextView;
    private TextView mUserAgreementTextView;
    private TextView mDisclaimerTextView;
    /**
     * Context kept from the constructor. The debug item casts it to Activity, and the disclaimer
     * link builds its intent with it.
     */
    private Context mContext;
    private TextView mWebstieTextView;
    /**
     * Assigned in setupMenuItems. updateInviteVisibility and onEvent both do nothing while it is
     * still null.
     */
    private QMUICommonListItemView mInviteItem;
    private LinearLayout mVipAreaLayout;
    private LinearLayout mPayStatusLayout;
    private LinearLayout privacyLayout;
    private LinearLayout mLoginStatusLayout;
    private ImageView mUserAvatarImageView;
    private TextView mUserNicknameTextView;
    private TextView mLoginStatusTextView;
    private Button mLoginButton;
    private ImageView mVipStatusImageView;
    private TextView mVipRemainTextView;

    /**
     * Its detail text is set when the item is built and set again on every onResume.
     */
    private QMUICommonListItemView mVideoItem;

    public MeHomeController(Context context) {
        super(context);
        mContext = context;
    }

    private void setCopyRightText(UserOrderModel userOrderModel) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy", Locale.CHINA);
        String formatString = String.format(BaseApplication.getContext().getResources().getString(R.string.copyright_format), simpleDateFormat.format(new Date()));
        String version = "";
        if (userOrderModel != null) {
            version = userOrderModel.getCode() == 200 ? "V" : "v";
        }
        formatString = formatString + version + "1.9.7O";
        mCopyrightTextView.setText(formatString);
    }

    @Override
    protected String getTitle() {
        return BaseApplication.getContext().getResources().getString(R.string.home_tab_me);
    }

    /**
     * Gives every section the same look: a left icon width of 20dp converted to pixels, and the
     * list_section_space dimension as the separator inset on both sides.
     */
    private void applyListItemStyle(QMUIGroupListView.Section listSection) {
        int sharePadding = ScreenUtils.dp2px(getContext(), 20);
        int listSpace = getResources().getDimensionPixelSize(R.dimen.list_section_space);
        listSection.setLeftIconSize(sharePadding, -2);
        listSection.setMiddleSeparatorInset(listSpace, listSpace);
    }
    /**
     * Returns silently when there is no top activity, so a tap in that state does nothing.
     */
    private void openLoginInfo(){
        if(getTopActivity() == null){
            return;
        }

        Intent intent = new Intent(getTopActivity(), LoginInfoActivity.class);
        getTopActivity().startActivity(intent);
    }
    /**
     * Opens the about screen, then reports an "about_click" action under the "about_page" event.
     */
    private void openAbout(){
        getTopActivity().startActivity(new Intent(getTopActivity(), AboutActivity.class));
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "about_click");
        EventReportUtil.reportEvent("about_page", map);
    }
    /**
     * Does nothing in review mode. When the user is not logged in, it sends a login auth request
     * instead of opening the invite screen. When logged in, it opens the screen only if a top
     * activity exists.
     */
    private void openInvite(){
        if (AppReviewConfig.isAppInReview()) {
            return;
        }

        if (!UserOrderService.getInstance().isLogin()) {
            WxLoginService.getInstance().sendAuthRequest();
        } else if(getTopActivity() != null){
            Intent intent = new Intent(getTopActivity(), InviteActivity.class);
            getTopActivity().startActivity(intent);
        }
    }
    /**
     * Used by the login status area. The separate login button calls openLoginInfo directly and
     * skips this login check.
     */
    private void checkLoginAndOpenInfo() {
        if (!UserOrderService.getInstance().isLogin()) {
            WxLoginService.getInstance().sendAuthRequest();
        } else {
            openLoginInfo();
        }
    }
    /**
     * Opens settings, then reports a "setting_click" action under "about_page"; the created-image
     * and feedback openers follow the same pattern with their own action names.
     */
    private void openSettings(){
        getTopActivity().startActivity(new Intent(getTopActivity(), SettingActivity.class));
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "setting_click");
        EventReportUtil.reportEvent("about_page", map);
    }
    /**
     * Opens the name-format screen reached from the video format menu item, and is a no-op when
     * there is no top activity.
     */
    private void openNameFormat(){
        if(getTopActivity() == null){
            return;
        }

        Intent intent = new Intent(getTopActivity(), NameFormatActivity.class);
        getTopActivity().startActivity(intent);
    }
    private void openCreatedImage(){
        getTopActivity().startActivity(new Intent(getTopActivity(), CreatedImageActivity.class));
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "createdimage_click");
        EventReportUtil.reportEvent("about_page", map);
    }
    private void openFeedback(){
        getTopActivity().startActivity(new Intent(getTopActivity(), FeedbackActivity.class));
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "feedback_click");
        EventReportUtil.reportEvent("about_page", map);
    }

    private void setupLegalLinks() {
        if (AppConstants.isFeatureEnabled() == false) {

            privacyLayout.setVisibility(View.VISIBLE);
              // 设置隐私协议
            mPrivacyTextView.setText("《"+BaseApplication.getContext().getResources().getString(R.string.about_app_privacy)+"》");
            mPrivacyTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(getTopActivity(), PrivacyActivity.class);
                    // KEY_DISPLAY_HTML tells PrivacyActivity which document to show: 1 for the
                    // privacy text here, 2 for the user agreement and 3 for the disclaimer below.
                    mIntent.putExtra("KEY_DISPLAY_HTML", 1);
                    getTopActivity().startActivity(mIntent);
                }
            });
            //设置用户协议
            mUserAgreementTextView.setText("《"+BaseApplication.getContext().getResources().getString(R.string.about_user_agreement)+"》");
            mUserAgreementTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(getTopActivity(), PrivacyActivity.class);
                    mIntent.putExtra("KEY_DISPLAY_HTML", 2);
                    getTopActivity().startActivity(mIntent);
                }
            });
            // 设置免责声明
            mDisclaimerTextView.setText("《"+BaseApplication.getContext().getResources().getString(R.string.about_disclaimer)+"》");
            mDisclaimerTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(mContext, PrivacyActivity.class);
                    mIntent.putExtra("KEY_DISPLAY_HTML", 3);
                    getTopActivity().startActivity(mIntent);
                }
            });
            // 长按隐私协议配置测试环境
            mPrivacyTextView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    TestEnvironment.configureTestMode(activity);
                    return false;
                }
            });


            // The website text opens the webview activity and passes a fixed address under the
            // "URL" extra.
            mWebstieTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, WebviewActivity.class);
                    intent.putExtra("URL","https://beian.miit.gov.cn/");
                    activity.startActivity(intent);
                }
            });

        }else{
            privacyLayout.setVisibility(View.GONE);
        }
        setCopyRightText(null);
    }
    /**
     * Builds up to five sections: invite, features, utilities, about, and a debug section. Each is
     * styled and then added with addTo, and the order of the addTo calls sets the order on screen.
     */
    private void setupMenuItems() {
        // 50dp converted to pixels, used as the maximum height of each menu item.
        int menuIconSize = ScreenUtils.dp2px(getContext(), 50);

        // ===== 分组1：邀请码 =====
        QMUIGroupListView.Section inviteSection = QMUIGroupListView.newSection(getContext());

        mInviteItem = mGroupListView.createItemView(BaseApplication.getContext().getResources().getString(R.string.me_title_invite));
        mInviteItem.setImageDrawable(getResources().getDrawable(R.mipmap.icon_me_invite));
        mInviteItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        mInviteItem.setTipPosition(QMUICommonListItemView.TIP_POSITION_LEFT);
        mInviteItem.setMaxHeight(menuIconSize);
        // The invite item always starts with a red dot; nothing in this class clears it.
        mInviteItem.showRedDot(true);
        inviteSection.addItemView(mInviteItem,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInvite();
            }
        });

        applyListItemStyle(inviteSection);
        inviteSection.addTo(mGroupListView);
        // Must run after mInviteItem is assigned above; an earlier call would return at its null
        // check and leave the item visible in review mode.
        updateInviteVisibility();

        // ===== 分组2：生成图片 + 视频名称改格式 + 设置 =====
        QMUIGroupListView.Section featureSection = QMUIGroupListView.newSection(getContext());

        String createdImageName = BaseApplication.getContext().getResources().getString(R.string.me_title_createdimage);
        QMUICommonListItemView createdImageItem = mGroupListView.createItemView(createdImageName);
        createdImageItem.setImageDrawable(getResources().getDrawable(R.mipmap.icon_me_createdimage));
        createdImageItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        createdImageItem.setMaxHeight(menuIconSize);
        featureSection.addItemView(createdImageItem,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCreatedImage();
            }
        });

        String videoFormatName = BaseApplication.getContext().getResources().getString(R.string.me_title_video_format);
        mVideoItem = mGroupListView.createItemView(videoFormatName);
        // The detail text shows the name FileUtil generates for a sample "a.mp4". onResume
        // regenerates it.
        mVideoItem.setDetailText(FileUtil.generateFileName("", "a.mp4"));
        mVideoItem.setImageDrawable(getResources().getDrawable(R.mipmap.icon_format_video));
        mVideoItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        mVideoItem.setTipPosition(QMUICommonListItemView.TIP_POSITION_LEFT);
        mVideoItem.setMaxHeight(menuIconSize);
        
        featureSection.addItemView(mVideoItem,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNameFormat();
            }
        });


        String settingName = BaseApplication.getContext().getResources().getString(R.string.me_title_setting);
        QMUICommonListItemView settingItem = mGroupListView.createItemView(settingName);
        settingItem.setImageDrawable(getResources().getDrawable(R.mipmap.icon_me_setting));
        settingItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        settingItem.setMaxHeight(menuIconSize);
        featureSection.addItemView(settingItem,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettings();
            }
        });
        applyListItemStyle(featureSection);
        featureSection.addTo(mGroupListView);

        // ===== 分组3：问题反馈 + 评分推荐 =====
        QMUIGroupListView.Section utilitySection = QMUIGroupListView.newSection(getContext());

        String feedbackName = BaseApplication.getContext().getResources().getString(R.string.me_title_feedback);
        QMUICommonListItemView feedbackItem = mGroupListView.createItemView(feedbackName);
        feedbackItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        feedbackItem.setImageDrawable(getResources().getDrawable(R.mipmap.icon_me_qa));
        feedbackItem.setMaxHeight(menuIconSize);
        utilitySection.addItemView(feedbackItem,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFeedback();
            }
        });

        String ratingName = BaseApplication.getContext().getResources().getString(R.string.me_title_rating);
        QMUICommonListItemView ratingItem = mGroupListView.createItemView(ratingName);
        ratingItem.setImageDrawable(getResources().getDrawable(R.mipmap.icon_me_rate));
        ratingItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        ratingItem.setMaxHeight(menuIconSize);
        utilitySection.addItemView(ratingItem,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the app market with the "about" source tag; the update item below uses
                // "update".
                MarketUtil.openAppMarket(getTopActivity(),null,"about");
            }
        });
        applyListItemStyle(utilitySection);
        utilitySection.addTo(mGroupListView);

        // ===== 分组4：版本更新 + 关于我们 =====
        QMUIGroupListView.Section aboutSection = QMUIGroupListView.newSection(getContext());

        // The update item appears only when the stored "appVersion" value is above 197. For
        // example, 198 formats "198" into me_title_update_app and shows a red dot, while 197 adds
        // no item.
        int currentVersionCode = AppSettings.getInstance().getInt("appVersion");
        if (currentVersionCode > 197) {
            String updateTitle = String.format(Locale.US,BaseApplication.getContext().getResources().getString(R.string.me_title_update_app),""+currentVersionCode);
            QMUICommonListItemView updateItem = mGroupListView.createItemView(updateTitle);
            updateItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
            updateItem.setImageDrawable(getResources().getDrawable(R.mipmap.icon_me_qa));
            updateItem.setTipPosition(QMUICommonListItemView.TIP_POSITION_LEFT);
            updateItem.showRedDot(true);
            updateItem.setMaxHeight(menuIconSize);
            aboutSection.addItemView(updateItem,new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MarketUtil.openAppMarket(getTopActivity(),null,"update");
                }
            });
        }

        String aboutText = BaseApplication.getContext().getResources().getString(R.string.me_title_about);
        QMUICommonListItemView aboutItem = mGroupListView.createItemView(aboutText);
        aboutItem.setImageDrawable(getResources().getDrawable(R.mipmap.icon_me_sub_about));
        aboutItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        aboutItem.setMaxHeight(menuIconSize);
        aboutSection.addItemView(aboutItem,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               openAbout();
            }
        });
        applyListItemStyle(aboutSection);
        aboutSection.addTo(mGroupListView);

        // ===== 分组5：测试工具 =====
        QMUIGroupListView.Section testSection = QMUIGroupListView.newSection(getContext());

        if (BaseApplication.isDebug() == true) {
            QMUICommonListItemView testItem = mGroupListView.createItemView("edit_debug");
            testSection.addItemView(testItem,new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a detail config for the debug entry. If the sample camera file exists
                    // it is loaded into the audio data; otherwise an empty AudioExtractData is
                    // passed on.
                    DetailUnitConf detailUnitConf = new DetailUnitConf();
                    detailUnitConf.setType(999);
                    detailUnitConf.addFlag(5);
                    detailUnitConf.setOutFileEndWith("a_debug");
                    detailUnitConf.setTitle("debug");
                    detailUnitConf.setIcon(R.mipmap.icon_debug);

                    File testFile = new File("/storage/emulated/0/DCIM/Camera/VID20191021200019.mp4");
                    AudioExtractData audioData = new AudioExtractData();
                    if (testFile.exists()) {
                        audioData = AudioExtractData.fromFile(testFile,
                                "/storage/emulated/0/DCIM/Camera/VID20191021200019.mp4");
                    }

                    AudioAdapter.ItemData itemData = new AudioAdapter.ItemData();
                    itemData.audioData = audioData;

                    // Casts mContext to Activity, so this path expects the controller to have been
                    // built with an Activity context; any other context throws ClassCastException
                    // here.
                    DetailLauncher.startDetailActivity(
                            (Activity) mContext,
                            detailUnitConf,
                            itemData,
                            null);
                }
            });

            QMUICommonListItemView vipItem = mGroupListView.createItemView("付费");
            testSection.addItemView(vipItem,new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipPurchaser.showVipDialog(getTopActivity(), "ME_PAGE_TEST");
                }
            });

            QMUICommonListItemView loginItem = mGroupListView.createItemView("登录");
            testSection.addItemView(loginItem,new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WxLoginService.getInstance().sendAuthRequest();
                }
            });

            QMUICommonListItemView videoAdItem = mGroupListView.createItemView("激励视频");
            testSection.addItemView(videoAdItem,new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getTopActivity().startActivity(new Intent(getTopActivity(), RewardAdActivity.class));
                }
            });
            applyListItemStyle(testSection);
            testSection.addTo(mGroupListView);
        }
    }

    /**
     * Both views come from findViewById and are null-checked so a layout without them still works.
     */
    private void setupClickListeners() {
        if (mLoginStatusLayout != null) {
            mLoginStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Not logged in sends a login auth request; logged in opens the login info
                    // screen.
                    checkLoginAndOpenInfo();
                }
            });
        }

        if (mLoginButton != null) {
            mLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLoginInfo();
                }
            });
        }
    }


    /**
     * Sets the title and resizes the inner top bar to the top_bar_height dimension in pixels, then
     * adds the shared top icon from the base class.
     */
    private void setupTopBar() {
        mTopBar.setTitle(getTitle());

        // 设置topbar的属性，这里单位是像素
        ViewGroup.LayoutParams topBarParams = mTopBar.getTopBar().getLayoutParams();
        topBarParams.height = activity.getResources().getDimensionPixelSize(R.dimen.top_bar_height);
        mTopBar.getTopBar().setLayoutParams(topBarParams);
        addTopIcon(mTopBar);

    }

    /**
     * Inflates the layout into this controller and collects view references before any setup step
     * runs. The order of the steps matters: setupMenuItems must create mInviteItem before
     * setupVipArea, because the first updateVipState call runs updateInviteVisibility.
     */
    @Override
    protected void initLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.me_home_controller, this);
        mTopBar = findViewById(R.id.topbar);
        mGroupListView = findViewById(R.id.groupListView);

        // 初始化协议链接
        privacyLayout = findViewById(R.id.privacy_layout);
        mPrivacyTextView = findViewById(R.id.about_policy);
        mUserAgreementTextView =  findViewById(R.id.about_agreement);
        mDisclaimerTextView= findViewById(R.id.about_disclaimer);
        mCopyrightTextView = findViewById(R.id.about_copyright);
        mWebstieTextView = findViewById(R.id.about_website);

        // 会员区域控件
        mVipAreaLayout = findViewById(R.id.me_vip_area);
        mLoginStatusLayout = findViewById(R.id.login_status_area);
        mUserAvatarImageView = findViewById(R.id.user_avatar);
        mUserNicknameTextView = findViewById(R.id.user_nickname);
        mLoginStatusTextView = findViewById(R.id.login_status_text);
        mLoginButton = findViewById(R.id.login_button);
        mPayStatusLayout = findViewById(R.id.pay_status_area);
        mVipStatusImageView = findViewById(R.id.vip_status_icon);
        mVipRemainTextView = findViewById(R.id.vip_remain_time);
        

        // Registered here and unregistered in onDestroy, so onEvent only receives invite events
        // between those two calls.
        EventBus.getDefault().register(this);

        // 设置相关功能
        setupTopBar();
        setupLegalLinks();
        setupClickListeners();
        setupMenuItems();
        setupVipArea();
    }

    /**
     * Hides the invite item in review mode and shows it otherwise. Called after the item is built,
     * on resume and on each order update, so a change in review state appears at those points.
     */
    private void updateInviteVisibility() {
        if (mInviteItem == null) {
            return;
        }
        mInviteItem.setVisibility(AppReviewConfig.isAppInReview() ? View.GONE : View.VISIBLE);
    }



    /**
     * Called by EventBus for each InviteEvent. It stores the award text as the brand and sets the
     * invite title to the base title plus "-" and that text; for example, the text "X" gives the
     * invite title followed by "-X". An empty text leaves the plain title, and the whole step is
     * skipped while the invite item does not exist yet.
     */
    @Subscribe
    public void onEvent(InviteEvent event) {
        if (event != null && event.inviteInfo != null) {
            if(mInviteItem != null) {
                AppConfig.setBrand(event.inviteInfo.invite_award_desc);
                // 标题后追加邀请奖励描述
                String brandName;
                brandName = TextUtils.isEmpty(event.inviteInfo.invite_award_desc) ? "" : "-"+event.inviteInfo.invite_award_desc;
                String featureIntroduce = BaseApplication.getContext().getResources().getString(R.string.me_title_invite);
                String inviteTitle = featureIntroduce+brandName;
                mInviteItem.setText(inviteTitle);
            }
        }
    }

    /**
     * Rechecks review visibility and regenerates the sample file name, so the detail text shows
     * whatever FileUtil produces at the moment the page resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateInviteVisibility();
        if(mVideoItem != null) {
            mVideoItem.setDetailText(FileUtil.generateFileName("", "a.mp4"));
        }
    }


    /**
     * Undoes the registration made in initLayout, so this controller stops receiving invite
     * events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing but log when the model is null or the member area was not found. Otherwise, the
     * paid flag sets the status icon's selected state and picks the text and color: remaining time
     * for members, a fixed prompt for non-members.
     */
    @Override
    public void updateVipState(UserOrderModel userOrderModel) {
        super.updateVipState(userOrderModel);

        // 处理会员UI
        if (userOrderModel != null && mVipAreaLayout != null) {
            boolean isVip = userOrderModel.isPayed();
            mVipStatusImageView.setSelected(isVip);

            if (isVip) {
                String vipstatus = TimeFormatUtil.formatRemainingTime(userOrderModel.getTimeLeft());
                mVipRemainTextView.setText("剩余"+ vipstatus);
                mVipRemainTextView.setTextColor(activity.getResources().getColor(R.color.COLOR_AC70));

            } else {
                mVipRemainTextView.setText(activity.getResources().getString(R.string.COLOR_vip4));
                mVipRemainTextView.setTextColor(activity.getResources().getColor(R.color.COLOR_vip3));
            }
            // Review mode hides the member, login and pay areas. One specific ad scene value shows
            // the member and login areas again but keeps the pay area hidden. Outside review mode
            // all three are shown.
            if (AppReviewConfig.isAppInReview()) {
                mVipAreaLayout.setVisibility(View.GONE);
                mLoginStatusLayout.setVisibility(View.GONE);
                mPayStatusLayout.setVisibility(View.GONE);
                if(AppConfig.getAdScene().equals("VIVO_A")) {
                    mVipAreaLayout.setVisibility(View.VISIBLE);
                    mLoginStatusLayout.setVisibility(View.VISIBLE);
                }
            } else {
                mVipAreaLayout.setVisibility(View.VISIBLE);
                mLoginStatusLayout.setVisibility(View.VISIBLE);
                mPayStatusLayout.setVisibility(View.VISIBLE);
            }
            updateInviteVisibility();
            // 显示版权信息
            setCopyRightText(userOrderModel);
            // 显示用户信息
            updateUserInfo(userOrderModel);
            
            // Reports "1" or "0" depending on whether the member area ended up visible after the
            // review-mode rules above.
            HashMap<String, String> map = new HashMap<>();
            map.put("isShowVip", mVipAreaLayout.getVisibility() == View.VISIBLE ? "1" : "0");
            EventReportUtil.reportEvent("user_order", map);
        } else {
            Logger.info("HomeMeController", "updateUserOrder is return");
        }
    }

    /**
     * Taps on the member area open the purchase dialog and report a "pay_click" event with refer
     * "home_about".
     */
    private void setupVipArea() {
        mVipAreaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击支付区域跳转到VIP购买页面
                VipPurchaser.showVipDialog(activity,"ME_PAGE_VIP_AREA");
                HashMap<String, String> map = new HashMap<>();
                map.put("refer", "home_about");
                EventReportUtil.reportEvent("pay_click", map);
            }
        });

        // 初始化时加载当前会员信息
        updateVipState(UserOrderService.getInstance().getUserOrder());
    }

    /**
     * Stops early when any needed view or the model is null. It starts from the logged-out texts
     * and replaces them only for a logged-in, non-released user who has an avatar URL.
     */
    @SuppressLint("CheckResult")
    public void updateUserInfo(UserOrderModel userOrderModel) {

        if (mLoginStatusLayout == null || mUserAvatarImageView == null || mUserNicknameTextView == null || mLoginStatusTextView == null || userOrderModel == null) {
            return;
        }

        // 默认显示登出状态
        String nickname = "请登录账号";
        String loginStatus = "点击立刻微信登录";
        boolean isLoggedIn = UserOrderService.getInstance().isLogin();
        boolean isLoginOut = userOrderModel.isRelease();

        // A released order stores the logged-out flag, sets the stored paid flag to false and
        // clears the order. It also forces the logged-out texts and the default avatar below.
        if (isLoginOut) {
            KvStore.getInstance().putBoolean("APP_IS_LOGIN_OUT_ACCOUT", true);
            KvStore.getInstance().putBoolean("IS_PAYED",false);
            UserOrderService.getInstance().clearOrder();
        }


        if (isLoggedIn && !isLoginOut && !TextUtils.isEmpty(userOrderModel.getHeadimgUrl())) {
            nickname = "" + userOrderModel.getNickName();

            // Loads the avatar with submit() and a listener rather than into the view. The
            // listener posts the drawable to the main handler, so the ImageView is always updated
            // on the main thread. A failed load leaves the current avatar unchanged.
            Glide.with(BaseApplication.getContext()).load(userOrderModel.getHeadimgUrl()).addListener(new RequestListener<Drawable>() {
                @SuppressLint("CheckResult")
                @Override
                public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                    ThreadManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {

                            mUserAvatarImageView.setImageDrawable(resource);
                        }
                    });
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                    return false;
                }
            }).submit();

            // The logged-in status text is set right away, before the avatar finishes loading.
            loginStatus = "已第三方微信登录";

        } else {
            // 显示默认头像
            mUserAvatarImageView.setImageResource(R.drawable.default_avatar);
        }

        // 更新UI
        mUserNicknameTextView.setText(nickname);
        mLoginStatusTextView.setText(loginStatus);
    }
}
