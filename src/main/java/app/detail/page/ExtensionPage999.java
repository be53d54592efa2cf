/*
 * Supplies DetailPageBase with the fixed page id and the layout resource detail_page_extension999;
 * the constructor only forwards the activity to the base class.
 */
package app.detail.page;

import com.drarinex.musciextract.R;
import android.app.Activity;

public class ExtensionPage999 extends DetailPageBase {

    public ExtensionPage999(Activity activity) {
        super(activity);
    }

    @Override
    public long getPageId() {
        // Page id given to PresenterContext when DetailPageBase.onCreate runs.
        return 17185767424L;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_page_extension999;
    }

}
