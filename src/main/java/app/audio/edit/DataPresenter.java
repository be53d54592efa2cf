/*
 * Exposes the color data of its view to other parts through invoke; every lifecycle hook only
 * forwards to the base presenter.
 */
package app.audio.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.detail.PresenterContext;
import app.editor.base.BaseEditPresenter;
import app.detail.part.ColorPickerPart;

/**
 * ColorPicker控制器
 */

public class DataPresenter extends BaseEditPresenter<ColorPickerPart> {

    public DataPresenter(Activity activity, PresenterContext callback) {
        super(activity, callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public <T> T invoke(long key, Object... args) {
        // Only key 140737488355330 is answered, with view.getColorData() cast unchecked to the
        // caller's type; any other key returns null.
        if (key ==  140737488355330L) {
            return (T)view.getColorData();
        }
        return null;
    }

    @Override
    public void onEvent(long what, Object... args) {
        super.onEvent(what, args);
    }
}
