/*
 * Bridges the split view and the shared callback. invoke with id 536870914L returns the view's
 * split data, and setOutFileList hands a list of out-file items to callback.dispatch under id
 * 1048592L.
 */
package app.audio.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drarinex.musciextract.module.detail.part.view.outfile.MultOutFileAdapter;

import java.util.ArrayList;

import app.editor.base.BaseEditPresenter;
import app.detail.PresenterContext;
import app.detail.part.SplitPartView;

public class OutFilePresenter extends BaseEditPresenter<SplitPartView> {

    public OutFilePresenter(Activity activity, PresenterContext callback){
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
        super.onEvent(type, obj);
    }

    @Override
    public <T> T invoke(long id, Object... args) {
        // Any other id returns null; the unchecked cast to T fails at the caller if it expects a
        // different type.
        if(id == 536870914L){
            return (T) view.getSplitData();
        }
        return null;
    }

    public void setOutFileList(ArrayList<MultOutFileAdapter.OutFileItem> list){
        ArrayList<MultOutFileAdapter.OutFileItem> outList = list;
        // The list is passed along as given, with no copy and no null check.
        callback.dispatch(1048592L,outList);
    }
}
