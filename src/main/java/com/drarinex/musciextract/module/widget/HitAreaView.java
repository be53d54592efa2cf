/*
 * Displays one drawable as a fixed-width background and tests touches against an area padded
 * beyond its bounds. The owner sets width, icon and position, and reads position and pressed state
 * back. The pressed flag is a plain field, kept apart from the View's own pressed state.
 */
package com.drarinex.musciextract.module.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

@SuppressLint("ViewConstructor")
class HitAreaView extends View {

    private Drawable icon;
    private boolean pressed;
    private int width;
    private int position;

    public int getPosition() {
        return position;
    }

    /**
     * Holds 15dp in pixels and is added on every side in hitTest; at density 2.0 it is 30 px, so a
     * 40 px wide view accepts touches across 100 px.
     */
    private final int hitPadding;

    /**
     * x and y must be in the parent's coordinates, since getHitRect places the rectangle there.
     */
    public boolean hitTest(int x, int y) {
        Rect hitRect = new Rect();
        getHitRect(hitRect);
        hitRect.left -= hitPadding;
        hitRect.right += hitPadding;
        hitRect.top -= hitPadding;
        hitRect.bottom += hitPadding;
        return hitRect.contains(x, y);
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public HitAreaView(Context context, int width, Drawable icon) {
        super(context);
        this.width = width;
        this.icon = icon;
        this.hitPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        setBackgroundDrawable(this.icon);
    }

    @Override
    public boolean isPressed() {
        return pressed;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is forced from the field and height is taken exactly from the parent's size, so
        // the icon is stretched to fill both.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        icon.setBounds(0, 0, width, getMeasuredHeight());
    }

    @Override
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }
}
