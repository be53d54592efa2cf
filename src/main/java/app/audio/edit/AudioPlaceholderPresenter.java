/*
 * Presenter attached to a RingtonePartView that adds no behaviour of its own. Every lifecycle,
 * event and activity-result override only calls the base class, and invoke returns null for any
 * api code.
 */
package app.audio.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.editor.base.BaseEditPresenter;
import app.detail.PresenterContext;
import app.detail.part.RingtonePartView;

public class AudioPlaceholderPresenter extends BaseEditPresenter<RingtonePartView> {
    public AudioPlaceholderPresenter(Activity activity, PresenterContext presenterContext) {
        super(activity, presenterContext);
    }

    @Override
    public <T> T invoke(long api, Object... parms) {
        return null;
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
    public void onEvent(long api, Object... parms) {
        super.onEvent(api, parms);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
