package app.detail.part;

import android.app.Activity;
import android.view.View;

import app.audio.edit.OrderPresenter;
import app.core.UserManager;
import app.editor.base.BaseEditView;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;

/**
 * The page's ad slot, shown only to users without a paid membership.
 */
public class OrderView extends BaseEditView<OrderPresenter> {

    private View adSlot;

    @Override
    public void bindData(Activity activity, View rootView, DetailDataBuilder.DetailData detailData) {
        this.detailData = detailData;
        adSlot = rootView.findViewById(R.id.part_ad);
        refresh();
    }

    /**
     * Hides the slot once the membership is no longer the free level.
     */
    public void refresh() {
        if (adSlot != null) {
            adSlot.setVisibility(UserManager.getInstance().isFreeLevel() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The order may have been paid on another screen, so the slot is checked again.
     */
    public void resume() {
        refresh();
    }

    /**
     * The slot holds nothing that runs while the page is hidden.
     */
    public void pause() {
    }
}
