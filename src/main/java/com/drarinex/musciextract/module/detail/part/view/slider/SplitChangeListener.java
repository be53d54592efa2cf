package com.drarinex.musciextract.module.detail.part.view.slider;

import com.drarinex.musciextract.module.detail.part.view.outfile.MultOutFileAdapter;

import java.util.ArrayList;

/**
 * Gets the output segments, in time order, each time a split point is added, moved or removed.
 */
public interface SplitChangeListener {
    void onSplitDataChanged(ArrayList<MultOutFileAdapter.OutFileItem> data);
}
