/*
 * Sets up the screen's top bar with a back button that finishes the activity, a height taken from
 * a dimension resource, and a title set from ACTION_NOTIFY_TITLE events.
 */
package ui.recommend;

import android.view.View;
import android.view.ViewGroup;

import com.drarinex.apprecommend.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import app.part.PartBase;

public class TopBarFragment extends PartBase {

    private QMUITopBarLayout topBar;

    private void initTopBar() {
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        //设置TopBar视图的高度
        ViewGroup.LayoutParams lp = topBar.getTopBar().getLayoutParams();
        // The changed height takes effect only once the params are written back with
        // setLayoutParams.
        lp.height = getActivity().getResources().getDimensionPixelSize(R.dimen.top_bar_height);
        topBar.getTopBar().setLayoutParams(lp);
    }

    @Override
    public void onEvent2(String ev, Object param) {
        super.onEvent2(ev, param);
        if (ev == "ACTION_NOTIFY_TITLE") {
            // param must be a String, and topBar must already have been set by onViewAttached.
            topBar.setTitle((String) param);
        }
    }

    @Override
    public void onViewAttached(View view) {
        super.onViewAttached(view);
        topBar = view.findViewById(R.id.recommend_topbar);
        initTopBar();
    }
}
