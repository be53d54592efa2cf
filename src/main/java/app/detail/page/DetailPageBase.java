/*
 * Base for a detail page whose content fills a host Activity. A subclass supplies the page id and
 * layout resource. onCreate inflates that layout, makes it the activity's content and builds a
 * PresenterContext from the activity, page id, root view and the current detailData. The lifecycle
 * and result callbacks are then forwarded to that presenter. setDetailData must run before
 * onCreate for the presenter to receive the data, and any callback that arrives before onCreate
 * does nothing because presenter is still null.
 */
package app.detail.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;

import app.detail.PresenterContext;

public abstract class DetailPageBase {

    protected Activity activity;

    protected DetailDataBuilder.DetailData detailData;

    protected PresenterContext presenter;

    protected View view;

    public DetailPageBase(Activity activity) {
        this.activity = activity;
    }


    public abstract long getPageId();

    public abstract int getLayoutId();


    public DetailDataBuilder.DetailData getDetailData() {
        return detailData;
    }

    public void setDetailData(DetailDataBuilder.DetailData detailData) {
        this.detailData = detailData;
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // The RelativeLayout is never attached; it only lets the layout's root resolve its XML
        // layout params, and attachToRoot false keeps the inflated view parentless so
        // setContentView can take it.
        this.view = activity.getLayoutInflater().inflate(getLayoutId(), relativeLayout, false);
        activity.setContentView(view);
        long pageId = getPageId();
        // The presenter holds the DetailData object current at this point, so a later
        // setDetailData replaces only this field, not what the presenter already has.
        this.presenter = new PresenterContext(activity, pageId, view, detailData);
        presenter.onCreate(savedInstanceState);
    }

    public void onResume() {
        if (presenter != null) {
            presenter.onResume();
        }
    }

    public void onPause() {
        if (presenter != null) {
            presenter.onPause();
        }
    }

    public void onStop() {
        if (presenter != null) {
            presenter.onStop();
        }
    }

    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

}
