/*
 * Supplies DetailPageBase with the fixed page id and the layout resource detail_page_extension101;
 * the constructor only forwards the activity to the base class.
 */
package app.detail.page;

import com.drarinex.musciextract.R;
import android.app.Activity;

public class ExtensionPage101 extends DetailPageBase {

    public ExtensionPage101(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        // Page id given to PresenterContext when DetailPageBase.onCreate runs.
        return 2251799818534912L;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_page_extension101;
    }

}
