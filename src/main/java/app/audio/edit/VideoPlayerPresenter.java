/*
 * Drives a VideoPreviewPart's player from the lifecycle and from keyed events. onCreate starts
 * playback, onPause pauses a playing player and records that in resumePlayback, and onResume
 * restarts playback only when that flag is set. onEvent maps keys to the view's listener, start,
 * pause, resume, seek and volume calls. invoke reports the playing state for one key, and release
 * frees the player after the base release.
 */
package app.audio.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drarinex.musciextract.player.VideoView;

import app.editor.base.BaseEditPresenter;
import app.detail.PresenterContext;
import app.detail.part.VideoPreviewPart;

public class VideoPlayerPresenter extends BaseEditPresenter<VideoPreviewPart> {

    /**
     * Set only when onPause paused a playing view, and cleared by the next onResume.
     */
    private boolean resumePlayback;

    public VideoPlayerPresenter(Activity activity, PresenterContext callback) {
        super(activity, callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Playback is requested right after base creation; view is dereferenced here without a
        // null check.
        view.playMedia();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void release() {
        super.release();
        // The base release runs first, then the view's player is released.
        view.releasePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming pauses playback, except that playback which onPause paused starts again.
        if (resumePlayback) {
            resumePlayback = false;
            view.startPlayback();
        } else {
            view.pausePlayback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a player that is playing at pause time sets the flag, so a video that was already
        // paused stays paused on resume.
        if (view.isPlaying()) {
            resumePlayback = true;
            view.pausePlayback();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public <T> T invoke(long key, Object... args) {
        // Only this key returns a value, a Boolean from view.isPlaying(). Unlike in onEvent, view
        // is not null-checked here.
        if (key == 131200L) {
            return (T) Boolean.valueOf(view.isPlaying());
        }
        return null;
    }

    @Override
    public void onEvent(long key, Object... args) {
        // Each key casts args[0] to the type its view call expects, so a mismatched argument
        // throws ClassCastException. All keys then reach super.onEvent.
        if (key == 131074L) {
            if (null != view) {
                view.setProgressListener((VideoView.OnProgressListener) args[0]);
            }
        } else if (key == 131076L) {
            if (null != view) {
                view.startPlayback();
            }
        } else if (key == 131080L) {
            if (null != view) {
                view.pausePlayback();
            }
        } else if (key == 131088L) {
            if (null != view) {
                view.resumePlayback();
            }
        } else if (key == 131104L) {
            if (null != view) {
                // The seek position must be a boxed Long; an Integer argument fails the cast.
                view.seekPlayback((Long) args[0]);
            }

        } else if (key == 131136L) {
            if (null != view) {
                // The volume must be a boxed Float; a Double argument fails the cast.
                view.setPlayerVolume((Float) args[0]);
            }
        }
        super.onEvent(key, args);
    }

}
