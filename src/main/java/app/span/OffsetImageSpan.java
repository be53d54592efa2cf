/*
 * Extends the scalable image span with a horizontal inset, a trailing gap and a vertical shift.
 * draw moves the drawable by leftOffset and verticalOffset, and getSize reserves leftOffset +
 * rightPadding around the drawable's intrinsic width. The two-argument super constructor passes
 * scale 0, so the parent never applies its character-based scaling here.
 */
package app.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class OffsetImageSpan extends ScalableImageSpan {
    private int leftOffset;
    private int rightPadding;
    private int verticalOffset;

    public OffsetImageSpan(Drawable drawable, int verticalAlignment, int left, int right, int offset) {
        super(drawable, verticalAlignment);
        this.leftOffset = left;
        this.rightPadding = right;
        this.verticalOffset = offset;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        // save and restore keep the vertical translate from leaking into the drawing of the text
        // that follows.
        canvas.save();
        canvas.translate(0, verticalOffset);// shift the drawable vertically by the configured offset
        super.draw(canvas, text, start, end, x + leftOffset, top, y, bottom, paint);
        canvas.restore();

    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        if (leftOffset != 0 || rightPadding != 0) {
            // Still calls super so it can fill in fm for line height. Its returned width is
            // discarded. For example, an intrinsic width of 40 with offsets 4 and 6 reserves 50.
            super.getSize(paint, text, start, end, fm);
            return getDrawable().getIntrinsicWidth() + leftOffset + rightPadding;
        } else {
            return super.getSize(paint, text, start, end, fm);
        }
    }
}
