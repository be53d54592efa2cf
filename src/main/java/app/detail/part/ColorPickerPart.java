/*
 * Inflates a color-picker row with an enable checkbox and keeps the last color and checkbox state
 * the picker reports through its change listener. getColorData returns that stored color only
 * while the box is checked, and a fresh default ColorInfo otherwise.
 */
package app.detail.part;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewStub;

import app.editor.base.BaseEditView;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;
import com.drarinex.musciextract.module.widget.InputColorPickerLayout;
import app.audio.edit.DataPresenter;
import app.fade.ColorInfo;

public class ColorPickerPart extends BaseEditView<DataPresenter> {
    protected ViewStub stub;
    private InputColorPickerLayout colorPicker;
    /**
     * Holds the latest color from the picker; it is replaced on every change callback.
     */
    private ColorInfo colorData = new ColorInfo();
    /**
     * Starts false, so getColorData returns a default ColorInfo until the picker reports a checked
     * state.
     */
    private boolean isChecked = false;

    public int getLayoutId() {
        return R.layout.part_imgfade_colorpicker;
    }

    @Override
    public void bindData(Activity activity, View view, DetailDataBuilder.DetailData data) {
        stub = view.findViewById(R.id.imgfade_layout_colorpicker);

        detailData = data;
        if (stub != null) {
            stub.setLayoutResource(getLayoutId());
            View contentView = stub.inflate();//加载存根
            if (contentView != null) {
                colorPicker = contentView.findViewById(R.id.swipe_imgfade_colorpicker);
                setupPicker();
            }
        }

    }

    private void setupPicker() {
        // Sets the title and a black starting color. This must run after the picker view is found,
        // because colorPicker is not null-checked here.
        colorPicker.setup(activity.getResources().getString(R.string.imgfade_fadechoose_title), Color.BLACK, false);
        //显示是否启用的复选框
        colorPicker.setIsShowCheckBox(true);
        colorPicker.setOnDataChangeListener(new InputColorPickerLayout.OnDataChangeListener() {
            @Override
            public void onDataChanged(ColorInfo x, boolean isChecked) {
                ColorPickerPart.this.isChecked = isChecked;
                ColorPickerPart.this.colorData = x;
            }
        });
    }


    public ColorInfo getColorData() {
        // A new ColorInfo is built on each unchecked call, so the stored instance is never handed
        // out while disabled. For example, a red pick with the box cleared returns the default.
        return isChecked ? colorData : new ColorInfo();
    }
}
