package com.drarinex.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drarinex.common.R;
import com.drarinex.musciextract.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Shows one of the app's documents, chosen by the "KEY_DISPLAY_HTML" extra: 1 privacy policy,
 * 2 user agreement, 3 disclaimer, 4 VIP service agreement, 5 personal information collection
 * list, 6 third-party SDK list. Any other value shows the privacy policy.
 */
public class PrivacyActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        int type = getIntent() != null ? getIntent().getIntExtra("KEY_DISPLAY_HTML", 1) : 1;
        int titleRes;
        int textRes;
        switch (type) {
            case 2:
                titleRes = R.string.privacy_doc_agreement_title;
                textRes = R.string.privacy_doc_agreement;
                break;
            case 3:
                titleRes = R.string.privacy_doc_disclaimer_title;
                textRes = R.string.privacy_doc_disclaimer;
                break;
            case 4:
                titleRes = R.string.privacy_doc_vip_title;
                textRes = R.string.privacy_doc_vip;
                break;
            case 5:
                titleRes = R.string.privacy_doc_collection_title;
                textRes = R.string.privacy_doc_collection;
                break;
            case 6:
                titleRes = R.string.privacy_doc_sdk_title;
                textRes = R.string.privacy_doc_sdk;
                break;
            default:
                titleRes = R.string.privacy_doc_policy_title;
                textRes = R.string.privacy_doc_policy;
                break;
        }
        QMUITopBarLayout topBar = findViewById(R.id.privacy_topbar);
        topBar.setTitle(getString(titleRes));
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textView = findViewById(R.id.privacy_text);
        textView.setText(textRes);
    }
}
