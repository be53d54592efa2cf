/*
 * Inflates a multi-slider split panel sized from the item's duration and the configuration's
 * minimum and maximum output file counts. It passes every change of the split list on to the
 * presenter. Because it registers itself as the slider's SplitChangeListener,
 * presenter.setOutFileList is driven by the slider, not by this class. getSplitData reads the
 * current split points straight from the slider.
 */
package app.detail.part;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;

import app.audio.edit.OutFilePresenter;
import app.editor.base.BaseEditView;

import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;
import com.drarinex.musciextract.module.detail.part.view.outfile.MultOutFileAdapter;
import com.drarinex.musciextract.module.detail.part.view.slider.MultSliderLayout;
import com.drarinex.musciextract.module.detail.part.view.slider.SplitChangeListener;

import java.util.ArrayList;

public class SplitPartView extends BaseEditView<OutFilePresenter> implements SplitChangeListener {
    protected ViewStub viewStub;

    private MultSliderLayout sliderLayout;
    /**
     * These fields keep their default 0 when the item, its audio data or the configuration is
     * missing, and setup then receives those zeros.
     */
    private long duration;
    private int maxOutFileCount;
    private int minOutFileCount;

    @Override
    public void bindData(Activity activity, View parentView, DetailDataBuilder.DetailData audioData) {
        viewStub = parentView.findViewById(R.id.split_panel);
        detailData = audioData;
        if(detailData != null) {
            if (detailData.getItemData() != null && detailData.getItemData().audioData != null) {
                this.duration = detailData.getItemData().audioData.duration;
            }
            if(detailData.getConf() != null) {
                this.maxOutFileCount = detailData.getConf().getMaxOutFileCount();
                this.minOutFileCount = detailData.getConf().getMinOutFileCount();
            }
        }
        if(viewStub != null) {
            viewStub.setLayoutResource(getLayoutId());
            View selfView = viewStub.inflate();
            if(selfView != null) {
                sliderLayout = selfView.findViewById(R.id.slider_layout);
                sliderLayout.setup(duration, maxOutFileCount, minOutFileCount, this);
            }
        }
    }

    @Override
    public void onSplitDataChanged(ArrayList<MultOutFileAdapter.OutFileItem> data) {
        presenter.setOutFileList(data);
    }

    public int getLayoutId() {
        return R.layout.split_panel_part;
    }

    public ArrayList<Integer> getSplitData(){
        // Requires bindData to have inflated the panel, since sliderLayout is assigned only there.
        return sliderLayout.getSplitData();
    }
}
