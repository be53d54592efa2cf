/*
 * An ImageSpan whose drawable can be tinted from a skin colour and re-tinted whenever the skin
 * changes through handle. It can also be centred within the font's line with alignment -100.
 * getSize picks the advance width from the drawable bounds, the superclass measurement, or a
 * scaled width of one reference character. The drawable is mutated once in the constructor, and
 * that same instance is what draw, tinting and handle all act on.
 */
package app.span;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qmuiteam.qmui.skin.IQMUISkinHandlerSpan;
import com.qmuiteam.qmui.skin.QMUISkinHelper;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDrawableHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;

public class ScalableImageSpan extends ImageSpan implements IQMUISkinHandlerSpan {
    /**
     * A scale of -1 or 0 means no scaling, and only values above 0 change the width in getSize.
     */
    private float scale = -1;
    private int measuredWidth;
    private Drawable spanDrawable;
    private boolean useDrawableBounds = false;
    private int tintColor;

    public ScalableImageSpan(Drawable drawable, int verticalAlignment) {
        this(drawable, verticalAlignment, 0);
    }

    public ScalableImageSpan(@NonNull Drawable drawable, int verticalAlignment, float scale) {
        // mutate gives this span its own drawable state, so tinting it does not recolour other
        // drawables loaded from the same resource.
        super(drawable.mutate(), verticalAlignment);
        this.spanDrawable = getDrawable();
        if (scale >= 0) {
            this.scale = scale;
        }
    }

    @Override
    public void handle(View view, QMUISkinManager theme, int defaultColor, Resources.Theme t) {

        if (tintColor != 0) {
            QMUIDrawableHelper.setDrawableTintColor(spanDrawable, QMUIResHelper.getAttrColor(t, tintColor));
        }

    }

    public void setUseDrawableBounds(boolean useDrawableBounds) {
        this.useDrawableBounds = useDrawableBounds;
    }

    public void setTintColor(View view, int resId) {
        // The id is stored even when the view or drawable is null, so a later skin change (handle) still
        // tints.
        this.tintColor = resId;
        if (spanDrawable != null && view != null) {
            if (resId != 0) {
                Drawable drawable = spanDrawable;
                int i = QMUISkinHelper.getSkinColor(view, resId);
                QMUIDrawableHelper.setDrawableTintColor(drawable, i);
                view.invalidate();
            }
        }

    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // -100 is a custom alignment: center the drawable vertically within the line's font metrics
        if (mVerticalAlignment == -100) {
            Drawable b = spanDrawable;
            canvas.save();

            // Centres the drawable's height within the font's top-to-bottom extent. For example,
            // top -30, bottom 8 and a height of 20 give y - 30 + (38 - 20) / 2, which is y - 21.
            int transY = y + paint.getFontMetricsInt().top + (paint.getFontMetricsInt().bottom - paint.getFontMetricsInt().top - (b.getBounds().bottom - b.getBounds().top)) / 2;
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        }

    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        if (useDrawableBounds) {
            // Uses bounds.right, which matches the drawable width only when its bounds start at 0.
            measuredWidth = getDrawable().getBounds().right;
        } else {
            measuredWidth = super.getSize(paint, text, start, end, fm);
        }
        if (scale > 0) {
            // Overrides either width with a scaled width of one reference character measured by
            // this paint. For example, a 40-pixel glyph at scale 1.5 gives 60. fm is adjusted only
            // on the paths that call super.
            measuredWidth = (int) (paint.measureText("\u5b50") * scale);
        }
        return measuredWidth;
    }


}
