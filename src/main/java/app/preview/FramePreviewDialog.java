/*
 * Builds its view tree in code: a black full-screen frame with the picture filling it and a check
 * box at the top end corner. The check box writes straight into the FrameItem held in the caller's
 * list and then passes that list and the position to the listener, so the caller sees the new
 * selection in its own data.
 */
package app.preview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drarinex.musciextract.module.detail.part.view.framesdisplay.FramesDisplayAdapter;

import java.util.ArrayList;

/**
 * Full-screen preview of one extracted frame, shown at once. The check box in the corner selects
 * or unselects the frame and reports it through the listener; a tap on the picture closes it.
 */
public class FramePreviewDialog extends Dialog {

    public FramePreviewDialog(Context context, final ArrayList<FramesDisplayAdapter.FrameItem> data, final int position,
                              final FramesDisplayAdapter.FrameActionListener listener) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // position must be a valid index into data; this one item is shared by both click
        // handlers.
        final FramesDisplayAdapter.FrameItem item = data.get(position);

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        CheckBox check = new CheckBox(context);
        // The initial state is set before the listener is attached, so opening the preview reports
        // no change.
        check.setChecked(item.selected);
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.selected = isChecked;
                if (listener != null) {
                    listener.onCheckChanged(data, position);
                }
            }
        });
        root.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        setContentView(root);
        // The picture loads after the content view is set; show() in the constructor means
        // creating the dialog displays it.
        Glide.with(context).load(item.path).into(image);
        show();
    }
}
