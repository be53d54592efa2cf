/*
 * Presenter for the operation part view. Every lifecycle, event and activity-result override only
 * calls the base class, and invoke returns null for any api code. Its one action, refreshState,
 * dispatches code 4194306L through the shared presenter callback.
 */
package app.audio.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.editor.base.BaseEditPresenter;
import app.detail.PresenterContext;
import app.detail.part.OperationPartView;

public class FeaturePresenter extends BaseEditPresenter<OperationPartView> {
    public FeaturePresenter(Activity activity, PresenterContext presenterContext) {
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

    public void refreshState() {
        // Dispatches a code with no arguments and no return value, unlike the invoke calls the
        // other presenters make.
        callback.dispatch(4194306L);
    }

}
