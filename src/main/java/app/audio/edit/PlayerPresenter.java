/*
 * Drives audio playback through the player view. onCreate loads the audio; onResume resumes
 * playback, while onPause and release pause it. onEvent maps a set of event ids to view calls for
 * the progress listener, start, pause, resume, seek and volume. invoke reports whether the view is
 * playing.
 */
package app.audio.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drarinex.musciextract.player.AudioView;

import app.editor.base.BaseEditPresenter;
import app.detail.PresenterContext;
import app.detail.part.PlayerPartView;

public class PlayerPresenter extends BaseEditPresenter<PlayerPartView> {

    public PlayerPresenter(Activity activity, PresenterContext callback){
        super(activity,callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        view.loadAudio();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        view.resumePlayback();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paused with the screen; onResume starts it again.
        view.pausePlayback();
    }

    @Override
    public void release() {
        super.release();
        view.pausePlayback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public <T> T invoke(long id, Object... args) {
        if(id == 268435584L){
            // The boolean is boxed through Object so the generic cast compiles, and callers
            // receive a Boolean.
            return (T)(Object) view.isPlaying();
        }
        return null;
    }

    @Override
    public void onEvent(long type, Object... obj) {
        if(type == 268435458L) {
            // Every branch checks view for null before using it, so an event that arrives without
            // a view only reaches super.onEvent.
            if(view!=null){
                AudioView.OnProgressListener listener = (AudioView.OnProgressListener) obj[0];
                view.setProgressListener(listener);
            }
        }else if(type == 268435460L){
            if(view!=null){
                view.startPlayback();
            }
        }else if(type == 268435464L){
            if(view!=null){
                view.pausePlayback();
            }
        }else if(type == 268435472L){
            if(view!=null){
                view.resumePlayback();
            }
        }else if(type == 268435488L){
            if(view!=null){
                // obj[0] must be a boxed Long here, and a boxed Float for volume; a boxed Integer
                // or Double throws ClassCastException on unboxing.
                long seekTo = (long) obj[0];
                view.seekTo(seekTo);
            }
        }else if(type == 268435520L){
            if(view!=null){
                float volume = (float) obj[0];
                view.setVolume(volume);
            }
        }
        // Runs for every event type, matched or not.
        super.onEvent(type, obj);
    }
 }
