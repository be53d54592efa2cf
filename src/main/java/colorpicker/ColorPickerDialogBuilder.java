package colorpicker;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.R;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.renderer.ColorWheelRenderer;
import com.flask.colorpicker.slider.AlphaSlider;
import com.flask.colorpicker.slider.LightnessSlider;

import color.ColorUtils2;

public class ColorPickerDialogBuilder {

    private AlertDialog.Builder dialogBuilder;
    private LinearLayout container;
    private ColorPickerView colorPickerView;
    private LightnessSlider lightnessSlider;
    private AlphaSlider alphaSlider;
    private EditText colorEdit;
    private LinearLayout swatchContainer;

    private boolean showLightness = true;
    private boolean showAlpha = true;
    private boolean showBorder = true;
    private boolean showColorEdit = false;
    private boolean showSwatches = false;

    private int swatchMax = 1;
    private int horizontalPadding = 0;
    private int verticalPadding = 0;

    private Integer[] swatchColors = new Integer[] {null, null, null, null, null};

    private ColorPickerDialogBuilder(Context context) {
        this(context, 0);
    }

    /**
     * Bottom padding is 0 while the sides and top use dimension resources. The wheel is added
     * here, and the sliders, hex field and swatches are appended in build(), so they always stack
     * below it.
     */
    private ColorPickerDialogBuilder(Context context, int themeId) {
        // set padding from resource
        this.horizontalPadding = dimenToPixels(context, R.dimen.default_slider_margin);
        this.verticalPadding = dimenToPixels(context, R.dimen.default_margin_top);

        // create the dialog builder
        this.dialogBuilder = new AlertDialog.Builder(context, themeId);

        // create the dialog view container
        this.container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setPadding(horizontalPadding, verticalPadding, horizontalPadding, 0);

        LinearLayout.LayoutParams params;

        // create color picker view
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        // With a height of 0 and weight 1, the wheel takes whatever vertical space the rows added
        // later in build() leave over.
        params.weight = 1;
        this.colorPickerView = new ColorPickerView(context);
        container.addView(colorPickerView, params);

        // set the dialog view
        dialogBuilder.setView(container);
    }

    public static ColorPickerDialogBuilder create(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setWheelType(ColorPickerView.WHEEL_TYPE type) {
        ColorWheelRenderer wheelRenderer = WheelRendererFactory.createRenderer(type);
        this.colorPickerView.setRenderer(wheelRenderer);
        return this;
    }

    public ColorPickerDialogBuilder setDensity(int density) {
        this.colorPickerView.setDensity(density);
        return this;
    }

    /**
     * Adds an initial color value to the dialog.
     * This is required before showing the alpha slider!
     *
     * @param initialColor color to select initially
     */
    public ColorPickerDialogBuilder setInitialColor(int initialColor) {
        // Only slot 0 is ever written by this class. The other four entries stay null, and that
        // null ends both countSetColors and the swatch loop.
        swatchColors[0] = initialColor;
        return this;
    }

    /**
     * Show only the lightness slider in the picker and not the alpha slider.
     *
     * @return the builder
     */
    public ColorPickerDialogBuilder useLightnessSliderOnly() {
        showLightness = true;
        showAlpha = false;
        return this;
    }

    /**
     * Show only the alpha slider in the picker and not the lightness slider.
     *
     * @return the builder
     */
    public ColorPickerDialogBuilder useAlphaSliderOnly() {
        showLightness = false;
        showAlpha = true;
        return this;
    }

    /**
     * Hide the lightness & alpha slider
     *
     * @return the builder
     */
    public ColorPickerDialogBuilder disableSliders() {
        showLightness = false;
        showAlpha = false;
        return this;
    }

    /**
     * Toggle border around sliders and wheel.
     *
     * @param showBorder toggle border
     * @return the builder
     */
    public ColorPickerDialogBuilder setBorderShown(boolean showBorder) {
        this.showBorder = showBorder;
        return this;
    }

    /**
     * Toggle hex color edit text visibility.
     * The value will update on color picking. And you can enter a hex color to set the colorPicker.
     *
     * @param visible toggle visibility
     * @return the builder
     */
    public ColorPickerDialogBuilder setColorEditEnabled(boolean visible) {
        this.showColorEdit = visible;
        return this;
    }

    /**
     * Text color for the optional EditText
     *
     * @param textColor the text color
     * @return The builder
     */
    public ColorPickerDialogBuilder setColorEditTextColor(int textColor) {
        colorPickerView.setColorEditTextColor(textColor);
        return this;
    }

    /**
     * Set the callback that is invoked when a color is picked/selected.
     *
     * @param listener the {@link OnColorSelectedListener} instance
     * @return the <code>ColorPickerDialogBuilder</code> instance
     */
    public ColorPickerDialogBuilder setColorSelectedListener(OnColorSelectedListener listener) {
        colorPickerView.addOnColorSelectedListener(listener);
        return this;
    }

    /**
     * Set the callback that is invoked whenever a color is picked.
     *
     * @param listener the {@link OnColorChangedListener} instance
     * @return the <code>ColorPickerDialogBuilder</code> instance
     */
    public ColorPickerDialogBuilder setColorChangeListener(OnColorChangedListener listener) {
        colorPickerView.addOnColorChangedListener(listener);
        return this;
    }

    /**
     * Set the positive button. A color picking callback is registered, where the oversimplified
     * ColorPickerClickListener is used instead.
     *
     * @param text     positive button text
     * @param listener the positive button listener
     * @return the <code>ColorPickerDialogBuilder</code> instance
     */
    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener listener) {
        dialogBuilder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onPositiveClick(dialog, listener);
            }
        });
        return this;
    }

    /**
     * The color and color list are read when the button is clicked, not when it is registered, so
     * the listener gets the final selection.
     */
    private void onPositiveClick(DialogInterface dialog, ColorPickerClickListener listener) {
        int selectedColor = colorPickerView.getSelectedColor();
        Integer[] allColors = colorPickerView.getAllColors();
        listener.onClick(dialog, selectedColor, allColors);
    }

    /**
     * Set the negative button
     *
     * @param text     negative button text
     * @param listener the negative button listener
     * @return the <code>ColorPickerDialogBuilder</code> instance
     * @see {@link AlertDialog.Builder#setNegativeButton(CharSequence, DialogInterface.OnClickListener)}
     */
    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        dialogBuilder.setNegativeButton(text, listener);
        return this;
    }

    /**
     * create an AlertDialog in the same alpha/brightness slider values as in this builder
     *
     * @return the <code>AlertDialog</code> instance
     * @see {@link AlertDialog.Builder#create()}
     */
    public AlertDialog build() {
        // Rows are appended in the order lightness, alpha, hex field, swatches, each only if its
        // flag is set. Flags changed after this call have no effect on the returned dialog.
        final Context context = dialogBuilder.getContext();

        final ColorPickerView colorPicker = this.colorPickerView;
        colorPicker.setInitialColors(swatchColors, countSetColors(swatchColors));
        colorPicker.setShowBorder(showBorder);

        LinearLayout.LayoutParams params;

        if (showLightness) {

            // create lightness slider
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimenToPixels(context, R.dimen.default_slider_height));
            this.lightnessSlider = new LightnessSlider(context);
            lightnessSlider.setLayoutParams(params);

            // add lightness slider to container
            container.addView(lightnessSlider);

            // set lightness slider
            colorPicker.setLightnessSlider(lightnessSlider);
            lightnessSlider.setColor(getInitialColor(swatchColors));
            lightnessSlider.setShowBorder(showBorder);
        }

        if (showAlpha) {

            // create alpha slider
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimenToPixels(context, R.dimen.default_slider_height));
            this.alphaSlider = new AlphaSlider(context);
            alphaSlider.setLayoutParams(params);

            // add alpha slider to container
            container.addView(alphaSlider);

            // set alpha slider
            colorPicker.setAlphaSlider(alphaSlider);
            // The sliders and the hex field all start from getInitialColor, so setInitialColor has
            // to be called before build() for them to match the wheel.
            alphaSlider.setColor(getInitialColor(swatchColors));
            alphaSlider.setShowBorder(showBorder);
        }

        if (showColorEdit) {

            // define color edit params
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // create color edit
            this.colorEdit = (EditText) View.inflate(context, R.layout.color_edit, null);
            colorEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            colorEdit.setSingleLine();
            colorEdit.setVisibility(View.GONE);

            // auto-set max length based on alpha state
            int maxLength = showAlpha ? 9 : 7;
            // This is room for a '#' plus eight hex digits when alpha is shown (9), or plus six
            // without it (7). The value follows showAlpha as it stands when build() runs.
            colorEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(maxLength)});

            // add color edit to container
            container.addView(colorEdit, params);

            // set color edit
            colorEdit.setText(ColorUtils2.toHexString(getInitialColor(swatchColors), showAlpha));
            colorPicker.setColorEdit(colorEdit);

        }

        if(showSwatches) {
            // create swatches
            swatchContainer = (LinearLayout) View.inflate(context, R.layout.color_preview, null);
            swatchContainer.setVisibility(View.GONE);
            container.addView(swatchContainer);

            // set swatches
            if(swatchColors.length != 0) {
                // The loop stops at the first null entry or after swatchMax cards. With the
                // default swatchMax of 1, at most one card is added, showing the initial color.
                for (int i = 0; i < swatchColors.length; i++) {
                    // Color Card
                    if(i >= swatchColors.length || i >= swatchMax || swatchColors[i] == null) {
                        break;
                    }
                    LinearLayout cardView = (LinearLayout) View.inflate(context, R.layout.color_selector, null);
                    ImageView colorSwatchView = (ImageView)cardView.findViewById(R.id.image_preview);
                    colorSwatchView.setImageDrawable(new ColorDrawable(swatchColors[i]));
                    swatchContainer.addView(cardView);
                }
            } else {
                ImageView colorSwatchView = (ImageView) View.inflate(context, R.layout.color_selector, null);
                colorSwatchView.setImageDrawable(new ColorDrawable(Color.WHITE));
            }
            swatchContainer.setVisibility(View.VISIBLE);

            colorPicker.setColorPreview(swatchContainer, countSetColors(swatchColors));
        }

        // return alert dialog
        return dialogBuilder.create();
    }

    private static int dimenToPixels(Context context, int dimen) {
        // The dimension is a float in pixels. Adding 0.5 before truncating rounds it to the
        // nearest pixel, so 12.6 becomes 13 and 12.4 becomes 12.
        return (int) (context.getResources().getDimension(dimen) + 0.5f);
    }

    /**
     * Returns the entry at the index given by countSetColors. With only the initial color set,
     * that index is 0, so this returns the value from setInitialColor.
     */
    private int getInitialColor(Integer[] swatchColors) {

        Integer numColors = countSetColors(swatchColors);

        if (numColors == null) return Color.WHITE;

        Integer initialColor = swatchColors[numColors];

        return initialColor;
    }

    /**
     * Scans from index 0 and stops at the first null. The result is passed to the picker as a
     * count and is also used by getInitialColor as an array index.
     */
    private Integer countSetColors(Integer[] swatchColors) {

        int colorCount = 0;

        for (int i=0; i<swatchColors.length; i++) {

            if (swatchColors[i] == null) {
                return colorCount;
            }

            colorCount = (i+1)/2;
        }

        return colorCount;
    }

    /**
     * Set dialog title
     *
     * @param title title
     */
    public ColorPickerDialogBuilder setTitle(String title) {
        dialogBuilder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder setAlphaSliderEnabled(boolean showAlphaSlider){
        this.showAlpha = showAlphaSlider;
        return this;
    }
}
