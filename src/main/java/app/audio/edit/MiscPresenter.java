/*
 * Presenter that adds nothing to the base lifecycle. Its only own behavior is in invoke, which
 * returns the view's data for one action code and null for every other code. Each lifecycle and
 * result hook simply calls the base implementation.
 */
package app.audio.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.detail.PresenterContext;
import app.detail.part.MiscView;
import app.editor.base.BaseEditPresenter;

public class MiscPresenter extends BaseEditPresenter<MiscView> {

    public MiscPresenter(Activity activity, PresenterContext presenterContext) {
        super(activity, presenterContext);
    }

    @Override
    public <T> T invoke(long action, Object...args) {
        if (action == 288230376151711746L) {
            // The view's data is cast to the caller's type without a check.
            return (T) view.getData();
        }
        return null;
    }

    @Override
    public void onEvent(long action, Object...args) {
        super.onEvent(action, args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
