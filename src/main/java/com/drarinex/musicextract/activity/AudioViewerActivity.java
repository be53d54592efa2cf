/*
 * Plays one audio file on a screen with a back-arrow top bar. The file path comes from the
 * AUDIO_VIDEO_PATH intent extra, and onCreate loads and starts it. After that the activity
 * lifecycle drives the AudioView: pause in onPause, resume in onResume, release in onDestroy. Each
 * player call is skipped when the view is null.
 */
package com.drarinex.musicextract.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.drarinex.musciextract.R;
import com.drarinex.musicextract.base.BaseActivity;
import com.drarinex.musicextract.player.AudioView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AudioViewerActivity extends BaseActivity {

    private AudioView audioView;
    private QMUITopBarLayout topBar;
    private String audioPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_viewer_layout);
        audioView = (AudioView)findViewById(R.id.audio_player);
        // May be null; loadAudioAndPlay then does nothing.
        audioPath = getIntent().getStringExtra("AUDIO_VIDEO_PATH");
        initTopBar();
        // Android calls onResume after onCreate, so resumePlayer follows this start on first
        // display.
        loadAudioAndPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumePlayer();
    }

    public void pausePlayer() {
        if (audioView != null) {
            audioView.pause();
        }
    }

    public void releasePlayer() {
        if (audioView != null) {
            audioView.release();
        }
    }

    public void resumePlayer() {
        if (audioView != null) {
            audioView.resume();
        }
    }

    public void loadAudioAndPlay() {
        // A null or empty path leaves the view without a source and skips start.
        if (audioView != null && !TextUtils.isEmpty(audioPath)) {
            audioView.setAudioPath(audioPath);
            startPlayer();
        }
    }

    public void startPlayer() {
        if (audioView != null) {
            audioView.start();
        }
    }

    private void initTopBar() {
        topBar = (QMUITopBarLayout)findViewById(R.id.topbar);
        ViewGroup.LayoutParams layoutParams = topBar.getTopBar().getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.top_bar_height);
        topBar.getTopBar().setLayoutParams(layoutParams);
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A fixed English title, not a string resource.
        String AudioViewer = "Audio Viewer";
        topBar.setTitle(AudioViewer);
    }
}
