/*
 * Shows the first frame of the page's video in a fit-centred image and lets the user drag a box
 * over it. getData maps that box from view coordinates back into the frame's own coordinates.
 * bindData builds the views and the touch handler, so until it has run getData returns null. The
 * box field is shared state: the touch handler rewrites it on every event, and getData reads it.
 */
package app.detail.part;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.audio.edit.MiscPresenter;
import app.editor.base.BaseEditView;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;

/**
 * Shows the first frame of the video; the user drags a box over the logo to remove. getData gives
 * that box in the video's pixels, or null while no box is drawn.
 */
public class MiscView extends BaseEditView<MiscPresenter> {

    private ImageView frameView;
    private View boxView;
    private float startX;
    private float startY;
    /**
     * Held in the frame layout's touch coordinates, which match the image view's coordinates
     * because the image fills the frame.
     */
    private final RectF box = new RectF();

    @Override
    public void bindData(Activity activity, View rootView, DetailDataBuilder.DetailData detailData) {
        this.detailData = detailData;
        ViewGroup container = rootView.findViewById(R.id.part_oper_delogo);
        if (container == null) {
            return;
        }
        FrameLayout frame = new FrameLayout(activity);
        frameView = new ImageView(activity);
        frameView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        frame.addView(frameView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        boxView = new View(activity);
        boxView.setBackgroundColor(0x66FF0000);
        boxView.setVisibility(View.GONE);
        // The box starts with zero size; the touch handler sets its margins and size.
        frame.addView(boxView, new FrameLayout.LayoutParams(0, 0));
        frame.setBackgroundColor(Color.BLACK);
        container.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Only an AudioExtractData item carries a path. Without one the image stays empty, and
        // getData returns null because there is no drawable.
        if (detailData != null && detailData.getItemData() != null
                && detailData.getItemData().audioData instanceof AudioExtractData) {
            frameView.setImageBitmap(readFirstFrame(((AudioExtractData) detailData.getItemData().audioData).path));
        }
        // On ACTION_DOWN the start point is recorded, and every later event spans the box from
        // that point to the finger. Using min and max lets the user drag in any direction: a start
        // at (200,150) dragged to (80,300) gives left 80, top 150, width 120 and height 150.
        // Returning true keeps the move events coming after the down.
        frame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startX = event.getX();
                    startY = event.getY();
                }
                box.set(Math.min(startX, event.getX()), Math.min(startY, event.getY()),
                        Math.max(startX, event.getX()), Math.max(startY, event.getY()));
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) boxView.getLayoutParams();
                lp.leftMargin = (int) box.left;
                lp.topMargin = (int) box.top;
                lp.width = (int) box.width();
                lp.height = (int) box.height();
                boxView.setLayoutParams(lp);
                boxView.setVisibility(View.VISIBLE);
                return true;
            }
        });
    }

    /**
     * Returns null when setDataSource or frame extraction throws. The retriever is released in
     * every case, and an exception from release is swallowed so that it cannot replace the result.
     */
    private static Bitmap readFirstFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The drawn box mapped from the screen onto the frame's pixels and clipped to the frame.
     */
    public Rect getData() {
        // A box under one pixel wide or tall counts as none; a tap without a drag, for example,
        // gives a width of 0.
        if (frameView == null || frameView.getDrawable() == null || box.width() < 1 || box.height() < 1) {
            return null;
        }
        // The image matrix maps drawable coordinates onto the view, so its inverse maps the box
        // back. With FIT_CENTER, a 1920-wide frame shown 960 wide has scale 0.5, so a box 100 wide
        // on screen becomes 200 wide, shifted by the centring offset.
        Matrix inverse = new Matrix();
        frameView.getImageMatrix().invert(inverse);
        RectF mapped = new RectF(box);
        inverse.mapRect(mapped);
        Rect rect = new Rect();
        mapped.round(rect);
        // Clips the box to the drawable's bounds. It yields null when there is no overlap at all,
        // for example a box drawn entirely on the black bars.
        if (!rect.intersect(0, 0, frameView.getDrawable().getIntrinsicWidth(), frameView.getDrawable().getIntrinsicHeight())) {
            return null;
        }
        return rect;
    }
}
