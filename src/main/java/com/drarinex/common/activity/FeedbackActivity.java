/*
 * Collects a free-text feedback message and, on submit, writes it to the app log and reports it as
 * a "feedback" event tagged with the page type, then closes. onCreate stores the type and wires
 * the back and submit buttons. submit() checks the text and reports it, using the type stored in
 * onCreate.
 */
package com.drarinex.common.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.drarinex.common.R;
import com.drarinex.common.util.EventReportUtil;
import com.drarinex.musciextract.base.BaseActivity;
import com.kongzue.dialogx.dialogs.PopTip;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

import app.log.Logger;

/**
 * Lets the user write feedback. EXTRA_TYPE carries the feature page type it was opened from
 * (0 when opened from the Me page). The text is recorded in the log and as a "feedback" event.
 */
public class FeedbackActivity extends BaseActivity {
    public static final String EXTRA_TYPE = "EXTRA_TYPE";

    private int type;
    private EditText input;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Falls back to 0 both when the extra is absent and when there is no intent, so the report
        // always has a number to carry.
        type = getIntent() != null ? getIntent().getIntExtra(EXTRA_TYPE, 0) : 0;
        QMUITopBarLayout topBar = findViewById(R.id.feedback_topbar);
        topBar.setTitle(getString(R.string.feedback_title));
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        input = findViewById(R.id.feedback_input);
        findViewById(R.id.feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Trimming makes input of only spaces count as empty: "  " becomes "" and is refused
        // below. The null check covers an EditText with no Editable.
        String content = input.getText() == null ? "" : input.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            PopTip.show(getString(R.string.feedback_empty));
            return;
        }
        // Past the empty check, the order is log, report, thank-you tip, then finish, so both
        // records are made before the activity closes.
        Logger.info("FeedbackActivity", "feedback type:" + type + " content:" + content);
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        map.put("content", content);
        EventReportUtil.reportEvent("feedback", map);
        PopTip.show(getString(R.string.feedback_thanks));
        finish();
    }
}
