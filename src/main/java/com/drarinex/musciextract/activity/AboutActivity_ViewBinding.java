/*
 * Fills AboutActivity's top bar and group list fields from views found under the given root view,
 * and unbind later sets both fields back to null.
 */
package com.drarinex.musciextract.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarinex.musciextract.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    @UiThread
    public  AboutActivity_ViewBinding(AboutActivity activity, View view) {
        this.target = activity;
        // The quoted field name goes into the error raised when the view is missing or of another
        // type.
        activity.mTopBar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
        activity.mAboutGroupListView = Utils.findRequiredViewAsType(view, R.id.about_list, "field 'mAboutGroupListView'", QMUIGroupListView.class);
    }

    @Override
    public void unbind() {
        AboutActivity target = this.target;
        // A second unbind throws here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.mAboutGroupListView = null;
    }
}
