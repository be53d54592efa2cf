/*
 * Builds the preview from a NameFormatInfo: the manager's prefix, then an optional counter and
 * edit tag, each after the separator, then ".mp4".
 */
package com.drarinex.apprecommend.name.widget;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.drarinex.apprecommend.name.NameFormatInfo;

import nameformat.NameFormatManager;

/**
 * Shows the file name the current format settings give for a sample video, e.g.
 * "20241201_05_003_g_video.mp4".
 */
public class NameFormatPreviewView extends AppCompatTextView {

    public NameFormatPreviewView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(16);
    }

    public void setFormatInfo(NameFormatInfo info) {
        // A null info clears the preview.
        if (info == null) {
            setText("");
            return;
        }
        String name = NameFormatManager.getInstance().buildPrefix(info);
        if (info.isShowNum()) {
            // The counter is zero-padded to countNum digits: countNum 3 and currentNum 5 give
            // "005".
            name += info.split + String.format("%0" + info.countNum + "d", info.currentNum);
        }
        if (info.isShowEditType) {
            // With split "_" this adds "_g_video".
            name += info.split + "g" + info.split + "video";
        }
        setText(name + ".mp4");
    }
}
