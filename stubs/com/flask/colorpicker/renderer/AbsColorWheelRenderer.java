// Stand-in for the not-served QuadFlask colorpicker library (com.flask.colorpicker): the ring-of-dots drawing both wheel types share.
package com.flask.colorpicker.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.flask.colorpicker.ColorCircle;

import java.util.List;

public abstract class AbsColorWheelRenderer implements ColorWheelRenderer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Dot radius for ring i of density (0 = centre), given the ring spacing. */
    protected abstract float dotRadius(int ring, int density, float spacing);

    @Override
    public void draw(Canvas canvas, float cx, float cy, float radius, int density, float lightness, float alpha, List<ColorCircle> circles) {
        circles.clear();
        int rings = Math.max(2, density);
        float spacing = radius / (rings - 1);
        for (int i = 0; i < rings; i++) {
            float ringRadius = i * spacing;
            float sat = i / (float) (rings - 1);
            int dots = i == 0 ? 1 : (int) Math.max(1, Math.round(2 * Math.PI * ringRadius / spacing));
            for (int j = 0; j < dots; j++) {
                double angle = 2 * Math.PI * j / dots;
                float hue = (float) Math.toDegrees(angle);
                float x = cx + (float) (ringRadius * Math.cos(angle));
                float y = cy - (float) (ringRadius * Math.sin(angle));
                ColorCircle circle = new ColorCircle(x, y, dotRadius(i, rings, spacing), new float[]{hue, sat, 1f});
                circles.add(circle);
                paint.setColor(circle.getColor(lightness));
                paint.setAlpha((int) (alpha * 255));
                canvas.drawCircle(x, y, circle.radius, paint);
            }
        }
    }
}
