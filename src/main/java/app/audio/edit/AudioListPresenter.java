/*
 * Presenter for a FramesPart view. Its only behaviour beyond the base class is in onEvent, which
 * passes a frame list to the view. The lifecycle overrides just forward to BaseEditPresenter, and
 * invoke always returns null.
 */
package app.audio.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.editor.base.BaseEditPresenter;
import app.detail.PresenterContext;
import app.detail.part.FramesPart;

import java.util.ArrayList;

public class AudioListPresenter extends BaseEditPresenter<FramesPart> {
    public AudioListPresenter(Activity activity, PresenterContext callback) {
        super(activity, callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
    public <T> T invoke(long key, Object... args) {
        return null;
    }

    @Override
    public void onEvent(long key, Object... args) {
        // For this key, args[0] goes to setFrames as a raw ArrayList, and a null view skips it.
        // Every key, handled or not, still reaches super.onEvent.
        if (key == 1125899906842626L) {
            if (null != view) {
                // The raw cast does not check element types. A non-list args[0] throws
                // ClassCastException, and an empty args array throws before the cast.
                view.setFrames((ArrayList) args[0]);
            }
        }
        super.onEvent(key, args);
    }
}
