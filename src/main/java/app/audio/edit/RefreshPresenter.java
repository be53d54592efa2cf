/*
 * Forwards event 4194306L to the top bar view's onMoreUnitClick and leaves every other lifecycle
 * call and event to the base presenter; invoke always returns null.
 */
package app.audio.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.editor.base.BaseEditPresenter;
import app.detail.PresenterContext;
import app.detail.part.DetailTopBarPanel;

public class RefreshPresenter extends BaseEditPresenter<DetailTopBarPanel> {

    public RefreshPresenter(Activity activity, PresenterContext callback){
        super(activity,callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);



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
    public void onEvent(long type, Object... obj) {
        if(type == 4194306L) {
            // A null view skips the click, but super.onEvent still runs for this type too.
            if(view!=null){
                view.onMoreUnitClick();
            }
        }
        super.onEvent(type, obj);
    }

    @Override
    public <T> T invoke(long id, Object... args) {

        return null;
    }
}
