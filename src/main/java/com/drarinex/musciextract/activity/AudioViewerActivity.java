/*
 * Plays one audio file whose path arrives in the AUDIO_VIDEO_PATH intent extra, using an AudioView
 * from the layout under a top bar whose back button finishes the activity. onCreate loads the file
 * and starts playback. The pause, resume and destroy callbacks forward to the view as pause,
 * resume and release.
 */
package com.drarinex.musciextract.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.github.zalvetra.R;
import com.drarinex.musciextract.base.BaseActivity;
import com.drarinex.musciextract.player.AudioView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AudioViewerActivity extends BaseActivity {
    private Context context;
    private AudioView audioView;
    private String audioPath;
    private QMUITopBarLayout topBarLayout;

    private void initTopBar() {
        topBarLayout = findViewById(R.id.topbar);
        
        // 设置 TopBar 高度
        ViewGroup.LayoutParams params = topBarLayout.getTopBar().getLayoutParams();
        params.height = getResources().getDimensionPixelSize(R.dimen.top_bar_height);
        topBarLayout.getTopBar().setLayoutParams(params);
        
        // 设置返回按钮
        topBarLayout.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        // 设置标题
        topBarLayout.setTitle("Audio Viewer");
    }

    public void loadAudio() {
        // With no view or an empty path, nothing is set or started and the screen stays idle;
        // every other control method also checks the view for null.
        if (audioView == null || TextUtils.isEmpty(audioPath)) {
            return;
        }
        audioView.setAudioPath(audioPath);
        startAudio();
    }

    public void pauseAudio() {
        // The field is copied to a local before the null check, a pattern shared by all four
        // control methods.
        AudioView audioView = this.audioView;
        if (audioView != null) {
            audioView.pause();
        }
    }

    public void releaseAudio() {
        AudioView audioView = this.audioView;
        if (audioView != null) {
            audioView.release();
        }
    }

    public void resumeAudio() {
        AudioView audioView = this.audioView;
        if (audioView != null) {
            audioView.resumePlayback();
        }
    }

    public void startAudio() {
        AudioView audioView = this.audioView;
        if (audioView != null) {
            audioView.start();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.activity_audio_viewer);
        this.audioView = findViewById(R.id.audio_player);
        // The path is read before initTopBar and loadAudio run, so loadAudio sees it.
        this.audioPath = getIntent().getStringExtra("AUDIO_VIDEO_PATH");
        
        initTopBar();
        loadAudio();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release is only reached from onDestroy, while pause and resume may repeat many times
        // before it.
        releaseAudio();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseAudio();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeAudio();
    }
}
