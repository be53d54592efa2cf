// Stand-in for the not-served QuadFlask colorpicker library (com.flask.colorpicker): a horizontal bar with a handle whose value (0..1) feeds the picker.
package com.flask.colorpicker.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.flask.colorpicker.ColorPickerView;

public abstract class AbsCustomSlider extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected ColorPickerView colorPicker;
    protected int color = Color.WHITE;
    protected float value = 1f;
    protected boolean showBorder = true;

    /**
     * This slider has just the Context constructor, so a layout file cannot inflate it, while the
     * library's sliders take an AttributeSet and are declared in XML beside the picker.
     */
    public AbsCustomSlider(Context context) {
        super(context);
    }

    public void setColorPicker(ColorPickerView colorPicker) {
        this.colorPicker = colorPicker;
    }

    public void setColor(int color) {
        this.color = color;
        value = valueOf(color);
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    /** The slider value that color has. */
    protected abstract float valueOf(int color);

    /** Bar colour at fraction f of the width. */
    protected abstract int barColorAt(float f);

    /** Hands the new value to the picker. */
    protected abstract void onValueChanged(float value);

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) return;
        int steps = 32;
        float step = w / (float) steps;
        for (int i = 0; i < steps; i++) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(barColorAt((i + 0.5f) / steps));
            canvas.drawRect(i * step, h * 0.3f, (i + 1) * step + 1, h * 0.7f, paint);
        }
        if (showBorder) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.GRAY);
            canvas.drawRect(0, h * 0.3f, w - 1, h * 0.7f, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(value * w, h / 2f, h * 0.3f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(value * w, h / 2f, h * 0.3f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float w = Math.max(1, getWidth());
            value = Math.max(0f, Math.min(1f, event.getX() / w));
            onValueChanged(value);
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
