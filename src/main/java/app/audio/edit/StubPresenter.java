/*
 * Presenter for an image-preview part that adds no behaviour of its own: every lifecycle and event
 * method passes straight to BaseEditPresenter.
 */
package app.audio.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.detail.part.ImagePreviewPart;
import app.editor.base.BaseEditPresenter;
import app.detail.PresenterContext;

public class StubPresenter extends BaseEditPresenter<ImagePreviewPart> {

    public StubPresenter(Activity activity, PresenterContext callback) {
        super(activity, callback);
    }

    /**
     * This presenter handles no invoke type; each call returns null, whatever the type or
     * arguments.
     */
    @Override
    public <T> T invoke(long type, Object... arg) {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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

    /**
     * Events are left wholly to the base class.
     */
    @Override
    public void onEvent(long type, Object... arg) {
        super.onEvent(type, arg);
    }
}
