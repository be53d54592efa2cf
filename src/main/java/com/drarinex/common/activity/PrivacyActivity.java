/*
 * Maps an integer extra to a title string and an asset path, sets the title on the top bar and
 * loads the whole asset into one TextView. onCreate picks the document through the switch.
 * readDocument() then collects the asset's bytes in memory and decodes them. A failed read leaves
 * the text empty instead of closing the screen.
 */
package com.drarinex.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drarinex.common.R;
import com.drarinex.musciextract.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.log.Logger;

/**
 * Shows one of the app's documents, chosen by the "KEY_DISPLAY_HTML" extra: 1 privacy policy,
 * 2 user agreement, 3 disclaimer, 4 VIP service agreement, 5 personal information collection
 * list, 6 third-party SDK list. Any other value shows the privacy policy. The texts are plain
 * assets under docs/.
 */
public class PrivacyActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        // The default of 1 means the privacy policy. The switch has no case 1, so that value
        // reaches the policy through default, as 0, 7 or a negative value also do.
        int type = getIntent() != null ? getIntent().getIntExtra("KEY_DISPLAY_HTML", 1) : 1;
        int titleRes;
        String document;
        switch (type) {
            case 2:
                titleRes = R.string.privacy_doc_agreement_title;
                document = "docs/user_agreement.txt";
                break;
            case 3:
                titleRes = R.string.privacy_doc_disclaimer_title;
                document = "docs/disclaimer.txt";
                break;
            case 4:
                titleRes = R.string.privacy_doc_vip_title;
                document = "docs/vip_agreement.txt";
                break;
            case 5:
                titleRes = R.string.privacy_doc_collection_title;
                document = "docs/personal_info_collection.txt";
                break;
            case 6:
                titleRes = R.string.privacy_doc_sdk_title;
                document = "docs/third_party_sdk.txt";
                break;
            default:
                titleRes = R.string.privacy_doc_policy_title;
                document = "docs/privacy_policy.txt";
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
        textView.setText(readDocument(document));
    }

    /** The document's text, shipped as a plain UTF-8 asset; empty when it cannot be read. */
    private String readDocument(String document) {
        // try-with-resources closes the asset stream on both the normal path and the IOException
        // path.
        try (InputStream in = getAssets().open(document)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, and the loop also stops on 0. Each chunk
            // of up to 4096 bytes is written with its real length n, so a short last read adds no
            // stale buffer bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoding once, after all bytes are collected, keeps a multi-byte UTF-8 character
            // intact when it is split across two chunks.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // The failure is only logged. The empty string returned below makes the page show
            // blank text under the chosen title.
            Logger.info("PrivacyActivity", "document not readable: " + document + " " + e);
            return "";
        }
    }
}
