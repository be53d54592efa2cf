/*
 * Base for edit views that holds the activity, root view, detail data and presenter; the presenter
 * reads detail data through getDetailData to tag analytics events.
 */
package app.editor.base;

import android.app.Activity;
import android.view.View;

import com.drarinex.common.util.TipDialogUtil;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;

public abstract class BaseEditView<PRESENTER> {
    protected Activity activity;
    protected View     view;
    protected DetailDataBuilder.DetailData detailData;
    protected PRESENTER    presenter;

    public BaseEditView() {
    }

    /**
     * Nothing here assigns detailData, so getDetailData returns null unless an implementation
     * stores it.
     */
    public abstract void bindData(Activity activity, View view, DetailDataBuilder.DetailData detailData);

    public void init(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void setPresenter(PRESENTER presenter) {
        this.presenter = presenter;
    }

    public DetailDataBuilder.DetailData getDetailData() {
        return detailData;
    }



    /**
     * Shows the tip for 2000 ms on the activity passed to init, so init must run first.
     */
    public void showToast(String info, int type){
        TipDialogUtil.showResultTip(this.activity, info, type, 2000);
    }

}
