/*
 * Presenter for the audio cut part that answers one request key by returning the view's audio
 * holder; all lifecycle methods only forward to BaseEditPresenter.
 */
package app.audio.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.detail.part.AudioCutPart;
import app.editor.base.BaseEditPresenter;
import app.detail.PresenterContext;

public class FadeInfoPresenter extends BaseEditPresenter<AudioCutPart> {
    public FadeInfoPresenter(Activity activity, PresenterContext callback) {
        super(activity, callback);
    }

    @Override
    public <T> T invoke(long reqKey, Object... args) {
        // This key has the same value that PartVideoCutPresenter.cutAudioSegment passes to
        // callback.query when it reads a FileFadeInfo. Because the cast is unchecked, a caller
        // expecting another type fails with ClassCastException at its own assignment.
        if (reqKey == 70368744177666L) {
            return (T) view.getAudioHolder();
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent request) {
        super.onActivityResult(requestCode, resultCode, request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(long reqKey, Object... i) {
        super.onEvent(reqKey, i);
    }
}
