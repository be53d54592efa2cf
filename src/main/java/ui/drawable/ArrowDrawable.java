/*
 * Draws a downward-pointing arrow that fills its bounds, with a narrow shaft from the top edge to
 * a wide head whose tip sits at the bottom centre. The outline is rebuilt only when the bounds
 * size changes; otherwise the cached path is reused.
 */
package ui.drawable;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import drawable.BaseDrawable;

public class ArrowDrawable extends BaseDrawable {

    private int lastWidth;
    private int lastHeight;
    private Path path;

    public ArrowDrawable() {
        lastWidth = 0;
        lastHeight = 0;
        path = new Path();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect r = getBounds();
        int width = r.width();
        int height = r.height();
        // Since both cached sizes start at 0, a first draw at 0 by 0 leaves the path empty.
        if (lastWidth != width || lastHeight != height) {
            // Integer arithmetic truncates the shaft width. For width 225 it is 30, which gives
            // flatLen about 21.2 and slantLen about 42.4.
            int shaftWidth = width * 30 / 225;
            path.reset();
            float slope = 0.70710677f; // cos45°
            float flatLen = shaftWidth * slope; // 两头的平行长度
            float slantLen = shaftWidth / slope; // 斜边长度
            path.moveTo(width / 2.0f, height);
            path.lineTo(0, height / 2.0f);
            path.lineTo(flatLen, height / 2.0f - flatLen);
            path.lineTo(width / 2.0f - shaftWidth / 2.0f, height - slantLen - shaftWidth / 2.0f);
            path.lineTo(width / 2.0f - shaftWidth / 2.0f, 0);
            path.lineTo(width / 2.0f + shaftWidth / 2.0f, 0);
            path.lineTo(width / 2.0f + shaftWidth / 2.0f, height - slantLen - shaftWidth / 2.0f);
            path.lineTo(width - flatLen, height / 2.0f - flatLen);
            path.lineTo(width, height / 2.0f);
            path.close();

            lastWidth = width;
            lastHeight = height;
        }
        canvas.drawPath(path, paint);
    }
}
