// Stand-in for the not-served QuadFlask colorpicker library (com.flask.colorpicker): a colour wheel of dots; a touch picks the hue and
// saturation, the lightness and alpha sliders set the rest, and an optional hex field follows the pick.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flask.colorpicker.renderer.ColorWheelRenderer;
import com.flask.colorpicker.renderer.FlowerColorWheelRenderer;
import com.flask.colorpicker.slider.AlphaSlider;
import com.flask.colorpicker.slider.LightnessSlider;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ColorCircle> circles = new ArrayList<>();
    private final List<OnColorChangedListener> changedListeners = new ArrayList<>();
    private final List<OnColorSelectedListener> selectedListeners = new ArrayList<>();
    private ColorWheelRenderer renderer = new FlowerColorWheelRenderer();
    private int density = 10;
    private float lightness = 1f;
    private float alpha = 1f;
    private float[] hsv = new float[]{0f, 0f, 1f};
    private boolean showBorder = true;
    private Integer[] initialColors = new Integer[]{null, null, null, null, null};
    private int colorSelection = 0;
    private LightnessSlider lightnessSlider;
    private AlphaSlider alphaSlider;
    private EditText colorEdit;
    private boolean updatingEdit;
    private LinearLayout colorPreview;
    private Integer colorEditTextColor;

    /**
     * Only a Context constructor is offered, so this view cannot be inflated from a layout file,
     * unlike the library's view, which also takes an AttributeSet and is placed in XML with its
     * wheel attributes.
     */
    public ColorPickerView(Context context) {
        super(context);
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setStrokeWidth(3f);
    }

    public void setRenderer(ColorWheelRenderer renderer) {
        this.renderer = renderer;
        invalidate();
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    public void addOnColorChangedListener(OnColorChangedListener listener) {
        changedListeners.add(listener);
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        selectedListeners.add(listener);
    }

    /** colors[selection] becomes the current colour; the others are kept for getAllColors. */
    public void setInitialColors(Integer[] colors, int selection) {
        initialColors = colors;
        colorSelection = selection;
        Integer color = colors[selection];
        if (color != null) {
            applyColor(color);
        }
    }

    public void setLightnessSlider(LightnessSlider slider) {
        lightnessSlider = slider;
        slider.setColorPicker(this);
        slider.setColor(getSelectedColor());
    }

    public void setAlphaSlider(AlphaSlider slider) {
        alphaSlider = slider;
        slider.setColorPicker(this);
        slider.setColor(getSelectedColor());
    }

    public void setColorEdit(EditText edit) {
        colorEdit = edit;
        colorEdit.setVisibility(VISIBLE);
        if (colorEditTextColor != null) colorEdit.setTextColor(colorEditTextColor);
        updateColorEdit();
        colorEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (updatingEdit) return;
                try {
                    applyColor(Color.parseColor(s.toString().trim()));
                    updateSliders();
                    notifyChanged();
                } catch (IllegalArgumentException e) {
                    // Not a whole colour yet: wait for more typing.
                }
            }
        });
    }

    public void setColorEditTextColor(int textColor) {
        colorEditTextColor = textColor;
        if (colorEdit != null) colorEdit.setTextColor(textColor);
    }

    /** Each child of preview shows one of the initial colours; a tap on it makes that colour current. */
    public void setColorPreview(LinearLayout preview, Integer selectedColor) {
        colorPreview = preview;
        if (selectedColor == null) selectedColor = 0;
        for (int i = 0; i < preview.getChildCount() && i < initialColors.length; i++) {
            final int index = i;
            View child = preview.getChildAt(i);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (initialColors[index] != null) {
                        colorSelection = index;
                        applyColor(initialColors[index]);
                        updateSliders();
                        updateColorEdit();
                        notifyChanged();
                    }
                }
            });
        }
        colorSelection = selectedColor;
    }

    public void setLightness(float lightness) {
        this.lightness = lightness;
        if (alphaSlider != null) alphaSlider.setColor(getSelectedColor());
        updateColorEdit();
        notifyChanged();
        invalidate();
    }

    public void setAlphaValue(float alpha) {
        this.alpha = alpha;
        updateColorEdit();
        notifyChanged();
        invalidate();
    }

    public int getSelectedColor() {
        int rgb = Color.HSVToColor(new float[]{hsv[0], hsv[1], lightness});
        return (Math.round(alpha * 255) << 24) | (rgb & 0x00FFFFFF);
    }

    public Integer[] getAllColors() {
        Integer[] colors = initialColors.clone();
        colors[colorSelection] = getSelectedColor();
        return colors;
    }

    private void applyColor(int color) {
        float[] values = new float[3];
        Color.colorToHSV(color, values);
        hsv = new float[]{values[0], values[1], 1f};
        lightness = values[2];
        alpha = Color.alpha(color) / 255f;
        invalidate();
    }

    private void updateSliders() {
        if (lightnessSlider != null) lightnessSlider.setColor(getSelectedColor());
        if (alphaSlider != null) alphaSlider.setColor(getSelectedColor());
    }

    private void updateColorEdit() {
        if (colorEdit == null) return;
        updatingEdit = true;
        boolean withAlpha = alphaSlider != null;
        int color = getSelectedColor();
        colorEdit.setText(String.format(withAlpha ? "#%08X" : "#%06X", withAlpha ? color : color & 0x00FFFFFF));
        updatingEdit = false;
    }

    private void notifyChanged() {
        int color = getSelectedColor();
        for (OnColorChangedListener listener : changedListeners) {
            listener.onColorChanged(color);
        }
        if (colorPreview != null && colorSelection < colorPreview.getChildCount()) {
            View child = colorPreview.getChildAt(colorSelection);
            if (child instanceof ImageView) ((ImageView) child).setColorFilter(color);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || height == 0 ? width : Math.min(width, height);
        setMeasuredDimension(width, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f * 0.9f;
        renderer.draw(canvas, cx, cy, radius, density, lightness, alpha, circles);
        ColorCircle selected = nearest(hsvX(cx, radius), hsvY(cy, radius));
        if (selected != null) {
            selectionPaint.setColor(showBorder ? Color.WHITE : Color.DKGRAY);
            canvas.drawCircle(selected.x, selected.y, selected.radius + 3f, selectionPaint);
        }
    }

    private float hsvX(float cx, float radius) {
        return cx + (float) (hsv[1] * radius * Math.cos(Math.toRadians(hsv[0])));
    }

    private float hsvY(float cy, float radius) {
        return cy - (float) (hsv[1] * radius * Math.sin(Math.toRadians(hsv[0])));
    }

    private ColorCircle nearest(float x, float y) {
        ColorCircle best = null;
        float bestDistance = Float.MAX_VALUE;
        for (ColorCircle circle : circles) {
            float dx = circle.x - x;
            float dy = circle.y - y;
            float distance = dx * dx + dy * dy;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = circle;
            }
        }
        return best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            ColorCircle circle = nearest(event.getX(), event.getY());
            if (circle != null) {
                hsv = circle.hsv.clone();
                updateSliders();
                updateColorEdit();
                notifyChanged();
                invalidate();
            }
            if (action == MotionEvent.ACTION_UP) {
                int color = getSelectedColor();
                for (OnColorSelectedListener listener : selectedListeners) {
                    listener.onColorSelected(color);
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
