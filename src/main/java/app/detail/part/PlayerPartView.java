/*
 * Inflates an audio player panel and wraps its AudioView so callers can load, play, pause, seek,
 * change volume and release it. bindData only inflates the view; loadAudio must be called
 * afterwards to hand over the file path and start playback. Every control method does nothing when
 * the view was never inflated, so callers need no check of their own.
 */
package app.detail.part;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;

import app.audio.edit.PlayerPresenter;
import app.editor.base.BaseEditView;

import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;
import com.drarinex.musciextract.player.AudioView;
import com.drarinex.musciextract.player.PlayerDispatcher;

public class PlayerPartView extends BaseEditView<PlayerPresenter> {
    protected ViewStub viewStub;

    // audio player
    private AudioView audioView;

    @Override
    public void bindData(Activity activity, View parentView, DetailDataBuilder.DetailData audioData) {
        viewStub = parentView.findViewById(R.id.player_panel);
        detailData = audioData;
        if(viewStub != null) {
            viewStub.setLayoutResource(getLayoutId());
            View selfView = viewStub.inflate();
            if (selfView != null) {
                audioView = selfView.findViewById(R.id.audio_view);
            }
        }
    }

    public int getLayoutId() {
        return R.layout.player_panel_part;
    }

    public void loadAudio(){
        // Acts only when the view is inflated and the item holds AudioEditData. Any other data
        // type, or a missing item, leaves the player untouched and not started.
        if(audioView != null && detailData != null && detailData.getItemData() != null
                && detailData.getItemData().audioData != null && detailData.getItemData().audioData instanceof AudioEditData) {
            String path = ((AudioEditData)detailData.getItemData().audioData).path;
            audioView.setAudioPath(path);
            // option flag 128: register this view with the shared player dispatcher
            if (detailData.getConf().hasFlag(128)) {
                // The id is kept only in this local variable, not in a field.
                int playerId = PlayerDispatcher.getInstance().generateId();
                PlayerDispatcher.getInstance().register(playerId, audioView);
            }
            // Playback starts right after the path is set, whether or not the view was registered
            // with the dispatcher.
            startPlayback();
        }
    }

    public boolean isPlaying() {
        // Returns false rather than throwing when no view was inflated.
        if (audioView != null) {
            return audioView.isPlaying();
        }
        return false;
    }

    public void pausePlayback() {
        if (audioView != null) {
            audioView.pause();
        }
    }

    public void startPlayback() {
        if (audioView != null) {
            audioView.start();
        }
    }

    public void resumePlayback() {
        if (audioView != null) {
            audioView.resumePlayback();
        }
    }

    public void seekTo(long time) {
        if (audioView != null) {
            // The long is narrowed with an int cast, so any value above Integer.MAX_VALUE wraps
            // around before it reaches the view.
            audioView.seekTo((int) time);
        }
    }

    public void releasePlayer() {
        if (audioView != null) {
            audioView.release();
        }
    }

    public void setProgressListener(AudioView.OnProgressListener listener) {
        // A listener set before inflation is dropped, not kept for later.
        if (audioView != null) {
            audioView.setOnProgressListener(listener);
        }
    }

    public void setVolume(float volume) {
        if (audioView != null) {
            audioView.setVolume(volume);
        }
    }
}
