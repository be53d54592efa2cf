/*
 * Sets up the top bar in the attached view with a back button that finishes the activity. The
 * title is the package name followed by the invite title string. The bar height is set from the
 * top_bar_height dimension.
 */
package invite;

import android.view.View;
import android.view.ViewGroup;

import com.drarinex.base.app.BaseApplication;
import com.drarinex.invite.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import app.media3.AppConfig;
import app.part.PartBase;

public class TopBarFragment extends PartBase {
    private QMUITopBarLayout topBar;

    private void initTopBar() {
        // 左上角
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // 标题
        String pkg = AppConfig.getPackageName();
        String str = pkg + " - " + BaseApplication.getContext().getResources().getString(R.string.app_invite_title);
        topBar.setTitle(str);

        // 调整顶栏高度
        ViewGroup.LayoutParams layoutParams = topBar.getTopBar().getLayoutParams();
        // The changed layout params are set back on the bar so the new height takes effect.
        layoutParams.height = getActivity().getResources().getDimensionPixelSize(R.dimen.top_bar_height);
        topBar.getTopBar().setLayoutParams(layoutParams);
    }

    @Override
    public void onViewAttached(View root) {
        super.onViewAttached(root);
        topBar = (QMUITopBarLayout) root.findViewById(R.id.invite_topbar);
        initTopBar();
    }
}
