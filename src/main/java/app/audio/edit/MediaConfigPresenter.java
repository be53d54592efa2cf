/*
 * Serves the resize-size unit of a detail page: PresenterContext sends here any query whose
 * highest bit is 54, and invoke answers it from the bound FileResizePart view. Every lifecycle and
 * event hook only forwards to BaseEditPresenter.
 */
package app.audio.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.detail.part.FileResizePart;
import app.editor.base.BaseEditPresenter;
import app.detail.PresenterContext;

public class MediaConfigPresenter extends BaseEditPresenter<FileResizePart> {
    public MediaConfigPresenter(Activity activity, PresenterContext callback) {
        super(activity, callback);
    }

    @Override
    public <T> T invoke(long reqKey, Object... args) {

        // Key 2^54 + 2 asks for the current size and 2^54 + 4 for the current fps; any other key
        // returns null.
        if(reqKey == 18014398509481986L){
            return (T) view.currentSize();
        }else if(reqKey == 18014398509481988L){
            return (T) view.currentFps();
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
